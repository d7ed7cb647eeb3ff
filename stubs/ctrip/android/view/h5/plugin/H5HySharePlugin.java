// Stand-in for the H5 container's HyShare JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5HySharePlugin extends H5Plugin {
    public H5HySharePlugin() {
        TAG = "HyShare_a";
    }
}
