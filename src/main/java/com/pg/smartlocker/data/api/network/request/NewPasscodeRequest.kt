/*
 * Builds the passcode-user creation body from an AccessUser. The lock's uuid is sent as deviceId,
 * and pwdId is sent in place of a userId.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser

/** Creates a passcode user on a lock. */
class NewPasscodeRequest(
    val deviceId: String,
    val pwdId: Int,
    val firstName: String,
    val lastName: String,
    val passcode: String?,
    val type: String,
    val token: String?,
    val remark: String?
) : BaseRequest() {
    companion object {
        /**
         * Static for Java callers. The type field takes the user's requestType unchanged, unlike
         * the access-user requests, which map the role.
         */
        @JvmStatic
        fun mapToNewPasscodeRequest(user: AccessUser) = NewPasscodeRequest(
            user.uuid, user.pwdId, user.name, user.lastName, user.passcode, user.requestType, user.token, user.remark
        )
    }
}
