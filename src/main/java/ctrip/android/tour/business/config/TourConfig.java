/*
 * One shared instance answers every lookup, and nothing is cached, so endpoint URLs follow the
 * current setting. GetEnvURL builds on getBaseUrl, while GetEnvH5URL returns a fixed root that the
 * setting doesn't affect.
 */
package ctrip.android.tour.business.config;

/**
 * Where the tour module's requests and H5 links go. The server's base URL is a setting: the system
 * property "tour.server.url", else the environment variable "TOUR_SERVER_URL", else
 * http://127.0.0.1:8080.
 */
public class TourConfig {

    /**
     * Client version sent with the requests.
     */
    public static String Version = "89000";

    private static final TourConfig INSTANCE = new TourConfig();

    public static TourConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Read on every call, so a changed setting applies to the next request. No trailing slash.
     */
    public String getBaseUrl() {
        String url = System.getProperty("tour.server.url");
        // An empty property counts as unset and falls through to the environment variable.
        if (url == null || url.isEmpty()) {
            url = System.getenv("TOUR_SERVER_URL");
        }
        if (url == null || url.isEmpty()) {
            url = "http://127.0.0.1:8080";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The URL of an endpoint named by key, e.g. "search_detail" is served at "/search_detail".
     */
    public String GetEnvURL(String key) {
        return getBaseUrl() + "/" + key;
    }

    /**
     * Root of the H5 pages; callers append the page path, e.g. "vacations/tour/list?".
     */
    public String GetEnvH5URL() {
        return "https://m.tour.example/webapp/";
    }
}
