/*
 * Logs a page view via TourTrackUtil for a non-empty page code; when buddyInfoAbout is true, only
 * the one hard-coded code is logged.
 */
package ctrip.android.tour.search.util

import android.text.TextUtils
import ctrip.android.tour.util.TourTrackUtil

object PageViewTracker {

    fun trackPageView(
        pageCd: String?,
        extInfo: Map<String, Any>?,
        buddyInfoAbout: Boolean
    ) {
        if ("10650053034" == pageCd || !buddyInfoAbout) {
            if (!TextUtils.isEmpty(pageCd)) {
                TourTrackUtil.logPageView(pageCd, extInfo)
            }
        }
    }

}
