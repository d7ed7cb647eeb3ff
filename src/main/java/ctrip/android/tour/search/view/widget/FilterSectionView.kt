/*
 * Renders one block of search filter options: a title row with a label and an expand arrow, over a
 * grid of selectable items. setFilterSectionView must run first; it stores the request model and
 * callback, flattens every Filter's items into one list, and decides whether the grid shows all
 * items or only the first two rows. Tapping a grid item toggles its highlight, writes all
 * highlighted items into searchRequestModel, asks the listener to recount, refreshes the label and
 * logs a trace event. Tapping the title row swaps the adapter between the full and the truncated
 * list. The items list, the adapter, isDefaultShowAllFilter and the title row's tag hold the state
 * shared by these paths.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.tour.R
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.business.component.StaticGridView
import ctrip.android.tour.search.adapter.FilterArrayAdapter
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.ParameterItem
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil

/**
 * The child view fields are filled once in init; the data fields are replaced on each
 * setFilterSectionView call and are read later by the click listeners.
 */
class FilterSectionView : FrameLayout {
    var topDivide: View? = null
    var filterName: TextView? = null
    var selectedFilter: TextView? = null
    var filterMore: CTTourIconFont? = null
    var filterGridView: StaticGridView? = null
    var filterAdapter: FilterArrayAdapter? = null
    var filterModels: List<Filter>? = null
    var requestCallBack: FilterListener? = null
    var searchRequestModel: SearchRequestModel? = null
    var moreContainer: LinearLayout? = null
    /**
     * True while all items are shown. It persists across setFilterSectionView calls, so rebinding
     * after the user expanded the grid keeps it expanded, and it selects between 收起 and 展开 in
     * updateMoreText.
     */
    var isDefaultShowAllFilter = false
    var searchURLModel: SearchURLModel? = null
    var searchModel: SearchModel? = null
    public var currTab: Tab? = null
    /**
     * Every Item of every Filter in filterModels, in order. Each adapter is built over this list
     * or a prefix of it, so highlight changes made through the adapter land on the same Item
     * objects.
     */
    var items: ArrayList<Item> = ArrayList()
    /**
     * Grid column count. Twice this value, two rows, is the truncation size: 3 columns give 6
     * visible items when collapsed.
     */
    var numberColumn = 3
    var showMore: Boolean? = true // 是否显示“展开”“收起”

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Runs in every constructor form, so the child views exist before any setter or listener
        // uses them.
        init()
    }

    fun init() {
        // Inflating with this view as root attaches the layout, which the findViewById calls below
        // depend on.
        View.inflate(context, R.layout.tour_search_filter_sec, this)
        topDivide = findViewById(R.id.filter_sec_top_divide)
        moreContainer = findViewById<View>(R.id.filter_sec_title_more) as? LinearLayout
        filterName = findViewById<View>(R.id.filter_sec_tab_aim) as? TextView
        selectedFilter = findViewById<View>(R.id.filter_sec_selected) as? TextView
        filterMore = findViewById<View>(R.id.filter_filter_more) as? CTTourIconFont
        filterGridView = findViewById<View>(R.id.filter_gv_filter) as? StaticGridView
        filterGridView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter's list is either items or a leading prefix of it, so the position
                // matches the same index in items.
                val selItem: Item? = filterAdapter?.getItem(position)
                // A value of 1 turns into 0 and any other value into 1. A null item skips the
                // toggle, but the request update below still runs.
                if (selItem?.isShowLight == 1) {
                    selItem.isShowLight = 0
                } else if (selItem != null) {
                    selItem.isShowLight = 1
                }

                // The lists are rebuilt from all items, not only the visible ones, so highlighted
                // items hidden by a collapse stay in the request.
                var filterItems = ArrayList<ParameterItem>()
                val filterMonth = ArrayList<ParameterItem>()
                val departureDate = ArrayList<ParameterItem>()
                if (filterAdapter != null && filterAdapter?.getItems() != null) {
                    for (item in items) {
                        if (item.isShowLight == 1) {
                            // With exactly one Filter, every highlighted item goes into one list.
                            // Otherwise Month items are split from all others, which are sent as
                            // DepartureDate: highlighted A of Month type and B of another type
                            // give filterMonth [A] and departureDate [B].
                            if (filterModels != null && filterModels!!.size == 1) {

                                filterItems.add(ParameterItem(item.type, item.name))
                                continue
                            }
                            if (TextUtils.equals(item.filterEnum.type, FilterEnum.Month.type)) {
                                filterMonth.add(ParameterItem(item.type, item.name))
                                continue
                            }
                            departureDate.add(ParameterItem(item.type, item.name))
                        }
                    }
                }

                filterAdapter?.notifyDataSetChanged()
                if (filterModels != null && filterModels!!.size == 1) {

                    // The key is the clicked item's filter type, which is null when no item was
                    // found at that position.
                    SearchRequestHelper.putFilterItems(searchRequestModel, selItem?.filterEnum?.type, filterItems)
                } else {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.Month.type, filterMonth)
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.DepartureDate.type, departureDate)
                }
                // Called only after the request model holds the new selection, so the listener
                // counts against it.
                requestCallBack?.requestCount()

                // Only highlighted items in the current adapter are named here. When none are, the
                // label falls back to 展开, 收起 or blank.
                val itemsName = SearchTabUtil.joinLightItemNames(filterAdapter?.getItems())
                if (itemsName.isNullOrEmpty()) {
                    updateMoreText()
                } else {
                    selectedFilter?.text = itemsName
                }
                logFilterClick(selItem)
            }
        }
        moreContainer?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The arrow is visible only when items exceed two rows and showMore is true, so
                // the subList below cannot run past the end.
                if (filterMore != null && filterMore!!.visibility == View.VISIBLE) {
                    // A tag of true means the grid is currently collapsed, as set in
                    // setFilterSectionView. An unset tag counts as expanded, so the first tap
                    // collapses.
                    val selected = view.tag == true
                    if (selected) {
                        filterAdapter = FilterArrayAdapter(context, 1, items)
                        view.tag = false
                        filterMore?.rotation = 180f
                        isDefaultShowAllFilter = true
                    } else {
                        filterAdapter = FilterArrayAdapter(context, 1, items.subList(0, numberColumn * 2))
                        view.tag = true
                        filterMore?.rotation = 0f
                        isDefaultShowAllFilter = false
                    }
                    filterGridView?.adapter = filterAdapter
                    // The listener gets the state before this tap, true meaning the grid was
                    // collapsed and is now expanding, plus the first filter's type.
                    requestCallBack?.clickMore(selected, filterModels?.get(0)?.type)
                    val itemsName = SearchTabUtil.joinLightItemNames(filterAdapter?.getItems())
                    // Names of highlighted items that remain visible keep the current label text;
                    // otherwise the expand or collapse hint is set.
                    if (itemsName.isNullOrEmpty()) {
                        updateMoreText()
                    }
                }
            }
        })
    }

    /**
     * Maps the item's filter kind to a trace key, using the tab-aware log when currTab is set.
     * Other kinds, or a null item, log nothing.
     */
    private fun logFilterClick(selected: Item?) {
        val tab = currTab
        if (selected?.filterEnum == FilterEnum.TravelDays) {
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "u", true, tab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, "u", true)
            }
        } else if (selected?.filterEnum == FilterEnum.DepartureDate || selected?.filterEnum == FilterEnum.Month) {
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "dd", true, tab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, "dd", true)
            }
        } else if (selected?.filterEnum == FilterEnum.ProductLine) {
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "l", true, tab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, "l", true)
            }
        } else if (selected?.filterEnum == FilterEnum.HotDestination) {
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "hot_poi", true, tab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, "hot_poi", true)
            }
        } else if (selected?.filterEnum == FilterEnum.HotScenicSpot) {
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "hot_ss", true, tab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, "hot_ss", true)
            }
        } else if (selected?.filterEnum == FilterEnum.ProductLevel) {
            if (tab != null) {
                SearchTraceUtil.logFilterModClickWithTab(searchURLModel, "g", true, tab)
            } else {
                SearchTraceUtil.logFilterModEvent(searchURLModel, "g", true)
            }
        }
    }

    /**
     * Returns true when the expand arrow ends up visible, i.e. items exceed numberColumn * 2 and
     * showMore is true.
     */
    fun setFilterSectionView(searchRequestModel: SearchRequestModel?,
                             name: String?,
                             showMore: Boolean?,
                             filterModels: List<Filter>?,
                             requestCallBack: FilterListener,
                             numberColumn: Int = 3,
                             searchURLModel: SearchURLModel? = null,
                             searchModel: SearchModel? = null): Boolean {
        this.requestCallBack = requestCallBack
        this.searchRequestModel = searchRequestModel
        this.searchURLModel = searchURLModel
        this.searchModel = searchModel
        this.numberColumn = numberColumn
        this.showMore = showMore
        // An empty name hides the whole title row, which also removes the expand toggle from
        // reach.
        if (TextUtils.isEmpty(name)) {
            moreContainer?.visibility = View.GONE
        } else {
            moreContainer?.visibility = View.VISIBLE
            filterName?.text = name
        }
        filterGridView?.numColumns = numberColumn
        this.filterModels = filterModels
        // Refilled from scratch so a rebind does not append to the previous items.
        items.clear()
        for (filter in filterModels ?: ArrayList()) {
            for (item in filter.items) items.add(item)
        }
        filterMore?.clearAnimation()
        // With no items, the grid's current adapter is left as it is.
        if (items.isNotEmpty()) {
            // For example, 3 columns, 8 items and showMore true show the arrow and, when
            // collapsed, the first 6 items.
            if (items.size > numberColumn * 2 && showMore == true) {
                filterMore?.visibility = View.VISIBLE
                filterAdapter = if (isDefaultShowAllFilter) {
                    moreContainer?.tag = false
                    FilterArrayAdapter(context, 1, items)
                } else {
                    moreContainer?.tag = true
                    FilterArrayAdapter(context, 1, items.subList(0, numberColumn * 2))
                }
            } else {
                filterAdapter = FilterArrayAdapter(context, 1, items)
                filterMore?.visibility = View.GONE
            }
            filterGridView?.adapter = filterAdapter
        }
        if (isDefaultShowAllFilter) {
            // Points the arrow to its expanded orientation to match the full list chosen above.
            filterMore?.rotation = 180f
        }
        // Unlike the click paths, this checks all items, so highlighted items hidden by truncation
        // still appear in the label.
        val itemsName = SearchTabUtil.joinLightItemNames(items)
        if (itemsName.isNullOrEmpty()) {
            updateMoreText()
        } else {
            selectedFilter?.text = itemsName
        }
        setFilterNameStyle(true)
        return filterMore != null && filterMore!!.visibility == View.VISIBLE
    }

    private fun updateMoreText() {
        // Same condition as the arrow's visibility: 7 items with 3 columns show a hint, 6 items
        // leave the label empty.
        if (items.size > numberColumn * 2 && showMore == true) {
            if (isDefaultShowAllFilter) {
                selectedFilter?.text = "收起"
            } else {
                selectedFilter?.text = "展开"
            }
        } else {
            selectedFilter?.text = ""
        }
    }

    /**
     * Clears every highlight and refreshes the adapter and label; searchRequestModel is not
     * changed here.
     */
    fun resetUpdate() {
        for (item in items) {
            item.isShowLight = 0
        }
        filterAdapter?.refresh()
        updateMoreText()
    }

    /**
     * true gives a 14sp bold label in #333333, false a 12sp regular one in #666666; this file only
     * passes true.
     */
    private fun setFilterNameStyle(mainTitle: Boolean) {
        val paint: TextPaint? = filterName?.paint
        if (mainTitle) {
            filterName?.setTextColor(Color.parseColor("#333333"))
            filterName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            paint?.isFakeBoldText = true
        } else {
            filterName?.setTextColor(Color.parseColor("#666666"))
            filterName?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            paint?.isFakeBoldText = false
        }
    }
}
