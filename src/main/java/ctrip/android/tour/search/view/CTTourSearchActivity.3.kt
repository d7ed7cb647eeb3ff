package ctrip.android.tour.search.view

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import ctrip.android.location.CTLocation
import ctrip.android.tour.R
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.enums.TourPageEnum
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.business.sender.extra.LocationCitySender
import ctrip.android.tour.business.viewmodel.LocationCityResponseModel
import ctrip.android.tour.search.SearchTitlePlugin
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver.OnKeyboardChangeListener
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.LocationManager
import ctrip.android.tour.util.cache.CacheManager
import ctrip.android.tour.util.citymanager.CurrentCityManager
import ctrip.android.tour.util.citymanager.CurrentCityModel
import ctrip.base.ui.loadinglayout.CtripLoadingLayout

class CTTourSearchActivity() : TourBaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener, AdvancedSearchViewDestinationListener, OnKeyboardChangeListener, SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.AdvancedSearchPanelListener {

    private var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null

    private var searchHelper: SearchTitlePlugin? = null

    private var titleView: TextView? = null
    private var actionText: TextView? = null
    private var actionLayout: LinearLayout? = null
    private var cityText: TextView? = null
    private var cityBar: RelativeLayout? = null
    private var bottomContainer: FrameLayout? = null
    private var bottomBar: LinearLayout? = null
    private var bottomBar3: LinearLayout? = null
    private var filterContainer: LinearLayout? = null
    private var tabContainer: LinearLayout? = null

    private var viewPager: SearchViewPager? = null

    private var currentTab = 0
    private var lastTab = 0

    private var activity: CTTourSearchActivity? = null

    private var searchUrlModel: SearchURLModel? = null //页面参数
    private var requestModel: SearchRequestModel? = null //请求的参数

    private var fragmentManager: FragmentManager? = null
    private var filterFragment: FilterFragment? = null //全局筛选器
    private var filterCityListFragment: FilterCityListFragment? = null //全局筛选器的城市筛选器

    private var drawerLayout: DrawerLayout? = null
    private var loadingLayout: CtripLoadingLayout? = null

    private var active = false
    private var isLoaded = false
    private var locatingRequest: Any? = null

    interface BackPressListener {
        fun pressBack()
    }

