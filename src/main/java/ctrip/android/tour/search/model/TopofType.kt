package ctrip.android.tour.search.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable group pairing a nullable title with a nullable TopofItem list.
 */
class TopofType: Serializable{
    var title: String? = null

    var topofItems: ArrayList<TopofItem>? = null
}
