// Stand-in for the app's log helper: writes debug and error lines and page-view ends to android.util.Log.
package ctrip.foundation.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CtripLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void endPageView() {
        Log.d(TAG, "page view end");
    }
}
