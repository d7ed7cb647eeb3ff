// Stand-in for the platform's double-click guard: a click within 500 ms of the last one counts as a repeat.
package ctrip.business.util;

public class CheckDoubleClick {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
