/*
 * Open serializable base that the search cells extend, with an exposure flag starting false.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

open class ISearchCell : Serializable {
    var exposure = false
}
