/*
 * Top-level search request bean that nests ClientType, PoiType, FilteredType and ReturnType
 * messages with a version string. Each nested bean is created in its field initializer, so a new
 * request is fully populated with defaults. clone() deep-copies the four nested beans through
 * their own clone() methods.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 旅游搜索接口 40000010
 */
public class SearchRequestModel extends CtripBusinessBean implements Cloneable {

	/**
	 * The nested messages use tags 1 to 4, and version uses tag 5. Changing a tag changes where
	 * the field sits in the encoded request.
	 */
	@ProtoBufferField(tag = 1, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public ClientType client = new ClientType();

	@ProtoBufferField(tag = 2, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public PoiType poiType = new PoiType();

	@ProtoBufferField(tag = 3, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public FilteredType filtered = new FilteredType();

	@ProtoBufferField(tag = 4, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public ReturnType returnType = new ReturnType();

	@ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String version = "";

	public SearchRequestModel(){
		super.realServiceCode = "40000010" ;}

	@Override
	public SearchRequestModel clone() {
		SearchRequestModel result = null;
		try {
			// Each child is cloned only when non-null, so a null child stays null in the copy. If
			// a child's clone() fails and returns null, that child becomes null in the result
			// without an exception reaching this method.
			result = (SearchRequestModel) super.clone();

			if(this.client != null) result.client = this.client.clone();
			if(this.poiType != null) result.poiType = this.poiType.clone();
			if(this.filtered != null) result.filtered = this.filtered.clone();
			if(this.returnType != null) result.returnType = this.returnType.clone();
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
