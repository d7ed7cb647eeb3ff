/*
 * Describes a point of interest by an int id and three optional strings, tagged 1 to 4. ServerType
 * also reuses it as the element type of poiPath.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PoiType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int poid = 0;

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String keyword = "";

	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String value = "";

	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String type = "";

	public PoiType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public PoiType clone() {
		PoiType result = null;
		try {
			// Unlike the sibling beans, the catch block here is empty. A clone failure prints
			// nothing and only shows up as a null return value.
			result = (PoiType) super.clone();

		} catch (Exception e) {}
		return result;
	}
}
