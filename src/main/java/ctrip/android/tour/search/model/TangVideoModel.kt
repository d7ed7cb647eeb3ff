/*
 * Serializable video record whose six strings start empty rather than null, so readers need not
 * null-check them at first; the ints default to zero and exposure to false.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class TangVideoModel : Serializable {
    var keyword: String? = ""
    var videoid: String? = ""
    var imgurl: String? = ""
    var videourl: String? = ""
    var mainname: String? = ""
    var subname: String? = ""
    var pos = 0
    var id = 0
    var materialId = 0

    var exposure = false
}
