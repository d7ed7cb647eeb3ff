/*
 * Search cell for a local activity; module defaults to -8, activityUrl to an empty string, and
 * every other field to null.
 */
package ctrip.android.tour.search.model

class Activity : ISearchCell() {

    var imageUrl: String? = null //活动图URL
    var name: String? = null //活动名称
    var commentScore: Int? = null //活动评分
    var salesVolumeLast30Days: Float? = null //月销量
    var ctripPrice: Float? = null //现价
    var labels: ArrayList<String>? = null
    var module: Int = -8
    var activityUrl: String? = ""
}
