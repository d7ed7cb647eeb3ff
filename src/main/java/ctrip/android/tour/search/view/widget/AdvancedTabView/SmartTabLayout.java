/*
 * Wraps the library tab strip, whose single child (the strip) holds one view per tab. setViewPager
 * is the binding step: it records the pager and its current page, installs a PositionTracker
 * around any listener given earlier, lets the library build the page tabs, then adds labels from a
 * PagerItemAdapter and appends one clickable view per additional tab. The tracker keeps
 * selectedPosition and selectionOffset in step with the pager, and dispatchDraw reads them to
 * place the gradient indicator.
 */
package ctrip.android.tour.search.view.widget.AdvancedTabView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter;
import ctrip.foundation.crouter.CTRouter;

/**
 * The tab strip bound to the search pager: the library's strip, plus
 * <ul>
 * <li>additional tabs after the page tabs, which open their tab URL instead of a page;</li>
 * <li>a page's label shown as a small badge after its title;</li>
 * <li>an indicator drawn as a left-to-right colour gradient ({@link #setGradientIndicator});</li>
 * <li>{@link #getChildWidth()}, the width of all tabs together.</li>
 * </ul>
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: the setter swaps null for an empty list, and setViewPager iterates it directly.
     */
    private ArrayList<Tab> additionalTabs = new ArrayList<>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean gradientIndicator;
    private int gradientStartColor;
    private int gradientEndColor;
    private int selectedPosition;
    private float selectionOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArrayList<Tab> getAdditionalTabs() {
        return additionalTabs;
    }

    /**
     * Tabs shown after the page tabs from the next {@link #setViewPager} on.
     */
    public void setAdditionalTabs(ArrayList<Tab> additionalTabs) {
        this.additionalTabs = additionalTabs != null ? additionalTabs : new ArrayList<Tab>();
    }

    /**
     * The width of the tabs together; 0 before the strip is laid out.
     */
    public int getChildWidth() {
        // Child 0 is the strip holding every tab view, so its width spans all tabs, including
        // additional ones.
        return getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * Draws the selected-tab indicator as a gradient from startColor to endColor instead of the
     * library's plain colours.
     */
    public void setGradientIndicator(int startColor, int endColor) {
        gradientIndicator = true;
        gradientStartColor = startColor;
        gradientEndColor = endColor;
        // Hides the library's own indicator so only the gradient from dispatchDraw shows.
        setSelectedIndicatorColors(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        // Registered through the wrapper, so the indicator follows the pager while the caller's
        // listener still receives every event.
        super.setOnPageChangeListener(new PositionTracker(listener));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Starts from the pager's current page, since no scroll event may arrive before the first
        // draw.
        selectedPosition = viewPager != null ? viewPager.getCurrentItem() : 0;
        selectionOffset = 0f;
        // Installs a tracker even when no listener was set, before the library binds, so the
        // gradient works without a caller listener.
        super.setOnPageChangeListener(new PositionTracker(pageChangeListener));
        super.setViewPager(viewPager);
        if (viewPager == null || getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        if (viewPager.getAdapter() instanceof PagerItemAdapter) {
            PagerItemAdapter adapter = (PagerItemAdapter) viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount() && i < strip.getChildCount(); i++) {
                showLabel(strip.getChildAt(i), adapter.getLabel(i));
            }
        }
        // Page tabs spread evenly carry a weight; additional tabs follow them.
        View firstTab = strip.getChildAt(0);
        boolean distributeEvenly = firstTab != null && firstTab.getLayoutParams() instanceof LinearLayout.LayoutParams
                && ((LinearLayout.LayoutParams) firstTab.getLayoutParams()).weight > 0f;
        for (final Tab tab : additionalTabs) {
            TextView tabView = createDefaultTabView(tab.getName());
            if (distributeEvenly && tabView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 makes an added tab share the row equally with the
                // weighted page tabs.
                params.width = 0;
                params.weight = 1f;
            }
            showLabel(tabView, tab.getLabel());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tab's URL through the router; the pager's page does not change.
                    CTRouter.openUri(getContext(), tab.getUrl(), null);
                }
            });
            // Appended after the page tabs, so tab index i still matches page i.
            strip.addView(tabView);
        }
    }

    private static void showLabel(View tabView, CharSequence label) {
        // A null or empty label, or a custom tab view that is not a TextView, leaves the title
        // untouched.
        if (TextUtils.isEmpty(label) || !(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabView;
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText()).append(' ');
        // Example: title "Tours" plus the space gives start 6, so a label "New" spans 6 to 9 and
        // is raised at 60% size.
        int start = text.length();
        text.append(label);
        text.setSpan(new SuperscriptSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(0.6f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!gradientIndicator || pager == null || getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        View selected = strip.getChildAt(selectedPosition);
        if (selected == null) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = strip.getChildAt(selectedPosition + 1);
        if (selectionOffset > 0f && next != null) {
            // Linear slide toward the next tab: left 0, right 100, next 100 to 250 and offset 0.5
            // give 50 to 175.
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        // Tab bounds are relative to the strip; adding its left edge moves them into this view's
        // coordinates.
        left += strip.getLeft();
        right += strip.getLeft();
        float thickness = 3 * getResources().getDisplayMetrics().density;
        float bottom = getHeight() - getPaddingBottom();
        // Rebuilt each draw because the gradient's ends follow the moving indicator; CLAMP holds
        // the end colours outside them.
        gradientPaint.setShader(new LinearGradient(left, 0, right, 0, gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        canvas.drawRect(left, bottom - thickness, right, bottom, gradientPaint);
    }

    /**
     * Follows the pager's position for the gradient indicator and hands every event on.
     */
    private class PositionTracker implements ViewPager.OnPageChangeListener {
        private final ViewPager.OnPageChangeListener listener;

        PositionTracker(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the page at the left plus the fraction scrolled toward the next
            // one.
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a swipe onPageSelected fires mid-scroll: moving from 2 to 3 at offset 0.6,
            // keeping 2 draws 60% between tabs 2 and 3, while setting 3 would draw it between 3
            // and 4.
            if (selectionOffset == 0f) {
                selectedPosition = position;
            }
            invalidate();
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
