package ctrip.android.tour.search.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.search.model.EmergencyInformation
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sidetoolbox.SideToolBoxHelper
import ctrip.android.tour.search.util.PageViewTracker
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchHeadVideoView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.foundation.crouter.CTRouter
import org.json.JSONObject

class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener,
    DrawerLayout.DrawerListener, AdvancedSearchViewDestinationListener,
    SoftKeyboardObserver.OnKeyboardChangeListener,
    SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.AdvancedSearchPanelListener {

    private var filterFragment: FilterFragment? = null
    private var filterCityListFragment: FilterCityListFragment? = null
    private var drawerLayout: DrawerLayout? = null
    private var fragmentManager: FragmentManager? = null
    private var overlayView: View? = null
    var overlayView2: View? = null
    private var bottomLayout: RelativeLayout? = null
    private var bottomBar: LinearLayout? = null
    private var viewPager: SearchViewPager? = null
    private var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null
    private var titleView: TextView? = null
    private var bottomTabContainer: ViewGroup? = null
    private var searchUrlModel: SearchURLModel? = null
    var searchModel: SearchModel? = null
    private var searchTabs: ArrayList<Int> = ArrayList()
    private var floorMode = false
    private var isLoaded = false
    private var tabContainer: LinearLayout? = null
    private var bottomBar2: LinearLayout? = null
    private var backIcon: CTTourIconFont? = null
    private var backIcon2: CTTourIconFont? = null
    private var divider: View? = null
    private var actionText: TextView? = null
    private var cityText: TextView? = null
    private var filterContainer: LinearLayout? = null
    private var arrowIcon: CTTourIconFont? = null
    private var floatingIcon: CTTourIconFont? = null
    private var requestModel: SearchRequestModel? = null
    private var fragmentAdapter: PagerItemAdapter? = null
    private var searchCallback: SideToolBoxHelper? = null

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

    private fun hideFilterPanel(n: Int) {
        if (floorMode) {
            filterContainer?.visibility = View.GONE
        }
    }

    private fun registerEventListeners() {
        CtripEventCenter.getInstance().register(
            this,
            "tour_search_switch_tab",
            object : CtripEventCenter.OnInvokeResponseCallback {
                override fun invokeResponseCallback(str: String?, jSONObject: JSONObject?) {
                    if ("tour_search_switch_tab" == str) {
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
                        targetSearchUrlModel?.kwd = jSONObject?.optString("") ?: ""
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

    fun dispatchSearch(str: String?, str2: String?, searchFragment: SearchFragment?) {
        if (searchCallback != null) {
            searchCallback?.showToolBox(str, str2, searchFragment, floorMode, active)
        }
    }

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
                                if (y2 - y > 10.0f && Math.abs(f2) > 0.0f && currentTab == 126 && this@CTTourSearchActivity.getPendingFlag()) {
                                    val sCRNF = currentCRNPage as SearchCRNFragment
                                    if (sCRNF.isFloor && sCRNF.mCRNContainer != null) {
                                        try {
                                            this@CTTourSearchActivity.showHeadAnimated(0, sCRNF.mCRNContainer)
                                        } catch (e2: Exception) {
                                            e2.printStackTrace()
                                        }
                                    }
                                }
                            } else if (isCrn && this@CTTourSearchActivity.getPendingFlag()) {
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
            secondTabLayout?.setGradientIndicator(Color.parseColor(""), Color.argb(0, 0, 0, 0))
            bottomBar?.visibility = View.GONE
            filterContainer?.visibility = View.GONE
            backIcon2?.setTextColor(-1)
            actionText?.setTextColor(-1)
            overlayView?.visibility = View.GONE
            overlayView2?.setBackgroundResource(R.drawable.tt_search_brief_filter_bg)
            bottomLayout?.setBackgroundResource(R.drawable.tt_search_page_background)
            tabContainer?.setBackgroundColor(0)
            bottomBar2?.setBackgroundResource(R.drawable.tt_search_bottom_layout_background)
            titleView?.visibility = View.GONE
            arrowIcon?.setTextColor(Color.parseColor(""))
            cityText?.setTextColor(Color.parseColor(""))
            backIcon?.setTextColor(Color.parseColor(""))
            divider?.setBackgroundColor(Color.parseColor(""))
            restoreLayout()
            floatingIcon?.setTextColor(Color.parseColor(""))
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

    override fun onResume() {
        super.onResume()
        if (floorMode) {
            PageViewTracker.trackPageView("", null, floorMode)
        }
    }

    private var currentTab: Int = 0
    private var videoEnabled = false
    private var headVideoView: SearchHeadVideoView? = null
    var inputMethodManager: InputMethodManager? = null
    private var active = false
    var gestureDetector: GestureDetector? = null

    fun setCurrentTab(selectedIndex: Int) {
        searchUrlModel?.tab = selectedIndex.toString()
        requestModel?.setTab(selectedIndex.toString())
        requestModel?.getFiltered()?.setTab(selectedIndex.toString())
        viewPager?.setCurrentTab(selectedIndex)
        this.currentTab = selectedIndex
    }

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
        val color = Color.parseColor("")
        val color2 = Color.parseColor("")
        val color3 = Color.parseColor("")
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

    companion object

    interface BackPressListener {
        fun pressBack()
    }
}
