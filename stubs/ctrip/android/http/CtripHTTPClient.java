// Stand-in for the platform's HTTP client: an OkHttp client whose requests can be cancelled by tag, and the SOA head.
package ctrip.android.http;

import com.squareup.okhttp.OkHttpClient;

import org.json.JSONObject;

import java.util.Map;

public class CtripHTTPClient {
    private final OkHttpClient client = new OkHttpClient();

    public static CtripHTTPClient getNewClient() {
        return new CtripHTTPClient();
    }

    public static JSONObject buildRequestHead(Map<String, Object> extension) {
        return SOABodyHeadHelper.buildRequestHead(extension);
    }

    public void cancelRequest(String tag) {
        client.cancel(tag);
    }
}
