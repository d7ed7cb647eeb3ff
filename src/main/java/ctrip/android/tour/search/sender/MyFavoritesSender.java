/*
 * Asks the favorites service which of a list of products are favorites and writes the answer back
 * onto those same products. The constructor turns each product into an id plus business-type
 * entry, buildRequest wraps those entries with a request head, and Send posts them. Both the HTTP
 * callback and parseResponseData hand the reply to applyFavorites, which changes and returns the
 * list given to the constructor. Callers get true with the list, or false with null on HTTP
 * failure or when applying throws.
 */
package ctrip.android.tour.search.sender;

import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.tour.business.component.BasePojo;
import ctrip.android.tour.business.config.RequestUrlsEnum;
import ctrip.android.tour.business.config.TourConfig;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.SimpleBaseSender;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourSenderModuleCode;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.model.MyFavorites;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.log.CTTourLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoritesSender extends SimpleBaseSender<List<Product>> {

	/**
	 * One entry per product, in product order, filled once by the constructor and sent as
	 * QueryList.
	 */
	private List<Map<String, Object>> favoriteMaps = new ArrayList<Map<String, Object>>();
	private List<Product> products;

	@Override
	public Object parseResponseData(String responseString) {
		return applyFavorites(responseString);
	}

	/**
	 * Requires a non-null list. Type codes 2, 262144, 1, 8192 and 8 each get their own BizType
	 * label; any other code falls back to GROUP_TRAVEL, the same label as code 2.
	 */
	public MyFavoritesSender(List<Product> products) {
		this.products = products;
		for (Product p : products) {
			int proId = p.getId();
			Map<String, Object> m = new HashMap<>();
			m.put("ProductId", proId);
			if (p.getType() == 2) {
				m.put("BizType", "GROUP_TRAVEL");
			} else if (p.getType() == 262144) {
				m.put("BizType", "VACATION_VIEWHOTEL");
			} else if (p.getType() == 1) {
				m.put("BizType", "PLANE_HOTEL");
			} else if (p.getType() == 8192) {
				m.put("BizType", "YOUXUE");
			}else if (p.getType() == 8) {
				m.put("BizType", "ACTIVITY");
			} else {
				m.put("BizType", "GROUP_TRAVEL");
			}
			favoriteMaps.add(m);
		}
	}

	@Override
	public String buildRequest() {

		Map<String, Object> temp = new HashMap<String, Object>();
		try {
			// The head is rendered to a string and parsed back into a HashMap, so the request map
			// holds plain map data that toJson writes as a nested object.
			temp.put("head", JsonHelper.parseObject(SOABodyHeadHelper.buildRequestHead(null).toString(), HashMap.class));
			temp.put("contentType", "json");
			temp.put("Version", TourConfig.Version);
			temp.put("PlatformId", 1);
			temp.put("QueryList", favoriteMaps);
		} catch (Exception e) {

		}
		// If any put above throws, the keys after it are skipped and the partly filled map is
		// still serialized.
		return JsonHelper.toJson(temp);
	}

	/**
	 * Clears every product's favorite before matching, so marks from an earlier reply do not
	 * survive; a null reply returns the list untouched. A null model or result list throws, which
	 * Send reports as failure.
	 */
	public List<Product> applyFavorites(String json) {
		if (json != null) {
			if (products != null && products.size() > 0) {
				for (int i = 0; i < products.size(); i++) {
					products.get(i).setMyFavorite(null);
				}
			}

			Root model = (Root) JsonHelper.parseObject(json, Root.class);
			List<MyFavorites.MyFavorite> results = model.getResultList();

			for (int j = 0; j < results.size(); j++) {
				for (int i = 0; i < products.size(); i++) {
					// The server id is a string, so the numeric id is converted before comparing:
					// product id 123 matches ProductID "123", and every product with that id is
					// marked.
					if (results.get(j).getProductID().equals("" + products.get(i).getId())) {
						products.get(i).setMyFavorite(results.get(j));
					}

				}
			}
		}

		return products;
	}

	public void Send(final BaseSend.CallBackObjectV2<List<Product>> callBack) {
		TourServerSenderManager.asyncPostWithTimeout(TourSenderModuleCode.TOUR_NATIVE_SEARCH, RequestUrlsEnum.IsMyFavorites, buildRequest(),
				new TourHttpCallBack() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            callBack.CallbackFunction(true, applyFavorites(response));
                            CTTourLogUtil.e("我的收藏列表接口调用成功---------->" + response);
                        } catch (Exception e) {
                            callBack.CallbackFunction(false, null);
                        }
                    }
                    @Override
                    public void onFailure(TourHttpFailure http) {
                        callBack.CallbackFunction(false, null);
                    }
                });
	}

	/**
	 * Response wrapper holding only the favorite records read from the reply JSON.
	 */
	static class Root extends BasePojo {
		private List<MyFavorites.MyFavorite> ResultList;

		public List<MyFavorites.MyFavorite> getResultList() {
			return ResultList;
		}

		public void setResultList(List<MyFavorites.MyFavorite> resultList) {
			ResultList = resultList;
		}

	}
}
