/*
 * Serializable filter option that can also nest: its items list holds child Item objects, so Items
 * can form a tree below a Filter's list. Besides display fields such as name, count, value and
 * label, it carries a FilterEnum, a FilterItemOption, a Product list and a few added and
 * custom-entry fields. All of these are exposed through plain getters and setters. Some accessor
 * names differ from the field names: showLight uses getIsShowLight, click uses getIsClick, and
 * label uses getLable/setLable. Code that finds properties by getter name therefore sees
 * isShowLight, isClick and lable, while field-based access sees the field names.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.options.FilterItemOption;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {
	private String type;
	private String name;
	private int count;
	private String value;
	private int showLight;
	private FilterEnum filterEnum;
	/**
	 * Float that defaults to 0.0; no range such as 0 to 1 or 0 to 100 is enforced here.
	 */
	private float percent;
	private FilterItemOption filterItemOption;
	private String label;
	private String flag;

	/**
	 * Int that defaults to 0, so an unset addedId can't be told apart from an explicit 0.
	 */
	private int addedId;
	private String addedValue;
	/**
	 * Defaults to false until setCustomEntry is called.
	 */
	private boolean customEntry;
	private String url;
	private String floor;

	private List<Product> products;
	/**
	 * Child options of this Item; null until setItems, which stores the given list itself rather
	 * than a copy.
	 */
	private List<Item> items;
	private int click;

	public int getIsClick() {
		return click;
	}

	public void setIsClick(int click) {
		this.click = click;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIsShowLight() {
		return showLight;
	}

	public void setIsShowLight(int showLight) {
		this.showLight = showLight;
	}

	public FilterEnum getFilterEnum() {
		return filterEnum;
	}

	public void setFilterEnum(FilterEnum filterEnum) {
		this.filterEnum = filterEnum;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public FilterItemOption getFilterItemOption() {
		return filterItemOption;
	}

	public void setFilterItemOption(FilterItemOption filterItemOption) {
		this.filterItemOption = filterItemOption;
	}

	public String getLable() {
		return label;
	}

	public void setLable(String label) {
		this.label = label;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

    public int getAddedId() {
        return addedId;
    }

    public void setAddedId(int addedId) {
        this.addedId = addedId;
    }

    public String getAddedValue() {
        return addedValue;
    }

    public void setAddedValue(String addedValue) {
        this.addedValue = addedValue;
    }

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public boolean isCustomEntry() {
		return customEntry;
	}

	public void setCustomEntry(boolean customEntry) {
		this.customEntry = customEntry;
	}
}
