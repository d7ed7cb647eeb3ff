/*
 * Serializable recommendation result holding products, destination strings and a recommend type;
 * RecommendProductSender's parser never sets torpedo.
 */
package ctrip.android.tour.search.sender

import ctrip.android.tour.search.model.Product
import java.io.Serializable

class RecommendProduct(var recommendProducts: List<Product>?, var dests: List<String>?, var productRecommendType: ProductRecommendType?) : Serializable {
    var torpedo: String? = null
}
