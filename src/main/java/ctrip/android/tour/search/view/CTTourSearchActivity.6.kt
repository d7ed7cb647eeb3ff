package ctrip.android.tour.search.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.tour.R
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchGridHeadView
import ctrip.android.tour.search.view.widget.SearchHeadVideoView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.TourTrackUtil
import ctrip.base.ui.loadinglayout.CtripLoadingLayout
import ctrip.foundation.crouter.CTRouter
import ctrip.foundation.util.threadUtils.UiHandler
import java.io.File

class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener,
    DrawerLayout.DrawerListener, AdvancedSearchViewDestinationListener, SoftKeyboardObserver.OnKeyboardChangeListener,
    SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.AdvancedSearchPanelListener {

    private var headerLayout: LinearLayout? = null
    private var contentLayout: RelativeLayout? = null
    private var pagerHeader: RelativeLayout? = null
    private var headerOffset = 0                            //头部显示的偏移量
    private var maxScrollOffset = 0                           //头部最大显示的偏移量
    private var dragOffset = 0                               //拖拽页面的偏移量

    private var searchUrlModel: SearchURLModel? = null
    private var searchModel: SearchModel? = null
    private var tabMap: HashMap<Int, Tab>? = null
    private var activity: CTTourSearchActivity? = null
    private var requestModel: SearchRequestModel? = null
    private var fragmentAdapter: PagerItemAdapter? = null
    private var headVideoView: SearchHeadVideoView? = null
    private var videoEnabled = false
    private var gridHeadView:SearchGridHeadView?=null
    private var headerOffset2 = 0f // head view scroll distance
    private var active = false // master view is active
    private var isLoaded = false
    private var currentTab = 0 // type of the current tab
    private var lastTab = 0
    private var currentTab2: Tab? = null // extra tab appended to the grid head
    private var searchTabs: ArrayList<Int> = ArrayList() //Tab type list

    private var viewPager: SearchViewPager? = null
    var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null
    private var contentRoot: ViewGroup? = null
    private var bottomTabContainer: ViewGroup? = null
    var backIcon2: CTTourIconFont? = null
    private var loadingLayout: CtripLoadingLayout? = null

    private var overlayView2: View? = null

    private var drawerLayout: DrawerLayout? = null
    private var fragmentManager: FragmentManager? = null
    private var filterFragment: FilterFragment? = null
    private var filterCityListFragment: FilterCityListFragment? = null
    private var backListener: BackPressListener? = null

    /**
     * 筛选页后退事件
     */
    interface BackPressListener {
        fun pressBack()
    }

    companion object

    private fun bindTabs(
        ints: Array<Int>,
        entryNameList: ArrayList<String>,
        tabs: ArrayList<String>,
        tabArrayList: java.util.ArrayList<Tab>
    ) {
        setupTabs(ints,entryNameList,tabs,tabArrayList)
    }

    /**
     * 设置头部
     */
    private fun setupHeader(
        list: ArrayList<Int>?,
        tabList: ArrayList<Tab>?
    ) {
        // 如果接口返回vedio头，则头部直接为video，而非窄tabs显示
        if (SearchTabUtil.isVideoHeadShown(this.searchUrlModel, this.currentTab.toString())) {
            headVideoView?.visibility = View.VISIBLE
            headVideoView?.initData(
                searchModel,
                searchUrlModel,
                requestModel,
                object : SearchHeadVideoView.ResultCallback {
                    override fun onResult(visible: Boolean, offset: Int) {

                        if (visible) {
                            videoEnabled = true
                            //对应栈顶可见的fragment
                            headVideoView?.visibility = View.VISIBLE
                            // headerOffset2 is kept so handlePageSelected can give later pages the
                            // same video offset.
                            headerOffset2 = offset.toFloat()
                            if(fragmentAdapter!=null){
                                // Only the page currently shown is reloaded with the offset. Pages
                                // of other fragment types are left as they are.
                                val currentFragment = viewPager?.let { fragmentAdapter?.getPage(it.currentItem) }
                                if (currentFragment != null) {
                                    if (currentFragment is SearchFragment) {
                                        (currentFragment).loadView(offset,false)
                                    } else if (currentFragment is SearchCRNFragment) {
                                        (currentFragment).loadCRNPage(true,offset)
                                    } else if (currentFragment is SearchH5Fragment) {
                                        (currentFragment).loadWebViewDelay(true,offset)
                                    }
                                }
                            }

                        } else {
                            videoEnabled = false
                            headVideoView?.visibility = View.GONE
                        }
                    }
                })

        }

        // 如果接口返回v3 tabs显示头，则头部为grid样式显示，视频模型则不叠加在上面显示
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)
            && active
        ) {
            if (!list.isNullOrEmpty()
                && !tabList.isNullOrEmpty()
            ) {
                // 通过返回tab顺序，拿到对应style的数据更新ui
                val gridTabArrayList = ArrayList<Tab>()
                for (type in list) {
                    for (tab in tabList) {
                        // Grid tabs follow the order of list, and tab type 126 never enters the
                        // grid. A type repeated in list adds its tab once per repeat.
                        if (type == tab.type && type != 126) {
                            gridTabArrayList.add(tab)
                        }
                    }
                }
                // grid需要额外添加一个cache作为一个tab放在最后，类型没有对应
                if (currentTab2 != null) {
                    // currentTab2 is always appended after the typed tabs.
                    gridTabArrayList.add(currentTab2!!)
                }
                gridHeadView?.initData(
                    gridTabArrayList,
                    searchModel,
                    searchUrlModel,
                    requestModel,
                    object : SearchGridHeadView.GridHeightCallBack {
                        override fun onResult(visible: Boolean, headHeight: Float) {
                            // 兜底mask消掉
                            if (loadingLayout != null) {
                                // The loading mask is cleared on every grid result, whether or not
                                // the grid is shown.
                                loadingLayout?.removeProcess()
                                loadingLayout?.hideError()
                            }
                            gridHeadView?.apply {
                                if (visible) {
                                    headerOffset2 = headHeight
                                    // The current page is reloaded only when the grid's position
                                    // is 126. headHeight is converted with dp2px for the page,
                                    // while headerOffset2 keeps the unconverted value.
                                    if(fragmentAdapter!=null && position == 126 ){
                                        val currentFragment: Fragment? = viewPager?.let { fragmentAdapter?.getPage(it.currentItem) }
                                        if (currentFragment != null) {
                                            if (currentFragment is SearchFragment) {
                                                (currentFragment).loadView(CommonUtil.dp2px(activity, headHeight),false)
                                            } else if (currentFragment is SearchCRNFragment) {
                                                (currentFragment).loadCRNPage(true,CommonUtil.dp2px(activity, headHeight))
                                            } else if (currentFragment is SearchH5Fragment) {
                                                (currentFragment).loadWebViewDelay(true,CommonUtil.dp2px(activity, headHeight))
                                            }
                                        }
                                    }
                                    // isTabSwitching mirrors the grid's visibility.
                                    isTabSwitching = true
                                    visibility = View.VISIBLE
                                } else {
                                    isTabSwitching = false
                                    visibility = View.GONE
                                }
                            }
                        }
                    })
            } else {
                // 逻辑兜底mask消掉
                loadingLayout?.removeProcess()
                loadingLayout?.hideError()
            }
        }else{
            // 逻辑兜底mask消掉
            loadingLayout?.removeProcess()
            loadingLayout?.hideError()
        }
    }

    /**
     * 过滤被弃掉的tab
     */
    private fun filterShowTabs() {
        try {
            if (searchUrlModel != null && searchUrlModel?.showtabs != null &&
                searchUrlModel?.showtabs!!.isNotEmpty() && searchTabs.size > 0
            ) {
                // showtabs is an underscore-separated list of tab types. For example, "1_126"
                // keeps types 1 and 126 and removes every other type from searchTabs in place. The
                // match is on strings, so "01" would not keep type 1.
                val tabArray = searchUrlModel?.showtabs?.trim()?.split("_")
                if (!tabArray.isNullOrEmpty()) {
                    val targetIterator = searchTabs.iterator()
                    while (targetIterator.hasNext()){
                        val targetItem = targetIterator.next()
                        if(!tabArray.contains(targetItem.toString())){
                            targetIterator.remove()
                        }
                    }
                }
                // Even distribution applies only when four or fewer tabs remain after filtering.
                if (searchTabs.size <= 4) {
                    tabLayout?.setDistributeEvenly(true)
                    secondTabLayout?.setDistributeEvenly(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 打开默认tab
     */
    fun selectDefaultTab() {
        if (searchTabs.contains(524288)) {
            // The pager position is the index in searchTabs, so searchTabs must match page order.
            // Without tab type 524288 the current page is left unchanged.
            viewPager?.currentItem = searchTabs.indexOf(524288);
        }
    }

    /**
     *  add the Tab View to contentRoot
     */
    private fun bindTabView(tabView: View?, tab: Tab?) {
        val tabTitle = tabView?.findViewById<View>(R.id.title) as? TextView
        tabTitle?.text = tab?.name
        val tabNumber = tabView?.findViewById<View>(R.id.result_number) as? TextView
        tabNumber?.text = "${tab?.count}"
        tabView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The clicked view's index in contentRoot is used as the pager position, so tab
                // views must be added in pager order. The fallback 0 applies only when contentRoot
                // is null.
                val index = contentRoot?.indexOfChild(p0) ?: 0
                viewPager?.currentItem = index
                refreshView()
            }
        })

        contentRoot?.addView(tabView)
    }

    /**
     * fill the bottom tab container with the fallback tabs
     */
    private fun refreshTabs() {
        // When the search type is all and feature three is on, the bottom container is left
        // untouched, including any tabs it already holds.
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)
            && TourAbTestSwitches.isFeatureThreeEnabled()) {
            return
        }
        var lastView: View? = null

        bottomTabContainer?.removeAllViews()

        for (tabType: Int in SearchTabUtil.fallbackTabTypes) {
            // The order follows fallbackTabTypes. Types with no entry in tabMap are skipped.
            val tab: Tab = tabMap?.get(tabType) ?: continue
            val tabView = View.inflate(activity, R.layout.v_tour_search_activity_simple_tab, null)
            val title = tabView.findViewById<View>(R.id.tour_search_activity_vsast_title) as? TextView
            title?.text = tab.name
            tabView.tag = tab
            tabView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    var curTab: Tab? = null // current tab of click
                    if (p0?.tag is Tab) {
                        curTab = p0?.tag as Tab
                    }
                    if (curTab != null) {
                        // open the url of the tab
                        if (curTab?.url != null) {
                            var url: String? = curTab?.url
                            if (url?.startsWith("http") != true
                                && url?.startsWith("ctrip://") != true) {
                                // Relative URLs get a leading separator before routing. For
                                // example, "tour/list" becomes "/tour/list". The "http" check also
                                // covers https.
                                url = File.separator + url
                            }
                            CTRouter.openUri(this@CTTourSearchActivity, url, null)
                        }

                        val paramMap = HashMap<String, Any?>()
                        paramMap["name"] = curTab?.name  // tab name
                        paramMap["type"] = curTab?.type  // tab type
                        TourTrackUtil.logAction("c_vac_search_tab_click", paramMap)
                    }
                    // resetView runs on every click, even when the view carries no Tab.
                    resetView()
                }
            })

            bottomTabContainer?.addView(tabView)
            lastView = tabView
        }

        if (lastView != null) {
            // Only the last tab's divider is hidden, so the row ends without a separator.
            lastView.findViewById<View>(R.id.cttour_bottom_divider).visibility = View.GONE
        }
    }

    /**
     * viewpager 选中
     * @param position 位置
     */
    private fun handlePageSelected(position: Int) {
        val item = fragmentAdapter?.getPage(position)
        if (item is SearchFragment) {
            // In active mode both head views are hidden and the page loads with no offset.
            if (this.active) {
                hideHeadViews()
                item.loadView(0,true)
            } else {
                if (SearchTabUtil.isVideoHeadShown(
                        searchUrlModel,
                        item.searchURLModel?.tab
                    ) && videoEnabled
                ) {
                    headVideoView?.visibility = View.VISIBLE
                    gridHeadView?.visibility = View.GONE
                    // The page is offset by the video header only when the server marks the video
                    // head for this page's tab and the video callback reported it visible.
                    item.loadView(headerOffset2.toInt(),true)
                } else {
                    headVideoView?.visibility = View.GONE
                    gridHeadView?.visibility = View.GONE
                    item.loadView(0,true)
                }
            }

            try {
                SearchTraceUtil.logMarketingExposure(
                    item.searchURLModel.tab,
                    this.searchModel?.internal ?: false,
                    this.searchModel?.destId ?: 0,
                    this.searchUrlModel?.scity
                )
                // A non-numeric tab throws, and the exception is swallowed, so currentTab keeps
                // its previous value. A failure in the exposure log also skips this update.
                this.currentTab = Integer.valueOf(item.searchURLModel.tab)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    override fun openFilterPage(
        searchModel: SearchModel,
        searchRequestModel: SearchRequestModel,
        searchURLModel: SearchURLModel
    ) {
        // The drawer opens 100 ms later on the UI handler, after the filter parameters below have
        // been set.
        UiHandler.postDelayed({drawerLayout?.openDrawer(GravityCompat.END)}, 100)
        if(this.active){
            val model2 = searchURLModel.copy()
            // In active mode the filter receives tab "126" instead of the page's own tab.
            model2.tab = "126"
            filterFragment?.setFilterParameter(searchModel, searchRequestModel, model2)
        }else{
            filterFragment?.setFilterParameter(searchModel, searchRequestModel, searchURLModel)
        }
        filterFragment?.filterCityListFragment = this.filterCityListFragment
        // A null fragment stays null. A non-null fragment that is not a BackPressListener throws
        // ClassCastException.
        backListener = filterCityListFragment as BackPressListener?
    }

    override fun onHeaderScrolled(dy: Int, scrollContent: RelativeLayout) {
        // 获取title高度
        var maxTitleLayoutHeight = 0
        scrollContent.findViewById<View>(R.id.tour_search_title_wrapper_layout)?.let { titleView ->
            if (titleView.height > 0) {
                // The title height is counted only once the wrapper has been laid out (height >
                // 0). It uses the dimension resource, not the measured height.
                maxTitleLayoutHeight = scrollContent.context.resources.getDimension(R.dimen.tour_search_titleLayout_height).toInt()
            }
        }

        val headerLayoutHeight: Int = if (contentLayout?.visibility == View.VISIBLE) {
            // Both headerLayout and contentLayout must be set before header scrolling starts,
            // because !! throws when either is null.
            headerLayout?.measuredHeight!! + contentLayout?.measuredHeight!!
        } else {
            headerLayout?.measuredHeight!!
        }
        // 用来固定TabLayout的距离
        maxScrollOffset = headerLayoutHeight + maxTitleLayoutHeight
        pagerHeader = scrollContent
        // 控制偏移量，保证偏移量正常
        clampScrollOffset()
        // 偏移view
        offsetLayouts(headerOffset, scrollContent)
        // headerOffset grows only while it is below maxScrollOffset and the scroll is downward (dy
        // > 0), and shrinks only while maxScrollOffset > 0 and dy < 0. offsetLayouts above
        // receives the value from before this dy is added, and clampScrollOffset applies to the
        // new value on the next call.
        if (headerOffset < maxScrollOffset && dy > 0 || maxScrollOffset > 0 && dy < 0) {
            headerOffset += dy
        }
        // A negative dragOffset is reset to 0 on the next call. Otherwise dy keeps accumulating.
        if (dragOffset < 0) {
            dragOffset = 0
        } else {
            dragOffset += dy
        }
        // The video pauses on any header scroll, whatever the direction.
        headVideoView?.pause()
    }

    /**
     * Keeps headerOffset within 0..maxScrollOffset.
     */
    private fun clampScrollOffset() {
        // Keep the offset within reasonable values
        if (headerOffset > maxScrollOffset) {
            headerOffset = maxScrollOffset
        } else if (headerOffset < 0) {
            headerOffset = 0
        }
    }
}
