/*
 * Builds a filter panel of up to five sections (product or new line, theme, destination, tag,
 * scenic spot) from a search model's optimal filters, lets the user clear or confirm selections,
 * and keeps a product count on the confirm button. setData is the entry point: it caches the
 * models, picks which filter fills each section, and renders each one through bindFilterSection
 * into FilterSectionViewV3 children. Those children are cached in filterSectionViews, and the
 * types shown are recorded in sectionTypes. Section views report back through FilterListener,
 * where requestCount sends a count-only copy of the request and rewrites the confirm text, while
 * onClick clears or confirms. Item sizes are computed once per list by assignItemOptions, so every
 * row of three items shares one height.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.tour.R
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.options.FilterItemOption
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.cache.TourSharedPreferencesUtil

/**
 * Serves as its own click listener for the two buttons and as the FilterListener handed to every
 * section view, so section changes come back to requestCount and clickMore.
 */
class WayTravelNewView : RelativeLayout, View.OnClickListener, FilterListener {
    /**
     * Delegates to the two-argument constructor, so this path also inflates the layout.
     */
    constructor(context: Context) : this(context, null)
    /**
     * Property initializers run in the three-argument constructor right after super and before
     * this body, so the view references and sizes assigned here are not reset by the null and zero
     * initializers declared further down.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        // Inflates into this view itself; every lookup below depends on this having run first.
        inflate(context, R.layout.search_page_way_new_travel_filter_layout, this)
        scrollView = findViewById<ScrollView>(R.id.scroll_view)
        clearButton = findViewById<TextView>(R.id.clear_button)
        clearButton?.setOnClickListener(this)
        sureButton = findViewById<TextView>(R.id.sure_button)
        sureButton?.setOnClickListener(this)
        productLineLayout = findViewById<LinearLayout>(R.id.product_line_layout)
        // Each section layout reuses the same child ids, so the divider, title and container are
        // looked up inside their own section rather than on the whole view.
        productLineDivider = productLineLayout?.findViewById<View>(R.id.top_divider)
        productLineTitle = productLineLayout?.findViewById<TextView>(R.id.filter_title_text)
        productLineContainer = productLineLayout?.findViewById<LinearLayout>(R.id.filters_container)
        themeLayout = findViewById<LinearLayout>(R.id.theme_layout)
        themeDivider = themeLayout?.findViewById<View>(R.id.top_divider)
        themeTitle = themeLayout?.findViewById<TextView>(R.id.filter_title_text)
        themeContainer = themeLayout?.findViewById<LinearLayout>(R.id.filters_container)
        hotDestLayout = findViewById<LinearLayout>(R.id.hot_dest_layout)
        hotDestDivider = hotDestLayout?.findViewById<View>(R.id.top_divider)
        hotDestTitle = hotDestLayout?.findViewById<TextView>(R.id.filter_title_text)
        hotDestContainer = hotDestLayout?.findViewById<LinearLayout>(R.id.filters_container)
        tagLayout = findViewById<LinearLayout>(R.id.tag_layout)
        tagDivider = tagLayout?.findViewById<View>(R.id.top_divider)
        tagTitle = tagLayout?.findViewById<TextView>(R.id.filter_title_text)
        tagContainer = tagLayout?.findViewById<LinearLayout>(R.id.filters_container)
        scenicLayout = findViewById<LinearLayout>(R.id.scenic_layout)
        scenicDivider = scenicLayout?.findViewById<View>(R.id.top_divider)
        scenicTitle = scenicLayout?.findViewById<TextView>(R.id.filter_title_text)
        scenicContainer = scenicLayout?.findViewById<LinearLayout>(R.id.filters_container)
        notifyView = findViewById<View>(R.id.notify_container)
        // three items per row
        itemWidth =
            (CommonUtil.getScreenWidth(context) - CommonUtil.dp2px(context, 40.0f)) / 3
        // Four fixed item heights; buildItemOption picks one based on whether the text wraps and
        // whether a percent or tag is shown.
        smallItemHeight = CommonUtil.dp2px(context, 35.0f)
        mediumItemHeight = CommonUtil.dp2px(context, 43.0f)
        largeItemHeight = CommonUtil.dp2px(context, 46.0f)
        extraLargeItemHeight = CommonUtil.dp2px(context, 62.0f)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var searchUrlModel: SearchURLModel? = null
    private var searchModel: SearchModel? = null
    /**
     * Filters keyed by FilterEnum type; setData reads each section's candidate filters from this
     * map.
     */
    private var optimalFilters: HashMap<String, Filter?>? = null
    private var searchRequestModel: SearchRequestModel? = null
    /**
     * Candidate filters come in pairs for a section: newLineFilter is used instead of
     * productLineFilter when it has items, and destFilter instead of hotDestFilter.
     */
    private var productLineFilter: Filter? = null
    private var themeFilter: Filter? = null
    private var newLineFilter: Filter? = null
    private var tagFilter: Filter? = null
    private var hotDestFilter: Filter? = null
    private var destFilter: Filter? = null
    private var hotScenicFilter: Filter? = null
    /**
     * False until the first setData finishes; the show traces and the missing-group trace fire
     * only on that first pass.
     */
    private var dataSet: Boolean = false
    private var filtered: Filtered? = null
    private var showWayTravelGuide: Boolean = false
    /**
     * True when exactly one of the seven candidate filters has items; every section view is then
     * told to show all its items.
     */
    private var hasSingleGroup: Boolean = false
    /**
     * FilterEnum types of the sections currently on screen, rebuilt by each setData; clearing and
     * the selected count consider only these types.
     */
    private val sectionTypes = ArrayList<String>()

