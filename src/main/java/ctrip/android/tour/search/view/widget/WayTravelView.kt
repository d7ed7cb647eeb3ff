/*
 * A panel that lets the user pick among three filter groups (product line, hot destination and hot
 * scenic spot) and shows the matching product count on a confirm button. setData reads the three
 * filters from the search model's optimal filters, shows a section for each one that has items,
 * and logs exposure events on its first call only. Section views report changes through the
 * FilterListener methods; requestCount restyles the reset button and asks for a new count, which
 * then updates the confirm button. The confirm button's tag records whether it is enabled, and
 * only a tap while enabled reaches sureCallBack.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil

class WayTravelView : FrameLayout,FilterListener {

    var wayFilterSectionView: FilterSectionView? = null
    var hotDestinationFilterSectionView: FilterSectionView? = null
    var hotScenicFilterSectionView: FilterSectionView? = null

    var resetView: TextView? = null
    var sureView: TextView? = null

    /**
     * Reset and count requests act on whichever model setData last stored here.
     */
    var requestModel: SearchRequestModel? = null

    var wayFilter: Filter? = null
    var hotDestinationFilter: Filter? = null
    var hotScenicFilter: Filter? = null

    var sureCallBack: SureCallback? = null

    var searchModel: SearchModel? = null
    var searchURLModel: SearchURLModel? = null
    /**
     * Becomes true at the end of the first setData call, so later calls skip the per-section and
     * filter-module exposure logs.
     */
    var exposure: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this. The layout is inflated into this view, and each as? cast
     * leaves its field null if the view is missing or of another type, so the later safe calls on
     * that field do nothing.
     */
    fun init() {
        inflate(context, R.layout.trip_platform_base_search_way_travel_filter, this)

        wayFilterSectionView = findViewById<View>(R.id.way_filter_view) as? FilterSectionView
        hotDestinationFilterSectionView = findViewById<View>(R.id.hot_destination_filter_view) as? FilterSectionView
        hotScenicFilterSectionView = findViewById<View>(R.id.hot_scenic_filter_view) as? FilterSectionView

        sureView = findViewById<View>(R.id.search_filter_sure) as? TextView
        sureView?.setOnClickListener {
            // The tag is written by updateSureView: false when the count is "0" and true
            // otherwise.
            val isEnable = it.tag as Boolean
            if (isEnable) {
                sureCallBack?.callback()
            }
        }
        resetView = findViewById<View>(R.id.search_filter_reset) as? TextView
        resetView?.setOnClickListener {
            // Clears the chosen items of all three filter types in the request model, then clears
            // each section's display and requests a fresh count.
            SearchRequestHelper.putFilterItems(requestModel, FilterEnum.ProductLine.type, ArrayList())
            SearchRequestHelper.putFilterItems(requestModel, FilterEnum.HotDestination.type, ArrayList())
            SearchRequestHelper.putFilterItems(requestModel, FilterEnum.HotScenicSpot.type, ArrayList())

            wayFilterSectionView?.resetUpdate()
            hotDestinationFilterSectionView?.resetUpdate()
            hotScenicFilterSectionView?.resetUpdate()
            requestCount()
        }
    }

    fun setData(searchURLModel: SearchURLModel?,searchModel: SearchModel?, filtered: Filtered?, requestModel: SearchRequestModel?, count: String?, callBack: SureCallback) {
        this.requestModel = requestModel
        this.sureCallBack = callBack
        this.searchURLModel = searchURLModel
        this.searchModel = searchModel
        // Each filter is looked up by its FilterEnum type key; a missing key or a null model
        // leaves that filter null and its section hidden.
        val oFilters = searchModel?.optimalFilters
        wayFilter = oFilters?.get(FilterEnum.ProductLine.type)
        hotDestinationFilter = oFilters?.get(FilterEnum.HotDestination.type)
        hotScenicFilter = oFilters?.get(FilterEnum.HotScenicSpot.type)

        // Collects one code per shown section for the filter-module log; for example, shown
        // product line and hot scenic sections give "l,hot_ss," before the trailing comma is
        // dropped.
        val filterCodes = StringBuilder()
        // False when exactly one of the three filters has items
        val canSearchProduct: Boolean = !((wayFilter?.items != null && hotDestinationFilter?.items == null && hotScenicFilter?.items == null)
                || (wayFilter?.items == null && hotDestinationFilter?.items != null && hotScenicFilter?.items == null)
                || (wayFilter?.items == null && hotDestinationFilter?.items == null && hotScenicFilter?.items != null))

        // A filter counts as present whenever items is non-null, even if the list is empty; when
        // none of the three is present, canSearchProduct stays true. The same value is passed to
        // every section.
        val way = wayFilter
        if (way != null && way.items != null) {
            // FilterHighlighter receives the filter together with the current selections before
            // the section is built from it.
            FilterHighlighter.markSelected(way, filtered)
            wayFilterSectionView?.visibility = View.VISIBLE
            // This view is passed in as the listener for count and more-click events. The
            // section's Boolean? result logs exposure only when it is true and this is the first
            // setData call.
            val expo = wayFilterSectionView?.setFilterSectionView(requestModel, "游玩线路", canSearchProduct, listOf(way), this)
            if (!exposure && expo == true) {
                SearchTraceUtil.logMoreFunExpo(searchURLModel, searchModel, searchModel?.keywordAttribute, FilterEnum.ProductLine)
            }
            filterCodes.append("l,")
        } else {
            wayFilterSectionView?.visibility = View.GONE
        }
        val hotDestination = hotDestinationFilter
        // Follows the same steps as the product line section, with its own title, log type and
        // code.
        if (hotDestination != null && hotDestination.items != null) {
            FilterHighlighter.markSelected(hotDestination, filtered)
            hotDestinationFilterSectionView?.visibility = View.VISIBLE
            val expo = hotDestinationFilterSectionView?.setFilterSectionView(requestModel, "热门目的地", canSearchProduct, listOf(hotDestination), this)
            if (!exposure && expo == true) {
                SearchTraceUtil.logMoreFunExpo(searchURLModel, searchModel, searchModel?.keywordAttribute, FilterEnum.HotDestination)
            }
            filterCodes.append( "hot_poi,")
        } else {
            hotDestinationFilterSectionView?.visibility = View.GONE
        }
        val hotScenic = hotScenicFilter
        if (hotScenic != null && hotScenic.items != null) {
            FilterHighlighter.markSelected(hotScenic, filtered)
            hotScenicFilterSectionView?.visibility = View.VISIBLE
            val expo = hotScenicFilterSectionView?.setFilterSectionView(requestModel, "热门景点", canSearchProduct, listOf(hotScenic), this)
            if (!exposure && expo == true) {
                SearchTraceUtil.logMoreFunExpo(searchURLModel, searchModel, searchModel?.keywordAttribute, FilterEnum.HotScenicSpot)
            }
            filterCodes.append("hot_ss,")
        } else {
            hotScenicFilterSectionView?.visibility = View.GONE
        }
        // Restyles reset and shows the count passed in. The entry-click log below fires on every
        // call, unlike the exposure logs.
        refreshResetView()
        updateSureView(count)
        SearchTraceUtil.logFilterEntClickNoTab(searchURLModel, "线路玩法")
        if(!exposure){
            if (filterCodes.isNotBlank()) {
                // Drops the trailing comma; the blank check skips the log when no section was
                // shown.
                filterCodes.deleteCharAt(filterCodes.length - 1)
                SearchTraceUtil.logFilterModEvent(searchURLModel, filterCodes.toString(), false)
            }
        }
        exposure = true
    }

    /**
     * Section views call this after a selection changes. The count flag is raised before the
     * request and lowered in the callback whatever the outcome. Only a successful, non-null result
     * updates the button, using its toString.
     */
    override fun requestCount() {
        refreshResetView()
        requestModel?.setSearchProductCount(true)
        SearchRequestHelper.requestSearch(requestModel, object : BaseSend.CallBackObject {
            override fun CallbackFunction(success: Boolean, result: Any?) {
                requestModel?.setSearchProductCount(false)
                if (success && result != null) {
                    updateSureView(result.toString())
                }
            }
        })
    }

    private fun refreshResetView() {
        // A null request model or null filtered state yields null, which counts as not reset.
        val isReset = requestModel?.filtered?.wayTravelIsReset()
        val selected = isReset == true
        SearchTextStyleUtil.setTabTextStyle(resetView, selected)
    }

    private fun updateSureView(count: String?) {
        // Posting queues the update on the view's UI thread, so the request callback in
        // requestCount can call this from any thread.
        sureView?.post {
            sureView?.text = "查看${count}条线路"
            // Only the exact string "0" disables the button and logs a no-result event; any other
            // value enables it.
            if ("0" == count) {
                SearchTraceUtil.logFilterNoResult(requestModel,searchModel,searchURLModel)
                sureView?.setTextColor(ContextCompat.getColor(context, R.color.color_FFCFD3DC))
                sureView?.setBackgroundResource(R.drawable.shape_coyness_search_way_travel_filter_sure_disable)
                sureView?.tag = false
            } else {
                sureView?.setTextColor(Color.WHITE)
                sureView?.setBackgroundResource(R.drawable.shape_coyness_search_way_travel_filter_sure)
                sureView?.tag = true
            }
        }
    }

    override fun clickMore(display: Boolean, type: String?) {
        // type must match a FilterEnum constant name. valueOf throws for any other name and the
        // catch discards the error, so no click is logged; a null type also logs nothing.
        try {
            type?.let {
                SearchTraceUtil.logMoreFunClick(searchURLModel,searchModel,searchModel?.keywordAttribute, FilterEnum.valueOf(it))
            }
        }catch (e:Exception){
        }
    }
}
