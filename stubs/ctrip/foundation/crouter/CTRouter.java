// Stand-in for the app's router: a URL whose host names a registered bus object goes to it, others go to Android as ACTION_VIEW.
package ctrip.foundation.crouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.foundation.util.LogUtil;

public class CTRouter {

    /** Returns true when the URL went to a bus object or an activity was started for it. */
    public static boolean openUri(Context context, String url, String bizParams) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        BusObject busObject = Bus.findBusObject(uri.getHost());
        if (busObject != null) {
            busObject.doURLJob(context, url);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no page opens " + url);
            return false;
        }
    }
}
