/*
 * Gathers the filter, paging and location settings of a search request into one protobuf-mapped
 * bean. It holds scalar fields for tab, cities, price range, dates, coordinates, sort and paging,
 * plus two repeated lists of nested messages. clone() copies the scalars with the object and
 * rebuilds both lists.
 */
package ctrip.android.tour.search.tcp.requestmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class FilteredType extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String tab = "";

	/**
	 * The int fields default to 0, and the protobuf label is OPTIONAL, so leaving saleCity,
	 * startCity, minPrice or maxPrice untouched sends 0.
	 */
	@ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int saleCity = 0;

	@ProtoBufferField(tag = 3, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int startCity = 0;

	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String channel = "";

	/**
	 * productIds reuses PairType entries, and items holds FilteredItemType entries. Both start as
	 * empty lists, not null.
	 */
	@ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<PairType> productIds = new ArrayList<PairType>();

	@ProtoBufferField(tag = 6, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<FilteredItemType> items = new ArrayList<FilteredItemType>();

	@ProtoBufferField(tag = 7, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int minPrice = 0;

	@ProtoBufferField(tag = 8, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int maxPrice = 0;

	@ProtoBufferField(tag = 9, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String beginDate = "";

	@ProtoBufferField(tag = 10, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String endDate = "";

	/**
	 * longitude and latitude are carried as strings, not numbers, so any formatting or parsing
	 * happens wherever they are set or read.
	 */
	@ProtoBufferField(tag = 11, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String longitude = "";

	@ProtoBufferField(tag = 12, type = Datatype.STRING, label = Label.OPTIONAL)	
	public String latitude = "";

	/**
	 * Unlike the other ints, these three start non-zero: sort is 8, pageIndex is 1 and pageSize is
	 * 15. A fresh request therefore asks for page 1 with 15 entries unless they are changed.
	 */
	@ProtoBufferField(tag = 13, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int sort = 8;

	@ProtoBufferField(tag = 14, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int pageIndex = 1;

	@ProtoBufferField(tag = 15, type = Datatype.INT32, label = Label.OPTIONAL)	
	public int pageSize = 15;

	public FilteredType(){
		super.realServiceCode = "40000010" ;}

	@Override
	public FilteredType clone() {
		FilteredType result = null;
		try {
			// productIds and items are reassigned from BusinessListUtil.cloneList, in that order,
			// so the copy holds its own lists. Any exception leaves result null, and null is
			// returned after the trace is printed.
			result = (FilteredType) super.clone();

			//产品ID处理
			result.productIds = BusinessListUtil.cloneList(this.productIds);

			//筛选项处理
			result.items = BusinessListUtil.cloneList(this.items);
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
