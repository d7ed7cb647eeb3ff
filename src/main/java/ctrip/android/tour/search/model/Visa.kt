package ctrip.android.tour.search.model

import java.io.Serializable

/**
 * Serializable record of three nullable strings: title, text and image URL.
 */
class Visa : Serializable {
    var title: String? = null
    var text: String? = null
    var imageUrl: String? = null
}
