/*
 * Builds a filter panel that lets the user pick a trip length, a departure date or festival, and a
 * date range on a horizontal calendar, and writes each choice into the shared SearchRequestModel.
 * setDayAndDateFilter must be called first: it stores the models and callback, fills both sections
 * and schedules the calendar build. Every change calls requestCount, which sends a copy of the
 * request and shows the product count on the sure button. A separate price request fills the
 * calendar cells through applyCalendarPrices. The sure button calls the callback only when the
 * last count was not "0".
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.tour.R
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SearchUtils
import ctrip.base.ui.ctcalendar.v2.CtripCalendarDateDoubleSelectListener
import ctrip.base.ui.ctcalendar.v2.CtripCalendarOptions
import ctrip.base.ui.ctcalendar.v2.CtripCalendarView
import ctrip.base.ui.ctcalendar.v2.model.DayConfig
import java.util.Calendar
import java.util.TreeMap

/**
 * The three-argument constructor does not inflate the layout, so a view built only through it
 * keeps every view reference null and every ?. call on them does nothing.
 */
class DayAndDateCalendarView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, FilterListener {

    // ── 状态 ──
    private var searchUrlModel: SearchURLModel? = null
    /**
     * Stored by setDayAndDateFilter and read by the click, calendar and network handlers; the
     * request model is edited in place, and network calls only ever send copies of it.
     */
    private var searchModel: SearchModel? = null
    private var searchRequestModel: SearchRequestModel? = null
    private var travelDaysFilter: Filter? = null
    private var dateFilter: Filter? = null

    /**
     * Set at the end of the first setDayAndDateFilter call, so the section exposure logs fire only
     * on that first call.
     */
    private var initialized = false
    /**
     * Never reset, so the range-calendar exposure is logged once for the life of this view,
     * however many times the calendar is rebuilt.
     */
    private var calendarLogged = false

    // ── 回调 ──
    interface DayAndDateCalendarCallback {
        fun dayAndDateCalendarCallback()
    }

    private var callback: DayAndDateCalendarCallback? = null

    // ── 日期状态 ──
    private var startDate: String? = ""
    private var endDate: String? = ""
    private var travelDaysPosition = -1
    private var datePosition = -1
    /**
     * Reset on each setDayAndDateFilter call, so the hint toast for the first calendar tap appears
     * at most once per panel opening.
     */
    private var toastShown = false

    // ── View 引用 ──
    private var travelDaysLayout: LinearLayout? = null
    private var dateLayout: LinearLayout? = null
    private var travelDaysSectionView: FilterSectionViewV2? = null
    private var dateSectionView: FilterSectionViewV2? = null
    private var calendarView: CtripCalendarView? = null
    private var resetButton: TextView? = null
    private var sureButton: TextView? = null
    private var calendarContainer: View? = null

    constructor(context: Context) : this(context, null)

