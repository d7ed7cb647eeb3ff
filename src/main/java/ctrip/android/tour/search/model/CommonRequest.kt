/*
 * Serializable request fragment: version defaults to 89000 and outputSelector starts empty.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class CommonRequest : Serializable {
    var version: String = "89000"
    var outputSelector: ArrayList<String> = arrayListOf()

}
