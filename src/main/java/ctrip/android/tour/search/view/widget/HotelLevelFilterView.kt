/*
 * Shows hotel-level filter items in a list that the user toggles on and off, writes the
 * highlighted ones into the shared search request model, and asks for a new product count after
 * each change. setData must run first: it stores the models and callback, marks items already
 * chosen in the given Filtered, and installs a SortAdapter. Each toggle or reset goes through
 * refreshProductCount, which restyles the reset label and sends a search with the product-count
 * flag set. The search result sets the confirm button's label and stores its enabled state in the
 * button's tag, and the confirm click handler reads that tag before calling sureCallBack.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.adapter.SortAdapter
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.ParameterItem
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil

class HotelLevelFilterView : FrameLayout, AdapterView.OnItemClickListener {
    var hotelLevelListview: ListView? = null
    var sureView: TextView? = null
    var resetView: TextView? = null

    /**
     * Set in setData from the search model's optimal filters; the reset handler walks its item
     * list, which is the same list given to the adapter.
     */
    var hotelLevelFilter: Filter? = null
    var sureCallBack: HotelSureCallback? = null
    var searchRequestModel: SearchRequestModel? = null
    var searchModel: SearchModel? = null
    var searchURLModel: SearchURLModel? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Called from every constructor, so the layout is inflated and the listeners are wired before
     * any setData call.
     */
    fun init() {
        inflate(context, R.layout.search_hotel_level_filter_view, this)
        hotelLevelListview = findViewById<View>(R.id.lv_hotel_level) as? ListView
        hotelLevelListview?.onItemClickListener = this

        sureView = findViewById<View>(R.id.tv_hotel_filter_sure) as? TextView
        resetView = findViewById<View>(R.id.tv_hotel_filter_reset) as? TextView

        sureView?.setOnClickListener { v ->
            // The tag holds whether the sure button is enabled
            val enable = v.tag as Boolean
            if (enable) {
                sureCallBack?.hotelSurecallback()
            }
        }
        resetView?.setOnClickListener {
            try {
                // Putting an empty list clears every hotel-level selection from the request model.
                val emptyList = ArrayList<ParameterItem>()
                SearchRequestHelper.putFilterItems(
                    searchRequestModel,
                    FilterEnum.HotelLevel.type,
                    emptyList
                )

                val items = hotelLevelFilter?.getItems()!!
                // Turns off the highlight on every item, so the list no longer shows any selection
                // once the adapter redraws.
                var i = 0
                val len = items.size
                while (i < len) {
                    items[i].isShowLight = 0
                    i++
                }
                (hotelLevelListview?.adapter as SortAdapter).notifyDataSetChanged()

                refreshProductCount()
            } catch (e: Exception) {
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val sortAdapter = (parent?.adapter as? SortAdapter)
        val item = sortAdapter?.getItem(position)

        val queryId = ArrayList<ParameterItem>()
        // Toggles only the clicked item: 1 becomes 0, and any other value becomes 1.
        if ((item?.isShowLight ?: 0) == 1) {
            item?.isShowLight = 0
        } else {
            item?.isShowLight = 1
        }

        // Rebuilds the whole selection from every highlighted item, not just the clicked one. For
        // example, if items 0 and 2 are lit, queryId gets two ParameterItems built from their type
        // and name.
        var i = 0
        val items = sortAdapter?.getItems() ?: arrayListOf()
        val len = items.size
        while (i < len) {
            val itemie = items[i]
            if (itemie.isShowLight == 1) {
                queryId.add(ParameterItem(itemie.type, itemie.name))
            }
            i++
        }
        sortAdapter?.notifyDataSetChanged()
        // The key comes from the clicked item's filterEnum type, so the selection is stored under
        // that item's filter type.
        SearchRequestHelper.putFilterItems(
            searchRequestModel,
            item?.filterEnum?.type,
            queryId
        )
        refreshProductCount()
    }

    /**
     * Shared by toggle and reset. The product-count flag stays set only until the search callback
     * returns.
     */
    private fun refreshProductCount() {
        updateResetView()
        searchRequestModel?.setSearchProductCount(true)

        SearchRequestHelper.requestSearch(searchRequestModel, object : BaseSend.CallBackObject {
            override fun CallbackFunction(success: Boolean, result: Any?) {
                // The flag is cleared on every callback, failures included. On failure or a null
                // result the confirm button keeps its previous text and state.
                searchRequestModel?.setSearchProductCount(false)
                if (!success || result == null) {
                    return
                }
                updateSureView(result.toString())
            }
        })
    }

    private fun updateSureView(productCount: String?) {
        // post queues the update on the view's message queue, so it runs on the main thread
        // whatever thread the search callback uses.
        sureView?.post(Runnable {
            sureView?.text = "查看" + productCount + "条线路"

            // Only the exact string "0" disables the button: it logs a no-result trace, dims the
            // text and background, and stores false in the tag. Any other count enables it.
            if ("0" == productCount) {
                SearchTraceUtil.logFilterNoResult(searchRequestModel, searchModel, searchURLModel)
                sureView?.setTextColor(ContextCompat.getColor(context, R.color.text_blue_50))
                sureView?.setBackgroundResource(R.drawable.bg_btn_round_blue_dis)
                sureView?.tag = false
            } else {
                sureView?.setTextColor(Color.WHITE)
                sureView?.setBackgroundResource(R.drawable.bg_btn_round_blue)
                sureView?.tag = true
            }
        })
    }

    private fun updateResetView() {
        val filtered = searchRequestModel?.getFiltered()
        // With no Filtered in the request, the reset label is styled as not reset.
        val isReset = filtered?.hotelLevelIsReset() ?: false
        SearchTextStyleUtil.setTabTextStyle(resetView, isReset)
    }

    fun setData(
        searchURLModel: SearchURLModel?, searchModel: SearchModel?,
        searchfiled: Filtered?,
        searchRequestModel: SearchRequestModel?,
        productCount: String?,
        callBack: HotelSureCallback
    ) {
        sureCallBack = callBack
        this.searchRequestModel = searchRequestModel
        this.searchModel = searchModel
        this.searchURLModel = searchURLModel

        // A new adapter is installed only when the filter exists and has items; otherwise the list
        // keeps whatever adapter it had. markSelected runs first so the initial highlights show.
        hotelLevelFilter = searchModel?.getOptimalFilters()?.get(FilterEnum.HotelLevel.type)
        val items = hotelLevelFilter?.getItems()
        if (hotelLevelFilter != null && items != null && items.size > 0) {
            FilterHighlighter.markSelected(hotelLevelFilter, searchfiled)

            val adapter = SortAdapter(context, -1, items, SortView.IconFontType.HotelLevel)
            hotelLevelListview?.adapter = adapter
        }
        // No search is sent here: the confirm button shows the count passed in by the caller.
        updateResetView()

        updateSureView(productCount)
    }
}
