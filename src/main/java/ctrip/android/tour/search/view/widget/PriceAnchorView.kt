/*
 * Renders a price-anchor cell from a PriceAnchorCell. The cell shows a title with an optional
 * poiName prefix, a price string whose numeric part is recolored and resized, a change indicator
 * driven by momRatio, and either an inserted-item row or a placeholder. refresh stores the
 * listener first, because clicks on the inserted items are handled later by an anonymous callback.
 * That callback reads mOnItemClickListener and turns an item's dash-separated type string into
 * integer ids.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.model.PriceAnchorCell
import ctrip.android.tour.search.options.SearchInsertItemOption
import ctrip.android.tour.util.CommonUtil
import java.text.DecimalFormat
import kotlin.math.absoluteValue

class PriceAnchorView(context: Context, attr: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attr, defStyleAttr) {
    private var titleView: TextView? = null;
    private var priceView: TextView? = null;
    private var arrowIcon: CTTourIconFont? = null;
    private var percentView: TextView? = null;
    private var placeholderView: View? = null;
    private var insertItemView: InsertItemView? = null;

    /**
     * This field is read at click time, so the callback always reaches the listener from the most
     * recent refresh.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()

        titleView = findViewById(1896153258)
        titleView?.paint?.isFakeBoldText = true
        priceView = findViewById(1896153259)
        arrowIcon = findViewById(1896153260)
        percentView = findViewById(1896153261)
        placeholderView = findViewById(1896153262)
        insertItemView = findViewById(1896153207);
    }

    fun refresh(priceAnchorCell: PriceAnchorCell, listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener;
        val priceAnchor = priceAnchorCell.priceAnchor;

        // A blank poiName shows the fixed title alone. Otherwise the name is joined to it with a
        // middle dot.
        titleView?.text = if (priceAnchor.poiName.isBlank()) "线路参考均价" else priceAnchor.poiName + "·线路参考均价"

        // highlight the number between the currency sign and the "/成人" suffix
        val span = SpannableString("¥${priceAnchor.avgPrice}/成人")
        // The range runs from 1 to length minus 3, which skips the currency sign and the
        // three-character suffix. With avgPrice 1234 the string has 8 characters, and the range
        // [1,5) covers exactly "1234".
        span.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 1, span.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The number's size is set in pixels from dp2px of 18, since AbsoluteSizeSpan is given no
        // dip flag.
        span.setSpan(AbsoluteSizeSpan(CommonUtil.dp2px(context, 18f)), 1, span.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceView?.setText(span)

        updateMomRatio(priceAnchor.momRatio);
        updateInsertItem(priceAnchorCell.searchInsertItemOption)
    }

    private fun updateMomRatio(momRatio: Double?) {
        if (momRatio == null) {
            arrowIcon?.visibility = GONE
            percentView?.visibility = GONE
        } else {
            percentView?.visibility = VISIBLE
            // The pattern prints one decimal place. For example, 0.034 times 100 prints as "3.4".
            val df = DecimalFormat("#.0")
            // Ratios of 0.01 or more rotate the arrow by 180 degrees and use a red color.
            if (momRatio >= 0.01) {
                arrowIcon?.visibility = VISIBLE
                arrowIcon?.rotation = 180f
                arrowIcon?.setTextColor(Color.parseColor("#F5190A"));
                percentView?.setTextColor(Color.parseColor("#F5190A"));
                percentView?.text = "${df.format(momRatio * 100)}%";
            } else if (momRatio <= -0.01) {
                arrowIcon?.rotation = 0f
                arrowIcon?.visibility = VISIBLE
                arrowIcon?.setTextColor(Color.parseColor("#00B87A"));
                percentView?.setTextColor(Color.parseColor("#00B87A"));
                percentView?.text = "${df.format(momRatio.absoluteValue * 100)}%";
            } else {
                arrowIcon?.visibility = GONE
                percentView?.setTextColor(Color.parseColor("#666666"));
                percentView?.text = "— —";
            }
        }
    }

    private fun updateInsertItem(insertItem: SearchInsertItemOption?) {
        // Without an insert option the placeholder takes the row's place, so the cell keeps its
        // layout.
        if (insertItem == null) {
            insertItemView?.visibility = GONE
            placeholderView?.visibility = VISIBLE
        } else {
            insertItemView?.visibility = VISIBLE
            placeholderView?.visibility = GONE

            // A new callback is passed on every refresh and forwards clicks to the stored
            // listener.
            insertItemView?.refreshView(insertItem, object : InsertItemView.ItemClickListener {
                override fun onItemClick(data: Any?, dataIndex: Int) {
                    // Click data that is not an Item is ignored.
                    val item = data as? Item
                    if (item != null) {
                        val typeStr = item.type
                        // Splitting on "-" turns "3-7" into id 3 and subId 7, "3" into id 3 with a
                        // null subId, and "3-" into id 3 with a null subId. A part that is not
                        // numeric makes toInt throw.
                        val typeIds = typeStr?.split("-");
                        if (!typeIds.isNullOrEmpty()) {
                            if (typeIds.size == 1) {
                                mOnItemClickListener?.onItemClick(typeIds[0].toInt(), null, typeStr)
                            } else {
                                mOnItemClickListener?.onItemClick(typeIds[0].toInt(), if (typeIds[1].isBlank()) null else typeIds[1].toInt(), typeStr)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Receives the main id, the optional sub id and the raw type string that both were parsed
     * from.
     */
    interface OnItemClickListener {
        fun onItemClick(id: Int?, subId: Int?, type: String?);
    }
}
