/*
 * A filter panel lets the user choose a product level, a price range (preset chips or typed
 * minimum and maximum), and two toggles for promotion and on-sale. Every change is written into
 * the `filtered` part of the shared SearchRequestModel. Each change then runs requestCount, which
 * refreshes the summary and the reset button and asks for a product count. The count comes back
 * into showRouteCount, which labels the confirm button and decides whether it responds. setData
 * must run before the user interacts, because it binds the models that the click handlers,
 * keyboardStatus and requestCount all read and write. Layout inflation happens only in the
 * two-argument constructor, which the one-argument constructor also reaches.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.tour.R
import ctrip.android.tour.business.config.TourUrlConfigModel
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.ParameterItem
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.util.CommonUtil
import ctrip.base.component.CtripBaseApplication
import ctrip.foundation.crouter.CTRouter

/**
 * Implements FilterListener so that the embedded filter sections can call back into requestCount
 * and clickMore.
 */
class LevelPriceView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener, FilterListener {

    private var mSearchURLModel: SearchURLModel? = null
    private var mSearchModel: SearchModel? = null
    private var mSearchRequestModel: SearchRequestModel? = null
    private var listener: LevelPriceListener? = null
    private var productLevelFilter: Filter? = null
    private var priceRangeFilter: Filter? = null
    /**
     * Stays false until the end of the first setData call. It limits the exposure traces and the
     * selected-filter trace to that first binding.
     */
    private var dataLoaded = false
    private var currTab: Tab? = null
    private var filterSectionView: FilterSectionView? = null
    private var priceFilterSection: FilterSectionViewV2? = null
    private var resetButton: TextView? = null
    private var mSureWay: TextView? = null
    private var priceTitleView: TextView? = null
    private var priceSummaryView: TextView? = null
    private var priceContainer: View? = null
    private var minPriceInput: EditText? = null
    private var maxPriceInput: EditText? = null
    private var promotionView: View? = null
    private var promotionCheckBox: CheckBox? = null
    private var promotionHighlight: View? = null
    private var onSaleView: View? = null
    private var onSaleCheckBox: CheckBox? = null
    private var onSaleHighlight: View? = null
    /**
     * Collects short codes ("g,", "recprice,", "y,", "o,") for each section that is shown. It is
     * trimmed and logged only while dataLoaded is still false.
     */
    private val selectedFilterNames = StringBuilder()

    constructor(context: Context) : this(context, null)

