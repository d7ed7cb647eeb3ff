package ctrip.android.tour.search.view

import android.animation.Animator
import android.graphics.Color
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.eventbus.CtripEventBus
import ctrip.android.location.CTLocationManager
import ctrip.android.tour.business.TourBaseActivity
import ctrip.android.tour.business.advancedSearch.AdvancedSearchViewDestinationListener
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SoftKeyboardObserver
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.android.tour.search.view.widget.AdvancedSearchPanelView
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter
import ctrip.android.tour.search.view.widget.SearchGridHeadView
import ctrip.android.tour.search.view.widget.SearchHeadVideoView
import ctrip.android.tour.search.view.widget.SearchViewPager
import ctrip.android.tour.util.CommonUtil
import ctrip.base.ui.loadinglayout.CtripLoadingLayout

class CTTourSearchActivity : TourBaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener,
        AdvancedSearchViewDestinationListener,
        SoftKeyboardObserver.OnKeyboardChangeListener, SearchFragment.SearchListener,
        AdvancedSearchPanelView.AdvancedSearchPanelListener {
    private var backImage: ImageView? = null
    private var bottomBar: LinearLayout? = null
    private var bottomBar2: LinearLayout? = null
    private var cityText: TextView? = null
    private var countView: TextView? = null
    private var departureDateText: TextView? = null
    private var drawerLayout: DrawerLayout? = null
    var inputMethodManager: InputMethodManager? = null
    private var isRestored = true
    private var loadingLayout: CtripLoadingLayout? = null
    private var viewPagerContainer: LinearLayout? = null
    private var viewPager: SearchViewPager? = null
    private var tabLayout: SmartTabLayout? = null
    private var secondTabLayout: SmartTabLayout? = null
    private var contentLayout: RelativeLayout? = null
    private var overlayView: View? = null
    private var advancedPanel: AdvancedSearchPanelView? = null
    private var bottomLayout: RelativeLayout? = null
    private var bottomFrame2: FrameLayout? = null
    private var cityName = ""
    private var hasOtherFilter = false
    private var requestModel: SearchRequestModel? = null
    private var searchUrlModel: SearchURLModel? = null
    private var filterFragment: FilterFragment? = null
    private var locatingRequest: Any? = null
    private var searchHelper2: SoftKeyboardObserver? = null

    private var headAnimating = false
    var gestureDetector: GestureDetector? = null

    private var searchTabs: ArrayList<Int> = ArrayList()

    private var fragmentAdapter: PagerItemAdapter? = null
    private var currentTab = 0
    private var lastTab = 0

    private var gridHeadView: SearchGridHeadView? = null
    private var headVideoView: SearchHeadVideoView? = null
    private var active = false

    private var bottomTabContainer: ViewGroup? = null
    fun hideHeadViews() {
        headVideoView?.visibility = View.GONE
        gridHeadView?.visibility = View.GONE
    }

    private fun offsetLayouts(offset: Int, gridLayout: RelativeLayout) {
        // Both layouts move up by the offset. For example, an offset of 120 gives translationY
        // -120.
        bottomLayout?.translationY = (-offset).toFloat()
        gridLayout.translationY = (-offset).toFloat()
    }

    private var headerOffset = 0
    fun restoreLayout(gridLayout: RelativeLayout?) {
        if (gridLayout == null) return
        // The layouts animate back only when a header offset is recorded. isRestored is set either
        // way, but a null grid layout returns before anything changes.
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

    interface BackPressListener {
        fun pressBack()
    }

    /**
     * 按高级筛选条件重新创建搜索结果页
     *
     * @param filter
     */
    override fun onAdvancedSearchConfirm(filter: String) {
        advancedPanel?.visibility = View.GONE
        // The old pager is removed and a new one is built with a freshly generated id, so the
        // results pages are rebuilt from scratch for the new filter.
        viewPagerContainer?.removeAllViews()
        viewPager = SearchViewPager(this)
        viewPager?.setId(CommonUtil.generateViewId())
        viewPagerContainer?.addView(viewPager, LinearLayout.LayoutParams(-1, -1))
        // The filter is set on the result of copy(), and the request model is then rebuilt from
        // that model.
        searchUrlModel = searchUrlModel?.copy()
        searchUrlModel?.filter = filter
        requestModel = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel)
        contentLayout?.visibility = View.VISIBLE
        overlayView?.visibility = View.VISIBLE
        updateTravelDaysText()
        updateDepartureDateText()
        // Only the "all" search type with feature three off shows the bottom bar and uses the
        // advanced margins. Every other case hides the bar and clears the margins.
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
            // A null or non-numeric tab makes valueOf throw, which is swallowed. currentTab then
            // keeps its previous value and the pager is not switched.
            currentTab = Integer.valueOf(searchUrlModel?.tab ?: "")
            viewPager?.setCurrentTab(currentTab)
        } catch (e: Exception) {
        }
        lastTab = currentTab
        // The index is -1 when the tab is not in searchTabs. In that case cityName and
        // hasOtherFilter keep their old values.
        val index = searchTabs.indexOf(currentTab)
        if (index != -1) {
            val currentFragment: Fragment? = fragmentAdapter?.getPage(index)
            val searchFragment = currentFragment as? SearchFragment
            // A missing fragment contributes an empty prefix, so cityName is then just the filter
            // string.
            cityName = (searchFragment?.getFilterParam() ?: "") + filter
            hasOtherFilter = searchFragment?.hasAdvancedSearchBOtherFilter() ?: false
        }
        loadSearchData2()
    }

    override fun onSelectionUpdated() {
        updateDepartureDateText()
    }

    override fun setPageCode(pagecode: String) {
        PageCode = pagecode
    }

    /**
     * 上推时，隐藏头部背景
     */
    fun hideHeadAnimated(offset: Int, bottomFrame: FrameLayout?) {
        // Hide and show alternate through headAnimating. Hide runs only once, until
        // showHeadAnimated clears the flag.
        if (!active) return
        // Only the first frame passed while the field is null is kept. A null argument leaves it
        // open for a later call.
        if (bottomFrame2 == null) {
            bottomFrame2 = bottomFrame
        }
        if (active && !headAnimating) {
            headAnimating = true
            // runOnUiThread makes sure the animation always starts on the UI thread.
            runOnUiThread {
                val animator: ViewPropertyAnimator? = bottomFrame?.animate()
                animator?.setListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        val currentFragment: Fragment? = fragmentAdapter?.getPage(viewPager?.currentItem ?: 0)
                        val crnFragment = currentFragment as? SearchCRNFragment

                        // The grid head view is hidden only once the slide has finished, not when
                        // it starts.
                        gridHeadView?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })
                // Slides the frame 70px down over 100ms, speeding up as it goes.
                animator?.translationY(70f)?.setInterpolator(AccelerateInterpolator(2f))?.setDuration(100)?.start()
            }
        }
    }

    /**
     * 下拉时，显示头部背景
     */
    fun showHeadAnimated(offset: Int, bottomFrame: FrameLayout?) {
        if (!active) return
        if (bottomFrame2 == null) {
            bottomFrame2 = bottomFrame
        }
        // This does nothing unless a hide has set headAnimating since the last show.
        if (headAnimating) {
            headAnimating = false
            runOnUiThread {
                val currentFragment: Fragment? = fragmentAdapter?.getPage(viewPager?.currentItem ?: 0)
                val crnFragment = currentFragment as? SearchCRNFragment

                gridHeadView?.visibility = View.VISIBLE
                // scrollOffset is given in dp and converted to px before the page reloads.
                crnFragment?.loadCRNPage(true, CommonUtil.dp2px(parentActivity, scrollOffset))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CtripEventBus.unregister(this)
        // Location is cancelled only when a request was stored.
        if (this.locatingRequest != null) {
            CTLocationManager.getInstance(this).cancelLocating(locatingRequest)
        }
        searchHelper2?.release()
        headVideoView?.release()

        pauseVideo()
    }

    override fun getCode(): String? {
        // The page code is reported only while active, and null otherwise.
        return if (active) {
            "10650053034"
        } else null
    }

    private fun setCityName(cityName: String?) {
        if (cityText == null) {
            return
        }
        // A null name falls back to a fixed default. Names longer than 4 characters are cut to 3
        // characters plus "...", so a 5-character name shows as 3 characters, "...", and the
        // suffix.
        var text = cityName ?: "上海"
        if (text.length > 4) {
            text = text.substring(0, 3) + "..."
        }
        cityText?.text = text + "站"
    }

    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the filter keyboard is up, a touch outside the price input's window bounds hides
        // the keyboard. Any exception is only logged, and the touch is still dispatched.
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
        // The gesture detector sees every event before normal dispatch, and its result is ignored.
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 刷新搜索面板数据
     */
    private fun refreshSearchPanel() {
        // The panel and both labels are refreshed only for the "all" search type.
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
        val travelDaysText = advancedPanel?.getSelectedTravelDaysText()
        if (travelDaysText.isNullOrBlank()) {
            val unLimite = "行程天数 不限  "
            var ss = SpannableString(unLimite)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
            // The grey span covers characters 0 to 4, which is the 4-character label before the
            // space. The value after the label keeps the default color.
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
        var searchLPs = contentLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        var backLPs = backImage?.layoutParams as? ViewGroup.MarginLayoutParams
        // Default end margin of 36dp, used when no translation is given and the layout is in
        // advanced mode.
        val viewMarginEnd = 36f
        // A non-zero translation sets the search margin to that many dp and the back image margin
        // to 2dp less. For example, 40 gives 40dp and 38dp. Without advanced mode both margins are
        // 0.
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
}
