/*
 * Handles a click on a PGroup card. It edits the result of searchURLModel.copy(), sets searchtype
 * and tab to fixed values, and routes to that URL through CTRouter. It then logs the click.
 */
package ctrip.android.tour.search.view.widget

import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.foundation.crouter.CTRouter

internal class SearchClickListener(private val searchURLModel: SearchURLModel?, private val activity: CtripBaseActivity?, private val searchRequestModel: SearchRequestModel?, private val searchModel: SearchModel?, private val keywordAttribute: String, private val pkgPosition: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The changes go to the copy's result, while the trace call below is given the
        // searchURLModel field itself.
        val clickModel = searchURLModel?.copy();
        clickModel?.searchtype = "pgroup";
        clickModel?.tab = "1048576";
        CTRouter.openUri(activity, clickModel?.parseToUrl(null), null);


        // The first argument evaluates to -18, since 18 or 0 is 18.
        SearchTraceUtil.logBuProductClickWithJson(-1 * (18 or 0), 0, null, searchURLModel, searchRequestModel, searchModel, keywordAttribute, pkgPosition);
    }
}