    // Only this constructor (and the one delegating to it) inflates the layout
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        View.inflate(context, R.layout.tour_search_day_and_date_layout, this)
        travelDaysLayout = findViewById(R.id.travel_days_board)
        dateLayout = findViewById(R.id.date_board)
        travelDaysSectionView = findViewById(R.id.travel_days_section)
        dateSectionView = findViewById(R.id.date_section)
        calendarView = findViewById(R.id.ctrip_calendar_view)
        resetButton = findViewById(R.id.home_search_day_and_date_reset)
        sureButton = findViewById(R.id.home_search_day_and_date_sure)
        resetButton?.setOnClickListener(this)
        sureButton?.setOnClickListener(this)
        calendarContainer = findViewById(R.id.cl_calendar_all)
    }

    // ══════════════════════════════════════
    //  初始化
    // ══════════════════════════════════════

    /**
     * 初始化天数日期浮层
     */
    fun setDayAndDateFilter(
        searchUrlModel: SearchURLModel?,
        searchModel: SearchModel?,
        searchRequestModel: SearchRequestModel?,
        filtered: Filtered?,
        priceText: String?,
        callback: DayAndDateCalendarCallback?
    ) {
        this.searchModel = searchModel
        this.searchRequestModel = searchRequestModel
        this.searchUrlModel = searchUrlModel
        this.callback = callback
        // Must be reset before the delayed setupCalendar runs, so the new calendar shows its hint
        // again.
        this.toastShown = false

        // ── 天数区域 ──
        travelDaysFilter = searchModel?.optimalFilters?.get(FilterEnum.TravelDays.type)
        // The index is passed as the preselected position, and the travelDaysPosition field keeps
        // it.
        travelDaysPosition = FilterHighlighter.findBestIndex(travelDaysFilter, filtered)
        val hasTravelDays = travelDaysSectionView?.setData(
            FilterEnum.TravelDays,
            travelDaysFilter?.items,
            searchRequestModel,
            travelDaysPosition
        ) {
            // Choosing a trip length refreshes the count and reloads calendar prices, because
            // prices are requested with the current filters.
            requestCount()
            loadMinPrices(true)
            SearchTraceUtil.logFilterModClick(this.searchUrlModel, FilterEnum.TravelDays)
        }
        // A null result, meaning the section view is missing, still counts as visible; only an
        // explicit false hides the area.
        travelDaysLayout?.visibility = if (hasTravelDays != false) {
            if (!initialized) {
                SearchTraceUtil.logMoreFunExpo(
                    searchUrlModel,
                    searchModel,
                    searchModel?.keywordAttribute ?: null,
                    FilterEnum.TravelDays
                )
                SearchTraceUtil.logFilterModExpo(searchUrlModel, FilterEnum.TravelDays)
            }
            View.VISIBLE
        } else View.GONE

        // ── 日期区域 ──
        val festivalFilter =
            searchModel?.optimalFilters?.get(FilterEnum.MinPriceCalendarFestival.type)
        val hasDates: Boolean?
        if (festivalFilter != null) {
            dateFilter = festivalFilter
            datePosition = FilterHighlighter.findBestIndex(dateFilter, filtered)
            hasDates = dateSectionView?.setData(
                FilterEnum.MinPriceCalendarFestival,
                dateFilter?.items, searchRequestModel,
                datePosition
            ) {
                requestCount()
                // Delayed so the calendar is rebuilt after the section has updated the request.
                // setupCalendar(false, …) then re-reads beginDate and endDate from it and
                // preselects them.
                postDelayed({
                    setupCalendar(false, true)
                }, 10)
            }
            val beginDate = searchRequestModel?.filtered?.beginDate
            // Marks the festival item that matches the begin date already in the request.
            dateSectionView?.setFestivalSelectItem(beginDate)
            dateLayout?.visibility =
                if (hasDates != false) View.VISIBLE else View.GONE
        } else {
            dateFilter = searchModel?.optimalFilters?.get(FilterEnum.DepartureDate.type)
            datePosition = FilterHighlighter.findBestIndex(dateFilter, filtered)
            hasDates = dateSectionView?.setData(
                FilterEnum.DepartureDate,
                dateFilter?.items, searchRequestModel,
                datePosition
            ) {
                requestCount()
                SearchTraceUtil.logFilterModClick(this.searchUrlModel, FilterEnum.DepartureDate)
            }
            // Unlike the festival branch, this branch logs exposure the first time it is shown.
            dateLayout?.visibility = if (hasDates != false) {
                if (!initialized) {
                    SearchTraceUtil.logMoreFunExpo(
                        searchUrlModel,
                        searchModel,
                        searchModel?.keywordAttribute ?: null,
                        FilterEnum.DepartureDate
                    )
                    SearchTraceUtil.logFilterModExpo(searchUrlModel, FilterEnum.DepartureDate)
                }
                View.VISIBLE
            } else View.GONE
        }

        showPriceText(priceText)
        updateResetButton()
        initialized = true
        // Posted with a short delay so the calendar options are built after this call returns and
        // after the views are laid out.
        postDelayed({
            setupCalendar(false, true)
        }, 10)
        SearchTraceUtil.logFilterEntClickNoTab(this.searchUrlModel, "天数/出发日期")
    }

    /**
     * 初始化日历
     */
    private fun setupCalendar(isInit: Boolean, isAutoUpdate: Boolean) {
        // The range ends on the last day of the month three months ahead. On 15 March, adding four
        // months gives 15 July, setting day 1 gives 1 July, and subtracting one day gives 30 June.
        val currentCal = Calendar.getInstance()
        val endCal = currentCal.clone() as Calendar
        endCal.add(Calendar.MONTH, 4)
        endCal.set(Calendar.DAY_OF_MONTH, 1)
        endCal.add(Calendar.DATE, -1)

        val options = CtripCalendarOptions.Builder()
            .setStartCalendar(currentCal)
            .setEndCalendar(endCal)
            .setInland(true)
            .setShowVacationIcon(true)
            .setShowToday(true)
            .setIsFourLines(false)
            .setReverse(false)
            .setCurrentCalendar(Calendar.getInstance())
            .setCalendarStyle(CtripCalendarOptions.CalendarStyle.HORIZONTAL)
            .setDateSelectType(CtripCalendarOptions.DateSelectType.DOUBLE)
            .setMonthDisplayType(CtripCalendarOptions.MonthDisPlayType.HORIZONTAL_SCROLL)
            .setDateDoubleSelectListener(object : CtripCalendarDateDoubleSelectListener {
                override fun onDateDoubleLeftSelected(calendarStart: Calendar?) {
                    if (!toastShown) {
                        // The toast is shown once per setDayAndDateFilter call.
                        CommonUtil.showToast("${SearchUtils.formatSlashDate(calendarStart)}出发，您可以再选择一个最晚出发日期")
                        toastShown = true
                    }
                    startDate = SearchUtils.formatDashDate(calendarStart)
                    if (startDate.isNullOrBlank().not()) {
                        // Begin and end are both set to the first tapped day, so a single-day
                        // range is searched until a second day is chosen.
                        SearchRequestHelper.setBeginDate2(searchRequestModel, startDate)
                        SearchRequestHelper.setEndDate2(searchRequestModel, startDate)
                        dateSectionView?.setSelectText()
                        dateSectionView?.setFestivalSelectItem(startDate)
                    }
                    requestCount()
                    SearchTraceUtil.logFilterModClick(
                        searchUrlModel,
                        FilterEnum.DepartDateRange
                    )
                }

                override fun onDateDoubleRightSelected(calendarEnd: Calendar?) {
                    // Only the end date changes here. The begin date stays as set by the left
                    // selection.
                    endDate = SearchUtils.formatDashDate(calendarEnd)
                    SearchRequestHelper.setEndDate2(searchRequestModel, endDate)
                    dateSectionView?.setSelectText()
                    requestCount()
                    SearchTraceUtil.logFilterModClick(
                        searchUrlModel,
                        FilterEnum.DepartDateRange
                    )
                }
            })

        // isInit is true only on reset, so the rebuilt calendar shows no preselected range.
        if (!isInit) {
            val beginDate = searchRequestModel?.filtered?.beginDate
            if (!beginDate.isNullOrBlank()) {
                options.setSelectCalendarStart(SearchUtils.parseDate(beginDate))
            }
            val endDate = searchRequestModel?.filtered?.endDate
            if (!endDate.isNullOrBlank()) {
                options.setSelectCalendarEnd(SearchUtils.parseDate(endDate))
            }
        }
        calendarView?.setOptions(options.build())
        calendarView?.visibility = View.VISIBLE
        calendarContainer?.visibility = View.VISIBLE
        // Reset passes false, so it rebuilds the calendar without requesting prices again.
        loadMinPrices(isAutoUpdate)
        if (!calendarLogged) {
            SearchTraceUtil.logFilterModExpo(searchUrlModel, FilterEnum.DepartDateRange)
            calendarLogged = true
        }
    }

    /**
     * 请求日历上天数区域的金额
     */
    private fun loadMinPrices(isAutoUpdate: Boolean) {
        // Works on a copy so the source and returnType changes never reach the shared request used
        // for counts. With no request model it returns early.
        if (!isAutoUpdate) return
        val copy = searchRequestModel?.copy() ?: return
        copy.client?.source = "MinPriceCalendar"
        copy.returnType?.run {
            type = "product"
            // Appends to existing filters: "A" becomes "A,MinPriceCalendar", and a null or blank
            // value becomes "MinPriceCalendar".
            filters = filters.isNullOrBlank().let { isBlank ->
                if (isBlank) "MinPriceCalendar" else "$filters,MinPriceCalendar"
            }
        }
        SearchRequestHelper.requestSearch(copy, object : BaseSend.CallBackObject {
            override fun CallbackFunction(isSuccess: Boolean, obj: Any?) {
                if (isSuccess && obj != null) applyCalendarPrices(obj as? SearchModel)
            }
        })
    }

    /**
     * 请求日历上天数区域的指定MinPriceCalendar相关金额
     */
    fun requestMinPriceCalendarAll(mSearchRequestModel: SearchRequestModel) {
        // Uses the caller's request rather than the stored one and asks for the three calendar
        // price filters at once. The prices still go through applyCalendarPrices, which reads only
        // the MinPriceCalendar filter.
        val copy = mSearchRequestModel.copy() ?: return
        copy.client?.source = "MinPriceCalendar"
        copy.returnType?.run {
            type = "product"
            filters = if (filters.isNullOrBlank()) "MinPriceCalendar,MinPriceCalendarGroup,MinPriceCalendarFestival" else "$filters,MinPriceCalendar,MinPriceCalendarGroup,MinPriceCalendarFestival"
        }
        SearchRequestHelper.requestSearch(copy, object : BaseSend.CallBackObject {
            override fun CallbackFunction(isSuccess: Boolean, obj: Any?) {
                if (isSuccess && obj != null) applyCalendarPrices(obj as? SearchModel)
            }
        })
    }

    /**
     * Turns the MinPriceCalendar filter items into per-key DayConfig entries: each key is the
     * item's type, and each cell shows the item's value as its price.
     */
    private fun applyCalendarPrices(model: SearchModel?) {
        val items: List<Item>? =
            model?.optimalFilters?.get(FilterEnum.MinPriceCalendar.type)?.items

        val configMap = TreeMap<String?, DayConfig?>()
        // With no items the calendar is not refreshed, so the cells keep whatever prices they
        // showed before.
        if (items.isNullOrEmpty().not()) {
            try {
                // Declared outside the loop, so an item with a blank type reuses the previous
                // item's key. For items (type "x", value "100") then (type "", value "90"), the
                // "x" entry ends up with "90". A leading item with a blank type is skipped.
                var key: String? = ""
                for (item in items!!) {
                    if (item.type.isNullOrBlank().not()) key = "" + item.type
                    if (key.isNullOrBlank()) continue
                    val config = DayConfig()
                    config.setDisable(false)
                    val value = item.value
                    // A non-blank value, including "0", is shown as it is. A null or blank value
                    // gives an empty price label.
                    val display = if (value.isNullOrBlank()
                            .not() || "0" == value
                    ) "" + item.value + "" else ""
                    config.setPrice(display)
                    config.setPriceColor(Color.parseColor("#FF7700"))
                    configMap[key] = config
                }
                // Any exception while building or applying the map is printed and swallowed, so
                // the calendar keeps its earlier prices.
                calendarView?.refreshConfigs(configMap, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showPriceText(priceText: String?) {
        // Posted to the button's message queue, so the update runs on the UI thread after the
        // current work.
        sureButton?.post {
            // A null priceText is shown as the text "null" and takes the enabled branch.
            sureButton?.setText("$priceText")
            if ("0" == priceText) {
                sureButton?.setBackgroundResource(R.drawable.tour_search_filter_select_bg_grey)
                sureButton?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.c_95989f
                    )
                )
                // The tag records whether the sure button is enabled. onClick reads it and fires
                // the callback only when it is true.
                sureButton?.tag = false
                SearchTraceUtil.logFilterNoResult(
                    searchRequestModel, searchModel, searchUrlModel
                )
            } else {
                sureButton?.setBackgroundResource(R.drawable.tour_search_filter_select_bg)
                sureButton?.setTextColor(Color.WHITE)
                sureButton?.tag = true
            }
        }
    }

    private fun updateResetButton() {
        // A null request or filtered object counts as not reset.
        val isReset = searchRequestModel?.filtered?.dayAndDateIsReset(true) == true
        SearchTextStyleUtil.setTabTextStyle(resetButton, isReset)
    }

    // ══════════════════════════════════════
    //  点击事件
    // ══════════════════════════════════════

    override fun onClick(v: View?) {
        if (v?.id == R.id.home_search_day_and_date_reset) {
            // Clears the date range and empties both the departure-date and travel-days filter
            // lists before the sections redraw, so they show no selection.
            SearchRequestHelper.setBeginDate2(searchRequestModel, null)
            SearchRequestHelper.setEndDate2(searchRequestModel, null)
            SearchRequestHelper.putFilterItems(
                searchRequestModel,
                FilterEnum.DepartureDate.type,
                ArrayList()
            )
            SearchRequestHelper.putFilterItems(
                searchRequestModel,
                FilterEnum.TravelDays.type,
                ArrayList()
            )
            travelDaysSectionView?.resetUpdate()
            travelDaysSectionView?.setSelectText()
            dateSectionView?.resetUpdate()
            dateSectionView?.setSelectText()
            // -1 clears the remembered single-choice position, so the next tap counts as a new
            // selection.
            dateSectionView?.setSingleChoiceLastSelectPosition(-1)
            // Rebuilds the calendar with no preselected range and no price reload, then refreshes
            // the count.
            setupCalendar(true, false)
            requestCount()
        } else if (v?.id == R.id.home_search_day_and_date_sure) {
            // A tag of false, set when the count was "0", makes the tap do nothing.
            if (v.tag == true) callback?.dayAndDateCalendarCallback()
        }
    }

    // ══════════════════════════════════════
    //  网络
    // ══════════════════════════════════════

    override fun requestCount() {
        // Refreshes the reset button style first, because every caller has just changed the
        // filters.
        updateResetButton()
        val copy = searchRequestModel?.copy()
        copy?.searchProductCount = true
        SearchRequestHelper.requestSearch(copy, object : BaseSend.CallBackObject {
            override fun CallbackFunction(isSuccess: Boolean, obj: Any?) {
                // The result's toString() becomes the button text. A "0" result disables the sure
                // button through showPriceText.
                if (isSuccess && obj != null) showPriceText(obj.toString())
            }
        })
    }

    /**
     * Part of FilterListener; this panel has nothing to do on it.
     */
    override fun clickMore(display: Boolean, type: String?) {}
}
