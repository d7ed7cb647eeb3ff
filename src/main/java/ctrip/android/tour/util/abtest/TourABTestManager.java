/*
 * Each question compares the version TourABTestUtil returns for one experiment code; the match
 * ignores case, so a version of "b" counts the same as "B".
 */
package ctrip.android.tour.util.abtest;

import ctrip.android.basebusiness.env.Env;

/**
 * The experiments the search page asks about by name.
 */
public class TourABTestManager {

    /**
     * Version "B" of experiment "search_around_tab" puts the hotel tab (4194304) first among the
     * around-search tabs.
     */
    public static boolean isSearchAroundTabChoice() {
        return "B".equalsIgnoreCase(TourABTestUtil.getABTestResultByExpCode("search_around_tab"));
    }

    /**
     * The network environment the experiments run in, e.g. "PRD" or "FAT".
     */
    public static String getEnvCode() {
        return Env.getNetworkEnvType().name();
    }
}
