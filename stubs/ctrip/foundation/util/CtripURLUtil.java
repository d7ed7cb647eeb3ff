// Stand-in for the app's URL helper: tells React Native page URLs (CRNModuleName and CRNType=1) from others.
package ctrip.foundation.util;

import java.util.Locale;

public class CtripURLUtil {

    public static boolean isCRNURL(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.contains("crnmodulename=") && lower.contains("crntype=1");
    }
}
