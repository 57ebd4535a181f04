package com.pg.smartlocker.data.api.source.entity

/** One welcome-mode period of a lock as received from the server. */
data class WelcomeModeEntity(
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
    val week: Int
)
