/*
 * Measures the time from process start to the call and sends it to TourTrackUtil.logMetrics under
 * one fixed code, with the page code as its only data.
 */
package ctrip.android.tour.util;

import android.os.Process;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces pages reached from a marketing wake-up: how long after the process started a page showed.
 */
public class TourWakeUpCodeTraceManager {

    public static void logMarketPagePerformance(String pageCode) {
        Map<String, Object> data = new HashMap<>();
        data.put("pageCode", pageCode);
        // Seconds, e.g. 1250 ms is logged as 1.25.
        double seconds = (SystemClock.uptimeMillis() - Process.getStartUptimeMillis()) / 1000.0;
        TourTrackUtil.logMetrics("o_tour_market_page_performance", seconds, data);
    }
}
