/*
 * Command 118 (0x76, AES): reads what the lock holds for one access user. Request: the user's
 * pwdId (2 bytes, low first), user id and admin id (2 bytes each, high first). Reply 0A76: status,
 * user type byte, pwdId, user id, admin id (2 bytes each, high first), start and end (5 bytes each, yy MM dd
 * HH mm), weekday mask, fingerprint, card and face counts (1 byte each), multiple-verification
 * byte, passcode length and one byte per digit; read into cmdRes.
 */
package com.pg.smartlocker.data.ble.cmd

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserDetailCmdRes
import com.pg.smartlocker.data.ble.BleData

class AccessUserDetail118Cmd : Cmd() {
    var cmdRes: AccessUserDetailCmdRes? = null
        private set

    fun getData(accessUser: AccessUser): BleData =
        aesRequest(accessUser.bluetooth, CMD, intToLittleHex(accessUser.pwdId), getUserId(accessUser))

    override fun isCommandRight(): Boolean = isReplyOf(CMD)

    override fun parseCmd(cmdData: String?) {
        val data = parseStatus()
        if (!sucess || data.length < 46) {
            return
        }
        val length = intAt(data, 44, 2)
        if (data.length < 46 + length * 2) {
            return
        }
        cmdRes = AccessUserDetailCmdRes(
            userType = intAt(data, 0, 2),
            pwdId = intAt(data, 2, 4),
            userId = intAt(data, 6, 4).toLong(),
            adminUserId = intAt(data, 10, 4).toLong(),
            startTime = data.substring(14, 24),
            endTime = data.substring(24, 34),
            cycleDays = intAt(data, 34, 2),
            fpNumber = intAt(data, 36, 2),
            rfidNumber = intAt(data, 38, 2),
            faceIdNumber = intAt(data, 40, 2),
            multipleVerification = intAt(data, 42, 2),
            passcode = getEvenString(data.substring(46, 46 + length * 2)),
        )
    }

    companion object {
        const val CMD = "76"
    }
}
