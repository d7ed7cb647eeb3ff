/*
 * Display settings for a filter item (width, height, maximum line count, and the
 * percent-background and tag flags), built through the nested builder. The builder's setters store
 * values and its getters feed the FilterItemOption constructor, which copies them once. After the
 * build, height and max lines can still be changed through setters, while width and both flags are
 * read-only.
 */
package ctrip.android.tour.search.options;

import java.io.Serializable;

/**
 * @Description 筛选项配置
 */

public class FilterItemOption implements Serializable {
    /**
     * width : item宽度
     * {@link FilterItemOptionBuilder#itemWidth}
     */
    private int itemWidth;
    /**
     * height : item高度
     * {@link FilterItemOptionBuilder#itemHeight}
     */
    private int itemHeight;
    /**
     * maxLines ：最大可显示的行数
     * {@link FilterItemOptionBuilder#itemMaxLines}
     */
    private int itemMaxLines;
    /**
     * showPercent : 是否底色用百分比显示
     * {@link FilterItemOptionBuilder#setShowPercent(boolean)}
     */
    private boolean showPercent;
    /**
     * showTag : 是否显示tag
     * {@link FilterItemOptionBuilder#showTag}
     */
    private boolean showTag;

    /**
     * Copies the builder's current values, so later changes to the builder do not reach this
     * object; build() adds no validation, so unset values stay 0 or false.
     */
    public FilterItemOption(FilterItemOptionBuilder builder) {
        this.itemWidth = builder.getItemWidth2();
        this.itemHeight = builder.getItemHeight2();
        this.itemMaxLines = builder.getItemMaxLines2();
        this.showPercent = builder.getShowPercent2();
        this.showTag = builder.getShowTag2();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getItemMaxLines() {
        return itemMaxLines;
    }

    public void setItemMaxLines(int itemMaxLines) {
        this.itemMaxLines = itemMaxLines;
    }

    public boolean getShowPercent() {
        return showPercent;
    }

    public boolean getShowTag() {
        return showTag;
    }

    /**
     * Mutable builder whose setters return void, so calls cannot be chained; all fields start at 0
     * or false.
     */
    public static class FilterItemOptionBuilder {
        private int itemWidth;
        private int itemHeight;
        private int itemMaxLines;
        private boolean showPercent;
        private boolean showTag;

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        public int getItemWidth2() {
            return itemWidth;
        }

        public void setItemHeight2(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        public int getItemHeight2() {
            return itemHeight;
        }

        public void setItemMaxLines2(int itemMaxLines) {
            this.itemMaxLines = itemMaxLines;
        }

        public int getItemMaxLines2() {
            return itemMaxLines;
        }

        public void setShowPercent(boolean showPercent) {
            this.showPercent = showPercent;
        }

        public boolean getShowPercent2() {
            return showPercent;
        }

        public void setShowTag(boolean showTag) {
            this.showTag = showTag;
        }

        public boolean getShowTag2() {
            return showTag;
        }

        /**
         * Each call returns a new FilterItemOption holding the builder's values at that moment, so
         * one builder can produce several options.
         */
        public FilterItemOption build() {
            return new FilterItemOption(this);
        }
    }
}
