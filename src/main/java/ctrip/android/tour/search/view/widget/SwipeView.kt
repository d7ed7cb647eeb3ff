/*
 * An auto-scrolling, endlessly looping banner pager of swipe items, each with an image and either
 * a title with tags or the image alone. refreshViewPager sizes the pager, builds the item views
 * and hands them to ItemPagerAdapter, which maps any position onto the list by modulo. A Handler
 * posts autoScrollTask every three seconds while more than one swipe is shown, and the page
 * listener pauses that loop during a drag. Field values saved by refreshViewPager are read later
 * by the click handlers, which open the item's url and log an event.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.SwipeTagType
import ctrip.android.tour.search.model.SwipeType
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader
import ctrip.foundation.crouter.CTRouter

import java.lang.reflect.Field

class SwipeView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {
    private var viewPager: ViewPager? = null
    private var searchUrlModel: SearchURLModel? = null
    private var searchRequestModel: SearchRequestModel? = null
    private var searchModel: SearchModel? = null

    //记录是否正在拖动
    private var isDragging = false

    //自动滑动间隔 3,000毫秒
    private val autoScrollInterval = 3_000L
    private val handler = Handler()
    /**
     * Current target page; refreshViewPager resets it to a multiple of the item count and
     * autoScrollTask moves it on by one.
     */
    private var loopPosition = Int.MAX_VALUE / 2
    /**
     * Views the adapter reuses, possibly holding repeated copies of the swipes so that at least
     * five distinct views exist.
     */
    private val itemViews = ArrayList<View?>()
    /**
     * Copy of the last swipe list, kept only to compare swipeIds on the next refresh.
     */
    private val swipeTypes = ArrayList<SwipeType>()
    private var keywordAttribute = ""
    private var pkgPosition = -1

    /**
     * Moves one page forward and posts itself again, so the loop runs until cancelAutoScroll
     * removes it.
     */
    private val autoScrollTask: Runnable = object : Runnable {
        override fun run() {
            loopPosition = (viewPager?.currentItem ?: 0) + 1
            viewPager?.setCurrentItem(loopPosition)
            scheduleAutoScroll()
        }
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        // A drag cancels the pending step. Idle restarts the loop only after a drag, because the
        // idle that follows an automatic step would otherwise post a second task next to the one
        // autoScrollTask already posted.
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isDragging = true
                cancelAutoScroll()
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (isDragging) {
                    scheduleAutoScroll()
                    isDragging = false
                }
            }
        }
    }

    /**
     * Needs a child with id swipeViewPager in the inflated layout. The scroller can only be
     * replaced once that pager has been found.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.swipeViewPager)
        viewPager?.offscreenPageLimit = 2
        replaceScroller()
    }

    /**
     * The fields are stored before the empty check so that click logging always uses the latest
     * arguments. Views are rebuilt only when the ids differ; otherwise only the layout is updated
     * and the scroll loop restarted.
     */
    fun refreshViewPager(
        swipeList: ArrayList<SwipeType>,
        searchURLModel: SearchURLModel?,
        searchRequestModel: SearchRequestModel?,
        searchModel: SearchModel?, keywordAttribute: String, pkgPosition: Int, swipeType: Int
    ) {
        this.searchUrlModel = searchURLModel
        this.searchRequestModel = searchRequestModel
        this.searchModel = searchModel
        this.keywordAttribute = keywordAttribute
        this.pkgPosition = pkgPosition
        if (swipeList.size == 0) {
            return
        }
        // Clears any pending step so the scheduleAutoScroll call at the end does not leave two
        // tasks posted.
        cancelAutoScroll()
        var itemWidth: Int
        var layoutParams: ViewGroup.LayoutParams? = viewPager?.layoutParams
        // The size check runs first, so indexing swipeTypes is safe. find returns false at the
        // first id that differs and null when all match, so the result is true only on a mismatch
        // or a size change.
        val isNeedChange: Boolean = swipeList.size != swipeTypes.size || swipeList.mapIndexed { index, type ->
                type.swipeId == swipeTypes.get(index)?.swipeId
            }.find { flag -> !flag } == false
        if (swipeList.size == 1) {
            //swipe为一个时,显示全宽
            setPadding(
                CommonUtil.dp2px(getContext(), 12f), paddingTop, CommonUtil.dp2px(getContext(), 12f),
                paddingBottom
            )
            viewPager?.pageMargin = 0
            // For example, with a 1080px screen at density 3 the width is 1080 - 72 = 1008px. With
            // several items it is 0.86 × 1080 = 928px, so the next page peeks in at the right.
            itemWidth = (CommonUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 24f))
            layoutParams?.width = itemWidth
        } else {
            setPadding(CommonUtil.dp2px(getContext(), 12f), paddingTop, paddingRight, paddingBottom)
            viewPager?.pageMargin = CommonUtil.dp2px(getContext(), 15f)
            itemWidth =  (CommonUtil.getScreenWidth(getContext()) * 0.86f).toInt()
            layoutParams?.width = itemWidth
        }

        // Type 1 overrides both cases above with a full-width pager, no padding and no margin.
        if (swipeType == 1) {
            setPadding(0, 0, 0, 0)
            viewPager?.pageMargin = CommonUtil.dp2px(getContext(), 0f)
            itemWidth = CommonUtil.getScreenWidth(getContext())
            layoutParams?.width = itemWidth
        }
        // The remaining width is the budget for the tag row. For example, 928px - 414px (138dp at
        // density 3) = 514px.
        itemWidth -= CommonUtil.dp2px(getContext(), 138F)
        viewPager?.setLayoutParams(layoutParams)
        if (isNeedChange) {
            itemViews.clear()
            swipeTypes.clear()
            for (i in swipeList.indices) {
                swipeTypes.add(swipeList[i])
                if (swipeType == 1) {
                    itemViews.add(createImageItemView(swipeList[i], itemWidth))
                } else {
                    itemViews.add(createItemView(swipeList[i], itemWidth))
                }
            }
            // Applies only to two to four swipes, where extra copies are added. With 2 swipes,
            // (5-2)/2+1 = 2 rounds add 4 views, giving 6. With 3 swipes it is 1 round, giving 6.
            // With offscreenPageLimit 2 the pager keeps up to five pages, and each needs its own
            // View.
            if (swipeList.size > 1 && itemViews.size < 5) {
                var sizes: Int = (5 - swipeList.size) / swipeList.size + 1
                for (k in 0 until sizes) {
                    for (i2 in swipeList.indices) {
                        if (swipeType == 1) {
                            itemViews.add(createImageItemView(swipeList[i2], itemWidth))
                        } else {
                            itemViews.add(createItemView(swipeList[i2], itemWidth))
                        }
                    }
                }
            }
            viewPager?.setAdapter(ItemPagerAdapter(itemViews))
            if (itemViews.size > 1) {
                // Starts far enough in to swipe back. ViewPager steps through every page between
                // the shown one and the target, so a refresh of a laid-out pager stays quick only
                // with a target a few thousand pages in, not Int.MAX_VALUE / 2.
                loopPosition = itemViews.size * 1000
                viewPager?.setCurrentItem(loopPosition, false)
            }
        }
        // A single swipe never auto-scrolls.
        if (swipeList.size > 1) {
            scheduleAutoScroll()
        }
    }

    /**
     * 创建带标题和标签的轮播项，点击时跳转并打埋点
     */
    private fun createItemView(swipe: SwipeType, distanceMaxWidth: Int): View {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.activity_imageflip_swipe_item, null)
        val swipeImage = view.findViewById<View>(R.id.autoScrollSwipeImage) as ImageView
        val titleText = view.findViewById<View>(R.id.autoScrollSwipeTitle) as TextView
        val tags = view.findViewById<View>(R.id.autoScrollSwipeTags) as LinearLayout
        if (swipe.title != null && !swipe.title!!.isBlank()) {
            setTitleWithIcon(titleText, swipe.title ?: "", getContext())
        }
        addTagViews(getContext(), tags, swipe, distanceMaxWidth)
        CTTourImageLoader.displayImage(swipe.imageUrl, R.drawable.bg_default_banner, swipeImage)
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // A blank url only skips navigation; the event is still logged with the swipeId.
                if (null != swipe.url && !swipe.url!!.isBlank()) CTRouter.openUri(
                    getContext(), swipe.url,
                    null
                )
                SearchTraceUtil.logSubProductEventWithJson(
                    searchUrlModel,
                    searchRequestModel,
                    searchModel,
                    keywordAttribute,
                    pkgPosition,
                    swipe.swipeId.toString(),
                    false
                )
            }
        })
        return view
    }

    /**
     * Type 1 item: the image alone, with the same click navigation and logging as createItemView.
     */
    private fun createImageItemView(swipe: SwipeType, itemWidth: Int): View {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.activity_imageflip_swipe_image_item, null)
        val swipeImage = view.findViewById<View>(R.id.autoScrollSwipeImage) as ImageView
        CTTourImageLoader.displayImage(swipe.imageUrl, R.drawable.bg_default_banner, swipeImage)
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (null != swipe.url && !swipe.url!!.isBlank()) CTRouter.openUri(
                    getContext(), swipe.url,
                    null
                )
                SearchTraceUtil.logSubProductEventWithJson(
                    searchUrlModel,
                    searchRequestModel,
                    searchModel,
                    keywordAttribute,
                    pkgPosition,
                    swipe.swipeId.toString(),
                    false
                )
            }
        })
        return view
    }

    private fun addTagViews(
        context: Context,
        tagViews: LinearLayout?,
        swipe: SwipeType,
        distanceMaxWidth: Int
    ) {
        // A null or empty tag list returns before removeAllViews, so the inflated row is left
        // untouched.
        var tagList = swipe.tags
        if (tagList == null) tagList = ArrayList()
        if (tagList.size == 0) {
            return
        }
        // Each tag is measured unconstrained, and the loop stops at the first tag that does not
        // fit, rather than skipping it.
        tagViews!!.removeAllViews()
        val margin = CommonUtil.dp2px(context, 4f)
        val lp = LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            CommonUtil.dp2px(getContext(), 14f)
        )
        lp.rightMargin = margin
        var currentWidth = distanceMaxWidth
        for (tag in tagList) {
            if (tag.text?.isBlank() == true) {
                continue
            }
            val textView = TextView(context)
            textView.setText(tag.text)
            textView.setLayoutParams(lp)
            textView.setSingleLine()
            textView.setGravity(Gravity.CENTER)
            textView.setEllipsize(TextUtils.TruncateAt.END)
            textView.setTextColor(Color.parseColor("#0086F6"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            textView.setIncludeFontPadding(false)
            textView.setBackgroundResource(R.drawable.shape_tag_background)
            textView.measure(
                MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED
            )
            // For example, with a 414px budget and tag widths of 120, 150 and 200px, the first two
            // leave 294px and then 144px. The third tag breaks the loop.
            val width = textView.measuredWidth + margin
            if (currentWidth <= width) break
            tagViews.addView(textView)
            currentWidth -= width
        }
    }

    private fun setTitleWithIcon(titleText: TextView, title: String, context: Context) {
        // Three spaces are appended, and the last two are covered by the arrow image, leaving one
        // space between the text and the icon. For example, "Beach" becomes length 8 with a span
        // from 6 to 8.
        val spannableString = SpannableString("$title   ")
        val drawable = ContextCompat.getDrawable(context, R.drawable.vector_icon_arrow)
        drawable?.setBounds(
            0, 0, CommonUtil.dp2px(context, 5f),
            CommonUtil.dp2px(context, 12f)
        )
        // If the drawable cannot be loaded, the title shows plain with trailing spaces.
        if (drawable != null) {
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            spannableString.setSpan(
                imageSpan, spannableString.length - 2,
                spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        titleText.setText(spannableString)
    }

    /**
     * Swaps ViewPager's private scroller by reflection so that every scroll it starts, automatic
     * steps and settling after a drag alike, lasts 1500ms whatever duration the pager asks for.
     * setCurrentItem(…, false) jumps without it. If the reflection throws, the default scroller
     * stays.
     */
    private fun replaceScroller() {
        val mScroller: Field
        try {
            mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.setAccessible(true)
            val scroller = object : Scroller(getContext()) {
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
                    super.startScroll(startX, startY, dx, dy, 1500)
                }

                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                    super.startScroll(startX, startY, dx, dy, 1500)
                }
            }
            mScroller.set(viewPager, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //延时一段时间后切换页面
    private fun scheduleAutoScroll() {
        handler.postDelayed(autoScrollTask, autoScrollInterval)
    }

    //取消切换
    private fun cancelAutoScroll() {
        // A null token removes everything posted to this handler; in this class that is only
        // autoScrollTask.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 在视图附加到窗口时注册翻页监听
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Stops the loop. Attaching again only re-adds the listener, so scrolling resumes after the
     * next refresh or drag.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoScroll()
        viewPager?.removeOnPageChangeListener(pageChangeListener)
    }

    private class ItemPagerAdapter(
        private val items: ArrayList<View?>
    ) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The modulo lets the huge count of positions reuse the few views in items.
            var postion = position % items.size
            if (postion < 0) {
                postion = items.size + position
            }
            val view = items[postion]
            // A view may still be attached from an earlier position, so it is detached first;
            // addView would fail on a view that already has a parent.
            val viewParent = view!!.parent as? ViewGroup
            viewParent?.removeView(view)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // Several items report Int.MAX_VALUE pages so they can be swiped either way without
            // end. A single item is one fixed page.
            if (items.size != 1) return Int.MAX_VALUE
            return 1
        }

        /**
         * Every page counts as changed, so on a data change the pager instantiates its pages
         * again.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
    }
}
