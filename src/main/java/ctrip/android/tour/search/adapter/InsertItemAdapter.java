/*
 * Supplies a RecyclerView with filter option cells plus an optional "more" button, both sized from
 * a SearchInsertItemOption. The constructor converts fixed dp sizes, copies the option's settings
 * and, for non-horizontal lists of Item, builds a FilterItemOption for each item so all cells in a
 * row share the tallest height and its line count. Binding then reads those per-item options for
 * size and maxLines, shows either a percentage or a value tag, and forwards taps to the base
 * adapter's click listener with type 1 for items and 2 for the more button.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.options.FilterItemOption;
import ctrip.android.tour.search.options.SearchInsertItemOption;
import ctrip.android.tour.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InsertItemAdapter extends TourBaseAdapter<Object, InsertItemAdapter.InsertItemViewHolder> {

    private int itemWidth;
    private int itemHeight;
    /**
     * Column count; items are grouped into rows of this many by index, so it must be above zero
     * when the vertical layout is computed.
     */
    private int groupSize;
    private int minWidth;
    private int maxWidth;
    private int paddingLeft;
    private int paddingRight;
    private String itemType;

    private SearchInsertItemOption.ScrollType scrollType;

    /**
     * Used as cell heights for one-line text in buildFilterOption; normalMaxWidth and
     * expandedMaxWidth below are used there as heights for two-line text.
     */
    private int normalHeight = 0;
    private int expandedHeight = 0;

    private int normalMaxWidth = 0;
    private int expandedMaxWidth = 0;

    public InsertItemAdapter(Context context, SearchInsertItemOption option) {
        super(context);
        normalHeight = CommonUtil.dp2px(context, 35);
        expandedHeight = CommonUtil.dp2px(context, 43);
        normalMaxWidth = CommonUtil.dp2px(context, 46);
        expandedMaxWidth = CommonUtil.dp2px(context, 62);
        applyOption(option);
    }

    private void applyOption(SearchInsertItemOption option) {
        // A null option leaves the option-derived sizes at zero and sets no data.
        if (option == null) {
            return;
        }
        this.itemType = option.getType();
        // paddingLeft and paddingRight take the option's top and bottom padding values, and
        // minWidth and maxWidth below take its horizontal and vertical gaps.
        this.paddingLeft = option.getPaddingTop();
        this.paddingRight = option.getPaddingBottom();
        this.itemWidth = option.getItemWidth();
        this.itemHeight = option.getItemHeight();
        this.scrollType = option.getScrollType();
        this.minWidth = option.getHorizontalGap();
        this.maxWidth = option.getVerticalGap();
        this.groupSize = option.getColumnCount();
        // Per-row sizes are written into the Item objects themselves before they are handed to
        // setData.
        computeItemLayout(option.getItems());
        setData(option.getItems());
    }


    private void computeItemLayout(List<?> data) {
        if (scrollType == SearchInsertItemOption.ScrollType.Horizontal) {
            return;
        }
        if (data == null || data.size() == 0) {
            return;
        }
        // Only lists whose first entry is an Item are sized, and if that first Item already has an
        // option the whole list is skipped, so sizing runs once per set of Item objects.
        if (data.get(0) instanceof Item) {
            if ((((Item) data.get(0)).getFilterItemOption()) != null) {
                return;
            }
            SparseIntArray rowHeightMap = new SparseIntArray(2);
            SparseIntArray rowMaxLines = new SparseIntArray(2);
            int maxRowHeight = 0;
            int maxLines = 1;
            FilterItemOption filterItemOption;
            int length = data.size();
            for (int i = 0; i < length; i++) {
                Item item = (Item) data.get(i);
                filterItemOption = buildFilterOption(item);
                item.setFilterItemOption(filterItemOption);
                // The first item of each row resets the running maximum; later ones replace it
                // only when taller, and bring their line count with them. With groupSize 3 and
                // heights of 35, 43 and 35dp, row 0 ends at 43dp with the middle item's line
                // count.
                if (i % groupSize == 0) {
                    maxRowHeight = filterItemOption.getItemHeight();
                    maxLines = filterItemOption.getItemMaxLines();
                } else {
                    if (filterItemOption.getItemHeight() > maxRowHeight) {
                        maxRowHeight = filterItemOption.getItemHeight();
                        maxLines = filterItemOption.getItemMaxLines();
                    }
                }
                // Written for every item, so the last write for a row holds the row's final
                // maximum.
                rowHeightMap.put(i / groupSize, maxRowHeight);
                rowMaxLines.put(i / groupSize, maxLines);
            }
            length = data.size();
            // The second pass gives every item in a row the same height and maxLines, so the cells
            // line up.
            for (int i = 0; i < length; i++) {
                Item item = (Item) data.get(i);
                item.getFilterItemOption().setItemHeight(rowHeightMap.get(i / groupSize));
                item.getFilterItemOption().setItemMaxLines(rowMaxLines.get(i / groupSize));
            }
        }
    }


    private FilterItemOption buildFilterOption(Item item) {
        FilterItemOption.FilterItemOptionBuilder builder = new FilterItemOption.FilterItemOptionBuilder();
        builder.setItemWidth(itemWidth);
        // Both flags use the same tests as bindNormalItem, so extra height is reserved exactly
        // when a percentage or value line is shown.
        builder.setShowPercent(item.getPercent() >= 0.1);
        builder.setShowTag(isNewTypeItem() && !TextUtils.isEmpty(item.getValue()));
        boolean isWide = isTextWide(item.getName());
        boolean needShow = builder.getShowPercent2() || builder.getShowTag2();
        // Wide names get two lines at 46 or 62dp; others get one line at 35 or 43dp, taking the
        // larger value when a percentage or tag line is shown.
        if (isWide) {
            builder.setItemMaxLines2(2);
            builder.setItemHeight2(needShow ? expandedMaxWidth : normalMaxWidth);
        } else {
            builder.setItemMaxLines2(1);
            builder.setItemHeight2(needShow ? expandedHeight : normalHeight);
        }
        return builder.build();
    }

    private boolean isTextWide(String text) {
        Paint paint = new Paint();
        paint.setTextSize(CommonUtil.dp2px(ensureTitleView(), 13));
        // The name is measured at a 13dp text size against the item width minus both paddings:
        // with itemWidth 300px and 20px on each side, 260px remain, so a name measuring 280px
        // counts as wide.
        int strWidth = (int) paint.measureText(text);
        int avaWidth = itemWidth - paddingLeft - paddingRight;
        return avaWidth < strWidth;
    }


    // 1: normal item, any other type: "more" button
    @NotNull
    @Override
    public InsertItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return createItemHolder(parent);
        } else {
            return createMoreButtonHolder();
        }
    }

    private InsertItemViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ensureTitleView());
        View view = inflater.inflate(R.layout.view_filter_insert_item_layout, parent, false);
        return new InsertItemViewHolder(view);
    }

    private InsertItemViewHolder createMoreButtonHolder() {
        TextView textView = new TextView(ensureTitleView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dp2px(ensureTitleView(), 90), itemHeight);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setGravity(17);
        textView.setTypeface(Typeface.createFromAsset(ensureTitleView().getAssets(), "fonts/ct_font_tour.ttf"));
        textView.setText("查看更多 \ue3d9");
        textView.setBackgroundResource(R.drawable.bg_filter_items_border_gray);
        // This constructor leaves the holder's child view fields null; bindMoreButton touches only
        // itemView.
        return new InsertItemViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NotNull InsertItemAdapter.InsertItemViewHolder holder, int position) {
        // View types other than 1 and 2 are created as a more-button view but bound with nothing.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindNormalItem(holder, position);
        } else if (viewType == 2) {
            bindMoreButton(holder, position);
        }

    }

    private void bindNormalItem(@NotNull InsertItemViewHolder holder, int position) {
        Item item = getDataList().get(position) instanceof Item ? (Item) getDataList().get(position) : null;
        if (item == null) {
            return;
        }
        LinearLayout.LayoutParams params;
        int itemHeight;
        // Horizontal cells wrap their content between minWidth and maxWidth at the option's fixed
        // height; otherwise the width is fixed and the height comes from the row sizing, falling
        // back to the option height.
        if (scrollType == SearchInsertItemOption.ScrollType.Horizontal) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.itemHeight);
            holder.nameView.setMinWidth(minWidth);
            holder.nameView.setMaxWidth(maxWidth);
        } else {
            itemHeight = this.itemHeight;
            if (item.getFilterItemOption() != null) {
                itemHeight = item.getFilterItemOption().getItemHeight();
            }
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        }
        holder.itemView.setLayoutParams(params);
        int maxLines = 1;
        if (scrollType != SearchInsertItemOption.ScrollType.Horizontal && item.getFilterItemOption() != null) {
            maxLines = item.getFilterItemOption().getItemMaxLines();
        }
        if (item.getPercent() >= 0.1) {
            holder.percentView.setVisibility(View.VISIBLE);
            // The fraction is truncated to a whole percent: 0.256 shows as 25.
            String text = ((int) (item.getPercent() * 100)) + "%选择";
            holder.percentView.setText(text);
            holder.valueView.setVisibility(View.GONE);
            holder.nameView.setMaxLines(maxLines);
        } else {
            holder.percentView.setVisibility(View.GONE);
            if (isNewTypeItem() && !TextUtils.isEmpty(item.getValue())) {
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(item.getValue());
                holder.nameView.setMaxLines(maxLines);
            } else {
                holder.valueView.setVisibility(View.GONE);
                // With no percentage or tag line, the name may always use two lines, whatever the
                // row sizing chose.
                holder.nameView.setMaxLines(2);
            }
        }
        holder.nameView.setText(item.getName());
        holder.container.setPadding(paddingLeft, 0, paddingRight, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemClickListener() != null) {
                    // Passes the raw data entry and type 1 so the listener can tell item taps from
                    // the more button.
                    getItemClickListener().invoke(position, getDataList().get(position), 1);
                }
            }
        });
    }

    private boolean isNewTypeItem() {
        List<String> list = new ArrayList<>();
        list.add(FilterEnum.NewLine.getType());
        list.add(FilterEnum.NewDest.getType());
        list.add(FilterEnum.NewTag.getType());
        list.add(FilterEnum.NewTheme.getType());
        // Compares itemType with the four new-style filter types; any other type never shows the
        // value tag.
        return list.contains(itemType);
    }

    private void bindMoreButton(@NotNull InsertItemViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemClickListener() != null) {
                    // The more button has no data of its own, so a new Item carrying only the
                    // adapter's type is sent with type 2.
                    Item item = new Item();
                    item.setType(itemType);
                    getItemClickListener().invoke(position, item, 2);
                }
            }
        });
    }

    // 2 for the "more" button item, 1 for any other item
    @Override
    public int getItemViewType(int position) {
        Item item = getDataList().get(position) instanceof Item ? (Item) getDataList().get(position) : null;
        if (item != null) {
            // An Item whose name equals this marker becomes the more button; an entry that is not
            // an Item falls back to the base view type.
            if (TextUtils.equals("NewLineExMoreButtonStyle", item.getName())) {
                return 2;
            }
            return 1;
        }
        return super.getItemViewType(position);
    }

    public static class InsertItemViewHolder extends RecyclerView.ViewHolder {

        private TextView valueView;
        private LinearLayout container;
        private TextView nameView;
        private TextView percentView;

        public InsertItemViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.filter_new_item_tag_value);
            container = itemView.findViewById(R.id.filter_new_item_tag_container);
            nameView = itemView.findViewById(R.id.filter_item_name);
            percentView = itemView.findViewById(R.id.filter_collectButton);
        }

        public InsertItemViewHolder(TextView itemView) {
            super(itemView);
        }
    }

}
