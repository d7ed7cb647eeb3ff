/*
 * Serializable group that pairs an initial string with a list of AlphabetItemInfo entries; nothing
 * here checks that each entry's own initial matches the group's initial.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlphabetItem implements Serializable{
	private String initial;
	/**
	 * Null until setData is called; the setter stores the given list itself, so later changes to
	 * that list show through getData.
	 */
	private ArrayList<AlphabetItemInfo> data;
	public String getInitial() {
		return initial;
	}
	public void setInitial(String initial) {
		this.initial = initial;
	}
	public ArrayList<AlphabetItemInfo> getData() {
		return data;
	}
	public void setData(ArrayList<AlphabetItemInfo> data) {
		this.data = data;
	}
	
	
}
