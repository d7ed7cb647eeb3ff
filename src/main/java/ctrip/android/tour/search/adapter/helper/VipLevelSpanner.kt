/*
 * Shows a price behind a VIP icon that is drawn over a leading placeholder character, choosing the
 * icon from a numeric user level. A per-instance SparseArray keeps one DpImageSpan per drawable
 * resource id, so later calls for the same level reuse the span made on first use. Levels 1 to 5
 * map to their own icons. A null context, a null level, a level of 0 or less, or a level above 5
 * leaves no span, and the plain price text is shown instead.
 */
package ctrip.android.tour.search.adapter.helper

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.SparseArray
import android.widget.TextView
import ctrip.android.tour.R
import ctrip.android.tour.search.view.widget.DpImageSpan

class VipLevelSpanner {

    /**
     * Keyed by drawable resource id and filled lazily, so each cached span keeps the context
     * passed on the call that first built it.
     */
    private val spanCache = SparseArray<DpImageSpan>()

    fun applyVipSpan(
        context: Context?,
        tvPriceString: TextView?,
        strPrice: String?,
        userLevel: Int?
    ) {
        // The "*" at index 0 gives the icon span one character to cover; a null strPrice is
        // templated as the text null in this string.
        val spannableString = SpannableString("*$strPrice")
        var vipSpan: DpImageSpan? = null
        // A null context skips the lookup entirely, so even an already cached span is not used in
        // that case.
        if (context != null && userLevel != null && userLevel > 0) {
            // 根据会员等级选用对应会员 icon span。
            if (userLevel == 1) {
                // SparseArray returns null on a miss, which triggers creating the span and caching
                // it under the same id.
                vipSpan = spanCache[R.drawable.tour_search_t_android_vip_1]
                if (vipSpan == null) {
                    vipSpan = DpImageSpan(context, R.drawable.tour_search_t_android_vip_1)
                    spanCache.put(R.drawable.tour_search_t_android_vip_1, vipSpan)
                }
            } else if (userLevel == 2) {
                vipSpan = spanCache[R.drawable.tour_search_t_android_vip_2]
                if (vipSpan == null) {
                    vipSpan = DpImageSpan(context, R.drawable.tour_search_t_android_vip_2)
                    spanCache.put(R.drawable.tour_search_t_android_vip_2, vipSpan)
                }
            } else if (userLevel == 3) {
                vipSpan = spanCache[R.drawable.tour_search_t_android_vip_3]
                if (vipSpan == null) {
                    vipSpan = DpImageSpan(context, R.drawable.tour_search_t_android_vip_3)
                    spanCache.put(R.drawable.tour_search_t_android_vip_3, vipSpan)
                }
            } else if (userLevel == 4) {
                vipSpan = spanCache[R.drawable.tour_search_t_android_vip_4]
                if (vipSpan == null) {
                    vipSpan = DpImageSpan(context, R.drawable.tour_search_t_android_vip_4)
                    spanCache.put(R.drawable.tour_search_t_android_vip_4, vipSpan)
                }
            } else if (userLevel == 5) {
                vipSpan = spanCache[R.drawable.tour_search_t_android_vip_5]
                if (vipSpan == null) {
                    vipSpan = DpImageSpan(context, R.drawable.tour_search_t_android_vip_5)
                    spanCache.put(R.drawable.tour_search_t_android_vip_5, vipSpan)
                }
            }
        }

        if (vipSpan != null) {
            // The span covers only index 0, the placeholder; SPAN_INCLUSIVE_EXCLUSIVE means text
            // inserted at its start would join the span.
            spannableString.setSpan(vipSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvPriceString?.text = spannableString
        } else {
            // 没有可用等级 icon 时，退化为纯文本价格。
            tvPriceString?.text = strPrice
        }
    }
}
