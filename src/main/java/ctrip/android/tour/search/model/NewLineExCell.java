package ctrip.android.tour.search.model;

/** 新兴行程 */
public class NewLineExCell extends InsertItemCell {
}
