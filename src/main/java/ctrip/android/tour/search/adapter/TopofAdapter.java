/*
 * RecyclerView adapter for items taken from a SearchInsertItemOption, which supplies a fixed cell
 * width and height along with the data list. Binding skips entries that are not TopofItem and
 * picks the icon and background from the item type. It then shows the tip in one of two views,
 * depending on whether the list holds exactly two entries. A click reports the position and the
 * raw list entry to the click listener.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.model.TopofItem;
import ctrip.android.tour.search.options.SearchInsertItemOption;

import org.jetbrains.annotations.NotNull;

/***
 * @DES 吊顶位适配器
 *
 */
public class TopofAdapter extends TourBaseAdapter<Object, TopofAdapter.TopofViewHolder> {
    private int itemWidth;
    private int itemHeight;

    public TopofAdapter(Context context, SearchInsertItemOption option) {
        super(context);
        applyOption(option);
    }

    /**
     * A null option leaves width and height at 0 and sets no data.
     */
    private void applyOption(SearchInsertItemOption option) {
        if (option != null) {
            itemWidth = option.getItemWidth();
            itemHeight = option.getItemHeight();
            setData(option.getItems());
        }
    }

    @NotNull
    @Override
    public TopofAdapter.TopofViewHolder inflateViewHolder(ViewGroup viewGroup, int itemType) {
        View view = LayoutInflater.from(getContext()).inflate(1677918262, viewGroup, false);
        return new TopofAdapter.TopofViewHolder(view);
    }

    @Override
    public void bindItem(@NotNull TopofAdapter.TopofViewHolder viewHolder, int postion) {
        Object obj = getDataList().get(postion);
        TopofItem item = null;
        // Entries that are not TopofItem are not bound at all, so their recycled view keeps what
        // it showed before.
        if (obj instanceof TopofItem) {
            item = (TopofItem) obj;
        } else {
            return;
        }

        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        //宽高限制
        params.width = itemWidth;
        // Every cell is forced to the option's size on each bind, whatever the layout declared.
        params.height = itemHeight;
        viewHolder.itemView.setLayoutParams(params);

        // Type matching ignores case. Any type other than the three listed leaves the icon and
        // background from the layout or the previous bind.
        if ("temai".equalsIgnoreCase(item.getType())) {
            viewHolder.iconView.setImageResource(1895956531);
            viewHolder.itemView.setBackgroundResource(1677852987);
        } else if ("".equalsIgnoreCase(item.getType())) {
            viewHolder.iconView.setImageResource(1895956529);
            viewHolder.itemView.setBackgroundResource(1677852984);
        } else if ("renqi".equalsIgnoreCase(item.getType())) {
            viewHolder.iconView.setImageResource(1895956530);
            viewHolder.itemView.setBackgroundResource(1677852986);
        }
        // Fake bold is set on the TextView's paint rather than through a typeface.
        viewHolder.nameView.getPaint().setFakeBoldText(true);
        viewHolder.nameView.setText(item.getName());
        // With exactly two entries the tip goes in the sub-tip view, with every other count it
        // goes in the main tip view, and the unused view is hidden either way.
        if (getDataList().size() == 2) {
            viewHolder.subTipView.setVisibility(View.VISIBLE);
            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.subTipView.setText("" + item.getTip());
        } else {
            viewHolder.subTipView.setVisibility(View.GONE);
            viewHolder.tipView.setVisibility(View.VISIBLE);
            viewHolder.tipView.setText(item.getTip());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItemClickListener() != null) {
                    // Reads the entry at click time using the position captured when bound.
                    getItemClickListener().invoke(postion, getDataList().get(postion), 0);
                }
            }
        });
    }

    /**
     * Caches the icon, name and two tip views found in the inflated layout.
     */
    public static class TopofViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView subTipView;
        private TextView tipView;

        public TopofViewHolder(View view) {
            super(view);
            iconView = view.findViewById(1678115098);
            nameView = view.findViewById(2131298458);
            subTipView = view.findViewById(1678115099);
            tipView = view.findViewById(1678115100);
        }
    }
}
