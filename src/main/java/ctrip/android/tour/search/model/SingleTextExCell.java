package ctrip.android.tour.search.model;

/**
 * 多功能 全部搜索页 展示单个文本Cell
 */
public class SingleTextExCell extends ISearchCell {
}
