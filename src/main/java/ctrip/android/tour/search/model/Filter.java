/*
 * Serializable filter group with a type, a name and a list of Item entries. It also holds two int
 * fields, showLight and click, which are accessed through getIsShowLight/setIsShowLight and
 * getIsClick/setIsClick.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

public class Filter implements Serializable {
	private String type;
	private String name;
	private List<Item> items;
	/**
	 * Stored as an int rather than a boolean; it defaults to 0, and this class enforces no range.
	 */
	private int showLight;
	private int click;

	public int getIsClick() {
		return click;
	}

	public void setIsClick(int click) {
		this.click = click;
	}

	public int getIsShowLight() {
		return showLight;
	}

	public void setIsShowLight(int showLight) {
		this.showLight = showLight;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}
}
