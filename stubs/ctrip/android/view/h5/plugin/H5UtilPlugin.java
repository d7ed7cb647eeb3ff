// Stand-in for the H5 container's Util JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5UtilPlugin extends H5Plugin {
    public H5UtilPlugin() {
        TAG = "Util_a";
    }
}
