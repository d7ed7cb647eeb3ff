/*
 * Layout settings for an inserted block of search items: type, filter, title, item list, scroll
 * direction, container and item sizes, gaps, padding, column count and cell type. Values are
 * gathered through the builder's chained setters. build() checks them, fills in a missing item
 * width, gaps and column count, chooses where the more button goes, cuts the list to six items and
 * then hands everything to the constructor. The option itself exposes only getters for these
 * fields.
 */
package ctrip.android.tour.search.options;

import ctrip.android.tour.search.adapter.CttourSearchAdapterManager;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;

import java.util.ArrayList;
import java.util.List;

public class SearchInsertItemOption {
    /**
     * type : 插入项的类型
     * {@link SearchInsertItemOptionBuilder#setType(String)}
     */
    private String type;
    /**
     * filter : 插入项所属的筛选条件
     * {@link SearchInsertItemOptionBuilder#setFilter(Filter)}
     */
    private Filter filter;
    /**
     * title : 插入区域的名称
     * {@link SearchInsertItemOptionBuilder#setTitle(String)}
     */
    private String title;
    /**
     * {@link MoreButtonType}
     */
    private MoreButtonType moreButtonType;

    /**
     * items : 数据集合，最多保留前6个元素
     * {@link SearchInsertItemOptionBuilder#setItems}
     */
    private List<?> items;
    /**
     * {@link SearchInsertItemOptionBuilder#setScrollType(ScrollType)}
     */
    private ScrollType scrollType;

    /**
     * 容器宽度
     * {@link SearchInsertItemOptionBuilder#setContainerWidth(int)}
     */
    private int containerWidth;

    /*------Item样式相关------*/

    /**
     * width : 元素自身宽度
     * {@link SearchInsertItemOptionBuilder#itemWidth}
     */
    private int itemWidth;
    /**
     * Copied straight from the builder; build() never derives or checks it.
     */
    private int itemHeight;
    /**
     * horizontalGap : 元素x方向间隔
     */
    private int horizontalGap;

    /**
     * verticalGap : 元素y方向间隔
     * {@link SearchInsertItemOptionBuilder#setVerticalGap(int)}
     */
    private int verticalGap;
    /**
     * paddingLeft : 首个元素左边的间隔
     * {@link SearchInsertItemOptionBuilder#setPaddingLeft(int)}
     */
    private int paddingLeft;
    /**
     * itemGap : 每一个Item之间的间隙
     * {@link SearchInsertItemOptionBuilder#setItemGap(int)}
     */
    private int itemGap;

    /**
     * Passed through build() unchanged, like paddingBottom below.
     */
    private int paddingTop;

    private int paddingBottom;
    /**
     * columnCount : 列的数量,只在纵向模式生效；为0时根据数据数量定为2列或3列
     * 纵向模式下 {@link #itemWidth} 由 {@link #containerWidth} 和 {@link #itemGap} 计算得出
     * {@link SearchInsertItemOptionBuilder#setColumnCount(int)}
     */
    private int columnCount;

    /**
     * Copied as given; build() neither checks it nor sets a default, so it is null when
     * setCellType was never called.
     */
    private CttourSearchAdapterManager.SearchCellType cellType;

    /**
     * Copies every builder value as it stands; calling this directly instead of through build()
     * skips the empty-items check and all derived widths, gaps, columns, more-button type and
     * truncation.
     */
    public SearchInsertItemOption(SearchInsertItemOptionBuilder builder) {
        this.type = builder.getType();
        this.filter = builder.getFilter();
        this.title = builder.getTitle();
        this.moreButtonType = builder.getMoreButtonType();
        this.items = builder.getItems();
        this.scrollType = builder.getScrollType();
        this.containerWidth = builder.getContainerWidth();
        this.itemWidth = builder.getItemWidth();
        this.itemHeight = builder.getItemHeight();
        this.horizontalGap = builder.getHorizontalGap();
        this.verticalGap = builder.getVerticalGap();
        this.paddingLeft = builder.getPaddingLeft();
        this.itemGap = builder.getItemGap();
        this.paddingTop = builder.getPaddingTop();
        this.paddingBottom = builder.getPaddingBottom();
        this.columnCount = builder.getColumnCount();
        this.cellType = builder.getCellType();
    }


