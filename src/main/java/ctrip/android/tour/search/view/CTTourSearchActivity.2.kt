package ctrip.android.tour.search.view

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.db.CTStorage
import ctrip.android.basebusiness.eventbus.CtripEventBus
import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.tour.R
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.sidetoolbox.SideToolBoxHelper
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchGridHeadView
import ctrip.android.tour.search.view.widget.SearchHeadVideoView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.TourTrackUtil
import ctrip.android.tour.util.cache.CTTourDBCacheUtil
import ctrip.base.ui.loadinglayout.CtripLoadingLayout
import ctrip.base.ui.sidetoolbox.CTSideToolBox
import ctrip.foundation.crouter.CTRouter

class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener,
    DrawerLayout.DrawerListener, AdvancedSearchViewDestinationListener,
    SoftKeyboardObserver.OnKeyboardChangeListener, SearchFragment.SearchFragmentListener,
    AdvancedSearchPanelView.AdvancedSearchPanelListener {
    private var filterCityListFragment: FilterCityListFragment? = null
    private var backListener: BackPressListener? = null
    private var headerLayout: LinearLayout? = null
    private var contentLayout: RelativeLayout? = null
    private var overlayView: View? = null
    private var bottomLayout: RelativeLayout? = null
    private var filterBar: LinearLayout? = null
    private var confirmText: TextView? = null
    private var bottomBar: LinearLayout? = null
    private var searchUrlModel: SearchURLModel? = null
    var searchModel: SearchModel? = null
    private var tabMap: HashMap<Int, Tab>? = null
    private var tabContainer: LinearLayout? = null
    private var bottomBar2: LinearLayout? = null
    private var actionLayout: LinearLayout? = null
    private var advancedPanel: AdvancedSearchPanelView? = null
    private var contentLayout2: LinearLayout? = null
    private var backIcon: CTTourIconFont? = null
    private var divider: View? = null
    private var sideToolBox: CTSideToolBox? = null
    private var cityText: TextView? = null
    private var actionText: TextView? = null
    private var filterContainer: LinearLayout? = null
    private var countView: TextView? = null
    private var departureDateText: TextView? = null
    private var arrowIcon: CTTourIconFont? = null
    private var activity: CTTourSearchActivity? = null
    private var cacheUtil: CTTourDBCacheUtil? = null
    private var fragmentAdapter: PagerItemAdapter? = null
    private var viewPagerContainer: LinearLayout? = null
    private var bottomContainer: FrameLayout? = null
    private var floatingIcon: CTTourIconFont? = null
    private var searchHelper2: SoftKeyboardObserver? = null
    private var searchCallback: SideToolBoxHelper? = null
    private var headVideoView: SearchHeadVideoView? = null
    private var videoEnabled = false
    private var gridHeadView: SearchGridHeadView? = null
    private var headerOffset2 = 0f
    var active = false
    private var isLoaded = false
    private var currentTab = 0
    private var viewPager: SearchViewPager? = null
    private var titleView: TextView? = null
    private var dateView: TextView? = null
    private var cityBar: RelativeLayout? = null
    private var backImage: ImageView? = null
    private var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null
    private var bottomBar3: LinearLayout? = null
    private var contentRoot: ViewGroup? = null
    private var bottomTabContainer: ViewGroup? = null
    private var backIcon2: CTTourIconFont? = null
    private var loadingLayout: CtripLoadingLayout? = null
    private var emptyStateView: CtripEmptyStateView? = null
    internal var mainLayout: View? = null
    var inputMethodManager: InputMethodManager? = null
    private var drawerLayout: DrawerLayout? = null
    private var fragmentManager: FragmentManager? = null
    private var filterFragment: FilterFragment? = null
    private var searchTabs: ArrayList<Int> = ArrayList()
    private var isFirstLoad = true

    /**
     * Receives back presses that arrive while the end drawer is open and the filter bar is
     * visible.
     */
    interface BackPressListener {
        fun pressBack()
    }

    /**
     * Returning false without calling super skips the platform's default back handling, so the
     * activity does not finish while the video or the drawer takes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // let the head video consume the back key first
            if (videoEnabled && headVideoView?.onBackPressed() == true) {
                // The head video is only asked when it is enabled; when it reports the key as
                // consumed, nothing else reacts to this press.
                return false
            }
            // With the end drawer open, back never closes the activity; it either steps back
            // inside the filter or closes the drawer.
            if (drawerLayout?.isDrawerOpen(GravityCompat.END) == true) {
                // A visible filter bar means a nested filter level is showing, so the listener
                // steps back one level instead of closing the whole drawer.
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

    private fun initPager() {
        // Toggles the panel: a second call hides it and restores the filter title.
        if (bottomBar3 != null && bottomBar3!!.visibility == View.VISIBLE) {
            hideFilterPanel()
        } else {
            bottomBar3?.visibility = View.VISIBLE
            dateView?.text = getString(R.string.synthetical_sort_title)
        }
    }

    private fun hideFilterPanel() {
        bottomBar3?.visibility = View.GONE
        dateView?.text = getString(R.string.search_filter_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so events posted during setup are not missed.
        CtripEventBus.register(this)
        activity = this
        cacheUtil = CTTourDBCacheUtil.getInstance()
        // Taken before super.onCreate so the logged time covers window setup, inflation and the
        // first page refresh.
        val start = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            val hostActivity: Activity = this
            CtripStatusBarUtil.setTransparentForWindow(hostActivity)
            CtripStatusBarUtil.setStatusBarLightMode(hostActivity, true)
            window.decorView.setBackgroundColor(Color.WHITE)
            // With a transparent status bar the content would draw under it, so the decor view is
            // padded by the bar height.
            window.decorView.setPadding(
                0,
                CtripStatusBarUtil.getStatusBarHeight(this), 0, 0
            )
        } else {
            // Padding is reset explicitly so no earlier top inset stays applied.
            window.decorView.setPadding(0, 0, 0, 0)
        }
        // The window is never resized for the keyboard; keyboard changes reach this activity
        // through SoftKeyboardObserver instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Order matters: listeners first, then views, then the refresh that fills those views.
        registerEventListeners()
        initViews()
        refreshSearchPage()
        // A metrics failure is caught so it can never abort onCreate.
        try {
            val end = System.currentTimeMillis()
            val cost = end - start
            // Milliseconds to seconds, e.g. 1250 ms is logged as 1.25.
            val value = cost / 1000.0
            TourTrackUtil.logMetrics("c_vac_search_excutetime", value, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Launch tracing and tab selection run only when a URL model is present; otherwise both
        // are skipped.
        if (searchUrlModel != null) {
            SearchTraceUtil.logLaunchTime(searchUrlModel!!, start)
            SearchTraceUtil.logWakeupFirst(searchUrlModel!!, start)
        }
        if (searchUrlModel != null) {
            val selectedTab = SearchTabUtil.createTabFromModel(searchUrlModel!!)
            SearchTabUtil.setSelectedTab(selectedTab)
        }
    }

    private fun initViews() {
        // A safe cast, so this stays null rather than throwing if the service is of another type.
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        // Must run before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_ctsearch_index)
        searchHelper2 = SoftKeyboardObserver(this)
        searchHelper2!!.setKeyboardListener(this)
        titleView = findViewById<View>(R.id.search_content_title) as? TextView
        viewPagerContainer = findViewById<View>(R.id.search_pager_container_right) as? LinearLayout
        // Cleared so the container holds only the pager created here.
        viewPagerContainer?.removeAllViews()
        viewPager = SearchViewPager(this)
        // A generated id keeps this code-created pager distinct from ids in the layout.
        viewPager!!.id = CommonUtil.generateViewId()
        // -1 is MATCH_PARENT in both directions, so the pager fills the container.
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
        // An empty listener makes the header consume taps so they do not fall through to views
        // beneath it.
        headerLayout?.setOnClickListener(View.OnClickListener { })
        contentLayout = findViewById<View>(R.id.search_content_drawer) as? RelativeLayout
        overlayView = findViewById(R.id.search_drawer_overlay)
        bottomLayout = findViewById<View>(R.id.search_bottom_layout) as? RelativeLayout
        filterBar = findViewById<View>(R.id.search_filter_bar) as? LinearLayout
        confirmText = findViewById<View>(R.id.search_filter_confirm) as? TextView
        drawerLayout = findViewById<View>(R.id.search_drawer_layout) as? DrawerLayout
        // Locked closed, so the end drawer cannot be swiped open and only code can open it.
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
        // Fake bold draws the city text bold without needing a bold font face.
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
        backIcon2?.setOnClickListener(this)
        bottomContainer = findViewById<View>(R.id.search_bottom_container) as? FrameLayout
        floatingIcon = findViewById<View>(R.id.search_header_img_vertical) as? CTTourIconFont
        // Runs after bottomContainer is looked up, since the listener is attached to that view.
        restoreLayout()
        sideToolBox = findViewById(R.id.sideTookBox)
        // sideToolBox may be null here if the layout lacks that view; the helper receives it as
        // is.
        searchCallback = SideToolBoxHelper(this, sideToolBox)
    }

    private fun restoreLayout() {
        bottomContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The keyword is written to storage before the route opens, so it is already in
                // place when the page starts.
                CTStorage.getInstance()
                    .set("tour", "TOUR_GROUPCHAT_ROBOT", keyword, -1L)
                CTRouter.openUri(
                    activity,
                    "travelapp://wireless/tour_groupchat_robot?groupBizType=1105", null
                )
            }
        })
    }

    companion object
}
