// Stand-in for the platform's SOA request head: system code, language, client id, client version and extensions.
package ctrip.android.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import ctrip.android.service.clientinfo.ClientID;

public class SOABodyHeadHelper {

    public static JSONObject buildRequestHead(Map<String, Object> extension) {
        JSONObject head = new JSONObject();
        try {
            head.put("syscode", "32");
            head.put("lang", "01");
            head.put("cid", ClientID.getClientID());
            head.put("cver", "1.0");
            JSONArray ext = new JSONArray();
            if (extension != null) {
                for (Map.Entry<String, Object> e : extension.entrySet()) {
                    ext.put(new JSONObject().put("name", e.getKey()).put("value", String.valueOf(e.getValue())));
                }
            }
            head.put("extension", ext);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return head;
    }
}
