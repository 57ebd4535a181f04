/*
 * One welcome-mode slot as the welcome_mode table keeps it, with when it was stored and for which
 * account.
 */
package com.pg.smartlocker.data.cache.model

data class WelcomeModeDbEntity(
    val id: Int,
    val userId: Long,
    val number: Int,
    val deviceId: String,
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int,
    val createdTimeStamp: Long,
    val updatedTimeStamp: Long,
    val accountId: String?
)
