package ctrip.android.tour.search.view

import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.business.component.CityResponseModel
import ctrip.android.tour.search.SearchTitlePlugin
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sidetoolbox.SideToolBoxHelper
import ctrip.android.tour.search.util.PageViewTracker
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.util.SoftKeyboardObserver.OnKeyboardChangeListener
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItems
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchGridHeadView
import ctrip.android.tour.search.view.widget.SearchHeadVideoView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.TourTrackUtil
import ctrip.android.tour.util.cache.CTTourDBCacheUtil
import ctrip.base.ui.loadinglayout.CtripLoadingLayout
import ctrip.base.ui.sidetoolbox.CTSideToolBox
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil

/**
 * Search screen hosting a tabbed ViewPager of H5, CRN and native pages with a shared header,
 * filter drawer and advanced search panel.
 */
class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener,
        AdvancedSearchViewDestinationListener, OnKeyboardChangeListener,
        SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.PanelListener {
    private var loadingLayout: CtripLoadingLayout? = null
    private var emptyStateView: CtripEmptyStateView? = null
    private var contentRoot: ViewGroup? = null

    private var topPanel: ViewGroup? = null
    private var drawerLayout: DrawerLayout? = null
    private var pageFragmentManager: FragmentManager? = null
    private var searchHelper: SearchTitlePlugin? = null
    private var isCRNPageLoadFinish: Boolean = false
    private var gridHeadView: SearchGridHeadView? = null
    private var autoLoad: Boolean = true
    private var headVideoView: SearchHeadVideoView? = null
    private var cacheUtil: CTTourDBCacheUtil? = null
    private var currentTab: Tab? = null

    private var searchUrlModel: SearchURLModel? = null

    var searchModel: SearchModel? = null
    private var requestModel: SearchRequestModel? = null

    private var isLoaded: Boolean = false
    private var isRestored: Boolean = true

    private var lastTab: Int = 0
    // 当前选中 Tab 的类型
    private var currentPosition: Int = 0

    /**
     * This is indexed by pager position, and each entry is a key into tabMap.
     */
    private var searchTabs: ArrayList<Int> = ArrayList<Int>()

    private var allVersion = 1

    private var isActive = false

    private var sideToolBoxOpen = false
    private var keyword: String = ""
    var cityModel: CityResponseModel? = null
    private var cityName: String = ""
    var gestureDetector: GestureDetector? = null
    private var isFloorStyle = false

    private var startTime: Long = 0

    /**
     * This maps keys from searchTabs to Tab models; lookups yield null when it is unset.
     */
    private var tabMap: HashMap<Int, Tab>? = null

    private var locatingRequest: Any? = null

    private var headScrollY = 0

    private var headerHeightPx = 0

    private var bottomBar: LinearLayout? = null
    private var bottomBar2: LinearLayout? = null
    private var bottomBar3: LinearLayout? = null

    var overlayView: View? = null

    var inputMethodManager: InputMethodManager? = null

    private var actionLayout: LinearLayout? = null
    private var departureDateText: TextView? = null

    private var activity: CTTourSearchActivity? = null

    private var filterContainer: LinearLayout? = null

    private var cityText: TextView? = null
    private var actionText: TextView? = null
    private var countView: TextView? = null

    private var advancedPanel: AdvancedSearchPanelView? = null
    private var cityBar: LinearLayout? = null
    private var confirmText: TextView? = null
    private var contentLayout2: LinearLayout? = null
    private var contentLayout: RelativeLayout? = null
    private var titleBarLayout: RelativeLayout? = null
    private var searchBarLayout: RelativeLayout? = null
    private var statusBarView: View? = null
    private var headerLayout: LinearLayout? = null
    private var backIcon: CTTourIconFont? = null
    private var backIcon2: CTTourIconFont? = null
    private var arrowIcon: CTTourIconFont? = null
    private var filterBar: LinearLayout? = null
    private var divider: View? = null
    private var headImage: ImageView? = null

    private var filterFragment: FilterFragment? = null
    private var filterCityListFragment: FilterCityListFragment? = null

    private var bottomContainer: FrameLayout? = null
    private var bottomFrame: FrameLayout? = null

    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var viewPagerContainer: LinearLayout? = null
    private var viewPager: SearchViewPager? = null
    private var pagerItems: FragmentPagerItems? = null
    private var fragmentAdapter: PagerItemAdapter? = null
    private var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null
    private var pagerHeader: RelativeLayout? = null
    private var floatingIcon: CTTourIconFont? = null
    private var sideToolBox: CTSideToolBox? = null

    private var searchHelper2: SoftKeyboardObserver? = null

    private var searchCallback: SideToolBoxHelper? = null
    private var hasOtherFilter: Boolean = false

    private var backListener: BackPressListener? = null

    private var headVideoShow: Boolean = false

    /**
     * This is used both as a raw pixel offset and as a dp value passed to dp2px, depending on the
     * branch.
     */
    private var headerOffset2 = 0f

    private var maxScrollOffset = 0

    /**
     * Callback for back presses.
     */
    interface BackPressListener {
        fun pressBack()
    }

    /**
     * This keeps the header layout, the head video or grid header, the search title, logging and
     * the saved tab in step with the selected pager page.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // A zero offset means the pager is at rest on a page, so the header is only re-laid
            // out while a swipe is actually in progress.
            if (positionOffset != 0f) {
                updateViewLayout(pagerHeader)
                if (isFloorStyle) {
                    updateViewPagerTransHeader(headerOffset2.toInt(), bottomContainer)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            if (isFloorStyle) {
                updateViewPagerTransHeader(headerOffset2.toInt(), bottomContainer)
            }
            updateViewLayout(pagerHeader)

            val fragment = fragmentAdapter?.getPage(position)
            if (fragment is SearchH5Fragment) {
                // 设计页
                if (currentPosition == 131071) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_design_page_log_event", null)
                }
                headVideoView?.visibility = View.GONE
                // This falls back to 0 when tabMap is null or has no entry for this page's key.
                currentPosition = tabMap?.get(searchTabs[position])?.type ?: 0
                if (SearchTabUtil.isVideoHeadTab(searchUrlModel, currentPosition.toString()) && headVideoShow) {
                    headVideoView?.visibility = View.VISIBLE
                    gridHeadView?.visibility = View.GONE
                    // In the video-head case the offset is passed as headerOffset2 truncated to an
                    // Int, while the other branch converts it from dp to pixels first.
                    fragment.loadWebViewDelay(true, headerOffset2.toInt())
                } else {
                    headVideoView?.visibility = View.GONE
                    gridHeadView?.visibility = View.GONE
                    fragment.loadWebViewDelay(false, CommonUtil.dp2px(activity, headerOffset2))
                }

                // Focus moves to the web view first so the keyboard can be hidden using that
                // view's window token.
                if (fragment.mWebView != null) {
                    fragment.mWebView.requestFocus()
                    inputMethodManager?.hideSoftInputFromWindow(fragment.mWebView.windowToken, 0)
                }
                searchHelper?.updateTab(searchUrlModel?.searchtype, currentPosition.toString(), searchUrlModel?.kwd)
                sendPageLog(searchUrlModel?.searchtype, currentPosition.toString(), null)
            } else if (fragment is SearchCRNFragment) {
                currentPosition = tabMap?.get(searchTabs[position])?.type ?: 0
                searchHelper?.updateTab(searchUrlModel?.searchtype, currentPosition.toString(), searchUrlModel?.kwd)
                sendPageLog(searchUrlModel?.searchtype, currentPosition.toString(), null)
                LogUtil.endPageView()
                headVideoView?.visibility = View.GONE
                if (isApmCRN()) {
                    gridHeadView?.visibility = View.GONE
                    // This flag takes priority over the video-head check, and the page loads with
                    // a zero offset whatever the header height is.
                    fragment.loadCRNPage(true, CommonUtil.dp2px(activity, 0f))
                } else if (SearchTabUtil.isVideoHeadTab(searchUrlModel, currentPosition.toString()) && headVideoShow) {
                    headVideoView?.visibility = View.VISIBLE
                    gridHeadView?.visibility = View.GONE
                    fragment.loadCRNPage(true, headerOffset2.toInt())
                } else {
                    gridHeadView?.visibility = View.GONE
                    fragment.loadCRNPage(false, CommonUtil.dp2px(activity, headerOffset2))
                }
                if (currentPosition == 1024) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_oneday_page_log_event", null)
                } else if (currentPosition == 4) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_cruise_page_log_event", null)
                } else if (currentPosition == -4) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_ticket_page_log_event", null)
                } else if (currentPosition == 524288) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_pguider_page_log_event", null)
                } else if (currentPosition == 1) {
                    UBTLogUtil.logPageView("10650038114", null)
                } else if (currentPosition == 126) {
                    PageViewTracker.logPage("vac_list_tab_all", null, isApmCRN())
                }
            } else {
                // Pages that are neither H5 nor CRN fragments are handled elsewhere, and
                // currentPosition is not changed here.
                onNativeTabSelected(position)
            }

            // These run after the H5 and CRN branches have set currentPosition, so they see the
            // newly selected tab.
            updateTabState()
            updateBottomState()

            // Tab-click logging and search tracing only run for positions that index into
            // searchTabs.
            if (position >= 0 && position < searchTabs.size) {
                val tab = tabMap?.get(searchTabs[position])
                val params = HashMap<String, Any>()
                if (tab != null) {
                    // When the tab is missing, the click event is still logged, but with an empty
                    // parameter map.
                    params["name"] = tab.name
                    params["type"] = tab.type
                }
                TourTrackUtil.logAction("c_vac_search_tab_click", params)

                try {
                    // A null tab gives a null tabKey, so searchcurrentTab is null and tracing
                    // still runs without a tab.
                    val tabKey = if (tab != null) SearchTabUtil.getTabKey(searchModel, tab.type) else null
                    val searchcurrentTab = tabMap?.get(tabKey)
                    if (!isApmCRN()) {
                        // If searchModel is null, the !! throws inside this try, so tracing is
                        // skipped and only a stack trace is printed.
                        SearchTraceUtil.traceSearch(searchUrlModel, requestModel, searchModel!!,
                                searchcurrentTab, true)
                    } else {
                        SearchTraceUtil.traceCRNSearch(searchUrlModel, null, requestModel,
                                searchModel,
                                searchModel?.keywordAttribute,
                                searchcurrentTab,
                                true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // This passes the tab type held in currentPosition, not the pager index.
            viewPager?.setCurrentTab(currentPosition)

            // sendTabInfo is skipped when isApmCRN() is true, and so is the native tracing path
            // above.
            if (!isApmCRN()) {
                sendTabInfo(currentPosition)
            }

            SearchTabUtil.saveCurrentTab(tabMap?.get(searchTabs[position]))
        }
    }

    companion object {
        private val REQUEST_CODE = 123
        private val SCROLL_OFFSET_MIN = 10f
        private val HEADER_HEIGHT = 70f
    }
}
