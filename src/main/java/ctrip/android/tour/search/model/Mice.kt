/*
 * Search cell for one line offer, holding its image, name, highlight tag, price, labels, jump
 * link, advisor texts and traveller count.
 */
package ctrip.android.tour.search.model

import java.util.ArrayList

class Mice : ISearchCell() {
    var imageUrl: String? = null
    var lineName: String? = null
    var highlight: String? = null //定制标签
    var price = 0.0
    var bizLabels: ArrayList<String>? = null
    var lineUrl: String? = null //行程跳转url
    var advisorSubTitle: String? = null
    var advisorTag: String? = null
    var advisorFeeDesc: String? = null
    var travelPersons = 0 //出行人数
}
