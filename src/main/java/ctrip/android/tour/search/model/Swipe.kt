/*
 * Search cell subclass holding a nullable ArrayList of SwipeType entries, initially null.
 */
package ctrip.android.tour.search.model

import java.util.ArrayList

class Swipe : ISearchCell() {
    var items: ArrayList<SwipeType>? = null
}
