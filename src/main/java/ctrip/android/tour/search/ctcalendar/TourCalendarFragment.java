/*
 * Single-date calendar view used by tour search. After the base view is built, it hides the
 * completion bar and the title, paints the content white and detaches the list's scroll listener.
 * It also lets the host hand in an extra-data bundle.
 */
package ctrip.android.tour.search.ctcalendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ctrip.base.ui.ctcalendar.CtripCalendarViewForSingle;

import java.lang.reflect.Field;

public class TourCalendarFragment extends CtripCalendarViewForSingle {
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContent.findViewById(R.id.calendar_complete_rl).setVisibility(View.GONE);
        try {
            // walk up the class hierarchy to find the private mListView and drop its scroll listener
            Class<?> c = this.getClass();
            // getDeclaredField sees only fields declared on that exact class, so the loop climbs
            // the superclasses until one declares mListView. If none does, the loop ends at Object
            // and the listener stays.
            while (c != Object.class) {
                try {
                    Field field = c.getDeclaredField("mListView");
                    field.setAccessible(true);
                    ListView listView = (ListView) field.get(this);
                    listView.setOnScrollListener(null);
                    break;
                } catch (Exception e) {
                    c = c.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        mTitleView.setVisibility(View.GONE);
        mContent.setBackgroundColor(Color.parseColor("#ffffff"));
        return mContent;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
    }

    /**
     * Stores the bundle reference itself in the inherited field, with no copy.
     */
    public void setExtraData(Bundle extraData) {
        mExtraData = extraData;
    }
}
