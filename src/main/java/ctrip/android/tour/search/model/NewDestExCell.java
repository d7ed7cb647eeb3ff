/*
 * Subclass of InsertItemCell that adds no members, so only its type sets it apart.
 */
package ctrip.android.tour.search.model;

public class NewDestExCell extends InsertItemCell {
}
