/*
 * Tells the search which result parts to return: a type string, a filters string and two flags for
 * recommended and aggregated products.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ReturnType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String type = "";

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String filters = "";

	/**
	 * Both flags default to false, so the request asks for neither recommendProduct nor
	 * aggregateProduct until one is set to true.
	 */
	@ProtoBufferField(tag = 3, type = Datatype.BOOL, label = Label.OPTIONAL)	
	public boolean recommendProduct = false;

	@ProtoBufferField(tag = 4, type = Datatype.BOOL, label = Label.OPTIONAL)	
	public boolean aggregateProduct = false;

	public ReturnType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public ReturnType clone() {
		ReturnType result = null;
		try {
			result = (ReturnType) super.clone();

		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
