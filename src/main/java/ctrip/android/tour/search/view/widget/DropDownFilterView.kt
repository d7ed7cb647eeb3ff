/*
 * Builds a drop-down panel with two filter sections, product level and price range, plus a clear
 * button, a confirm button and a header link. setData stores the shared request model, fills each
 * section the preference allows and then shows the result count. Each selection inside a section,
 * and the clear button, calls requestProductCount. That sends a count-only request and feeds the
 * returned number back into showSureText. The confirm button reads the tag that showSureText set,
 * so the listener only fires after a non-zero count has been shown.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.tour.business.config.TourUrlConfigModel
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.PreferFilter
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.util.CommonUtil
import ctrip.base.component.CtripBaseApplication
import ctrip.foundation.crouter.CTRouter

class DropDownFilterView : LinearLayout, View.OnClickListener {
    /**
     * Taken from the search model's optimal filters in setData and used again when the clear
     * button checks whether the current price is one of this filter's items.
     */
    private var productLevelFilter: Filter? = null
    private var priceRangeFilter: Filter? = null
    private var searchUrlModel: SearchURLModel? = null
    private var searchModel: SearchModel? = null
    private var searchRequestModel: SearchRequestModel? = null
    /**
     * False until the first setData finishes, so the exposure trace for each section is logged
     * only on the first fill.
     */
    private var dataLoaded = false
    private var sureListener: OnDropDownSureListener? = null
    /**
     * Starts at -1 and is replaced by the index FilterHighlighter picks for the current filtered
     * state each time setData runs.
     */
    private var productLevelIndex = -1
    private var priceRangeIndex = -1

    /**
     * 指的是产品等级
     */
    private var productLevelView: FilterSectionViewV2? = null
    private var priceRangeView: FilterSectionViewV2? = null
    private var clearPriceButton: TextView? = null
    private var sureButton: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflates the layout into this view and wires three click targets to onClick: the header
     * text, the clear button and the confirm button.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = inflate(context, R.layout.search_dropdown_filter_layout, this)
        productLevelView = view.findViewById(R.id.pop_product_level)
        val rightBtn = view.findViewById<View>(R.id.right_text)
        rightBtn.visibility = VISIBLE
        rightBtn.setOnClickListener(this)
        priceRangeView = view.findViewById(R.id.pop_price_range)
        clearPriceButton = view.findViewById(R.id.pop_price_clear)
        sureButton = view.findViewById(R.id.pop_sure_button)
        clearPriceButton?.setOnClickListener(this)
        sureButton?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The price range is cleared only when it matches a preset option, so a custom price the
        // user typed survives a reset. For example, minPrice 500 with maxPrice null or 0 gives
        // "500-", and 500 with 1000 gives "500-1000". That string is compared with each item's
        // type.
        if (view?.id == R.id.pop_price_clear) {
            val minPrice = searchRequestModel?.filtered?.minPrice
            val maxPrice = searchRequestModel?.filtered?.maxPrice
            if (null != minPrice) {
                val currentPrice = if (maxPrice == null || maxPrice == 0) "$minPrice-" else "$minPrice-$maxPrice"
                //只有当前价格属于价格区间选项时才清除
                val priceItems = priceRangeFilter?.items
                val isContain = priceItems?.isNotEmpty() == true && priceItems.any { currentPrice == it.type }
                if (isContain) {
                    searchRequestModel?.filtered?.minPrice = null
                    searchRequestModel?.filtered?.maxPrice = null
                }
            }
            // Product level selections are always emptied, whatever the price check found. Both
            // sections then redraw and a fresh count is requested.
            SearchRequestHelper.putFilterItems(
                searchRequestModel, FilterEnum.ProductLevel.type, ArrayList()
            )
            productLevelView?.resetUpdate()
            productLevelView?.setSelectText()
            priceRangeView?.resetUpdate()
            priceRangeView?.setSelectText()
            requestProductCount()
        } else if (view?.id == R.id.pop_sure_button) {
            // The tag is true only after showSureText has shown a non-zero count. While it is
            // still null or false, a click does nothing.
            val canSure = view.tag == true
            if (canSure) {
                sureListener?.onDropDownSure()
            }
        } else if (view?.id == R.id.right_text) {
            //打开钻级链接
            val config = CommonUtil.getConfigByCategory(
                CtripBaseApplication.getInstance().applicationContext, "TourUrlConfig", TourUrlConfigModel::class.java
            ) as TourUrlConfigModel?
            if (config != null && !config.tourSearchDrillGradeLink.isNullOrBlank()) CTRouter.openUri(
                context, config.tourSearchDrillGradeLink, null
            )
        }
    }

    fun setData(
        searchUrlModel: SearchURLModel?,
        searchModel: SearchModel?,
        requestModel: SearchRequestModel?,
        filtered: Filtered?,
        sureText: String?,
        dropIds: PreferFilter?,
        sureListener: OnDropDownSureListener?
    ) {
        this.searchUrlModel = searchUrlModel
        this.searchModel = searchModel
        this.searchRequestModel = requestModel
        this.sureListener = sureListener
        // A section is filled only if the preference's dropdown list contains its filter type;
        // otherwise it is hidden.
        val supportIds = dropIds?.dropdown
        if (supportIds != null && supportIds.contains(FilterEnum.ProductLevel.type)) {
            productLevelFilter = searchModel?.optimalFilters?.get(FilterEnum.ProductLevel.type)
            productLevelIndex = FilterHighlighter.findBestIndex(productLevelFilter, filtered)
            // Each selection in the section triggers a count request and a click trace. A null
            // result, which happens when the section view is absent, is treated the same as true.
            val isShow = productLevelView?.setData(
                FilterEnum.ProductLevel,
                productLevelFilter?.items,
                searchRequestModel,
                productLevelIndex
            ) {
                requestProductCount()
                SearchTraceUtil.logFilterModClick(this.searchUrlModel, FilterEnum.ProductLevel)
            }
            productLevelView?.visibility = if (isShow != false) {
                if (!dataLoaded) SearchTraceUtil.logFilterModExpo(this.searchUrlModel, FilterEnum.ProductLevel)
                VISIBLE
            } else {
                GONE
            }
        } else {
            productLevelView?.visibility = GONE
        }
        if (supportIds != null && supportIds.contains(FilterEnum.PriceRange.type)) {
            priceRangeFilter = searchModel?.optimalFilters?.get(FilterEnum.PriceRange.type)
            // The price filter's items are marked from the filtered state here, rather than
            // through an index as product level uses.
            FilterHighlighter.markPriceRange(priceRangeFilter, filtered)
            val isShow = priceRangeView?.setData(
                FilterEnum.PriceRange, priceRangeFilter?.let { it.items }, searchRequestModel, priceRangeIndex
            ) {
                requestProductCount()
                SearchTraceUtil.logFilterModEvent(this.searchUrlModel, "recprice", true)
            }
            priceRangeView?.visibility = if (isShow != false) {
                if (!dataLoaded) SearchTraceUtil.logFilterModEvent(this.searchUrlModel, "recprice", false)
                VISIBLE
            } else {
                GONE
            }
        } else {
            priceRangeView?.visibility = GONE
        }
        // Set only after both sections, so each section logs its first-exposure trace exactly
        // once.
        dataLoaded = true
        updateResetState()
        showSureText(sureText)
        // Uses the preference name when there is one, and the fixed "钻级/价格" label otherwise.
        SearchTraceUtil.logFilterEntClickNoTab(searchUrlModel, dropIds?.name?:"钻级/价格")
    }

    /**
     * 切换可重置状态
     */
    private fun updateResetState() {
        // Passes the current price filter so the filtered model can decide whether anything is
        // left to reset. A null model or result counts as not resettable.
        val canReset =
            searchRequestModel?.filtered?.productLevelAndPriceRangeIsReset(priceRangeFilter) == true
        SearchTextStyleUtil.setTabTextStyle(clearPriceButton, canReset)
    }

    /**
     * 展示查询文案
     * @param sureText
     */
    private fun showSureText(sureText: String?) {
        // Runs through the button's message queue, so the text and style are applied on the UI
        // thread even when called from the request callback. A count of "0" disables the button
        // through its tag and logs a no-result trace.
        sureButton?.post {
            sureButton?.text = "查看${sureText}条线路"
            if ("0" == sureText) {
                sureButton?.setBackgroundResource(R.drawable.sel_search_tab_btn_disable)
                sureButton?.setTextColor(ContextCompat.getColor(context, R.color.tour_color_9FA8BD))
                sureButton?.tag = false
                SearchTraceUtil.logFilterNoResult(searchRequestModel, searchModel, searchUrlModel)
            } else {
                sureButton?.setTextColor(Color.WHITE)
                sureButton?.setBackgroundResource(R.drawable.sel_search_tab_btn)
                sureButton?.tag = true
            }
        }
    }

    /**
     * 获取产品数量，为查看条线路按钮提供依据
     */
    private fun requestProductCount() {
        updateResetState()
        // Sets the count-only flag on the copy() result instead of on the shared model. If the
        // model is null, null is passed to requestSearch. A successful non-null result is shown as
        // the new count.
        searchRequestModel?.copy()?.apply { searchProductCount = true }
            .let { SearchRequestHelper.requestSearch(it, object : BaseSend.CallBackObject {
                override fun CallbackFunction(success: Boolean, result: Any?) {
                    if (success && result != null) showSureText(result.toString())
                }
            }) }
    }

    /**
     * View内部控件点击确定的回调
     */
    interface OnDropDownSureListener {

        fun onDropDownSure()

    }
}
