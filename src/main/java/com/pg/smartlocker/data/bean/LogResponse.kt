/*
 * One page of a lock's unlock log as the hub returns it over MQTT: the records and whether more
 * pages follow.
 */
package com.pg.smartlocker.data.bean

data class LogResponse(
    val deviceId: String? = null,
    val hasMore: Boolean = false,
    val items: List<LogItem>? = null
) {
    /** One unlock: time in milliseconds, unlock type code, password index, user name, record id. */
    data class LogItem(
        val time: Long = 0,
        val type: String? = null,
        val pwdId: Int = 0,
        val userName: String? = null,
        val id: Long = 0
    )
}
