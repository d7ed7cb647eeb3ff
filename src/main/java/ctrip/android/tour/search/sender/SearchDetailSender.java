/*
 * Requests extra detail for a list of search products and merges the result back into those same
 * Product objects. The constructor turns each product into a request entry holding its id,
 * departure city and business type. buildRequest wraps those entries with a request head and the
 * city ids from the URL model, and Send posts that JSON and passes the parsed result to the
 * callback. parseDetailResponse matches the returned ProductDetail items to products by ID and
 * updates them in place, so the caller's list and the callback's list are the same object.
 */
package ctrip.android.tour.search.sender;

import ctrip.android.http.CtripHTTPClient;
import ctrip.android.tour.business.config.TourConfig;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.BaseSender_;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.ProductDetail;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.vacationhome.model.BasePojo;
import ctrip.foundation.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:</br>
 * 请求搜索列表详情实体
 * </p>
 */
public class SearchDetailSender extends BaseSender_<List<Product>>  {

    private List<Product> products;
    private SearchURLModel urlModel;

    public Object parseResponseData(String result)
    {
        return parseDetailResponse(result);
    }

    /**
     * products must be non-null. Entries go into productInfoRequests, whose field initializer has
     * already run before this body even though it is declared below.
     */
    public SearchDetailSender(SearchURLModel model, List<Product> products)
    {
        urlModel = model;
        this.products = products;
        for (Product product : products) {
            int id = product.getId();
            int cityId = product.getDepartureCityId();
            String buType = product.getBuType();
            Map<String, Object> map = new HashMap<>();
            map.put("productId", id);
            map.put("DepartureCityId", cityId);
            map.put("buType", buType);
            productInfoRequests.add(map);
        }
    }

    private List<Map<String,Object>> productInfoRequests = new ArrayList<>();

    private static final String version = "70820";

    public String buildRequest()
    {
        String strJson = null;
        String head = "";
        try {
            Map<String, Object> mapBody = new HashMap<>();
            // The head is turned into a string and parsed back into a HashMap so that it is
            // embedded as a nested JSON object rather than a quoted string.
            head = CtripHTTPClient.buildRequestHead(null).toString();
            Map<String, Object> map = null;
            map = JsonHelper.parseObject(head, HashMap.class);
            mapBody.put("head", map);
            mapBody.put("contentType", "json");
            mapBody.put("Version", version);
            mapBody.put("PlatformId", 1);
            mapBody.put("SaleCityId", urlModel.salecity);
            mapBody.put("VDepartureCityId", urlModel.scity);
            mapBody.put("NetWorkStatus", 1);
            mapBody.put("ProductInfoList", productInfoRequests);
            strJson = JsonHelper.toJson(mapBody);
            LogUtil.d("搜索详情请求参数 ： "+ strJson);
        } catch (Exception e) {
            // Any exception, including one from a null urlModel, yields null instead of a partial
            // body.
            strJson = null;
        }
        return strJson;
    }

    /**
     * Returns the same products list after changing it. A null result, or a response without data
     * or ProductInfoList, leaves the list untouched. Example: with products 5 and 7 and a detail
     * for 7 priced 300, product 7 gets price 300 and that detail, while product 5 keeps its old
     * values.
     */
    public List<Product> parseDetailResponse(String result) {
        if (result != null) {
            Root root = (Root) JsonHelper.parseObject(result,Root.class);
            if (root != null
                    && root.getData() != null
                    && root.getData().getProductInfoList() != null) {
                List<ProductDetail> detailModels = root.getData().getProductInfoList();
                for (int i = 0; i < detailModels.size(); i++) {
                    for (int s = 0; s < products.size(); s++) {
                        // Every product with a matching id is updated, and when two details share
                        // an id the later one wins. An exception from a setter skips only that
                        // pair.
                        if (detailModels.get(i).getProductID() == (products.get(s).getId())) {
                            try {
                                products.get(s).setPrice(detailModels.get(i).getPrice());
                                products.get(s).setProductDetail(detailModels.get(i));
                            }catch (Exception e){}
                        }
                    }
                }
            }
        }
        return products;
    }

    public void Send(final BaseSend.CallBackObject_<List<Product>> callback)
    {
        // The request body is rebuilt on each call and posted with a timeout argument of 20*1000 =
        // 20000.
        TourServerSenderManager.asyncPostWithTimeout(TourConfig.getInstance().GetEnvURL("search_detail"), buildRequest(), new TourHttpCallBack() {
            @Override
            public void onFailure(TourHttpFailure e)
            {
                callback.CallbackFunction(false, null);
                LogUtil.e("搜索详情接口调用失败---------->"+e);
            }

            @Override
            public void onResponse(String result)
            {
                try {
                    // A parse exception is reported as a failure with null, the same as a network
                    // failure.
                    List<Product> products = parseDetailResponse(result);
                    callback.CallbackFunction(true, products);
                    LogUtil.d("搜索详情接口调用成功---------->");
                }catch (Exception e) {
                    callback.CallbackFunction(false, null);
                }
            }
        }, 20*1000);
    }

    /**
     * Models the response shape: a top-level data object holding ProductInfoList, where each layer
     * may be null and is checked before use.
     */
    static class Root extends BasePojo
    {
        private Data data;

        public Data getData()
        {
            return data;
        }

        public void setData(Data data)
        {
            this.data = data;
        }
    }

    static class Data implements Serializable
    {
        private List<ProductDetail> ProductInfoList;

        public List<ProductDetail> getProductInfoList()
        {
            return ProductInfoList;
        }

        public void setProductInfoList(List<ProductDetail> productInfoList)
        {
            ProductInfoList = productInfoList;
        }
    }
}
