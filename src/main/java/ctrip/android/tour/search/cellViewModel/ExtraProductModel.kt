/*
 * Search-list cell describing an extra product: cellType names its kind, visaModel, dz and cruise
 * hold the payloads, and every field starts out null.
 */
package ctrip.android.tour.search.cellViewModel

import ctrip.android.tour.search.model.Cruise
import ctrip.android.tour.search.model.Dz
import ctrip.android.tour.search.model.ISearchCell
import ctrip.android.tour.search.model.Visa

class ExtraProductModel : ISearchCell() {
    var cellType: ExtraProductType? = null
    var visaModel: Visa? = null
    var dz: Dz? = null
    var cruise: Cruise? = null
    var module: Int? = null

    enum class ExtraProductType {
        visa,
        guide,
        customTravel,
        cruise
    }
}
