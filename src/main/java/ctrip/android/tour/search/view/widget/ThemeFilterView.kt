/*
 * Shows a panel with a theme section, a hot-destination section and clear and confirm buttons.
 * setData takes the theme and destination filters from searchModel.optimalFilters, marks the
 * already chosen items from tabFiltered, and binds each FilterSectionView, with this view as its
 * FilterListener. When a section calls requestCount, a copy of the request model is sent with
 * searchProductCount set, and the count that comes back is written into the confirm button.
 * updateSureText stores an enabled flag in the confirm button's tag, and onClick reads that flag
 * before it calls ThemeSureCallback.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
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

class ThemeFilterView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, FilterListener {
    /**
     * These models are kept from the last setData call so that the click handlers and requestCount
     * can use them later.
     */
    private var urlModel: SearchURLModel? = null
    private var searchModel: SearchModel? = null
    private var requestModel: SearchRequestModel? = null
    private var callback: ThemeSureCallback? = null

    private var themeFilter: Filter? = null
    private var destinationFilter: Filter? = null
    /**
     * This flag stays false until the first setData call finishes, so the exposure traces fire
     * only on the first binding.
     */
    private var dataSet = false

    private var clearView: TextView? = null
    private var sureView: TextView? = null
    private var themeSection: FilterSectionView? = null
    private var destinationSection: FilterSectionView? = null

    constructor(context: Context) : this(context, null)

    // Only this constructor inflates the layout and binds the child views.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        inflate(getContext(), R.layout.tour_search_widget_sort_theme_filter, this)
        clearView = findViewById(R.id.tvClear)
        sureView = findViewById(R.id.tvSure)
        clearView?.setOnClickListener(this)
        sureView?.setOnClickListener(this)
        themeSection = findViewById(R.id.filterThemePlay)
        destinationSection = findViewById(R.id.filterHotDestination)
    }

    /**
     * This can be called more than once. Each call rebinds both sections and refreshes the
     * clear-button style and the confirm text from count.
     */
    fun setData(
            url: SearchURLModel?,
            searchModel: SearchModel?,
            tabFiltered: Filtered?,
            requestModel: SearchRequestModel?,
            count: String?,
            callback: ThemeSureCallback?
    ) {
        urlModel = url
        this.searchModel = searchModel
        this.requestModel = requestModel
        this.callback = callback
        val optimal = searchModel?.optimalFilters
        themeFilter = optimal?.get(FilterEnum.themeId.type)
        destinationFilter = optimal?.get(FilterEnum.NewDestinationNavIDs.type)

        themeSection?.apply {
            val filter = themeFilter
            // A section with no filter, or with null or empty items, is hidden and markSelected is
            // skipped for it.
            if (filter == null || filter.items.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                FilterHighlighter.markSelected(filter, tabFiltered)
                val result = setFilterSectionView(requestModel, "主题玩法", true, listOf(filter), this@ThemeFilterView)
                // The exposure is logged only when the section returned true and this is the first
                // setData call.
                if (!dataSet && result == true) {
                    SearchTraceUtil.logMoreFunExpo(
                            urlModel,
                            this@ThemeFilterView.searchModel,
                            this@ThemeFilterView.searchModel?.keywordAttribute,
                            FilterEnum.themeId
                    )
                }
                visibility = View.VISIBLE
            }
        }

        // This follows the same steps as the theme section, using the destination filter and its
        // own trace type.
        destinationSection?.apply {
            val filter = destinationFilter
            if (filter == null || filter.items.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                FilterHighlighter.markSelected(filter, tabFiltered)
                val result = setFilterSectionView(requestModel, "热门目的地", true, listOf(filter), this@ThemeFilterView)
                if (!dataSet && result == true) {
                    SearchTraceUtil.logMoreFunExpo(
                            urlModel,
                            this@ThemeFilterView.searchModel,
                            this@ThemeFilterView.searchModel?.keywordAttribute,
                            FilterEnum.NewDestinationNavIDs
                    )
                }
                visibility = View.VISIBLE
            }
        }

        updateClearState()
        updateSureText(count)
        dataSet = true
    }

    private fun updateClearState() {
        // A null request model or null filtered counts as 0, so the clear button gets its inactive
        // style.
        val count = requestModel?.filtered?.themeAndHotDestinationSelectCount() ?: 0
        SearchTextStyleUtil.setTabTextStyle(clearView, count > 0)
    }

    /**
     * The update is posted to the button's queue, so it runs later and not inside the caller.
     */
    private fun updateSureText(count: String?) {
        sureView?.post {
            sureView?.text = "查看${count}条线路"
            // For example, "0" gives the disabled style, tag false and a no-result trace, while
            // "12" or a null count gives the enabled style and tag true.
            if ("0" == count) {
                sureView?.setTextColor(ContextCompat.getColor(context, R.color.tour_color_width_0_5))
                sureView?.setBackgroundResource(R.drawable.tour_search_bg_theme_sure_disable)
                sureView?.tag = false
                SearchTraceUtil.logFilterNoResult(requestModel, searchModel, urlModel)
            } else {
                sureView?.setTextColor(Color.WHITE)
                sureView?.setBackgroundResource(R.drawable.tour_search_bg_theme_sure_enable)
                sureView?.tag = true
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Empty lists are written for both filter types, both sections are reset, and then
            // requestCount refreshes the count and the clear style.
            R.id.tvClear -> {
                SearchRequestHelper.putFilterItems(requestModel, FilterEnum.themeId.type, ArrayList())
                SearchRequestHelper.putFilterItems(requestModel, FilterEnum.NewDestinationNavIDs.type, ArrayList())
                themeSection?.resetUpdate()
                destinationSection?.resetUpdate()
                requestCount()
            }

            R.id.tvSure -> {
                // This reads the flag that updateSureText stored, so the callback fires only when
                // the last count was not "0".
                val enabled = v?.tag as Boolean
                if (enabled) {
                    callback?.onThemeSureCallback()
                }
            }
        }
    }

    /**
     * The type string is mapped to FilterEnum by its name. An unknown name makes valueOf throw,
     * the catch swallows the exception, and nothing is logged.
     */
    override fun clickMore(display: Boolean, type: String?) {
        type?.let {
            try {
                SearchTraceUtil.logMoreFunClick(urlModel, searchModel, searchModel?.keywordAttribute, FilterEnum.valueOf(it))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The clear state is refreshed first. The count flag is set on the object returned by copy(),
     * and the callback clears it again, drops failed or null results, and otherwise shows
     * data.toString() as the count.
     */
    override fun requestCount() {
        updateClearState()
        val callbackModel = requestModel?.copy()
        callbackModel?.searchProductCount = true
        SearchRequestHelper.requestSearch(callbackModel, object : BaseSend.CallBackObject {
            override fun CallbackFunction(result: Boolean, data: Any?) {
                callbackModel?.searchProductCount = false
                if (!result) return
                if (data == null) return
                updateSureText(data.toString())
            }
        })
    }

    /**
     * The host implements this to act when the confirm button is tapped while it is enabled.
     */
    interface ThemeSureCallback {
        fun onThemeSureCallback()
    }
}
