// Stand-in for the H5 share JS plugin: shares the first entry's title and link through an Android ACTION_SEND chooser.
package ctrip.android.view.h5.plugin;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import ctrip.android.view.h5.view.H5WebView;

public class H5SharePlugin extends H5Plugin {
    public H5SharePlugin() {
        TAG = "Share_a";
    }

    public static void callShareAction(Activity activity, H5WebView webView, JSONArray shareData, String callbackTag,
                                       boolean fromH5, String source) {
        JSONObject item = shareData == null ? null : shareData.optJSONObject(0);
        if (activity == null || item == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.optString("title"));
        send.putExtra(Intent.EXTRA_TEXT, item.optString("text") + " " + item.optString("linkUrl"));
        activity.startActivity(Intent.createChooser(send, null));
    }
}
