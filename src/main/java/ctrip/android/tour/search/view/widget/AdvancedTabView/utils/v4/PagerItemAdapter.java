/*
 * Adapter that SmartTabLayout reads labels from; page creation stays with the library adapter,
 * which getItem falls back on.
 */
package ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

/**
 * The pager adapter of the tab strip's pages. getItem, getPage and getFragment all give the live
 * fragment of a page once the pager has made it; getItem makes a new one only for a page that has
 * none yet (which is when the pager asks for it).
 */
public class PagerItemAdapter extends FragmentPagerItemAdapter {

    public PagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = getPage(position);
        // Reusing a live page instead of always creating one keeps a second fragment from being
        // built for a page that already has one.
        return page != null ? page : super.getItem(position);
    }

    public Fragment getFragment(int position) {
        return getPage(position);
    }

    /**
     * The label of the page, or null when it has none.
     */
    public CharSequence getLabel(int position) {
        Object item = getPagerItem(position);
        // Pages built from the library's own item class carry no label and give null.
        return item instanceof FragmentPagerItem ? ((FragmentPagerItem) item).getLabel() : null;
    }
}
