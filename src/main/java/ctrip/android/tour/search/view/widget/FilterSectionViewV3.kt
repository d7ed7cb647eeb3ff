/*
 * Renders one titled filter group as a grid of selectable items, writes the highlighted items into
 * the search request and keeps a summary line in step with them. A host binds it through
 * setFilterSectionView, after any setDefaultShowAllFilter or setMultiLevel calls that should shape
 * that bind; the bind copies the filter's items into filterItems, which the item listener, the
 * more toggle and resetUpdate all read. Item taps rewrite the request parameters for the item's
 * filter type, then ask the FilterListener for a new count and log a trace event. When there are
 * more items than two rows hold and showMore is true, the grid can be truncated to two rows and
 * toggled from the more container.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.search.adapter.FilterItemAdapter
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.ParameterItem
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil

class FilterSectionViewV3(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var searchRequestModel: SearchRequestModel? = null
    private var searchUrlModel: SearchURLModel? = null
    private var searchModel: SearchModel? = null
    private var filter: Filter? = null
    private var requestCallBack: FilterListener? = null
    /**
     * Whether the full list, rather than the first two rows, is shown; the host sets it before
     * binding and each toggle tap overwrites it, so the choice carries over to later rebinds.
     */
    private var defaultShowAllFilter = false

    /**
     * Chooses how taps update the request: true edits the stored list for the tapped item's type
     * one entry at a time, false replaces that list with every highlighted item.
     */
    private var multiLevel = false

    private var topDivider: View? = null
    private var moreContainer: LinearLayout? = null
    private var titleView: TextView? = null
    private var selectedFilterView: TextView? = null
    private var arrowIcon: CTTourIconFont? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FilterItemAdapter? = null
    /**
     * Items of the bound filter; the adapter is handed either this list or a two-row subList view
     * of it.
     */
    private val filterItems = ArrayList<Item>()
    /**
     * Grid column count; twice this value is the number of items shown while the list is
     * truncated.
     */
    private var numberColumn: Int = 3
    private var showMore: Boolean? = false


    constructor(context: Context) : this(context, null)

    // 只有双参构造会加载布局
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        View.inflate(context, R.layout.view_filter_section_v3, this)
        topDivider = findViewById(R.id.divider2)
        moreContainer = findViewById(R.id.lin_more)
        moreContainer?.setOnClickListener(this)
        titleView = findViewById(R.id.tv_title)
        selectedFilterView = findViewById(R.id.tv_selected_filter)
        arrowIcon = findViewById(R.id.icon_arrow)
        recyclerView = findViewById(R.id.filter_recycler_view)
        adapter = FilterItemAdapter(context)
        initItemClickListener()
    }

    private fun initItemClickListener() {
        // The parameters are taken from each item's isShowLight flag as it stands when this
        // listener runs.
        adapter?.setItemClickListener { _, item, _ ->
            val parameterItems = ArrayList<ParameterItem>()

            // Collects every highlighted item in the group; only the single-level branch uses this
            // list.
            filterItems.forEach {
                if (it.isShowLight == 1) {
                    parameterItems.add(ParameterItem(it.type, it.name))
                }
            }

            if (multiLevel) {
                // 二级联动：在当前类型已选参数的基础上增删
                val currentParameterItems = searchRequestModel?.filtered?.optimalFiltered?.get(item.filterEnum?.type) ?: ArrayList()

                // A highlighted tapped item is appended to its type's stored parameters; otherwise
                // its entry is removed.
                if (item.isShowLight == 1) {
                    currentParameterItems.add(ParameterItem(item.type, item.name))
                    SearchRequestHelper.putFilterItems(
                        searchRequestModel,
                        item.filterEnum?.type,
                        currentParameterItems
                    )
                } else {
                    // Only the stored parameter of the tapped item, by type and name, is dropped.
                    val tempCurrentItems = ArrayList<ParameterItem>()
                    currentParameterItems.forEach {
                        if (it.key != item.type || it.text != item.name) {
                            tempCurrentItems.add(it)
                        }
                    }
                    SearchRequestHelper.putFilterItems(
                        searchRequestModel,
                        item.filterEnum?.type,
                        tempCurrentItems
                    )
                }

            } else {
                // Single-level: the type's stored parameters become exactly the highlighted items,
                // e.g. items A and C lit gives [A, C] whatever was stored before.
                SearchRequestHelper.putFilterItems(
                    searchRequestModel,
                    item.filterEnum?.type,
                    parameterItems
                )
            }

            requestCallBack?.requestCount()


            // The summary shows the joined names of highlighted items and falls back to the toggle
            // label when none are lit.
            val lightItemNames = SearchTabUtil.joinLightItemNames(filterItems)
            if (!lightItemNames.isNullOrBlank()) {
                selectedFilterView?.text = lightItemNames
            } else {
                updateToggleText()
            }

            sendFilterTrack(item)

        }
    }

    /**
     * Builds a Filter holding only the tapped item's type and name, with missing values turned
     * into empty strings, and logs it with the URL model.
     */
    private fun sendFilterTrack(item: Item?){
        val filter = Filter()
        filter.type = item?.filterEnum?.type ?: ""
        val items = ArrayList<Item>()
        val item1 = Item()
        item1.type = item?.type ?:""
        item1.name = item?.name ?:""
        items.add(item1)
        filter.items = items

        SearchTraceUtil.logFilterBntEvent(searchUrlModel,"线路玩法",filter,true)
    }



    override fun onClick(v: View?) {
        // Taps count only on the more container and only while the arrow is shown, which
        // setFilterSectionView allows only when the items exceed two rows; that guard keeps the
        // subList below within bounds.
        if (v == null || v.id != R.id.lin_more || arrowIcon?.visibility != View.VISIBLE) {
            return
        }

        // The tag is true while the list is truncated: a tap then shows all items and sets the tag
        // to false, while a tap with the tag false or unset truncates again.
        val isExpanded = v.tag == true
        if (isExpanded) {
            v.tag = false
            arrowIcon?.rotation = 180f
            defaultShowAllFilter = true
            adapter?.setData(filterItems)
        } else {
            v.tag = true
            arrowIcon?.rotation = 0f
            defaultShowAllFilter = false
            // With 3 columns this keeps items 0 to 5, two full grid rows.
            val subList = filterItems.subList(0, numberColumn * 2)
            adapter?.setData(subList)
        }


        // The listener receives the tag state from before the tap, so true means the list has just
        // been expanded.
        requestCallBack?.clickMore(isExpanded, filter?.type)

        // The summary changes only when no item is highlighted, since only then does it hold the
        // toggle label.
        if (SearchTabUtil.joinLightItemNames(filterItems).isNullOrBlank()){
            updateToggleText()
        }


    }

    /**
     * Binds a filter group; columns defaults to 3 and sets both the grid width and the two-row
     * truncation size.
     */
    fun setFilterSectionView(
        searchRequestModel: SearchRequestModel?,
        filterTitle: String?,
        showMore: Boolean?,
        filter: Filter?,
        requestCallBack: FilterListener,
        columns: Int = 3,
        searchUrlModel : SearchURLModel? = null,
        searchModel : SearchModel? = null,
    ) {
        this.searchRequestModel = searchRequestModel
        this.searchUrlModel = searchUrlModel
        this.searchModel = searchModel
        this.requestCallBack = requestCallBack
        this.filter = filter
        this.numberColumn = columns
        this.showMore = showMore

        titleView?.text = filterTitle
        // The list is rebuilt on each bind, so items from an earlier filter do not remain; a null
        // filter or empty items leave it empty.
        filterItems.clear()
        val isItemsValid = filter != null && !filter.items.isNullOrEmpty()
        if (isItemsValid) {
            filter?.items?.forEach {
                filterItems.add(it)
            }
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = GridLayoutManager(context, numberColumn)
        // E.g. 3 columns and 7 items with showMore true shows the arrow and, unless
        // defaultShowAllFilter is set, only the first 6 items; 6 items show in full with no arrow.
        if (filterItems.size > numberColumn * 2 && showMore == true) {
            arrowIcon?.visibility = View.VISIBLE
            if (defaultShowAllFilter) {
                adapter?.setData(filterItems)
                moreContainer?.tag = false
            } else {
                adapter?.setData(filterItems.subList(0, numberColumn * 2))
                moreContainer?.tag = true
            }
        } else {
            adapter?.setData(filterItems)
            arrowIcon?.visibility = View.GONE
        }
        // The arrow is turned to 180 degrees while the full list shows, matching the expanded
        // state set in onClick.
        if (defaultShowAllFilter) {
            arrowIcon?.rotation = 180f
        }
        val lightItemNames = SearchTabUtil.joinLightItemNames(filterItems)
        if (!lightItemNames.isNullOrBlank()) {
            selectedFilterView?.text = lightItemNames
        } else {
            updateToggleText()
        }

        // Each bind restores the bold main title style.
        setFilterNameStyle(true)
    }

    private fun updateToggleText() {
        // Uses the same threshold as the arrow's visibility, so a label appears only when the list
        // can be toggled; 收起 goes with the full list and 展开 with the truncated one.
        if (filterItems.size > numberColumn * 2 && showMore == true) {
            if (defaultShowAllFilter) {
                selectedFilterView?.text = "收起"
            } else {
                selectedFilterView?.text = "展开"
            }
        } else {
            selectedFilterView?.text = ""
        }
    }

    /**
     * Read only by the next setFilterSectionView and by updateToggleText, so call it before
     * binding to choose the initial state.
     */
    fun setDefaultShowAllFilter(defaultShowAllFilter: Boolean) {
        this.defaultShowAllFilter = defaultShowAllFilter
    }

    /**
     * Read on each item tap, so it can change between taps without a rebind.
     */
    fun setMultiLevel(multiLevel: Boolean) {
        this.multiLevel = multiLevel
    }

    fun resetUpdate() {
        // Clears highlights in the view only; the parameters already stored in the search request
        // stay as they are.
        filterItems.forEach {
            it.isShowLight = 0
        }
        adapter?.notifyDataSetChanged()
        updateToggleText()
    }

    /**
     * 筛选器名称加粗设置
     * @param mainTitle 是否加粗
     */
    fun setFilterNameStyle(mainTitle: Boolean) {
        val paint = titleView?.paint
        // True gives the darker 14dp bold title, false the lighter 12dp plain one.
        if (mainTitle) {
            // 加粗状态
            titleView?.setTextColor(Color.parseColor("#333333"))
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            paint?.isFakeBoldText = true
        } else {
            // 正常状态
            titleView?.setTextColor(Color.parseColor("#666666"))
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            paint?.isFakeBoldText = false
        }
    }

    fun setTopDivideVisibility(visibility: Boolean) {
        topDivider?.visibility = if (visibility) VISIBLE else GONE
    }

    fun setContainerPaddingBottom(paddingBottom: Int = 0) {
        // Child 0 is the root inflated from the layout; only its bottom padding changes and the
        // other three sides are carried over.
        val child = getChildAt(0)
        val paddingLeft = child.paddingLeft
        val paddingRight = child.paddingRight
        val paddingTop = child.paddingTop
        child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }
}
