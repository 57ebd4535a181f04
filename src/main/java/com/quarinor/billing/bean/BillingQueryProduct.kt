/*
 * Asks for the details of one product by id and type, as a BillingMessage named
 * "queryProductDetails". The callback receives the billing result plus the product details or sku details
 * list, either of which may be null. Equality and hashing cover all three fields, the callback included.
 */
package com.quarinor.billing.bean

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

class BillingQueryProduct(
        val productId: String,
        val type: String,
        val callback: ((billingResult: BillingResult, productDetails: List<ProductDetails>?,
                        skuDetails: List<SkuDetails>?) -> Unit)
)
    : BillingMessage("queryProductDetails") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingQueryProduct) return false

        if (productId != other.productId) return false
        if (type != other.type) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + type.hashCode()
        // The callback is non-null here, so it is hashed directly with no 0 fallback.
        result = 31 * result + callback.hashCode()
        return result
    }

    override fun toString(): String {
        return "BillingQueryProduct(productId=$productId, type=$type, callback=$callback)"
    }
}
