/*
 * Subclass of InsertItemCell that adds nothing, so only its type sets it apart.
 */
package ctrip.android.tour.search.model;

public class NewThemeExCell extends InsertItemCell {
}
