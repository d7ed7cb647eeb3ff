/*
 * Shows one cruise product card with image, bold name, remark, score, comment count, starting
 * price and a row of labels. The child views are looked up in onFinishInflate, so the card must be
 * inflated from layout before refreshCruiseView is called. refreshCruiseView stores the cruise,
 * then the price and label helpers read that stored value.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.tour.search.model.Cruise
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader

import java.text.DecimalFormat

/**
 * 邮轮产品卡片view
 */
class ExtraProductCruiseView : RelativeLayout {

    private var imageView: ImageView? = null
    private var nameView: TextView? = null
    private var labelsLayout: LinearLayout? = null
    private var remarkView: TextView? = null
    private var gradeView: TextView? = null
    private var commentCountView: TextView? = null
    private var priceView: TextView? = null
    private var cruise: Cruise? = null
    /**
     * Set only in the two-argument constructor, which the one-argument constructor also reaches.
     * It is used for unit conversions and for creating label views.
     */
    private var context: Context? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView = findViewById(R.id.extra_list_img)
        nameView = findViewById(R.id.extra_list_name)
        labelsLayout = findViewById(R.id.extra_list_tag_layout)
        remarkView = findViewById(R.id.extra_list_remark)
        gradeView = findViewById(R.id.extra_list_score)
        commentCountView = findViewById(R.id.extra_list_comment)
        priceView = findViewById(R.id.extra_list_price)
    }

    fun refreshCruiseView(cruise: Cruise?) {
        this.cruise = cruise
        // Falls back to the default background when there is no cruise or the image URL is blank;
        // otherwise the loader shows that same drawable as its placeholder.
        if (cruise == null || cruise.imageURL.isNullOrBlank()) imageView?.setImageResource(R.drawable.search_default_bg) else
            CTTourImageLoader.displayImage(cruise.imageURL, R.drawable.search_default_bg, imageView)
        nameView?.paint?.apply { isFakeBoldText = true }?.let { nameView?.text = cruise?.name }
        remarkView?.text = cruise?.remark
        val score = cruise?.commentGrade ?: 0.0
        // Hidden for a missing or non-positive score. Otherwise it uses pattern "#.0", so 4.5
        // becomes "4.5分" and 0.8 becomes ".8分".
        gradeView?.visibility = if (score > 0) {
            val format = DecimalFormat("#.0")
            gradeView?.text = StringBuilder().append(format.format(score)).append("分").toString()
            VISIBLE
        } else GONE
        val commentCount = cruise?.commentCount ?: 0
        commentCountView?.visibility = if (commentCount > 0) {
            commentCountView?.text = StringBuilder().append("$commentCount").append("条评论").toString()
            VISIBLE
        } else GONE
        updatePriceText()
        updateLabels()
    }

    /**
     * 更新起价位置文字
     */
    private fun updatePriceText() {
        // The price is truncated to an int, so 1299.9 shows as 1299 and anything below 1 hides the
        // view.
        val price = (cruise?.price ?: 0.0).toInt()
        priceView?.visibility = if (price > 0) {
            // For "¥1299起", the first character (the currency sign) and the last character (起) are
            // shrunk to 12sp. The last character is also grey, leaving the number in the view's
            // own style.
            val priceStr = SpannableString("\u00A5${price}起")
            priceStr.setSpan(
                AbsoluteSizeSpan(CommonUtil.sp2px(context, 12f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceStr.setSpan(
                AbsoluteSizeSpan(CommonUtil.sp2px(context, 12f)),
                priceStr.length - 1,
                priceStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#666666")),
                priceStr.length - 1,
                priceStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceView?.text = priceStr
            VISIBLE
        } else GONE
    }

    /**
     * 设置标签文字数据
     */
    private fun updateLabels() {
        //标签可用的剩余宽度
        var spareWidth = CommonUtil.getScreenWidth(context) - CommonUtil.dp2px(context, (145f - 2f)).toInt()
        // Labels are added in order while their measured width fits strictly within the space
        // left. For example, with 200 px left and labels of 120 and 90 px, the first is added (80
        // left), the second does not fit, and every later label is skipped. Blank labels are
        // skipped, so a list of only blank labels leaves the row visible but empty.
        val cruiseLabels = cruise?.labels ?: ArrayList()
        labelsLayout?.visibility = if (cruiseLabels.isNotEmpty()) {
            labelsLayout?.removeAllViews()
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dp2px(getContext(), 14.0f)
            ).apply { setMargins(0, 0, 12, 0) }
            for (tag in cruiseLabels) {
                if (tag.isBlank()) continue
                val tagView = TextView(context).apply {
                    setText(tag)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    setBackgroundResource(R.drawable.bg_search_tag_blue)
                    setTextColor(Color.parseColor("#0086F6"))
                    // measure(0, 0) uses unspecified specs, which gives the label's natural width
                    // before it is added.
                    measure(0, 0)
                    gravity = Gravity.CENTER
                }
                val requestWidth = tagView.measuredWidth
                if (spareWidth > requestWidth) {
                    labelsLayout?.addView(tagView, params)
                    spareWidth -= requestWidth
                } else break
            }
            VISIBLE
        } else GONE
    }
}
