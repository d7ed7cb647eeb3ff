// Stand-in for the H5 JS plugin base: a JS interface named TAG, bound to its page's activity, fragment and web view.
package ctrip.android.view.h5.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;

public class H5Plugin {
    /** Name of the JS interface. */
    public String TAG = "Plugin_a";
    public Activity h5Activity;
    public H5Fragment h5Fragment;
    public H5WebView mWebView;
    public Context mContext;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public H5Plugin() {
    }

    public H5Plugin(H5WebView webView) {
        mWebView = webView;
    }

    protected void writeLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Answers a JS command; the stand-in page has no callback script, so the answer is logged. */
    public void callBackToH5(String tagName, Object data) {
        writeLog("callback " + tagName + " " + data);
    }
}
