/*
 * A response filter with type and name strings and a single nested FilterItemType under tag 3.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class FilterType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String type = "";

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String name = "";

	/**
	 * items is one OPTIONAL message, not a repeated list, and it starts as an empty
	 * FilterItemType.
	 */
	@ProtoBufferField(tag = 3, type = Datatype.MESSAGE, label = Label.OPTIONAL)	
	public FilterItemType items = new FilterItemType();

	public FilterType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public FilterType clone() {
		FilterType result = null;
		try {
			result = (FilterType) super.clone();

			// The nested bean is cloned only when non-null. A null from its clone() is stored as
			// it is.
			if(this.items != null) result.items = this.items.clone();
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
