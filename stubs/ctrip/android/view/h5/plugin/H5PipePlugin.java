// Stand-in for the H5 container's Pipe JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5PipePlugin extends H5Plugin {
    public H5PipePlugin() {
        TAG = "Pipe_a";
    }
}
