/*
 * Holds a title and an untyped item list behind getters, and declares its own ScrollType and
 * MoreButtonType enums.
 */
package ctrip.android.tour.search.options;

import java.util.List;

public class PriceCalendarItemOption {

    /**
     * title : 区域名称
     */
    private String title;

    /**
     * items : 数据集合
     */
    private List<?> items;

    public String getTitle() {
        return title;
    }

    public List<?> getItems() {
        return items;
    }

    /**
     * Distinct from the same-named enums in SearchInsertItemOption; a value of one cannot be
     * passed where the other is expected.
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
