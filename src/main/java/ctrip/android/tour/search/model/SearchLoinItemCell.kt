/*
 * Declares an ISearchCell subtype that adds no members.
 */
package ctrip.android.tour.search.model

class SearchLoinItemCell : ISearchCell()
