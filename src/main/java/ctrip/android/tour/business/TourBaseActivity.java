/*
 * Pages call setPageCode to store a code in PageCode, and getCode hands back that same field, so
 * the two always agree. The base keeps no other state besides parentActivity.
 */
package ctrip.android.tour.business;

import android.app.Activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

/**
 * Base of the tour pages: keeps the page code the page reports under and the activity that
 * hosts the page's work. Pages override the hooks they need.
 */
public class TourBaseActivity extends CtripBaseActivity {
    /**
     * The page code set by {@link #setPageCode(String)}; null until a page sets one.
     */
    protected String PageCode;
    /**
     * The activity callbacks and dialogs run against; the page itself.
     */
    protected Activity parentActivity = this;

    /**
     * Stores the value as given, null included; there is no check or copy.
     */
    public void setPageCode(String pageCode) {
        PageCode = pageCode;
    }

    /**
     * The page code to report for this page.
     */
    public String getCode() {
        return PageCode;
    }

    /**
     * The URL that opens this page; empty for a page that has none.
     */
    public String getActivityPageUrl() {
        return "";
    }

    /**
     * Called when the page shows another tab; the base does nothing.
     */
    public void onPageChanged(int tab) {
    }
}