    /**
     * Rebuilds the whole panel and may be called repeatedly. Old section views leave the
     * containers but stay in filterSectionViews for reuse. Filters are looked up and
     * hasSingleGroup computed before any section is bound, because bindFilterSection reads
     * hasSingleGroup. sectionTypes must also be filled before updateSelectCount reads it.
     */
    fun setData(
        searchURLModel: SearchURLModel?,
        searchModel: SearchModel?,
        filtered: Filtered?,
        searchRequestModel: SearchRequestModel?,
        currentProductCount: String?,
        sureCallback: SureCallback
    ) {
        this.searchUrlModel = searchURLModel
        this.searchModel = searchModel
        this.searchRequestModel = searchRequestModel
        this.filtered = filtered
        this.sureCallback = sureCallback

        this.optimalFilters = searchModel?.optimalFilters
        this.newLineFilter = optimalFilters?.get(FilterEnum.NewLine.type)
        this.themeFilter = optimalFilters?.get(FilterEnum.NewTheme.type)
        this.tagFilter = optimalFilters?.get(FilterEnum.NewTag.type)
        this.destFilter = optimalFilters?.get(FilterEnum.NewDest.type)
        this.productLineFilter = optimalFilters?.get(FilterEnum.ProductLine.type)
        this.hotDestFilter = optimalFilters?.get(FilterEnum.HotDestination.type)
        this.hotScenicFilter = optimalFilters?.get(FilterEnum.HotScenicSpot.type)
        // Computed before trimItems and isMultiLevelFilter rewrite any item lists, so it reflects
        // the filters as received.
        this.hasSingleGroup = hasSingleFilterGroup()

        // Empties every container first; otherwise a second setData would append a second copy of
        // each section.
        clearSections()
        sectionTypes.clear()
        // Collects the short type of each new-style group that has no items, each followed by a
        // comma, for the trace logged below.
        val builder = StringBuilder()
        if (hasNewLineItems()) {
            // trimItems may flatten the new-line items before binding, which decides whether the
            // section renders as one group or several.
            trimItems(newLineFilter)
            bindFilterSection(newLineFilter, productLineLayout, productLineTitle, productLineContainer, productLineDivider)
            sectionTypes.add(FilterEnum.NewLine.type)
        } else {
            bindFilterSection(productLineFilter, productLineLayout, productLineTitle, productLineContainer, productLineDivider)
            sectionTypes.add(FilterEnum.ProductLine.type)
            builder.append(FilterEnum.NewLine.shortType)
            builder.append(",")
        }
        if (hasThemeItems()) {
            bindFilterSection(themeFilter, themeLayout, themeTitle, themeContainer, themeDivider)
            sectionTypes.add(FilterEnum.NewTheme.type)
        } else {
            themeLayout?.visibility = View.GONE
            builder.append(FilterEnum.NewTheme.shortType)
            builder.append(",")
        }
        if (hasDestItems()) {
            // Only this branch sets the destination title's 12dp top margin; the hot destination
            // branch keeps whatever margin the title already has.
            val params = hotDestTitle?.layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = CommonUtil.dp2px(context, 12.0f)
            hotDestTitle?.layoutParams = params
            bindFilterSection(destFilter, hotDestLayout, hotDestTitle, hotDestContainer, hotDestDivider)
            sectionTypes.add(FilterEnum.NewDest.type)
        } else {
            bindFilterSection(hotDestFilter, hotDestLayout, hotDestTitle, hotDestContainer, hotDestDivider)
            sectionTypes.add(FilterEnum.HotDestination.type)
            builder.append(FilterEnum.NewDest.shortType)
            builder.append(",")
        }
        if (hasTagItems()) {
            bindFilterSection(tagFilter, tagLayout, tagTitle, tagContainer, tagDivider)
            sectionTypes.add(FilterEnum.NewTag.type)
        } else {
            tagLayout?.visibility = View.GONE
            builder.append(FilterEnum.NewTag.shortType)
            builder.append(",")
        }
        // The scenic section has no fallback and adds nothing to the trace; its type is recorded
        // only when bindFilterSection reports that it was shown.
        if (bindFilterSection(hotScenicFilter, scenicLayout, scenicTitle, scenicContainer, scenicDivider)) {
            sectionTypes.add(FilterEnum.HotScenicSpot.type)
        }

        updateSelectCount()
        updateSureText(currentProductCount)
        // With no theme and no tag items, for example, the builder holds two short types, each
        // followed by a comma. The last comma is dropped before logging, and this happens only on
        // the first setData for new-line searches.
        if (!dataSet && !TextUtils.isEmpty(builder.toString())&& searchModel != null) {
            if (searchModel.isEnableNewLine) {
                builder.deleteCharAt(builder.length - 1)
                SearchTraceUtil.logNewThmNoEntry(searchURLModel, searchModel, builder.toString())
            }
        }

        // Defaults to true, so the hint keeps showing until bindScrollTouch stores false; any
        // non-Boolean value turns the hint off.
        val waySp = TourSharedPreferencesUtil.get(context, "cttour_search_way_travel_key", true)
        showWayTravelGuide = if (waySp is Boolean) waySp.toString().toBoolean() else false
        if (showWayTravelGuide) {
            if (searchModel != null && searchModel.isEnableNewLine) {
                // The overflow hint and the drag listener are both set up only for new-line
                // searches.
                showNotifyIfOverflow()
                bindScrollTouch()
            }
        }
        // Set last so that trackFilterShow and the missing-group trace inside this call still see
        // the first-pass state.
        dataSet = true
    }

