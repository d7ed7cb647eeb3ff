/*
 * One selectable option inside a response filter: type, name, value strings and an int count,
 * tagged 1 to 4.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class FilterItemType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String type = "";

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String name = "";

	/**
	 * count defaults to 0 when the field is missing from a response, so 0 cannot tell "absent"
	 * apart from "zero".
	 */
	@ProtoBufferField(tag = 3, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int count = 0;

	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String value = "";

	public FilterItemType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public FilterItemType clone() {
		FilterItemType result = null;
		try {
			result = (FilterItemType) super.clone();

		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
