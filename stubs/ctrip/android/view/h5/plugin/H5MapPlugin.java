// Stand-in for the H5 container's Map JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5MapPlugin extends H5Plugin {
    public H5MapPlugin() {
        TAG = "Map_a";
    }
}
