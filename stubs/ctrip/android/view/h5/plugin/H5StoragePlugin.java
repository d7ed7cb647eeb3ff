// Stand-in for the H5 container's Storage JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5StoragePlugin extends H5Plugin {
    public H5StoragePlugin() {
        TAG = "Storage_a";
    }
}
