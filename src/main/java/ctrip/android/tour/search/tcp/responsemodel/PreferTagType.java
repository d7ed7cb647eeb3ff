/*
 * A preference tag in a search response: four optional strings and a selected flag that defaults
 * to false.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PreferTagType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String type = ""; 

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String flag = "";

	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String name = "";

	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String values = "";

	/**
	 * selected is a BOOL field, tag 5. It reads as false both when the field is absent and when it
	 * is explicitly false.
	 */
	@ProtoBufferField(tag = 5, type = Datatype.BOOL, label = Label.OPTIONAL)	
	public boolean selected = false;

	public PreferTagType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public PreferTagType clone() {
		PreferTagType result = null;
		try {
			result = (PreferTagType) super.clone();

		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
