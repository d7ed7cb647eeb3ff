/*
 * Opens the travel map for one product when its button is clicked. It passes the URL model, the
 * filtered begin and end dates and three flags from the search model to TravelMapFragment.show.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.tour.search.model.Product
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.view.TravelMapFragment

class MapButtonClickListener(
    private val context: Context?,
    private val product: Product?,
    private val urlModel: SearchURLModel?,
    private val requestModel: SearchRequestModel?,
    private val searchModel: SearchModel?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When the click arrives, the context must be a CtripBaseActivity and every other
        // constructor argument must be non-null; otherwise the cast or a !! throws.
        TravelMapFragment.show(
            context as CtripBaseActivity,
            product!!,
            urlModel!!,
            requestModel!!.filtered.beginDate,
            requestModel!!.filtered.endDate,
            searchModel!!.isCrhProduct,
            searchModel!!.unpackagedVersion,
            searchModel!!.packagedFreeTravelVersion
        )
    }
}
