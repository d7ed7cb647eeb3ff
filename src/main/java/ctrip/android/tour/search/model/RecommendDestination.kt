/*
 * Serializable destination with a name and link; id stays -1 until set.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class RecommendDestination : Serializable {
    var id = -1
    var name: String? = null
    var url: String? = null
}
