/*
 * Extends the library page with a label that SmartTabLayout shows as a badge, read back through
 * PagerItemAdapter.getLabel.
 */
package ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A pager page of the tab strip: the library's page (which stores the page position in the
 * arguments under "FragmentPagerItem:Position") with a label, a badge shown beside the title.
 */
public class FragmentPagerItem extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem {
    private final CharSequence label;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args, CharSequence label) {
        // Takes the library's default tab width.
        super(title, DEFAULT_WIDTH, className, args);
        this.label = label;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, clazz, args, null);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args,
                                       CharSequence label) {
        // A null args becomes an empty Bundle, so the library always has arguments to store the
        // position in; a null label means no badge.
        return new FragmentPagerItem(title, clazz.getName(), args != null ? args : new Bundle(), label);
    }

    public CharSequence getLabel() {
        return label;
    }
}
