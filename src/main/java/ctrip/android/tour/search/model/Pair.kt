/*
 * Serializable key with an integer value plus position, page and section numbers, all nullable.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class Pair : Serializable {
    var key: String? = null

    var value: Int? = null

    var realPosition: Int? = null

    var pageNo: Int? = null

    var sectionNo: Int? = null
}