    /**
     * Only this constructor inflates the layout and looks up the child views. A direct call to the
     * three-argument primary constructor leaves every view field null, and the null-safe calls
     * then do nothing.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
        val view = View.inflate(context, R.layout.tour_search_cross_more_level_price_list, this)
        filterSectionView = view.findViewById(R.id.level_price_product_level)
        priceFilterSection = view.findViewById(R.id.level_price_price_range)
        resetButton = view.findViewById(R.id.level_price_reset)
        mSureWay = view.findViewById(R.id.level_price_view_routes)
        resetButton?.setOnClickListener(this)
        mSureWay?.setOnClickListener(this)

        // The "more" link on the product-level section opens a link read from the TourUrlConfig
        // category.
        filterSectionView?.findViewById<View>(R.id.item_sub_section_more)?.apply {
            visibility = View.VISIBLE
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var drillGradeLink: String? = null
                    val tourUrlConfigModel = CommonUtil.getConfigByCategory(CtripBaseApplication.getInstance().applicationContext, "TourUrlConfig", TourUrlConfigModel::class.java) as TourUrlConfigModel?
                    drillGradeLink = tourUrlConfigModel?.tourSearchDrillGradeLink
                    // When SearchTabUtil.isTypeCode2Or65536 accepts the current tab, the
                    // free-travel link replaces the default one. The replacement also applies when
                    // it is null.
                    if (SearchTabUtil.isTypeCode2Or65536(mSearchURLModel?.tab)) {
                        drillGradeLink = tourUrlConfigModel?.tourSearchFreeTravelDrillGradeLink
                    }
                    // Nothing opens if the config is missing or the chosen link is null or blank.
                    if (drillGradeLink.isNullOrBlank().not()) {
                        CTRouter.openUri(context, drillGradeLink, null)
                    }
                }
            })
        }

        priceTitleView = view.findViewById(R.id.level_price_price_title)
        priceTitleView?.paint?.isFakeBoldText = true
        priceSummaryView = view.findViewById(R.id.level_price_summary)
        priceContainer = view.findViewById(R.id.level_price_price_container)
        minPriceInput = view.findViewById(R.id.et_min_price)
        maxPriceInput = view.findViewById(R.id.et_max_price)

        promotionView = view.findViewById(R.id.level_price_half_price)
        promotionCheckBox = view.findViewById(R.id.level_price_half_price_cb)
        promotionCheckBox?.setOnClickListener(this)
        promotionHighlight = view.findViewById(R.id.level_price_half_price_border)

        onSaleView = view.findViewById(R.id.level_price_flash_sale)
        onSaleCheckBox = view.findViewById(R.id.level_price_flash_sale_cb)
        onSaleCheckBox?.setOnClickListener(this)
        onSaleHighlight = view.findViewById(R.id.level_price_flash_sale_border)

        // The two toggle tiles each take a quarter of the screen width minus 72dp, at a 75:44
        // shape. For example, a 1080 px screen at density 3 gives (1080 - 216) / 4 = 216 px wide
        // and 216 * 44 / 75 = 126 px high, after integer division.
        val sectionWidth = (CommonUtil.getScreenWidth(context) - CommonUtil.dp2px(
            context,
            72f
        )) / 4
        val sectionHeight = sectionWidth * 44 / 75
        // The promotion tile needs MarginLayoutParams so that its 8dp end margin separates it from
        // the on-sale tile.
        val promotionParams = promotionView?.layoutParams as? ViewGroup.MarginLayoutParams
        promotionParams?.width = sectionWidth
        promotionParams?.height = sectionHeight
        promotionParams?.marginEnd = CommonUtil.dp2px(context, 8f)
        promotionView?.layoutParams = promotionParams
        val onSaleParams = onSaleView?.layoutParams
        onSaleParams?.width = sectionWidth
        onSaleParams?.height = sectionHeight
        onSaleView?.layoutParams = onSaleParams
    }

    /**
     * Binds the models and rebuilds every section from them. The order is: store references,
     * product level, price range, typed inputs, toggles, first-load trace, summary, reset button,
     * route count, then the entry trace. The listener is kept for the confirm button.
     */
    fun setData(
        searchUrlModel: SearchURLModel?,
        searchModel: SearchModel?,
        filtered: Filtered?,
        requestModel: SearchRequestModel?,
        routeNum: String?,
        listener: LevelPriceListener?,
        tab: Tab?,
    ) {
        this.mSearchURLModel = searchUrlModel
        this.mSearchModel = searchModel
        this.mSearchRequestModel = requestModel
        this.listener = listener
        this.currTab = tab
        filterSectionView?.currTab = tab

        // 产品等级
        productLevelFilter = mSearchModel?.optimalFilters?.get(FilterEnum.ProductLevel.type)
        filterSectionView?.apply {
            // The section is hidden when the filter has no items. Otherwise, selections already
            // present in `filtered` are marked before the section is built.
            visibility = if (productLevelFilter?.items.isNullOrEmpty()) {
                GONE
            } else {
                FilterHighlighter.markSelected(productLevelFilter, filtered)
                val expoResult = setFilterSectionView(
                    requestModel,
                    "产品等级",
                    true,
                    listOf(productLevelFilter!!),
                    this@LevelPriceView,
                    3,
                    searchUrlModel
                )
                // Exposure is logged once, on the first binding, and only when
                // setFilterSectionView reports true.
                if (!dataLoaded && expoResult == true) {
                    SearchTraceUtil.logMoreFunExpo(
                        searchUrlModel,
                        mSearchModel,
                        mSearchModel?.keywordAttribute,
                        FilterEnum.ProductLevel
                    )
                }
                selectedFilterNames.append("g,")
                View.VISIBLE
            }
        }

        // 价格区间
        priceRangeFilter =
            mSearchModel?.optimalFilters?.get(FilterEnum.PriceRange.type)
        priceFilterSection?.apply {
            visibility = if (priceRangeFilter?.items.isNullOrEmpty()) {
                // With no preset price items, the typed-price container gets a 12dp top margin in
                // place of the hidden chip row.
                priceContainer?.layoutParams = (priceContainer?.layoutParams as? MarginLayoutParams)?.apply {
                    topMargin = CommonUtil.dp2px(this@LevelPriceView.context, 12f)
                }
                GONE
            } else {
                priceFilterSection?.setTitleLayoutVisibility(View.GONE)
                priceFilterSection?.setDividerVisibility(View.GONE)
                FilterHighlighter.markPriceRange(priceRangeFilter, filtered)
                // The lambda runs when a preset price chip is picked. It copies the resulting min
                // and max from `filtered` into the text fields, re-counts, and logs a "recprice"
                // click.
                val priceExpoResult = priceFilterSection?.setData(FilterEnum.PriceRange, this@LevelPriceView.priceRangeFilter?.items, requestModel) {
                    syncPriceInputs()
                    if (this@LevelPriceView.currTab != null) {
                        SearchTraceUtil.logFilterModClickWithTab(mSearchURLModel, "recprice", true, this@LevelPriceView.currTab)
                    } else {
                        SearchTraceUtil.logFilterModEvent(mSearchURLModel, "recprice", true)
                    }
                }
                if (!dataLoaded && priceExpoResult == true) {
                    SearchTraceUtil.logMoreFunExpo(
                        searchUrlModel,
                        searchModel,
                        searchModel?.keywordAttribute,
                        FilterEnum.PriceRange
                    )
                }
                selectedFilterNames.append("recprice,")
                View.VISIBLE
            }
        }

        // The typed fields mirror the request's current bounds. A null bound shows as an empty
        // field.
        val minPrice = requestModel?.filtered?.minPrice
        minPriceInput?.setText(minPrice?.toString() ?: "")
        val maxPrice = requestModel?.filtered?.maxPrice
        maxPriceInput?.setText(maxPrice?.toString() ?: "")


        refreshSpecialFilters()

        // Drops the trailing comma before logging, so "g,recprice,y," becomes "g,recprice,y".
        if (!dataLoaded && selectedFilterNames.isNotBlank()) {
            selectedFilterNames.deleteCharAt(selectedFilterNames.length - 1)
            if (currTab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchUrlModel, selectedFilterNames.toString(), false, currTab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchUrlModel, selectedFilterNames.toString(), false)
            }
        }
        // Set only after the first-load traces, so that later setData calls skip them.
        dataLoaded = true
        updateSummaryText()
        updateResetButton()

