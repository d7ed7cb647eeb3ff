/*
 * Implements a search-filter panel that lets the user pick trip lengths, festival or month
 * departure options and a departure date range, then packs the picks into one filter string.
 * refreshAdvanceSearchPanelView is the entry point: it reads the current picks from the
 * SearchRequestModel, rebuilds the fifteen trip-length cells, loads or reuses the departure
 * options, and rebuilds the calendar. Click handlers on cells and calendar callbacks change shared
 * state (travelDayModels, departureDateItems, selectedDepartureDates, beginDate, endDate), refresh
 * the summary texts and the clear button. The confirm button hands the packed string to
 * FilterListener.onFilterChanged.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.tour.R
import ctrip.android.tour.business.advancedSearch.AdvancedSearchCalendarResponseModel
import ctrip.android.tour.business.advancedSearch.FestivalAndMonth
import ctrip.android.tour.business.config.RequestUrlsEnum
import ctrip.android.tour.business.sender.TourHttpCallBack
import ctrip.android.tour.business.sender.TourHttpFailure
import ctrip.android.tour.business.sender.TourSenderModuleCode
import ctrip.android.tour.business.sender.TourServerSenderManager
import ctrip.android.tour.business.traveldate.VacationHomeTravelDateModel
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SearchUtils
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.JsonHelper
import ctrip.base.ui.ctcalendar.v2.CtripCalendarDateDoubleSelectListener
import ctrip.base.ui.ctcalendar.v2.CtripCalendarOptions
import ctrip.base.ui.ctcalendar.v2.CtripCalendarView

import java.util.ArrayList
import java.util.Calendar

class AdvancedSearchPanelView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Callbacks to the host: onFilterChanged gets the packed filter string built by applyFilter;
     * onSelectionUpdated runs at the end of every departure-option render, including one finishing
     * after the async request.
     */
    interface FilterListener {
        fun onFilterChanged(filter: String)
        fun onSelectionUpdated()
    }

    private var searchRequestModel: SearchRequestModel? = null
    private var searchUrlModel: SearchURLModel? = null
    private var beginDate: String? = null
    private var endDate: String? = null
    /**
     * Set by exposeAdvancedSearchPanelView so the exposure event is logged at most once per
     * instance.
     */
    private var hasExposed: Boolean = false
    private var isShown: Boolean = false

    /**
     * Stays null until refreshAdvanceSearchPanelView stores one; applyFilter and
     * renderDepartureDateItems then skip the callback.
     */
    private var filterListener: FilterListener? = null
    private var clearButton: TextView? = null
    private var travelDaysText: TextView? = null
    private var travelDaysGroup: LinearLayout? = null
    private var departureDateLayout: LinearLayout? = null
    private var departureDateText: TextView? = null
    private var departureDateItemsGroup: LinearLayout? = null
    private var calendarView: CtripCalendarView? = null

    /**
     * Fifteen models rebuilt on each refresh; index i holds day count i + 1, which the click
     * handlers rely on when mapping a model to its child view.
     */
    private var travelDayModels: ArrayList<VacationHomeTravelDateModel> = ArrayList()
    /**
     * Departure options from the server, kept across refreshes so the request is only sent while
     * this list is empty.
     */
    private var departureDateItems: ArrayList<FestivalAndMonth> = ArrayList()
    /**
     * Selected option values from both the DepartureDate and Month filters, mixed in one list; its
     * order sets the order of the departure summary text.
     */
    private var selectedDepartureDates: ArrayList<String> = ArrayList()
    /**
     * Read by onClick so a clear press does nothing when updateClearButtonState found no
     * selection.
     */
    private var clearEnabled: Boolean = true
    /**
     * Never reset to true, so the hint after picking the first calendar date shows once per panel
     * instance.
     */
    private var showFirstSelectToast: Boolean = true

    constructor(context: Context) : this(context, null)

    // Only this constructor inflates the panel; the three-argument one does not.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        // Both sections inflate the same inner layout, so tv_title, tv_content and
        // advance_search_group are looked up inside each section layout rather than on the whole
        // panel.
        inflate(context, R.layout.search_cell_advance_search_panel_view, this)
        clearButton = findViewById<View>(R.id.left_button) as? TextView
        clearButton?.setOnClickListener(this)
        val confirmButton = findViewById<View>(R.id.right_button) as? TextView
        confirmButton?.setOnClickListener(this)

        val travelDaysLayout = findViewById<View>(R.id.travel_days_layout) as? LinearLayout
        val travelDaysTitle = travelDaysLayout?.findViewById<View>(R.id.tv_title) as? TextView
        travelDaysTitle?.text = "行程天数"
        travelDaysTitle?.paint?.isFakeBoldText = true
        travelDaysText = travelDaysLayout?.findViewById<TextView>(R.id.tv_content)
        travelDaysGroup = travelDaysLayout?.findViewById<LinearLayout>(R.id.advance_search_group)

        departureDateLayout = findViewById(R.id.departure_date_layout) as LinearLayout?
        val departureDateTitle = departureDateLayout?.findViewById<View>(R.id.tv_title) as? TextView
        departureDateTitle?.text = "出发日期"
        departureDateTitle?.paint?.isFakeBoldText = true
        departureDateText = departureDateLayout?.findViewById<TextView>(R.id.tv_content)
        departureDateItemsGroup = departureDateLayout?.findViewById<LinearLayout>(R.id.advance_search_group)
        // Kept hidden until renderDepartureDateItems has at least one option to show.
        departureDateItemsGroup?.visibility = View.GONE

        calendarView = findViewById(R.id.calendar_view) as CtripCalendarView?
    }

    /**
     * Call order matters: the travel-day and date state must be loaded before the departure
     * options are rendered and before the delayed calendar setup reads beginDate and endDate.
     * Option rendering may finish later, after the network reply.
     */
    fun refreshAdvanceSearchPanelView(isShown1: Boolean, searchRequestModel1: SearchRequestModel?,
                                      searchUrlModel1: SearchURLModel?, filterListener1: FilterListener?) {
        // Hiding an already shown panel only records the new state
        if (!isShown1 && this.isShown) {
            this.isShown = isShown1
            return
        }
        // Any other call, including a repeated hide, replaces the models and listener and rebuilds
        // everything.
        this.isShown = isShown1
        this.searchRequestModel = searchRequestModel1
        this.searchUrlModel = searchUrlModel1
        this.filterListener = filterListener1

        updateTravelDays()
        loadSelectedDates()
        fetchDepartureDateItems()
        // The calendar is built 50 ms later on the view's message queue, after the state loaded
        // above is in place.
        postDelayed({ setupCalendar() }, 50L)
        // Runs before an async option reply arrives; it only needs the already loaded
        // selectedDepartureDates and the date range.
        updateClearButtonState()
    }

    private fun updateTravelDays() {
        // Selected trip lengths come as filter items whose keys are the day numbers as strings,
        // matched below against i.toString().
        val filterItems = searchRequestModel?.filtered?.optimalFiltered?.get(FilterEnum.TravelDays.type)
        val selectedKeys = ArrayList<String>()

        if (filterItems != null && filterItems.isNotEmpty()) {
            for (item in filterItems) {
                selectedKeys.add(item.key)
            }
        }

        travelDayModels.clear()
        // Day 15 stands for fifteen days or more and gets its own label below.
        for (i in 1..15) {
            travelDayModels.add(VacationHomeTravelDateModel(i, "", selectedKeys.contains(i.toString())))
        }

        travelDaysGroup?.removeAllViews()
        val screenWidth = CommonUtil.getScreenWidth(context)
        // Four cells fit per row after 72 dp of padding; for example a 1080 px screen at density 3
        // gives (1080 - 216) / 4 = 216 px wide and 216 * 44 / 75 = 126 px high after integer
        // division.
        val itemWidth = (screenWidth - CommonUtil.dp2px(context, 72f)) / 4
        val itemHeight = itemWidth * 44 / 75
        val margin = CommonUtil.dp2px(context, 8f)

        // One LayoutParams object is shared by every cell added in the loop below.
        val layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        layoutParams.setMargins(0, 0, margin, 0)

        for (model in travelDayModels) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.search_item_filter_v5, null)
            val itemText = itemView.findViewById(R.id.filter_name) as TextView
            if (model.num < 15) {
                itemText.text = model.num.toString() + "日"
            } else {
                itemText.text = "15日及以上"
            }
            itemText.maxLines = 2
            val percentText = itemView.findViewById(R.id.filter_percent) as TextView
            percentText.visibility = View.GONE
            setItemSelected(itemView, model.selected)
            itemView.setOnClickListener {
                model.selected = !model.selected
                // Children are added in day order, so child num - 1 is this model's own cell.
                val selectedItem = travelDaysGroup?.getChildAt(model.num - 1)
                setItemSelected(selectedItem, model.selected)
                travelDaysText?.text = getSelectedTravelDaysText()
                updateClearButtonState()
                SearchTraceUtil.logFilterModEvent(searchUrlModel, "u", true)
            }
            travelDaysGroup?.addView(itemView, layoutParams)
        }

        travelDaysText?.text = getSelectedTravelDaysText()
    }

    /**
     * Accepts a null view, in which case every styling call is skipped; the highlight marker view
     * is shown only while selected.
     */
    private fun setItemSelected(itemView: View?, selected: Boolean) {
        val titleText = itemView?.findViewById<View>(R.id.filter_name) as? TextView
        val lightView = itemView?.findViewById<View>(R.id.tv_light_selected)
        if (selected) {
            itemView?.setBackgroundResource(R.drawable.search_bg_corner_4_area_d0e0ff)
            titleText?.setTextColor(ContextCompat.getColor(context, R.color.primaryBaseColor))
            lightView?.visibility = View.VISIBLE
        } else {
            itemView?.setBackgroundResource(R.drawable.search_bg_corner_4_area_f3f6f9)
            titleText?.setTextColor(Color.parseColor("#333333"))
            lightView?.visibility = View.GONE
        }
    }

    private fun setupCalendar() {
        val startCalendar = Calendar.getInstance()
        // Last day of the month twelve months from now
        val endCalendar = startCalendar.clone() as Calendar
        // Example: from the 15th of March, adding 13 months gives the 15th of April next year,
        // setting day 1 gives the 1st of April, and stepping back one day gives the 31st of March.
        endCalendar.add(Calendar.MONTH, 13)
        endCalendar.set(Calendar.DATE, 1)
        endCalendar.add(Calendar.DATE, -1)

        // Two-date selection: the left callback receives the first tap, the right callback the
        // second.
        val optionsBuilder = CtripCalendarOptions.Builder()
            .setStartCalendar(startCalendar)
            .setEndCalendar(endCalendar)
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
                override fun onDateDoubleLeftSelected(calendar1: Calendar?) {
                    if (showFirstSelectToast) {
                        ctrip.android.basebusiness.utils.CommonUtil.showToast(SearchUtils.formatSlashDate(calendar1) + "出发，您可以再选择一个最晚出发日期")
                        showFirstSelectToast = false
                    }
                    // A new first date clears any end date, so the summary shows a single date
                    // until a second date is picked.
                    beginDate = SearchUtils.formatDashDate(calendar1)
                    endDate = ""
                    val dateText = getSelectedDepartureDateText()
                    departureDateText?.text = dateText
                    updateClearButtonState()
                    SearchTraceUtil.logFilterModEvent(searchUrlModel, "dpdarea", true)
                }

                override fun onDateDoubleRightSelected(calendar1: Calendar?) {
                    val dateText2 = SearchUtils.formatDashDate(calendar1)
                    // Picking the same day twice leaves endDate empty, so the range collapses to
                    // one date.
                    if (beginDate != dateText2) {
                        endDate = dateText2
                        val dateText = getSelectedDepartureDateText()
                        departureDateText?.text = dateText
                    }
                    updateClearButtonState()
                    SearchTraceUtil.logFilterModEvent(searchUrlModel, "dpdarea", true)
                }
            })

        // Preselects only dates that are present, so a cleared range leaves the calendar without
        // selection.
        if (!beginDate.isNullOrBlank()) {
            optionsBuilder.setSelectCalendarStart(SearchUtils.parseDate(beginDate))
        }
        if (!endDate.isNullOrBlank()) {
            optionsBuilder.setSelectCalendarEnd(SearchUtils.parseDate(endDate))
        }

        calendarView?.setOptions(optionsBuilder.build())
    }

    /**
     * Rebuilds selectedDepartureDates from the request filters; date keys come before month keys,
     * and duplicates are kept.
     */
    private fun loadSelectedDates() {
        val dateItems = searchRequestModel?.filtered?.optimalFiltered?.get(FilterEnum.DepartureDate.type)
        val monthItems = searchRequestModel?.filtered?.optimalFiltered?.get(FilterEnum.Month.type)

        selectedDepartureDates.clear()

        if (dateItems != null && dateItems.isNotEmpty()) {
            for (item in dateItems) {
                selectedDepartureDates.add(item.key)
            }
        }

        if (monthItems != null && monthItems.isNotEmpty()) {
            for (item in monthItems) {
                selectedDepartureDates.add(item.key)
            }
        }

        beginDate = searchRequestModel?.filtered?.beginDate
        endDate = searchRequestModel?.filtered?.endDate
    }

    private fun fetchDepartureDateItems() {
        // An empty result, from a failure or an empty reply, leaves the list empty, so the next
        // refresh requests it again.
        if (departureDateItems.isEmpty()) {
            TourServerSenderManager.asyncPostWithTimeout(TourSenderModuleCode.TOUR_NATIVE_SEARCH,
                RequestUrlsEnum.AdvancedSearchCalendar, "", object : TourHttpCallBack() {
                // On failure the group is still rendered, which hides it and notifies the
                // listener.
                override fun onFailure(tourHttpFailure: TourHttpFailure?) {
                    departureDateItems.clear()
                    renderDepartureDateItems()
                }

                override fun onResponse(response: String?) {
                    departureDateItems.clear()
                    // A reply that fails to parse or has no items behaves like a failure and
                    // renders an empty group.
                    val responseModel = JsonHelper.parseObject(response, AdvancedSearchCalendarResponseModel::class.java) as AdvancedSearchCalendarResponseModel?
                    val items = responseModel?.items
                    if (items != null && items.isNotEmpty()) {
                        for (item in items) {
                            departureDateItems.add(item)
                        }
                    }
                    renderDepartureDateItems()
                }
            })
        } else {
            renderDepartureDateItems()
        }
    }

    private fun renderDepartureDateItems() {
        departureDateItemsGroup?.removeAllViews()

        if (departureDateItems.isNotEmpty()) {
            // With options shown, the calendar loses its margins; without options its layout is
            // left as it is.
            val calendarParams = calendarView?.layoutParams as? LinearLayout.LayoutParams
            calendarParams?.setMargins(0, 0, 0, 0)
            calendarView?.layoutParams = calendarParams

            val screenWidth = CommonUtil.getScreenWidth(context)
            val itemWidth = (screenWidth - CommonUtil.dp2px(context, 72f)) / 4
            val itemHeight = itemWidth * 44 / 75
            val margin = CommonUtil.dp2px(context, 8f)

            val layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
            layoutParams.setMargins(0, 0, margin, 0)

            for (i in departureDateItems.indices) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.search_item_filter_v5, null)
                val itemText = itemView.findViewById(R.id.filter_name) as TextView
                val percentText = itemView.findViewById(R.id.filter_percent) as TextView
                percentText.visibility = View.GONE
                itemText.text = departureDateItems[i].text
                itemText.maxLines = 2

                // Highlight state is recomputed from selectedDepartureDates on each render, so a
                // cached item takes the selection of the current request.
                departureDateItems[i].isShowLight = if (selectedDepartureDates.contains(departureDateItems[i].value)) 1 else 0
                setItemSelected(itemView, departureDateItems[i].isShowLight == 1)

                // A copy of the index for the click handler, which also uses it as the child
                // position in departureDateItemsGroup.
                val index = i
                itemView.setOnClickListener {
                    // isShowLight toggles between 0 and 1
                    departureDateItems[index].isShowLight = (departureDateItems[index].isShowLight + 1) % 2
                    val item = departureDateItemsGroup?.getChildAt(index)
                    setItemSelected(item, departureDateItems[index].isShowLight == 1)
                    if (departureDateItems[index].isShowLight == 1) {
                        // A null value is stored as an empty string; removal uses the raw value.
                        selectedDepartureDates.add(departureDateItems[index].value ?: "")
                    } else {
                        selectedDepartureDates.remove(departureDateItems[index].value)
                    }
                    val dateText = getSelectedDepartureDateText()
                    departureDateText?.text = dateText
                    updateClearButtonState()
                    // Logs a month or a departure-date event according to the option's filter
                    // type; other types are not logged.
                    if (departureDateItems[index].filterItem == FilterEnum.Month.type) {
                        SearchTraceUtil.logFilterModEvent(searchUrlModel, "mo", true)
                    } else if (departureDateItems[index].filterItem == FilterEnum.DepartureDate.type) {
                        SearchTraceUtil.logFilterModEvent(searchUrlModel, "dd", true)
                    }
                }
                departureDateItemsGroup?.addView(itemView, layoutParams)
            }
            departureDateItemsGroup?.visibility = View.VISIBLE
        } else {
            departureDateItemsGroup?.visibility = View.GONE
        }

        // The summary is refreshed even when no options exist, so a stored date range still shows.
        departureDateText?.text = getSelectedDepartureDateText()
        filterListener?.onSelectionUpdated()
    }

    /**
     * The clear button is active when a date range, a departure option or any trip length is
     * selected, and inactive only when none of these is.
     */
    private fun updateClearButtonState() {
        if (beginDate.isNullOrBlank() && endDate.isNullOrBlank()) {
            if (selectedDepartureDates.isNotEmpty()) {
                clearEnabled = true
                SearchTextStyleUtil.setTabTextStyle(clearButton, true)
                return
            }
            for (i in travelDayModels.indices) {
                if (travelDayModels[i].selected) {
                    clearEnabled = true
                    SearchTextStyleUtil.setTabTextStyle(clearButton, true)
                    return
                }
            }
            clearEnabled = false
            SearchTextStyleUtil.setTabTextStyle(clearButton, false)
        } else {
            clearEnabled = true
            SearchTextStyleUtil.setTabTextStyle(clearButton, true)
        }
    }

    override fun onClick(v: View?) {
        // Clear is ignored while clearEnabled is false; confirm always builds and sends the
        // filter.
        if (v != null && v.id == R.id.left_button) {
            if (clearEnabled) {
                clearSelection()
            }
        } else if (v != null && v.id == R.id.right_button) {
            applyFilter()
        }
    }

    private fun clearSelection() {
        // Empty strings count as unset for every isNullOrBlank check in this class.
        beginDate = ""
        endDate = ""

        for (i in travelDayModels.indices) {
            if (travelDayModels[i].selected) {
                travelDayModels[i].selected = false
                val item = travelDaysGroup?.getChildAt(i)
                setItemSelected(item, false)
            }
        }
        travelDaysText?.text = getSelectedTravelDaysText()

        for (i in departureDateItems.indices) {
            if (departureDateItems[i].isShowLight == 1) {
                departureDateItems[i].isShowLight = 0
                val item = departureDateItemsGroup?.getChildAt(i)
                setItemSelected(item, false)
            }
        }

        selectedDepartureDates.clear()
        departureDateText?.text = getSelectedDepartureDateText()
        // Rebuilding the calendar with empty dates removes its visible selection.
        setupCalendar()
        SearchTextStyleUtil.setTabTextStyle(clearButton, false)
    }

    private fun applyFilter() {
        val filterBuilder = StringBuilder()
        // When only one bound is set it is used for both BeginDate and EndDate, so a single picked
        // day becomes a one-day range; dashes are removed from the date text.
        if (!beginDate.isNullOrBlank()) {
            filterBuilder.append((FilterEnum.BeginDate.shortType + (beginDate ?: "").replace("-", "")))
        } else if (!endDate.isNullOrBlank()) {
            filterBuilder.append(FilterEnum.BeginDate.shortType + (endDate ?: "").replace("-", ""))
        }
        if (!endDate.isNullOrBlank()) {
            filterBuilder.append((FilterEnum.EndDate.shortType + (endDate ?: "").replace("-", "")))
        } else if (!beginDate.isNullOrBlank()) {
            filterBuilder.append(FilterEnum.EndDate.shortType + (beginDate ?: "").replace("-", ""))
        }

        // Highlighted options are added in list order, each prefixed by the short type of its
        // filter; other filter types are left out.
        for (i in departureDateItems.indices) {
            if (departureDateItems[i].isShowLight == 1) {
                if (departureDateItems[i].filterItem == FilterEnum.DepartureDate.type) {
                    filterBuilder.append((FilterEnum.DepartureDate.shortType + departureDateItems[i].value))
                } else if (departureDateItems[i].filterItem == FilterEnum.Month.type) {
                    filterBuilder.append((FilterEnum.Month.shortType + departureDateItems[i].value))
                }
            }
        }

        // Trip lengths follow in ascending order; for example days 3 and 15 selected add "u3u15".
        for (j in travelDayModels.indices) {
            if (travelDayModels[j].selected) {
                filterBuilder.append("u" + travelDayModels[j].num)
            }
        }

        if (filterListener != null) {
            filterListener!!.onFilterChanged(filterBuilder.toString())
        }
    }

    /**
     * Joins the selected trip lengths with the list separator; the final deleteCharAt drops the
     * trailing separator, and no selection gives an empty string.
     */
    fun getSelectedTravelDaysText(): String {
        val selectedTextBuilder = StringBuilder()
        for (i in travelDayModels.indices) {
            if (travelDayModels[i].selected) {
                if (travelDayModels[i].num < 15) {
                    selectedTextBuilder.append(travelDayModels[i].num.toString() + "日、")
                } else {
                    selectedTextBuilder.append("15日及以上、")
                }
            }
        }
        if (!selectedTextBuilder.isBlank()) {
            selectedTextBuilder.deleteCharAt(selectedTextBuilder.length - 1)
        }
        return selectedTextBuilder.toString()
    }

    fun getSelectedDepartureDateText(showInPanelView: Boolean = true): String {
        val selectedTextBuilder = StringBuilder()

        // Loops over selected values first, so the text follows selection order; an option whose
        // value occurs twice in the list is printed twice.
        for (dateValue in selectedDepartureDates) {
            for (festivalAndMonth in departureDateItems) {
                if (festivalAndMonth.value == dateValue) {
                    selectedTextBuilder.append(festivalAndMonth.text + "、")
                }
            }
        }

        // A range is printed only when both ends are set and differ; otherwise whichever single
        // date is set is printed. showInPanelView picks formatSlashDate for the panel and
        // formatMonthDay otherwise.
        if (!beginDate.isNullOrBlank() && !endDate.isNullOrBlank() && beginDate != endDate) {
            if (showInPanelView) {
                selectedTextBuilder.append(SearchUtils.formatSlashDate(SearchUtils.parseDate(beginDate ?: "")) + "~")
                selectedTextBuilder.append(SearchUtils.formatSlashDate(SearchUtils.parseDate(endDate ?: "")) + "、")
            } else {
                selectedTextBuilder.append(SearchUtils.formatMonthDay(SearchUtils.parseDate(beginDate ?: "")) + "~")
                selectedTextBuilder.append(SearchUtils.formatMonthDay(SearchUtils.parseDate(endDate ?: "")) + "、")
            }
        } else if (!beginDate.isNullOrBlank()) {
            if (showInPanelView) {
                selectedTextBuilder.append(SearchUtils.formatSlashDate(SearchUtils.parseDate(beginDate ?: "")) + "、")
            } else {
                selectedTextBuilder.append(SearchUtils.formatMonthDay(SearchUtils.parseDate(beginDate ?: "")) + "、")
            }
        } else if (!endDate.isNullOrBlank()) {
            if (showInPanelView) {
                selectedTextBuilder.append(SearchUtils.formatSlashDate(SearchUtils.parseDate(endDate ?: "")) + "、")
            } else {
                selectedTextBuilder.append(SearchUtils.formatMonthDay(SearchUtils.parseDate(endDate ?: "")) + "、")
            }
        }

        // Removes the trailing separator added after the last entry.
        if (!selectedTextBuilder.isBlank()) {
            selectedTextBuilder.deleteCharAt(selectedTextBuilder.length - 1)
        }

        return selectedTextBuilder.toString()
    }

    fun exposeAdvancedSearchPanelView() {
        if (!hasExposed) {
            // The logged scene includes the month and departure-date entries only if the options
            // were already loaded when this is called.
            var scene = "u,dpdarea"
            if (departureDateItems.isNotEmpty()) {
                scene = "u,mo,dd,dpdarea"
            }
            SearchTraceUtil.logFilterModEvent(searchUrlModel, scene, false)
            hasExposed = true
        }
    }
}
