/*
 * Serializable ranking entry linking a Dest to its rank, display name, numeric type and a TagDto.
 */
package ctrip.android.tour.search.model

import ctrip.android.tour.business.component.TagDto

import java.io.Serializable

class Ranking : Serializable {
    var dest: Dest? = null
    var ranking: Int? = null
    var formatName: String? = null
    var type: Int? = null
    var tag: TagDto? = null
}
