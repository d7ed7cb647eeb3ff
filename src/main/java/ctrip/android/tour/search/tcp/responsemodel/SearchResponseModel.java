/*
 * Top-level search response bean: six repeated lists of tabs, preferences, filters and product
 * groups, an int total and a nested ServerType. Every list starts empty and the server bean starts
 * as a fresh ServerType, so readers can iterate without null checks on a new object. clone()
 * rebuilds each list and clones the server bean.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 旅游搜索返回结构 40000010
 */
public class SearchResponseModel extends CtripBusinessBean implements Cloneable {

	@ProtoBufferField(tag = 1, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<TabType> tabs = new ArrayList<TabType>();

	@ProtoBufferField(tag = 2, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<PreferTagType> prefers = new ArrayList<PreferTagType>();

	@ProtoBufferField(tag = 3, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<FilterType> filters = new ArrayList<FilterType>();

	/**
	 * recommendProducts and products share the element type SingleProductType but are separate
	 * lists under tags 4 and 5.
	 */
	@ProtoBufferField(tag = 4, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<SingleProductType> recommendProducts = new ArrayList<SingleProductType>();

	@ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<SingleProductType> products = new ArrayList<SingleProductType>();

	@ProtoBufferField(tag = 6, type = Datatype.MESSAGE, label = Label.REPEATED)	
	public ArrayList<AggregateProductType> aggregateProducts = new ArrayList<AggregateProductType>();

	/**
	 * total is an independent count field and is not computed from any list size.
	 */
	@ProtoBufferField(tag = 7, type = Datatype.INT32, label = Label.OPTIONAL)
	public int total = 0;

	@ProtoBufferField(tag = 8, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public ServerType server = new ServerType();

	public SearchResponseModel(){
		super.realServiceCode = "40000010" ;}

	@Override
	public SearchResponseModel clone() {
		SearchResponseModel result = null;
		try {
			// The six lists are reassigned in tag order from BusinessListUtil.cloneList. If one
			// throws, the later ones are skipped and the method returns null after printing the
			// trace.
			result = (SearchResponseModel) super.clone();

			//tab处理
			result.tabs = BusinessListUtil.cloneList(this.tabs);

			//偏好处理
			result.prefers = BusinessListUtil.cloneList(this.prefers);

			//筛选项处理
			result.filters = BusinessListUtil.cloneList(this.filters);

			//推荐产品处理
			result.recommendProducts = BusinessListUtil.cloneList(this.recommendProducts);

			//产品信息处理
			result.products = BusinessListUtil.cloneList(this.products);

			//聚合产品信息处理
			result.aggregateProducts = BusinessListUtil.cloneList(this.aggregateProducts);

			// server is cloned only when non-null, after all the lists.
			if(this.server != null) result.server = this.server.clone();
		} catch (Exception e) {e.printStackTrace();	}
		return result;
	}
}
