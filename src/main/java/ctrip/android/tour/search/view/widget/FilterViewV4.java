/*
 * Compact checkable filter row: a text label plus an icon-font glyph that shows the checked state.
 * The owning list calls setChecked, and the view keeps no checked state of its own.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.tour.business.component.CTTourIconFont;
import ctrip.android.tour.search.model.Item;

public class FilterViewV4 extends FrameLayout implements Checkable {
    private TextView textView;
    private CTTourIconFont iconView;

    public FilterViewV4(Context context) {
        super(context);
        inflate(context, R.layout.layout_search_filter_v4, this);
        textView = findViewById(R.id.tv_search_filter_link);
        iconView = findViewById(R.id.filter_check_icon);
        // Both children are made non-clickable so taps go to the row and its parent.
        textView.setClickable(false);
        iconView.setClickable(false);
    }

    public void setContent(Item item) {
        if (null != item) {
            if (null != item.getName())
                textView.setText(item.getName());
            try {
                // From 0.1 upwards, the percentage is appended as a grey second line through HTML;
                // for example, 0.3 gives the name, a line break, then "30%选择". Below 0.1 only the
                // name shows.
                if (item.getPercent() >= 0.1) {
                    int value = (int) (100 * item.getPercent());
                    String percent = value + "%选择";
                    textView.setText(Html.fromHtml(item.getName()+"<br/><font color='#999999'>"+percent+"</font>"));
                }
            } catch (Exception ex) {

            }

        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            // One glyph in blue marks checked; a different glyph in grey marks unchecked.
            iconView.setText("\ue179");
            iconView.setTextColor(Color.parseColor("#0086F6"));
        } else {
            iconView.setText("\ue178");
            iconView.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
        // Toggle状态的设置由外层控制，View并不知道自身的应处状态，所以无法直接调用setChecked来切换状态，按Android定义，这里应该是个toggle动画
    }
}
