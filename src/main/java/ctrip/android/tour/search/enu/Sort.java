/*
 * Sort choices for search results, each with a numeric id, a display label and a second label from
 * getName4scanicHotel. The second label is null for whole, sell, hotel2me and hotel2scenic.
 */
package ctrip.android.tour.search.enu;

public enum Sort {
    /**
     * Declaration order differs from id order (8, 2, 4, 5, 6, 31, 30), so ordinal() cannot stand
     * in for getSortId().
     */
    whole(8, "推荐排序", null),
    sell(2, "近期销量 高→低", null),
    score(4, "评分 高→低", "酒店评分 高→低"),
    priceL(5, "价格 低→高", "价格 低→高"),
    priceH(6, "价格 高→低", "价格 高→低"),
    hotel2me(31, "酒店离我最近", null),
    hotel2scenic(30, "酒店离景点最近", null),

    ;
    private int sortId;
    private String name;
    private String name4scanicHotel;

    Sort(int sortId, String name, String name4scanicHotel) {
        this.sortId = sortId;
        this.name = name;
        this.name4scanicHotel = name4scanicHotel;
    }

    public int getSortId() {
        return sortId;
    }

    /**
     * The setters change the shared enum constant for the whole process, not a per-screen copy.
     */
    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName4scanicHotel() {
        return name4scanicHotel;
    }

    public void setName4scanicHotel(String name4scanicHotel) {
        this.name4scanicHotel = name4scanicHotel;
    }
}
