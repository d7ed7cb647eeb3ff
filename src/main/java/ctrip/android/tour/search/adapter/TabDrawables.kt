/*
 * Builds the rounded background for a tab chip, choosing its fill from the selected state and dark
 * mode. createBackground only forwards to the private buildBackground, which hands the radius,
 * color and four dp sizes to SearchUtils.createRoundedDrawable.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import ctrip.android.tour.search.util.SearchUtils
import ctrip.android.tour.util.CommonUtil

object TabDrawables {

    fun createBackground(isSelected: Boolean, context: Context, darkMode: Boolean): ShapeDrawable {
        return buildBackground(isSelected, context, darkMode)
    }

    private fun buildBackground(
        isSelected: Boolean,
        context: Context,
        darkMode: Boolean
    ): ShapeDrawable {
        // The 15dp radius is converted to pixels for the current context before use.
        val cornerRadius = CommonUtil.dp2px(context, 15f).toFloat()
        // 按选中态和主题选择背景色。
        val backgroundColor = if (darkMode) {
            Color.parseColor(if (isSelected) "#0086F6" else "#222222")
        } else {
            Color.parseColor(if (isSelected) "#0086F6" else "#F8F8F8")
        }

        // The last four arguments alternate 15dp and 5dp, each converted to pixels; their meaning
        // is set by SearchUtils.createRoundedDrawable.
        return SearchUtils.createRoundedDrawable(
            cornerRadius,
            backgroundColor,
            CommonUtil.dp2px(context, 15f),
            CommonUtil.dp2px(context, 5f),
            CommonUtil.dp2px(context, 15f),
            CommonUtil.dp2px(context, 5f)
        )
    }
}
