/*
 * Serializable holder carrying only an image URL, null until assigned.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class Dz : Serializable {
    var imageUrl: String? = null
}
