// Stand-in for the H5 container's HyLog JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5HyLogPlugin extends H5Plugin {
    public H5HyLogPlugin() {
        TAG = "HyLog_a";
    }
}
