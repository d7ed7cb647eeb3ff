/*
 * Server-side metadata in a search response: a version string and three repeated lists that reuse
 * the request's PoiType and PairType as elements. clone() gives the copy its own version of each
 * list.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.android.tour.search.tcp.requestmodel.PairType;
import ctrip.android.tour.search.tcp.requestmodel.PoiType;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class ServerType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String version = "";

	/**
	 * poiPath holds PoiType entries, while variables and traces both hold PairType entries. All
	 * three start empty.
	 */
	@ProtoBufferField(tag = 2, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<PoiType> poiPath = new ArrayList<PoiType>();

	@ProtoBufferField(tag = 3, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<PairType> variables = new ArrayList<PairType>();

	@ProtoBufferField(tag = 4, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<PairType> traces = new ArrayList<PairType>();

	public ServerType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public ServerType clone() {
		ServerType result = null;
		try {
			// poiPath, variables and traces are each reassigned from BusinessListUtil.cloneList.
			// Any exception prints its trace and makes the method return null.
			result = (ServerType) super.clone();

			//Poi信息处理
			result.poiPath = BusinessListUtil.cloneList(this.poiPath);

			//变量处理
			result.variables = BusinessListUtil.cloneList(this.variables);

			//trace处理
			result.traces = BusinessListUtil.cloneList(this.traces);
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
