/*
 * Search cell for a billboard ranking entry that links a product with departure and destination
 * cities; module defaults to -12.
 */
package ctrip.android.tour.search.model

class BillBoard : ISearchCell() {
    var type: Int? = null
    var patternType: Int? = null
    var ranking: Int? = null
    var productId: Int? = null
    var departCityId: Int? = null
    var destCityId: Int? = null
    var destCityName: String? = null
    var poiType: String? = null
    var destImageUrl: String? = null
    var params: String? = null

    var module: Int = -12
}
