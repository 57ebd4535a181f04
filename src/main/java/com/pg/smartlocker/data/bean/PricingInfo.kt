/*
 * The price of an intercom subscription product as the store reports it.
 */
package com.pg.smartlocker.data.bean

data class PricingInfo(
    var name: String = "",
    var formattedPrice: String = "",
    var priceAmountMicros: Long = 0L,
    var priceCurrencyCode: String = "",
    var billingCycleCount: Int = 0,
    var recurrenceMode: Int = 0
)
