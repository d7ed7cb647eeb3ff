/*
 * The property is read on every call, so setting it switches the version at once; an empty
 * property answers "", not "A".
 */
package ctrip.android.tour.util.abtest;

/**
 * A/B experiments: each answers its default version "A" unless the system property
 * "tour.abtest.<code>" names another.
 */
public class TourABTestUtil {

    public static final String DEFAULT_VERSION = "A";

    public static String getABTestResultByExpCode(String expCode) {
        return System.getProperty("tour.abtest." + expCode, DEFAULT_VERSION);
    }
}
