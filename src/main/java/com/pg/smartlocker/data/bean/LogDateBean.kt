/*
 * The time window of unlock records already fetched for one lock.
 */
package com.pg.smartlocker.data.bean

data class LogDateBean(var uuid: String, var startTimeMillis: Long, var endTimeMillis: Long) {
    val deviceId: String get() = uuid
}
