package com.pg.smartlocker.data.api.network.response

/** One welcome-mode period of a lock as the server stores it (ipSwitch = enabled). */
class WelcomeModeApiResponse(
    val id: Int = 0,
    val userId: Long = 0,
    val number: Int = 0,
    val deviceId: String = "",
    val syncFlag: Int = 0,
    val ipSwitch: Int = 0,
    val beginHour: Int = 0,
    val beginMinute: Int = 0,
    val endHour: Int = 0,
    val endMinute: Int = 0,
    val week: Int = 0
)
