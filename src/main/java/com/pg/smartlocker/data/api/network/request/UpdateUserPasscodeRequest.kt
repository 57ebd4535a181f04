/*
 * Request with a lock's device id, user, passcode slot and new passcode.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser

/** Changes an access user's passcode. */
class UpdateUserPasscodeRequest(
    val deviceId: String,
    val userId: Long,
    val pwdId: Int,
    val passcode: String?,
    val token: String?
) : BaseRequest() {
    /**
     * Copies the user's uuid into deviceId and passes the other four fields through in constructor
     * order.
     */
    companion object {
        @JvmStatic
        fun mapToUpdateUserPasscodeRequest(user: AccessUser) = UpdateUserPasscodeRequest(
            user.uuid, user.userId, user.pwdId, user.passcode, user.token
        )
    }
}
