package ctrip.android.tour.search.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView
import ctrip.android.basecupui.toast.ToastUtil
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.PageViewTracker
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.TourWakeUpCodeTraceManager
import ctrip.base.ui.loadinglayout.CtripLoadingLayout

public class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener, AdvancedSearchViewDestinationListener, SoftKeyboardObserver.OnKeyboardChangeListener, SearchFragment.SearchFragmentListener, AdvancedSearchPanelView.AdvancedSearchPanelListener {
    private var startTime: Long = 0
    private var requestModel: SearchRequestModel? = null
    private var drawerOpened: Boolean = false
    private var keyboardShown: Boolean = false
    private var lastTab: Int = 0
    private var currentTabIndex: Int = 0
    private var currentTab2: Tab? = null
    private var tabLayout: SmartTabLayout? = null
    private var bottomBar3: LinearLayout? = null
    private var contentContainer: ViewGroup? = null
    private var loadingLayout: CtripLoadingLayout? = null
    private var emptyStateView: CtripEmptyStateView? = null
    private var filterFragment: FilterFragment? = null

    interface BackPressHandler {
        fun pressBack()
    }

    companion object

    // Requests the search results and applies them to the tabs, titles and empty state;
    // shows the retry state when the request fails.
    private fun loadSearchData2() {
        startTime = System.currentTimeMillis()
        if (emptyStateView != null) {
            emptyStateView!!.visibility = View.GONE
        }
        if (loadingLayout != null) {
            if (loadingLayout != null) {
                loadingLayout!!.hideError()
            }
            if (loadingLayout != null) {
                loadingLayout!!.showProcess()
            }
        }
        SearchRequestHelper.requestSearch(requestModel, object : BaseSend.CallBackObject {
            public override fun CallbackFunction(success: Boolean, result: Any?) {
                this@CTTourSearchActivity.runOnUiThread(Runnable {
                    if (success) {
                        val searchPageCode = SearchTabUtil.getPageCodeForState(
                            this@CTTourSearchActivity.getSearchUrlModel(), true, false
                        )
                        TourWakeUpCodeTraceManager.logMarketPagePerformance(searchPageCode)
                        this@CTTourSearchActivity.searchModel = result as? SearchModel
                        var lineTabVersion = SearchTabUtil.resolveLineTabVersion(
                            this@CTTourSearchActivity.searchModel, this@CTTourSearchActivity.getSearchUrlModel()
                        )
                        val multipleFloors =
                            SearchTabUtil.hasMultipleFloors(this@CTTourSearchActivity.searchModel)
                        var sideToolOpen = (if (multipleFloors) true else this@CTTourSearchActivity.searchModel?.isFloorEnable!!)
                        val urlModelA = this@CTTourSearchActivity.getSearchUrlModel()
                        if (!urlModelA?.showtabs.isNullOrEmpty()) {
                            this@CTTourSearchActivity.getSearchUrlModel()?.searchPageType == "OTHER"
                            lineTabVersion = ""
                        }
                        if (SearchTabUtil.lineVersionA.equals(lineTabVersion, ignoreCase = true)) {
                            this@CTTourSearchActivity.pendingFlag = false
                            this@CTTourSearchActivity.setCurrentPage(1)
                            this@CTTourSearchActivity.setSideToolOpen(false)
                            if (!CommonUtil.getUrl4MCDConfigModel().tourDisableSwitch4Android) {
                                if (this@CTTourSearchActivity.getSearchUrlModel()
                                        ?.searchPageType == "" || this@CTTourSearchActivity.getSearchUrlModel()
                                        ?.searchPageType == "OTHER"
                                ) {
                                    this@CTTourSearchActivity.getSearchUrlModel()?.searchPageType =
                                        ""
                                    val requestModelA = SearchRequestHelper.createRequestFromUrl(
                                        false, false, this@CTTourSearchActivity.getSearchUrlModel()
                                    )
                                    this@CTTourSearchActivity.requestModel = requestModelA
                                    this@CTTourSearchActivity.reloadPage()
                                    return@Runnable
                                }
                            } else if (this@CTTourSearchActivity.getSearchUrlModel()
                                    ?.searchPageType != ""
                            ) {
                                this@CTTourSearchActivity.getSearchUrlModel()?.searchPageType =
                                    ""
                                val requestModelA2 = SearchRequestHelper.createRequestFromUrl(
                                    false, false, this@CTTourSearchActivity.getSearchUrlModel()
                                )
                                this@CTTourSearchActivity.requestModel = requestModelA2
                                this@CTTourSearchActivity.reloadPage()
                                return@Runnable
                            }
                            SearchTraceUtil.setTermTypesCache(null as? MutableList<String?>?)
                        } else if (SearchTabUtil.lineVersionB.equals(
                                lineTabVersion,
                                ignoreCase = true
                            )
                        ) {
                            this@CTTourSearchActivity.getSearchUrlModel()?.isPlay = true
                            if (!this@CTTourSearchActivity.pendingFlag) {
                                PageViewTracker.trackPageView("", null, true)
                            }
                            this@CTTourSearchActivity.setCurrentPage(2)
                            this@CTTourSearchActivity.pendingFlag = true
                            this@CTTourSearchActivity.setSideToolOpen(sideToolOpen)
                            SearchTraceUtil.setTermTypesCache(this@CTTourSearchActivity.searchModel?.termTypes)
                        } else if (SearchTabUtil.lineVersionE.equals(
                                lineTabVersion,
                                ignoreCase = true
                            )
                        ) {
                            this@CTTourSearchActivity.pendingFlag = false
                            this@CTTourSearchActivity.setCurrentPage(3)
                            this@CTTourSearchActivity.setSideToolOpen(sideToolOpen)
                            SearchTraceUtil.setTermTypesCache(null as? MutableList<String?>?)
                        }
                        this@CTTourSearchActivity.resetPanel()
                        this@CTTourSearchActivity.setTabMap(
                            this@CTTourSearchActivity.searchModel?.optimalTabs
                        )
                        if (this@CTTourSearchActivity.getTabMap() == null) {
                            this@CTTourSearchActivity.setTabMap(HashMap())
                        }
                        if (this@CTTourSearchActivity.pendingFlag && this@CTTourSearchActivity.getTabMap()!!
                                .containsKey(44)
                        ) {
                            this@CTTourSearchActivity.setCurrentTab(
                                this@CTTourSearchActivity.getTabMap()!!.get(44)
                            )
                        }
                        val searchType =
                            this@CTTourSearchActivity.getSearchUrlModel()?.searchtype
                        val isVideoSource =
                            "1" == this@CTTourSearchActivity.getSearchUrlModel()?.videoSource
                        var typeArr = SearchTabUtil.getTabTypesBySearchType(
                            searchType, isVideoSource
                        )
                        val moreTabs = ArrayList<Tab>()
                        val searchModelTemp = this@CTTourSearchActivity.searchModel
                        val tabs = if (searchModelTemp != null) searchModelTemp.tabs else null
                        val name = if (tabs != null && SearchTabUtil.isSearchTypeAll(this@CTTourSearchActivity.getSearchUrlModel()?.searchtype) && TourAbTestSwitches.isFeatureThreeEnabled()) tabs else null
                        if (name != null) {
                            for (tab in name) {
                                if (tab.type == 32 || tab.type == -2) {
                                    moreTabs.add(tab)
                                }
                            }
                        }
                        if (SearchTabUtil.isSearchTypeAll(
                                this@CTTourSearchActivity.getSearchUrlModel()?.searchtype
                            )
                        ) {
                            val tabCount = this@CTTourSearchActivity.getTabMap()
                            if (tabCount == null || tabCount.containsKey(126)) {
                                val count =
                                    this@CTTourSearchActivity.getTabMap()?.get(126)?.count ?: 0
                                if (count <= 0) {
                                    typeArr = SearchTabUtil.allTabTypes
                                }
                            } else {
                                typeArr = SearchTabUtil.allTabTypes
                            }
                        }
                        val typesList = typeArr.toList()
                        val fallbackTypes = SearchTabUtil.fallbackTabTypes.toList()
                        val names1 = ArrayList<String>()
                        val names2 = ArrayList<String>()
                        try {
                            for (type in typesList) {
                                val tabLabel = SearchTabUtil.getTabLabel(
                                    this@CTTourSearchActivity.getSearchUrlModel()?.searchtype,
                                    type
                                )
                                if (tabLabel != null) {
                                    if (this@CTTourSearchActivity.getTabMap() != null && this@CTTourSearchActivity.getTabMap()?.containsKey(
                                            type
                                        ) == true
                                    ) {
                                        names2.add(tabLabel)
                                    } else {
                                        names1.add(tabLabel)
                                    }
                                }
                            }
                            if (SearchTabUtil.isSearchTypeAll(this@CTTourSearchActivity.getSearchUrlModel()?.searchtype)) {
                                for (type in fallbackTypes) {
                                    val tabLabel2 = SearchTabUtil.getTabLabel(
                                        this@CTTourSearchActivity.getSearchUrlModel()?.searchtype,
                                        type
                                    )
                                    if (tabLabel2 != null) {
                                        if (this@CTTourSearchActivity.getTabMap() != null && this@CTTourSearchActivity.getTabMap()?.containsKey(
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
                            val expSize = if (SearchTabUtil.isSearchTypeAll(this@CTTourSearchActivity.getSearchUrlModel()?.searchtype)) (typesList.size + fallbackTypes.size) else typesList.size
                            if (names1.size == expSize) {
                                names1.clear()
                            }
                        } catch (ignored: Exception) {
                        }
                        if (TextUtils.isEmpty(this@CTTourSearchActivity.getActionText()?.text)) {
                            this@CTTourSearchActivity.applyCityName(
                                this@CTTourSearchActivity.searchModel?.kwd
                            )
                        }
                        try {
                            val kwd = this@CTTourSearchActivity.getSearchUrlModel()?.kwd ?: ""
                            if (kwd.toInt() != 0) {
                                if (this@CTTourSearchActivity.searchModel?.products?.size != null && this@CTTourSearchActivity.searchModel?.products?.size!! > 0) {
                                    if (this@CTTourSearchActivity.searchModel != null) {
                                        this@CTTourSearchActivity.searchModel?.total = this@CTTourSearchActivity.searchModel?.products?.size!!
                                    }
                                    if (this@CTTourSearchActivity.getContentLayout2() != null) {
                                        this@CTTourSearchActivity.getContentLayout2()?.visibility = View.GONE
                                    }
                                    if (this@CTTourSearchActivity.getOverlayView() != null) {
                                        this@CTTourSearchActivity.getOverlayView()?.visibility = View.GONE
                                    }
                                    if (this@CTTourSearchActivity.getToggleLayout() != null) {
                                        this@CTTourSearchActivity.getToggleLayout()?.visibility = View.GONE
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                        this@CTTourSearchActivity.getSelectedIds().clear()
                        this@CTTourSearchActivity.loadTabs(
                            typeArr, names1, names2, moreTabs
                        )
                        return@Runnable
                    }
                    if (this@CTTourSearchActivity.getLoadingLayout() != null) {
                        if (this@CTTourSearchActivity.getLoadingLayout() != null) {
                            this@CTTourSearchActivity.getLoadingLayout()?.removeProcess()
                        }
                        if (this@CTTourSearchActivity.getLoadingLayout() != null) {
                            this@CTTourSearchActivity.getLoadingLayout()?.hideError()
                        }
                    }
                    if (!this@CTTourSearchActivity.isAutoLoad) {
                        ToastUtil.show("网络不给力，请检查网络设置后再试")
                    }
                    this@CTTourSearchActivity.setFirstLoad(false)
                    if (this@CTTourSearchActivity.getEmptyView() != null) {
                        this@CTTourSearchActivity.getEmptyView()?.visibility = View.VISIBLE
                    }
                    if (this@CTTourSearchActivity.getEmptyView() != null) {
                        this@CTTourSearchActivity.getEmptyView()?.setSubText("", "", "", null)
                    }
                    if (this@CTTourSearchActivity.getEmptyView() != null) {
                        this@CTTourSearchActivity.getEmptyView()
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
}
