// Stand-in for the app's user-behaviour tracking: page views and marketing codes go to android.util.Log.
package ctrip.foundation.util;

import android.util.Log;

import java.util.Map;

public class UBTLogUtil {
    private static final String TAG = "UBT";

    public static void logPageView(String pageId, Map<String, Object> data) {
        Log.d(TAG, "page view " + pageId + " " + data);
    }

    public static void logMarketingWithPageCode(String code, Map<String, Object> data) {
        Log.d(TAG, "marketing " + code + " " + data);
    }
}
