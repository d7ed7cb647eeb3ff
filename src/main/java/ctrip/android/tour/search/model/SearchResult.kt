/*
 * Three enum constants for search outcomes, with no fields or methods.
 */
package ctrip.android.tour.search.model

enum class SearchResult {
    LessResult, NoResult, NoResult4Search
}
