/*
 * Serializable suggestion entry whose four nullable fields all start as null.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class SuggestItem : Serializable {
    var poid: Int? = null
    var name: String? = null
    var type: String? = null
    var value: String? = null
}
