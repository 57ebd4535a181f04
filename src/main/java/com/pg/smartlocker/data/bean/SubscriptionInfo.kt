/*
 * The details of one intercom subscription: id, subscription date, its locks, product id, whether
 * its locks may still be changed, and whether it expired.
 */
package com.pg.smartlocker.data.bean

data class SubscriptionInfo(
    val id: String,
    val subscriptionDate: String,
    val devices: ArrayList<IntercomMyPlanBean>,
    val productId: String,
    val canChange: Boolean = false,
    val isExpired: Boolean = false
)
