/*
 * Kinds of product lists: common, recommended, and sparse or empty results from search or big
 * data.
 */
package ctrip.android.tour.search.enu

enum class ProductType {
    Common, Recommend, LessResult4Search, LessResult4BigData, NoResult4Search, NoResult4BigData
}
