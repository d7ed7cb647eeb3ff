// Stand-in for the H5 container's Network JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5NetworkPlugin extends H5Plugin {
    public H5NetworkPlugin() {
        TAG = "Network_a";
    }
}
