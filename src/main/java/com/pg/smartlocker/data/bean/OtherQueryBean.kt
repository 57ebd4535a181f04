/*
 * Counters a lock reports for its daily report: fingerprint reads that matched and that failed.
 */
package com.pg.smartlocker.data.bean

data class OtherQueryBean(
    val finger_success: Int = 0,
    val finger_fail: Int = 0
)
