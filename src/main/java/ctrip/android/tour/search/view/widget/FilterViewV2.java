/*
 * Filter option tile that shows one Item either as a blank placeholder or as a text chip.
 * setContent picks the mode from the item's type, writes the name plus an optional
 * share-of-selections line, then hands off to setChecked to color the chip by the item's highlight
 * flag.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.util.log.CTTourLogUtil;

public class FilterViewV2 extends FrameLayout {
    private Context context;
    private TextView textView;
    private View placeholderView;

    public FilterViewV2(Context context) {
        super(context);
        this.context = context;
        // Inflates view_filter straight into this frame, so both lookups below need that layout to
        // hold the content and place_holder ids.
        inflate(context, R.layout.view_filter, this);
        textView = (TextView) findViewById(R.id.content);
        placeholderView = findViewById(R.id.place_holder);
        // The inner text does not take clicks, leaving them to this frame or its parents.
        textView.setClickable(false);
    }

    public void setContent(Item group) {
        // Type "-100" marks a placeholder item; TextUtils.equals also copes with a null type,
        // which falls to the text branch.
        if (TextUtils.equals(group.getType(), "-100")) {
            // 用placeHolder
            placeholderView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
        } else {
            placeholderView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(group.getName())) {

                textView.setText(group.getName());
                try {
                    // A share below 0.1 shows the name alone; e.g. 0.256 becomes (int) 25.6 = 25,
                    // giving the second line "25%选择".
                    if (group.getPercent() >= 0.1) {
                        int percent = (int) (group.getPercent() * 100);
                        String lightStr = percent + "%选择";
                        String newContent = group.getName() + "\n" + lightStr;
                        textView.setText(newContent);
                    }

                } catch (Exception e) {
                    CTTourLogUtil.e(e.getMessage());
                }

            }
            // Runs even when the name is empty, so every non-placeholder item gets its colors
            // reset.
            setChecked(group);
        }


    }

    private void setChecked(Item group) {
        // Only a flag of exactly 1 highlights; any other value gets the gray border style.
        if (group.getIsShowLight() == 1) {
            textView.setTextColor(Color.parseColor("#448AFF"));
            textView.setBackground(getResources().getDrawable(R.drawable.bg_filter_gradiend_bor_v2));
        } else {
            textView.setTextColor(Color.parseColor("#585858"));
            textView.setBackground(getResources().getDrawable(R.drawable.bg_filter_bor_v2));
        }
    }
}
