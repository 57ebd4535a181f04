/*
 * The data of one add/modify/delete user command (AccessUser115Cmd): the lock, the user's type
 * byte, lock index, ids, the time window text, passcode and verification mode.
 */
package com.pg.smartlocker.data.access

import com.pg.smartlocker.data.bean.BluetoothBean

class AccessUser115CmdReq(
    val bluetoothBean: BluetoothBean,
    val type: Int,
    val pwdId: Int,
    val userId: Long,
    val adminId: Long,
    val date: String?,
    val password: String?,
    val multipleVerification: Int
) {
    companion object {
        @JvmStatic
        fun fromAccessUser(accessUser: AccessUser): AccessUser115CmdReq =
            fromAccessUserWithPassword(accessUser, accessUser.passcode)

        @JvmStatic
        fun fromAccessUserWithPassword(accessUser: AccessUser, password: String?) = AccessUser115CmdReq(
            accessUser.bluetoothBean,
            accessUser.userType.value,
            accessUser.pwdId,
            accessUser.userId,
            accessUser.adminUserId,
            accessUser.getAccessTimeText(),
            password,
            accessUser.multipleVerification
        )
    }
}
