// Stand-in for the app's thread helper: posts work to the main thread.
package ctrip.foundation.util.threadUtils;

public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        UiHandler.post(runnable);
    }
}
