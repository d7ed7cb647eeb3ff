/*
 * Fills the price row of a search item from the dynamic DTO and returns the price text it used.
 * The price comes from the first extendInfo entry keyed DISPLAY_PRICE, and the row is shown only
 * when that entry exists and is not "0". The user's vipLevel from SearchModel then decides whether
 * the VIP label is set or the whole row is hidden with an empty result.
 */
package ctrip.android.tour.search.adapter.helper

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.tour.search.enu.VipUserEnum
import ctrip.android.tour.search.model.ProInfo4dynamicItemDto
import ctrip.android.tour.search.model.SearchModel

object PriceInfoBinder {

    fun bindPriceInfo(
        tvPriceString: TextView?,
        tvVipLevelName: TextView?,
        llPrice: LinearLayout?,
        proInfo4dynamicItemDto: ProInfo4dynamicItemDto?,
        searchModel: SearchModel?
    ): String {
        // 默认隐藏价格行。
        llPrice?.visibility = View.GONE

        var strPrice = ""
        val extendInfoList = proInfo4dynamicItemDto?.extendInfo
        val price = extendInfoList
            ?.firstOrNull {
                // Only the first DISPLAY_PRICE entry counts; a null DTO or null list gives null
                // and skips the block.
                it.key == "DISPLAY_PRICE"
            }

        if (price != null) {
            strPrice = "${price.value}"
            tvPriceString?.text = "${price.value}"

            // The check compares string forms, so "0" hides the row while "0.0" or "00" still show
            // it.
            llPrice?.visibility = if ("0" == price.value.toString()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        val vipLevel = searchModel?.vipLevel

        // 展示与当前会员等级对应的会员价标签。
        val strVipLevelName = when (vipLevel) {
            VipUserEnum.Platinum -> ""
            VipUserEnum.Diamond -> ""
            VipUserEnum.GoldDiamond -> ""
            VipUserEnum.BlackDiamond -> ""
            else -> null
        }

        if (strVipLevelName != null) {
            tvVipLevelName?.text = "$strVipLevelName"
        } else {
            // 非法等级直接收起整块价格信息。
            llPrice?.visibility = View.GONE
            // This empty result is returned even when a price was found and already written to
            // tvPriceString.
            return ""
        }

        return strPrice
    }
}
