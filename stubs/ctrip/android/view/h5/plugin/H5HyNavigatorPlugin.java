// Stand-in for the H5 container's HyNavigator JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5HyNavigatorPlugin extends H5Plugin {
    public H5HyNavigatorPlugin() {
        TAG = "HyNavigator_a";
    }
}
