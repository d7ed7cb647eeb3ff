/*
 * Key naming one product by id, buType, packaged and deptCity, used in both requests and both item
 * types.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class ProKeyDto  implements Serializable{
    public int id; 	//产品ID
    public String buType; 	//事业部：configinfo.ProductType(master库区)
    public Boolean packaged; 	//是否打包产品
    public Integer deptCity; 	//出发或销售城市
}
