/*
 * Binds one PGroup record to a card whose child views are looked up in onFinishInflate, so
 * inflation must finish before refresh is called; until then every view is null and the safe calls
 * do nothing. refresh loads the image, falling back to a fixed drawable when the URL is blank, and
 * fills the three texts. It then rebuilds the tag row and installs a SearchClickListener that
 * carries the search context needed for routing and click logging.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.tour.search.model.PGroup
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader
import ctrip.android.tour.util.image.CTTourRoundParams

class PGroupView(context: Context, attr: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attr, defStyleAttr) {
    private var titleView: TextView? = null
    private var sloganView: TextView? = null
    private var typeView: TextView? = null
    private var imageView: ImageView? = null
    private var tagContainer: LinearLayout? = null

    /**
     * Receives the click listener, which may be a child view rather than the whole card.
     */
    private var clickView: View? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each lookup happens once per inflation, and refresh reuses these references on every
        // rebind.
        clickView = findViewById(1896153250);
        typeView = findViewById(1896153252);
        imageView = findViewById(1896153251);
        titleView = findViewById(1896153253);
        titleView?.paint?.isFakeBoldText = true
        sloganView = findViewById(1896153254);
        tagContainer = findViewById(1896153255);
    }

    fun refresh(pgroup: PGroup, activity: CtripBaseActivity?, searchURLModel: SearchURLModel?, searchRequestModel: SearchRequestModel?, searchModel: SearchModel?, keywordAttribute: String, pkgPosition: Int) {
        if (pgroup.imageUrl.isNullOrBlank()) {
            imageView?.setImageResource(1895956490)
        } else {
            // A non-blank URL is loaded with rounded corners, whose radius is dp2px of 3.
            CTTourImageLoader.displayImage4Round(pgroup.imageUrl, imageView, CTTourRoundParams(CommonUtil.dp2px(getContext(), 3f), 0f, 0))
        }
        titleView?.setText(pgroup.title)
        sloganView?.setText(pgroup.slogan)
        // A null or blank typeName falls back to a fixed default label, so this view is never left
        // empty.
        typeView?.setText(if (pgroup.typeName.isNullOrBlank()) "私家团" else pgroup.typeName)
        addTags(pgroup.tagNames)
        // The listener is replaced on each refresh, so a click uses the arguments from the latest
        // bind.
        clickView?.setOnClickListener(SearchClickListener(searchURLModel, activity, searchRequestModel, searchModel, keywordAttribute, pkgPosition))
    }

    private fun addTags(list: ArrayList<String>?) {
        // For a null or empty list the container is only hidden, and any tags from an earlier bind
        // stay inside it.
        if (list.isNullOrEmpty()) {
            tagContainer?.setVisibility(GONE)
            return
        }
        // Clears the old tags first so that rebinding the same view does not add duplicates.
        tagContainer?.removeAllViews()
        tagContainer?.setVisibility(VISIBLE)
        // The width budget is the screen width minus dp2px of 140. For example, a 1080 px screen
        // with dp2px giving 420 leaves 660.
        var rangeLeft = CommonUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(
            getContext(), 60f + 40f + 40f);
        val margin = CommonUtil.dp2px(getContext(), 2f);
        // One LayoutParams instance is shared by every tag added in this call.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd = margin
        // add tags only while they still fit into the remaining width
        for (tag in list) {
            val tv = TextView(context)
            tv.text = tag
            tv.layoutParams = params
            tv.setSingleLine()
            tv.gravity = Gravity.CENTER
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.setTextColor(Color.parseColor("#0086F6"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            tv.includeFontPadding = false
            tv.setBackgroundResource(1895956521)
            // An UNSPECIFIED measure gives the tag's natural single-line width, which is then
            // charged against the budget.
            tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val tagWidth = tv.measuredWidth + margin
            // The check is strict. With 660 left, a 200 px tag plus a 6 px margin fits and leaves
            // 454. The first tag that does not fit ends the loop, so later, shorter tags are never
            // tried.
            if (rangeLeft > tagWidth) {
                tagContainer?.addView(tv)
                rangeLeft -= tagWidth
            } else {
                break
            }
        }
    }
}
