// Stand-in for the H5 container's Event JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5EventPlugin extends H5Plugin {
    public H5EventPlugin() {
        TAG = "Event_a";
    }
}
