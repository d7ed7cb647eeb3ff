/*
 * refreshTagGroup rebuilds the row from scratch on each call. It drops the old children, then adds
 * one column per tag with a divider before every column but the first, so the row holds at most
 * five children. Each column gets an equal share of the width through width 0 and weight 1, while
 * dividers keep a fixed size. No state is kept between calls besides the child views.
 */
package ctrip.android.tour.business.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A product's core selling points: up to three competitiveness tags side by side, each its name
 * over its title, with a thin divider between them. The views are built in code.
 */
public class CompetitivenessTagGroupB extends LinearLayout {
    /**
     * Tags past this count are dropped, not wrapped onto another row.
     */
    private static final int MAX_TAGS = 3;

    public CompetitivenessTagGroupB(Context context) {
        this(context, null);
    }

    public CompetitivenessTagGroupB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetitivenessTagGroupB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows the first three tags; any beyond them are left out. A null or empty list keeps what
     * is shown.
     */
    public void refreshTagGroup(List<TagDto> competitivenessTags) {
        // This returns before removeAllViews, so the old tags stay on screen.
        if (competitivenessTags == null || competitivenessTags.isEmpty()) {
            return;
        }
        removeAllViews();
        // For example, five tags give a count of 3, and two tags give 2 columns with one divider.
        int count = Math.min(MAX_TAGS, competitivenessTags.size());
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                // Half a dp wide; dp() never returns less than 1 px, so the divider still shows on
                // low-density screens.
                LayoutParams dividerParams = new LayoutParams(dp(0.5f), dp(20));
                addView(divider, dividerParams);
            }
            TagDto tag = competitivenessTags.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            // The name and title go to setText as given; a null shows no text.
            item.addView(newText(tag.name, 13, "#333333", true));
            item.addView(newText(tag.title, 10, "#999999", false));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private TextView newText(String text, int sizeSp, String color, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        // Long text stays on one line and is cut off at the column's edge instead of wrapping.
        view.setSingleLine(true);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel with a floor of 1. For example, 0.5 dp at density 0.75 gives
        // 0.875, which truncates to 0 and is raised to 1.
        return Math.max(1, (int) (value * getResources().getDisplayMetrics().density + 0.5f));
    }
}
