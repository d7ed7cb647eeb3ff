/*
 * Builds the search page header: a row of up to five category tabs and a horizontal strip of
 * promoted nodes, and reports the height the caller should reserve for it. initData stores the
 * search models and either fetches node data through SceneSender or, when a remote config flag
 * closes the scene, goes straight to refreshGrid with whatever nodes are held. refreshGrid turns
 * the tabs and the node JSON into TangNode lists, picks a height, calls GridHeightCallBack, and
 * then fills the tab row and the adapter. Clicks on tabs and grid nodes log a trace event with
 * true and open a router URL; shown tabs and deselected grid nodes log with false.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ctrip.android.basebusiness.env.Env
import ctrip.android.tour.R
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.adapter.TangNodeAdapter
import ctrip.android.tour.search.adapter.TangNodeListener
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.model.TangNode
import ctrip.android.tour.search.model.TangNodesModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SceneSender
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.JsonHelper
import ctrip.android.tour.util.citymanager.CurrentCityManager
import ctrip.foundation.crouter.CTRouter
import ctrip.foundation.util.threadUtils.ThreadUtils

class SearchGridHeadView : FrameLayout {
    private lateinit var mContext: Context

    private var tabContainer: LinearLayout? = null
    private var gridContainer: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var headerView: View? = null
    private var configGridHead = false
    /**
     * Raw node groups from the last successful scene response; the list starts empty, so a refresh
     * before any load yields no grid nodes.
     */
    private var nodes: List<TangNodesModel.NodesBean>? = ArrayList()
    /**
     * Rebuilt from scratch on every refreshGrid call, as is tabNodes.
     */
    private val gridNodes = mutableListOf<TangNode?>()
    private val tabNodes = mutableListOf<TangNode>()
    private val tabs = ArrayList<Tab>()
    private var searchURLModel: SearchURLModel? = null
    private var searchRequestModel: SearchRequestModel? = null
    private var searchModel: SearchModel? = null

    private var gridAdapter: TangNodeAdapter? = null

    /**
     * Keeps the last height chosen; when a refresh finds nothing, or the request fails, this
     * earlier value (0 at first) is what the callback receives.
     */
    private var gridHeight = 0f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The image width sent with the scene request depends on the network environment:
        // fatImageWidth for the FAT environment, releaseImageWidth otherwise.
        releaseImageWidth = 480
        fatImageWidth = 426
    }

    constructor(context: Context) : this(context, null)
    /**
     * Inflates the header layout and looks up its views before initAdapter, which needs
     * recyclerView to exist before it can attach the layout manager and adapter.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        this.mContext = context
        inflate(context, R.layout.search_grid_head, this)

        tabContainer = findViewById(R.id.tab_container)
        gridContainer = findViewById(R.id.grid_container)
        recyclerView = findViewById(R.id.grid_radio_recycler_view)
        headerView = findViewById(R.id.grid_header_view)

        initAdapter()
    }

    private fun initAdapter() {
        // A single row laid out horizontally, so the nodes scroll sideways.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        recyclerView?.layoutManager = layoutManager
        // Selecting a node logs true and opens its jump URL; deselecting only logs false.
        gridAdapter = TangNodeAdapter( mContext, object : TangNodeListener {
            override fun onNodeSelected(node: TangNode?) {
                SearchTraceUtil.logTangEntryEvent(
                    node,
                    searchRequestModel,
                    searchURLModel,
                    searchModel,
                    true
                )
                // buildJumpUrl returns an empty string when the node has no jump URL entries, and
                // that empty string is still passed to openUri.
                CTRouter.openUri(context, buildJumpUrl(node), "")
            }

            override fun onNodeDeselected(node: TangNode?) {
                SearchTraceUtil.logTangEntryEvent(
                    node,
                    searchRequestModel,
                    searchURLModel,
                    searchModel,
                    false
                )
            }
        } )
        recyclerView?.adapter = gridAdapter
    }

    /**
     * isSuccess is false when there is nothing to show or the request failed; when it is true,
     * height is 65, 70 or 130.
     */
    interface GridHeightCallBack {
        fun onResult(isSuccess: Boolean, height: Float)
    }

    /**
     * Turns tabs and node groups into TangNode lists and sets the header height from which lists
     * are non-empty. For example, 3 tabs and 2 grid nodes give 130, tabs only give 65 and grid
     * nodes only give 70. When both lists are empty, it reports false with the previous
     * gridHeight. The callback fires before the views are filled.
     */
    private fun refreshGrid(callBack: GridHeightCallBack) {
        gridNodes.clear()
        tabNodes.clear()
        // Only the first five tabs are kept, and pos is 1-based, so tabs get positions 1 to 5;
        // isTangSource false sets them apart from the nodes parsed below.
        tabs.take(5).forEachIndexed { index, tab ->
            val model = TangNode()
            model.iconName = tab.name
            model.tabType = tab.type
            model.tabUrl = tab.url
            model.pos = index + 1
            model.isTangSource = false
            tabNodes.add(model)
        }
        if (nodes != null) {
            // Only the first material of each node group is read. Each of its JSON entries becomes
            // a node if it parses and has both an iconName and an iconImgUrl.
            nodes!!.forEach { node ->
                node.materialInfoList?.let { materialInfoList ->
                    if (materialInfoList.isNotEmpty() && materialInfoList[0] != null) {
                        materialInfoList[0]?.generalJsonInfoList?.let { infoList ->
                            if (infoList.isNotEmpty()) {
                                materialInfoList[0].generalJsonInfoList.forEach { infoObj ->
                                    infoObj.content?.let { json ->
                                        if (json.isNullOrBlank().not()) {
                                            val model = JsonHelper.parseObject(json, TangNode::class.java)
                                            if (model != null && model.iconName.isNullOrBlank()
                                                    .not()
                                                && model.iconImgUrl.isNullOrBlank().not()
                                            ) {
                                                model.nodeId = node.nodeId
                                                model.nodeName = node.nodeName
                                                // pos counts accepted nodes across all groups, so
                                                // skipped entries leave no gap: the third accepted
                                                // node gets 3 even if five entries were read.
                                                model.pos = gridNodes.size + 1
                                                model.id = materialInfoList[0].materialId
                                                model.materialType =
                                                    materialInfoList[0].materialType
                                                gridNodes.add(model)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (tabNodes.size == 0 && gridNodes.size > 0) {
            gridHeight = 70f
            callBack.onResult(true, gridHeight)
        } else if (tabNodes.size == 0 && gridNodes.size == 0) {
            callBack.onResult(false, gridHeight)
        } else if (tabNodes.size > 0 && gridNodes.size == 0) {
            gridHeight = 65f
            callBack.onResult(true, gridHeight)
        } else if (tabNodes.size > 0 && gridNodes.size > 0) {
            gridHeight = 130f
            callBack.onResult(true, gridHeight)
        }
        // Old tab views are cleared right away, while each new one is added through
        // ThreadUtils.runOnUiThread.
        if (tabNodes.size >= 1) {
            tabContainer?.removeAllViews()
            tabNodes.take(5).forEach { tabNode ->
                ThreadUtils.runOnUiThread {
                    addTabView(tabNode)
                }
            }
        }

        // Each container is hidden when its list is empty, so a header with only tabs shows no
        // empty grid strip.
        gridContainer?.visibility = if (gridNodes.size > 0) VISIBLE else GONE
        tabContainer?.visibility = if (tabNodes.size > 0) VISIBLE else GONE

        // The adapter receives only non-null nodes, and notifyDataSetChanged then redraws the
        // whole strip.
        gridAdapter?.addDataWithPadding(gridNodes.filterNotNull())
        gridAdapter?.notifyDataSetChanged()
    }

    private val releaseImageWidth: Int
    private val fatImageWidth: Int

    fun initData(
        tabList: ArrayList<Tab>?,
        searchModel: SearchModel?,
        searchURLModel: SearchURLModel?,
        searchRequestModel: SearchRequestModel?,
        callBack: GridHeightCallBack
    ) {
        // Every call replaces tabs and the stored models, so later clicks and built URLs use the
        // most recent ones.
        this.searchModel = searchModel
        tabs.clear()
        tabList?.let {
            tabs.addAll(it)
        }
        this.searchURLModel = searchURLModel
        this.searchRequestModel = searchRequestModel
        var wardId = ""
        // poid comes from the first poiPath entry; an empty list or any other failure is caught
        // and leaves wardId empty.
        try {
            searchModel?.server?.poiPath?.let {
                if (it[0] != null && it[0]["poid"] != null) {
                    wardId = it[0]["poid"].toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var cityId: Int? = null
        // A non-numeric scity becomes 0 and then falls back to the departure city: "abc" gives 0,
        // which is replaced by getDepartureCityId(). A null scity leaves cityId null, and it is
        // passed on as null.
        try {
            cityId = searchURLModel?.scity?.toInt()
        } catch (e: Exception) {
            cityId = 0
        }

        if (cityId!= null && cityId == 0) {
            cityId = CurrentCityManager.getDepartureCityId()
        }
        // When the config flag closes the scene, no request is made and refreshGrid runs on the
        // nodes already held, so on a first call only tabs can appear.
        if (isTourSearchCloseScene()) {
            refreshGrid(callBack)
        } else {
            var send : SceneSender? = null
            // A request is built only when searchURLModel and its kwd are both non-null; otherwise
            // send stays null and callBack is never called.
            searchURLModel?.apply {
                if (kwd != null) {
                    val imgWidth = if (Env.getNetworkEnvType() == Env.eNetworkEnvType.FAT) fatImageWidth else releaseImageWidth
                    send = SceneSender(imgWidth, cityId, wardId)
                }
            }
            send?.Send(object : BaseSend.CallBackObjectV2<TangNodesModel>() {
                fun onNodesLoaded(z: Boolean, model: TangNodesModel?) {
                    // On failure, nodes are left as they were and the callback gets false with the
                    // current gridHeight.
                    if (!z) {
                        callBack.onResult(false, gridHeight)
                        return
                    }
                    configGridHead = z
                    nodes = model?.nodes
                    refreshGrid(callBack)
                }

                override fun CallbackFunction(z: Boolean, tangNodesModel: TangNodesModel?) {
                    onNodesLoaded(z, tangNodesModel)
                }
            })
        }
    }

    /**
     * Inflates one tab and points it at a search URL for its tab type. It then logs the tab as
     * shown and adds it with weight 1, so all tabs share the row width equally.
     */
    private fun addTabView(tabNode: TangNode) {
        val inflater = LayoutInflater.from(mContext)
        val tabView = inflater.inflate(R.layout.search_tab_view, null)
        // 设置图标
        val iconView = tabView.findViewById<ImageView>(R.id.tab_icon)

        // Work is done on a copy of searchURLModel. The copy is null when no model was given, and
        // then tabUrl below becomes null for types other than 44 and 32.
        val urlModel = searchURLModel?.copy()

        // Each listed type sets its icon, and every type except 44 ends with the tab parameter
        // equal to the type itself, so 88 gives "88". Unlisted types get no icon and keep the
        // copied tab value.
        when (tabNode.tabType) {
            -4 -> {
                iconView.setBackgroundResource(1677853109)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    -4
                ).toString()
                urlModel?.tab = (-4).toString()
            }
            4 -> {
                iconView.setBackgroundResource(1677853112)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    4
                ).toString()
                urlModel?.tab = 4.toString()
            }
            32 -> {
                iconView.setBackgroundResource(1677853110)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    32
                ).toString()
                urlModel?.tab = 32.toString()
            }
            44 -> {
                iconView.setBackgroundResource(1677853104)
            }
            66 -> {
                iconView.setBackgroundResource(1677853105)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    66
                ).toString()
                urlModel?.tab = 66.toString()
            }
            77 -> {
                iconView.setBackgroundResource(1677853108)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    77
                ).toString()
                urlModel?.tab = 77.toString()
            }
            88 -> {
                iconView.setBackgroundResource(1677853106)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    88
                ).toString()
                urlModel?.tab = 88.toString()
            }
            99 -> {
                iconView.setBackgroundResource(1677853107)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    99
                ).toString()
                urlModel?.tab = 99.toString()
            }
            111 -> {
                iconView.setBackgroundResource(1677853127)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    111
                ).toString()
                urlModel?.tab = 111.toString()
            }
            222 -> {
                iconView.setBackgroundResource(1677853107)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    222
                ).toString()
                urlModel?.tab = 222.toString()
            }
            131071 -> {
                iconView.setBackgroundResource(1677853104)
                urlModel?.tab = SearchTabUtil.getFirstTabTypeInGroup(
                    searchModel,
                    131071
                ).toString()
                urlModel?.tab = 131071.toString()
            }
        }
        // Every URL built from this copy carries isFromPlay set to "true".
        urlModel?.isFromPlay = "true"

        // 44和32类型保留原有的tabUrl
        if (tabNode.tabType != 44 && tabNode.tabType != 32) {
            tabNode.tabUrl = urlModel?.parseToUrl(null)
        }

        val tabNameTextView = tabView.findViewById<TextView>(R.id.tab_text)
        // Type 77 always shows a fixed label; every other type shows the node's iconName.
        tabNameTextView.text = if (tabNode.tabType == 77) "私团定制" else tabNode.iconName

        // The tab is logged with false when it is added, and again with true on each click.
        SearchTraceUtil.logTangEntryEvent(
            tabNode,
            searchRequestModel,
            searchURLModel,
            searchModel,
            false
        )
        tabView.setOnClickListener {
            SearchTraceUtil.logTangEntryEvent(
                tabNode,
                searchRequestModel,
                searchURLModel,
                searchModel,
                true
            )
            CTRouter.openUri(
                context,
                tabNode.tabUrl,
                ""
            )
        }
        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f
        tabContainer?.addView(tabView, layoutParams)
    }

    /**
     * Takes the first non-blank jumpUrl value and fills its {kwd}, {u}, {ea} and {poid}
     * placeholders from the current search. A placeholder whose source is missing becomes an empty
     * string.
     */
    private fun buildJumpUrl(tangNode: TangNode?): String? {
        if (tangNode?.jumpUrl.isNullOrEmpty()) {
            return ""
        }
        var jumpUrl = ""
        tangNode?.jumpUrl?.apply {
            for (jumpUrlInfo in this) {
                if (jumpUrlInfo?.value.isNullOrBlank().not()) {
                    jumpUrl = jumpUrlInfo?.value.toString()
                    break
                }
            }
        }

        val kwd = searchURLModel?.kwd ?: ""

        val beginDate = searchRequestModel?.filtered?.beginDate
        // Dashes are dropped, so a begin date of YYYY-MM-DD becomes eaYYYYMMDD.
        var ea = if (beginDate != null) "ea${beginDate.replace("-", "")}" else ""

        var u = ""

        val items = searchRequestModel?.filtered?.items
        // Each TravelDays item adds "u" followed by its value with commas turned into "u", so
        // "3,5" gives u3u5. Several such items are joined in order.
        if (items != null) {
            items.forEach {
                if ("TravelDays" == it["key"]) {
                    u += "u${(it["value"] as String).replace(",", "u")}"
                }
            }
        }

        var poId = ""
        // Uses the same poid lookup as initData; any failure leaves poId empty.
        try {
            searchModel?.server?.poiPath?.let {
                if (it[0] != null && it[0]["poid"] != null) {
                    poId = it[0]["poid"].toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jumpUrl.let {
            it.replace("{kwd}", kwd).replace("{u}", u).replace("{ea}", ea).replace("{poid}", poId)
        }
    }

    /**
     * Reads a flag from the remote URL config; true makes initData skip the scene request.
     */
    private fun isTourSearchCloseScene(): Boolean {
        return CommonUtil.getUrl4MCDConfigModel().tourSearchCloseSceneV2
    }
}
