/*
 * RecyclerView adapter for quick-filter chips with two layouts. A "quick" item with a non-empty
 * dropdown is drawn as a dropdown chip: it shows a count badge when the price-range selection
 * count is positive, and an arrow otherwise. Every other item is a plain chip that can carry a
 * leading icon. A named item logs an exposure on its first bind, and its isPox flag is then set to
 * 1. Clicks go to the fragment, which receives the container view with the PreferFilter in its
 * tag. The context that onBindViewHolder uses for the margin comes from onCreateViewHolder.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.PreferFilter;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.android.tour.search.util.TourAbTestSwitches;
import ctrip.android.tour.search.view.SearchFragment;
import ctrip.android.tour.util.CommonUtil;

import java.util.Arrays;
import java.util.List;

public class PreferFilterAdapter2 extends RecyclerView.Adapter<PreferFilterAdapter2.PreferFilterViewHolder> {

    private List<PreferFilter> filterList;
    private SearchFragment fragment;
    private SearchURLModel urlModel;
    private SearchRequestModel requestModel;
    private Context context;
    private SearchModel searchModel;

    /**
     * Only swaps the reference and calls no notify method, so rows on screen change only after the
     * adapter is notified.
     */
    public void setFilterList(List<PreferFilter> list) {
        this.filterList = list;
    }

    public PreferFilterAdapter2(SearchURLModel urlModel, List<PreferFilter> filterList, SearchFragment fragment, SearchRequestModel requestModel, SearchModel searchModel) {
        this.filterList = filterList;
        this.fragment = fragment;
        this.urlModel = urlModel;
        this.requestModel = requestModel;
        this.searchModel = searchModel;
    }

    @NonNull
    @Override
    public PreferFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for dp2px in onBindViewHolder. RecyclerView creates a holder before binding one,
        // so the field is set by then.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.ipt_search_item_prefer_filter2, parent, false);
        return new PreferFilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferFilterViewHolder holder, int position) {
        PreferFilter item = filterList.get(position);
        String prefer_type = item.getPreferType();
        List<String> dropdown = item.getDropdown();
        boolean isSelected = item.isSelected();
        // Only items with source 3 get the leading icon in the plain-chip branch.
        boolean show_icon = item.getSource() == 3;
        String name = item.getName();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The cast holds because the item view was inflated against the RecyclerView parent. That
        // gives it RecyclerView layout params.
        RecyclerView.LayoutParams itemViewLayoutParams = (RecyclerView.LayoutParams) layoutParams;
        // Every chip gets an 8dp left margin and no other margins, reapplied on every bind.
        itemViewLayoutParams.setMargins(CommonUtil.dp2px(context, 8.0f), 0, 0, 0);
        holder.itemView.setLayoutParams(itemViewLayoutParams);
        // A null or empty dropdown list, or any type other than "quick", sends the item to the
        // plain-chip branch.
        boolean showDropdown = TextUtils.equals("quick", prefer_type) && dropdown != null && dropdown.size() > 0;
        int count = 0;
        int drawableId = 0;
        if (showDropdown){//下拉筛选
            // When searchModel or its optimal filters are null, count stays 0 and the chip shows
            // its arrow state. requestModel is used without a null check.
            if (searchModel != null && searchModel.getOptimalFilters() != null){
                Filter selectedFilter = searchModel.getOptimalFilters().get(FilterEnum.PriceRange.getType());
                count = requestModel.getFiltered().productLevelAndPriceRangeSelectCount(selectedFilter);
            }
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(name);
            // A positive count replaces the arrow with a badge. For example, a count of 2 shows a
            // white title on the selected background with "2" in the badge.
            if (count > 0){
                holder.container.setBackgroundResource(R.drawable.ipt_bg_search_item_prefer_filter_selected2);
                holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.countView.setText(String.valueOf(count));
                holder.countView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
            }else{
                holder.container.setBackgroundResource(R.drawable.ipt_bg_search_item_prefer_filter_default2);
                // Without a count, selection only recolours the title and arrow blue and turns the
                // arrow 180 degrees. Unselected resets the rotation to 0 so a recycled holder
                // starts upright.
                if (isSelected){
                    holder.titleView.setTextColor(Color.parseColor("#0086F6"));
                    holder.arrowView.setColorFilter(Color.parseColor("#0086F6"));
                    holder.arrowView.setRotation(180f);
                }else{
                    holder.titleView.setTextColor(Color.parseColor("#222222"));
                    holder.arrowView.setColorFilter(Color.parseColor("#222222"));
                    holder.arrowView.setRotation(0f);
                }
                holder.countView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
            }
            // The flag is set before logging, so later binds of the same object skip the exposure.
            // The logger takes a list, hence the one-element wrapper.
            if (item.getIsPox() == 0){
                item.setIsPox(1);
                List<PreferFilter> tmpList = Arrays.asList(new PreferFilter[]{item});
                SearchTraceUtil.logQuickFilterExpo(urlModel, tmpList);
            }
        }else{//普通快筛
            holder.arrowView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);

            // An empty or null name hides the title. No exposure is logged, and drawableId stays
            // 0.
            if (!TextUtils.isEmpty(name)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(name);
                if (isSelected) {
                    holder.container.setBackgroundResource(getBackgroundRes());
                    // When highlighting applies, the special background pairs with blue text;
                    // otherwise the regular selected background pairs with white text.
                    holder.titleView.setTextColor(shouldHighlight() ? Color.parseColor("#0086F6") : Color.parseColor("#FFFFFF"));
                    drawableId = show_icon ? R.drawable.common_ctrip_filter_btn_show_icon_selected : 0;
                }else{
                    holder.container.setBackgroundResource(R.drawable.ipt_bg_search_item_prefer_filter_default2);
                    holder.titleView.setTextColor(Color.parseColor("#222222"));
                    drawableId = show_icon ? R.drawable.common_ctrip_filter_btn_show_icon_default : 0;
                }
                if (item.getIsPox() == 0){
                    item.setIsPox(1);
                    List<PreferFilter> tmpList = Arrays.asList(new PreferFilter[]{item});
                    SearchTraceUtil.logQuickFilterExpo(urlModel, tmpList);
                }
            }else{
                holder.titleView.setVisibility(View.GONE);
            }
        }
        // Set on every bind, so an icon from a previous item is cleared with 0. Dropdown chips
        // always end up with no icon.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawableId,0,0,0);
        holder.container.setTag(item);
        // The fragment handles all chip clicks. It can tell chips apart only by the PreferFilter
        // in the container's tag.
        holder.container.setOnClickListener(fragment);
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    static class PreferFilterViewHolder extends RecyclerView.ViewHolder{

        private View container;
        private TextView titleView;
        private ImageView arrowView;
        private TextView countView;

        public PreferFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(1896153394);
            titleView = itemView.findViewById(R.id.tv_name);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Chooses the selected background for plain chips: the special variant when shouldHighlight is
     * true, otherwise the regular one.
     */
    private int getBackgroundRes() {
        if(shouldHighlight()){
            return R.drawable.ipt_bg_search_item_prefer_filter_special_selected2;
        }
        return R.drawable.ipt_bg_search_item_prefer_filter_selected2;
    }

    /**
     * True only when SearchTabUtil.isSearchTypeAll accepts the URL model's searchtype and the
     * TourAbTestSwitches feature-three switch is on.
     */
    private boolean shouldHighlight() {
        return SearchTabUtil.isSearchTypeAll(urlModel.searchtype) && TourAbTestSwitches.isFeatureThreeEnabled();
    }
}
