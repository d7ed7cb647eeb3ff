// Stand-in for the H5 container's HyWebView JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5HyWebViewPlugin extends H5Plugin {
    public H5HyWebViewPlugin() {
        TAG = "HyWebView_a";
    }
}
