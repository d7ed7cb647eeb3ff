// Stand-in for the H5 web view: an android.webkit.WebView (JavaScript on) that keeps its URL and binds its JS plugins to the page.
package ctrip.android.view.h5.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ctrip.android.view.h5.plugin.H5Plugin;

public class H5WebView extends WebView {
    protected String loadURL;
    protected List<H5Plugin> pluginList;

    public H5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        loadURL = url;
        super.loadUrl(url);
    }

    /** Only web and local file pages get the JS plugins. */
    public boolean isLegalURL() {
        String scheme = loadURL == null ? null : Uri.parse(loadURL).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
    }

    /** Registers the page's JS plugins; the plain container has none. */
    protected void addPlugins(Object container, H5WebView webView) {
    }

    /** Binds each plugin of pluginList to the hosting fragment or activity and to the web view. */
    protected void addPluginAttachedView(Object container, H5WebView webView) {
        if (pluginList == null) {
            return;
        }
        for (H5Plugin plugin : pluginList) {
            if (plugin == null) {
                continue;
            }
            plugin.mWebView = webView;
            plugin.mContext = webView.getContext();
            if (container instanceof H5Fragment) {
                plugin.h5Fragment = (H5Fragment) container;
            }
            if (container instanceof Fragment) {
                plugin.h5Activity = ((Fragment) container).getActivity();
            } else if (container instanceof Activity) {
                plugin.h5Activity = (Activity) container;
            }
        }
    }
}
