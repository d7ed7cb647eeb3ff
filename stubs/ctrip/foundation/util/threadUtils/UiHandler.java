// Stand-in for the app's UI handler: posts work on the main looper.
package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.Looper;

public class UiHandler {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