    private var scrollView: ScrollView? = null
    private var clearButton: TextView? = null
    private var sureButton: TextView? = null

    private var productLineLayout: LinearLayout? = null
    private var productLineDivider: View? = null
    private var productLineTitle: TextView? = null
    private var productLineContainer: LinearLayout? = null

    private var themeLayout: LinearLayout? = null
    private var themeDivider: View? = null
    private var themeTitle: TextView? = null
    private var themeContainer: LinearLayout? = null

    private var hotDestLayout: LinearLayout? = null
    private var hotDestDivider: View? = null
    private var hotDestTitle: TextView? = null
    private var hotDestContainer: LinearLayout? = null

    private var tagLayout: LinearLayout? = null
    private var tagDivider: View? = null
    private var tagTitle: TextView? = null
    private var tagContainer: LinearLayout? = null

    private var scenicLayout: LinearLayout? = null
    private var scenicDivider: View? = null
    private var scenicTitle: TextView? = null
    private var scenicContainer: LinearLayout? = null

    private var notifyView: View? = null

    private var itemWidth: Int = 0
    private var smallItemHeight: Int = 0
    private var mediumItemHeight: Int = 0
    private var largeItemHeight: Int = 0
    private var extraLargeItemHeight: Int = 0

    /**
     * Waits 100 ms so the scroll view has laid out its new content, then shows the hint only when
     * the child plus padding is taller than the view. For example, an 800 px view with a 760 px
     * child and 24 px padding at top and bottom needs 808 px, so the hint appears. Nothing here
     * hides the hint; only a drag does.
     */
    private fun showNotifyIfOverflow() {
        scrollView?.postDelayed(object : Runnable {
            override fun run() {
                val contentHeight = scrollView?.getChildAt(0)?.height ?: 0
                val containerHeight = scrollView?.height ?: 0
                val paddingTop = scrollView?.paddingTop ?: 0
                val paddingBottom = scrollView?.paddingBottom ?: 0

                if (containerHeight < contentHeight + paddingTop + paddingBottom) {
                    notifyView?.visibility = View.VISIBLE
                }
            }
        }, 100)
    }

