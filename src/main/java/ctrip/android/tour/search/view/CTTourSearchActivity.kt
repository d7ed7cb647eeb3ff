/*
 * Runs a tabbed search results page whose tabs are native pages, CRN pages or H5 pages. onCreate
 * parses the launch URI into searchUrlModel, fixes a departure city (from the URL, a saved choice
 * or a live location) and calls loadSearchData2. The search reply picks a line version that sets
 * isPlay, allVersion and floorMode. setupTabs then turns the reply into searchTabs (tab types in
 * pager order) and tabMap (type to Tab), builds one fragment per type and binds the pager to one
 * of two tab strips. pageChangeListener keeps currentTab, a tab type rather than a page index, in
 * step with the selected page and chooses the head view and offset for it. City events, filter
 * changes and the empty-state retry all rebuild the request and run loadSearchData2 again, while
 * drawer, keyboard, back key and touch handlers pass their input to the filter fragment or the
 * current page.
 */
package ctrip.android.tour.search.view

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import ctrip.android.basebusiness.db.CTStorage
import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.eventbus.CtripEventBus
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.basecupui.toast.ToastUtil
import ctrip.android.location.CTLocation
import ctrip.android.location.CTLocationManager
import ctrip.android.tour.R
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.TourEventBusModelResult
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.business.component.CityResponseModel
import ctrip.android.tour.business.config.TourConfig
import ctrip.android.tour.business.config.TourUrlConfigModel
import ctrip.android.tour.business.destination.VacationHomeDestinationFragment
import ctrip.android.tour.business.enums.TourPageEnum
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.business.sender.extra.LocationCitySender
import ctrip.android.tour.business.viewmodel.LocationCityResponseModel
import ctrip.android.tour.search.SearchTitlePlugin
import ctrip.android.tour.search.enu.PoiTabEnum
import ctrip.android.tour.search.model.EmergencyInformation
import ctrip.android.tour.search.model.SearchCorrection
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.sidetoolbox.SideToolBoxHelper
import ctrip.android.tour.search.util.PageViewTracker
import ctrip.android.tour.search.util.SearchModelCache
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SearchUtils
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.util.SoftKeyboardObserver.OnKeyboardChangeListener
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItem
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItems
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchGridHeadView
import ctrip.android.tour.search.view.widget.SearchHeadVideoView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.JsonHelper
import ctrip.android.tour.util.LocationManager
import ctrip.android.tour.util.PageSkipController
import ctrip.android.tour.util.TourTrackUtil
import ctrip.android.tour.util.TourWakeUpCodeTraceManager
import ctrip.android.tour.util.UrlUtils
import ctrip.android.tour.util.cache.CTTourDBCacheUtil
import ctrip.android.tour.util.cache.CacheManager
import ctrip.android.tour.util.citymanager.CurrentCityManager
import ctrip.android.tour.util.citymanager.CurrentCityModel
import ctrip.android.tour.util.log.CTTourLogUtil
import ctrip.android.view.h5.url.H5URL
import ctrip.base.component.CtripBaseApplication
import ctrip.base.ui.loadinglayout.CtripLoadingLayout
import ctrip.base.ui.sidetoolbox.CTSideToolBox
import ctrip.foundation.crouter.CTRouter
import ctrip.foundation.util.CtripURLUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.UiHandler
import java.io.File
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements the drawer, destination, keyboard, search fragment and filter panel listener
 * interfaces, so all of those callbacks arrive on this one object. It registers itself with the
 * event bus at the start of onCreate and unregisters in onDestroy, so the event method below only
 * receives events between those two calls.
 */
