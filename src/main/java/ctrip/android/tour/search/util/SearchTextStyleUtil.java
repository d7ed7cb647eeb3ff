/*
 * Switches a search tab's TextView between its selected and unselected looks, changing text colour
 * and bottom-rounded background together; a null view is ignored.
 */
package ctrip.android.tour.search.util;

import android.graphics.Color;
import android.widget.TextView;

public class SearchTextStyleUtil {

    /**
     * 根据选中状态设置不同的样式
     * @param textView
     */
    public static void setTabTextStyle(TextView textView, boolean isSelect) {
        if (textView == null) {
            return;
        }
        if (isSelect) {
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.drawable.bg_bottom_radius_item);
        } else {
            textView.setTextColor(Color.parseColor("#B7B7B7"));
            textView.setBackgroundResource(R.drawable.bg_bottom_another_radius_item);
        }
    }
}
