package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

/** Body of the purchase verification: the Google Play purchase JSON, Base64-encoded. */
class BillingCheckRequest(
    @SerializedName("purchaseData") val purchaseData: String?
)