    /** 刷新搜索页 */
    protected fun refreshSearchPage() {
        //手动查找filter相关的fragment
        fragmentManager = supportFragmentManager
        // The as? casts yield null when the fragment is absent, and the null-safe calls that
        // follow are then skipped.
        filterFragment = fragmentManager?.findFragmentById(R.id.fragment_filter_fragment) as? FilterFragment
        filterCityListFragment = fragmentManager?.findFragmentById(R.id.fragment_filter_city_list_fragment)
                as? FilterCityListFragment
        filterFragment?.setFilterLayout(drawerLayout)
        searchUrlModel = SearchTabUtil.parseSearchUrl(intent.getStringExtra("Uri"))
        titleView?.text = searchUrlModel?.kwd
        val yxTitle: String? = searchUrlModel?.extensionModel?.yxTitle
        // yxTitle is used only for study searches. Otherwise a non-blank title overrides the
        // keyword set just above.
        if (SearchTabUtil.isSearchTypeStudy(searchUrlModel?.searchtype) && yxTitle?.isNotEmpty() == true) {
            titleView?.text = (searchUrlModel?.extensionModel?.yxTitle)
        } else {
            searchUrlModel?.extensionModel?.title?.let {
                if (it.isNotBlank()) {
                    titleView?.text = (searchUrlModel?.extensionModel?.title)
                }
            }
        }
        setKeyword2(searchUrlModel?.kwd)
        //全部类型：tab不等分，显示底部区域
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)) {
            tabLayout?.setDistributeEvenly(false)
            secondTabLayout?.setDistributeEvenly(false)
            // With this switch on, the city bar is hidden and margins use 14f instead of the
            // default.
            if (TourAbTestSwitches.isFeatureThreeEnabled()) {
                //隐藏定位区域
                cityBar?.visibility = View.GONE
                bottomBar?.visibility = View.VISIBLE
                updateLayoutMargins(true, 14f)
            } else {
                bottomBar?.visibility = View.VISIBLE
                cityBar?.visibility = View.VISIBLE
                updateLayoutMargins(true)
            }
        } else if (SearchTabUtil.isSearchTypeAround(searchUrlModel?.searchtype)) {
            //周边类型：tab不等分，隐藏底部区域
            tabLayout?.setDistributeEvenly(false)
            secondTabLayout?.setDistributeEvenly(false)
            bottomBar?.visibility = View.GONE
            updateLayoutMargins(false)
        } else {
            //其他类型：tab等分，隐藏底部区域
            tabLayout?.setDistributeEvenly(true)
            secondTabLayout?.setDistributeEvenly(true)
            bottomBar?.visibility = View.GONE
            updateLayoutMargins(false)
        }
        try {
            // An empty or non-numeric tab (including a null tab, mapped to "") makes
            // Integer.valueOf throw. The catch then leaves currentTab at its previous value (0 on
            // first load) and the pager is not switched. For example, tab "2" selects tab 2, and
            // tab "x" keeps tab 0.
            currentTab = Integer.valueOf(searchUrlModel?.tab ?: "")
            viewPager?.setCurrentTab(currentTab)
        } catch (ex: Exception) {
        }
        updateTabVisibility() //判断是否显示筛选器标签
        searchHelper = SearchTitlePlugin(this)
        searchHelper?.updateSearchState(searchUrlModel?.searchtype, searchUrlModel?.tab, searchUrlModel?.kwd)
        // This initial request may be replaced inside locateCity once a departure city is known,
        // so it must run before locateCity.
        requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
        refreshSearchPanel()
        locateCity()
        applyImmersiveStyle()
    }

    private fun setKeyword2(s: String?) {
        // When the keyword is empty, actionText keeps its previous text even if a title exists.
        if (s?.isNotEmpty() == true) {
            // The priority is yxTitle, only for study searches, then title, then the keyword,
            // matching the order used for titleView above.
            if (searchUrlModel?.extensionModel?.yxTitle?.isBlank() == false && SearchTabUtil.isSearchTypeStudy(searchUrlModel?.searchtype)){
                actionText?.text = searchUrlModel?.extensionModel?.yxTitle
            } else if (searchUrlModel?.extensionModel?.title?.isBlank() == false) {
                actionText?.text = searchUrlModel?.extensionModel?.title
            } else {
                actionText?.text = s
            }
        }
    }

    /** 根据搜索类型决定是否显示筛选器标签 */
    private fun updateTabVisibility() {
        // This is a no-op until both the tab container and the URL model exist.
        if (tabContainer == null || searchUrlModel == null) {
            return
        }
        // Local and store searches hide the whole tab row. All other types show it and swap the
        // filter container for the action layout.
        if (SearchTabUtil.isSearchTypeLocal(searchUrlModel?.searchtype) || SearchTabUtil.isSearchTypeStore(searchUrlModel?.searchtype)) {
            tabContainer?.visibility = View.GONE
        } else {
            tabContainer?.visibility = View.VISIBLE
            filterContainer?.visibility = View.GONE
            actionLayout?.visibility = View.VISIBLE
        }
    }

    /** 重置tab左右边距 */
    private fun resetTabs() {
        // Theme searches hide the bottom container. Tab margins of 44dp left and 88dp right are
        // applied only while it is visible.
        bottomContainer?.visibility = if (SearchTabUtil.isSearchTypeTheme(searchUrlModel?.searchtype)) View.GONE else View.VISIBLE
        if (bottomContainer?.visibility == View.VISIBLE){
            val params = tabContainer?.layoutParams as? RelativeLayout.LayoutParams
            params?.setMargins(CommonUtil.dp2px(activity, 44f), 0, CommonUtil.dp2px(activity, 88f), 0)
            tabContainer?.layoutParams = params
        }
        hideFilterPanelForCurrentTab()
    }

    /** 根据页面参数确定出发城市，必要时进行定位 */
    private fun locateCity() {
        // Only "0" or "" take the cached or located city. A null scity skips the empty check, so
        // it enters this branch and queries city id "2".
        if (!TextUtils.equals(searchUrlModel?.scity, "0") && searchUrlModel?.scity?.isEmpty() != true) {
            sendLocationCity(searchUrlModel?.scity ?: "2")
            loadSearchData2()
        } else {
            if (CacheManager.isChoosedCity()) {
                val model: CurrentCityModel = CurrentCityManager.getCurrentCityModel()
                // City ids are stored in the URL model as strings.
                searchUrlModel?.scity = "" + model.departureCityId
                searchUrlModel?.salecity = "" + model.saleCityId
                setCityName(model.departureCityName)
                // The request built in refreshSearchPage used the old scity and salecity, so it
                // must be recreated after the cached city is applied.
                requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
                loadSearchData2()
            } else {
                cityText?.text = "定位中"
                // The returned handle is kept so the locating request outlives this call.
                locatingRequest = LocationManager.startLocating(
                    TourPageEnum.Search, this, null, object : LocationManager.LocationCallBack {
                        override fun success(data: LocationCityResponseModel) {
                            try {
                                // The callback thread is not guaranteed, so the URL model is
                                // updated here and all view work is posted to the UI thread below.
                                getSearchUrlModel(this@CTTourSearchActivity)?.scity = "" + data.departureCityId
                                getSearchUrlModel(this@CTTourSearchActivity)?.salecity = "" + data.saleCityId
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            getParentActivity(this@CTTourSearchActivity)?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    applyKeyword(this@CTTourSearchActivity, data.departureCityName)
                                    // The request is rebuilt only after scity and salecity have
                                    // been written, because createRequestFromUrl reads them from
                                    // the URL model.
                                    setRequestModel(this@CTTourSearchActivity,
                                        SearchRequestHelper.createRequestFromUrl(false, false,
                                            getSearchUrlModel(this@CTTourSearchActivity)))
                                    reloadPage(this@CTTourSearchActivity)
                                }
                            })
                        }

                        override fun failure(failedType: CTLocation.CTLocationFailType?) {
                            getParentActivity(this@CTTourSearchActivity)?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    ctrip.android.basebusiness.utils.CommonUtil.showToast("定位失败，已为你推荐上海站")
                                    // On failure, both departure and sale city fall back to id
                                    // "2", labelled with the same city named in the toast.
                                    getSearchUrlModel(this@CTTourSearchActivity)?.scity = "2"
                                    getSearchUrlModel(this@CTTourSearchActivity)?.salecity = "2"
                                    applyKeyword(this@CTTourSearchActivity, "上海")
                                    setRequestModel(this@CTTourSearchActivity,
                                        SearchRequestHelper.createRequestFromUrl(false, false,
                                            getSearchUrlModel(this@CTTourSearchActivity)))
                                    reloadPage(this@CTTourSearchActivity)
                                }
                            })
                        }
                    })
            }
        }
    }

    /** 查询出发城市信息并更新城市显示 */
    private fun sendLocationCity(s: String?) {
        // A non-numeric id is sent as 0 rather than aborting the lookup.
        val id = try {
            Integer.valueOf(s)
        } catch (ex:Exception){
            0
        }
        LocationCitySender(id).Send(object : BaseSend.CallBackObjectV2<LocationCityResponseModel>(){
            override fun CallbackFunction(isSuccess: Boolean, response: LocationCityResponseModel?) {
                // The sender callback may arrive off the main thread, so views are touched only
                // inside runOnUiThread.
                runOnUiThread((object : Runnable{
                    override fun run() {
                        // The content layout is hidden only for a successful response with an
                        // empty city name. A failure or a null response leaves its visibility
                        // unchanged.
                        if (isSuccess){
                            if (response != null) {
                                if (!TextUtils.isEmpty(response.departureCityName)){
                                    getContentLayout(this@CTTourSearchActivity)?.visibility = View.VISIBLE
                                    applyKeyword(this@CTTourSearchActivity, response.departureCityName)
                                } else {
                                    getContentLayout(this@CTTourSearchActivity)?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }))
            }
        })
    }
}
