/*
 * List of pages handed to PagerItemAdapter; their order is the order of the page tabs.
 */
package ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4;

import android.content.Context;

/**
 * The pages of the tab strip's pager, in tab order.
 */
public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {

    public FragmentPagerItems(Context context) {
        super(context);
    }
}
