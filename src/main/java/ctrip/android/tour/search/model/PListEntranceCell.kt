/*
 * Search cell grouping a nullable list of Item entries under a type and name.
 */
package ctrip.android.tour.search.model

class PListEntranceCell : ISearchCell() {
    var items: List<Item>? = null
    var type: String? = null
    var name: String? = null
}
