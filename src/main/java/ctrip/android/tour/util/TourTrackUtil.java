/*
 * All four methods write one info line under the tag TourTrack, starting with the kind of event;
 * data is printed through its toString, so a null map shows as "null". For example logMetrics("m",
 * 1.25, {pageCode=p}) writes "metrics m=1.25 {pageCode=p}".
 */
package ctrip.android.tour.util;

import android.util.Log;

import java.util.Map;

/**
 * The tour module's tracking: page views, actions, traces and metrics, written to the log.
 */
public class TourTrackUtil {

    private static final String TAG = "TourTrack";

    public static void logPageView(String pageCode, Map<String, ?> data) {
        Log.i(TAG, "pageview " + pageCode + " " + data);
    }

    public static void logAction(String code, Map<String, ?> data) {
        Log.i(TAG, "action " + code + " " + data);
    }

    public static void logTrace(String code, Map<String, ?> data) {
        Log.i(TAG, "trace " + code + " " + data);
    }

    public static void logMetrics(String code, Number value, Map<String, ?> data) {
        Log.i(TAG, "metrics " + code + "=" + value + " " + data);
    }
}
