// Stand-in for the H5 container's HyApp JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5HyAppPlugin extends H5Plugin {
    public H5HyAppPlugin() {
        TAG = "HyApp_a";
    }
}
