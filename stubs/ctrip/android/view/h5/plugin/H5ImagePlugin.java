// Stand-in for the H5 container's Image JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5ImagePlugin extends H5Plugin {
    public H5ImagePlugin() {
        TAG = "Image_a";
    }
}
