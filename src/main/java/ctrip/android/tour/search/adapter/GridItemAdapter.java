/*
 * RecyclerView adapter for a row of Item cells. Each cell is sized either from the screen width
 * split into four or, if a GridItemStyle was given, from that style's fixed values. Highlighted
 * items get a selected background, blue text and an optional badge, while the rest get plain
 * colours. Clicks pass the bound position and item to the base adapter's click listener with a
 * third argument of 0.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.util.CommonUtil;

import org.jetbrains.annotations.NotNull;

/***
 * @DES 金刚位
 */
public class GridItemAdapter extends TourBaseAdapter<Item, GridItemAdapter.GridItemViewHolder> {

    /**
     * When null, cell size and margin are computed from the screen width during binding.
     */
    private GridItemStyle styleConfig;
    /**
     * Set only from styleConfig during binding, so without a style the badge never shows.
     */
    private boolean showBadge = false;

    public GridItemAdapter(Context context, GridItemStyle style) {
        super(context);
        styleConfig = style;
    }

    @Override
    public GridItemAdapter.GridItemViewHolder inflateViewHolder(@NotNull ViewGroup viewGroup, int itemType) {
        View view = LayoutInflater.from(getContext()).inflate(1896022046, viewGroup, false);
        return new GridItemAdapter.GridItemViewHolder(view);
    }

    @Override
    public void bindItem(@NotNull GridItemAdapter.GridItemViewHolder viewHolder, int position) {
        Item item = getDataList().get(position);
        if (item == null) {
            return;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // Four cells share the screen width minus 72dp, with height at a 44:75 ratio. If 72dp is
        // 216px on a 1080px screen, width is 216 and height is 216*44/75, which truncates to 126.
        int width = (CommonUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 72)) / 4;
        int height = width * 44 / 75;
        int margin = CommonUtil.dp2px(getContext(), 8);
        // A style overrides all four values at once, so any setter not called leaves that value at
        // 0, for example a zero-width cell.
        if (styleConfig != null) {
            width = styleConfig.getWidth();
            height = styleConfig.getHeight();
            showBadge = styleConfig.isShowBadge();
            margin = styleConfig.getMargin();
        }
        params.width = width;
        params.height = height;
        // Only a right margin is set, which spaces cells along a horizontal row.
        params.setMargins(0, 0, margin, 0);

        viewHolder.itemView.setLayoutParams(params);
        viewHolder.titleView.setText(item.getName());
        // Percents above 0.1 are shown as a truncated whole number (0.456 shows "45"), and the
        // title drops to one line to make room. At 0.1 or below the percent is hidden and the
        // title may wrap to two lines.
        if (item.getPercent() > 0.1) {
            String text = (int) (item.getPercent() * 100) + "";
            viewHolder.percentView.setText(text);
            viewHolder.percentView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setMaxLines(1);
        } else {
            viewHolder.percentView.setVisibility(View.GONE);
            viewHolder.titleView.setMaxLines(2);
        }
        // Every branch sets the background, badge and both text colours, so a recycled holder
        // never keeps the previous item's look.
        if (item.getIsShowLight() == 1) {
            viewHolder.itemView.setBackgroundResource(1677852972);
            if (showBadge) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setTextColor(Color.parseColor("#0086F6"));
            viewHolder.percentView.setTextColor(Color.parseColor("#0086F6"));
        } else {
            viewHolder.itemView.setBackgroundResource(1677852975);
            viewHolder.badgeView.setVisibility(View.GONE);
            viewHolder.titleView.setTextColor(Color.parseColor("#333333"));
            viewHolder.percentView.setTextColor(Color.parseColor("#999999"));
        }
        // Copies the position into a final local for the click listener, which reports the
        // position and item as they were when bound.
        final int index = position;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItemClickListener() != null) {
                    getItemClickListener().invoke(index, item, 0);
                }
            }
        });
    }

    /**
     * Caches the title, percent and badge child views so binding does not search the layout again.
     */
    static public class GridItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView percentView;
        private View badgeView;

        public GridItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(1678114836);
            percentView = view.findViewById(1896153225);
            badgeView = view.findViewById(1896153226);
        }
    }

    /**
     * Chained setters build a fixed cell style; fields not set stay 0 or false. The getters are
     * package-private for the adapter.
     */
    public static class GridItemStyle {
        private int width;
        private int height;
        private int margin;
        private boolean showBadge;

        public GridItemStyle setWidth(int width) {
            this.width = width;
            return this;
        }

        public GridItemStyle setHeight(int height) {
            this.height = height;
            return this;
        }

        public GridItemStyle setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public GridItemStyle setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        int getMargin() {
            return margin;
        }

        boolean isShowBadge() {
            return showBadge;
        }
    }
}
