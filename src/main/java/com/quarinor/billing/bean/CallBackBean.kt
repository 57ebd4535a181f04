/*
 * Outcome of a purchase for the caller: success flag, a code (200 purchased, 201 purchased and
 * acknowledged, 100 not purchased, else the billing response code), the purchase's identifiers
 * and its original JSON for the server check, or a message on failure.
 */
package com.quarinor.billing.bean

data class CallBackBean(
    val isSuccess: Boolean,
    val code: Int,
    val packageName: String = "",
    val orderId: String = "",
    val purchaseToken: String = "",
    val msg: String = "",
    val originalJson: String = ""
)
