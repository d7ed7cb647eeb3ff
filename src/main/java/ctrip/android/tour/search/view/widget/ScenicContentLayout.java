/*
 * Builds a three-level scenic filter panel. The left list shows up to two filters, product scenic
 * and then scenic spec. The middle list shows the items of the opened filter, and the right list
 * shows the selectable leaf options of the opened item. setData must run first: it fills the lists
 * and stores the request model that later taps write into. Tapping a leaf toggles its highlight,
 * rebuilds that filter type's parameters in the request model and asks the server for a product
 * count, which relabels and enables or disables the confirm button; reset clears both filter types
 * and re-counts.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ctrip.android.tour.R;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.search.adapter.FilterAdapter2;
import ctrip.android.tour.search.adapter.ItemFilterAdapter;
import ctrip.android.tour.search.adapter.SortAdapter;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.sender.SearchRequestHelper;
import ctrip.android.tour.search.util.SearchTextStyleUtil;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.base.ui.ToastCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScenicContentLayout extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout filterLayout;
    private ListView filterListView, itemListView, subItemListView;
    private TextView resetButton, sureButton;
    private SearchRequestModel requestModel;
    private SearchModel searchModel;
    private SearchURLModel urlModel;
    /**
     * Columns of the left list, rebuilt by each setData call. Only filters with at least one item
     * are kept, product scenic before scenic spec, so index 0 is the filter opened first.
     */
    private List<Filter> filters = new ArrayList<>();
    /**
     * Held apart from the list so onItemClick can pick the filter a tapped leaf belongs to by its
     * type, then gather every highlighted leaf of that filter.
     */
    Filter scenicSpecFilter;
    Filter productScenicFilter;
    /**
     * True until the hotel-zone notice has been shown once; after that this view does not show it
     * again.
     */
    private boolean zoneTipPending = true;

    public ScenicContentLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ScenicContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScenicContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.search_scenic_content_layout, this);
        filterLayout = (LinearLayout) findViewById(R.id.root_filter_ll);
        filterListView = (ListView) findViewById(R.id.root_filter_lv);
        itemListView = (ListView) findViewById(R.id.item_filter_lv);
        subItemListView = (ListView) findViewById(R.id.top_item_filter_lv);
        resetButton = (TextView) findViewById(R.id.reset_bt);
        sureButton = (TextView) findViewById(R.id.sure_tv);
        filterListView.setOnItemClickListener(this);
        itemListView.setOnItemClickListener(this);
        subItemListView.setOnItemClickListener(this);
        resetButton.setOnClickListener(this);
        // Makes the panel itself clickable so taps on its empty space are consumed here rather
        // than reaching views behind it; onClick ignores every view except the reset button.
        setOnClickListener(this);
    }

    /**
     * 初始化数据
     *
     * @param urlModel
     * @param searchModel
     * @param model
     * @param count
     */
    public void setData(SearchURLModel urlModel, SearchModel searchModel, SearchRequestModel model, String count) {
        this.requestModel = model;
        this.urlModel = urlModel;
        // Both filters are looked up by type key in the model's optimal-filter map, and either may
        // be absent or empty.
        scenicSpecFilter = searchModel.getOptimalFilters().get(FilterEnum.ScenicSpec.getType());
        productScenicFilter = searchModel.getOptimalFilters().get(FilterEnum.ProductScenic.getType());
        filters.clear();
        if (productScenicFilter != null && productScenicFilter.getItems() != null && productScenicFilter.getItems().size() > 0) {
            filters.add(productScenicFilter);
        }
        if (scenicSpecFilter != null && scenicSpecFilter.getItems() != null && scenicSpecFilter.getItems().size() > 0) {
            filters.add(scenicSpecFilter);
        }
        // Only one left column is marked as opened; the first one is chosen below, together with
        // its first item.
        for (Filter filter : filters) {
            filter.setIsClick(0);
        }
        // Requires at least one of the two filters to have items, otherwise get(0) throws on the
        // empty list.
        filters.get(0).setIsClick(1);
        filters.get(0).getItems().get(0).setIsClick(1);
        FilterAdapter2 filterAdapter = new FilterAdapter2(getContext(), -1, filters);
        filterListView.setAdapter(filterAdapter);
        ItemFilterAdapter itemFilterAdapter = new ItemFilterAdapter(getContext(), -1, filters.get(0).getItems());
        itemListView.setAdapter(itemFilterAdapter);
        // The right list starts with the leaf options of the first item of the first filter.
        SortAdapter sortAdapter = new SortAdapter(getContext(), -1, filters.get(0).getItems().get(0).getItems(), SortView.IconFontType.ScanicHotel);
        subItemListView.setAdapter(sortAdapter);
        // Leaf highlights may already be set in the model, so parent highlights are derived before
        // the buttons are styled.
        refreshListViews();
        refreshResetButton();
        updateSureButton(count);
    }

    /**
     * 更新点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Left list: open the tapped filter, close the others, and cascade to its first item, so
        // both the middle and the right list switch to that filter.
        if (filterListView == parent) {
            FilterAdapter2 adapter = (FilterAdapter2) filterListView.getAdapter();
            for (Filter filter : adapter.getFilters()) {
                filter.setIsClick(0);
            }
            Filter filter = adapter.getItem(position);
            filter.setIsClick(1);
            adapter.notifyDataSetChanged();
            for (Item item : filter.getItems()) {
                item.setIsClick(0);
            }
            // Filters in this list have at least one item, because setData admits no others, so
            // get(0) is present.
            filter.getItems().get(0).setIsClick(1);
            ItemFilterAdapter itemFilterAdapter = new ItemFilterAdapter(getContext(), -1, filter.getItems());
            itemListView.setAdapter(itemFilterAdapter);
            SortAdapter sortAdapter = new SortAdapter(getContext(), -1, filter.getItems().get(0).getItems(), SortView.IconFontType.ScanicHotel);
            subItemListView.setAdapter(sortAdapter);
        } else if (itemListView == parent) {
            ItemFilterAdapter adapter = (ItemFilterAdapter) itemListView.getAdapter();
            for (Item item : adapter.getItems()) {
                item.setIsClick(0);
            }
            Item item = adapter.getItem(position);
            item.setIsClick(1);
            adapter.notifyDataSetChanged();
            SortAdapter sortAdapter = new SortAdapter(getContext(), -1, item.getItems(), SortView.IconFontType.ScanicHotel);
            subItemListView.setAdapter(sortAdapter);
        } else if (subItemListView == parent) {
            SortAdapter adapter = (SortAdapter) subItemListView.getAdapter();
            List<Item> items = adapter.getItems();
            Item selectItem = adapter.getItem(position);
            List<ParameterItem> parameterItems = new ArrayList<>();
            // Position 0 excludes the rest: toggling it clears every other leaf, and toggling any
            // other leaf clears position 0. Example with leaves [first, B, C] and B lit: tapping
            // first clears B and lights first; tapping C then clears first and lights C, leaving
            // only C.
            if (position == 0) {
                for (Item item : items) {
                    if (item == selectItem) continue;
                    item.setIsShowLight(0);
                }
                if (selectItem.getIsShowLight() == 0) {
                    selectItem.setIsShowLight(1);
                } else {
                    selectItem.setIsShowLight(0);
                }
            } else {
                items.get(0).setIsShowLight(0);
                if (selectItem.getIsShowLight() == 0) {
                    selectItem.setIsShowLight(1);
                } else {
                    selectItem.setIsShowLight(0);
                }

            }
            Filter filter = null;
            // The leaf's own type decides which filter's parameters are rebuilt; any type other
            // than scenic spec is treated as product scenic.
            if (TextUtils.equals(selectItem.getFilterEnum().getType(), FilterEnum.ScenicSpec.getType())) {
                filter = scenicSpecFilter;
            } else {
                filter = productScenicFilter;
                // Changing product scenic while the request holds a hotel-zone selection shows a
                // notice, at most once per view.
                if (zoneTipPending && hasHotelZoneFilter()) {
                    zoneTipPending = false;
                    ToastCompat.makeText(getContext(), "修改景区或景点后，将为您重置酒店商业区筛选项", Toast.LENGTH_SHORT).show();
                }
            }
            // Walks all items of the filter, not just the open one, so leaves lit under other
            // items stay in the parameter list; e.g. one lit leaf under item 1 and two under item
            // 2 give three ParameterItems.
            for (Item item : filter.getItems()) {
                for (Item item2 : item.getItems()) {
                    if (item2.getIsShowLight() == 1) {
                        parameterItems.add(new ParameterItem(item2.getType(), item2.getName()));
                    }
                }
            }
            adapter.notifyDataSetChanged();
            refreshListViews();
            // Replaces the stored selection for this type with the gathered list, then re-counts
            // products with the new request.
            SearchRequestHelper.putFilterItems(requestModel, selectItem.getFilterEnum().getType(), parameterItems);
            searchProducts();
        }

    }

    private boolean hasHotelZoneFilter() {
        // True only when the request already holds a non-empty hotel-zone selection; a key with a
        // null or empty list counts as none.
        for (Map.Entry<String, List<ParameterItem>> entry : requestModel.getFiltered().getOptimalFiltered().entrySet()) {
            if (TextUtils.equals(entry.getKey(), FilterEnum.HotelZone.getType())) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新点击flag
     */
    private void refreshListViews() {
        // The first pass clears filter and item highlights, so a parent whose last lit leaf was
        // just turned off goes dark. The second pass relights each item that has a lit leaf, and
        // its filter. E.g. a single lit leaf under item 2 of filter A lights item 2 and filter A.
        for (Filter f : filters) {
            f.setIsShowLight(0);
            for (Item item : f.getItems()) {
                item.setIsShowLight(0);
            }
        }

        for (Filter f : filters) {
            for (Item item : f.getItems()) {
                for (Item i : item.getItems()) {
                    if (i.getIsShowLight() == 1) {
                        item.setIsShowLight(1);
                        f.setIsShowLight(1);
                    }
                }
            }
        }
        ((FilterAdapter2) filterListView.getAdapter()).notifyDataSetChanged();
        ((ItemFilterAdapter) itemListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 点击查看线路回调
     *
     * @param listener
     */
    public void setOnSureOnclickListener(final SureClickListener listener) {
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Boolean set by updateSureButton, true when the last count was not
                // "0", so the listener runs only when the current filters match products.
                boolean tag = (boolean) sureButton.getTag();
                if (tag) {
                    listener.scenicSureListener();
                }
            }
        });
    }

    public interface SureClickListener {

        void scenicSureListener();

    }

    @Override
    public void onClick(View v) {
        // Reset empties both scenic filter types in the request and clears highlights at all three
        // levels, then re-counts; the opened (isClick) state is kept.
        if (v == resetButton) {
            SearchRequestHelper.putFilterItems(requestModel, FilterEnum.ScenicSpec.getType(), new ArrayList<ParameterItem>());
            SearchRequestHelper.putFilterItems(requestModel, FilterEnum.ProductScenic.getType(), new ArrayList<ParameterItem>());
            for (Filter f : filters) {
                f.setIsShowLight(0);
                for (Item item : f.getItems()) {
                    item.setIsShowLight(0);
                    for (Item item2 : item.getItems()) {
                        item2.setIsShowLight(0);
                    }
                }
            }
            ((FilterAdapter2) filterListView.getAdapter()).notifyDataSetChanged();
            ((ItemFilterAdapter) itemListView.getAdapter()).notifyDataSetChanged();
            ((SortAdapter) subItemListView.getAdapter()).notifyDataSetChanged();
            searchProducts();
        }
    }


    /**
     * 查询产品数量
     */
    private void searchProducts() {
        // The reset button style is refreshed first, since the request model already holds the new
        // selection.
        refreshResetButton();
        // Marks the request as a count query; the callback clears the flag whether or not the call
        // succeeded.
        requestModel.setSearchProductCount(true);
        SearchRequestHelper.requestSearch(requestModel, new BaseSend.CallBackObject() {
            @Override
            public void CallbackFunction(boolean b, Object o) {
                requestModel.setSearchProductCount(false);
                if (b && o != null) {
                    // The result's string form becomes the count on the button; on failure or a
                    // null result the old label stays.
                    updateSureButton(o.toString());
                }
            }
        });
    }

    private void updateSureButton(final String count) {
        // Posted to the button so the text and style change run on the UI thread, since this is
        // also reached from the request callback.
        sureButton.post(new Runnable() {
            @Override
            public void run() {
                sureButton.setText("查看" + count + "条线路");
                // Only the exact string "0" disables the button: it turns grey and its tag becomes
                // false, which the sure listener checks before calling back. Any other count gives
                // white text, the other background and a true tag.
                if ("0".equals(count)) {
                    // 筛选条件无产品数据 trace log
                    SearchTraceUtil.logFilterNoResult(requestModel, searchModel, urlModel);

                    sureButton.setBackgroundResource(R.drawable.search_radius_ccc_4);
                    sureButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_97979e));
                    sureButton.setTag(false);

                } else {
                    sureButton.setTextColor(Color.WHITE);
                    sureButton.setBackgroundResource(R.drawable.search_radius_666_4);
                    sureButton.setTag(true);
                }
            }
        });
    }

    private void refreshResetButton() {
        // Styles the reset tab from whether the request's scenic filters are in their reset state.
        boolean isReset = requestModel.getFiltered().scenicIsReset();
        SearchTextStyleUtil.setTabTextStyle(resetButton, isReset);
    }
}
