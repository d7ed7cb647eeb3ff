// Stand-in for the H5 container's File JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5FilePlugin extends H5Plugin {
    public H5FilePlugin() {
        TAG = "File_a";
    }
}
