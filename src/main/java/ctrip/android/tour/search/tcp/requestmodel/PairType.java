/*
 * A key/value string pair that the request and response beans reuse, for example for variables,
 * traces and productIds.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class PairType extends CtripBusinessBean implements Cloneable {

	/**
	 * key is the one REQUIRED field in this group of beans. Its "" default keeps it non-null even
	 * when nothing is assigned.
	 */
	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)	
	public String key = "";

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String value = "";

	public PairType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public PairType clone() {
		PairType result = null;
		try {
			result = (PairType) super.clone();

		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
