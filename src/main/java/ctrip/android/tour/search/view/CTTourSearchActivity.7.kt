package ctrip.android.tour.search.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.TourEventBusModelResult
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.business.component.CityResponseModel
import ctrip.android.tour.business.config.TourConfig
import ctrip.android.tour.business.destination.VacationHomeDestinationFragment
import ctrip.android.tour.search.model.EmergencyInformation
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchGridHeadView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.JsonHelper
import ctrip.android.tour.util.PageSkipController
import ctrip.android.tour.util.TourTrackUtil
import ctrip.android.tour.util.cache.CacheManager
import ctrip.android.tour.util.citymanager.CurrentCityManager
import ctrip.android.tour.util.log.CTTourLogUtil
import ctrip.foundation.crouter.CTRouter
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tour search activity: handles city and emergency event-bus messages, activity
 * results and clicks, the drawer and keyboard callbacks, and the destination
 * dialog dismissal.
 */
class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener,
    DrawerLayout.DrawerListener, AdvancedSearchViewDestinationListener,
    SoftKeyboardObserver.OnKeyboardChangeListener,
    SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.AdvancedSearchPanelListener {

    private var fragmentAdapter: PagerItemAdapter? = null
    private var viewPagerContainer: LinearLayout? = null
    private var viewPager: SearchViewPager? = null
    private var gridHeadView: SearchGridHeadView? = null
    private var drawerLayout: DrawerLayout? = null
    private var searchTabs: ArrayList<Int> = ArrayList()

    private var currentTab = 0
    private var searchUrlModel: SearchURLModel? = null
    private var activity: CTTourSearchActivity? = null
    private var cityModel: CityResponseModel? = null
    private var requestModel: SearchRequestModel? = null
    private var active: Boolean = false
    private var inputMethodManager: InputMethodManager? = null
    private var filterFragment: FilterFragment? = null
    private var backListener: BackPressListener? = null
    private var advancedPanel: AdvancedSearchPanelView? = null

    private var bottomFrame: FrameLayout? = null
    private var titleView: TextView? = null
    private var dateView: TextView? = null
    private var filterBar : LinearLayout? = null
    private var bottomBar3: LinearLayout? = null
    private var headAnimating = false
    private var backIcon2:CTTourIconFont? = null

    override fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int) {
        // While the filter drawer is open it takes the keyboard event; otherwise it goes to the
        // current tab's page.
        if (filterFragment != null && filterFragment!!.openFlag) {
            filterFragment!!.onKeyboardChange(isShow, keyboardHeight)
        } else {
            try {
                // currentTab is a tab value, not a page position, so it is mapped through
                // searchTabs; -1 means the tab has no page.
                val index = searchTabs.indexOf(currentTab)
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
            // The destination dialog is found by its fragment tag; if it is absent only the
            // keyboard is hidden.
            val descFragment = supportFragmentManager?.findFragmentByTag("vac_desc_d")
            var frag = descFragment as? VacationHomeDestinationFragment

            frag?.dismissMaybeCloseKeyBoard()

            var view = currentFocus
            val token = view?.windowToken
            // The keyboard can be hidden only when a focused view has a window token.
            if(token != null) {
                (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch ( e:Exception) {

        }
    }

    interface BackPressListener {
        fun pressBack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: TourEventBusModelResult?) {
        // Only messages sent for the search page are handled; a null event or another pageFrom is
        // ignored.
        if (messageEvent?.pageFrom == null || messageEvent.pageFrom != TourEventBusModelResult.search) {
            return
        }

        if (messageEvent.eventType == TourEventBusModelResult.EVENT_TYPE_CITY_MODEL) {
            run {
                // A message without a city keeps the previously chosen city model, so the reload
                // below still runs with the last known city.
                messageEvent.cityModel?.let {
                    cityModel = it
                }
                cityModel?.run {
                    // A located city is not stored as a manually chosen one.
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

                // The pager is rebuilt from scratch with a freshly generated id, so no fragments
                // from the removed pager are reused for the new city.
                viewPagerContainer?.removeAllViews()
                viewPager = SearchViewPager(this)
                viewPager?.id = CommonUtil.generateViewId()
                viewPagerContainer?.addView(viewPager, LinearLayout.LayoutParams(-1, -1))

                // showtabs is read before the copy and written back onto the copy, empty if it was
                // null; when searchUrlModel is null every step here stays null.
                val showtabs = searchUrlModel?.showtabs ?: ""
                searchUrlModel = searchUrlModel?.copy()
                searchUrlModel?.showtabs = showtabs
                // City ids are stored as strings because the URL model carries them as text.
                searchUrlModel?.salecity = "" + CurrentCityManager.getSaleCityId()
                searchUrlModel?.scity = "" + CurrentCityManager.getDepartureCityId()

                // Study searches drop any incoming filter when the city changes.
                if (SearchTabUtil.isSearchTypeStudy(searchUrlModel?.searchtype)) {
                    searchUrlModel?.filter = ""
                }

                requestModel = SearchRequestHelper.createRequestFromUrl(
                    false,
                    false,
                    searchUrlModel
                )
                // Head animation state, bottom frame and grid head are reset so the reloaded page
                // starts from its initial layout.
                headAnimating = false

                bottomFrame = null

                gridHeadView?.visibility = View.GONE

                loadSearchData2()
            }
        }

        if (messageEvent.eventType == TourEventBusModelResult.EVENT_TYPE_SHOW_EMERGENCY_INFO) {
            // Only a non-empty payload is parsed into the emergency popup list.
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



        // Canceled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SEARCH_REQUEST_CODE) {
                try {
                    // Without a pager, position 0 is used.
                    val searchFragment = fragmentAdapter?.getFragment(viewPager?.currentItem ?: 0) as? SearchFragment
                    searchFragment?.updateMyFavorites()
                } catch (e: Exception) {
                    CTTourLogUtil.d(e.message)
                }
            } else if (requestCode == 12292){
                // The date may be null when the extra is missing or not a Calendar; it is still
                // passed on.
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

    override fun onClick(v: View) {

        if (v.id == R.id.vacation_back_grid) {

            // With the filter bar visible, back is delegated to the listener instead of closing
            // the drawer.
            if (filterBar?.visibility == View.VISIBLE) {
                backListener?.pressBack()
            } else {
                drawerLayout?.closeDrawer(Gravity.END)
            }
        } else if (v.id == R.id.iv_departure_bar_left) { //选择出发地
            // The departure page opens only with a URL model, but the click is logged either way.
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

                // curTab is sent only for these search types, and only when the page was not
                // opened from play.
                if (SearchTabUtil.isSearchTypeAround(searchUrlModel?.searchtype) ||
                    SearchTabUtil.isSearchTypeLocal(searchUrlModel?.searchtype) ||
                    SearchTabUtil.isSearchTypeDiy(searchUrlModel?.searchtype) ||
                    SearchTabUtil.isSearchTypeTour(searchUrlModel?.searchtype)
                ) {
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
                // promotionId is added only when it is non-empty.
                if (!TextUtils.isEmpty(searchUrlModel?.promotionId)) {

                    searchUrlModel?.promotionId?.run {
                        maps.put("promotionId", this)
                    }
                }
                // Only the all search type passes its filter and marks the source as advanced
                // search.
                if (SearchTabUtil.isSearchTypeAll(searchUrlModel?.searchtype)) {
                    maps.put("filter", searchUrlModel?.filter ?: "")
                    maps.put("source", "advancedsearch")
                }
                maps.put("showtabs", searchUrlModel?.showtabs ?: "")
                // The current title text seeds the keyword on the association page.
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
            // A synthetic back key routes this icon through the same back handling as the hardware
            // key.
            onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        }

        else if (v.id == R.id.list_tips6) { //高级筛选面板 打开
            if (advancedPanel?.visibility == View.VISIBLE) {
                advancedPanel?.visibility = View.GONE
            } else {
                // The current tab's filter panel is closed first so the two panels are never open
                // together.
                closeFilterPanelOfCurrentTab()
                // The panel is refreshed with the current models before it becomes visible, and
                // exposure is logged after.
                advancedPanel?.refreshAdvanceSearchPanelView(false, requestModel, searchUrlModel, this)
                advancedPanel?.visibility = View.VISIBLE
                advancedPanel?.exposeAdvancedSearchPanelView()
            }


            // This click is logged whether the panel was opened or closed.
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

    override fun onDrawerClosed(view: View) {
        try {
            filterFragment?.hideFilterPop()

            if (filterBar?.visibility == View.VISIBLE) {
                filterBar?.visibility = View.GONE
            }

            // After closing, the end drawer is locked closed so it cannot be swiped open.
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
            // Unconfirmed filter changes are rolled back; otherwise, including when there is no
            // filter fragment, the current tab reloads.
            if(filterFragment != null && filterFragment?.isSured == false) {//筛选未确认，恢复原有筛选条件
                filterFragment?.resumeFilterAll()
            } else {
                val searchFragment = fragmentAdapter?.getFragment(viewPager?.currentItem ?: 0) as? SearchFragment

                if (searchFragment != null) {
                    searchFragment.loadSearchData(true, true)
                }
            }

            // Clearing openFlag last makes later keyboard events go to the tab pages again.
            filterFragment?.openFlag = false
        } catch (e: Exception) {
            CTTourLogUtil.d(e.message)
        }

    }

}
