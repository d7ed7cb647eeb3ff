/*
 * Registers the JavaScript plugins of a search-page H5WebView, once per view. addPlugins creates
 * the plugins, exposes them to page script through addJavascriptInterface and records them in the
 * inherited pluginList. Some plugin objects are kept in fields and created only when null, while
 * the rest are made anew on the run that registers them. The container decides the extras: a
 * SearchH5Fragment gets the title plugin handed back to it, payment and destination plugins
 * fetched over Bus when those bundles are opted, and wallet, encrypt and calendar plugins; another
 * Fragment or an Activity adds only an encrypt plugin to the list.
 */
package ctrip.android.tour.search.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import ctrip.android.bundle.framework.BundleCore;
import ctrip.android.bus.Bus;
import ctrip.android.tour.search.SearchTitlePlugin;
import ctrip.android.tour.search.view.SearchH5Fragment;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.android.view.h5.plugin.H5AdSdkPlugin;
import ctrip.android.view.h5.plugin.H5BusinessPlugin;
import ctrip.android.view.h5.plugin.H5EncryptPlugin;
import ctrip.android.view.h5.plugin.H5EventPlugin;
import ctrip.android.view.h5.plugin.H5FilePlugin;
import ctrip.android.view.h5.plugin.H5HyAppPlugin;
import ctrip.android.view.h5.plugin.H5HyBusinessPlugin;
import ctrip.android.view.h5.plugin.H5HyGeoLocationPlugin;
import ctrip.android.view.h5.plugin.H5HyLogPlugin;
import ctrip.android.view.h5.plugin.H5HyNavigatorPlugin;
import ctrip.android.view.h5.plugin.H5HySharePlugin;
import ctrip.android.view.h5.plugin.H5HyToolPlugin;
import ctrip.android.view.h5.plugin.H5HyWebViewPlugin;
import ctrip.android.view.h5.plugin.H5ImagePlugin;
import ctrip.android.view.h5.plugin.H5LocatePlugin;
import ctrip.android.view.h5.plugin.H5MapPlugin;
import ctrip.android.view.h5.plugin.H5NetworkPlugin;
import ctrip.android.view.h5.plugin.H5PagePlugin;
import ctrip.android.view.h5.plugin.H5PipePlugin;
import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5.plugin.H5SamSungWalletPlugin;
import ctrip.android.view.h5.plugin.H5SharePlugin;
import ctrip.android.view.h5.plugin.H5StoragePlugin;
import ctrip.android.view.h5.plugin.H5UBTPlugin;
import ctrip.android.view.h5.plugin.H5UserPlugin;
import ctrip.android.view.h5.plugin.H5UtilPlugin;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.business.plugin.h5.calendar.H5CalendarPlugin;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

/**
 * 搜索页使用的H5 WebView，JS插件只注册一次
 */

public class SearchWebView extends H5WebView {

    /**
     * Container and web view from the last call that got past the pluginsAdded check, stored
     * before the URL check.
     */
    private Object hostContainer;

    private H5WebView hostWebView;

    H5UtilPlugin utilPlugin;
    private H5BusinessPlugin businessPlugin;

    private H5LocatePlugin locatePlugin;

    private H5HyBusinessPlugin hyBusinessPlugin;

    private H5HyToolPlugin hyToolPlugin;

    private H5HyAppPlugin hyAppPlugin;

    private H5HyGeoLocationPlugin hyGeoLocationPlugin;

    /**
     * Public, so other classes can reach the title plugin; it is the object registered under
     * SearchTitlePlugin.navBarTag.
     */
    public SearchTitlePlugin searchNavBarPlugin;

    /**
     * Set only at the end of a full run, so an early return on an illegal URL leaves it false and
     * a later call registers again.
     */
    private boolean pluginsAdded = false;

    public SearchWebView(Context context) {
        super(context);
    }

