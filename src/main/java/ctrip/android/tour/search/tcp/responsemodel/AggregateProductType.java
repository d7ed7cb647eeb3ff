/*
 * A group of products in a search response: an int type, a name, a total count and a repeated list
 * of SingleProductType products.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class AggregateProductType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int type = 0;

	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String name = "";

	@ProtoBufferField(tag = 3, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int total = 0;

	/**
	 * products starts as an empty list. total is a separate field and is not derived from
	 * products.size().
	 */
	@ProtoBufferField(tag = 4, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<SingleProductType> products = new ArrayList<SingleProductType>();

	public AggregateProductType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public AggregateProductType clone() {
		AggregateProductType result = null;
		try {
			// The products list is replaced by BusinessListUtil.cloneList so the copy does not
			// share it. On an exception the trace is printed and null is returned.
			result = (AggregateProductType) super.clone();

			//产品信息处理
			result.products = BusinessListUtil.cloneList(this.products);
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
