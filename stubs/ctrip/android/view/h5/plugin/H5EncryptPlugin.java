// Stand-in for the H5 container's Encrypt JS plugin: a named JS interface with no commands.
package ctrip.android.view.h5.plugin;

public class H5EncryptPlugin extends H5Plugin {
    public H5EncryptPlugin() {
        TAG = "Encrypt_a";
    }
}
