// Stand-in for the H5 container's HyBusiness JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5HyBusinessPlugin extends H5Plugin {
    public H5HyBusinessPlugin() {
        TAG = "HyBusiness_a";
    }
}
