/*
 * Serializable entry with poiType, poiName, reason text and a nullable Long poid.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class MaylikeItem : Serializable {
    var poiType: String? = null
    var poiName: String? = null
    var reason: String? = null
    var poid: Long? = null
}
