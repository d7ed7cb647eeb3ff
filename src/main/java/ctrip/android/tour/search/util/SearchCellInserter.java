/*
 * Builds extra section cells and splices them into the list of search cells the adapter shows.
 * These include curated filter carousels and grids, floor cells driven by server variables, mice
 * cards and a price anchor; the may-like and top-of cells are only built and returned. Insert
 * positions are offsets from leading non-product cells: countHeaderCells counts everything before
 * the first Common product, countBannerCells counts SearchMarker cells, and findAdSwitchIndex
 * anchors after the first ADSwitchCell. Each insert clamps its index to the list size, so List.add
 * appends instead of throwing. setEnabledSections and setSearchModel must be called before
 * insertSortedSections, which reads both without null checks on the array.
 */
package ctrip.android.tour.search.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import ctrip.android.tour.search.adapter.CttourSearchAdapterManager;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.ProductType;
import ctrip.android.tour.search.model.ADSwitchCell;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.ISearchCell;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.MayLikeCell;
import ctrip.android.tour.search.model.MaylikeType;
import ctrip.android.tour.search.model.Mice;
import ctrip.android.tour.search.model.NewDestExCell;
import ctrip.android.tour.search.model.NewLineExCell;
import ctrip.android.tour.search.model.NewLineExSorted;
import ctrip.android.tour.search.model.NewTagExCell;
import ctrip.android.tour.search.model.NewThemeExCell;
import ctrip.android.tour.search.model.PListEntranceCell;
import ctrip.android.tour.search.model.PriceAnchor;
import ctrip.android.tour.search.model.PriceAnchorCell;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.SearchMarker;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.ThemeTKTACell;
import ctrip.android.tour.search.model.TopOfCell;
import ctrip.android.tour.search.model.TopofType;
import ctrip.android.tour.search.options.SearchInsertItemOption;
import ctrip.android.tour.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCellInserter {
    /**
     * Used only to read screen width and convert dp values to pixels, both in the constructor and
     * in the cell builders.
     */
    private Context context;
    /**
     * Keys 0 to 3 gate the NewLine, NewTheme, NewTag and NewDest sections in insertSortedSections.
     * SparseBooleanArray.get returns false for a missing key, so an absent key disables that
     * section.
     */
    private SparseBooleanArray enabledSections;
    private SearchModel searchModel;

    /**
     * Pixel sizes are computed once in the constructor from the screen width at construction time.
     * They are not recomputed if the width later changes.
     */
    private int cellWidth;
    private int tallCellHeight;
    private int rowHeight;
    private int sideInset;
    private int smallGap;

    public SearchCellInserter(Context context) {
        this.context = context;
        // Half of the screen width minus 32dp, using integer division. For example, if 32dp
        // converts to 96px on a 1080px-wide screen, (1080 - 96) / 2 = 492. The horizontal
        // carousels pass this value as their vertical gap.
        cellWidth = (CommonUtil.getScreenWidth(context) -
                CommonUtil.dp2px(context, 32.0F)) / 2;
        // The horizontal carousels pass this 80dp value as their horizontal gap. rowHeight is the
        // item height in every grid.
        tallCellHeight = CommonUtil.dp2px(context, 80);
        rowHeight = CommonUtil.dp2px(context, 45);
        sideInset = CommonUtil.dp2px(context, 24);
        smallGap = CommonUtil.dp2px(context, 8);
    }

    public void setEnabledSections(SparseBooleanArray enabledSections) {
        this.enabledSections = enabledSections;
    }

    public void setSearchModel(SearchModel searchModel) {
        this.searchModel = searchModel;
    }

    /**
     * Inserts the enabled curated sections in the order of the server's sort rules. It returns
     * without changes when the list or model is null, or when there are no sort rules, no optimal
     * filters, or no ProductNewLine items. Each rule's value is the position handed to the
     * matching insert method.
     */
    public void insertSortedSections(List<ISearchCell> endCellDataList) {
        if (endCellDataList == null || searchModel == null) {
            return;
        }
        // sort compare
        List<NewLineExSorted> newLineExSorted = searchModel.getNewLineExSorted();
        if (newLineExSorted == null || newLineExSorted.size() == 0) {
            return;
        }

        // option 1: retrieve filtered items in each filter bar
        HashMap<String, Filter> filterHashMap = searchModel.getOptimalFilters();
        if (filterHashMap == null || filterHashMap.size() == 0) {
            return;
        }
        // Items of the ProductNewLine filter act as groups. Each group's type names a section, and
        // its child items become that section's filter.
        Filter permutationFilters = filterHashMap.get(FilterEnum.ProductNewLine.getType());
        if (permutationFilters == null || permutationFilters.getItems() == null
                || permutationFilters.getItems().size() == 0) {
            return;
        }

        Filter newLineFilter = null;
        Filter newThemeFilter = null;
        Filter newTagFilter = null;
        Filter newDestFilter = null;

        //option 2: retrieve filtered items in permutation filter bar
        for (Item item : permutationFilters.getItems()) {
            if (item == null) {
                continue;
            }
            // Types are matched case-insensitively here. If two groups share a type, the later one
            // replaces the earlier filter.
            if (FilterEnum.NewLine.getType().equalsIgnoreCase(item.getType())) {
                newLineFilter = new Filter();
                newLineFilter.setType(FilterEnum.NewLine.getType());
                newLineFilter.setItems(item.getItems());
            } else if (FilterEnum.NewTheme.getType().equalsIgnoreCase(item.getType())) {
                newThemeFilter = new Filter();
                newThemeFilter.setType(FilterEnum.NewTheme.getType());
                newThemeFilter.setItems(item.getItems());
            } else if (FilterEnum.NewTag.getType().equalsIgnoreCase(item.getType())) {
                newTagFilter = new Filter();
                newTagFilter.setType(FilterEnum.NewTag.getType());
                newTagFilter.setItems(item.getItems());
            } else if (FilterEnum.NewDest.getType().equalsIgnoreCase(item.getType())) {
                newDestFilter = new Filter();
                newDestFilter.setType(FilterEnum.NewDest.getType());
                newDestFilter.setItems(item.getItems());
            }
        }

        //option 3: iterator sorted rule
        for (NewLineExSorted sortedItem : newLineExSorted) {

            if (TextUtils.isEmpty(sortedItem.getKey())) {
                continue;
            }
            // Keys are compared case-sensitively here, unlike the group types above. The section
            // filter can still be null when no group matched, and each insert method returns early
            // in that case.
            if (TextUtils.equals(FilterEnum.NewLine.getType(), sortedItem.getKey())
                    && enabledSections.get(0)) {   //insert newLine section
                insertNewLineCell(endCellDataList, newLineFilter, sortedItem.getValue());

            } else if (TextUtils.equals(FilterEnum.NewTheme.getType(), sortedItem.getKey())
                    && enabledSections.get(1)) {  //insert newTheme section
                insertNewThemeCell(endCellDataList, newThemeFilter, sortedItem.getValue());

            } else if (TextUtils.equals(FilterEnum.NewTag.getType(), sortedItem.getKey())
                    && enabledSections.get(2)) {  //insert newTag section
                insertNewTagCell(endCellDataList, newTagFilter, sortedItem.getValue());

            } else if (TextUtils.equals(FilterEnum.NewDest.getType(), sortedItem.getKey())
                    && enabledSections.get(3)) {  //insert newDest section
                insertNewDestCell(endCellDataList, newDestFilter, sortedItem.getValue());
            }
        }
    }

    //游玩线路精选
    private void insertNewLineCell(List<ISearchCell> endCellDataList, Filter newLineFilter, int position) {
        // A section is only shown with at least three items.
        if (newLineFilter == null || newLineFilter.getItems() == null || newLineFilter.getItems().size() <= 2) {
            return;
        }
        // A position of -1 places the cell at an index equal to the number of SearchMarker cells.
        // For example, two markers give index 2. Any other value is counted from just after the
        // first ADSwitchCell.
        if (position == -1) {
            position = countBannerCells(endCellDataList);
        } else {
            position = findAdSwitchIndex(endCellDataList, position);
        }
        if (position >= endCellDataList.size()) {
            position = endCellDataList.size();
        }
        // The list is new, but the Item objects are the filter's own, so setFilterEnum also tags
        // the items held by newLineFilter.
        ArrayList<Item> items = new ArrayList<>(newLineFilter.getItems());
        for (Item item : items) {
            item.setFilterEnum(FilterEnum.NewLine);
        }
        NewLineExCell cell = new NewLineExCell();
        // This is a vertical grid whose container is the screen width minus the 24dp side inset.
        // Unlike the may-like and price anchor grids, it sets no column count.
        SearchInsertItemOption option = new SearchInsertItemOption.SearchInsertItemOptionBuilder()
                .setCellType(CttourSearchAdapterManager.SearchCellType.NEW_LINE_EX)
                .setType(FilterEnum.NewLine.getType()).setFilter(newLineFilter)
                .setTitle("游玩线路挑挑看")
                .setItems(items).setScrollType(SearchInsertItemOption.ScrollType.Vertical)
                .setContainerWidth(CommonUtil.getScreenWidth(context) - sideInset).
                        setItemHeight(rowHeight).setPaddingLeft(smallGap)
                .setItemGap(smallGap).setPaddingTop(smallGap)
                .setPaddingBottom(smallGap).build();
        cell.setOption(option);
        endCellDataList.add(position, cell);
    }

    /**
     * 精选专题玩法产品
     */
    public List<Product> insertThemeTktaCell(List<ISearchCell> endCellDataList, SearchModel searchModel) {
        List<Product> plist = new ArrayList<>();
        if (endCellDataList == null && searchModel == null) {
            return plist;
        }

        int position = -1;
        try {
            // An exception from the cast or from parseInt is printed, and position keeps its last
            // assigned value, -1 if none.
            if (searchModel.getServer() != null && !searchModel.getServer().getVariables().isEmpty()) {
                for (Map<String, Object> variablesMap : searchModel.getServer().getVariables()) {
                    if ("PLAY_FLOOR_POSITION".equals(variablesMap.get("key"))) {
                        String value = (String) variablesMap.get("value");
                        position = Integer.parseInt(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The size check uses the raw position before the header offset is added, so a position up
        // to the list size passes and is clamped later.
        if (position == -1 || endCellDataList.size() < position) {
            return plist;
        }

        if (null != searchModel.getFilters() && searchModel.getFilters().size() > 0) {
            for (Filter filter : searchModel.getFilters()) {
                if (filter.getType().equals(FilterEnum.tkta.getType())) {
                    ThemeTKTACell cell = new ThemeTKTACell();
                    cell.setName(filter.getName());
                    cell.setType(filter.getType());
                    cell.setItems(filter.getItems());
                    // The index is recomputed for every tkta filter, after earlier filters' cells
                    // have been inserted.
                    int insertPosition = countHeaderCells(endCellDataList) + position;
                    if (insertPosition >= endCellDataList.size()) {
                        insertPosition = endCellDataList.size();
                    }
                    endCellDataList.add(insertPosition, cell);
                    if (filter.getItems() != null && filter.getItems().size() > 0) {
                        if (filter.getItems().get(0) != null) {
                            // Only the first item's products are collected. The cell's items are
                            // the list just taken from the filter.
                            List<Product> tmp = cell.getItems().get(0).getProducts();
                            plist.addAll(tmp);
                        }
                    }
                }
            }
        }
        return plist;
    }

    /*
       插入 Mice 卡片
     */
    public void insertMiceCell(List<ISearchCell> endCellDataList, Mice mice, int position) {
        if (position == -1 || endCellDataList.size() < position) {
            return;
        }
        position = position + countHeaderCells(endCellDataList);
        if (position >= endCellDataList.size()) {
            position = endCellDataList.size();
        }
        endCellDataList.add(position, mice);
    }

    /*
       增加Plist entrance cell.
     */
    public List<Product> insertPListEntranceCell(List<ISearchCell> endCellDataList, SearchModel searchModel) {
        List<Product> plist = new ArrayList<>();
        if (endCellDataList == null && searchModel == null) {
            return plist;
        }
        int position = -1;

        try {
            if (searchModel.getServer() != null && !searchModel.getServer().getVariables().isEmpty()) {
                for (Map<String, Object> variablesMap : searchModel.getServer().getVariables()) {
                    if ("FLOOR_PLIST_ENTRANCE_POSITION".equals(variablesMap.get("key"))) {
                        String value = (String) variablesMap.get("value");
                        position = Integer.parseInt(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (position == -1 || endCellDataList.size() < position) {
            return plist;
        }

        if (null != searchModel.getFilters() && searchModel.getFilters().size() > 0) {
            for (Filter filter : searchModel.getFilters()) {
                if (filter.getType().equals(FilterEnum.plistentreance.getType())) {
                    PListEntranceCell cell = new PListEntranceCell();
                    cell.setName(filter.getName());
                    cell.setType(filter.getType());
                    cell.setItems(filter.getItems());
                    int insertPosition = countHeaderCells(endCellDataList) + position;
                    if (insertPosition >= endCellDataList.size()) {
                        insertPosition = endCellDataList.size();
                    }
                    endCellDataList.add(insertPosition, cell);
                    if (filter.getItems() != null && filter.getItems().size() > 0) {
                        if (filter.getItems().get(0) != null) {
                            // Items are iterated through the cell, which holds the same list as
                            // the filter, so every item's products are added.
                            for (Item t : cell.getItems()) {
                                List<Product> tmp = t.getProducts();
                                plist.addAll(tmp);
                            }

                        }
                    }
                }
            }
        }
        return plist;
    }

    /**
     * Returns the index just after the first ADSwitchCell plus position. For example, an
     * ADSwitchCell at index 1 with position 2 gives 4. Without an ADSwitchCell it falls back to
     * the header count plus position. The result can exceed the list size, so callers clamp it.
     */
    private int findAdSwitchIndex(List<ISearchCell> recyclerViewData, int position) {
        int size = recyclerViewData.size();
        for (int i = 0; i < size; i++) {
            ISearchCell cell = recyclerViewData.get(i);
            if (cell instanceof ADSwitchCell) {
                int adSwitchIndex = i + 1;
                return adSwitchIndex + position;
            }
        }
        return countHeaderCells(recyclerViewData) + position;
    }

    // 猜你喜欢
    public MayLikeCell createMayLikeCell(MaylikeType maylike) {
        if (maylike != null && maylike.getMaylikeItems() != null
                && maylike.getMaylikeItems().size() != 0) {
            String title = !TextUtils.isEmpty(maylike.getTitle()) ? maylike.getTitle() : "猜你喜欢";
            final MayLikeCell mayLikeCell = new MayLikeCell();
            final SearchInsertItemOption option = new SearchInsertItemOption.SearchInsertItemOptionBuilder()
                    .setCellType(CttourSearchAdapterManager.SearchCellType.MAY_LIKE)
                    .setTitle(title)
                    .setItems(maylike.getMaylikeItems())
                    .setScrollType(SearchInsertItemOption.ScrollType.Vertical).setColumnCount(3)
                    .setContainerWidth(CommonUtil.getScreenWidth(context) - sideInset).setItemHeight(rowHeight)
                    .setPaddingLeft(smallGap).setItemGap(smallGap)
                    .setPaddingTop(smallGap).setPaddingBottom(smallGap).build();
            mayLikeCell.setOption(option);
            return mayLikeCell;
        }
        return null;
    }

    /**
     * Requires at least two items. Exactly two items give two columns, and more give three. Unlike
     * the may-like grid, it sets no top or bottom padding, and it returns null instead of a cell
     * when the input is too small.
     */
    public TopOfCell createTopOfCell(TopofType topOfType) {
        if (topOfType != null && topOfType.getTopofItems() != null
                && topOfType.getTopofItems().size() >= 2) {
            TopOfCell topOfCell = new TopOfCell();
            String title = !TextUtils.isEmpty(topOfType.getTitle()) ? topOfType.getTitle() : "精选榜单";
            SearchInsertItemOption.SearchInsertItemOptionBuilder builder = new SearchInsertItemOption.SearchInsertItemOptionBuilder()
                    .setCellType(CttourSearchAdapterManager.SearchCellType.TOP_OF)
                    .setTitle(title)
                    .setItems(topOfType.getTopofItems())
                    .setScrollType(SearchInsertItemOption.ScrollType.Vertical)
                    .setContainerWidth(CommonUtil.getScreenWidth(context) - sideInset)
                    .setItemHeight(rowHeight).setPaddingLeft(smallGap)
                    .setItemGap(smallGap);
            if (topOfType.getTopofItems().size() == 2) {
                builder.setColumnCount(2);
            } else {
                builder.setColumnCount(3);
            }
            topOfCell.setOption(builder.build());
            return topOfCell;
        }
        return null;
    }

    /**
     * 插入跳产品列表的卡片
     *
     * @param endCell     最终展现的数据流
     * @param searchModel SearchModel
     */
    public void insertPriceAnchorCell(List<ISearchCell> endCell, SearchModel searchModel) {
        if (searchModel == null) {
            return;
        }

        PriceAnchor priceAnchorInfo = searchModel.getPriceAnchor();
        // 仅 B、E 版本且均价大于 0 时插入
        if (priceAnchorInfo == null || priceAnchorInfo.getAvgPrice() <= 0
                || (!"B".equalsIgnoreCase(priceAnchorInfo.getAbVersion())
                && !"E".equalsIgnoreCase(priceAnchorInfo.getAbVersion()))) {
            return;
        }

        PriceAnchorCell cell = new PriceAnchorCell();
        cell.setPriceAnchor(priceAnchorInfo);

        if ("B".equalsIgnoreCase(priceAnchorInfo.getAbVersion())) {
            cell.setSearchInsertItemOption(null);
        } else if ("E".equalsIgnoreCase(priceAnchorInfo.getAbVersion())) {
            HashMap<String, Filter> filterHashMap = searchModel.getOptimalFilters();
            if (filterHashMap == null || filterHashMap.size() == 0) {
                cell.setSearchInsertItemOption(null);
            } else {
                Filter priceRangeFilter = filterHashMap.get(FilterEnum.PriceRange.getType());
                if (priceRangeFilter == null || priceRangeFilter.getItems() == null
                        || priceRangeFilter.getItems().size() == 0) {
                    cell.setSearchInsertItemOption(null);
                } else {
                    SearchInsertItemOption option = new SearchInsertItemOption
                            .SearchInsertItemOptionBuilder()
                            .setCellType(CttourSearchAdapterManager.SearchCellType.PRICE_ANCHOR)
                            .setTitle("线路起价挑挑看")
                            .setType(FilterEnum.PriceRange.getType())
                            .setScrollType(SearchInsertItemOption.ScrollType.Vertical)
                            .setItems(priceRangeFilter.getItems())
                            .setContainerWidth(CommonUtil.getScreenWidth(context) - sideInset)
                            .setItemHeight(rowHeight)
                            .setItemGap(smallGap)
                            .setPaddingLeft(smallGap)
                            .setPaddingTop(smallGap)
                            .setPaddingBottom(smallGap)
                            .setColumnCount(3).build();
                    cell.setSearchInsertItemOption(option);
                }
            }
        }
        // Uses the same placement as insertNewLineCell: -1 goes after the marker count, other
        // values go after the ad switch, and the index is clamped to the list size.
        endCell.add(resolveInsertPosition(endCell, priceAnchorInfo.getPosition()), cell);
    }

    /**
     * Resolves a requested position to a valid List.add index. For example, with one ADSwitchCell
     * at index 0, a list of 5 cells and pos 10, findAdSwitchIndex gives 11, which is clamped to 5,
     * so the cell is appended.
     */
    private int resolveInsertPosition(List<ISearchCell> adapterDataList, int pos) {
        if (pos == -1) {
            pos = countBannerCells(adapterDataList);
        } else {
            pos = findAdSwitchIndex(adapterDataList, pos);
        }
        if (pos >= adapterDataList.size()) {
            pos = adapterDataList.size();
        }
        return pos;
    }

    /*
       精选专题
     */
    private void insertNewThemeCell(List<ISearchCell> recyclerViewData, Filter newThemeFilter, int position) {
        if (newThemeFilter == null || newThemeFilter.getItems() == null || newThemeFilter.getItems().size() <= 2) {
            return;
        }

        // For example, with 3 header cells and position 1, the cell goes at index 4; any index
        // past the end is clamped to an append.
        position += countHeaderCells(recyclerViewData);
        if (position >= recyclerViewData.size()) {
            position = recyclerViewData.size();
        }
        // The items are shared with the filter, so tagging them with NewTheme changes the filter's
        // items too.
        ArrayList<Item> items = new ArrayList<>(newThemeFilter.getItems());
        for (Item item : items) {
            item.setFilterEnum(FilterEnum.NewTheme);
        }
        NewThemeExCell cell = new NewThemeExCell();

        SearchInsertItemOption option = new SearchInsertItemOption.SearchInsertItemOptionBuilder().setCellType(
                CttourSearchAdapterManager.SearchCellType.NEW_THEME_EX).setType(FilterEnum.NewTheme.getType()).
                setFilter(newThemeFilter).setTitle("精选主题玩法产品").setItems(items)
                .setScrollType(SearchInsertItemOption.ScrollType.Horizontal)
                .setColumnCount(0).setItemHeight(rowHeight)
                .setPaddingLeft(0).setItemGap(smallGap)
                .setPaddingBottom(smallGap).setPaddingTop(smallGap)
                .setHorizontalGap(tallCellHeight).setVerticalGap(cellWidth).build();
        cell.setOption(option);
        recyclerViewData.add(position, cell);
    }

    /*
       甄选当地特色
     */
    private void insertNewTagCell(List<ISearchCell> recyclerViewData, Filter newTagFilter, int position) {
        if (newTagFilter == null || newTagFilter.getItems() == null || newTagFilter.getItems().size() <= 2) {
            return;
        }

        position += countHeaderCells(recyclerViewData);
        if (position >= recyclerViewData.size()) {
            position = recyclerViewData.size();
        }
        ArrayList<Item> items = new ArrayList<>(newTagFilter.getItems());
        for (Item item : items) {
            item.setFilterEnum(FilterEnum.NewTag);
        }
        NewTagExCell cell = new NewTagExCell();

        SearchInsertItemOption options = new SearchInsertItemOption.SearchInsertItemOptionBuilder().setCellType(
                CttourSearchAdapterManager.SearchCellType.NEW_TAG_EX).setType(FilterEnum.NewTag.getType())
                .setFilter(newTagFilter).setTitle("甄选当地特色").setItems(items)
                .setScrollType(SearchInsertItemOption.ScrollType.Horizontal).setColumnCount(0).setItemHeight(rowHeight)
                .setItemGap(smallGap).setPaddingLeft(0).setPaddingTop(smallGap)
                .setPaddingBottom(smallGap).setHorizontalGap(tallCellHeight)
                .setVerticalGap(cellWidth).build();
        cell.setOption(options);
        recyclerViewData.add(position, cell);
    }

    /**
     * 灵活目的地
     *
     * @param recyclerViewData 最终数据列表
     * @param newDestFilter    筛选项
     * @param position         位置
     */
    private void insertNewDestCell(List<ISearchCell> recyclerViewData, Filter newDestFilter, int position) {
        if (newDestFilter == null || newDestFilter.getItems() == null || newDestFilter.getItems().size() <= 2) {
            return;
        }

        position += countHeaderCells(recyclerViewData);
        if (position >= recyclerViewData.size()) {
            position = recyclerViewData.size();
        }
        ArrayList<Item> items = new ArrayList<>(newDestFilter.getItems());
        for (Item item : items) {
            item.setFilterEnum(FilterEnum.NewDest);
        }
        NewDestExCell cell = new NewDestExCell();

        SearchInsertItemOption options = new SearchInsertItemOption.SearchInsertItemOptionBuilder().setCellType(
                CttourSearchAdapterManager.SearchCellType.NEW_DEST_EX)
                .setType(FilterEnum.NewDest.getType())
                .setFilter(newDestFilter).setTitle("走走停停，细选途径目的地").setItems(items)
                .setScrollType(SearchInsertItemOption.ScrollType.Horizontal).setColumnCount(0).setItemHeight(rowHeight)
                .setItemGap(smallGap).setPaddingLeft(0).setPaddingTop(smallGap)
                .setPaddingBottom(smallGap).setHorizontalGap(tallCellHeight)
                .setVerticalGap(cellWidth).build();
        cell.setOption(options);
        recyclerViewData.add(position, cell);
    }

    /**
     * 计算 SearchMarker 个数
     *
     * @param recyclerViewData recyclerViewData
     * @return count
     */
    private int countBannerCells(List<ISearchCell> recyclerViewData) {
        int count = 0;
        for (ISearchCell cell : recyclerViewData) {
            if (cell instanceof SearchMarker) {
                count++;
            }
        }
        return count;
    }

    /**
     * 计算 Header 数量
     *
     * @param recyclerViewData recyclerViewData
     * @return count
     */
    private int countHeaderCells(List<ISearchCell> recyclerViewData) {
        int count = 0;
        for (ISearchCell cell : recyclerViewData) {
            if (cell instanceof Product) {
                Product product = (Product) cell;
                if (product.getProductType() == ProductType.Common) {
                    // This is the first normal Product
                    break;
                }
            }
            count++;
        }
        return count;
    }
}
