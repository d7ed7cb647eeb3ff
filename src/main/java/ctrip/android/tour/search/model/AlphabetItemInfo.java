/*
 * Serializable record of an id, a name and an initial, all strings, each with a plain getter and
 * setter; every field is null until set, and none is checked or derived.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class AlphabetItemInfo implements Serializable {
	private String id;
	private String name;
	private String initial;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}
	
}
