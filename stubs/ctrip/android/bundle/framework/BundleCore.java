// Stand-in for the platform's bundle loader: no optional bundle (payment, destination, ...) is installed here.
package ctrip.android.bundle.framework;

public class BundleCore {
    private static final BundleCore INSTANCE = new BundleCore();

    public static BundleCore getInstance() {
        return INSTANCE;
    }

    public boolean isBundleOpted(String packageName) {
        return false;
    }
}
