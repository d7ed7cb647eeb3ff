// Stand-in for the H5 container's Locate JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5LocatePlugin extends H5Plugin {
    public H5LocatePlugin() {
        TAG = "Locate_a";
    }
}
