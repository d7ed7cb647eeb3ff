/*
 * Chooses the travel-count text for a search item, writes it to tvTravelCount and returns the same
 * string, with an empty string meaning nothing to show. For tabs passing any of the three
 * SearchTabUtil type checks, two AB switches are tried in order. Feature two reads the monthly
 * count from extendInfo, feature one reads the yearly count, and with neither on mainCountNumber
 * is used. Every other tab uses mainCountNumber.
 */
package ctrip.android.tour.search.adapter.helper

import android.widget.TextView
import ctrip.android.tour.search.model.ProInfo4staticItemDto
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.TourAbTestSwitches
import ctrip.foundation.util.StringUtil

object TravelCountFormatter {

    fun formatTravelCount(
        tvTravelCount: TextView?,
        searchURLModel: SearchURLModel,
        proInfo4staticItemDto: ProInfo4staticItemDto,
        mainCountNumber: Int
    ): String {
        // The three checks all read searchURLModel.tab; passing any one of them selects the
        // switch-driven branch.
        return if (SearchTabUtil.isTypeCode1048576Or2097152(searchURLModel.tab)
            || SearchTabUtil.isTypeCode512(searchURLModel.tab)
            || SearchTabUtil.isTypeCode64(searchURLModel.tab)
        ) {
            // 按开关选择月度或年度的出行人数。
            val countNumber = if (TourAbTestSwitches.isFeatureTwoEnabled()) {
                val keyValueDto = proInfo4staticItemDto.extendInfo.firstOrNull {
                    it.key == "travelCountOfMonth"
                }
                // A count is shown only if its value is non-null, StringUtil.isNumString returns 1
                // for it, and it parses to a positive Int; for example "35" becomes "35人", while
                // "0" or "abc" become "".
                if (keyValueDto?.value != null) {
                    if (StringUtil.isNumString(keyValueDto.value.toString()) == 1) {
                        if (keyValueDto.value.toString().toInt() > 0) {
                            "${keyValueDto.value}人"
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }.also {
                    // also writes the chosen text to the view and passes it on unchanged as the
                    // branch result.
                    tvTravelCount?.text = it
                }
            } else if (TourAbTestSwitches.isFeatureOneEnabled()) {
                val keyValueDto = proInfo4staticItemDto.extendInfo.firstOrNull {
                    it.key == "travelCountOfYear"
                }
                // Same rules as the monthly branch, applied to the travelCountOfYear entry.
                if (keyValueDto?.value != null) {
                    if (StringUtil.isNumString(keyValueDto.value.toString()) == 1) {
                        if (keyValueDto.value.toString().toInt() > 0) {
                            "${keyValueDto.value}人"
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }.also {
                    tvTravelCount?.text = it
                }
            } else {
                // Unlike the extendInfo branches, this adds no 人 suffix and shows any nonzero
                // number; for example 120 becomes "120" and 0 becomes "".
                if (mainCountNumber != 0) {
                    "${mainCountNumber}"
                } else {
                    ""
                }.also {
                    tvTravelCount?.text = it
                }
            }

            return countNumber
        } else {
            // 其他 tab 直接展示传入的人数。
            val countNumber = if (mainCountNumber != 0) {
                "${mainCountNumber}"
            } else {
                ""
            }
            // Same zero-to-empty rule as the fallback branch above, with the text written before
            // returning.
            tvTravelCount?.text = countNumber
            return countNumber
        }
    }
}
