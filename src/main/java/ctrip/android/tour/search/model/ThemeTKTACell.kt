package ctrip.android.tour.search.model

/**
 * Search cell subclass with nullable type, name and list of Item entries.
 */
class ThemeTKTACell : ISearchCell() {
    var type: String? = null
    var name: String? = null
    var items: List<Item>? = null
}
