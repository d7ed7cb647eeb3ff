/*
 * Search cell carrying a nullable list of PreferFilter entries, without SearchMarker.
 */
package ctrip.android.tour.search.model

class LoinFilterCell : ISearchCell() {
    var loinFilter: List<PreferFilter>? = null
}
