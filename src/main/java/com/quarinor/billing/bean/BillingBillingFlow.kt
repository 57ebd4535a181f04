/*
 * Carries the arguments for starting a purchase flow: the activity, an account string, product or
 * sku details (either may be null) and an optional callback taking the CallBackBean result. It is a
 * BillingMessage named "launchBillingFlow", and two instances are equal only when all five fields
 * are equal, the callback included.
 */
package com.quarinor.billing.bean

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

class BillingBillingFlow(val activity: Activity, val account: String, val productDetails: ProductDetails?,
                         val skuDetails: SkuDetails?, val callback: ((CallBackBean) -> Unit)?)
        : BillingMessage("launchBillingFlow") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingBillingFlow) return false

        if (activity != other.activity) return false
        if (account != other.account) return false
        if (productDetails != other.productDetails) return false
        if (skuDetails != other.skuDetails) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activity.hashCode()
        result = 31 * result + account.hashCode()
        // Null details hash as 0, so a message holding only product details or only sku details
        // still hashes consistently with equals.
        result = 31 * result + (productDetails?.hashCode() ?: 0)
        result = 31 * result + (skuDetails?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BillingBillingFlow(activity=$activity, account=$account, productDetails=$productDetails, skuDetails=$skuDetails, callback=$callback)"
    }
}
