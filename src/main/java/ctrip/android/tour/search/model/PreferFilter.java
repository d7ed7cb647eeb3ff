/*
 * Serializable preference filter with name, type, flag and preferType strings, two string lists
 * (values and dropdown), a selected flag, an int pox, an int source and a boolean isSearch.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

public class PreferFilter implements Serializable {
	private String flag;
	private String name;
	private String type;
	private List<String> values;
	private boolean selected;
	/**
	 * Read through getIsPox/setIsPox, so getter-based mapping sees a property named isPox while
	 * the field is pox.
	 */
	private int pox;
	private String preferType;
	private List<String> dropdown;
	/**
	 * Int that defaults to 0; this class neither checks nor interprets its values.
	 */
	private int source;
	/**
	 * getIsSearch returns the primitive value, which is false until setIsSearch is called.
	 */
	private boolean isSearch;

	public boolean getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public int getIsPox() {
		return pox;
	}

	public void setIsPox(int pox) {
		this.pox = pox;
	}

	public String getPreferType() {
		return preferType;
	}

	public void setPreferType(String preferType) {
		this.preferType = preferType;
	}

	public List<String> getDropdown() {
		return dropdown;
	}

	public void setDropdown(List<String> dropdown) {
		this.dropdown = dropdown;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}
