/*
 * Builds the update body from an AccessUser plus an accessHouse value the caller passes
 * separately. The time fields are derived the same way as in the creation requests.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser

/** Changes an access user's name, e-mail, access time and (accessHouse) property access. */
class UpdateAccessUserRequest(
    val deviceId: String,
    val userId: Long,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val remark: String?,
    val accessHouse: Int,
    val timeType: String,
    val startTime: Long,
    val endTime: Long,
    val weekData: String
) : BaseRequest() {
    companion object {
        fun mapToUpdateAccessUserRequest(user: AccessUser, accessHouse: Int) = UpdateAccessUserRequest(
            user.uuid, user.userId, user.name, user.lastName, user.email, user.remark, accessHouse,
            AccessTime.guestTypeOf(user.accessTime).value, user.accessTime?.startTime ?: 0L, user.accessTime?.endTime ?: 0L,
            Integer.toHexString(user.accessTime?.cycleDays ?: 0)
        )
    }
}