        showRouteCount(routeNum)
        if (currTab != null) {
            SearchTraceUtil.logFilterEntClick(
                searchUrlModel,
                "钻级/价格",
                currTab
            )
        } else {
            SearchTraceUtil.logFilterEntClickNoTab(
                searchUrlModel,
                "钻级/价格"
            )
        }
    }

    /**
     * When the keyboard hides, the typed bounds are committed. Blank or non-numeric text fails
     * toInt, the exception is swallowed, and that bound becomes null. Showing the keyboard does
     * nothing.
     */
    fun keyboardStatus(isShow: Boolean) {
        if (!isShow) {
            var minPrice: Int? = null
            var maxPrice: Int? = null
            try {
                minPrice =
                    minPriceInput?.text?.toString()?.trim()?.toInt()
            } catch (e: Exception) {
            }
            try {
                maxPrice =
                    maxPriceInput?.text?.toString()?.trim()?.toInt()
            } catch (e: Exception) {
            }
            try {
                // Reversed bounds are swapped both in the fields and in the request. For example,
                // min 500 and max 200 become 200 to 500.
                if (minPrice != null && maxPrice != null && minPrice > maxPrice) {
                    minPriceInput?.setText(maxPrice.toString())
                    maxPriceInput?.setText(minPrice.toString())
                    applyPriceRange(maxPrice = minPrice, minPrice = maxPrice)
                } else {
                    applyPriceRange(maxPrice = maxPrice, minPrice = minPrice)
                }
                // Typing a range always clears recommendPrice, even when both bounds end up null.
                mSearchRequestModel?.recommendPrice = false
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }

    private fun refreshSpecialFilters() {
        // 优惠立减
        mSearchModel?.optimalFilters?.get(FilterEnum.Promotion.type)?.let {
            promotionView?.visibility = View.VISIBLE
            val promotion = mSearchRequestModel?.filtered?.promotion
            val isChecked = promotion == 1
            promotionCheckBox?.isChecked = isChecked
            applyCheckedStyle(promotionCheckBox, promotionHighlight, isChecked)
            mSearchRequestModel?.filtered?.promotion = if (isChecked) 1 else 0
            selectedFilterNames.append("y").append(",")
        } ?: run {
            promotionView?.visibility = View.GONE
        }

        // 限时特卖
        mSearchModel?.optimalFilters?.get(FilterEnum.OnSale.type)?.let {
            onSaleView?.visibility = View.VISIBLE
            val onSaleItems = mSearchRequestModel?.filtered?.optimalFiltered?.get(FilterEnum.OnSale.type)
            // On-sale counts as checked only when the first stored item has the key "1", which
            // matches the item the checkbox handler writes.
            val isChecked = !onSaleItems.isNullOrEmpty() && onSaleItems[0].key == "1"
            onSaleCheckBox?.isChecked = isChecked
            applyCheckedStyle(onSaleCheckBox, onSaleHighlight, isChecked)
            selectedFilterNames.append("o").append(",")
        } ?: run {
            onSaleView?.visibility = View.GONE
        }
    }

    /**
     * Applies one of two visual states to a toggle: the blue text, selected background and visible
     * border, or the grey text, normal background and hidden border.
     */
    private fun applyCheckedStyle(box: CheckBox?, highlight: View?, checked: Boolean) {
        if (checked) {
            box?.setTextColor(Color.parseColor("#0086F6"))
            box?.setBackgroundResource(R.drawable.tour_search_cross_more_tag_bg_sel)
            highlight?.visibility = View.VISIBLE
        } else {
            box?.setTextColor(Color.parseColor("#333333"))
            box?.setBackgroundResource(R.drawable.tour_search_cross_more_tag_bg_nor)
            highlight?.visibility = View.GONE
        }
    }

    /**
     * Stores the typed bounds, starts a recount, then runs FilterHighlighter.markPriceRange with
     * the updated values and redraws the preset section.
     */
    private fun applyPriceRange(maxPrice: Int?, minPrice: Int?) {
        mSearchRequestModel?.filtered?.apply {
            this.minPrice = minPrice
            this.maxPrice = maxPrice
        }
        requestCount()
        FilterHighlighter.markPriceRange(priceRangeFilter, mSearchRequestModel?.filtered)
        priceFilterSection?.notifyDataSetChanged()
    }

    /**
     * Used after a preset chip is chosen. The chip has already updated `filtered`, so the fields
     * are refreshed from it before recounting.
     */
    private fun syncPriceInputs() {
        val minPrice = mSearchRequestModel?.filtered?.minPrice
        val maxPrice = mSearchRequestModel?.filtered?.maxPrice
        minPriceInput?.setText(minPrice?.toString() ?: "")
        maxPriceInput?.setText(maxPrice?.toString() ?: "")
        requestCount()
    }

    /**
     * Builds a "、"-separated description of the active toggles and bounds. For example, promotion
     * 1, an on-sale item, and min 100 with no max gives "优惠立减、限时特卖、100以上". The last separator is
     * removed.
     */
    private fun updateSummaryText() {
        val sb = StringBuilder()
        val promotion = mSearchRequestModel?.filtered?.promotion ?: 0
        if (promotion == 1) {
            sb.append("优惠立减")
            sb.append("、")
        }
        val flashSale = mSearchRequestModel?.filtered?.optimalFiltered?.get(FilterEnum.OnSale.type)
        // Any non-empty on-sale list shows the label, whatever its key.
        if (!flashSale.isNullOrEmpty()) {
            sb.append("限时特卖")
            sb.append("、")
        }
        val minPrice = mSearchRequestModel?.filtered?.minPrice
        val maxPrice = mSearchRequestModel?.filtered?.maxPrice
        when {
            minPrice != null && maxPrice != null -> {
                sb.append(minPrice.toString())
                sb.append("-")
                sb.append(maxPrice.toString())
                sb.append("、")
            }

            minPrice != null -> {
                sb.append(minPrice.toString())
                sb.append("以上")
                sb.append("、")
            }

            maxPrice != null -> {
                sb.append(maxPrice.toString())
                sb.append("以下")
                sb.append("、")
            }
        }

        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        priceSummaryView?.text = sb.toString()
    }

    /**
     * The reset button's text style depends on whether levelPriceFilterSelectCount reports any
     * selection.
     */
    private fun updateResetButton() {
        val count =
            mSearchRequestModel?.filtered?.levelPriceFilterSelectCount() ?: 0
        val hasSelected = count > 0
        SearchTextStyleUtil.setTabTextStyle(resetButton, hasSelected)
    }

    /**
     * Posted to the button's message queue, so the UI update runs on the main thread after the
     * network callback. The tag records whether the confirm button should act: false for a "0"
     * count (which also logs a no-result trace) and true otherwise.
     */
    private fun showRouteCount(routeNum: String?) {
        mSureWay?.post {
            val text = "查看" + routeNum + "条线路"
            mSureWay?.text = text
            if ("0" == routeNum) {
                mSureWay?.setBackgroundResource(R.drawable.tour_search_cross_more_button_bg_nor)
                mSureWay?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.tour_search_color_5361D6
                    )
                )
                mSureWay?.tag = false
                if (currTab != null) {
                    SearchTraceUtil.logFilterNoResultWithTab(mSearchRequestModel, mSearchModel, mSearchURLModel, currTab)
                } else {
                    SearchTraceUtil.logFilterNoResult(mSearchRequestModel, mSearchModel, mSearchURLModel)
                }
            } else {
                mSureWay?.setTextColor(Color.WHITE)
                mSureWay?.setBackgroundResource(R.drawable.tour_search_cross_more_button_bg_sel)
                mSureWay?.tag = true
            }
        }
    }

    override fun onClick(v: View?) {
        when {
            // Reset clears both bounds, promotion, and the product-level and on-sale lists. It
            // then resets both sections, the fields and the toggles, and asks for a new count.
            v?.id == R.id.level_price_reset -> {
                mSearchRequestModel?.filtered?.minPrice = null
                mSearchRequestModel?.filtered?.maxPrice = null
                mSearchRequestModel?.filtered?.promotion = 0
                SearchRequestHelper.putFilterItems(
                    mSearchRequestModel,
                    FilterEnum.ProductLevel.type,
                    arrayListOf()
                )
                SearchRequestHelper.putFilterItems(
                    mSearchRequestModel,
                    FilterEnum.OnSale.type,
                    arrayListOf()
                )
                filterSectionView?.resetUpdate()
                priceFilterSection?.resetUpdate()
                priceFilterSection?.setSelectText()
                minPriceInput?.setText("")
                maxPriceInput?.setText("")
                promotionCheckBox?.isChecked = false
                onSaleCheckBox?.isChecked = false
                applyCheckedStyle(promotionCheckBox, promotionHighlight, false)
                applyCheckedStyle(onSaleCheckBox, onSaleHighlight, false)
                requestCount()
            }
            v?.id == R.id.level_price_view_routes -> {
                // Relies on the Boolean tag set by showRouteCount. The listener fires only when
                // the last count was not "0".
                if (v.tag as Boolean) {
                    listener?.onLevelPrice()
                }
            }
            // The CheckBox has already toggled itself before this click callback runs, so
            // isChecked holds the new state.
            v?.id == R.id.level_price_half_price_cb -> {
                val checked = promotionCheckBox?.isChecked == true
                applyCheckedStyle(promotionCheckBox, promotionHighlight, checked)
                mSearchRequestModel?.filtered?.promotion = if (checked) 1 else 0
                requestCount()
            }
            v?.id == R.id.level_price_flash_sale_cb -> {
                val checked = onSaleCheckBox?.isChecked == true
                applyCheckedStyle(onSaleCheckBox, onSaleHighlight, checked)
                // On-sale is stored as one ParameterItem with key "1" when checked, or as an empty
                // list when unchecked. Both refreshSpecialFilters and updateSummaryText read this
                // form.
                val filterList = arrayListOf<ParameterItem>()
                if (checked) {
                    filterList.add(
                        ParameterItem(
                            "1",
                            "限时特卖"
                        )
                    )
                }
                SearchRequestHelper.putFilterItems(
                    mSearchRequestModel,
                    FilterEnum.OnSale.type,
                    filterList
                )
                requestCount()
            }
        }
    }

    /**
     * Refreshes the local UI right away, then searches with a copy of the request that has
     * searchProductCount set, so the flag lands on the copy rather than the shared model. A failed
     * or null result leaves the button label unchanged.
     */
    override fun requestCount() {
        updateResetButton()
        updateSummaryText()
        SearchRequestHelper.requestSearch(mSearchRequestModel?.copy()?.apply {
            searchProductCount = true
        }, object : BaseSend.CallBackObject {
            override fun CallbackFunction(success: Boolean, resultObject: Any?) {
                if (success && resultObject != null) {
                    showRouteCount(resultObject.toString())
                }
            }
        })
    }

    /**
     * Logs a "more" click for the named filter type. A type name that FilterEnum.valueOf does not
     * know throws, and that exception is swallowed, so nothing is logged.
     */
    override fun clickMore(display: Boolean, type: String?) {
        try {
            type?.let {
                SearchTraceUtil.logMoreFunClick(
                    mSearchURLModel,
                    mSearchModel,
                    mSearchModel?.keywordAttribute,
                    FilterEnum.valueOf(type)
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Implemented by the host. It is called when the user confirms with a non-zero route count.
     */
    interface LevelPriceListener {
        fun onLevelPrice()
    }
}