    public SearchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void addPlugins(Object container, H5WebView webView) {
        if (pluginsAdded) {
            return;
        }
        hostContainer = container;
        hostWebView = webView;
        // On API levels 11 through 18 the platform WebView exposes these three objects to page
        // script by itself; they are removed before any plugin is added, so page script no longer
        // sees them.
        if (Build.VERSION.SDK_INT <= 18 && Build.VERSION.SDK_INT >= 11) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        // A page URL that is set but fails isLegalURL() gets no plugins at all; an empty or null
        // URL passes.
        if (!StringUtil.emptyOrNull(loadURL) && !isLegalURL()) {
            return;
        }
        // Plugins held in fields are created only if missing, so a repeated run reuses the same
        // objects. hyToolPlugin and hyGeoLocationPlugin are built with the webView argument rather
        // than this view.
        if (utilPlugin == null) {
            utilPlugin = new H5UtilPlugin();
        }
        if (this.businessPlugin == null) {
            this.businessPlugin = new H5BusinessPlugin();
        }

        if (this.locatePlugin == null) {
            this.locatePlugin = new H5LocatePlugin();
        }
        if (hyBusinessPlugin == null) {
            hyBusinessPlugin = new H5HyBusinessPlugin();
        }
        if (null == hyToolPlugin) {
            hyToolPlugin = new H5HyToolPlugin(webView);
        }

        if (null == hyAppPlugin) {
            hyAppPlugin = new H5HyAppPlugin();
        }

        if (null == hyGeoLocationPlugin) {
            hyGeoLocationPlugin = new H5HyGeoLocationPlugin(webView);
        }
        if (null == searchNavBarPlugin) {
            searchNavBarPlugin = new SearchTitlePlugin();
        }

        // These plugins are held only by the JS interface registry and pluginList from here on.
        H5UserPlugin userPlugin = new H5UserPlugin();
        H5PipePlugin pipePlugin = new H5PipePlugin();
        H5FilePlugin filePlugin = new H5FilePlugin();
        H5PagePlugin pagePlugin = new H5PagePlugin();
        H5SharePlugin sharePlugin = new H5SharePlugin();
        H5ImagePlugin imagePlugin = new H5ImagePlugin();
        H5StoragePlugin storagePlugin = new H5StoragePlugin();
        H5EventPlugin eventPlugin = new H5EventPlugin();
        H5UBTPlugin ubtPlugin = new H5UBTPlugin();
        H5HySharePlugin hySharePlugin = new H5HySharePlugin();
        H5HyLogPlugin hyLogPlugin = new H5HyLogPlugin();
        H5HyWebViewPlugin hyWebViewPlugin = new H5HyWebViewPlugin();
        H5HyNavigatorPlugin hyNavigatorPlugin = new H5HyNavigatorPlugin();
        H5AdSdkPlugin adSdkPlugin = new H5AdSdkPlugin(this);
        H5MapPlugin h5MapPlugin = new H5MapPlugin();
        // Each object is exposed to page script under its TAG, except the title plugin, which uses
        // SearchTitlePlugin.navBarTag.
        addJavascriptInterface(this.utilPlugin, this.utilPlugin.TAG);
        addJavascriptInterface(this.businessPlugin, businessPlugin.TAG);
        addJavascriptInterface(this.locatePlugin, this.locatePlugin.TAG);
        addJavascriptInterface(userPlugin, userPlugin.TAG);
        addJavascriptInterface(pipePlugin, pipePlugin.TAG);
        addJavascriptInterface(filePlugin, filePlugin.TAG);
        addJavascriptInterface(searchNavBarPlugin, SearchTitlePlugin.navBarTag);
        addJavascriptInterface(pagePlugin, pagePlugin.TAG);
        addJavascriptInterface(sharePlugin, sharePlugin.TAG);
        addJavascriptInterface(imagePlugin, imagePlugin.TAG);
        addJavascriptInterface(storagePlugin, storagePlugin.TAG);
        addJavascriptInterface(eventPlugin, eventPlugin.TAG);
        addJavascriptInterface(ubtPlugin, ubtPlugin.TAG);
        addJavascriptInterface(hySharePlugin, hySharePlugin.TAG);
        addJavascriptInterface(hyLogPlugin, hyLogPlugin.TAG);
        addJavascriptInterface(hyAppPlugin, hyAppPlugin.TAG);
        addJavascriptInterface(hyBusinessPlugin, hyBusinessPlugin.TAG);
        addJavascriptInterface(hyToolPlugin, hyToolPlugin.TAG);
        addJavascriptInterface(hyWebViewPlugin, hyWebViewPlugin.TAG);
        addJavascriptInterface(hyGeoLocationPlugin, hyGeoLocationPlugin.TAG);
        addJavascriptInterface(hyNavigatorPlugin, hyNavigatorPlugin.TAG);
        addJavascriptInterface(adSdkPlugin, adSdkPlugin.TAG);
        addJavascriptInterface(h5MapPlugin, h5MapPlugin.TAG);
        H5NetworkPlugin networkPlugin = new H5NetworkPlugin();
        addJavascriptInterface(networkPlugin, networkPlugin.TAG);

        // pluginList is cleared before refilling, so a repeated run leaves no duplicates from an
        // earlier one.
        if (pluginList == null) {
            pluginList = new ArrayList<>();
        }
        pluginList.clear();
        pluginList.add(this.utilPlugin);
        pluginList.add(this.businessPlugin);
        pluginList.add(this.locatePlugin);
        pluginList.add(userPlugin);
        pluginList.add(pipePlugin);
        pluginList.add(filePlugin);
        pluginList.add(searchNavBarPlugin);
        pluginList.add(pagePlugin);
        pluginList.add(sharePlugin);
        pluginList.add(networkPlugin);
        pluginList.add(imagePlugin);
        pluginList.add(storagePlugin);
        pluginList.add(eventPlugin);
        pluginList.add(ubtPlugin);
        pluginList.add(hyAppPlugin);
        pluginList.add(hyBusinessPlugin);
        pluginList.add(hySharePlugin);
        pluginList.add(hyToolPlugin);
        pluginList.add(hyWebViewPlugin);
        pluginList.add(hyGeoLocationPlugin);
        pluginList.add(hyNavigatorPlugin);
        pluginList.add(h5MapPlugin);
        if (container != null) {
            // The search fragment receives the same title plugin instance that page script calls,
            // linking the two.
            if (container instanceof SearchH5Fragment) {
                ((SearchH5Fragment) container).setPlugin(searchNavBarPlugin);
                // The payment and destination plugins come through Bus by path, only when their
                // bundle is opted, and are cast to H5Plugin; the container is cast to H5Fragment
                // to reach its activity.
                if (BundleCore.getInstance().isBundleOpted("ctrip.android.pay")) {
                    H5Plugin payPlugin = (H5Plugin) Bus.callData(((H5Fragment) container).getActivity(), "payment/H5PayPlugin", this, container);
                    pluginList.add(payPlugin);
                }
                if (BundleCore.getInstance().isBundleOpted("ctrip.android.destination")) {
                    H5Plugin gsPlugin = (H5Plugin) Bus.callData(((H5Fragment) container).getActivity(), "destination/H5GSPlugin", this, container);
                    pluginList.add(gsPlugin);
                }
                // The wallet plugin is bound to the fragment; the wallet, encrypt and calendar
                // plugins are both exposed to script and listed.
                H5SamSungWalletPlugin sumSungWalletPlugin = new H5SamSungWalletPlugin((H5Fragment) container);
                H5EncryptPlugin encryptPlugin = new H5EncryptPlugin();
                H5CalendarPlugin calendarPlugin = new H5CalendarPlugin();
                addJavascriptInterface(sumSungWalletPlugin, sumSungWalletPlugin.TAG);
                addJavascriptInterface(encryptPlugin, encryptPlugin.TAG);
                addJavascriptInterface(calendarPlugin, calendarPlugin.TAG);
                pluginList.add(sumSungWalletPlugin);
                pluginList.add(encryptPlugin);
                pluginList.add(calendarPlugin);
                // addPluginAttachedView runs last in each branch, after every plugin for that
                // container is in pluginList.
                addPluginAttachedView(container, webView);
            } else if (container instanceof Fragment) {
                H5EncryptPlugin encryptPlugin = new H5EncryptPlugin();
                pluginList.add(encryptPlugin);
                addPluginAttachedView(container, webView);
            } else if (container instanceof Activity) {
                H5EncryptPlugin encryptPlugin = new H5EncryptPlugin();
                pluginList.add(encryptPlugin);
                addPluginAttachedView(container, webView);
            }
        }
        CTTourLogUtil.d("JS", "PluginList: " + pluginList.toString());
        pluginsAdded = true;
    }
}
