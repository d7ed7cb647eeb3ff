/*
 * Binds MaylikeItem entries into fixed-size RecyclerView cells that show a POI name and an
 * optional reason line, and reports taps to the base adapter's click listener with type 0. Sizes
 * and padding are read once from a SearchInsertItemOption in the constructor.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.model.MaylikeItem;
import ctrip.android.tour.search.options.SearchInsertItemOption;

import org.jetbrains.annotations.NotNull;

public class MaylikeAdapter extends TourBaseAdapter<Object, MaylikeAdapter.MaylikeViewHolder> {

    private int itemWidth;
    private int itemHeight;
    private int paddingLeft;
    private int paddingRight;

    public MaylikeAdapter(Context context, SearchInsertItemOption option) {
        super(context);
        applyOption(option);
    }

    private void applyOption(SearchInsertItemOption option) {
        if (option == null) {
            return;
        }
        itemWidth = option.getItemWidth();
        itemHeight = option.getItemHeight();
        // paddingLeft and paddingRight take the option's top and bottom padding values, and are
        // applied to the name on its left and right.
        paddingLeft = option.getPaddingTop();
        paddingRight = option.getPaddingBottom();
        setData(option.getItems());
    }


    @NotNull
    @Override
    public MaylikeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ensureTitleView());
        View view = inflater.inflate(R.layout.view_filter_maylike_item_layout, parent, false);
        return new MaylikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull MaylikeAdapter.MaylikeViewHolder holder, int position) {
        MaylikeItem item = getDataList().get(position) instanceof MaylikeItem ? (MaylikeItem) getDataList().get(position) : null;
        // Entries that are not a MaylikeItem are left unbound and get no click handler.
        if (item == null) {
            return;
        }
        // Edits the params the view got when inflated with its parent, changing only width and
        // height.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.itemView.setLayoutParams(params);

        // An empty or null reason hides the line, so a recycled cell does not show the previous
        // reason.
        if (TextUtils.isEmpty(item.getReason())) {
            holder.reasonView.setVisibility(View.GONE);
        } else {
            holder.reasonView.setVisibility(View.VISIBLE);
            holder.reasonView.setText(item.getReason());
        }
        holder.poiNameView.setText(item.getPoiName());
        holder.poiNameView.setPadding(paddingLeft, 0, paddingRight, 0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemClickListener() != null) {
                    // The whole cell is the tap target, and the listener gets the raw data entry.
                    getItemClickListener().invoke(position, getDataList().get(position), 0);
                }
            }
        });
    }

    public static class MaylikeViewHolder extends RecyclerView.ViewHolder {

        private TextView reasonView;
        private TextView poiNameView;

        public MaylikeViewHolder(View itemView) {
            super(itemView);
            reasonView = itemView.findViewById(R.id.filter_new_item_tag_value);
            poiNameView = itemView.findViewById(R.id.filter_item_name);
        }

    }

}