    private fun bindScrollTouch() {
        scrollView?.setOnTouchListener(object: OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Any drag hides the hint and stores false, so later setData calls no longer show
                // it.
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    notifyView?.visibility = View.GONE
                    TourSharedPreferencesUtil.put(context, "cttour_search_way_travel_key", false)
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
                return false
            }
        })
    }

    private fun hasNewLineItems(): Boolean {
        // A null filter or null item list counts as empty.
        return newLineFilter?.items?.size ?: 0 > 0
    }

    private fun hasThemeItems(): Boolean {
        return themeFilter?.items?.size ?: 0 > 0
    }

    private fun hasTagItems(): Boolean {
        return tagFilter?.items?.size ?: 0 > 0
    }

    private fun hasDestItems(): Boolean {
        return destFilter?.items?.size ?: 0 > 0
    }

    /**
     * Counts the seven candidate filters that have items, including both members of each pair. So
     * a new-line filter and a product-line filter that both have items count as two, even though
     * only one of them becomes a section.
     */
    private fun hasSingleFilterGroup(): Boolean {
        var filterCount = 0
        if (hasNewLineItems()) {
            filterCount++
        }
        if (hasThemeItems()) {
            filterCount++
        }
        if (hasTagItems()) {
            filterCount++
        }
        if (hasDestItems()) {
            filterCount++
        }
        if ((productLineFilter?.items?.size ?: 0) > 0) {
            filterCount++
        }
        if ((hotDestFilter?.items?.size ?: 0) > 0) {
            filterCount++
        }
        if ((hotScenicFilter?.items?.size ?: 0) > 0) {
            filterCount++
        }
        return filterCount == 1
    }

    // Flattens the second-level items into the filter when there are at most three of them.
    private fun trimItems(filter: Filter?) {
        // Null items are skipped, and items with empty sub-lists are dropped from the result. As
        // soon as the running total passes three, the return inside the loop leaves the method,
        // and the filter keeps its original items. For example, sub-lists of sizes 1 and 2 give
        // three items and replace the filter's items, while sizes 2 and 2 reach four and change
        // nothing.
        val rawItems = filter?.items ?: ArrayList<Item>()
        if (rawItems.size > 0) {
            val items = ArrayList<Item>()
            var hasItem = false
            var realItemCount = 0
            rawItems.forEach { item ->
                if (item == null) {
                    return@forEach
                }
                if ((item?.items?.size ?: 0) > 0) {
                    hasItem = true
                    item.items?.apply {
                        items.addAll(this)
                        realItemCount += this.size
                    }
                    if (realItemCount > 3) {
                        return
                    }
                }
            }
            // Reaching this line means the total never passed three, so the items are replaced
            // only when at least one sub-list was found.
            if (hasItem && realItemCount < 4) {
                filter?.items = items
            }
        }
    }

    /**
     * Counts non-null items that have sub-items; more than one means the filter is drawn as
     * several titled groups. With exactly one, the filter's items are replaced by the sub-items of
     * the item at position 0 and the filter is drawn flat. With none, the filter is left as it is.
     */
    private fun isMultiLevelFilter(filter: Filter?): Boolean {
        val items = filter?.items ?: ArrayList<Item>()
        val size = items.size
        var hasItem = 0
        if (size > 0) {
            items.forEach { item ->
                if (item == null) {
                    return@forEach
                }
                if ((item?.items?.size ?: 0) > 0) {
                    hasItem++
                }
            }
            if (hasItem == 1) {
                filter?.items = filter?.items?.get(0)?.items
            }
            return hasItem > 1
        }
        return false
    }

    /**
     * Shows the section and returns true when the filter has at least one item; otherwise it hides
     * the whole section and returns false. Section views are reused from filterSectionViews by key
     * and added to a container that setData has emptied.
     */
    private fun bindFilterSection(filter: Filter?, sectionLayout: LinearLayout?, title: TextView?, container: LinearLayout?, divider: View?): Boolean {
        if (filter != null && filter.items != null && filter.items?.size != 0) {
            sectionLayout?.visibility = View.VISIBLE
            val items = filter.items

            // This call rewrites filter.items only in the case where it returns false, so the
            // items captured above still match the filter inside this branch.
            if (isMultiLevelFilter(filter)) {
                title?.visibility = View.VISIBLE
                val textPaint = title?.paint
                textPaint?.isFakeBoldText = true
                title?.text = filter.name
                items?.forEachIndexed { index, item ->
                    if (item == null) {
                        return@forEachIndexed
                    }
                    var sectionView: FilterSectionViewV3?
                    val key = filter.type + items[index]!!.name + index
                    if (filterSectionViews.containsKey(key)) {
                        sectionView = filterSectionViews[key]
                        if (sectionView == null) {
                            sectionView = FilterSectionViewV3(context)
                        }
                    } else {
                        sectionView = FilterSectionViewV3(context)
                    }
                    sectionView?.setMultiLevel(true)
                    // Each group becomes its own Filter carrying the parent's type, so
                    // highlighting and sizing are applied per group.
                    val curItem = Filter()
                    curItem.type = filter.type
                    curItem.name = items[index]!!.name
                    curItem.items = items[index]!!.items
                    assignItemOptions(curItem.items)
                    // True for more than six items: seven gives true, six gives false.
                    val openTag = (items[index]!!.items?.size ?: 0) > 6
                    FilterHighlighter.markSelected(curItem, filtered)
                    // A type flagged through setDefaultShowAllFilter, or a panel with a single
                    // group, asks the section view to show all its items.
                    if (
                        defaultShowAllMap.containsKey(filter.type) && defaultShowAllMap[filter.type] == true || hasSingleGroup) {
                        sectionView?.setDefaultShowAllFilter(true)
                    }
                    sectionView?.setFilterSectionView(searchRequestModel, items[index]!!.name, openTag, curItem, this@WayTravelNewView)
                    sectionView?.setTopDivideVisibility(false)
                    sectionView?.setFilterNameStyle(false)
                    // Every group except the last loses its bottom padding, so only the final
                    // group in the section keeps that spacing.
                    if (index != items.size -1) {
                        sectionView?.setContainerPaddingBottom(0)
                    }
                    container?.addView(sectionView as View)
                    // Stored under its key for reuse on the next setData; entries are never
                    // removed from the map.
                    filterSectionViews[key] = sectionView
                    trackFilterShow(curItem)
                }
                // Multi-level sections show the divider and a bold filter name; flat sections hide
                // both.
                divider?.visibility = View.VISIBLE
            } else {
                title?.visibility = View.GONE
                FilterHighlighter.markSelected(filter, filtered)
                var sectionView: FilterSectionViewV3?
                val key = filter.type + filter.name
                if (filterSectionViews.containsKey(key)) {
                    sectionView = filterSectionViews[filter.type + filter.name]
                    if (sectionView == null) {
                        sectionView = FilterSectionViewV3(context)
                    }
                }  else {
                    sectionView = FilterSectionViewV3(context)
                }
                val openTag = filter.items?.size ?: 0 > 6
                if (defaultShowAllMap.containsKey(filter.type) && defaultShowAllMap[filter.type] == true || hasSingleGroup) {
                    sectionView?.setDefaultShowAllFilter(true)
                }
                assignItemOptions(filter.items)
                sectionView?.setFilterSectionView(searchRequestModel, filter.name, openTag, filter, this@WayTravelNewView)
                container?.addView(sectionView as View)
                filterSectionViews[filter.type + filter.name] = sectionView
                divider?.visibility = View.GONE
                trackFilterShow(filter)
            }
            return true
        } else {
            sectionLayout?.visibility = View.GONE
            return false
        }
    }

    /**
     * Traces a filter as shown only during the first setData.
     */
    private fun trackFilterShow(filter: Filter?) {
        if (!dataSet) {
            SearchTraceUtil.logFilterBntEvent(searchUrlModel, "线路玩法", filter, false)
        }
    }

    private fun clearSections() {
        productLineContainer?.removeAllViews()
        themeContainer?.removeAllViews()
        hotDestContainer?.removeAllViews()
        tagContainer?.removeAllViews()
        scenicContainer?.removeAllViews()
    }

    private fun updateSelectCount(){
        // Styles the clear button by whether anything is selected within the section types
        // currently shown.
        val selectedCount: Int = searchRequestModel?.filtered?.wayTravelNewSelectCount(sectionTypes) ?: 0
        val change: Boolean = selectedCount > 0
        SearchTextStyleUtil.setTabTextStyle(clearButton, change)
    }

    private fun updateSureText(currentProductCount: String?) {
        // Posted to the view, so the text and tag are applied on the UI thread even when this runs
        // from the count request's callback.
        sureButton?.post {
            sureButton?.text = "查看${currentProductCount}条线路"
            // Only the exact string "0" greys the button and marks it unusable; any other value,
            // including null, enables it.
            if ("0" == currentProductCount) {
                SearchTraceUtil.logFilterNoResult(searchRequestModel, searchModel, searchUrlModel)
                sureButton?.setTextColor(ContextCompat.getColor(context, R.color.filter_accept_noresult_color))
                sureButton?.setBackgroundResource(R.drawable.filter_accept_noresult_bg)
                // the tag tells whether the sure button may be confirmed
                sureButton?.tag = false
            } else {
                sureButton?.setTextColor(Color.WHITE)
                sureButton?.setBackgroundResource(R.drawable.search_filter_option_got_to_search_bg)
                sureButton?.tag = true
            }
        }
    }

    interface SureCallback {
        fun wayNewSureCallback()
    }
    private var sureCallback: SureCallback? = null

    override fun onClick(v: View?) {
        // Clearing writes an empty item list into the request for each shown section type only. It
        // then resets every cached section view, including views not currently on screen, and
        // calls requestCount to refresh both the clear style and the count.
        if (v?.id == R.id.clear_button) {
            sectionTypes.forEach { type ->
                if (type == FilterEnum.NewLine.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.NewLine.type, ArrayList())
                } else if (type == FilterEnum.NewTheme.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.NewTheme.type, ArrayList())
                } else if (type == FilterEnum.NewTag.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.NewTag.type, ArrayList())
                } else if (type == FilterEnum.NewDest.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.NewDest.type, ArrayList())
                } else if (type == FilterEnum.ProductLine.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.ProductLine.type, ArrayList())
                } else if (type == FilterEnum.HotDestination.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.HotDestination.type, ArrayList())
                } else if (type == FilterEnum.HotScenicSpot.type) {
                    SearchRequestHelper.putFilterItems(searchRequestModel, FilterEnum.HotScenicSpot.type, ArrayList())
                }
            }
            filterSectionViews.values.forEach { sectionView ->
                sectionView?.resetUpdate()
            }
            requestCount()
        } else if (v?.id == R.id.sure_button) {
            // Confirms only when the tag set by updateSureText is true.
            if (v?.tag as Boolean) {
                sureCallback?.wayNewSureCallback()
            }
        }
    }

    /**
     * Works on a copy of the request, so the count-only flag never reaches the model that
     * confirming relies on. On failure or a null result, the button text stays as it was.
     */
    override fun requestCount() {
        updateSelectCount()

        val countModel = searchRequestModel?.copy()
        countModel?.isSearchProductCount = true
        SearchRequestHelper.requestSearch(countModel, object : BaseSend.CallBackObject {
            override fun CallbackFunction(isSuccess: Boolean, `object`: Any?) {
                // Clears the flag on the copy once the answer arrives.
                countModel?.isSearchProductCount = false
                if (isSuccess && `object` != null) {
                    updateSureText(`object`.toString())
                }
            }
        })
    }

    override fun clickMore(expand: Boolean, filterType: String?) {
        filterType?.apply {
            try {
                // valueOf matches by enum constant name and throws for unknown names, which ends
                // in the catch below without a trace.
                val filterEnum = FilterEnum.valueOf(filterType)
                SearchTraceUtil.logMoreFunClick(searchUrlModel, searchModel, searchModel?.keywordAttribute, filterEnum)
            } catch (e: Exception) {
                // unknown filter types are not traced
            }
        }
    }

    /**
     * Section views by key, kept across setData calls so views are reused instead of recreated.
     */
    private val filterSectionViews: HashMap<String, FilterSectionViewV3?> = HashMap()

    /**
     * Waits 100 ms for layout, then scrolls to the top of the matching section. NewLine maps to
     * the first section, which holds either the new-line or the product-line filter, and NewDest
     * maps to the destination section. Any other type scrolls to the top.
     */
    fun scrollToFilter(filterType: String) {
        scrollView?.postDelayed(object : Runnable{
            override fun run() {
                var scrollY = 0
                if (filterType == FilterEnum.NewLine.type) {
                    scrollY = productLineLayout?.top ?: 0
                } else if (filterType == FilterEnum.NewTheme.type) {
                    scrollY = themeLayout?.top ?: 0
                } else if (filterType == FilterEnum.NewTag.type) {
                    scrollY = tagLayout?.top ?: 0
                } else if (filterType == FilterEnum.NewDest.type && hotDestLayout != null) {
                    scrollY = hotDestLayout?.top ?: 0
                }
                scrollView?.scrollTo(0 , scrollY)
            }
        }, 100)
    }

    /**
     * Types whose sections always show all items; entries are only ever added and take effect at
     * the next setData.
     */
    private var defaultShowAllMap = HashMap<String, Boolean>()
    fun setDefaultShowAllFilter(type: String) {
        defaultShowAllMap[type] = true
    }

    // Gives every item in a row of three the height and line count of the row's tallest item.
    private fun assignItemOptions(items: List<Item?>?) {
        // Options are built once per list: if the first item already has one, the method returns
        // at once. Otherwise each row of three gets the height and line count of its tallest item.
        // For example, heights of 35, 46 and 43 dp for items 0 to 2 give all three 46 dp and the
        // tallest item's line count, and item 3 starts a new row.
        val size = items?.size ?: 0
        if (size > 0) {
            items?.get(0)?.filterItemOption?.apply {
                return
            }
        }

        val maxHeight = SparseIntArray()
        val maxLine = SparseIntArray()
        var assignedHeight = 0
        var assignedLine = 1

        for (i in 0 until size) {
            val option = buildItemOption(items?.get(i))
            items?.get(i)?.filterItemOption = option

            // Position 0 of each row resets the running maximum; later items replace it only when
            // strictly taller, so ties keep the earlier item's line count.
            if (i % 3 == 0) {
                assignedHeight = option.itemHeight
                assignedLine = option.itemMaxLines
            } else {
                if (option.itemHeight > assignedHeight) {
                    assignedHeight = option.itemHeight
                    assignedLine = option.itemMaxLines
                }
            }

            var index: Int = i / 3
            maxHeight.put(index, assignedHeight)
            maxLine.put(index, assignedLine)
        }

        // The second pass copies each row's final maximum onto all its items, including items
        // processed before the tallest one.
        for (j in 0 until size) {
            items?.get(j)?.filterItemOption?.itemHeight = maxHeight.get(j / 3)
            items?.get(j)?.filterItemOption?.itemMaxLines = maxLine.get(j / 3)
        }
    }

    private fun buildItemOption(item: Item?): FilterItemOption {
        val builder =  FilterItemOption.FilterItemOptionBuilder()
        builder.setItemWidth(itemWidth)

        // A percent is shown from 0.1 upward; a null percent counts as 0.
        val showPercent = (item?.percent ?: 0f) >= 0.1
        builder.setShowPercent(showPercent)


        // Tags appear only for the four new-style filter types, and only when the value is not
        // blank.
        var showTag =
            isPrimaryFilterEnum(item?.filterEnum) && !item?.value.isNullOrBlank()
        builder.setShowTag(showTag)

        // Long text wraps to two lines and takes 62 dp with a percent or tag, else 46 dp; short
        // text uses one line at 43 dp or 35 dp.
        if (isLongText(item?.name ?: "")) {
            builder.setItemMaxLines2(2)
            if (showPercent || showTag) {
                builder.setItemHeight2(extraLargeItemHeight)
            } else {
                builder.setItemHeight2(largeItemHeight)
            }
        } else {
            builder.setItemMaxLines2(1)
            if (showPercent || showTag) {
                builder.setItemHeight2(mediumItemHeight)
            } else {
                builder.setItemHeight2(smallItemHeight)
            }
        }
        return builder.build()
    }

    /**
     * Measures the name at a 13 dp text size against the item width minus 16 dp. For example, if
     * dp2px gives 3 px per dp on a 1080 px screen, itemWidth is (1080 − 120) / 3 = 320, so any
     * text wider than 272 px counts as long.
     */
    private fun isLongText(text: String): Boolean {
        val TEXT_MARGIN = 16
        val textSize: Int = CommonUtil.dp2px(context, 13.0f)
        val paint = Paint()
        paint.textSize = textSize.toFloat()
        val width = paint.measureText(text)
        return itemWidth - CommonUtil.dp2px(context, TEXT_MARGIN.toFloat()) < width
    }

    /**
     * Limited to the four new-style types; any other type, or null, never gets a tag.
     */
    private fun isPrimaryFilterEnum(filterEnum: FilterEnum?): Boolean {
        return filterEnum == FilterEnum.NewLine
                || filterEnum == FilterEnum.NewTheme
                || filterEnum == FilterEnum.NewTag
                || filterEnum == FilterEnum.NewDest
    }
}
