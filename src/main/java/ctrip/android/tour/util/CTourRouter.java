/*
 * Opens a page by handing the URL straight to CTRouter.openUri, with null as that call's third
 * argument.
 */
package ctrip.android.tour.util;

import android.content.Context;

import ctrip.foundation.crouter.CTRouter;

/**
 * Opens a page of the app by URL through the app's router.
 */
public class CTourRouter {

    public static void openUri(Context context, String url) {
        CTRouter.openUri(context, url, null);
    }
}
