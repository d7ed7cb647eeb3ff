/*
 * Search cell for a product entry with title, image and button text; module starts at -14.
 */
package ctrip.android.tour.search.model

class RecommendProductEntrance : ISearchCell() {
    var module = -14
    var title: String? = null
    var imageUrl: String? = null
    var btnText: String? = null
}
