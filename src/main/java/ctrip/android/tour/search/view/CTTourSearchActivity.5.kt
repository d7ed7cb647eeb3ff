package ctrip.android.tour.search.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.drawerlayout.widget.DrawerLayout
import ctrip.android.basebusiness.db.CTStorage
import ctrip.android.basebusiness.env.Env
import ctrip.android.tour.R
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.business.config.TourUrlConfigModel
import ctrip.android.tour.search.SearchTitlePlugin
import ctrip.android.tour.search.enu.PoiTabEnum
import ctrip.android.tour.search.model.SearchCorrection
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.SearchModelCache
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SearchUtils
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItem
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItems
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.UrlUtils
import ctrip.android.tour.util.citymanager.CurrentCityManager
import ctrip.android.view.h5.url.H5URL
import ctrip.base.component.CtripBaseApplication
import ctrip.base.ui.loadinglayout.CtripLoadingLayout
import ctrip.foundation.crouter.CTRouter
import ctrip.foundation.util.CtripURLUtil

class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener,
    AdvancedSearchViewDestinationListener, SoftKeyboardObserver.OnKeyboardChangeListener,
    SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.AdvancedSearchPanelListener {

    private var contentLayout: RelativeLayout? = null
    private var overlayView: View? = null
    private var startTime: Long = 0
    private var bottomBar: LinearLayout? = null
    private var searchUrlModel: SearchURLModel? = null
    private var searchModel: SearchModel? = null
    private var tabMap: HashMap<Int, Tab>? = null
    private var floorMode = false
    private var activity: CTTourSearchActivity? = null
    private var requestModel: SearchRequestModel? = null
    private var pagerItems: FragmentPagerItems? = null
    private var fragmentAdapter: PagerItemAdapter? = null
    private var searchHelper: SearchTitlePlugin? = null
    private var hasOtherFilter = false
    private var isDomestic = false
    private var isLoaded = false
    private var currentTab = 0
    private var lastTab = 0
    private var viewPager: SearchViewPager? = null
    private var tabLayout: SmartTabLayout? = null
    private var playTabLayout: SmartTabLayout? = null
    private var tabHeaderLayout: LinearLayout? = null
    private var tabContainer: ViewGroup? = null
    private var tabHeaderContainer: ViewGroup? = null
    private var backButton: CTTourIconFont? = null
    private var loadingLayout: CtripLoadingLayout? = null
    private var pageRootView: View? = null
    private var filterFragment: FilterFragment? = null
    private var allVersion = 1
    private var searchTabs = ArrayList<Int>()
    private var groupChatRobotInfo = ""
    private var lastFilterName = ""

    interface BackPressHandler {
        fun pressBack()
    }

    companion object

    /**
     * Builds the visible tab list, fills the pager with one fragment per tab and selects the
     * requested tab. Returns true when the search data is reloaded instead.
     */
    private fun setupTabs(
        selected: Array<Int>,
        tagList: ArrayList<String>,
        tagValueList: ArrayList<String>,
        additionalTab: ArrayList<Tab>
    ): Boolean {
        val tabs: MutableList<Tab> = searchModel?.tabs ?: ArrayList()
        val groupTabs = searchModel?.tabs?.let { ArrayList(it) }
        // Snapshot of tabMap taken before the domestic branch clears it. The removeList checks
        // test membership against the old map, not the rebuilt one.
        val copyTabMap = HashMap<Int, Tab>()
        tabMap?.let { copyTabMap.putAll(it) }
        val removeList = ArrayList<Int>()
        if (isDomestic) {
            tabMap?.clear()
            // topTab and playFilter must be read before tabs.clear(). The top tab survives only
            // because this reference re-adds it.
            val topTab = tabs.firstOrNull { it.type == 126 }
            val playFilter = searchModel?.filters?.firstOrNull { it.type == "PLAY" }
            tabs.clear()
            if (topTab != null) {
                tabs.add(topTab)
                tabMap?.put(topTab.type, topTab)
            }
            playFilter?.items?.forEach { item ->
                if (item.type == "SUB_TABS") {
                    //游玩大组
                    val groupTab = Tab()
                    groupTab.setCount(item.count)
                    groupTab.setName(item.name)
                    groupTab.setUrl("")
                    groupTab.setGroup(0)
                    groupTab.setType(item.flag)
                    tabMap?.put(item.flag.toInt(), groupTab)
                    groupTab.setLabel(item.lable)
                    groupTab.setAddedValue(item.addedValue)
                    groupTab.setAddedId(item.addedId)
                    groupTab.setCustomEntry(item.isCustomEntry)
                    groupTab.setPlayType(item.type)
                    tabs.add(groupTab)
                    // Sub tabs point back to their group through group = flag of the group item.
                    // flag must be numeric, since toInt() throws NumberFormatException and nothing
                    // in this method catches it.
                    for (subItem in item.items) {
                        val subTab = Tab()
                        subTab.setCount(subItem.count)
                        subTab.setGroup(item.flag.toInt())
                        subTab.setName(subItem.name)
                        subTab.setUrl(subItem.url)
                        subTab.setAddedValue(subItem.addedValue)
                        subTab.setAddedId(subItem.addedId)
                        subTab.setPlayType(subItem.type)
                        subTab.setCustomEntry(subItem.isCustomEntry)
                        if (subItem.type == "TAB") {
                            subTab.setType(subItem.value)
                        } else {
                            subTab.setType(subItem.flag)
                        }
                        tabs.add(subTab)
                    }
                    tabMap?.put(item.flag.toInt(), groupTab)
                } else {
                    //非游玩Tab
                    val tab = Tab()
                    tab.setCount(item.count)
                    tab.setName(item.name)
                    tab.setUrl(item.url)
                    tab.setGroup(0)
                    tab.setAddedValue(item.addedValue)
                    tab.setAddedId(item.addedId)
                    tab.setFloor(item.floor)
                    tab.setCustomEntry(item.isCustomEntry)
                    tab.setLabel(item.lable)
                    tab.setPlayType(item.type)
                    // TAB items are typed and keyed by value, all other items by flag. The key in
                    // tabMap always equals the type set on the tab.
                    if (item.type == "TAB") {
                        tab.setType(item.value)
                        tabMap?.put(item.value.toInt(), tab)
                    } else {
                        tab.setType(item.flag)
                        tabMap?.put(item.flag.toInt(), tab)
                    }
                    tabs.add(tab)
                }
            }
            SearchTabUtil.setTabList(tabs)
            if (groupTabs != null && groupTabs.size > 0) {
                // If the request asked for tab 126 and the search found nothing, only 126 is
                // marked for removal and the per-tab checks are skipped.
                if (searchUrlModel?.tab == "126" && (searchModel?.total ?: 0) <= 0) {
                    removeList.add(126)
                } else {
                    for (tab in groupTabs) {
                        if (copyTabMap.containsKey(tab.type) && selected.contains(tab.type)
                            && tab.count > 0
                            && (tab.group <= 0 || !selected.contains(tab.group))
                            && (tab.type != 1024 || tab.url != null)
                        ) {
                            removeList.add(tab.type)
                        }
                    }
                }
            } else {
                for (type in selected) {
                    val tab = copyTabMap[type]
                    if (tab != null && tab.count > 0 && (type != 1024 || tab.url != null)) {
                        removeList.add(type)
                    }
                }
            }
        }

        if (tabs.size > 0) {
            // When tab 126 was requested and the filter case applies, 126 is the only tab shown.
            // It is built from the URL model if the map lacks it.
            if (searchUrlModel?.tab == "126" && SearchTabUtil.shouldHandleEmptyFilterTab(searchModel)) {
                searchTabs.add(126)
                if (tabMap?.containsKey(126) == false) {
                    tabMap?.put(126, SearchTabUtil.createTabFromModel(searchUrlModel))
                }
            } else {
                for (tab in tabs) {
                    // Kotlin binds && tighter than ||, so the group clause reads "group <= 0 ||
                    // (group not selected && not domestic)". In domestic mode only tabs with no
                    // group pass, and the selected and count checks are bypassed.
                    if (tabMap?.containsKey(tab.type) == true
                        && (selected.contains(tab.type) || isDomestic)
                        && (tab.count > 0 || isDomestic)
                        && (tab.group <= 0 || !selected.contains(tab.group) && !isDomestic)
                        && (tab.type != 1024 || tab.url != null)
                    ) {
                        // Tab 1 without its own URL falls back to the tour page, carrying the
                        // keyword, start city and cached location city.
                        if (tab.type == 1 && TextUtils.isEmpty(tab.url)) {
                            tab.setUrl(
                                "/rn_tour_dest/main.js?CRNModuleName=CTTourApp&CRNType=1&navBarStyle=white&initialPage=VacationTourPage&scity=" +
                                        "${searchUrlModel?.scity}&kwd=${searchUrlModel?.kwd}" +
                                        "&locationCityId=${SearchRequestHelper.getCachedCityId()}"
                            )
                        }
                        // In floor mode tab 126 always gets the floor page URL, overwriting any
                        // URL it had. disablecor is true when switch_kwd_type names one of the
                        // three corrections.
                        if (floorMode && tab.type == 126) {
                            //Disablecor：（布尔值，输入城市参数是否有改错）
                            val disableCorrection =
                                TextUtils.equals(searchUrlModel!!.switch_kwd_type, SearchCorrection.deductive_kwd.name)
                                        || TextUtils.equals(searchUrlModel!!.switch_kwd_type, SearchCorrection.same_name_kwd.name)
                                        || TextUtils.equals(searchUrlModel!!.switch_kwd_type, SearchCorrection.rollback_kwd.name)
                            tab.setUrl(
                                "/rn_tour_dest/main.js?CRNModuleName=CTTourApp&CRNType=1&navBarStyle=white&initialPage=VacationFloorPage&scity=" +
                                        "${searchUrlModel?.scity}&kwd=${searchUrlModel?.kwd}" +
                                        "&locationCityId=${SearchRequestHelper.getCachedCityId()}" +
                                        "&source=${CurrentCityManager.getCurrentCityModel().source}" +
                                        "&departureCityId=${CurrentCityManager.getCurrentCityModel().departureCityId}" +
                                        "&locationCityName=${SearchRequestHelper.getCachedCityName()}" +
                                        "&departureCityName=${CurrentCityManager.getCurrentCityModel().departureCityName}" +
                                        "&disablecor=$disableCorrection" +
                                        "&poid=${searchUrlModel?.poid}" +
                                        "&poitype=${searchUrlModel?.poitype}" +
                                        "&allversion=$allVersion&__ubtEmbedded=1"
                            )
                        }
                        //游玩类型的过滤，封装URL
                        if (SearchTabUtil.isHiddenTabType(tab.type)) {
                            val params = HashMap<String, String?>()
                            params["CRNModuleName"] = "CTTourSearch"
                            params["CRNType"] = "1"
                            params["kwd"] = searchUrlModel?.kwd
                            params["scity"] = searchUrlModel?.scity
                            params["poid"] = searchUrlModel?.poid
                            params["previous"] = searchUrlModel?.previous
                            params["tabfirst"] = "${tab.group}"
                            params["searchtype"] = searchUrlModel?.searchtype
                            params["initialPage"] = "SearchTab"
                            params["tab"] = tab.type.toString()
                            // The filter is forwarded only to the hidden tab that the request
                            // asked for.
                            if (tab.type.toString() == searchUrlModel?.tab) {
                                params["filter"] = searchUrlModel!!.filter
                            }
                            tab.setUrl(UrlUtils.jointUrl("/rn_tour_search/_crn_config?", params))
                        }
                        searchTabs.add(tab.type)
                    }
                }
            }
        } else {
            // No tab list came back, so the shown tabs are the selected types that exist in tabMap
            // with results, and type 1024 also needs a URL.
            for (type in selected) {
                val tab = tabMap?.get(type)
                if (tab != null && tab.count > 0 && (type != 1024 || tab.url != null)) {
                    searchTabs.add(type)
                }
            }
        }

        filterOutOfCityView()
        val targetGroup: Int? = searchUrlModel?.tab?.let {
            SearchTabUtil.findGroupByTabType(searchModel, Integer.valueOf(it), searchTabs)
        }
        // The requested tab must be a numeric string, because Integer.valueOf throws on a null or
        // non-numeric tab. If neither the requested tab nor its group is shown (or the group is
        // 126), the first visible tab becomes the requested one and the request is rebuilt.
        if (!searchTabs.contains(Integer.valueOf(searchUrlModel?.tab ?: ""))
            && (!searchTabs.contains(targetGroup) || targetGroup == 126)
            && searchTabs.size > 0
        ) {
            currentTab = searchTabs[0]
            viewPager?.setCurrentTab(currentTab)
            searchUrlModel?.tab = searchTabs[0].toString()
            requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
            // When the fallback tab is a type handled natively, the data is fetched again and true
            // tells the caller that the pager was not built in this pass.
            if (SearchTabUtil.isTabTypeEnabled(tabMap?.get(currentTab)?.type ?: 0, floorMode)) {
                loadSearchData2()
                return true
            }
        }
        if (tagList.size > 0) {
            SearchTraceUtil.logHidePagetab(tagList, tagValueList, searchUrlModel, requestModel, searchModel)
        }

        // Guarantees at least one tab, which the pager setup and searchTabs[0] uses below rely on.
        if (searchTabs.size == 0) {
            searchUrlModel?.tab = SearchTabUtil.getDefaultTabType(searchUrlModel?.searchtype).toString()
            searchTabs.add(Integer.valueOf(searchUrlModel?.tab ?: ""))
            tabMap?.put(Integer.valueOf(searchUrlModel?.tab ?: ""), SearchTabUtil.createTabFromModel(searchUrlModel))
        }

        val defaultTab = tabMap?.get(Integer.valueOf(searchUrlModel?.tab ?: ""))
        // Content and bottom bar are hidden when the default tab has no results and the filter
        // equals "". A null filter does not match here.
        if (defaultTab == null || defaultTab.count == 0) {
            if (TextUtils.equals("", searchUrlModel?.filter)) {
                contentLayout?.visibility = View.GONE
                overlayView?.visibility = View.GONE
                bottomBar?.visibility = View.GONE
            }
        }

        // With one tab or none there is nothing to switch between, so the tab content and bottom
        // bar are hidden.
        if (searchTabs.size <= 1) {
            contentLayout?.visibility = View.GONE
            overlayView?.visibility = View.GONE
            bottomBar?.visibility = View.GONE
        }

        var viewMiddle: View? = null
        // Items and adapter are rebuilt on every call, and the old tab views are removed from
        // tabContainer.
        pagerItems = FragmentPagerItems(this)
        pagerItems?.clear()
        fragmentAdapter = PagerItemAdapter(supportFragmentManager, pagerItems)
        tabContainer?.removeAllViews()
        var defaultTabName = "全部"
        if (isDomestic) {
            for (type in searchTabs) {
                val bundle = Bundle()
                // A tab type missing from tabMap ends the whole method with true. The adapter, tab
                // layout and selection below are then not wired for this pass.
                val tab = tabMap?.get(type) ?: return true
                if (tab.name != null) {
                    if (!tab.url.isNullOrEmpty()) {
                        var url: String = tab.url
                        if (CtripURLUtil.isCRNURL(url)) {
                            if (searchTabs.size == 1) {
                                bundle.putBoolean("crn_single", true)
                            }
                            // Appended with "&", so the CUSTOM_LINE URL is expected to carry a
                            // query already.
                            if ("CUSTOM_LINE" == tab.playType) {
                                url = "$url&poid=${searchUrlModel?.poid}&keyword=${searchUrlModel?.kwd}"
                            }
                            bundle.putString("crn_url", url)
                            bundle.putBoolean("floor_flag", tab.type == 126 && floorMode)
                            pagerItems?.add(
                                FragmentPagerItem.of(tab.name, SearchCRNFragment::class.java, bundle, tab.label)
                            )
                        } else {
                            // Types -4 and 131071 keep their URL as given. Every other H5 URL is
                            // resolved under the hybrid module folder.
                            var loadUrl: String = if (tab.type != -4 && tab.type != 131071) {
                                H5URL.getHybridModleFolderPath() + tab.url
                            } else {
                                tab.url
                            }
                            // Same override as for the other regions: the hybrid folder prefix is
                            // not applied for type 524288.
                            if (type == 524288) {
                                loadUrl = "${tab.url}&hidetab=1"
                            }
                            // The separator depends on an existing query. "a/b" becomes
                            // "a/b?navbarstyle=transparent", and "a?x=1" becomes
                            // "a?x=1&navbarstyle=transparent".
                            bundle.putString(
                                "load url",
                                if (loadUrl.contains("?")) "$loadUrl&navbarstyle=transparent" else "$loadUrl?navbarstyle=transparent"
                            )
                            if (searchTabs.size == 1) {
                                bundle.putBoolean("Single", true)
                            }
                            bundle.putBoolean("hide nav bar flag", true)
                            pagerItems?.add(
                                FragmentPagerItem.of(tab.name, SearchH5Fragment::class.java, bundle, tab.label)
                            )
                        }
                    } else {
                        //组tab
                        val group = if (tab.group > 0) tab.group else tab.type
                        // Exceptions while filling the bundle are caught, so the group fragment is
                        // still added with whatever was put before the failure.
                        try {
                            bundle.putInt("currentGroupTab", group)
                            bundle.putSerializable("subTabs", tabs.filter { it.group == group } as ArrayList<Tab>)
                            bundle.putSerializable("CURRENT_PLAY_TAB", tab)
                            bundle.putInt("currentTab", type)
                            tabs.firstOrNull { it.group == type }?.let {
                                bundle.putInt("currentSubTab", it.type)
                            }
                            bundle.putSerializable("urlModel", searchUrlModel)
                            // The model goes into SearchModelCache and the fragment receives only
                            // the lookup key.
                            val searchInfoKey = "search" + System.currentTimeMillis()
                            SearchModelCache.getInstance().cacheModel(searchInfoKey, searchModel)
                            bundle.putString("searchInfoKey", searchInfoKey)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        pagerItems?.add(
                            FragmentPagerItem.of(tab.name, SearchFragment::class.java, bundle, tab.label)
                        )
                    }
                    //景点搜索埋点
                    try {
                        SearchTraceUtil.sendPageIdExposureEvent(
                            searchUrlModel, null, requestModel, searchModel,
                            searchModel?.keywordAttribute, tab, false
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // Positions are 1-based and count only tabs found in tabMap.
            var position = 1
            for (type in searchTabs) {
                val tab = tabMap?.get(type) ?: continue
                tab.setPosition(position++)
                val bundle = Bundle()
                if (tab.url != null) {
                    var url: String = tab.url
                    if (CtripURLUtil.isCRNURL(url)) {
                        // crn_page_bu tells the CRN page which business it belongs to. Unlisted
                        // types pass their numeric type.
                        when (tab.type) {
                            1024 -> {
                                url = "$url&searchType=${searchUrlModel?.searchtype}&curTab=${tab.type}"
                                bundle.putString("crn_page_bu", "ONE_DAY_TOUR")
                            }
                            4 -> bundle.putString("crn_page_bu", "CRUISE")
                            -4 -> {
                                url = "$url&logpvnotification=tour_search_ticket_page_log_event"
                                bundle.putString("crn_page_bu", "TICKET")
                            }
                            1 -> bundle.putString("crn_page_bu", "LOCAL_ALL")
                            524288 -> bundle.putString("crn_page_bu", "LOCAL_GUIDE")
                            else -> bundle.putString("crn_page_bu", tab.type.toString())
                        }
                        bundle.putString("crn_url", url)
                        bundle.putBoolean("floor_flag", tab.type == 126 && floorMode)
                    } else {
                        url = if (tab.type != -4 && tab.type != 131071) {
                            H5URL.getHybridModleFolderPath() + tab.url
                        } else {
                            tab.url
                        }
                    }
                    // Type 524288 replaces the URL built above with the raw tab URL plus hidetab.
                    // Any CRN parameters or hybrid folder prefix are dropped.
                    if (type == 524288) {
                        url = "${tab.url}&hidetab=1"
                    }
                    bundle.putString(
                        "load url",
                        if (url.contains("?")) "$url&navbarstyle=transparent" else "$url?navbarstyle=transparent"
                    )
                }
                bundle.putBoolean("hide nav bar flag", true)
                // Type 1 is also shown by default when the requested tab is 126 or missing, since
                // null falls back to "126".
                bundle.putBoolean("DEFAULT_VISIBLE", type == Integer.valueOf(searchUrlModel?.tab ?: ""))
                if (type == 1) {
                    if (Integer.valueOf(searchUrlModel?.tab ?: "126") == 126) {
                        bundle.putBoolean("DEFAULT_VISIBLE", true)
                    }
                }
                // The shop list URL depends on the environment and replaces any load url set above
                // for this tab.
                if (type == 186) {
                    val shopListUrl = if (Env.isProductEnv()) {
                        "https://m.travel.example/webapp/vacations/tour/shoplist?searchtype=${searchUrlModel?.searchtype}" +
                                "&tab=186&kwd=${searchUrlModel?.kwd}&scity=${searchUrlModel?.scity}"
                    } else if (Env.isFAT()) {
                        "https://m.travel-test.example/webapp/vacations/tour/shoplist?searchtype=tour&tab=186" +
                                "&kwd=${searchUrlModel?.kwd}&scity=${searchUrlModel?.scity}"
                    } else {
                        ""
                    }
                    bundle.putString("load url", "$shopListUrl&navbarstyle=transparent")
                }
                if (tab.name != null) {
                    if (SearchTabUtil.isTabTypeEnabled(tab.type, floorMode)) {
                        val group = if (tab.group > 0) tab.group else tab.type
                        bundle.putInt("currentGroupTab", group)
                        bundle.putSerializable("subTabs", searchModel?.groupTabs?.get(group))
                        bundle.putInt("currentTab", type)
                        val targetTabGroup: Int? = searchUrlModel?.tab?.let {
                            SearchTabUtil.findGroupByTabType(searchModel, it.toInt(), searchTabs)
                        }
                        // isLoaded is a member, so it persists across calls. Only the first group
                        // that contains the requested sub tab gets it as currentSubTab, and every
                        // other group opens its first sub tab.
                        if ((targetTabGroup == null || targetTabGroup != 126) && !isLoaded) {
                            val subTab = tabs.filter { it.group == type }
                                .firstOrNull { it.type == searchUrlModel?.tab?.toInt() }
                            if (subTab != null) {
                                isLoaded = true
                                bundle.putInt("currentSubTab", subTab.type)
                            }
                        } else {
                            tabs.firstOrNull { it.group == type }?.let {
                                bundle.putInt("currentSubTab", it.type)
                            }
                        }
                        // Only the requested tab receives the incoming filter. Other tabs get a
                        // copy with filter cleared, so one tab's filter does not carry over to the
                        // rest.
                        if (tab.type == searchUrlModel?.tab?.toInt()) {
                            bundle.putSerializable("urlModel", searchUrlModel)
                        } else {
                            val urlModel = searchUrlModel?.copy()
                            urlModel?.filter = null
                            bundle.putSerializable("urlModel", urlModel)
                        }
                        // Only the default tab receives the search result, the request and the
                        // last filter state. Its name becomes defaultTabName for the robot info.
                        if (type == Integer.valueOf(searchUrlModel?.tab ?: "")) {
                            if (type == 126 && searchTabs.contains(1)) {
                                bundle.putBoolean("tabAllSendPV", false)
                            }
                            // Only the default tab gets the search result, read from the cache by this key
                            val searchInfoKey = "search" + System.currentTimeMillis()
                            SearchModelCache.getInstance().cacheModel(searchInfoKey, searchModel)
                            bundle.putString("searchInfoKey", searchInfoKey)
                            bundle.putSerializable("searchRequest", requestModel)
                            bundle.putBoolean("defalutTab", true)
                            bundle.putBoolean("defaultTabMatchLast", type == lastTab)
                            bundle.putString("defaultTabLastFilter", lastFilterName)
                            bundle.putBoolean("defaultTabHasOtherFilter", hasOtherFilter)
                            bundle.putLong("startTime", startTime)
                            defaultTabName = tab.name
                            SearchTraceUtil.sendMarketingExposureUBTLog(
                                searchUrlModel?.tab,
                                searchModel?.internal ?: false,
                                searchModel?.destId ?: 0,
                                searchUrlModel?.scity
                            )
                        }
                        pagerItems?.add(FragmentPagerItem.of(tab.name, SearchFragment::class.java, bundle))
                    } else if (CtripURLUtil.isCRNURL(tab.url)) {
                        if (searchTabs.size == 1) {
                            bundle.putBoolean("crn_single", true)
                        }
                        pagerItems?.add(FragmentPagerItem.of(tab.name, SearchCRNFragment::class.java, bundle))
                    } else {
                        if (searchTabs.size == 1) {
                            bundle.putBoolean("Single", true)
                        }
                        pagerItems?.add(FragmentPagerItem.of(tab.name, SearchH5Fragment::class.java, bundle))
                    }
                    try {
                        SearchTraceUtil.sendTabExposureEvent(searchUrlModel, requestModel, searchModel!!, tab, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype) || !TourAbTestSwitches.isFeatureThreeEnabled()) {
                    viewMiddle = View.inflate(activity, R.layout.item_tourist_aptitude_for_mainsearch, null)
                    bindTabView(viewMiddle, tab)
                }
            }
        }

        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype) && TourAbTestSwitches.isFeatureThreeEnabled()) {
            tabContainer?.visibility = View.GONE
            tabHeaderLayout?.visibility = View.GONE
            tabHeaderContainer?.visibility = View.GONE
        }
        viewPager?.setSingleTab(searchTabs.size == 1)
        if (viewMiddle != null) {
            viewMiddle.findViewById<View>(R.id.bg_horizontal_line).visibility = View.GONE
        }
        viewPager?.adapter = fragmentAdapter
        // Keeps at least 3 pages alive, or every tab when there are more. With 5 tabs the limit is
        // 5, so no tab fragment is destroyed while switching.
        viewPager?.offscreenPageLimit = if (searchTabs.size <= 3) 3 else searchTabs.size
        if (additionalTab.size > 0) {
            tabLayout?.additionalTabs = additionalTab
        }
        // Domestic pages bind the pager to the play tab layout, all others to the regular tab
        // layout.
        if (isDomestic) {
            playTabLayout?.setViewPager(viewPager)
            playTabLayout?.setOnPageChangeListener(pageChangeListener)
        } else {
            tabLayout?.setViewPager(viewPager)
            tabLayout?.setOnPageChangeListener(pageChangeListener)
        }

        // The target starts at the requested tab (126 when none), becomes 1 when 126 is requested
        // and tab 1 is shown, and then becomes its group unless the group is 126. If no shown tab
        // matches, the pager stays where it is.
        for (i in 0 until searchTabs.size) {
            var targetTab: Int = Integer.valueOf(searchUrlModel?.tab ?: "126")
            if (targetTab == 126 && searchTabs.contains(1)) {
                targetTab = 1
            }
            val group = SearchTabUtil.findGroupByTabType(searchModel, targetTab, searchTabs)
            if (group != 126) {
                targetTab = group
            }
            if (searchTabs[i] != targetTab) {
                continue
            }
            viewPager?.currentItem = i
            currentTab = targetTab
            // Tabs not handled natively do not load on their own, so the search state is updated
            // and the search is dispatched here.
            if (!SearchTabUtil.isTabTypeEnabled(searchTabs[i], floorMode)) {
                searchHelper?.updateSearchState(searchUrlModel?.searchtype, currentTab.toString(), searchUrlModel?.kwd)
                dispatchSearch(searchUrlModel?.searchtype, currentTab.toString(), null)
            }
            try {
                // Setting currentItem to 0 on a pager already at 0 fires no page-selected
                // callback, so the handler is called directly for a grouped tab in first position.
                if (SearchTabUtil.hasTabsInGroup(searchModel, targetTab) && i == 0) {
                    handlePageSelected(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            break
        }

        refreshTabs()
        setupHeader(removeList, groupTabs)
        pageRootView?.visibility = View.VISIBLE
        SearchTraceUtil.logWakeupFinal(searchUrlModel, System.currentTimeMillis())

        var serviceWord = searchModel?.kwd ?: ""
        val extractedWord = SearchUtils.extractServiceWord(searchModel)
        // An extracted service word takes precedence over the keyword of the model.
        if (!extractedWord.isNullOrBlank()) {
            serviceWord = extractedWord
        }
        groupChatRobotInfo = SearchUtils.buildRequestJson(
            searchUrlModel ?: SearchURLModel(),
            serviceWord,
            searchModel?.currentCity ?: "",
            defaultTabName
        )
        CTStorage.getInstance().set("tour", "TOUR_GROUPCHAT_ROBOT", groupChatRobotInfo, -1L)
        resetTabs()

        val jumpTabId = searchModel?.jumpTabId
        // A jump id of 0 skips the lookup. Any other id is matched against PoiTabEnum, and an
        // unmatched id does nothing.
        if (jumpTabId == null || jumpTabId != 0) {
            var poiTab: PoiTabEnum? = null
            for (value in PoiTabEnum.values()) {
                if (value.id == jumpTabId) {
                    poiTab = value
                    break
                }
            }
            if (poiTab != null) {
                if (poiTab.switchTab == true) {
                    if (searchTabs.contains(poiTab.tabId)) {
                        // The switch waits 200 ms, after the pager was set up above. The index
                        // comes from searchTabs, which matches pager order.
                        viewPager?.postDelayed({
                            viewPager?.currentItem = searchTabs.indexOf(poiTab?.tabId)
                        }, 200L)
                    }
                } else {
                    var jumpUrl: String? = null
                    val configModel = CommonUtil.getConfigByCategory(
                        CtripBaseApplication.getInstance().applicationContext,
                        "TourUrlConfig",
                        TourUrlConfigModel::class.java
                    ) as TourUrlConfigModel? ?: TourUrlConfigModel()
                    when (poiTab.id) {
                        3 -> jumpUrl = "${configModel.tourSearchTicketUrl}?keyword=${searchModel?.kwd}" +
                                "&scid=${searchUrlModel?.scity}"
                        4 -> jumpUrl = "${configModel.tourSearchVisaUrl}?keyword=${searchModel?.kwd}" +
                                "&salecityid=${searchUrlModel?.salecity}&source=search"
                        5 -> jumpUrl = "${configModel.tourSearchDPUrl}?isHideNavBar=YES&keyword=${searchModel?.kwd}"
                    }
                    if (jumpUrl != null) {
                        CTRouter.openUri(this, jumpUrl, null)
                    }
                }
            }
        }

        // Show the head image only when the tabs are wider than the screen
        tabLayout?.post {
            val screenWidth = CommonUtil.getScreenWidth(this)
            val childWidth = tabLayout?.childWidth
            // post runs after layout so childWidth is measured. Equal widths keep the image
            // visible.
            if (screenWidth > childWidth!!) {
                imgHead?.visibility = View.GONE
            } else {
                imgHead?.visibility = View.VISIBLE
            }
        }
        // false means the pager was built in this pass and no reload was started.
        return false
    }
}