class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener,
        AdvancedSearchViewDestinationListener, OnKeyboardChangeListener,
        SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.FilterListener {
    private var loadingLayout: CtripLoadingLayout? = null
    private var emptyStateView: CtripEmptyStateView? = null
    private var contentRoot: ViewGroup? = null

    private var topPanel: ViewGroup? = null
    private var drawerLayout: DrawerLayout? = null
    private var fragmentManager: FragmentManager? = null
    private var searchHelper: SearchTitlePlugin? = null
    private var isCRNPageLoadFinish: Boolean = false
    private var gridHeadView: SearchGridHeadView? = null
    private var autoLoad: Boolean = true
    private var headVideoView: SearchHeadVideoView? = null
    private var cacheUtil: CTTourDBCacheUtil? = null
    // 当前选中 Tab 的类型
    private var currentTab = 0 // type of the current tab
    /**
     * Set only when isPlay is true and tabMap holds key 44. setupHeader appends it after the other
     * grid entries, so it is always the last cell of the grid head when present.
     */
    private var currentTab2: Tab? = null // extra tab appended to the grid head

    private var searchUrlModel: SearchURLModel? = null //页面参数

    /**
     * The last successful reply from loadSearchData2, replaced on every load. setupTabs reads its
     * tabs, filters, groupTabs, totals and jumpTabId, and the default tab's page receives it
     * through SearchModelCache rather than the bundle.
     */
    var searchModel: SearchModel? = null
    /**
     * Rebuilt from searchUrlModel with createRequestFromUrl every time the URL model changes
     * (city, filter, tab or page type), so it always trails the URL model and must be rebuilt
     * after any edit to it.
     */
    private var requestModel: SearchRequestModel? = null //请求的参数

    /**
     * Line version B of the last search reply (the play/floor list); Java reads it as isPlay().
     */
    var isPlay: Boolean = false

    /**
     * Becomes true once one SearchFragment page in setupTabs has been given the requested sub tab
     * as currentSubTab. After that, later builds give each group page the first sub tab of its
     * group instead.
     */
    private var isLoaded: Boolean = false
    private var isRestored: Boolean = true
    private var isFirstLoad = true

    /**
     * Holds the tab type that was current when onFilterChanged ran. The default page of the next
     * build receives whether it is still that tab, as defaultTabMatchLast.
     */
    private var lastTab: Int = 0

    /**
     * Tab types in pager order: entry i is page i of fragmentAdapter. It is cleared before each
     * setupTabs run and may be shortened by filterShowTabs before the pages are created.
     */
    private var searchTabs: ArrayList<Int> = ArrayList<Int>()

    /**
     * 1, 2 or 3 for line versions A, B and E. It is only sent out inside the floor page URL that
     * setupTabs builds for tab 126, as the allversion parameter.
     */
    private var allVersion = 1

    /**
     * For versions B and E this takes the value of sideToolOpen from the reply, and version A sets
     * it false. When true, applyImmersiveStyle installs the fling detector and the white style,
     * and page changes show the grid head again.
     */
    private var floorMode = false // the floor pages (versions B, E)

    /**
     * JSON built at the end of setupTabs from the URL model, a service word, the current city and
     * the default tab name. It is written to storage right away and again on each bottomContainer
     * click before the robot page opens.
     */
    private var groupChatRobotInfo = ""
    /**
     * The default page's own filter string followed by the new filter, captured in onFilterChanged
     * and passed to the next default page as defaultTabLastFilter.
     */
    private var lastFilterName = ""
    var cityModel: CityResponseModel? = null
    /**
     * Created only by applyImmersiveStyle in floor mode. dispatchTouchEvent feeds it every touch
     * event, so the fling handler sees gestures on any page.
     */
    var gestureDetector: GestureDetector? = null

    /**
     * Set at the start of every loadSearchData2 call. The default tab's page receives it as
     * startTime, so it measures from the last request, not from page launch.
     */
    private var startTime: Long = 0

    /**
     * Maps tab type to Tab. It starts as the reply's optimalTabs (an empty map when that is null).
     * In play mode setupTabs clears it and refills it from the PLAY filter, so its keys can be
     * group types as well as leaf tab types.
     */
    private var tabMap: HashMap<Int, Tab>? = null

    /**
     * Handle returned by LocationManager.startLocating; non-null only after a live location was
     * started, and cancelled in onDestroy.
     */
    private var locatingRequest: Any? = null

    private var headScrollY = 0

    private var headerHeightPx = 0

    private var bottomBar: LinearLayout? = null
    private var bottomBar2: LinearLayout? = null
    private var bottomBar3: LinearLayout? = null
    private var bottomLayout: RelativeLayout? = null

    var overlayView: View? = null
    private var overlayView2: View? = null

    var inputMethodManager: InputMethodManager? = null

    private var actionLayout: LinearLayout? = null
    private var departureDateText: TextView? = null
    private var dateView: TextView? = null

    /**
     * Self reference set first thing in onCreate. It serves as the Context for dp conversion,
     * inflation and routing, and is null only before onCreate runs.
     */
    private var activity: CTTourSearchActivity? = null

    private var filterContainer: LinearLayout? = null
    private var tabContainer: LinearLayout? = null

    private var cityText: TextView? = null
    private var actionText: TextView? = null
    private var countView: TextView? = null

    private var advancedPanel: AdvancedSearchPanelView? = null
    private var cityBar: RelativeLayout? = null
    private var confirmText: TextView? = null
    private var contentLayout2: LinearLayout? = null
    private var contentLayout: RelativeLayout? = null
    private var titleBarLayout: RelativeLayout? = null
    private var searchBarLayout: RelativeLayout? = null
    private var statusBarView: View? = null
    private var headerLayout: LinearLayout? = null
    private var backIcon: CTTourIconFont? = null
    private var backIcon2: CTTourIconFont? = null
    private var backImage: ImageView? = null
    private var backButton: CTTourIconFont? = null
    private var arrowIcon: CTTourIconFont? = null
    private var filterBar: LinearLayout? = null
    private var divider: View? = null
    private var headImage: ImageView? = null
    internal var mainLayout: View? = null
    private var pageRootView: View? = null

    private var filterFragment: FilterFragment? = null //全局筛选器
    private var filterCityListFragment: FilterCityListFragment? = null //全局筛选器的城市筛选器

    private var bottomContainer: FrameLayout? = null
    private var bottomFrame2: FrameLayout? = null

    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var viewPagerContainer: LinearLayout? = null
    private var viewPager: SearchViewPager? = null
    private var pagerItems: FragmentPagerItems? = null
    private var fragmentAdapter: PagerItemAdapter? = null
    private var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null
    /**
     * The same object as secondTabLayout. setupTabs binds the pager to it instead of tabLayout
     * when isPlay is true, so only one of the two strips ever drives page changes for a given
     * build.
     */
    private val playTabLayout get() = secondTabLayout // the strip floor mode shows
    private var tabHeaderLayout: LinearLayout? = null
    private var tabHeaderContainer: ViewGroup? = null
    private var bottomTabContainer: ViewGroup? = null
    private var pagerHeader: RelativeLayout? = null
    private var floatingIcon: CTTourIconFont? = null
    private var sideToolBox: CTSideToolBox? = null

    private var searchHelper2: SoftKeyboardObserver? = null

    private var searchCallback: SideToolBoxHelper? = null
    private var hasOtherFilter: Boolean = false

    /**
     * Set in openFilterPage to the city list fragment. The back key and the vacation_back_grid
     * click call it only while filterBar, the city list inside the drawer, is visible; before
     * openFilterPage runs it is null and those calls do nothing.
     */
    private var backListener: BackPressListener? = null

    /**
     * Set by the video head callback in setupHeader. When true, the back key is offered to the
     * video first, page changes may show the video head, and onStop and onRestart pause and resume
     * playback.
     */
    private var videoEnabled = false
    private var isTabSwitching = false
    /**
     * Pairs hideHeadAnimated with showHeadAnimated: hide runs only while this is false and sets it
     * true, show runs only while it is true and sets it false. A city change resets it to false so
     * the new pages start with the head shown.
     */
    private var headAnimating = false

    /**
     * Height of the head reported by the video or grid callback. Video paths pass it to pages as
     * an integer unchanged, while the grid path and showHeadAnimated pass it through dp2px first,
     * so the meaning of the stored number depends on which head set it last.
     */
    private var headerOffset2 = 0f

    private var headerOffset = 0                            //头部显示的偏移量
    private var maxScrollOffset = 0                           //头部最大显示的偏移量
    private var dragOffset = 0                               //拖拽页面的偏移量

    private var drawerOpened: Boolean = false
    private var keyboardShown: Boolean = false
    private var currentTabIndex: Int = 0
    private var contentContainer: ViewGroup? = null

    /**
     * Implemented by the city list fragment that openFilterPage casts to this type. pressBack is
     * called instead of closing the drawer while that list is on screen.
     */
    interface BackPressListener {
        fun pressBack()
    }

    /**
     * Attached in setupTabs to whichever strip holds the pager. On each selection it resolves the
     * page's tab type into currentTab, picks the head view and offset for the page's class, sends
     * tab tracking, updates the title plugin and side tool box, and stores the selected tab.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // A non-zero offset means the pager sits between two pages. The header translation is
            // animated back to 0 each time, and in floor mode the grid head is shown again while
            // swiping.
            if (positionOffset != 0f) {
                restoreLayout(pagerHeader)
                if (floorMode) {
                    showHeadAnimated(headerOffset2.toInt(), bottomContainer)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            // showHeadAnimated returns at once unless isPlay is true and an earlier hide left
            // headAnimating set, so in floor mode outside play this call has no effect.
            if (floorMode) {
                showHeadAnimated(headerOffset2.toInt(), bottomContainer)
            }
            restoreLayout(pagerHeader)

            // The page's class decides the branch, not its tab type: H5 and CRN pages are handled
            // inline, while SearchFragment pages go to handlePageSelected.
            val fragment = fragmentAdapter?.getPage(position)
            if (fragment is SearchH5Fragment) {
                // 设计页
                if (currentTab == 131071) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_design_page_log_event", null)
                }
                headVideoView?.visibility = View.GONE
                // currentTab is updated before the video check so isVideoHeadShown is asked about
                // the newly selected tab. A position whose type is missing from tabMap yields 0.
                currentTab = tabMap?.get(searchTabs[position])?.type ?: 0
                // The video head is used only when the URL model allows it for this tab and the
                // video callback has enabled it; the offset is then passed unchanged, otherwise
                // dp2px converts it first. The grid head is hidden on both paths.
                if (SearchTabUtil.isVideoHeadShown(searchUrlModel, currentTab.toString()) && videoEnabled) {
                    headVideoView?.visibility = View.VISIBLE
                    gridHeadView?.visibility = View.GONE
                    fragment.loadWebViewDelay(true, headerOffset2.toInt())
                } else {
                    headVideoView?.visibility = View.GONE
                    gridHeadView?.visibility = View.GONE
                    fragment.loadWebViewDelay(false, CommonUtil.dp2px(activity, headerOffset2))
                }

                // Focus is moved to the web view and the soft keyboard is closed with the web
                // view's window token, so a keyboard opened on the previous page does not stay up.
                if (fragment.mWebView != null) {
                    fragment.mWebView.requestFocus()
                    inputMethodManager?.hideSoftInputFromWindow(fragment.mWebView.windowToken, 0)
                }
                // The title plugin and the side tool box both learn the new tab. The fragment
                // argument of dispatchSearch is null here.
                searchHelper?.updateSearchState(searchUrlModel?.searchtype, currentTab.toString(), searchUrlModel?.kwd)
                dispatchSearch(searchUrlModel?.searchtype, currentTab.toString(), null)
            } else if (fragment is SearchCRNFragment) {
                currentTab = tabMap?.get(searchTabs[position])?.type ?: 0
                searchHelper?.updateSearchState(searchUrlModel?.searchtype, currentTab.toString(), searchUrlModel?.kwd)
                dispatchSearch(searchUrlModel?.searchtype, currentTab.toString(), null)
                LogUtil.endPageView()
                headVideoView?.visibility = View.GONE
                // In play mode both head views are hidden and the CRN page loads with its head
                // flag set and a zero offset, whatever the video settings are.
                if (isPlay) {
                    gridHeadView?.visibility = View.GONE
                    fragment.loadCRNPage(true, CommonUtil.dp2px(activity, 0f))
                } else if (SearchTabUtil.isVideoHeadShown(searchUrlModel, currentTab.toString()) && videoEnabled) {
                    headVideoView?.visibility = View.VISIBLE
                    gridHeadView?.visibility = View.GONE
                    fragment.loadCRNPage(true, headerOffset2.toInt())
                } else {
                    gridHeadView?.visibility = View.GONE
                    fragment.loadCRNPage(false, CommonUtil.dp2px(activity, headerOffset2))
                }
                // Each of these tab types sends its own page event or page-view log. Other types
                // send nothing at this point.
                if (currentTab == 1024) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_oneday_page_log_event", null)
                } else if (currentTab == 4) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_cruise_page_log_event", null)
                } else if (currentTab == -4) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_ticket_page_log_event", null)
                } else if (currentTab == 524288) {
                    CtripEventCenter.getInstance().sendMessage("tour_search_pguider_page_log_event", null)
                } else if (currentTab == 1) {
                    UBTLogUtil.logPageView("10650038114", null)
                } else if (currentTab == 126) {
                    PageViewTracker.trackPageView("vac_list_tab_all", null, isPlay)
                }
            } else {
                // Pages that are neither H5 nor CRN fragments are handled elsewhere, and
                // currentTab is not changed here.
                handlePageSelected(position)
            }

            // These run after the H5 and CRN branches have set currentTab, so they see the
            // newly selected tab.
            hideFilterPanelForCurrentTab()
            hideFilterPanel()

            // The bounds check protects searchTabs[position] in the tracking block, since a
            // position from the pager may not match the current list during a rebuild.
            if (position >= 0 && position < searchTabs.size) {
                val tab = tabMap?.get(searchTabs[position])
                val params = HashMap<String, Any>()
                if (tab != null) {
                    params["name"] = tab.name
                    params["type"] = tab.type
                }
                TourTrackUtil.logAction("c_vac_search_tab_click", params)

                try {
                    // Tracking is sent for the tab that getFirstTabTypeInGroup returns for the
                    // selected type, looked up again in tabMap, so a group page can be reported
                    // under another tab of its group. A null tab gives a null key and a null tab
                    // in the log call.
                    val tabKey = if (tab != null) SearchTabUtil.getFirstTabTypeInGroup(searchModel, tab.type) else null
                    val searchcurrentTab = tabMap?.get(tabKey)
                    if (!isPlay) {
                        // searchModel!! throws when no reply has been stored; the catch below
                        // prints the trace, and the rest of the page change still runs.
                        SearchTraceUtil.logTopTabEvent(searchUrlModel, requestModel, searchModel!!,
                                searchcurrentTab, true)
                    } else {
                        SearchTraceUtil.logTabModuleEvent(searchUrlModel, null, requestModel,
                                searchModel,
                                searchModel?.keywordAttribute,
                                searchcurrentTab,
                                true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // This passes the tab type held in currentTab, not the pager index.
            viewPager?.setCurrentTab(currentTab)

            // onPageChanged is skipped when isPlay is true, and so is the native tracing path
            // above.
            if (!isPlay) {
                onPageChanged(currentTab)
            }

            // The stored tab is what getSelectedTabType later returns for the advanced panel click
            // tracking.
            SearchTabUtil.setSelectedTab(tabMap?.get(searchTabs[position]))
        }
    }

    /**
     * The back key is tried in this order: the video head, then the right drawer (the city list
     * inside it before the drawer itself). When one of them takes the key, false is returned
     * without calling super, so the default back handling does not run for that press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // let the head video consume the back key first
            if (videoEnabled && headVideoView?.onBackPressed() == true) {
                return false
            }
            // With the drawer open and filterBar visible, back goes to backListener instead of
            // closing the drawer; otherwise the drawer closes and the list stays as it was.
            if (drawerLayout?.isDrawerOpen(GravityCompat.END) == true) {
                if (filterBar?.visibility == View.VISIBLE) {
                    backListener?.pressBack()
                    return false
                }
                drawerLayout?.closeDrawer(GravityCompat.END)
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Toggles bottomBar3. A first call shows it and sets the dateView label to the sort title; a
     * call while it is visible hides it through hideFilterPanel, which puts back the filter title.
     */
    private fun initPager() {
        if (bottomBar3 != null && bottomBar3!!.visibility == View.VISIBLE) {
            hideFilterPanel()
        } else {
            bottomBar3?.visibility = View.VISIBLE
            dateView?.text = getString(R.string.synthetical_sort_title)
        }
    }

    /**
     * Called on every page change, from tab clicks and from initPager, so bottomBar3 is closed
     * whenever the page is switched.
     */
    private fun hideFilterPanel() {
        bottomBar3?.visibility = View.GONE
        dateView?.text = getString(R.string.search_filter_title)
    }

    /**
     * Registers with the event bus before super.onCreate, so events can arrive during setup. The
     * order matters: views must exist before refreshSearchPage reads them, and refreshSearchPage
     * fills searchUrlModel, which the launch tracing and the selected tab below need.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        CtripEventBus.register(this)
        activity = this
        cacheUtil = CTTourDBCacheUtil.getInstance()
        val start = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        // With a transparent status bar the decor view is padded by the status bar height, so
        // content starts below it on a white background.
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            val hostActivity: Activity = this
            CtripStatusBarUtil.setTransparentForWindow(hostActivity)
            CtripStatusBarUtil.setStatusBarLightMode(hostActivity, true)
            window.decorView.setBackgroundColor(Color.WHITE)
            window.decorView.setPadding(
                0,
                CtripStatusBarUtil.getStatusBarHeight(this), 0, 0
            )
        } else {
            window.decorView.setPadding(0, 0, 0, 0)
        }
        // The window is not resized for the keyboard. SoftKeyboardObserver, set up in initViews,
        // reports keyboard changes to onKeyboardChanged instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        registerEventListeners()
        initViews()
        refreshSearchPage()
        try {
            // Setup time is reported in seconds, for example 350 ms gives 0.35. Any exception from
            // the tracking call is only printed.
            val end = System.currentTimeMillis()
            val cost = end - start
            val value = cost / 1000.0
            TourTrackUtil.logMetrics("c_vac_search_excutetime", value, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (searchUrlModel != null) {
            SearchTraceUtil.logLaunchTime(searchUrlModel!!, start)
            SearchTraceUtil.logWakeupFirst(searchUrlModel!!, start)
        }
        // The selected tab starts as one built from the URL model; onPageSelected replaces it on
        // each page selection.
        if (searchUrlModel != null) {
            val selectedTab = SearchTabUtil.createTabFromModel(searchUrlModel!!)
            SearchTabUtil.setSelectedTab(selectedTab)
        }
    }

    /**
     * Binds views from the layout and wires their click listeners. The pager is created in code
     * rather than taken from the layout; event and onFilterChanged drop it and add a fresh one in
     * the same way.
     */
    private fun initViews() {
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        setContentView(R.layout.activity_ctsearch_index)
        searchHelper2 = SoftKeyboardObserver(this)
        searchHelper2!!.setKeyboardListener(this)
        titleView = findViewById<View>(R.id.search_content_title) as? TextView
        viewPagerContainer = findViewById<View>(R.id.search_pager_container_right) as? LinearLayout
        viewPagerContainer?.removeAllViews()
        viewPager = SearchViewPager(this)
        viewPager!!.id = CommonUtil.generateViewId()
        // -1 is MATCH_PARENT, so the pager fills the container in both directions. The generated
        // id keeps it distinct from any pager created earlier in this container.
        viewPagerContainer?.addView(viewPager, LinearLayout.LayoutParams(-1, -1))
        tabLayout = findViewById<View>(R.id.search_top_tabs) as? SmartTabLayout
        secondTabLayout = findViewById<View>(R.id.search_top_tabs2) as? SmartTabLayout
        bottomBar3 = findViewById<View>(R.id.search_bottom_bar_3) as? LinearLayout
        bottomBar3?.setOnClickListener(this)
        contentRoot = findViewById<View>(R.id.search_content_root) as? ViewGroup
        bottomTabContainer = findViewById<View>(R.id.search_tabs_container) as? ViewGroup
        dateView = findViewById<View>(R.id.search_demand_date) as? TextView
        cityBar = findViewById<View>(R.id.search_city_bar) as? RelativeLayout
        backImage = findViewById<View>(R.id.search_back) as? ImageView
        dateView?.setOnClickListener(this)
        bottomBar = findViewById<View>(R.id.search_bottom_bar) as? LinearLayout
        loadingLayout = findViewById<View>(R.id.search_loading_layout) as? CtripLoadingLayout
        emptyStateView = findViewById<View>(R.id.search_empty_view) as? CtripEmptyStateView
        mainLayout = findViewById(R.id.search_blur_bg)
        headerLayout = findViewById<View>(R.id.search_header_container) as? LinearLayout
        gridHeadView = findViewById<View>(R.id.search_head_grid_container) as? SearchGridHeadView
        headVideoView = findViewById<View>(R.id.search_head_video_container) as? SearchHeadVideoView
        // An empty click listener makes the header clickable, so it takes taps that would
        // otherwise reach views beneath it.
        headerLayout?.setOnClickListener(View.OnClickListener { })
        contentLayout = findViewById<View>(R.id.search_content_drawer) as? RelativeLayout
        overlayView = findViewById(R.id.search_drawer_overlay)
        bottomLayout = findViewById<View>(R.id.search_bottom_layout) as? RelativeLayout
        filterBar = findViewById<View>(R.id.tour_search_city_layout) as? LinearLayout // the drawer's city list
        confirmText = findViewById<View>(R.id.search_filter_confirm) as? TextView
        drawerLayout = findViewById<View>(R.id.search_drawer_layout) as? DrawerLayout
        // The end drawer starts locked closed. openFilterPage opens it from code, and
        // onDrawerClosed locks it again, so it cannot be swiped open by hand.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
        drawerLayout?.setDrawerListener(this)
        confirmText?.setOnClickListener(this)
        tabContainer = findViewById<View>(R.id.tabs_container) as? LinearLayout
        bottomBar2 = findViewById<View>(R.id.bottom_bar_2) as? LinearLayout
        actionLayout = findViewById<View>(R.id.search_toolbar) as? LinearLayout
        advancedPanel = findViewById(R.id.search_advanced_panel)
        advancedPanel?.setOnClickListener(this)
        contentLayout2 = findViewById<View>(R.id.activity_search_bottombar) as? LinearLayout
        backIcon = findViewById<View>(R.id.activity_search_bottombar_pubbar_back) as? CTTourIconFont
        divider = findViewById(R.id.activity_search_bottombar_pubbar_divider)
        contentLayout2?.setOnClickListener(this)
        cityText = contentLayout2?.findViewById<View>(R.id.activity_search_bottombar_pubbar_dest) as? TextView
        cityText?.paint?.isFakeBoldText = true

        actionText = findViewById<View>(R.id.activity_search_bottombar_change) as? TextView
        actionText?.setOnClickListener(this)

        filterContainer =
            findViewById<View>(R.id.activity_search_bottombar_change_contain) as? LinearLayout
        filterContainer?.setOnClickListener(this)
        countView = filterContainer?.findViewById<View>(R.id.activity_search_bottombar_pubbar_count) as? TextView
        departureDateText =
            filterContainer?.findViewById<View>(R.id.activity_search_bottombar_pubbar_departuredate) as? TextView
        arrowIcon = findViewById<View>(R.id.activity_search_bottombar_change_icon) as? CTTourIconFont

        backIcon2 = findViewById<View>(1896153111) as? CTTourIconFont
        // backIcon2 sends a synthetic back key down to onKeyDown, so it follows the same video,
        // drawer and default order as the hardware back key.
        backIcon2?.setOnClickListener(this)
        bottomContainer = findViewById<View>(R.id.search_bottom_container) as? FrameLayout
        floatingIcon = findViewById<View>(R.id.search_header_img_vertical) as? CTTourIconFont
        // The overload without arguments only installs the bottomContainer click listener; the
        // one-argument overload resets the header translation.
        restoreLayout()
        sideToolBox = findViewById(R.id.sideTookBox)
        // The side tool box helper receives every dispatchSearch call along with the current
        // floorMode and isPlay.
        searchCallback = SideToolBoxHelper(this, sideToolBox)
    }

    /**
     * Opens the group chat robot page when bottomContainer is tapped. groupChatRobotInfo is read
     * at click time, so it holds whatever the latest setupTabs build wrote.
     */
    private fun restoreLayout() {
        bottomContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The robot info is written to storage before the route opens, so it is already in
                // place when the page starts.
                CTStorage.getInstance()
                    .set("tour", "TOUR_GROUPCHAT_ROBOT", groupChatRobotInfo, -1L)
                CTRouter.openUri(
                    activity,
                    "travelapp://wireless/tour_groupchat_robot?groupBizType=1105", null
                )
            }
        })
    }

    /** 刷新搜索页 */
    protected fun refreshSearchPage() {
        //手动查找filter相关的fragment
        fragmentManager = supportFragmentManager
        // The filter fragments come from the layout, so they are looked up by id each time this
        // runs, including on a retry from the empty state.
        filterFragment = fragmentManager?.findFragmentById(R.id.fragment_filter_fragment) as? FilterFragment
        filterCityListFragment = fragmentManager?.findFragmentById(R.id.fragment_filter_city_list_fragment)
                as? FilterCityListFragment
        filterFragment?.setFilterLayout(drawerLayout)
        // The launch URI is parsed again on every call, so a retry discards city and filter
        // changes made since launch and starts from the original parameters.
        searchUrlModel = SearchTabUtil.parseSearchUrl(intent.getStringExtra("Uri"))
        titleView?.text = searchUrlModel?.kwd
        val yxTitle: String? = searchUrlModel?.extensionModel?.yxTitle
        // Title priority: the yxTitle for study searches when it is not empty, then a non-blank
        // extension title, otherwise the keyword set just above.
        if (SearchTabUtil.isSearchTypeStudy(searchUrlModel?.searchtype) && yxTitle?.isNotEmpty() == true) {
            titleView?.text = (searchUrlModel?.extensionModel?.yxTitle)
        } else {
            searchUrlModel?.extensionModel?.title?.let {
                if (it.isNotBlank()) {
                    titleView?.text = (searchUrlModel?.extensionModel?.title)
                }
            }
        }
        // setKeyword2 applies the same priority to actionText, but only when the keyword is not
        // empty.
        setKeyword2(searchUrlModel?.kwd)
        //全部类型：tab不等分，显示底部区域
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)) {
            tabLayout?.setDistributeEvenly(false)
            secondTabLayout?.setDistributeEvenly(false)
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
        // A missing or non-numeric tab makes Integer.valueOf throw; the empty catch leaves
        // currentTab as it was and skips setCurrentTab on the pager.
        try {
            currentTab = Integer.valueOf(searchUrlModel?.tab ?: "")
            viewPager?.setCurrentTab(currentTab)
        } catch (ex: Exception) {
        }
        updateTabVisibility() //判断是否显示筛选器标签
        searchHelper = SearchTitlePlugin(this)
        searchHelper?.updateSearchState(searchUrlModel?.searchtype, searchUrlModel?.tab, searchUrlModel?.kwd)
        // The first request uses the city ids from the URL; locateCity rebuilds it once a saved or
        // located city replaces them.
        requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
        // floorMode still holds the value of any earlier load here (false on first launch), so
        // applyImmersiveStyle only does something on a later refresh; both calls run again after
        // each reply.
        refreshSearchPanel()
        locateCity()
        applyImmersiveStyle()
    }

    /**
     * Does nothing for a null or empty keyword, so actionText keeps its text. loadSearchData2
     * calls it again with the reply's keyword only while actionText is still empty.
     */
    private fun setKeyword2(s: String?) {
        if (s?.isNotEmpty() == true) {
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
        // Returns without change until both the tab container and the URL model exist.
        if (tabContainer == null || searchUrlModel == null) {
            return
        }
        // Local and store searches hide the whole tab container. Every other search shows it
        // together with actionLayout and hides filterContainer.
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
        // Theme searches hide bottomContainer. Otherwise the tab container gets 44 dp on the left
        // and 88 dp on the right, and the floor-mode filter rule is applied again for the current
        // tab.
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
        // Three sources, in order: a URL scity that is not "0" or empty; the city the user chose
        // before; a live location, which on failure falls back to city id 2 with the name 上海. Each
        // path ends in loadSearchData2.
        if (!TextUtils.equals(searchUrlModel?.scity, "0") && searchUrlModel?.scity?.isEmpty() != true) {
            // A null scity also passes the test above, because isEmpty() != true holds for null,
            // and then "2" is the id looked up. The load starts right away; the city name arrives
            // separately through sendLocationCity.
            sendLocationCity(searchUrlModel?.scity ?: "2")
            loadSearchData2()
        } else {
            if (CacheManager.isChoosedCity()) {
                val model: CurrentCityModel = CurrentCityManager.getCurrentCityModel()
                // The saved city replaces both city ids in the URL model, so the request must be
                // rebuilt before loading.
                searchUrlModel?.scity = "" + model.departureCityId
                searchUrlModel?.salecity = "" + model.saleCityId
                setCityName(model.departureCityName)
                requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
                loadSearchData2()
            } else {
                // Location is asynchronous; the label shows a locating text until one of the
                // callbacks sets the name.
                cityText?.text = "定位中"
                locatingRequest = LocationManager.startLocating(
                    TourPageEnum.Search, this, null, object : LocationManager.LocationCallBack {
                        // The ids are written where the callback runs, while the label, the
                        // request rebuild and the load are posted to the UI thread through
                        // parentActivity; if that is null, only the ids change.
                        override fun success(data: LocationCityResponseModel) {
                            try {
                                searchUrlModel?.scity = "" + data.departureCityId
                                searchUrlModel?.salecity = "" + data.saleCityId
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            parentActivity?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    setCityName(data.departureCityName)
                                    requestModel =
                                        SearchRequestHelper.createRequestFromUrl(false, false,
                                            searchUrlModel)
                                    loadSearchData2()
                                }
                            })
                        }

                        override fun failure(failedType: CTLocation.CTLocationFailType?) {
                            parentActivity?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    ctrip.android.basebusiness.utils.CommonUtil.showToast("定位失败，已为你推荐上海站")
                                    searchUrlModel?.scity = "2"
                                    searchUrlModel?.salecity = "2"
                                    setCityName("上海")
                                    requestModel =
                                        SearchRequestHelper.createRequestFromUrl(false, false,
                                            searchUrlModel)
                                    loadSearchData2()
                                }
                            })
                        }
                    })
            }
        }
    }

    /** 查询出发城市信息并更新城市显示 */
    private fun sendLocationCity(s: String?) {
        // Non-numeric ids become 0 before the request. The reply only affects the city label: a
        // non-empty name shows contentLayout and sets the name, an empty one hides contentLayout,
        // and a failed request changes nothing.
        val id = try {
            Integer.valueOf(s)
        } catch (ex:Exception){
            0
        }
        // The callback hops to the UI thread before touching views, since the sender may call back
        // on another thread.
        LocationCitySender(id).Send(object : BaseSend.CallBackObjectV2<LocationCityResponseModel>(){
            override fun CallbackFunction(isSuccess: Boolean, response: LocationCityResponseModel?) {
                runOnUiThread((object : Runnable{
                    override fun run() {
                        if (isSuccess){
                            if (response != null) {
                                if (!TextUtils.isEmpty(response.departureCityName)){
                                    contentLayout?.visibility = View.VISIBLE
                                    setCityName(response.departureCityName)
                                } else {
                                    contentLayout?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }))
            }
        })
    }

    // Requests the search results and applies them to the tabs, titles and empty state;
    // shows the retry state when the request fails.
    private fun loadSearchData2() {
        // startTime is reset for every request, including the second request that a version A
        // reply can trigger.
        startTime = System.currentTimeMillis()
        if (emptyStateView != null) {
            emptyStateView!!.visibility = View.GONE
        }
        // The empty state and any error are hidden and the loading spinner shown; setupHeader or
        // the failure path removes the spinner again.
        if (loadingLayout != null) {
            if (loadingLayout != null) {
                loadingLayout!!.hideError()
            }
            if (loadingLayout != null) {
                loadingLayout!!.showProcess()
            }
        }
        // Every step of the callback runs on the UI thread. On success it may issue a second
        // request and return early (version A with a page type to correct), so one visible load
        // can take two requests and only the second builds tabs.
        SearchRequestHelper.requestSearch(requestModel, object : BaseSend.CallBackObject {
            public override fun CallbackFunction(success: Boolean, result: Any?) {
                this@CTTourSearchActivity.runOnUiThread(Runnable {
                    if (success) {
                        val searchPageCode = SearchTabUtil.getPageCodeForState(
                            this@CTTourSearchActivity.searchUrlModel, true, false
                        )
                        TourWakeUpCodeTraceManager.logMarketPagePerformance(searchPageCode)
                        this@CTTourSearchActivity.searchModel = result as? SearchModel
                        var lineTabVersion = SearchTabUtil.resolveLineTabVersion(
                            this@CTTourSearchActivity.searchModel, this@CTTourSearchActivity.searchUrlModel
                        )
                        val multipleFloors =
                            SearchTabUtil.hasMultipleFloors(this@CTTourSearchActivity.searchModel)
                        // True with several floors; otherwise the reply's own isFloorEnable. It
                        // becomes floorMode for versions B and E only.
                        var sideToolOpen = (if (multipleFloors) true else this@CTTourSearchActivity.searchModel?.isFloorEnable!!)
                        val urlModelA = this@CTTourSearchActivity.searchUrlModel
                        // A URL that restricts tabs through showtabs clears the line version, so
                        // none of the A, B or E branches run and isPlay, allVersion and floorMode
                        // keep the values from any earlier load.
                        if (!urlModelA?.showtabs.isNullOrEmpty()) {
                            this@CTTourSearchActivity.searchUrlModel?.searchPageType == "OTHER"
                            lineTabVersion = ""
                        }
                        // Version A: plain tabs in tabLayout. With the config switch off and a
                        // page type of "" or OTHER, the type becomes "A" and the search is sent
                        // again; with the switch on and a non-empty type, the type is cleared and
                        // sent again. Example: switch off, type "" becomes "A", and the second
                        // reply passes through because its type is already "A".
                        if (SearchTabUtil.lineVersionA.equals(lineTabVersion, ignoreCase = true)) {
                            this@CTTourSearchActivity.isPlay = false
                            this@CTTourSearchActivity.allVersion = 1
                            this@CTTourSearchActivity.floorMode = false
                            this@CTTourSearchActivity.secondTabLayout?.visibility = View.GONE
                            this@CTTourSearchActivity.tabLayout?.visibility = View.VISIBLE
                            if (!CommonUtil.getUrl4MCDConfigModel().tourDisableSwitch4Android) {
                                if (this@CTTourSearchActivity.searchUrlModel
                                        ?.searchPageType == "" || this@CTTourSearchActivity.searchUrlModel
                                        ?.searchPageType == "OTHER"
                                ) {
                                    this@CTTourSearchActivity.searchUrlModel?.searchPageType =
                                        "A"
                                    val requestModelA = SearchRequestHelper.createRequestFromUrl(
                                        false, false, this@CTTourSearchActivity.searchUrlModel
                                    )
                                    this@CTTourSearchActivity.requestModel = requestModelA
                                    this@CTTourSearchActivity.loadSearchData2()
                                    return@Runnable
                                }
                            } else if (this@CTTourSearchActivity.searchUrlModel
                                    ?.searchPageType != ""
                            ) {
                                this@CTTourSearchActivity.searchUrlModel?.searchPageType =
                                    ""
                                val requestModelA2 = SearchRequestHelper.createRequestFromUrl(
                                    false, false, this@CTTourSearchActivity.searchUrlModel
                                )
                                this@CTTourSearchActivity.requestModel = requestModelA2
                                this@CTTourSearchActivity.loadSearchData2()
                                return@Runnable
                            }
                            // Term types are cached only for version B; A and E clear the cache.
                            SearchTraceUtil.setTermTypesCache(null)
                        } else if (SearchTabUtil.lineVersionB.equals(
                                lineTabVersion,
                                ignoreCase = true
                            )
                        ) {
                            // Version B enables play mode. isPlay is read before it is set, so the
                            // page view is tracked only when the page switches into play mode, not
                            // on every B reply.
                            this@CTTourSearchActivity.searchUrlModel?.isPlay = true
                            if (!this@CTTourSearchActivity.isPlay) {
                                PageViewTracker.trackPageView("", null, true)
                            }
                            this@CTTourSearchActivity.allVersion = 2
                            this@CTTourSearchActivity.isPlay = true
                            this@CTTourSearchActivity.floorMode = sideToolOpen
                            SearchTraceUtil.setTermTypesCache(this@CTTourSearchActivity.searchModel?.termTypes)
                        } else if (SearchTabUtil.lineVersionE.equals(
                                lineTabVersion,
                                ignoreCase = true
                            )
                        ) {
                            // Version E keeps native tabs (isPlay false) but may still use floor
                            // mode, taken from sideToolOpen.
                            this@CTTourSearchActivity.isPlay = false
                            this@CTTourSearchActivity.allVersion = 3
                            this@CTTourSearchActivity.floorMode = sideToolOpen
                            SearchTraceUtil.setTermTypesCache(null)
                        }
                        // These run again now that floorMode and isPlay are known for this reply,
                        // applying the panel texts and the floor style.
                        this@CTTourSearchActivity.refreshSearchPanel()
                        this@CTTourSearchActivity.applyImmersiveStyle()
                        // tabMap now holds the reply's optimalTabs, or an empty map, so the checks
                        // below never meet a null map.
                        this@CTTourSearchActivity.tabMap = (
                            this@CTTourSearchActivity.searchModel?.optimalTabs
                        )
                        if (this@CTTourSearchActivity.tabMap == null) {
                            this@CTTourSearchActivity.tabMap = HashMap()
                        }
                        // In play mode, tab 44 from the reply is kept as the extra grid entry that
                        // setupHeader appends.
                        if (this@CTTourSearchActivity.isPlay && this@CTTourSearchActivity.tabMap!!
                                .containsKey(44)
                        ) {
                            this@CTTourSearchActivity.currentTab2 = (
                                this@CTTourSearchActivity.tabMap!!.get(44)
                            )
                        }
                        val searchType =
                            this@CTTourSearchActivity.searchUrlModel?.searchtype
                        val isVideoSource =
                            "1" == this@CTTourSearchActivity.searchUrlModel?.videoSource
                        // typeArr is the ordered list of wanted tab types for the search type. For
                        // all searches it becomes allTabTypes unless tab 126 is present with a
                        // positive count, for example a 126 count of 0 switches to allTabTypes.
                        var typeArr = SearchTabUtil.getTabTypesBySearchType(
                            searchType, isVideoSource
                        )
                        val moreTabs = ArrayList<Tab>()
                        val searchModelTemp = this@CTTourSearchActivity.searchModel
                        val tabs = if (searchModelTemp != null) searchModelTemp.tabs else null
                        // Only for all searches with feature three on, the reply's tabs of type 32
                        // or -2 are collected and later set as additional tabs on tabLayout.
                        val name = if (tabs != null && SearchTabUtil.isSearchTypeAll(this@CTTourSearchActivity.searchUrlModel?.searchtype) && TourAbTestSwitches.isFeatureThreeEnabled()) tabs else null
                        if (name != null) {
                            for (tab in name) {
                                if (tab.type == 32 || tab.type == -2) {
                                    moreTabs.add(tab)
                                }
                            }
                        }
                        if (SearchTabUtil.isSearchTypeAll(
                                this@CTTourSearchActivity.searchUrlModel?.searchtype
                            )
                        ) {
                            val tabCount = this@CTTourSearchActivity.tabMap
                            if (tabCount == null || tabCount.containsKey(126)) {
                                val count =
                                    this@CTTourSearchActivity.tabMap?.get(126)?.count ?: 0
                                if (count <= 0) {
                                    typeArr = SearchTabUtil.allTabTypes
                                }
                            } else {
                                typeArr = SearchTabUtil.allTabTypes
                            }
                        }
                        val typesList = typeArr.toList()
                        val fallbackTypes = SearchTabUtil.fallbackTabTypes.toList()
                        // names1 gets the labels of wanted types missing from tabMap, names2 those
                        // present; setupTabs logs them as hidden tabs. When every wanted type is
                        // missing names1 is cleared, for example 5 of 5 missing logs nothing,
                        // while 4 of 5 missing logs 4.
                        val names1 = ArrayList<String>()
                        val names2 = ArrayList<String>()
                        try {
                            for (type in typesList) {
                                val tabLabel = SearchTabUtil.getTabLabel(
                                    this@CTTourSearchActivity.searchUrlModel?.searchtype,
                                    type
                                )
                                if (tabLabel != null) {
                                    if (this@CTTourSearchActivity.tabMap != null && this@CTTourSearchActivity.tabMap?.containsKey(
                                            type
                                        ) == true
                                    ) {
                                        names2.add(tabLabel)
                                    } else {
                                        names1.add(tabLabel)
                                    }
                                }
                            }
                            if (SearchTabUtil.isSearchTypeAll(this@CTTourSearchActivity.searchUrlModel?.searchtype)) {
                                for (type in fallbackTypes) {
                                    val tabLabel2 = SearchTabUtil.getTabLabel(
                                        this@CTTourSearchActivity.searchUrlModel?.searchtype,
                                        type
                                    )
                                    if (tabLabel2 != null) {
                                        if (this@CTTourSearchActivity.tabMap != null && this@CTTourSearchActivity.tabMap?.containsKey(
                                                type
                                            ) == true
                                        ) {
                                            names2.add(tabLabel2)
                                        } else {
                                            names1.add(tabLabel2)
                                        }
                                    }
                                }
                            }
                            val expSize = if (SearchTabUtil.isSearchTypeAll(this@CTTourSearchActivity.searchUrlModel?.searchtype)) (typesList.size + fallbackTypes.size) else typesList.size
                            if (names1.size == expSize) {
                                names1.clear()
                            }
                        } catch (ignored: Exception) {
                        }
                        // The reply's keyword fills actionText only when the URL gave no usable
                        // title or keyword.
                        if (TextUtils.isEmpty(this@CTTourSearchActivity.actionText?.text)) {
                            this@CTTourSearchActivity.setKeyword2(
                                this@CTTourSearchActivity.searchModel?.kwd
                            )
                        }
                        // For a numeric keyword other than 0 with products, the total becomes the
                        // product count and the three bars are hidden. A text keyword makes
                        // toInt() throw and the catch skips the block, so only numeric keywords
                        // reach it.
                        try {
                            val kwd = this@CTTourSearchActivity.searchUrlModel?.kwd ?: ""
                            if (kwd.toInt() != 0) {
                                if (this@CTTourSearchActivity.searchModel?.products?.size != null && this@CTTourSearchActivity.searchModel?.products?.size!! > 0) {
                                    if (this@CTTourSearchActivity.searchModel != null) {
                                        this@CTTourSearchActivity.searchModel?.total = this@CTTourSearchActivity.searchModel?.products?.size!!
                                    }
                                    if (this@CTTourSearchActivity.contentLayout2 != null) {
                                        this@CTTourSearchActivity.contentLayout2?.visibility = View.GONE
                                    }
                                    if (this@CTTourSearchActivity.overlayView != null) {
                                        this@CTTourSearchActivity.overlayView?.visibility = View.GONE
                                    }
                                    if (this@CTTourSearchActivity.bottomBar != null) {
                                        this@CTTourSearchActivity.bottomBar?.visibility = View.GONE
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                        // The list still holds the previous build's types, and setupTabs only
                        // appends, so it is emptied first.
                        this@CTTourSearchActivity.searchTabs.clear()
                        this@CTTourSearchActivity.bindTabs(
                            typeArr, names1, names2, moreTabs
                        )
                        return@Runnable
                    }
                    // Failure: the spinner and error are removed and the empty state shown. Its
                    // retry button runs refreshSearchPage, which parses the URI and finds the city
                    // again before loading.
                    if (this@CTTourSearchActivity.loadingLayout != null) {
                        if (this@CTTourSearchActivity.loadingLayout != null) {
                            this@CTTourSearchActivity.loadingLayout?.removeProcess()
                        }
                        if (this@CTTourSearchActivity.loadingLayout != null) {
                            this@CTTourSearchActivity.loadingLayout?.hideError()
                        }
                    }
                    if (!this@CTTourSearchActivity.autoLoad) {
                        ToastUtil.show("网络不给力，请检查网络设置后再试")
                    }
                    this@CTTourSearchActivity.isFirstLoad = false
                    if (this@CTTourSearchActivity.emptyStateView != null) {
                        this@CTTourSearchActivity.emptyStateView?.visibility = View.VISIBLE
                    }
                    if (this@CTTourSearchActivity.emptyStateView != null) {
                        this@CTTourSearchActivity.emptyStateView?.setSubText("", "", "", null)
                    }
                    if (this@CTTourSearchActivity.emptyStateView != null) {
                        this@CTTourSearchActivity.emptyStateView
                            ?.setRetryButtonText("", object : CtripEmptyStateView.OnEmptyStateViewClickListener {
                                public override fun onClick() {
                                    this@CTTourSearchActivity.refreshSearchPage()
                                }
                            })
                    }
                })
            }
        })
    }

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
        // tabs refers to the reply's own list, so the play-mode clear and refill below change
        // searchModel.tabs as well. groupTabs and copyTabMap are copies taken first, so the
        // original tabs stay readable afterwards.
        val tabs: MutableList<Tab> = searchModel?.tabs ?: ArrayList()
        val groupTabs = searchModel?.tabs?.let { ArrayList(it) }
        val copyTabMap = HashMap<Int, Tab>()
        tabMap?.let { copyTabMap.putAll(it) }
        // Collects tab types that setupHeader turns into grid head cells; it is filled only in
        // play mode and stays empty otherwise.
        val removeList = ArrayList<Int>()
        // Play mode rebuilds tabs and tabMap from the reply: tab 126 first if present, then each
        // PLAY filter item. SUB_TABS items become a group tab followed by its sub tabs, whose
        // group is the item flag; other items become single tabs keyed by value for TAB items and
        // by flag otherwise.
        if (isPlay) {
            tabMap?.clear()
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
                        // A sub item of type TAB is typed by its value, any other sub item by its
                        // flag.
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
            // If the URL asks for tab 126 and the reply total is 0 or missing, only 126 is marked.
            // Otherwise each original tab that was in the original map, is wanted, has results, is
            // not a sub tab of a wanted group and, for 1024, has a URL, is marked for the grid
            // head.
            if (groupTabs != null && groupTabs.size > 0) {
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
                // Without original tabs, wanted types with results are marked straight from the
                // copied map, under the same 1024 URL rule.
                for (type in selected) {
                    val tab = copyTabMap[type]
                    if (tab != null && tab.count > 0 && (type != 1024 || tab.url != null)) {
                        removeList.add(type)
                    }
                }
            }
        }

        // Outside play mode a tab gets a page when it is in tabMap, is wanted, has results, is not
        // a sub tab of a wanted group and, for 1024, has a URL. In play mode the wanted and count
        // checks are waived, but any tab with a group above 0 is dropped, so only the top tab,
        // group tabs and single tabs get pages.
        if (tabs.size > 0) {
            // An empty result on a requested tab 126 keeps only tab 126, creating it from the URL
            // model when the reply lacked it.
            if (searchUrlModel?.tab == "126" && SearchTabUtil.isEmptySearchResult(searchModel)) {
                searchTabs.add(126)
                if (tabMap?.containsKey(126) == false) {
                    tabMap?.put(126, SearchTabUtil.createTabFromModel(searchUrlModel))
                }
            } else {
                for (tab in tabs) {
                    if (tabMap?.containsKey(tab.type) == true
                        && (selected.contains(tab.type) || isPlay)
                        && (tab.count > 0 || isPlay)
                        && (tab.group <= 0 || !selected.contains(tab.group) && !isPlay)
                        && (tab.type != 1024 || tab.url != null)
                    ) {
                        // Type 1 without a URL gets a default CRN page URL built from the URL city
                        // and keyword and the cached city id.
                        if (tab.type == 1 && TextUtils.isEmpty(tab.url)) {
                            tab.setUrl(
                                "/rn_tour_dest/main.js?CRNModuleName=CTTourApp&CRNType=1&navBarStyle=white&initialPage=VacationTourPage&scity=" +
                                        "${searchUrlModel?.scity}&kwd=${searchUrlModel?.kwd}" +
                                        "&locationCityId=${SearchRequestHelper.getCachedCityId()}"
                            )
                        }
                        // In floor mode tab 126 always gets the floor page URL, replacing any URL
                        // from the reply. It carries the city data, the correction flag and
                        // allVersion.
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
                            // These tab types get a search page URL whose tabfirst is their group.
                            // The URL filter is passed only when this tab is the one the URL
                            // requested.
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
            // With no tabs at all, wanted types that are in tabMap with results become pages
            // directly.
            for (type in selected) {
                val tab = tabMap?.get(type)
                if (tab != null && tab.count > 0 && (type != 1024 || tab.url != null)) {
                    searchTabs.add(type)
                }
            }
        }

        // filterShowTabs may drop types not listed in showtabs, so the checks below already see
        // the reduced list.
        filterShowTabs()
        val targetGroup: Int? = searchUrlModel?.tab?.let {
            SearchTabUtil.findGroupByTabType(searchModel, Integer.valueOf(it), searchTabs)
        }
        // When neither the requested tab nor its group has a page (or the group is 126), the first
        // page becomes the requested tab and the URL is rewritten. For tab types enabled in this
        // mode the search is sent again and true returned, abandoning this build. Example: tab "8"
        // with pages [126, 1024] and no group becomes 126.
        if (!searchTabs.contains(Integer.valueOf(searchUrlModel?.tab ?: ""))
            && (!searchTabs.contains(targetGroup) || targetGroup == 126)
            && searchTabs.size > 0
        ) {
            currentTab = searchTabs[0]
            viewPager?.setCurrentTab(currentTab)
            searchUrlModel?.tab = searchTabs[0].toString()
            requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
            if (SearchTabUtil.isTabTypeEnabled(tabMap?.get(currentTab)?.type ?: 0, floorMode)) {
                loadSearchData2()
                return true
            }
        }
        if (tagList.size > 0) {
            SearchTraceUtil.logHidePageTab(tagList, tagValueList, searchUrlModel, requestModel, searchModel)
        }

        // With no pages at all, the default tab for the search type is added, with a Tab made from
        // the URL model and an empty sub tab list, so the pager gets at least one page.
        if (searchTabs.size == 0) {
            searchUrlModel?.tab = SearchTabUtil.getDefaultTabType(searchUrlModel?.searchtype).toString()
            searchTabs.add(Integer.valueOf(searchUrlModel?.tab ?: ""))
            tabMap?.put(Integer.valueOf(searchUrlModel?.tab ?: ""), SearchTabUtil.createTabFromModel(searchUrlModel))
            searchModel?.groupTabs?.putIfAbsent(searchTabs[0], ArrayList())
        }

        // When the requested tab is missing or has count 0 and the URL filter equals the empty
        // string, the city bar area, overlay and bottom bar are hidden.
        val defaultTab = tabMap?.get(Integer.valueOf(searchUrlModel?.tab ?: ""))
        if (defaultTab == null || defaultTab.count == 0) {
            if (TextUtils.equals("", searchUrlModel?.filter)) {
                contentLayout?.visibility = View.GONE
                overlayView?.visibility = View.GONE
                bottomBar?.visibility = View.GONE
            }
        }

        // A single page or none hides the same three views, whatever the filter.
        if (searchTabs.size <= 1) {
            contentLayout?.visibility = View.GONE
            overlayView?.visibility = View.GONE
            bottomBar?.visibility = View.GONE
        }

        var viewMiddle: View? = null
        // A new adapter is built on every run, and the old tab views in tabContainer and
        // contentRoot are removed, so nothing from the previous build stays visible.
        pagerItems = FragmentPagerItems(this)
        pagerItems?.clear()
        fragmentAdapter = PagerItemAdapter(supportFragmentManager, pagerItems)
        tabContainer?.removeAllViews()
        contentRoot?.removeAllViews()
        // Name of the default tab for the robot request. Only the native branch below changes it,
        // so in play mode it stays 全部.
        var defaultTabName = "全部"
        // Play mode: tabs with a URL become a CRN or H5 page by URL type, tabs without one are
        // group tabs and become SearchFragment pages carrying their sub tabs. Each page is tracked
        // as a tab module event.
        if (isPlay) {
            for (type in searchTabs) {
                val bundle = Bundle()
                // A type missing from tabMap returns true at once, skipping the adapter, strip and
                // selection setup below for this build.
                val tab = tabMap?.get(type) ?: return true
                if (tab.name != null) {
                    if (!tab.url.isNullOrEmpty()) {
                        var url: String = tab.url
                        if (CtripURLUtil.isCRNURL(url)) {
                            if (searchTabs.size == 1) {
                                bundle.putBoolean("crn_single", true)
                            }
                            if ("CUSTOM_LINE" == tab.playType) {
                                url = "$url&poid=${searchUrlModel?.poid}&keyword=${searchUrlModel?.kwd}"
                            }
                            bundle.putString("crn_url", url)
                            bundle.putBoolean("floor_flag", tab.type == 126 && floorMode)
                            pagerItems?.add(
                                FragmentPagerItem.of(tab.name, SearchCRNFragment::class.java, bundle, tab.label)
                            )
                        } else {
                            // Types -4 and 131071 use their URL as given; other types get the
                            // hybrid module folder path in front.
                            var loadUrl: String = if (tab.type != -4 && tab.type != 131071) {
                                H5URL.getHybridModleFolderPath() + tab.url
                            } else {
                                tab.url
                            }
                            // Type 524288 replaces the prefixed URL with its raw URL plus
                            // hidetab=1.
                            if (type == 524288) {
                                loadUrl = "${tab.url}&hidetab=1"
                            }
                            // The navbar style is added as a further parameter when the URL
                            // already has a query, for example "a?x=1" becomes
                            // "a?x=1&navbarstyle=transparent", and "a" becomes
                            // "a?navbarstyle=transparent".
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
                        try {
                            bundle.putInt("currentGroupTab", group)
                            bundle.putSerializable("subTabs", tabs.filter { it.group == group } as ArrayList<Tab>)
                            bundle.putSerializable("CURRENT_PLAY_TAB", tab)
                            bundle.putInt("currentTab", type)
                            tabs.firstOrNull { it.group == type }?.let {
                                bundle.putInt("currentSubTab", it.type)
                            }
                            bundle.putSerializable("urlModel", searchUrlModel)
                            // The reply is not put in the bundle; it is cached under a key made
                            // from the current time, and only the key is passed to the page.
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
                        SearchTraceUtil.logTabModuleEvent(
                            searchUrlModel, null, requestModel, searchModel,
                            searchModel?.keywordAttribute, tab, false
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // Native pages are numbered from 1 in pager order through setPosition.
            var position = 1
            for (type in searchTabs) {
                val tab = tabMap?.get(type) ?: continue
                tab.setPosition(position++)
                val bundle = Bundle()
                if (tab.url != null) {
                    var url: String = tab.url
                    if (CtripURLUtil.isCRNURL(url)) {
                        // Each of these CRN tab types gets its own page label and, for 1024 and
                        // -4, extra URL parameters; other types use their type number as the
                        // label.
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
                    // Type 524288 again replaces the URL with its raw URL plus hidetab=1, after
                    // any crn_url was already stored, so only load url sees the change.
                    if (type == 524288) {
                        url = "${tab.url}&hidetab=1"
                    }
                    bundle.putString(
                        "load url",
                        if (url.contains("?")) "$url&navbarstyle=transparent" else "$url?navbarstyle=transparent"
                    )
                }
                bundle.putBoolean("hide nav bar flag", true)
                // A page is visible by default when it is the requested tab. Type 1 is also
                // visible by default when the requested tab is 126 or missing.
                bundle.putBoolean("DEFAULT_VISIBLE", type == Integer.valueOf(searchUrlModel?.tab ?: ""))
                if (type == 1) {
                    if (Integer.valueOf(searchUrlModel?.tab ?: "126") == 126) {
                        bundle.putBoolean("DEFAULT_VISIBLE", true)
                    }
                }
                // Type 186 always gets the shop list URL for the current environment, overriding
                // any load url set above.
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
                    // Types enabled for the current mode become SearchFragment pages with group,
                    // sub tab and URL model arguments; the rest become CRN or H5 pages by URL
                    // type.
                    if (SearchTabUtil.isTabTypeEnabled(tab.type, floorMode)) {
                        val group = if (tab.group > 0) tab.group else tab.type
                        bundle.putInt("currentGroupTab", group)
                        bundle.putSerializable("subTabs", searchModel?.groupTabs?.get(group))
                        bundle.putInt("currentTab", type)
                        val targetTabGroup: Int? = searchUrlModel?.tab?.let {
                            SearchTabUtil.findGroupByTabType(searchModel, it.toInt(), searchTabs)
                        }
                        // Only the first matching build passes the requested sub tab; for example
                        // with URL tab 70 in group 7, the group 7 page gets currentSubTab 70 and
                        // isLoaded turns true. Later builds, or when the group is 126, start each
                        // group at its first sub tab.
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
                        // Only the requested tab's page gets the URL model with its filter; other
                        // pages get a copy with filter set to null, so the URL filter applies to
                        // one page.
                        if (tab.type == searchUrlModel?.tab?.toInt()) {
                            bundle.putSerializable("urlModel", searchUrlModel)
                        } else {
                            val urlModel = searchUrlModel?.copy()
                            urlModel?.filter = null
                            bundle.putSerializable("urlModel", urlModel)
                        }
                        // Only the requested page gets the cached reply, the request, the filter
                        // state and startTime. For 126 it is told not to send its page view when
                        // tab 1 also has a page.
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
                            SearchTraceUtil.logMarketingExposure(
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
                        SearchTraceUtil.logTopTabEvent(searchUrlModel, requestModel, searchModel!!, tab, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Native tab views for contentRoot are inflated except for all searches with
                // feature three on; viewMiddle ends as the last one, whose line is hidden below.
                if (!SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype) || !TourAbTestSwitches.isFeatureThreeEnabled()) {
                    viewMiddle = View.inflate(activity, R.layout.item_tourist_aptitude_for_mainsearch, null)
                    bindTabView(viewMiddle, tab)
                }
            }
        }

        // For all searches with feature three on, all three tab containers are hidden.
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
        // With 3 or fewer pages the limit is 3, otherwise it equals the page count, so every page
        // stays alive; for example 5 pages gives 5.
        viewPager?.offscreenPageLimit = if (searchTabs.size <= 3) 3 else searchTabs.size
        if (additionalTab.size > 0) {
            tabLayout?.additionalTabs = additionalTab
        }
        // The pager is bound to exactly one strip, and pageChangeListener is attached there, so
        // selections from that strip reach onPageSelected.
        if (isPlay) {
            playTabLayout?.setViewPager(viewPager)
            playTabLayout?.setOnPageChangeListener(pageChangeListener)
        } else {
            tabLayout?.setViewPager(viewPager)
            tabLayout?.setOnPageChangeListener(pageChangeListener)
        }

        // Selects the requested page: a requested 126 becomes 1 when tab 1 has a page, and the
        // group lookup then replaces it unless it returns 126. Only the first matching index is
        // used.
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
            if (!SearchTabUtil.isTabTypeEnabled(searchTabs[i], floorMode)) {
                searchHelper?.updateSearchState(searchUrlModel?.searchtype, currentTab.toString(), searchUrlModel?.kwd)
                dispatchSearch(searchUrlModel?.searchtype, currentTab.toString(), null)
            }
            try {
                // Setting currentItem to the page that is already current does not fire
                // onPageSelected, so for a group page at index 0 handlePageSelected is called
                // directly.
                if (SearchTabUtil.hasTabsInGroup(searchModel, targetTab) && i == 0) {
                    handlePageSelected(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            break
        }

        // The fallback tab row and the header are rebuilt from this build; setupHeader also
        // removes the loading spinner.
        refreshTabs()
        setupHeader(removeList, groupTabs)
        pageRootView?.visibility = View.VISIBLE
        SearchTraceUtil.logWakeupFinal(searchUrlModel, System.currentTimeMillis())

        // The reply's keyword is the service word unless extractServiceWord returns a non-blank
        // value.
        var serviceWord = searchModel?.kwd ?: ""
        val extractedWord = SearchUtils.extractServiceWord(searchModel)
        if (!extractedWord.isNullOrBlank()) {
            serviceWord = extractedWord
        }
        groupChatRobotInfo = SearchUtils.buildRequestJson(
            searchUrlModel ?: SearchURLModel(),
            serviceWord,
            searchModel?.currentCity ?: "",
            defaultTabName
        )
        // Stored right away so the robot page can read it even before bottomContainer is tapped.
        CTStorage.getInstance().set("tour", "TOUR_GROUPCHAT_ROBOT", groupChatRobotInfo, -1L)
        resetTabs()

        val jumpTabId = searchModel?.jumpTabId
        // 0 skips the lookup; any other value, null included, is compared against each PoiTabEnum
        // id. A match either switches to the tab's page 200 ms later or opens a configured URL for
        // ids 3, 4 and 5.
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
            // The check runs in a post, after the strip has laid out the new tabs, so childWidth
            // reflects them.
            if (screenWidth > childWidth!!) {
                headImage?.visibility = View.GONE
            } else {
                headImage?.visibility = View.VISIBLE
            }
        }
        // false tells the caller that the pages were built here rather than a reload started.
        return false
    }

    private fun bindTabs(
        ints: Array<Int>,
        entryNameList: ArrayList<String>,
        tabs: ArrayList<String>,
        tabArrayList: java.util.ArrayList<Tab>
    ) {
        // setupTabs' result is ignored; when it is true a reload has already been started.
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
                    // The callback reports whether the video head is usable and its height. When
                    // usable, the current page is reloaded with that height as given, by whichever
                    // method its class has.
                    override fun onResult(visible: Boolean, offset: Int) {

                        if (visible) {
                            videoEnabled = true
                            //对应栈顶可见的fragment
                            headVideoView?.visibility = View.VISIBLE
                            headerOffset2 = offset.toFloat()
                            if(fragmentAdapter!=null){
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
            && isPlay
        ) {
            if (!list.isNullOrEmpty()
                && !tabList.isNullOrEmpty()
            ) {
                // 通过返回tab顺序，拿到对应style的数据更新ui
                val gridTabArrayList = ArrayList<Tab>()
                // Grid cells follow removeList order; each type matches its tab in the original
                // list, and 126 never becomes a cell.
                for (type in list) {
                    for (tab in tabList) {
                        if (type == tab.type && type != 126) {
                            gridTabArrayList.add(tab)
                        }
                    }
                }
                // grid需要额外添加一个cache作为一个tab放在最后，类型没有对应
                if (currentTab2 != null) {
                    gridTabArrayList.add(currentTab2!!)
                }
                gridHeadView?.initData(
                    gridTabArrayList,
                    searchModel,
                    searchUrlModel,
                    requestModel,
                    object : SearchGridHeadView.GridHeightCallBack {
                        // The spinner is removed in every path through setupHeader: in this grid
                        // callback for the grid case, directly in the two else branches otherwise.
                        override fun onResult(visible: Boolean, headHeight: Float) {
                            // 兜底mask消掉
                            if (loadingLayout != null) {
                                loadingLayout?.removeProcess()
                                loadingLayout?.hideError()
                            }
                            gridHeadView?.apply {
                                if (visible) {
                                    headerOffset2 = headHeight
                                    // The current page is reloaded only when the current tab
                                    // is 126. headHeight is converted with dp2px for the page,
                                    // while headerOffset2 keeps the unconverted value.
                                    if(fragmentAdapter!=null && currentTab == 126 ){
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
        // showtabs is an underscore separated list of tab types; for example "126_1024" keeps only
        // pages of those two types, in their existing order. Four or fewer remaining pages make
        // both strips spread their tabs evenly.
        try {
            if (searchUrlModel != null && searchUrlModel?.showtabs != null &&
                searchUrlModel?.showtabs!!.isNotEmpty() && searchTabs.size > 0
            ) {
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
        // Jumps to the page of type 524288 when it exists and does nothing otherwise.
        if (searchTabs.contains(524288)) {
            viewPager?.currentItem = searchTabs.indexOf(524288);
        }
    }

    /**
     *  add the Tab View to contentRoot
     */
    private fun bindTabView(tabView: View?, tab: Tab?) {
        // Fills the title and result count of a tab view. The click uses the view's index within
        // contentRoot as the pager index, so it relies on contentRoot children following
        // searchTabs order.
        val tabTitle = tabView?.findViewById<View>(R.id.title) as? TextView
        tabTitle?.text = tab?.name
        val tabNumber = tabView?.findViewById<View>(R.id.result_number) as? TextView
        tabNumber?.text = "${tab?.count}"
        tabView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val index = contentRoot?.indexOfChild(p0) ?: 0
                viewPager?.currentItem = index
                hideFilterPanel()
            }
        })

        contentRoot?.addView(tabView)
    }

    /**
     * fill the bottom tab container with the fallback tabs
     */
    private fun refreshTabs() {
        // Each fallback tab type present in tabMap gets a simple tab view. Its click opens the
        // tab's URL and logs it rather than switching pages, and it is skipped entirely for all
        // searches with feature three on.
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)
            && TourAbTestSwitches.isFeatureThreeEnabled()) {
            return
        }
        var lastView: View? = null

        bottomTabContainer?.removeAllViews()

        for (tabType: Int in SearchTabUtil.fallbackTabTypes) {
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
                            // URLs that start with neither checked prefix get a leading path
                            // separator, for example "rn/page" becomes "/rn/page".
                            var url: String? = curTab?.url
                            if (url?.startsWith("http") != true
                                && url?.startsWith("ctrip://") != true) {
                                url = File.separator + url
                            }
                            CTRouter.openUri(this@CTTourSearchActivity, url, null)
                        }

                        val paramMap = HashMap<String, Any?>()
                        paramMap["name"] = curTab?.name  // tab name
                        paramMap["type"] = curTab?.type  // tab type
                        TourTrackUtil.logAction("c_vac_search_tab_click", paramMap)
                    }
                    // initPager runs on every click, even when the view carries no Tab.
                    initPager()
                }
            })

            bottomTabContainer?.addView(tabView)
            lastView = tabView
        }

        // The divider of the last view is hidden, so dividers appear only between tabs.
        if (lastView != null) {
            lastView.findViewById<View>(R.id.cttour_bottom_divider).visibility = View.GONE
        }
    }

    /**
     * viewpager 选中
     * @param position 位置
     */
    private fun handlePageSelected(position: Int) {
        // Acts only on SearchFragment pages. currentTab is read from the page's own URL model tab,
        // and stays as it was when that tab is not a number.
        val item = fragmentAdapter?.getPage(position)
        if (item is SearchFragment) {
            // In play mode both head views are hidden and the page loads with no offset.
            if (this.isPlay) {
                hideHeadViews()
                item.loadView(0,true)
            } else {
                if (SearchTabUtil.isVideoHeadShown(
                        searchUrlModel,
                        item.searchUrlModel?.tab
                    ) && videoEnabled
                ) {
                    headVideoView?.visibility = View.VISIBLE
                    gridHeadView?.visibility = View.GONE
                    item.loadView(headerOffset2.toInt(),true)
                } else {
                    headVideoView?.visibility = View.GONE
                    gridHeadView?.visibility = View.GONE
                    item.loadView(0,true)
                }
            }

            try {
                SearchTraceUtil.logMarketingExposure(
                    item.searchUrlModel.tab,
                    this.searchModel?.internal ?: false,
                    this.searchModel?.destId ?: 0,
                    this.searchUrlModel?.scity
                )
                this.currentTab = Integer.valueOf(item.searchUrlModel.tab)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * The drawer opens 100 ms later through the UI handler, while the filter parameters are set at
     * once. In play mode the filter gets a copy of the URL model with tab "126".
     */
    override fun openFilterPage(
        searchModel: SearchModel,
        searchRequestModel: SearchRequestModel,
        searchURLModel: SearchURLModel
    ) {
        UiHandler.postDelayed({drawerLayout?.openDrawer(GravityCompat.END)}, 100)
        if(this.isPlay){
            val model2 = searchURLModel.copy()
            // In play mode the filter receives tab "126" instead of the page's own tab.
            model2.tab = "126"
            filterFragment?.setFilterParameter(searchModel, searchRequestModel, model2)
        }else{
            filterFragment?.setFilterParameter(searchModel, searchRequestModel, searchURLModel)
        }
        filterFragment?.setFilterCityListFragment(this.filterCityListFragment)
        backListener = filterCityListFragment as BackPressListener?
    }

    /**
     * Called by a page as its content scrolls. maxScrollOffset is the header height, plus
     * contentLayout when shown, plus the title height once the title view has a height. The
     * layouts move by the offset from before this dy is added.
     */
    override fun onHeaderScrolled(dy: Int, scrollContent: RelativeLayout) {
        // 获取title高度
        var maxTitleLayoutHeight = 0
        scrollContent.findViewById<View>(R.id.tour_search_title_wrapper_layout)?.let { titleView ->
            if (titleView.height > 0) {
                maxTitleLayoutHeight = scrollContent.context.resources.getDimension(R.dimen.tour_search_titleLayout_height).toInt()
            }
        }

        val headerLayoutHeight: Int = if (contentLayout?.visibility == View.VISIBLE) {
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
        // Example: max 200, offset 190, dy 30 gives 220, which the next call clamps to 200 before
        // moving the layouts. Scrolling back adds any negative dy while max is above 0, and the
        // clamp stops the offset at 0.
        if (headerOffset < maxScrollOffset && dy > 0 || maxScrollOffset > 0 && dy < 0) {
            headerOffset += dy
        }
        if (dragOffset < 0) {
            dragOffset = 0
        } else {
            dragOffset += dy
        }
        // Any header scroll pauses the video head.
        headVideoView?.pause()
    }

    private fun clampScrollOffset() {
        // Keep the offset within reasonable values
        if (headerOffset > maxScrollOffset) {
            headerOffset = maxScrollOffset
        } else if (headerOffset < 0) {
            headerOffset = 0
        }
    }

    /**
     * While the filter drawer is open, the filter fragment gets the keyboard change. Otherwise the
     * current SearchFragment page does, and with a transparent status bar the bar turns white and
     * the top padding is removed while the keyboard is up.
     */
    override fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int) {
        if (filterFragment != null && filterFragment!!.openFlag) {
            filterFragment!!.onKeyboardChange(isShow, keyboardHeight)
        } else {
            try {
                // currentTab is a tab value, not a page position, so it is mapped through
                // searchTabs (a sub tab through its group); -1 means the tab has no page.
                val index = searchTabs.indexOf(SearchTabUtil.findGroupOrTabType(searchModel, currentTab, searchTabs))
                if (index != -1) {
                    val searchFragment = fragmentAdapter?.getFragment(index) as? SearchFragment
                    searchFragment?.keyboardStatus(isShow)
                }

                //沉浸式处理
                if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
                    window?.statusBarColor =  (if(isShow) Color.WHITE else Color.TRANSPARENT)
                    window?.decorView?.setPadding(0, if(isShow) 0 else CtripStatusBarUtil.getStatusBarHeight(this), 0, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun dismissDestinationDialog() {

        try {
            // Closes the destination fragment by tag if present, then hides the keyboard of
            // whatever view has focus; any exception is swallowed.
            val descFragment = supportFragmentManager?.findFragmentByTag("vac_desc_d")
            var frag = descFragment as? VacationHomeDestinationFragment

            frag?.dismissMaybeCloseKeyBoard()

            var view = currentFocus
            val token = view?.windowToken
            if(token != null) {
                (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch ( e:Exception) {

        }
    }

    /**
     * Handles only events whose pageFrom is search. A city event saves the city, replaces the
     * pager, updates the URL city ids and reloads; an emergency event parses its JSON array and
     * shows the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: TourEventBusModelResult?) {
        if (messageEvent?.pageFrom == null || messageEvent.pageFrom != TourEventBusModelResult.search) {
            return
        }

        if (messageEvent.eventType == TourEventBusModelResult.EVENT_TYPE_CITY_MODEL) {
            run {
                messageEvent.cityModel?.let {
                    cityModel = it
                }
                cityModel?.run {
                    // A located city is not saved as a user choice, so locateCity will locate
                    // again next time instead of reusing it.
                    CacheManager.setChoosedCity(!isLocatedCity)
                    CurrentCityManager.setCityModel4Departure(
                        null,
                        null,
                        departureCityId,  //cityID
                        departureCityName,
                        saleCityId, //salecityid
                        saleCityName, //salecityName
                        isInternal,
                        provinceId, isHkMoTw
                    )
                }

                setCityName(CurrentCityManager.getDepartureCityName())

                // The old pager and its pages are dropped and a new pager with a fresh id is added
                // before loading.
                viewPagerContainer?.removeAllViews()
                viewPager = SearchViewPager(this)
                viewPager?.id = CommonUtil.generateViewId()
                viewPagerContainer?.addView(viewPager, LinearLayout.LayoutParams(-1, -1))

                val showtabs = searchUrlModel?.showtabs ?: ""
                searchUrlModel = searchUrlModel?.copy()
                searchUrlModel?.showtabs = showtabs
                searchUrlModel?.salecity = "" + CurrentCityManager.getSaleCityId()
                searchUrlModel?.scity = "" + CurrentCityManager.getDepartureCityId()

                if (SearchTabUtil.isSearchTypeStudy(searchUrlModel?.searchtype)) {
                    searchUrlModel?.filter = ""
                }

                requestModel = SearchRequestHelper.createRequestFromUrl(
                    false,
                    false,
                    searchUrlModel
                )
                // Clearing headAnimating and bottomFrame2 and hiding the grid head lets the new
                // pages start with the head shown.
                headAnimating = false

                bottomFrame2 = null

                gridHeadView?.visibility = View.GONE

                loadSearchData2()
            }
        }

        if (messageEvent.eventType == TourEventBusModelResult.EVENT_TYPE_SHOW_EMERGENCY_INFO) {
            if (messageEvent.eventParams != null && messageEvent.eventParams!!.isNotEmpty()) {
                val emergencyInformationList = JsonHelper.parseArray(
                    messageEvent.eventParams,
                    EmergencyInformation::class.java
                )
                showEmergencyPopup(emergencyInformationList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both results go to the page currently shown, and only when it is a SearchFragment;
        // errors are only logged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                try {
                    val searchFragment = fragmentAdapter?.getFragment(viewPager?.currentItem ?: 0) as? SearchFragment
                    searchFragment?.updateMyFavorites()
                } catch (e: Exception) {
                    CTTourLogUtil.d(e.message)
                }
            } else if (requestCode == 12292){
                val calendar = data?.getSerializableExtra("key_calendar_single_date") as? Calendar
                try {
                    val searchFragment = fragmentAdapter?.getFragment(viewPager?.currentItem ?: 0) as? SearchFragment
                    searchFragment?.refreshCalendar(calendar)
                } catch (e: Exception) {
                    CTTourLogUtil.d(e.message)
                }
            }

        }
    }

    /**
     * Dispatches by view id or by identity with the stored views. Tracking for the departure and
     * destination bars is sent even when no page was opened.
     */
    override fun onClick(v: View) {

        if (v.id == R.id.vacation_back_grid) {

            if (filterBar?.visibility == View.VISIBLE) {
                backListener?.pressBack()
            } else {
                drawerLayout?.closeDrawer(Gravity.END)
            }
        } else if (v.id == R.id.iv_departure_bar_left) { //选择出发地
            // The departure city page is tagged as search, so the chosen city comes back through
            // event.
            if (searchUrlModel != null) {
                val maps = HashMap<String, String>()
                maps.put("sourcefrom", searchUrlModel?.searchtype ?: "vac")

                PageSkipController.skipDepartureCityPage(
                    this,
                    null,
                    maps,
                    TourEventBusModelResult.search,
                    null
                )
            }

            SearchTraceUtil.logFunClick(searchUrlModel, "出发站")
        } else if (v.id == R.id.iv_destination_bar_left) {
            // Study and theme searches open their own H5 destination pages; other types open the
            // association page with city, filter, tab and title parameters.
            if (SearchTabUtil.isSearchTypeStudy(searchUrlModel?.searchtype)) {
                val uri =
                    TourConfig.getInstance()
                        .GetEnvH5URL() + "vacations/tour/youxueDestination?navBarStyle=white&isShowLoadingPage=true&jump_dest=1&need_native_jump=1" +
                        "&isHideNavBar=YES"
                CTRouter.openUri(activity, uri, null)
            } else if (SearchTabUtil.isSearchTypeTheme(searchUrlModel?.searchtype)){
                val uri =
                    TourConfig.getInstance()
                        .GetEnvH5URL() + "vacations/tour/theme-destination?isHideNavBar=YES"
                CTRouter.openUri(activity, uri, null)
            }else {
                val maps = HashMap<String, String>()
                maps.put("searchType", searchUrlModel?.searchtype ?: "all")

                if (SearchTabUtil.isSearchTypeAround(searchUrlModel?.searchtype) ||
                    SearchTabUtil.isSearchTypeLocal(searchUrlModel?.searchtype) ||
                    SearchTabUtil.isSearchTypeDiy(searchUrlModel?.searchtype) ||
                    SearchTabUtil.isSearchTypeTour(searchUrlModel?.searchtype)
                ) {
                    // curTab is sent only when isFromPlay is not "true".
                    val notFromPlay = "true" != searchUrlModel?.isFromPlay
                    if (notFromPlay) {

                        maps.put("curTab", searchUrlModel?.tab.toString())
                    }
                }
                searchUrlModel?.scity?.run {
                    maps.put("scity", this)
                }
                searchUrlModel?.salecity?.run {
                    maps.put("salecity", this)
                }
                if (!TextUtils.isEmpty(searchUrlModel?.promotionId)) {

                    searchUrlModel?.promotionId?.run {
                        maps.put("promotionId", this)
                    }
                }
                if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)) {
                    maps.put("filter", searchUrlModel?.filter ?: "")
                    maps.put("source", "advancedsearch")
                }
                maps.put("showtabs", searchUrlModel?.showtabs ?: "")
                maps.put("initkwd", titleView?.text?.toString() ?: "")
                PageSkipController.skipAssociationPage(
                    activity,
                    maps,
                    null,
                    null
                )
            }
            SearchTraceUtil.logFunClick(searchUrlModel, "目的地")
        }

        else if (v == dateView) {
            initPager()
            TourTrackUtil.logAction("c_vac_search_more_click", null)
        }

        else if (v == bottomBar3) {
            initPager()
            TourTrackUtil.logAction("c_vac_search_more_click", null)
        }

        else if (v == backIcon2) {
            // The back icon reuses onKeyDown, so video, drawer and default back handling apply in
            // the same order.
            onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        }

        else if (v.id == R.id.list_tips6) { //高级筛选面板 打开
            // Toggles the advanced panel. Opening it first closes the current page's filter panel
            // and refreshes the panel from the current request.
            if (advancedPanel?.visibility == View.VISIBLE) {
                advancedPanel?.visibility = View.GONE
            } else {
                closeFilterPanelOfCurrentTab()
                advancedPanel?.refreshAdvanceSearchPanelView(false, requestModel, searchUrlModel, this)
                advancedPanel?.visibility = View.VISIBLE
                advancedPanel?.exposeAdvancedSearchPanelView()
            }

            SearchTraceUtil.logDayDateClick(
                requestModel?.searchType,
                SearchTabUtil.getSelectedTabType(),
                searchUrlModel?.scity
            )
        }

        else if (v.id == R.id.vacation_back_grid2) {
            advancedPanel?.visibility = View.GONE
        }
    }

    /**
     * Locks the drawer again. An unconfirmed filter is reverted; otherwise, including when
     * filterFragment is null, the current SearchFragment page reloads its data.
     */
    override fun onDrawerClosed(view: View) {
        try {
            filterFragment?.hideFilterPop()

            if (filterBar?.visibility == View.VISIBLE) {
                filterBar?.visibility = View.GONE
            }

            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
            if(filterFragment != null && filterFragment?.isSured == false) {//筛选未确认，恢复原有筛选条件
                filterFragment?.resumeFilterAll()
            } else {
                val searchFragment = fragmentAdapter?.getFragment(viewPager?.currentItem ?: 0) as? SearchFragment

                if (searchFragment != null) {
                    searchFragment.loadSearchData(true, true)
                }
            }

            filterFragment?.openFlag = false
        } catch (e: Exception) {
            CTTourLogUtil.d(e.message)
        }

    }

    fun hideHeadViews() {
        headVideoView?.visibility = View.GONE
        gridHeadView?.visibility = View.GONE
    }

    /**
     * Moves bottomLayout and the page header up together by offset pixels.
     */
    private fun offsetLayouts(offset: Int, gridLayout: RelativeLayout) {
        bottomLayout?.translationY = (-offset).toFloat()
        gridLayout.translationY = (-offset).toFloat()
    }

    /**
     * Animates both layouts back to 0 only when headerOffset is positive, then zeroes
     * headerOffset. A null header, before any page has scrolled, returns at once.
     */
    fun restoreLayout(gridLayout: RelativeLayout?) {
        if (gridLayout == null) return
        if (headerOffset > 0) {
            bottomLayout?.animate()
                    ?.translationY(0f)
                    ?.setInterpolator(DecelerateInterpolator(2f))
                    ?.start()
            gridLayout.animate()
                    .translationY(0f)
                    .setInterpolator(DecelerateInterpolator(2f))
                    .start()
            headerOffset = 0
        }
        isRestored = true
    }

    /**
     * 按高级筛选条件重新创建搜索结果页
     *
     * @param filter
     */
    override fun onFilterChanged(filter: String) {
        advancedPanel?.visibility = View.GONE
        // The pager is replaced and searchUrlModel is replaced by its copy() with the new filter
        // before the request is rebuilt.
        viewPagerContainer?.removeAllViews()
        viewPager = SearchViewPager(this)
        viewPager?.setId(CommonUtil.generateViewId())
        viewPagerContainer?.addView(viewPager, LinearLayout.LayoutParams(-1, -1))
        searchUrlModel = searchUrlModel?.copy()
        searchUrlModel?.filter = filter
        requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
        contentLayout?.visibility = View.VISIBLE
        overlayView?.visibility = View.VISIBLE
        updateTravelDaysText()
        updateDepartureDateText()
        // Unlike refreshSearchPage, feature three here hides the bottom bar, and every case passes
        // a 0 translation, so the advanced case gets the 36 dp end margin.
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)) {
            tabLayout?.setDistributeEvenly(false)
            secondTabLayout?.setDistributeEvenly(false)
            if (TourAbTestSwitches.isFeatureThreeEnabled()) {
                bottomBar?.visibility = View.GONE
                updateLayoutMargins(false, 0f)
            } else {
                bottomBar?.visibility = View.VISIBLE
                updateLayoutMargins(true, 0f)
            }
        } else if (SearchTabUtil.isSearchTypeAround(searchUrlModel?.searchtype)) {
            tabLayout?.setDistributeEvenly(false)
            secondTabLayout?.setDistributeEvenly(false)
            bottomBar?.visibility = View.GONE
            updateLayoutMargins(false, 0f)
        } else {
            tabLayout?.setDistributeEvenly(true)
            secondTabLayout?.setDistributeEvenly(true)
            bottomBar?.visibility = View.GONE
            updateLayoutMargins(false, 0f)
        }
        try {
            currentTab = Integer.valueOf(searchUrlModel?.tab ?: "")
            viewPager?.setCurrentTab(currentTab)
        } catch (e: Exception) {
        }
        // lastTab, lastFilterName and hasOtherFilter describe the filter state before the reload,
        // for the next default page.
        lastTab = currentTab
        // The index is -1 when the tab is not in searchTabs. In that case lastFilterName and
        // hasOtherFilter keep their old values.
        val index = searchTabs.indexOf(currentTab)
        if (index != -1) {
            val currentFragment: Fragment? = fragmentAdapter?.getPage(index)
            val searchFragment = currentFragment as? SearchFragment
            // A missing fragment contributes an empty prefix, so lastFilterName is then just the
            // filter string.
            lastFilterName = (searchFragment?.getFilterParam() ?: "") + filter
            hasOtherFilter = searchFragment?.hasAdvancedSearchBOtherFilter() ?: false
        }
        loadSearchData2()
    }

    override fun onSelectionUpdated() {
        updateDepartureDateText()
    }

    /**
     * Stores the page code in the base activity's PageCode.
     */
    override fun setPageCode(pagecode: String) {
        PageCode = pagecode
    }

    /**
     * 上推时，隐藏头部背景
     */
    fun hideHeadAnimated(offset: Int, bottomFrame: FrameLayout?) {
        // Only in play mode and only once until showHeadAnimated runs: slides the given frame 70
        // px down over 100 ms, then hides the grid head. The first frame passed is kept in
        // bottomFrame2.
        if (!isPlay) return
        if (bottomFrame2 == null) {
            bottomFrame2 = bottomFrame
        }
        if (isPlay && !headAnimating) {
            headAnimating = true
            runOnUiThread {
                val animator: ViewPropertyAnimator? = bottomFrame?.animate()
                animator?.setListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        val currentFragment: Fragment? = fragmentAdapter?.getPage(viewPager?.currentItem ?: 0)
                        val crnFragment = currentFragment as? SearchCRNFragment

                        gridHeadView?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })
                animator?.translationY(70f)?.setInterpolator(AccelerateInterpolator(2f))?.setDuration(100)?.start()
            }
        }
    }

    /**
     * 下拉时，显示头部背景
     */
    fun showHeadAnimated(offset: Int, bottomFrame: FrameLayout?) {
        // Runs only after a hide: shows the grid head and reloads the current CRN page with
        // headerOffset2 converted by dp2px.
        if (!isPlay) return
        if (bottomFrame2 == null) {
            bottomFrame2 = bottomFrame
        }
        if (headAnimating) {
            headAnimating = false
            runOnUiThread {
                val currentFragment: Fragment? = fragmentAdapter?.getPage(viewPager?.currentItem ?: 0)
                val crnFragment = currentFragment as? SearchCRNFragment

                gridHeadView?.visibility = View.VISIBLE
                // headerOffset2 is given in dp and converted to px before the page reloads.
                crnFragment?.loadCRNPage(true, CommonUtil.dp2px(parentActivity, headerOffset2))
            }
        }
    }

    /**
     * Event bus and event center listeners are removed, any live location is cancelled, and the
     * keyboard observer and video head are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        CtripEventBus.unregister(this)
        unregisterEventListeners()
        if (this.locatingRequest != null) {
            CTLocationManager.getInstance(this).cancelLocating(locatingRequest)
        }
        searchHelper2?.release()
        headVideoView?.release()

        headVideoView?.pause()
    }

    override fun getCode(): String? {
        // The page code is reported only in play mode, and null otherwise.
        return if (isPlay) {
            "10650053034"
        } else null
    }

    /**
     * Names longer than four characters keep three plus "...", for example five characters become
     * three and an ellipsis; 站 is appended and null shows 上海.
     */
    private fun setCityName(cityName: String?) {
        if (cityText == null) {
            return
        }
        var text = cityName ?: "上海"
        if (text.length > 4) {
            text = text.substring(0, 3) + "..."
        }
        cityText?.text = text + "站"
    }

    /**
     * While the filter's price input has the keyboard up, a touch outside its bounds hides the
     * keyboard. Every event also goes to gestureDetector, which exists only in floor mode, before
     * normal dispatch.
     */
    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (filterFragment?.keyboardShowed == true) {
            try {
                if (filterFragment?.priceInputLayout != null) {
                    val ints = intArrayOf(0, 0)
                    filterFragment?.priceInputLayout?.getLocationInWindow(ints)
                    val left = ints[0]
                    val top = ints[1]
                    val right = filterFragment!!.priceInputLayout.width + left
                    val bottom = filterFragment!!.priceInputLayout.height + top
                    if (ev.rawX < left || ev.rawX > right || ev.y < top || ev.rawY > bottom) {
                        val token: IBinder? = filterFragment?.priceInputLayout?.windowToken
                        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                        inputMethodManager?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 刷新搜索面板数据
     */
    private fun refreshSearchPanel() {
        // Only all searches use the advanced panel and its travel day and departure date texts.
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)) {
            advancedPanel?.refreshAdvanceSearchPanelView(true, requestModel, searchUrlModel, this)
            updateTravelDaysText()
            updateDepartureDateText()
        }
    }

    /**
     * 更新行程天数文案
     */
    private fun updateTravelDaysText() {
        // The first four characters, the label, are greyed; blank panel text shows the no-limit
        // wording.
        val travelDaysText = advancedPanel?.getSelectedTravelDaysText()
        if (travelDaysText.isNullOrBlank()) {
            val unLimite = "行程天数 不限  "
            var ss = SpannableString(unLimite)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
            ss.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            countView?.text = ss
        } else {
            val content = "行程天数 $travelDaysText"
            val ss = SpannableString(content)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
            ss.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            countView?.text = ss
        }
    }

    /**
     * 更新出发日期文案
     */
    private fun updateDepartureDateText() {
        val departureDateText = advancedPanel?.getSelectedDepartureDateText(false)
        if (departureDateText.isNullOrBlank()) {
            val unLimite = "出发日期 不限  "
            var ss = SpannableString(unLimite)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
            ss.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.departureDateText?.text = ss
        } else {
            val content = "出发日期 ${departureDateText}"
            val ss = SpannableString(content)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
            ss.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.departureDateText?.text = ss
        }
    }

    /**
     * 设置 - 相应viewMarginEnd 平动margin
     */
    private fun updateLayoutMargins(isAdvanced: Boolean, translation: Float = 0f) {
        // A non-zero translation gives the content translation dp and the back image 2 dp less
        // when isAdvanced, for example 14 gives 14 dp and 12 dp. With 0 the content gets 36 dp and
        // the back image 0.
        var searchLPs = contentLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        var backLPs = backImage?.layoutParams as? ViewGroup.MarginLayoutParams
        val viewMarginEnd = 36f
        if (translation != 0f) {

            searchLPs?.rightMargin = if (isAdvanced) CommonUtil.dp2px(this, translation) else 0
            backLPs?.rightMargin = if (isAdvanced) CommonUtil.dp2px(this, translation - 2) else 0
        } else {
            backLPs?.rightMargin = 0
            searchLPs?.rightMargin = if (isAdvanced) CommonUtil.dp2px(this, viewMarginEnd) else 0
        }
        backImage?.layoutParams = backLPs
        contentLayout?.layoutParams = searchLPs
    }

    /**
     * currentTab is looked up directly, so a sub tab with no page gives -1 and no panel is closed.
     */
    private fun closeFilterPanelOfCurrentTab() {
        try {
            val indexOf = searchTabs.indexOf(currentTab)
            if (indexOf != -1) {
                val fragment = fragmentAdapter?.getItem(indexOf)
                if (fragment is SearchFragment) {
                    fragment.closeFilterPanel()
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    private fun hideFilterPanelForCurrentTab() {
        hideFilterPanel(currentTab)
    }

    /**
     * The tab argument is ignored; only floor mode hides filterContainer.
     */
    private fun hideFilterPanel(n: Int) {
        if (floorMode) {
            filterContainer?.visibility = View.GONE
        }
    }

    /**
     * Both events are registered under this object and removed in onDestroy. The switch event
     * moves to the tab in its JSON; the hot destination event opens a new search with the given
     * keyword.
     */
    private fun registerEventListeners() {
        CtripEventCenter.getInstance().register(
            this,
            "tour_search_switch_tab",
            object : CtripEventCenter.OnInvokeResponseCallback {
                override fun invokeResponseCallback(str: String?, jSONObject: JSONObject?) {
                    if ("tour_search_switch_tab" == str) {
                        // 126 is used only when no JSON object arrives; a JSON without a tab key
                        // gives optInt's default of 0.
                        val optInt = jSONObject?.optInt("tab") ?: 126
                        this@CTTourSearchActivity.switchToTab(optInt)
                    }
                }
            }
        )
        CtripEventCenter.getInstance().register(
            this,
            "tour_search_click_hot_dest",
            object : CtripEventCenter.OnInvokeResponseCallback {
                override fun invokeResponseCallback(str: String?, jSONObject: JSONObject?) {
                    if ("tour_search_click_hot_dest" == str) {
                        val targetSearchUrlModel = searchUrlModel?.copy()
                        targetSearchUrlModel?.kwd = jSONObject?.optString("kwd") ?: ""
                        CTRouter.openUri(
                            parentActivity as Context,
                            targetSearchUrlModel?.parseToUrl(null),
                            null
                        )
                    }
                }
            }
        )
    }

    private fun unregisterEventListeners() {
        CtripEventCenter.getInstance().unregister(this, "tour_search_switch_tab")
        CtripEventCenter.getInstance().unregister(this, "tour_search_click_hot_dest")
    }

    /**
     * A sub tab is mapped to its group page. After 200 ms the group page is selected and told to
     * click the sub tab, or the tab's own page is selected; a type with no page does nothing.
     */
    fun switchToTab(originalTabType: Int) {
        try {
            val targetTabType = SearchTabUtil.findGroupOrTabType(searchModel, originalTabType, searchTabs)
            if (searchTabs.contains(targetTabType)) {
                viewPager?.postDelayed({
                    val selectedId = searchTabs.indexOf(targetTabType)
                    if (targetTabType != originalTabType) {
                        val currentFragment = fragmentAdapter?.getItem(selectedId)
                        if (currentFragment is SearchFragment) {
                            val targetTab: Tab? = tabMap?.get(originalTabType)
                            currentFragment.isCRNFirstAutoLoad = true
                            viewPager?.setCurrentItem(selectedId)
                            currentFragment.clickSubTab(targetTab)
                        }
                    } else {
                        viewPager?.setCurrentItem(selectedId)
                    }
                }, 200L)
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    fun getTabKey(): String {
        return this.currentTab.toString()
    }

    /**
     * The side tool box gets floorMode and isPlay with every call, so calls made before a reply
     * use the earlier values.
     */
    fun dispatchSearch(str: String?, str2: String?, searchFragment: SearchFragment?) {
        if (searchCallback != null) {
            searchCallback?.showToolBox(str, str2, searchFragment, floorMode, isPlay)
        }
    }

    /**
     * Playback pauses only when the video head is enabled; onRestart resumes it under the same
     * condition.
     */
    override fun onStop() {
        if (videoEnabled) {
            headVideoView?.switchToBackgroundPause()
        }
        super.onStop()
    }

    override fun onRestart() {
        if (videoEnabled) {
            headVideoView?.switchToForeground()
        }
        super.onRestart()
    }

    /**
     * Floor mode only: installs the fling detector and switches to the white-on-background style.
     * An upward fling over 10 px on a floor CRN page hides the head, a downward one on tab 126
     * shows it, both only in play mode.
     */
    private fun applyImmersiveStyle() {
        if (floorMode) {
            this.gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(motionEvent: MotionEvent?, motionEvent2: MotionEvent?, f: Float, f2: Float): Boolean {
                    val y = motionEvent!!.y
                    val y2 = motionEvent2!!.y
                    var currentCRNPage: Fragment? = null
                    val searchViewPager = viewPager
                    if (searchViewPager != null) {
                        val currentItem = searchViewPager.currentItem
                        val tabPagerAdapter = fragmentAdapter
                        if (tabPagerAdapter != null) {
                            currentCRNPage = tabPagerAdapter.getItem(currentItem)
                        }
                    }
                    if (currentCRNPage != null) {
                        val isCrn: Boolean = currentCRNPage is SearchCRNFragment
                        if (isCrn) {
                            // An upward fling hides the head, a downward fling on tab 126 shows it again
                            if (!(y - y2 > 10.0f && Math.abs(f2) > 0.0f)) {
                                if (y2 - y > 10.0f && Math.abs(f2) > 0.0f && currentTab == 126 && this@CTTourSearchActivity.isPlay) {
                                    val sCRNF = currentCRNPage as SearchCRNFragment
                                    if (sCRNF.isFloor && sCRNF.mCRNContainer != null) {
                                        try {
                                            this@CTTourSearchActivity.showHeadAnimated(0, sCRNF.mCRNContainer)
                                        } catch (e2: Exception) {
                                            e2.printStackTrace()
                                        }
                                    }
                                }
                            } else if (isCrn && this@CTTourSearchActivity.isPlay) {
                                val sCRNV = currentCRNPage as SearchCRNFragment
                                if (sCRNV.isFloor && sCRNV.mCRNContainer != null) {
                                    try {
                                        this@CTTourSearchActivity.hideHeadAnimated(0, sCRNV.mCRNContainer)
                                    } catch (e2: Exception) {
                                        e2.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                    return true
                }

                override fun onDoubleTap(motionEvent: MotionEvent?): Boolean {
                    return false
                }
            })
            findViewById<View>(R.id.headGapView).visibility = View.VISIBLE
            secondTabLayout?.visibility = View.VISIBLE
            tabLayout?.visibility = View.GONE
            secondTabLayout?.setGradientIndicator(Color.parseColor("#FFFFFF"), Color.argb(0, 0, 0, 0))
            bottomBar?.visibility = View.GONE
            filterContainer?.visibility = View.GONE
            // -1 is opaque white as an ARGB int.
            backIcon2?.setTextColor(-1)
            actionText?.setTextColor(-1)
            overlayView?.visibility = View.GONE
            overlayView2?.setBackgroundResource(R.drawable.tt_search_brief_filter_bg)
            bottomLayout?.setBackgroundResource(R.drawable.tt_search_page_background)
            tabContainer?.setBackgroundColor(0)
            bottomBar2?.setBackgroundResource(R.drawable.tt_search_bottom_layout_background)
            titleView?.visibility = View.GONE
            arrowIcon?.setTextColor(Color.parseColor("#FFFFFF"))
            cityText?.setTextColor(Color.parseColor("#FFFFFF"))
            backIcon?.setTextColor(Color.parseColor("#FFFFFF"))
            divider?.setBackgroundColor(Color.parseColor("#FFFFFF"))
            restoreLayout()
            floatingIcon?.setTextColor(Color.parseColor("#FFFFFF"))
            dispatchSearch(searchUrlModel?.searchtype, this.currentTab.toString(), null)
            if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
                val activity: Activity = this
                CtripStatusBarUtil.setTransparentForWindow(activity)
                CtripStatusBarUtil.setStatusBarLightMode(activity, false)
                window.decorView.setBackgroundResource(R.drawable.tt_search_page_background)
                window.decorView.setPadding(
                    0,
                    CtripStatusBarUtil.getStatusBarHeight(this as Context),
                    0,
                    0
                )
            } else {
                window.decorView.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * In floor mode a page view is tracked on every resume, including the first.
     */
    override fun onResume() {
        super.onResume()
        if (floorMode) {
            PageViewTracker.trackPageView("", null, floorMode)
        }
    }

    /**
     * Updates the URL model, the request and its filtered part to the tab, so later requests use
     * it, then the pager and currentTab.
     */
    fun setCurrentTab(selectedIndex: Int) {
        searchUrlModel?.tab = selectedIndex.toString()
        requestModel?.setTab(selectedIndex.toString())
        requestModel?.getFiltered()?.setTab(selectedIndex.toString())
        viewPager?.setCurrentTab(selectedIndex)
        this.currentTab = selectedIndex
    }

    /**
     * Changes only currentTab, without touching the pager, URL model or request.
     */
    fun setTabSilently(tabType: Int) {
        this.currentTab = tabType
    }

    override fun onPageChanged(n: Int) {
        hideFilterPanel(n)
    }

    private fun showEmergencyPopup(list: List<EmergencyInformation?>) {
        try {
            val inflate = LayoutInflater.from(this).inflate(R.layout.tour_search_emergency_popup_layout, null)
            val linearLayout = inflate.findViewById<View>(R.id.body) as LinearLayout
            // Full width, wrapped height and a transparent background; outside touches dismiss the
            // popup.
            val popupWindow = PopupWindow(inflate)
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.width = -1
            popupWindow.height = -2
            popupWindow.animationStyle = R.style.tour_search_emergency_popup_window_anim
            popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    popupWindow.dismiss()
                    if (this@CTTourSearchActivity.getWindow() != null) {
                        val attributes = this@CTTourSearchActivity.getWindow().getAttributes()
                        attributes.alpha = 1.0f
                        this@CTTourSearchActivity.getWindow().setAttributes(attributes)
                    }
                }
            })
            inflate.findViewById<View>(R.id.tour_search_emergency_cancel)
                .setOnClickListener(View.OnClickListener { popupWindow.dismiss() })
            // The window is dimmed to half alpha while the popup shows, and the dismiss listener
            // restores 1.0.
            if (getWindow() != null) {
                val attributes = getWindow().getAttributes()
                attributes.alpha = 0.5f
                getWindow().setAttributes(attributes)
            }
            val tourTitle = inflate.findViewById<TextView>(R.id.title)
            tourTitle.paint.isFakeBoldText = true
            if (linearLayout != null) {
                linearLayout.removeAllViews()
            }
            list.forEach { emergencyInformation ->
                val inflate2 = LayoutInflater.from(this@CTTourSearchActivity).inflate(R.layout.tour_search_emergency_item, null)
                val cTTourIconFont = inflate2.findViewById<View>(R.id.icon) as CTTourIconFont
                val emergencyText = inflate2.findViewById<TextView>(R.id.content)
                emergencyText.text = emergencyInformation?.message
                applyEmergencyLevelColor(emergencyInformation, cTTourIconFont, emergencyText)
                linearLayout.addView(inflate2)
            }
            // 80 is Gravity.BOTTOM, so the popup appears at the bottom of the content view.
            popupWindow.showAtLocation(getWindow().findViewById<View>(android.R.id.content), 80, 0, 0)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    private fun applyEmergencyLevelColor(
        emergencyInformation: EmergencyInformation?,
        cTTourIconFont: CTTourIconFont,
        emergencyText: TextView
    ) {
        // Level 0 gets the first color, levels 1 and 2 the second; other levels keep the icon's
        // default color, and the message text color is not changed.
        val color = Color.parseColor("#F5190A")
        val color2 = Color.parseColor("#FF7700")
        val color3 = Color.parseColor("#666666")
        if (emergencyInformation == null) {
            return
        }
        if (emergencyInformation.level == 0) {
            cTTourIconFont.setTextColor(color)
        }
        if (emergencyInformation.level == 1) {
            cTTourIconFont.setTextColor(color2)
        }
        if (emergencyInformation.level == 2) {
            cTTourIconFont.setTextColor(color2)
        }
    }

    override fun getActivityPageUrl(): String {
        return "ctrip://wireless/tour_vacation_search"
    }

    override fun onDrawerOpened(view: View) {
    }

    override fun onDrawerSlide(view: View, f: Float) {
    }

    override fun onDrawerStateChanged(i: Int) {
    }

    companion object {
        /**
         * The request code whose OK result refreshes favorites on the current page in
         * onActivityResult.
         */
        private val REQUEST_CODE = 123
        private val SCROLL_OFFSET_MIN = 10f
        private val HEADER_HEIGHT = 70f
    }
}
