/*
 * One intercom subscription of the account in "my plans": its id, plan name, number of locks,
 * subscription date (text and raw time for sorting) and expiry date (empty while active).
 */
package com.pg.smartlocker.data.bean

data class IntercomSubsMyPlanBean(
    val planId: String,
    val planName: String,
    val numberOfDevices: Int,
    val subscriptionDate: String,
    val tempSubscriptionTime: Long,
    val expiredDate: String
)
