package ctrip.android.tour.search.model;

/**你可能还想去*/
public class MayLikeCell extends InsertItemCell {
}
