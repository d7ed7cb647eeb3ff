/*
 * Serializable holder for one cruise listing's image, labels, price, rating, comment count, name,
 * remark and link.
 */
package ctrip.android.tour.search.model

import java.io.Serializable
import java.util.ArrayList

class Cruise : Serializable {
    var imageURL: String? = null
    var labels: ArrayList<String>? = null
    var price = 0.0
    var commentGrade = 0.0
    var commentCount = 0
    var name: String? = null
    var remark: String? = null
    var url: String? = null
}
