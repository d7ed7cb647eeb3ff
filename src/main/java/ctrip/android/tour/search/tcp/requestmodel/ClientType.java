/*
 * Holds the client-side part of a search request as a bean mapped to protobuf fields: five
 * optional strings plus a repeated list of key/value pairs, each bound to a wire tag by its
 * annotation.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class ClientType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String source = "";

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String device = "";

	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String cip = "";

	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String uid = "";

	@ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String trace = "";

	/**
	 * Repeated field, tag 6, starts as an empty list rather than null, so callers can add PairType
	 * entries straight away.
	 */
	@ProtoBufferField(tag = 6, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<PairType> variables = new ArrayList<PairType>();

	public ClientType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public ClientType clone() {
		ClientType result = null;
		try {
			// After super.clone(), the copy's variables list is reassigned from
			// BusinessListUtil.cloneList so it does not share this object's list. If any exception
			// is thrown, its stack trace is printed and the method returns null.
			result = (ClientType) super.clone();

			//变量处理
			result.variables = BusinessListUtil.cloneList(this.variables);
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
