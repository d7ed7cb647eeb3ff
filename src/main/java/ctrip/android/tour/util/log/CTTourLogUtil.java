/*
 * Thin wrappers over Log: the one-argument forms use the tag CTTour, and String.valueOf turns a
 * null message into the text "null".
 */
package ctrip.android.tour.util.log;

import android.util.Log;

/**
 * The tour module's log, on android.util.Log.
 */
public class CTTourLogUtil {

    private static final String TAG = "CTTour";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
