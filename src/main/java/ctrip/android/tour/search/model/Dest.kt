/*
 * Serializable pair of a destination's numeric id and display name, both null until set.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class Dest : Serializable {
    var destID: Int? = null
    var destName: String? = null
}
