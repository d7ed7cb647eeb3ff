/*
 * Checks the order in which TourConfig picks its server base URL. The property is put back in
 * finally, so later tests see it as before.
 */
package ctrip.android.tour.business.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TourConfigTest {

    private static final String KEY = "tour.server.url";

    @Test
    public void baseUrlComesFromThePropertyThenTheEnvironmentThenTheDefault() {
        String saved = System.getProperty(KEY);
        TourConfig config = TourConfig.getInstance();
        try {
            System.setProperty(KEY, "http://127.0.0.1:4711/");
            // The trailing slash is dropped, and GetEnvURL puts one "/" before the path.
            assertEquals("http://127.0.0.1:4711", config.getBaseUrl());
            assertEquals("http://127.0.0.1:4711/search_detail", config.GetEnvURL("search_detail"));
            // The same instance follows the new value, so the base is read on each call, not fixed
            // by getInstance.
            System.setProperty(KEY, "http://127.0.0.1:4712");
            assertEquals("http://127.0.0.1:4712/index_searchV2", config.GetEnvURL("index_searchV2"));

            // An empty or absent property falls through to TOUR_SERVER_URL, then to this machine.
            String env = System.getenv("TOUR_SERVER_URL");
            // Expected fallback: the variable with one trailing slash removed, else port 8080 on
            // this machine.
            String fallback = env == null || env.isEmpty() ? "http://127.0.0.1:8080" : env.replaceAll("/$", "");
            System.setProperty(KEY, "");
            assertEquals(fallback, config.getBaseUrl());
            System.clearProperty(KEY);
            assertEquals(fallback, config.getBaseUrl());
        } finally {
            if (saved == null) {
                System.clearProperty(KEY);
            } else {
                System.setProperty(KEY, saved);
            }
        }
    }
}
