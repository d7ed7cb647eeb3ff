/*
 * Search cell describing a group with an image, title, slogan, type name and tag names.
 */
package ctrip.android.tour.search.model

import java.util.ArrayList

class PGroup : ISearchCell() {
    var imageUrl: String? = null

    var title: String? = null
    var slogan: String? = null
    var typeName: String? = null
    var tagNames: ArrayList<String>? = null
}
