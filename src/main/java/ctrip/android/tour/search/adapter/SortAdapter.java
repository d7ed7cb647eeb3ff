/*
 * Renders each sort Item as a SortView, passing the icon font type fixed at construction, and
 * exposes the list the adapter was built with.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.view.widget.SortView;

import java.util.List;

public class SortAdapter extends ArrayAdapter<Item>  {

    private SortView.IconFontType iconFontType;
    private List<Item> items;

    public SortAdapter(Context context, int resource, List<Item> objects, SortView.IconFontType iconFontType) {
        super(context, resource, objects);
        this.iconFontType = iconFontType;
        // Keeps the same list reference handed to the ArrayAdapter constructor, so getItems and
        // the adapter read one list.
        this.items = objects;
    }

    public List<Item> getItems() {
        return this.items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled convertView by casting it, so only SortView rows may come back here.
        View view = convertView;
        if (view == null) {
            view = new SortView(parent.getContext());
        }
        SortView itemView = (SortView) view;
        Item item = getItem(position);
        itemView.setContent(item, iconFontType);

        return view;
    }



}
