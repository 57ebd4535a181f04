/*
 * One welcome-mode slot as it is synced to the server, numbered by its place in the lock's list.
 */
package com.pg.smartlocker.data.bean.welcome

data class SyncWelcomeMode(
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int,
    val id: Int
)
