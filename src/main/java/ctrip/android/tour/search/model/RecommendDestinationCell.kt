/*
 * Search cell, also a SearchMarker, holding a nullable list of RecommendDestination entries.
 */
package ctrip.android.tour.search.model

class RecommendDestinationCell : ISearchCell(), SearchMarker {
    var list: List<RecommendDestination>? = null
}
