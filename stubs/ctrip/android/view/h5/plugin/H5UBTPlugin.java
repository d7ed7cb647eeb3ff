// Stand-in for the H5 container's UBT JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5UBTPlugin extends H5Plugin {
    public H5UBTPlugin() {
        TAG = "UBT_a";
    }
}
