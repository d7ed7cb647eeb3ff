package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.android.tour.R
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.view.CTTourSearchActivity
import ctrip.android.tour.search.view.SearchCalendarFragment
import ctrip.android.tour.util.log.CTTourLogUtil
import ctrip.base.ui.ctcalendar.CtripCalendarManager
import ctrip.base.ui.ctcalendar.CtripCalendarModel
import ctrip.foundation.util.DateUtil
import java.util.Calendar

/**
 * 出行日期Tab
 */
class DayAndDateView : FrameLayout, View.OnClickListener, FilterListener {
    /**
     * Section for the travel-days filter; setData hides it when that filter or its item list is
     * missing.
     */
    var dayFilterSectionView: FilterSectionView? = null
    /**
     * Single section that holds both the departure-date and month filters; setData hides it only
     * when neither filter exists.
     */
    var dateFilterSectionView: FilterSectionView? = null
    var resetView: TextView? = null
    var sureView: TextView? = null
    private var startTabView: RelativeLayout? = null
    private var endTabView: RelativeLayout? = null
    /**
     * Labels for the custom begin and end dates; they show the stored date string, or the
     * placeholder text when no date is set.
     */
    var minDate: TextView? = null
    var maxDate: TextView? = null
    var requestModel: SearchRequestModel? = null
    var dayFilter: Filter? = null
    var dateFilter: Filter? = null
    var monthFilter: Filter? = null
    /**
     * Invoked by the confirm button only when the button's tag is true, which updateSureView sets
     * for any count other than "0".
     */
    var sureCallBack: DayAndDateCallback? = null
    /**
     * Calendars prepared in onClick as the picker's preselected date; refreshCalendar overwrites
     * the one that matches isStart.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    /**
     * Records which date tab opened the picker. refreshCalendar reads it to decide whether a
     * returned date is a begin or an end date, so onClick must run before each refreshCalendar.
     */
    var isStart = true
    var searchModel: SearchModel? = null
    var searchURLModel: SearchURLModel? = null
    /**
     * Set true at the end of the first setData call, so the exposure and module traces in setData
     * are logged once per view instance.
     */
    var exposure = false
    private var searchActivity: CTTourSearchActivity? = null
    var currTab: Tab? = null
    constructor(context: Context) : super(context) {
        // Every constructor ends in init, so the child views and listeners exist before setData is
        // called.
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Inflates the two-section layout, looks up the child views and wires the tab, confirm and
     * reset clicks; the casts are safe casts, so a missing or differently typed view leaves its
     * field null.
     */
    fun init() {
        inflate(context, R.layout.ct_tour_search_view_row_content_two, this)
        dayFilterSectionView = findViewById<View>(R.id.day_filter) as? FilterSectionView
        dateFilterSectionView = findViewById<View>(R.id.date_filter) as? FilterSectionView
        resetView = findViewById<View>(R.id.reset) as? TextView
        sureView = findViewById<View>(R.id.sure) as? TextView
        minDate = findViewById<View>(R.id.mindate) as? TextView
        maxDate = findViewById<View>(R.id.maxdate) as? TextView
        startTabView = rootView.findViewById<View>(R.id.start_tab) as? RelativeLayout
        endTabView = rootView.findViewById<View>(R.id.end_tab) as? RelativeLayout
        startTabView?.setOnClickListener(this)
        endTabView?.setOnClickListener(this)
        sureView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The tag is a Boolean written by updateSureView (true for a nonzero count, false
                // for "0"), so a selection with zero results cannot be confirmed.
                if (v?.tag as Boolean) sureCallBack?.dayAndDatecallback()
            }
        })
        resetView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Reset clears both custom dates and the three filter lists in the request,
                // restores the sections and labels, then calls requestCount so the button count
                // reflects the cleared state.
                SearchRequestHelper.setBeginDate2(requestModel, null)
                SearchRequestHelper.setEndDate2(requestModel, null)
                SearchRequestHelper.putFilterItems(requestModel, FilterEnum.DepartureDate.type, ArrayList())
                SearchRequestHelper.putFilterItems(requestModel, FilterEnum.Month.type, ArrayList())
                SearchRequestHelper.putFilterItems(requestModel, FilterEnum.TravelDays.type, ArrayList())
                dayFilterSectionView?.resetUpdate()
                dateFilterSectionView?.resetUpdate()
                minDate?.text = "选择日期"
                maxDate?.text = "选择日期"
                requestCount()
            }
        })
    }

    /**
     * Binds the request and models and builds both sections from the optimal filters. It must run
     * before reset, calendar or count actions, because those read requestModel and currTab.
     */
    fun setData(searchActivity: CTTourSearchActivity?, searchURLModel: SearchURLModel?, searchModel: SearchModel?, filtered: Filtered?, requestModel: SearchRequestModel?, productCount: String?, callBack: DayAndDateCallback, tab: Tab?) {
        this.searchActivity = searchActivity
        this.requestModel = requestModel
        sureCallBack = callBack
        this.searchURLModel = searchURLModel
        this.searchModel = searchModel
        currTab = tab
        dayFilterSectionView?.currTab = tab
        dateFilterSectionView?.currTab = tab
        // Collects comma-terminated codes for the modules that are shown; they are sent as one
        // module trace further down.
        val logBulder = StringBuilder()
        dayFilter = searchModel?.optimalFilters?.get(FilterEnum.TravelDays.type)
        dateFilter = searchModel?.optimalFilters?.get(FilterEnum.DepartureDate.type)
        monthFilter = searchModel?.optimalFilters?.get(FilterEnum.Month.type)
        if (dayFilter != null && dayFilter?.items != null) {
            FilterHighlighter.markSelected(dayFilter, filtered)
            dayFilterSectionView?.visibility = VISIBLE
            // Passing this as the listener lets the section reach requestCount and clickMore; the
            // exposure trace is logged only when the call returns true.
            val flag = dayFilterSectionView?.setFilterSectionView(requestModel, "行程天数", true, listOf(dayFilter!!), this, 4, searchURLModel)
            if (!exposure && flag == true) {
                SearchTraceUtil.logMoreFunExpo(searchURLModel, searchModel, searchModel?.keywordAttribute, FilterEnum.TravelDays)
            }
            logBulder.append("u,")
        } else {
            dayFilterSectionView?.visibility = GONE
        }
        // Date filter first, then month, so both appear in order inside the one date section.
        val dates = ArrayList<Filter>()
        // Highlighting needs an item list, but a filter without items is still added to the
        // section below.
        if (dateFilter != null && dateFilter?.items != null) {
            FilterHighlighter.markSelected(dateFilter, filtered)
        }
        if (monthFilter != null && monthFilter?.items != null) {
            FilterHighlighter.markSelected(monthFilter, filtered)
        }
        if (dateFilter != null) {
            dates.add(dateFilter!!)
        }
        if (monthFilter != null) {
            dates.add(monthFilter!!)
        }
        if (dates.size > 0) {
            dateFilterSectionView?.visibility = VISIBLE
            val result = dateFilterSectionView?.setFilterSectionView(requestModel, "出发日期", true, dates, this, 4, searchURLModel)
            if (!exposure && result == true) {
                SearchTraceUtil.logMoreFunExpo(searchURLModel, searchModel, searchModel?.keywordAttribute, FilterEnum.DepartureDate)
            }
            logBulder.append("dd,")
        } else {
            dateFilterSectionView?.visibility = GONE
        }
        // Dates are stored in the request as strings; they are parsed and reformatted so the
        // labels use the same form that formatDate writes back.
        val beginDate = requestModel?.filtered?.beginDate
        val endDate = requestModel?.filtered?.endDate
        minDate?.text = if (beginDate == null) "选择日期" else formatDate(parseDate(beginDate))
        maxDate?.text = if (endDate == null) "选择日期" else formatDate(parseDate(endDate))
        // This code is always appended, so the builder is never blank at the check below and the
        // module trace is sent on the first call.
        logBulder.append("dpdarea,")
        updateResetVisibility()
        updateSureView(productCount)
        if (tab != null) {
            SearchTraceUtil.logFilterEntClick(searchURLModel, "天数/日期", tab)
        } else {
            SearchTraceUtil.logFilterEntClickNoTab(searchURLModel, "天数/日期")
        }
        if (!exposure && logBulder.isNotBlank()) {
            // Drops the trailing comma, e.g. "u,dd,dpdarea," becomes "u,dd,dpdarea".
            logBulder.deleteCharAt(logBulder.length - 1)
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, logBulder.toString(), false, tab)

            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, logBulder.toString(), false)
            }
        }
        exposure = true
    }

    /**
     * Splits a "year-month-day" string and sets those fields, with the month made zero-based. With
     * fewer than three parts it returns the current moment unchanged; the time-of-day fields
     * always keep the current time.
     */
    private fun parseDate(dateString: String): Calendar {
        var calendar = Calendar.getInstance()
        val da = dateString.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (da.size > 2) {
            val year = Integer.valueOf(da[0])
            val month: Int = Integer.valueOf(da[1]) - 1
            val day = Integer.valueOf(da[2])
            calendar.set(year, month, day)
        }
        return calendar
    }

    /**
     * Builds year-month-day with a one-based month and no zero padding, so a zero-based month of 2
     * and day 5 end in "-3-5". The !! on the month means a null calendar throws.
     */
    private fun formatDate(calendar: Calendar?): String {
        var year = calendar?.get(Calendar.YEAR)
        var month = calendar?.get(Calendar.MONTH)!! + 1
        var day = calendar?.get(Calendar.DAY_OF_MONTH)
        var result = "$year-$month-$day"
        CTTourLogUtil.d("DayAndDateView-----month----->${month}")
        CTTourLogUtil.d("DayAndDateView-----calendar?.get(Calendar.MONTH)----->${calendar?.get(Calendar.MONTH)}")
        return result
    }

    /**
     * Refreshes the reset style, then runs a count-only search. The flag is raised before the
     * request and cleared in the callback; only a successful, non-null result updates the button,
     * so a failed request leaves the previous count shown.
     */
    override fun requestCount() {
        updateResetVisibility()
        requestModel?.searchProductCount = true
        SearchRequestHelper.requestSearch(requestModel, object : BaseSend.CallBackObject {
            override fun CallbackFunction(result: Boolean, obj: Any?) {
                requestModel?.searchProductCount = false
                if (result && obj != null) {
                    updateSureView(obj.toString())
                }
            }
        })
    }

    private fun updateResetVisibility() {
        // The reset text style follows whatever dayAndDateIsReset(false) reports; a null request
        // or filtered state counts as false.
        val dayAndDateIsReset = requestModel?.filtered?.dayAndDateIsReset(false) == true
        SearchTextStyleUtil.setTabTextStyle(resetView, dayAndDateIsReset)
    }

    private fun updateSureView(count: String?) {
        // Posting queues the update onto the view's UI thread, so callers such as the search
        // callback need not run there.
        sureView?.post(object : Runnable {
            override fun run() {
                sureView?.text = "查看" + count + "条线路"
                // A count of exactly "0" logs a no-result trace, dims the button and sets its tag
                // to false; any other string, including null, enables it.
                if ("0" == count) {
                    if (currTab != null) {
                        SearchTraceUtil.logFilterNoResultWithTab(requestModel, searchModel, searchURLModel, currTab)
                    } else {
                        SearchTraceUtil.logFilterNoResult(requestModel, searchModel, searchURLModel)
                    }
                    sureView?.setTextColor(ContextCompat.getColor(context, R.color.common_color_white_50))
                    sureView?.setBackgroundResource(R.drawable.search_shape_all_corners_solid_oversea_duration)
                    sureView?.tag = false
                } else {
                    sureView?.setTextColor(Color.WHITE)
                    sureView?.setBackgroundResource(R.drawable.search_shape_all_corners_solid_oversea_sure)
                    sureView?.tag = true
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Clicks from any other view leave isStart unchanged.
        if (v === startTabView) {
            isStart = true
        } else if (v === endTabView) {
            isStart = false
        }
        // Both calendars reset to today on each click; only the side being edited is replaced by
        // its stored date, so the picker opens on the saved date or on today.
        startCalendar = DateUtil.getCurrentCalendar()
        endCalendar = startCalendar?.clone() as? Calendar
        if (isStart) {
            val beginDate = requestModel?.filtered?.beginDate
            if (null != beginDate) {
                startCalendar = parseDate(beginDate)
            }
        } else {
            val endDate = requestModel?.filtered?.endDate
            if (null != endDate) {
                endCalendar = parseDate(endDate)
            }
        }
        val builder = CtripCalendarModel.CalendarSelectExchangeModelBuilder(12292)
        builder.setmMinDate(DateUtil.getCurrentCalendar())
        // Upper bound is today minus one day plus 12 months, i.e. the day before the same date
        // next year.
        var maxDate = DateUtil.getCurrentCalendar().clone() as Calendar
        maxDate.add(Calendar.DAY_OF_MONTH, -1)
        //当前日期往后推一年为maxDate
        maxDate.add(Calendar.MONTH, 12)
        builder.setmMaxDate(maxDate)
        builder.setCalendarTheme(0)
        builder.mIsOpenCalenderView = true
        builder.setnTotalMonth(12)
        // The picker preselects only the calendar for the side being edited.
        if (isStart) {
            builder.setmSelectedDate(startCalendar)
        } else {
            builder.setmSelectedDate(endCalendar)
        }
        builder.setCalendarFragment(SearchCalendarFragment::class.java)
        var calendarModel = builder.creat()
        // The picker is opened through the hosting activity passed to setData.
        CtripCalendarManager.goCalendar(searchActivity, calendarModel)
        if (currTab != null) {
            SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "dpdarea", true, currTab)
        } else {
            SearchTraceUtil.logFilterModEvent(searchURLModel, "dpdarea", true)
        }
    }


    /**
     * Applies a picked date to the side named by isStart. If it crosses the stored opposite date,
     * the two are swapped so begin never falls after end: with an end stored and a later begin
     * picked, the pick becomes the end and the old end becomes the begin. Every path ends with a
     * new count request.
     */
    fun refreshCalendar(calendar: Calendar?) {
        if (isStart) {
            startCalendar = calendar
            val endDate = requestModel?.filtered?.endDate
            if (endDate != null) {
                val endCalendar = parseDate(endDate)
                // Swap case: the stored end is earlier than the newly picked begin.
                if (endCalendar.timeInMillis < (startCalendar?.timeInMillis ?: 0L)) {
                    maxDate?.text = formatDate(calendar)
                    requestModel?.filtered?.endDate = formatDate(calendar)
                    // The old end string is moved across as stored, without reformatting.
                    minDate?.text = endDate
                    requestModel?.filtered?.beginDate = endDate
                } else {
                    minDate?.text = formatDate(calendar)
                    requestModel?.filtered?.beginDate = formatDate(calendar)
                }
            } else {
                minDate?.text = formatDate(calendar)
                requestModel?.filtered?.beginDate = formatDate(calendar)
            }
        } else {
            endCalendar = calendar
            val beginDate = requestModel?.filtered?.beginDate
            if (beginDate != null) {
                val beginCalendar = parseDate(beginDate)
                // Mirror of the begin case: the stored begin is later than the newly picked end,
                // so they swap.
                if (beginCalendar.timeInMillis > (endCalendar?.timeInMillis ?: 0L)) {
                    minDate?.text = formatDate(calendar)
                    requestModel?.filtered?.beginDate = formatDate(calendar)
                    maxDate?.text = beginDate
                    requestModel?.filtered?.endDate = beginDate
                } else {
                    maxDate?.text = formatDate(calendar)
                    requestModel?.filtered?.endDate = formatDate(calendar)
                }
            } else {
                maxDate?.text = formatDate(calendar)
                requestModel?.filtered?.endDate = formatDate(calendar)
            }
        }
        requestCount()
    }

    /**
     * Logs a "more" click for the section's filter type. The string must be the name of a
     * FilterEnum constant; a null or unknown name makes !! or valueOf throw, which is caught, so
     * no trace is logged.
     */
    override fun clickMore(flag: Boolean, filterType: String?) {
        try {
            val filterEnum = FilterEnum.valueOf(filterType!!)
            SearchTraceUtil.logMoreFunClick(searchURLModel, searchModel, searchModel?.keywordAttribute, filterEnum)
        } catch (e: Exception) {
        }
    }
}
