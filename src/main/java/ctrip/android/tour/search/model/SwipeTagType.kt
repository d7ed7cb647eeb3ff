/*
 * Serializable tag with nullable category and text strings, both initially null.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class SwipeTagType : Serializable {
    var category: String? = null
    var text: String? = null
}
