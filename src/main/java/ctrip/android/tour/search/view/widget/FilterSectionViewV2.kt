/*
 * Shows one horizontal row of filter chips for a search screen and writes the user's picks back
 * into a SearchRequestModel. onFinishInflate binds the child views and builds a default
 * four-across item style. setData then picks single or multi choice (and a wider three-across
 * style for some types), trims extra highlights, binds a GridItemAdapter and scrolls toward a
 * given index. Each chip click flips Item.isShowLight flags in filterItems, refreshes the summary
 * text, rewrites this type's request fields and calls the caller's callback. filterItems is the
 * list passed in, edited in place, and the adapter is told which positions to redraw.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.adapter.GridItemAdapter
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.requestmodel.ParameterItem
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.util.CommonUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class FilterSectionViewV2 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    private var divider: View? = null
    private var titleLayout: View? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var extraView: TextView? = null
    private var selectedText: TextView? = null
    private var filterList: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var filterAdapter: GridItemAdapter? = null

    /**
     * The caller's list; its isShowLight flags (1 lit, anything else unlit) are the whole
     * selection state.
     */
    private var filterItems: MutableList<Item>? = null
    private var searchRequestModel: SearchRequestModel? = null
    private var filterType: FilterEnum? = null
    /**
     * Set by applyTypeLayout: true for ProductLevel and TravelDays, false for PriceRange and the
     * date types. For any other type it keeps its value from the previous call.
     */
    private var isMultiChoice = false
    private var itemWidth = 0
    private var itemStyle: GridItemAdapter.GridItemStyle? = null

    /**
     * Index of the lit item in single-choice mode, or -1 when none is known. It is not read from
     * the data, so a caller restoring a prior pick sets it through
     * setSingleChoiceLastSelectPosition.
     */
    private var lastSelectPosition = -1

    override fun onFinishInflate() {//findViewById获取视图控件
        super.onFinishInflate()
        divider = findViewById(R.id.vw_divider)
        titleLayout = findViewById(R.id.fl_title_layout)
        titleView = findViewById<View>(R.id.tv_title) as? TextView
        titleView?.paint?.isFakeBoldText = true
        subTitleView = findViewById<View>(R.id.tv_sub_title) as? TextView
        extraView = findViewById<View>(R.id.tv_filter_extra_title) as? TextView
        selectedText = findViewById<View>(R.id.tv_selected) as? TextView
        filterList = findViewById<View>(R.id.rv_filter_list) as? RecyclerView
        // Four items per screen width after 72dp of padding and gaps. For example, a 1080px screen
        // at density 3 gives (1080-216)/4 = 216px wide and 216*44/75 = 126px high in integer math.
        itemWidth = (CommonUtil.getScreenWidth(context) - CommonUtil.dp2px(
            context,
            72f
        )) / 4
        // The style must exist before setData, which hands it to the adapter and may resize it for
        // some filter types.
        itemStyle = GridItemAdapter.GridItemStyle()
        itemStyle?.setShowBadge(false)?.setWidth(itemWidth)?.setHeight(itemWidth * 44 / 75)
            ?.setMargin(CommonUtil.dp2px(context, 8f))
    }

    /**
     * 设置数据
     */
    fun setData(
        type: FilterEnum,
        filters: MutableList<Item>?,
        searchRequestModel: SearchRequestModel?,
        selectIndex: Int = -1,
        onSelectChanged: (() -> Unit)? = null
    ): Boolean {
        filterType = type
        this.searchRequestModel = searchRequestModel
        // Null or empty filters hide the whole section and skip all binding, so the method returns
        // false and any earlier adapter is left in place.
        var visibilityValue = if (filters.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (visibilityValue == View.VISIBLE) {
            //间隔
            applyTypeLayout(type)
            setTitle(type)
            filterItems = keepSingleHighlight(filters)
            setSelectText()
            //适配器
            filterAdapter = GridItemAdapter(context, itemStyle)
            filterAdapter?.setData(filters)
            layoutManager = LinearLayoutManager(context)
            layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
            filterList?.layoutManager = layoutManager
            filterList?.adapter = filterAdapter
            // In multi choice each tap flips one item. In single choice lastSelectPosition tracks
            // the lit item so the old one is switched off: with last at 2, tapping 5 turns 2 off
            // and 5 on, and moves last to 5. Either path then updates the text, then the request,
            // then the callback, in that order.
            filterAdapter?.itemClickListener = { position, selectItem, v ->
                if (isMultiChoice) {
                    if (selectItem.isShowLight == 1) {
                        filterItems?.get(position)?.isShowLight = 0
                    } else {
                        filterItems?.get(position)?.isShowLight = 1
                    }
                    filterAdapter?.notifyItemChanged(position, 0)
                } else {
                    if (lastSelectPosition == -1) {
                        filterItems?.get(position)?.isShowLight = 1
                        lastSelectPosition = position
                        filterAdapter?.notifyItemChanged(position, 0)
                    } else if (position == lastSelectPosition) {
                        filterItems?.get(position)?.isShowLight =
                            ((filterItems?.get(position)?.isShowLight ?: 0) + 1) % 2
                        filterAdapter?.notifyItemChanged(position, 0)
                    } else {
                        filterItems?.get(lastSelectPosition)?.isShowLight = 0
                        filterItems?.get(position)?.isShowLight = 1
                        filterAdapter?.notifyItemChanged(lastSelectPosition, 0)
                        filterAdapter?.notifyItemChanged(position, 0)
                        lastSelectPosition = position
                    }
                    // For price only, the request's recommendPrice mirrors whether the tapped item
                    // ended up lit.
                    if (selectItem.filterEnum == FilterEnum.PriceRange) {
                        this.searchRequestModel?.recommendPrice =
                            filterItems?.get(position)?.isShowLight == 1
                    }
                }
                setSelectText()
                updateRequestParams()
                onSelectChanged?.invoke()
            }
            // targetWidth counts whole items to scroll past, so the chosen index lands about two
            // slots from the left. Indexes 0 to 2 give 0 and cause no scroll.
            var targetWidth = selectIndex - 2
            if (targetWidth < 0) {
                targetWidth = 0
            }
            if (targetWidth > 0) {
                try {
                    // Distance is the skipped items, plus half an item, plus one gap fewer than
                    // the item count. For example, selectIndex 5 with itemWidth 216 and 24px gaps
                    // gives 648 + 108 + 48 = 804px.
                    var w =
                        (itemWidth * targetWidth).toDouble() + itemWidth * 0.5 + (CommonUtil.dp2px(
                            context,
                            8f
                        ) * (targetWidth - 1)).toDouble()
                    // Posted to the view's message queue, so the scroll runs after setData returns
                    // rather than inside it.
                    filterList?.post { filterList?.smoothScrollBy(w.toInt(), 0) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Visibility is set even when hidden, so a reused section disappears; the return value
        // reports whether it is shown.
        setVisibility(visibilityValue)
        return getVisibility() == View.VISIBLE
    }

    /**
     * In single choice, lists of three or more keep only the first lit item and clear the rest in
     * place, so flags 1,0,1,1 become 1,0,0,0. Multi-choice lists and lists of two or fewer pass
     * through unchanged.
     */
    private fun keepSingleHighlight(list: MutableList<Item>?): MutableList<Item>? {
        if (isMultiChoice) {
            return list
        }
        val size = list?.size ?: 0
        if (size <= 2) {
            return list
        }
        var keepOneBrighted = false
        for (i in 0 until size) {
            val item = list?.get(i)
            if (list != null && (item?.isShowLight == 1) && !keepOneBrighted) {
                keepOneBrighted = true
            } else if (list != null && list[i]?.isShowLight == 1 && keepOneBrighted) {
                list[i].isShowLight = 0
            }
        }
        return list
    }

    /**
     * 更新请求选项参数
     */
    private fun updateRequestParams() {
        // Collects a ParameterItem for every lit item in list order, then writes them to the
        // request in a way chosen by filter type.
        var selectItems = arrayListOf<ParameterItem>()
        filterItems?.forEach {
            if (it.isShowLight == 1) {
                selectItems.add(ParameterItem(it.type, it.name))
            }
        }

        if (FilterEnum.PriceRange?.type == filterType?.type) {//价格范围只取第一个
            if (selectItems.size > 0) {
                var maxPrice: Int? = null
                var minPrice: Int? = null

                try {
                    // The key is split on a hyphen as min-max. For example, 100-500 gives 100 and
                    // 500, while 1000- gives max 0, which is stored as no upper limit. Any parse
                    // failure leaves both bounds null.
                    val item = selectItems[0]
                    val value = item.key
                    var sp = value.split("-")
                    minPrice = sp[0].toInt()
                    maxPrice = if (sp[1].isBlank()) 0 else sp[1].toInt()
                } catch (e: Exception) {
                    maxPrice = null
                    minPrice = null
                }

                //maxPrice:null或0 表示最大值不限制
                if (maxPrice != null && maxPrice == 0) {
                    searchRequestModel?.filtered?.maxPrice = null
                } else {
                    searchRequestModel?.filtered?.maxPrice = maxPrice
                }

                searchRequestModel?.filtered?.minPrice = minPrice
            } else {
                // No lit price item clears both bounds.
                searchRequestModel?.filtered?.minPrice = null
                searchRequestModel?.filtered?.maxPrice = null
            }

        } else if (FilterEnum.MinPriceCalendarFestival?.type == filterType?.type) {//节日只取第一个
            if (selectItems.isNotEmpty()) {
                val item = selectItems[0]
                // The key is read as yyMMdd with 20 prefixed, then reformatted as yyyy-MM-dd; an
                // unparsable key falls back to today's date. With nothing lit, beginDate keeps its
                // old value.
                val value = "20" + item.key

                val format = SimpleDateFormat("yyyyMMdd")
                val ssFormat = SimpleDateFormat("yyyy-MM-dd")
                val request = try {
                    ssFormat.format(format.parse(value))
                } catch (e: ParseException) {
                    val todayTime = ssFormat.format(Date())
                    e.printStackTrace()
                    todayTime
                }
                searchRequestModel?.filtered?.beginDate = request
            }

        } else {
            // All other types go to SearchRequestHelper with the type code and the collected
            // items, which is an empty list when nothing is lit.
            SearchRequestHelper.putFilterItems(searchRequestModel, filterType?.type, selectItems)
        }
    }

    /***
     * filtered 直接设置
     */
    private fun setDepartureFiltered(filter: String) {
        try {
            var sp = filter.split(",")
            if (filter.length > 0 && sp.size == 2) {
                SearchRequestHelper.setBeginDate2(searchRequestModel, sp[0])
                SearchRequestHelper.setEndDate2(searchRequestModel, sp[1])
                selectedText?.setText(sp[0] + "~" + sp[1])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置标题
     */
    private fun setTitle(fe: FilterEnum) {
        // Only travel days shows the multi-choice subtitle. Other types leave the subtitle as
        // inflated, and unlisted types keep the previous title.
        if (fe == FilterEnum.TravelDays) {
            titleView?.setText("行程天数")
            subTitleView?.setText("（多选）")
            subTitleView?.setVisibility(View.VISIBLE)
        } else if (fe == FilterEnum.DepartureDate || fe == FilterEnum.MinPriceCalendarFestival) {
            titleView?.setText("出发日期")
        } else if (fe == FilterEnum.ProductLevel) {
            titleView?.setText("产品等级")
        } else if (fe == FilterEnum.PriceRange) {
            titleView?.setText("价格")
        }
    }

    /**
     * 应用样式配置
     */
    private fun applyTypeLayout(fe: FilterEnum) {
        // 区分类型
        if (fe == FilterEnum.ProductLevel || fe == FilterEnum.PriceRange) {
            // Three items across after 40dp, e.g. (1080-120)/3 = 320px wide and 320*45/111 = 129px
            // high. These values stay on the shared style for later setData calls on this view.
            // Only ProductLevel shows badges and allows several picks.
            itemWidth =
                (CommonUtil.getScreenWidth(context) - CommonUtil.dp2px(context, 40f)) / 3
            itemStyle?.setWidth(itemWidth)?.setHeight(itemWidth * 45 / 111)
                ?.setMargin(CommonUtil.dp2px(context, 8f))
                ?.setShowBadge(fe == FilterEnum.ProductLevel)
            isMultiChoice = fe == FilterEnum.ProductLevel

        } else if (fe == FilterEnum.TravelDays) {
            isMultiChoice = true
        } else if (fe == FilterEnum.DepartureDate || filterType == FilterEnum.MinPriceCalendarFestival) {
            isMultiChoice = false
        }
    }

    fun setSelectText() {
        // The text is the lit item names joined by SearchTabUtil. For date types, the request's
        // begin and end dates come first, with hyphens turned into slashes.
        var jointItems = SearchTabUtil.joinLightItemNames(filterItems)
        val beginDate = searchRequestModel?.filtered?.beginDate
        val endDate = searchRequestModel?.filtered?.endDate

        if (filterType == FilterEnum.DepartureDate || filterType == FilterEnum.MinPriceCalendarFestival) {
            var departureText = ""

            // A single non-blank date is shown alone. Two equal dates show once, and two different
            // ones are joined with ~. The date part then precedes the names, separated by 、.
            if ((beginDate?.isNotBlank() == true && (endDate == null || endDate?.isBlank() == true))) {
                departureText = beginDate.replace("-", "/")
            } else if ((beginDate == null || beginDate?.isBlank() == true) && endDate?.isNotBlank() == true) {
                departureText = endDate.replace("-", "/")
            } else if (beginDate?.isNotBlank() == true && endDate?.isNotBlank() == true) {
                departureText = if (beginDate == endDate) {
                    beginDate.replace("-", "/")
                } else {
                    beginDate.replace("-", "/") + "~" + endDate.replace("-", "/")
                }
            }

            if (departureText.isNotBlank()) {
                if (jointItems.isNullOrBlank()) {
                    jointItems = departureText
                } else {
                    jointItems = departureText + "、" + jointItems
                }
            }

            selectedText?.setText(jointItems)
        } else {
            // Null or blank names clear the text rather than show a stale value.
            if (jointItems.isNullOrBlank()) {
                selectedText?.setText("")
            } else {
                selectedText?.setText(jointItems)
            }
        }
    }

    fun setSingleChoiceLastSelectPosition(position: Int) {
        lastSelectPosition = position
    }

    /* 更新出发节日选项 */
    fun setFestivalSelectItem(model: String?) {
        // Lights exactly the items whose type, with 20 in front, equals the given date with
        // hyphens removed, and clears all others. It does nothing unless this section holds
        // festival dates, and it never touches the request.
        var model2: String? = null
        model2 = model?.replace("-", "")
        if (FilterEnum.MinPriceCalendarFestival == filterType) {
            filterItems?.forEach {
                if ("20" + it.type == model2) {
                    it.isShowLight = 1
                } else {
                    it.isShowLight = 0
                }
            }
            filterAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 重置选中数据
     */
    fun resetUpdate() {
        // Clears highlights and the single-choice position but leaves the request model as it is.
        // The request changes only on the next click or through the caller.
        filterItems?.forEach {
            it.isShowLight = 0
        }
        lastSelectPosition = -1
        filterAdapter?.notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        filterAdapter?.notifyDataSetChanged()
    }

    fun setDividerVisibility(visibilityValue: Int = View.VISIBLE) {
        divider?.setVisibility(visibilityValue)
    }

    fun setTitleLayoutVisibility(visibilityValue: Int = View.VISIBLE) {
        titleLayout?.setVisibility(visibilityValue)
    }

}
