/*
 * Serializable holder for a recommendation's content type and content value, both optional
 * strings.
 */
package ctrip.android.tour.search.sender

import java.io.Serializable

class ProductRecommendType : Serializable {
    var contentType: String? = null
    var contentValue: String? = null
}
