// Stand-in for the H5 container's Page JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5PagePlugin extends H5Plugin {
    public H5PagePlugin() {
        TAG = "Page_a";
    }
}
