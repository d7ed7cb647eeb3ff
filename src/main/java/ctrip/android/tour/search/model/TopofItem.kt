package ctrip.android.tour.search.model

import java.io.Serializable

/**
 * Serializable item holding four nullable strings: type, name, tip and url.
 */
class TopofItem : Serializable {
    var type: String? = null
    var name: String? = null
    var tip: String? = null
    var url: String? = null
}
