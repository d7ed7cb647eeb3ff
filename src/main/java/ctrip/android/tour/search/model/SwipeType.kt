/*
 * Serializable swipe entry whose title, image, tags and url start null, while swipeId and style
 * default to zero.
 */
package ctrip.android.tour.search.model

import java.io.Serializable
import java.util.ArrayList

class SwipeType : Serializable{
    var title: String? = null
    var imageUrl: String? = null
    var tags: ArrayList<SwipeTagType>? = null
    var url: String? = null
    var swipeId = 0
    var style = 0
}
