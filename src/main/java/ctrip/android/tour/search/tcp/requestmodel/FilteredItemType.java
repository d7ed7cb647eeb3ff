/*
 * Describes one chosen filter as three optional strings: key, value and type, tagged 1 to 3.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class FilteredItemType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String key = "";

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String value = "";

	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String type = "";

	public FilteredItemType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public FilteredItemType clone() {
		FilteredItemType result = null;
		try {
			// Only strings are held, and String is immutable, so the copy from super.clone() needs
			// no further copying. On an exception the method prints the trace and returns null.
			result = (FilteredItemType) super.clone();

		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
