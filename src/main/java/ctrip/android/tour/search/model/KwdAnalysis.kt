/*
 * Serializable holder for a single source string, null by default.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class KwdAnalysis : Serializable {
    var source: String? = null
}
