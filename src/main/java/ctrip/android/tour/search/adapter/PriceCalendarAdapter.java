/*
 * Shows the Items supplied by a PriceCalendarItemOption as date, name and price cards, plus an
 * optional "more" button. getItemViewType returns 2 for an Item whose name equals
 * MORE_BUTTON_STYLE, 1 for any other Item, and the base adapter's type for non-Item entries.
 * onCreateViewHolder inflates the card layout only for type 1. Binding attaches click handlers
 * that log a trace and call the base class's item click listener with code 1 or 2.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.options.PriceCalendarItemOption;
import ctrip.android.tour.search.util.SearchTraceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PriceCalendarAdapter extends TourBaseAdapter<Object, PriceCalendarAdapter.PriceCalendarViewHolder> {

    /**
     * An Item whose name equals this text is treated as the "more" button, not as a price card.
     */
    public static final String MORE_BUTTON_STYLE = "NewLineExMoreButtonStyle";

    public PriceCalendarAdapter(Context context, PriceCalendarItemOption option) {
        super(context);
        bindOptions(option);
    }

    /**
     * A null option leaves the data list untouched.
     */
    private void bindOptions(PriceCalendarItemOption option) {
        if(option != null){
            setItems(option.getItems());
            setData(option.getItems());
        }
    }

    private void setItems(List<?> listItems) {

    }

    @NotNull
    @Override
    public PriceCalendarViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every type other than 1, including a base-class type for non-Item entries, gets the
        // "more" layout.
        if (viewType == 1){
            return createItemViewHolder(parent);
        }else{
            return createMoreViewHolder(parent);
        }
    }

    private PriceCalendarViewHolder createItemViewHolder(ViewGroup parent) {
        Context context = ensureTitleView();
        LayoutInflater inflater = LayoutInflater.from(context);
        View targetView = inflater.inflate(R.layout.ipt_search_item_hot_point,parent,false);
        return new PriceCalendarViewHolder(targetView);
    }

    private PriceCalendarViewHolder createMoreViewHolder(ViewGroup parent) {
        Context context = ensureTitleView();
        LayoutInflater inflater = LayoutInflater.from(context);
        View targetView = inflater.inflate(R.layout.ipt_search_item_hot_point_more,parent,false);
        return new PriceCalendarViewHolder(targetView);
    }

    @Override
    public void onBindViewHolder(@NotNull PriceCalendarViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Types other than 1 and 2 are created but never bound, so they show their inflated layout
        // with no click handler.
        if (viewType == 1){
            bindItemViewHolder(holder, position);
        }else if (viewType == 2){
            bindMoreViewHolder(holder, position);
        }
    }

    private void bindMoreViewHolder(@NotNull PriceCalendarViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets a new empty Item and code 2, not the list entry at this
                // position.
                SearchTraceUtil.logMidTrack("dd#0_more",true);
                if (getItemClickListener() != null){
                    Item item = new Item();
                    getItemClickListener().invoke(position, item, 2);
                }
            }
        });
    }

    private void bindItemViewHolder(@NotNull PriceCalendarViewHolder holder, final int position) {
        Object obj = getDataList().get(position);
        // A non-Item entry at a type-1 position is left unbound.
        Item item = obj instanceof Item ? (Item)obj : null;
        if(item == null){
            return;
        }
        // The item type holds a six-digit yyMMdd date. Prefixing "20" makes it yyyyMMdd, which is
        // then parsed and reformatted as MM/dd.
        String dateStr = "20"+item.getType();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd");
        try {
            dateStr = targetFormat.format(format.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.dateView.setText(dateStr);
        holder.nameView.setText(item.getName());
        // %S converts the value to text in upper case, placed between the yuan sign and the
        // trailing 起.
        holder.priceView.setText(String.format("¥%S起",item.getValue()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace key combines the item's raw type and name after "dd#".
                SearchTraceUtil.logMidTrack(String.format("dd#%s_%s",item.getType(),item.getName()),true);
                if (getItemClickListener() != null){
                    // The list is read again at click time with the position captured at bind
                    // time, so the listener receives the current entry at that index.
                    getItemClickListener().invoke(position, getDataList().get(position),1);
                }
            }
        });
    }

    public static class PriceCalendarViewHolder extends RecyclerView.ViewHolder{

        private TextView dateView;
        private LinearLayout container;
        private TextView nameView;
        private TextView priceView;

        public PriceCalendarViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            container = itemView.findViewById(R.id.ll_container);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getDataList().get(position);
        Item tmp = obj instanceof Item ? (Item)obj : null;
        if (tmp != null){
            if (TextUtils.equals(MORE_BUTTON_STYLE, tmp.getName())){
                return 2;
            }else{
                return 1;
            }
        }
        // Non-Item entries fall back to the base type, which onCreateViewHolder serves with the
        // "more" layout.
        return super.getItemViewType(position);
    }
}
