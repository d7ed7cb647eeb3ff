/*
 * Adapter for a grid of filter Items that renders each one as a FilterView. On every bind it also
 * copies the item's highlight flag into the checked state of the given StaticGridView, so the
 * grid's selection follows the data.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ctrip.android.tour.business.component.StaticGridView;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.view.widget.FilterView;

import java.util.List;

public class FilterAdapter extends ArrayAdapter<Item> {
    private StaticGridView gridView;
    public FilterAdapter(Context context, int resource, List<Item> objects, StaticGridView gridView) {
        super(context, resource, objects);
        this.gridView = gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused and cast, so this adapter expects only FilterView rows.
        if (view == null) {
            view = new FilterView(parent.getContext());
        }
        FilterView itemView = (FilterView) view;
        Item item = getItem(position);
        itemView.setContent(item);
        // Only the value 1 checks the cell; any other value unchecks it, which clears stale checks
        // on recycled positions.
        if (item.getIsShowLight() == 1) {
            gridView.setItemChecked(position, true);
        } else {
            gridView.setItemChecked(position, false);
        }
        return view;
    }
}
