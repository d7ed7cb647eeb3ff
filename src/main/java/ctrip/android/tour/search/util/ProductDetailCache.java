/*
 * Turns a search-result product into a two-part JSON payload and stores it with CTStorage, in
 * domain "tour" under key "TOUR_LIST_FOR_DETAIL", for 60000 ms. The "search" part holds display
 * fields such as sale mode, name, brand, price and level. The "searchInfo" part holds the ID,
 * pattern, image, counts, departure city and rating.
 */
package ctrip.android.tour.search.util;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailCache {

    /**
     * Returns whatever CTStorage's set call returns. The product itself must be non-null, but each
     * optional sub-object (dynamic or static info, departure city, comment score, diamond) is
     * checked first. A null sub-object leaves its keys out of the payload instead of failing.
     */
    public static boolean cacheProductForDetail(Product mProduct){
        Map<String, Object> storeMap = new HashMap<>();

        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("saleMode", mProduct.getSaleMode());
        searchMap.put("name", mProduct.getName());
        searchMap.put("brandName", mProduct.getBrandName());
        if(mProduct.getProInfo4dynamicItemDto() != null){
            searchMap.put("price", mProduct.getProInfo4dynamicItemDto().getPrice());
        }

        Map<String, Object> searchInfoMap = new HashMap<>();
        if(mProduct.getProInfo4staticItemDto() != null){
            searchInfoMap.put("ProductPatternID", mProduct.getProInfo4staticItemDto().getPatternID());
            searchInfoMap.put("ProductImage", mProduct.getProInfo4staticItemDto().getImage());
            searchInfoMap.put("TravelCount", mProduct.getProInfo4staticItemDto().getTravelCount());
            if(mProduct.getProInfo4staticItemDto().getDeptCity() != null){
                searchInfoMap.put("DepartureCityName", mProduct.getProInfo4staticItemDto().getDeptCity().cityName);
            }
        }
        if(mProduct.getProInfo4dynamicItemDto() != null){
            if(mProduct.getProInfo4dynamicItemDto().getCommentScore() != null){
                // The score object is unwrapped with doubleValue, so the JSON carries a plain
                // number.
                searchInfoMap.put("CommentScore", mProduct.getProInfo4dynamicItemDto().getCommentScore().doubleValue());
            }
            if(mProduct.getProInfo4dynamicItemDto().getDiamond() != null){
                // The diamond level is written into the "search" map, not "searchInfo", even
                // though it comes from the dynamic info.
                searchMap.put("level", mProduct.getProInfo4dynamicItemDto().getDiamond());
            }
            searchInfoMap.put("CommentCount", mProduct.getProInfo4dynamicItemDto().getCommentCount());
        }
        // ProductID is written unconditionally, so the payload still carries the ID even when both
        // info objects are null.
        searchInfoMap.put("ProductID", mProduct.getId());

        storeMap.put("search", searchMap);
        storeMap.put("searchInfo", searchInfoMap);

        String jsonStr = JsonHelper.toJson(storeMap);
        // Stored for one minute
        return CTStorage.getInstance().set("tour", "TOUR_LIST_FOR_DETAIL", jsonStr, 60000L);
    }
}
