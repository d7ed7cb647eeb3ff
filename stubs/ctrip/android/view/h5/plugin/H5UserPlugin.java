// Stand-in for the H5 container's User JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5UserPlugin extends H5Plugin {
    public H5UserPlugin() {
        TAG = "User_a";
    }
}
