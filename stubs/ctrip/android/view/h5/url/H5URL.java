// Stand-in for the H5 container's URL helper: the folder that holds the offline hybrid web modules.
package ctrip.android.view.h5.url;

public class H5URL {

    /** Hybrid module paths are resolved under the app's bundled web assets. */
    public static String getHybridModleFolderPath() {
        return "file:///android_asset/webapp/";
    }
}
