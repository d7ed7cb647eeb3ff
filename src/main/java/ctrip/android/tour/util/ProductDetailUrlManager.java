/*
 * Everything the detail page needs is gathered into one ordered map, turned into a query by
 * UrlUtils.jointUrl, then handed to CTRouter.openUri. The int parameters always appear, even as 0,
 * while a null String or a null packaged flag is dropped.
 */
package ctrip.android.tour.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import ctrip.foundation.crouter.CTRouter;

/**
 * Opens a product's detail page: builds its URL from the product and the search it was found in,
 * and hands it to the router.
 */
public class ProductDetailUrlManager {

    private static final String DETAIL_URL = "ctrip://wireless/tour_vacation_detail";

    /**
     * crhParams (the train departure and destination) are passed only for a train product;
     * extParams are appended as they are. Null values are left out.
     */
    public static void jumpProductDetailPage(Context context, int productId, int productType, int saleCityId,
                                             int departureCityId, String keyword, String ruleId, String ctmRef,
                                             boolean isCrhProduct, Map<String, ?> crhParams, int fromCityId,
                                             String scenicSaturday, String tab, String targetImgId, int entranceType,
                                             int saleModel, Boolean packaged, String packagedFreeTravelVersion,
                                             Map<String, ?> extParams) {
        // Insertion order is the order of the query, so the fixed keys come first, in the order
        // written below.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("productId", productId);
        params.put("productType", productType);
        params.put("salecity", saleCityId);
        params.put("departureCityId", departureCityId);
        params.put("scity", fromCityId);
        params.put("kwd", keyword);
        params.put("ruleId", ruleId);
        params.put("ctm_ref", ctmRef);
        params.put("tab", tab);
        params.put("saturday", scenicSaturday);
        params.put("targetImgId", targetImgId);
        params.put("entranceType", entranceType);
        params.put("saleModel", saleModel);
        params.put("packaged", packaged);
        params.put("packagedFreeTravelVersion", packagedFreeTravelVersion);
        // Later maps win: a key in crhParams replaces the fixed value of the same name, and a key
        // in extParams replaces both, each keeping the first one's position. For example extParams
        // {tab=price} yields tab=price, and a null value there drops that key from the URL.
        if (isCrhProduct && crhParams != null) {
            params.putAll(crhParams);
        }
        if (extParams != null) {
            params.putAll(extParams);
        }
        CTRouter.openUri(context, UrlUtils.jointUrl(DETAIL_URL, params), null);
    }
}
