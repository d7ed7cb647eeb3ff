/*
 * Static helpers over TourABTestUtil that turn experiment codes into what callers need: a raw
 * result string, a boolean, or a lowercase variant letter. Some helpers return fixed values
 * without consulting any experiment.
 */
package ctrip.android.tour.search.util;

import ctrip.android.tour.util.abtest.TourABTestUtil;

/**
 * ABTest开关
 */
public class TourAbTestSwitches {

    // The experiment result is fetched but ignored; always enabled
    public static boolean warmUpNcdTest(){
        TourABTestUtil.getABTestResultByExpCode("200824_VAC_ncd");
        return true;
    }

    public static String getDjPoiTestResult(){
        return TourABTestUtil.getABTestResultByExpCode("210311_VAC_DJPOI");
    }

    /**
     * Equality is checked on the literal, so a null or unexpected result yields false rather than
     * throwing.
     */
    public static boolean isTscrnVariantB() {
        return "B".equalsIgnoreCase(TourABTestUtil.getABTestResultByExpCode("210825_VAC_TSCRN"));
    }

    /**
     * Letter case is ignored, so "E" or "e" gives "e". Anything other than B or E, including null
     * or "C", falls back to "a".
     */
    public static String getNopVariant() {
        String nopTestRes = TourABTestUtil.getABTestResultByExpCode("200930_VAC_nop");
        String nopVariant;
        if ("B".equalsIgnoreCase(nopTestRes)) {
            nopVariant = "b";
        } else if ("E".equalsIgnoreCase(nopTestRes)) {
            nopVariant = "e";
        } else {
            nopVariant = "a";
        }
        return nopVariant;
    }

    /**
     * These three switches are constants: only isFeatureThreeEnabled returns true.
     */
    public static boolean isFeatureOneEnabled(){
        return false;
    }

    public static boolean isFeatureTwoEnabled(){
        return false;
    }

    public static boolean isFeatureThreeEnabled(){
        return true;
    }

}
