/*
 * Extends ViewPager so that, on some tabs, horizontal drags below the header area switch pages,
 * while touches in the top strip of a page are left to its children. onInterceptTouchEvent records
 * the raw down position. On each move, it takes over the gesture when the tab is one of the listed
 * values, more than one tab is shown, and the finger is below headerHeight plus slideThreshold.
 * setCurrentTab and setSingleTab supply the tab state from the host.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.tour.R;
import ctrip.android.tour.util.CommonUtil;

/**
 * ViewPager that intercepts horizontal swipes below the header for some tabs.
 */
public class SearchViewPager extends ViewPager {

    private int downX;
    private int downY;
    private int headerHeight;
    private int currentTab;
    private boolean singleTab;
    /**
     * Extra distance, in pixels, below headerHeight that a move must pass before the pager may
     * intercept.
     */
    private int slideThreshold;


    public SearchViewPager(Context context) {
        this(context, null);
    }

    public SearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Raw-Y boundary of the header area, in pixels, set for both constructors together with
        // slideThreshold.
        this.headerHeight = context.getResources().getDimensionPixelSize(R.dimen.search_head_height)
                + context.getResources().getDimensionPixelSize(R.dimen.search_result_location_advice_height) +
                context.getResources().getDimensionPixelSize(R.dimen.search_dimens_44) * 2
                + CtripStatusBarUtil.getStatusBarHeight(context);
        this.slideThreshold = context.getResources().getDimensionPixelSize(R.dimen.dimens_50);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager calls canScroll with checkV false before intercepting a drag. Returning true
        // for a touch within 45dp of the pager's top leaves that drag to the child instead of
        // paging.
        return !checkV && y < CommonUtil.dp2px(getContext(), 45.0F) || super.canScroll(v, checkV, dx, x, y);
    }

    public void setCurrentTab(int tabType) {
        currentTab = tabType;
    }

    public void setSingleTab(boolean singleTab) {
        this.singleTab = singleTab;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldInterceptX = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = (int) ev.getRawX();
            int moveY = (int) ev.getRawY();
            // Raw coordinates are used to match headerHeight, which is measured from the top of
            // the screen and includes the status bar.
            boolean isInSlideZone = moveY > headerHeight + slideThreshold;
            if ((currentTab == 66
                    || currentTab == 134
                    || currentTab == 138
                    || currentTab == 130
                    || currentTab == 1024
                    || currentTab == 524288
                    || currentTab == 99) && !singleTab && isInSlideZone) {
                // Intercepts when the drag since ACTION_DOWN is more horizontal than vertical;
                // e.g. down at (100, 800) and a move to (160, 820) give 60 > 20, so the pager
                // takes the gesture.
                shouldInterceptX = Math.abs(downX - moveX) > Math.abs(downY - moveY);
            }
        }
        return shouldInterceptX || super.onInterceptTouchEvent(ev);
    }
}
