// Stand-in for the H5 container's HyTool JS plugin: a named JS interface bound to its web view, with no commands.
package ctrip.android.view.h5.plugin;

import ctrip.android.view.h5.view.H5WebView;

public class H5HyToolPlugin extends H5Plugin {
    public H5HyToolPlugin(H5WebView webView) {
        super(webView);
        TAG = "HyTool_a";
    }
}
