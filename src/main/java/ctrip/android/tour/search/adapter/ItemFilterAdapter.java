/*
 * Renders filter Items as cells that mark selection by swapping views. Click flag 1 hides the
 * default background view and shows a FilterBrokenLine. Light flag 1 colours the name with a
 * resource colour instead of the fixed dark grey. getItems returns the constructor's list
 * reference, which is the list the adapter draws from.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.view.widget.FilterBrokenLine;

import java.util.List;

public class ItemFilterAdapter extends ArrayAdapter<Item> {

    private List<Item> items;

    public ItemFilterAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<Item> items) {
        super(context, resource, items);
        this.items = items;
    }

    public List<Item> getItems(){
        return this.items;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ItemViewHolder viewHolder;

        // Holders are cached in the view's plain tag, so reused views skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.ipt_search_item_filter_item, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        Item item = getItem(position);
        viewHolder.nameView.setText(item.getName());

        // Each branch sets both visibilities. A recycled cell then never shows the default and the
        // selected background at once. Any click value other than 1 counts as unselected.
        if(item.getIsClick() == 1){
            viewHolder.normalView.setVisibility(View.GONE);
            viewHolder.brokenLineView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.brokenLineView.setVisibility(View.GONE);
            viewHolder.normalView.setVisibility(View.VISIBLE);
        }

        // Only value 1 takes the resource colour. Text colour is set on every bind, so a reused
        // cell loses a previous highlight.
        if(item.getIsShowLight() == 1){
            viewHolder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_ui_corlor_FF5D66));
        }else{
            viewHolder.nameView.setTextColor(Color.parseColor("#222222"));
        }

        return convertView;
    }

    public static class ItemViewHolder{
        private TextView nameView;
        private View normalView;
        private FilterBrokenLine brokenLineView;

        public ItemViewHolder(View view){
            this.nameView = view.findViewById(R.id.tv_content);
            this.normalView = view.findViewById(R.id.rl_item_default);
            this.brokenLineView = view.findViewById(R.id.fbl_bg_selected);
        }
    }

}