    public String getType() {
        return type;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getTitle() {
        return title;
    }

    public MoreButtonType getMoreButtonType() {
        return moreButtonType;
    }

    public List<?> getItems() {
        return items;
    }

    public ScrollType getScrollType() {
        return scrollType;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getItemGap() {
        return itemGap;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public CttourSearchAdapterManager.SearchCellType getCellType() {
        return cellType;
    }

    public static class SearchInsertItemOptionBuilder {
        private String type;
        private Filter filter;
        private String title;
        private MoreButtonType moreButtonType;
        private List<?> items;
        private ScrollType scrollType;
        private int containerWidth;
        private int itemWidth;
        private int itemHeight;
        private int horizontalGap;
        private int verticalGap;
        private int paddingLeft;
        private int itemGap;
        private int paddingTop;
        private int paddingBottom;
        /**
         * 0 means not chosen: build() then picks 2 or 3 columns in vertical mode, and in
         * horizontal mode sets it back to 0 whatever was set.
         */
        private int columnCount = 0;
        private CttourSearchAdapterManager.SearchCellType cellType;

        public SearchInsertItemOptionBuilder setCellType(CttourSearchAdapterManager.SearchCellType cellType) {
            this.cellType = cellType;
            return this;
        }

        public CttourSearchAdapterManager.SearchCellType getCellType() {
            return cellType;
        }

        public SearchInsertItemOptionBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public String getType() {
            return type;
        }

        public SearchInsertItemOptionBuilder setFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Filter getFilter() {
            return filter;
        }

        public SearchInsertItemOptionBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public MoreButtonType getMoreButtonType() {
            return moreButtonType;
        }

        public SearchInsertItemOptionBuilder setItems(List<?> items) {
            this.items = items;
            return this;
        }

        public List<?> getItems() {
            return items;
        }

        public SearchInsertItemOptionBuilder setScrollType(ScrollType scrollType) {
            this.scrollType = scrollType;
            return this;
        }

        public ScrollType getScrollType() {
            return scrollType;
        }

        public SearchInsertItemOptionBuilder setContainerWidth(int containerWidth) {
            this.containerWidth = containerWidth;
            return this;
        }

        public int getContainerWidth() {
            return containerWidth;
        }

        public int getItemWidth() {
            return itemWidth;
        }

        public SearchInsertItemOptionBuilder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public int getItemHeight() {
            return itemHeight;
        }

        public SearchInsertItemOptionBuilder setHorizontalGap(int horizontalGap) {
            this.horizontalGap = horizontalGap;
            return this;
        }

        public int getHorizontalGap() {
            return horizontalGap;
        }

        public SearchInsertItemOptionBuilder setVerticalGap(int verticalGap) {
            this.verticalGap = verticalGap;
            return this;
        }

        public int getVerticalGap() {
            return verticalGap;
        }

        public SearchInsertItemOptionBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public SearchInsertItemOptionBuilder setItemGap(int itemGap) {
            this.itemGap = itemGap;
            return this;
        }

        public int getItemGap() {
            return itemGap;
        }

        public SearchInsertItemOptionBuilder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public SearchInsertItemOptionBuilder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public SearchInsertItemOptionBuilder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public int getColumnCount() {
            return columnCount;
        }

        /**
         * Order matters: width, column count and more-button type are all decided from the full
         * item count before truncateItems cuts the list, so 8 vertical items give 3 columns and a
         * Title more button and then keep only the first 6. The horizontal check runs before the
         * null default, so a null scrollType never trips it.
         */
        public SearchInsertItemOption build() {
            if (items == null || items.size() == 0) {
                throw new IllegalStateException("items should not be empty");
            }
            // Throws only when all four values are zero or negative; any one positive value lets a
            // horizontal build through, and adjustHorizontalGaps relies on this to have a source
            // for the width.
            if (scrollType == ScrollType.Horizontal &&
                    itemWidth <= 0 && horizontalGap <= 0 &&
                    verticalGap <= 0 && containerWidth <= 0) {
                throw new IllegalStateException("width of item must not be zero in horizontal-scroller");
            }
            // An unset direction is treated as vertical for every later step.
            if (scrollType == null) {
                scrollType = ScrollType.Vertical;
            }

            if (scrollType == ScrollType.Vertical) {

                // A non-zero itemWidth is kept as set; with no container width there is nothing to
                // divide, so the width stays 0.
                if (containerWidth > 0 && itemWidth == 0) {
                    adjustItemWidthByColumns();
                }
            } else if (scrollType == ScrollType.Horizontal) {
                adjustHorizontalGaps();
            }

            resolveColumnCount();
            adjustMoreButtonStyle();
            truncateItems();
            return new SearchInsertItemOption(this);
        }

        /**
         * 根据列数调整元素宽
         */
        private void adjustItemWidthByColumns() {
            // Uses the same 2-or-3 rule as resolveColumnCount, so width and column count agree.
            // Example: containerWidth 330, itemGap 15 and 5 items give (330 - 30) / 3 = 100; with
            // 4 items, (330 - 15) / 2 = 157 after integer division.
            if (columnCount == 0) {
                int size = items.size();
                if (size == 2 || size == 4) {
                    itemWidth = (containerWidth - itemGap) / 2;
                } else {//默认三列
                    itemWidth = (containerWidth - itemGap * 2) / 3;
                }
            } else {
                // Explicit columns: containerWidth 330, itemGap 10 and columnCount 4 give (330 -
                // 30) / 4 = 75.
                itemWidth = (containerWidth - itemGap * (columnCount - 1)) / columnCount;
            }
        }

        /**
         * 横向时互相补齐两个方向的间隔，都未设置时使用元素宽度
         */
        private void adjustHorizontalGaps() {
            // A single set gap is copied to the other, so horizontalGap 0 and verticalGap 12 makes
            // both 12; negative values count as set. When both gaps are non-zero, no branch runs
            // and both stay as set.
            if (horizontalGap == 0 && verticalGap != 0) {
                horizontalGap = verticalGap;
            } else if (horizontalGap !=0 && verticalGap == 0) {
                verticalGap = horizontalGap;
            } else if (horizontalGap == 0) {
                // Reached only when both gaps are zero, and build()'s check then guarantees that
                // itemWidth or containerWidth is positive. Example: containerWidth 300, itemGap 20
                // and no item width give itemWidth 140, and both gaps become 140.
                if (itemWidth <= 0) {
                    if (containerWidth > 0)
                        itemWidth = (containerWidth - itemGap) / 2;
                }
                verticalGap = horizontalGap = itemWidth;
            }
        }

        /**
         * 筛选项大于6个时显示更多：横向时显示在内容最后，纵向时显示在标题
         */
        private void adjustMoreButtonStyle() {
            // Reads the full, untruncated size: 7 or more items give Content when horizontal and
            // Title when vertical, while 6 or fewer give None. Any earlier value is overwritten.
            moreButtonType = items.size() > 6 ?
                    scrollType == ScrollType.Horizontal ? MoreButtonType.Content : MoreButtonType.Title
                    : MoreButtonType.None;
        }

        /**
         * 在Item最后追加一个直接元素，用来显示更多-直接显示
         */
        private void appendNewLineMoreButton() {
            // Runs only for horizontal lists whose first element is an Item. Each element is cast
            // to Item while copying, so a list mixing in other types fails with
            // ClassCastException. The extra Item carries the builder's type and the marker name,
            // which makes 7 elements in total.
            if (scrollType == ScrollType.Horizontal
                    && items.get(0) instanceof Item) {
                Item moreButton = new Item();
                moreButton.setType(type);
                moreButton.setName("NewLineExMoreButtonStyle");
                List<Item> items2 = new ArrayList<Item>();
                for (Object obj : items) {
                    items2.add((Item) obj);
                }

                items2.add(moreButton);

                // The result is a new ArrayList, so it no longer shares storage with the caller's
                // list.
                items = new ArrayList<Item>(items2);
            }
        }

        /**
         * 总显示个数多于6个时，只保留前6个，横向时在最后追加更多按钮
         */
        private void truncateItems() {
            // Without the horizontal more button, the kept list is a subList view of the caller's
            // list, and under the List contract structural changes to that list afterwards leave
            // this view undefined.
            if (items.size() > 6) {
                items = items.subList(0, 6);
                appendNewLineMoreButton();
            }
        }

        private void resolveColumnCount() {
            // Horizontal lists always end with columnCount 0, even if one was set. Vertical lists
            // keep a non-zero value and otherwise get 2 columns for 2 or 4 items and 3 for any
            // other count, taken before truncation, so 7 items give 3.
            if (scrollType == ScrollType.Horizontal) {
                this.columnCount = 0;
            } else if (columnCount == 0) {
                int size = items.size();
                if (size == 2 || size == 4) {
                    columnCount = 2;
                } else {//默认三列
                    columnCount = 3;
                }
            }
        }
    }


    /**
     * Nested here and separate from PriceCalendarItemOption.ScrollType; the builder and the option
     * use only this one.
     */
    public enum ScrollType {
        /**
         * 横向滑动
         */
        Horizontal,

        /**
         * 纵向滑动
         */
        Vertical
    }


    /**
     * Set only by build() from the item count; the builder has no setter for it.
     */
    public enum MoreButtonType {

        /**
         * 标题更多 > 显示在左领头
         */
        Title,
        /**
         * 内容更多 > 显示在当前内容最后一个
         */
        Content,
        /**
         * 不显示更多
         */
        None,
    }
}
