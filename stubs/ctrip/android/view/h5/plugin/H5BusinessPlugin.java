// Stand-in for the H5 container's Business JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5BusinessPlugin extends H5Plugin {
    public H5BusinessPlugin() {
        TAG = "Business_a";
    }
}
