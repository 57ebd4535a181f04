/*
 * Holds a device's serial number, id, binding and subscription end times, and feature list, all
 * nullable for partial data.
 */
package com.pg.smartlocker.data.api.network.response

data class DVBean(
    val sn: String? = null,
    val deviceId: String? = null,
    val bindingDate: Long? = null,
    val subscriptionEndDate: Long? = null,
    var features: List<String>? = null
) {
    fun isTapcom(): Boolean {
        // True when any feature contains "tapcom" in any letter case; null or empty features give
        // false.
        return features?.any { it.contains("tapcom", true) } ?: false
    }
}
