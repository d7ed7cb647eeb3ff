/*
 * Serializable group of MaylikeItem entries under a title; the list and its entries may be null.
 */
package ctrip.android.tour.search.model

import java.io.Serializable
import java.util.ArrayList

class MaylikeType : Serializable {
    var maylikeItems // 猜你喜欢中每一项的信息
            : ArrayList<MaylikeItem?>? = null
    var title: String? = null
}
