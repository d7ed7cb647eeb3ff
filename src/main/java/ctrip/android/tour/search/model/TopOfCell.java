package ctrip.android.tour.search.model;

/**
 * 多功能 全部搜索页 热门源头 Cell
 */
public class TopOfCell extends InsertItemCell {
}
