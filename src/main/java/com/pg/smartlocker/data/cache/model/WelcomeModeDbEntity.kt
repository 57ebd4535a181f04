/*
 * One welcome-mode slot as the welcome_mode table keeps it, with when it was stored and for which
 * account.
 */
package com.pg.smartlocker.data.cache.model

import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest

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
) {
    companion object {
        /** The slot with the request's times, days and flags, stamped as updated now. */
        @JvmStatic
        fun copyWithRequest(entity: WelcomeModeDbEntity, request: WelcomeModeRequest): WelcomeModeDbEntity =
            entity.copy(
                syncFlag = request.syncFlag,
                enable = request.enable,
                beginHour = request.beginHour,
                beginMinute = request.beginMinute,
                endHour = request.endHour,
                endMinute = request.endMinute,
                week = request.week,
                updatedTimeStamp = System.currentTimeMillis()
            )

        /** The slot marked for the lock to take over (sync flag set), stamped as updated now. */
        @JvmStatic
        fun markUpdated(entity: WelcomeModeDbEntity): WelcomeModeDbEntity =
            entity.copy(syncFlag = WelcomeModeRequest.SYNC, updatedTimeStamp = System.currentTimeMillis())
    }
}
