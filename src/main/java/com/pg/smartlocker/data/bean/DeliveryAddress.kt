/*
 * A shipping address the server keeps for a device (Gson, field names as sent).
 */
package com.pg.smartlocker.data.bean

data class DeliveryAddress(
    val address: String? = null,
    val city: String? = null,
    val country: String? = null,
    val createdDate: String? = null,
    val district: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val mobileNum: String? = null,
    val postalCode: String? = null,
    val province: String? = null,
    val zone: String? = null,
    val deviceId: String? = null
)
