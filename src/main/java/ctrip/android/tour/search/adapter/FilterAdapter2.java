/*
 * Renders Filter objects as option cells. A filter with its light flag equal to 1 shows a
 * highlight label. A filter with its click flag equal to 1 gets a selected border and darker text.
 * getFilters hands back the same list reference given to the constructor, so flag changes made
 * through it appear on the next getView.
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

import ctrip.android.tour.search.model.Filter;

import java.util.List;

public class FilterAdapter2 extends ArrayAdapter<Filter> {

    private List<Filter> filters;

    public FilterAdapter2(@NonNull Context context, @LayoutRes int resource, @NonNull List<Filter> filters) {
        super(context, resource, filters);
        this.filters = filters;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        FilterViewHolder viewHolder;

        // Views are recycled through their plain tag. A new view is inflated only when there is
        // nothing to reuse.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.ipt_search_item_filter2, null);
            viewHolder = new FilterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterViewHolder) convertView.getTag();
        }

        Filter filter = getItem(position);
        viewHolder.nameView.setText(filter.getName());
        // Only the exact value 1 shows the label; any other value hides it with GONE. GONE also
        // removes the space the label takes.
        if(filter.getIsShowLight() == 1){
            viewHolder.lightView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.lightView.setVisibility(View.GONE);
        }
        // Both branches set the background and the text colour. A recycled cell would otherwise
        // keep the look of the row it last showed; for example, a selected cell reused for an
        // unselected filter would keep its border.
        if(filter.getIsClick() == 1){
            convertView.setBackgroundResource(R.drawable.common_ctrip_selected_border);
            viewHolder.nameView.setTextColor(Color.parseColor("#222222"));
        }else{
            convertView.setBackgroundResource(R.drawable.ipt_bg_search_item_instant_filter_default2);
            viewHolder.nameView.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    public static class FilterViewHolder{

        private TextView nameView;
        private TextView lightView;//亮点标签

        public FilterViewHolder(View view){
            this.nameView = view.findViewById(R.id.tv_content);
            this.lightView = view.findViewById(R.id.tv_light);
        }
    }
}
