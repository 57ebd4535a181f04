/*
 * A lock's light-tracking setting as the daily report carries it: the lock and the value that
 * LockerConfig.saveLightTracking keeps for it.
 */
package com.pg.smartlocker.data.bean

data class LightTrackingBean(
    val uuid: String? = null,
    val value: String? = null
)
