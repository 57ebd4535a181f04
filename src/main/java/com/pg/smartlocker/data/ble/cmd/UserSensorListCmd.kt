/*
 * Reads the fingerprints or cards of one access user from the lock. Request, AES, command DB (or
 * 144 = 0x90 on locks with the duress flag): the user's pwdId (2 bytes, low first), user id and
 * admin id (2 bytes each, high first), sensor type byte. Reply 0ADB / 0A90: status, count byte,
 * then per sensor its lock id (2 bytes, low first), its 4-byte code, role byte, sub-sensor id byte,
 * (duress byte, 0x90 only) and its name (length byte, UTF-8); read into sensors.
 */
package com.pg.smartlocker.data.ble.cmd

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.ble.BleData

class UserSensorListCmd(private val withDuress: Boolean) : Cmd() {
    private val cmdId = if (withDuress) CMD_DURESS else CMD
    private var accessUser: AccessUser? = null
    private var sensorType = SensorType.FINGERPRINT

    var sensors: List<UserSensor> = emptyList()
        private set

    fun getData(accessUser: AccessUser, sensorType: SensorType): BleData {
        this.accessUser = accessUser
        this.sensorType = sensorType
        return aesRequest(accessUser.bluetooth, cmdId, intToLittleHex(accessUser.pwdId), getUserId(accessUser),
            hex1(sensorType.value))
    }

    override fun isCommandRight(): Boolean = isReplyOf(cmdId)

    override fun parseCmd(cmdData: String?) {
        val data = parseStatus()
        val user = accessUser ?: return
        if (!sucess || data.length < 2) return
        val list = mutableListOf<UserSensor>()
        var pos = 2
        repeat(intAt(data, 0, 2)) {
            val fixed = if (withDuress) 18 else 16
            if (data.length < pos + fixed + 2) return@repeat
            val nameLength = intAt(data, pos + fixed, 2)
            val nameAt = pos + fixed + 2
            if (data.length < nameAt + nameLength * 2) return@repeat
            list.add(
                UserSensor(
                    uuid = user.bluetooth.uuid,
                    pwdId = user.pwdId,
                    userId = user.userId,
                    adminUserId = user.adminUserId,
                    type = sensorType.value,
                    lockerSensorId = littleAt(data, pos),
                    lockerSensorCode = data.substring(pos + 4, pos + 12),
                    sensorTypeValue = sensorType.value,
                    sensorRole = intAt(data, pos + 12, 2),
                    subSensorId = intAt(data, pos + 14, 2),
                    name = String(fromHex(data.substring(nameAt, nameAt + nameLength * 2)), Charsets.UTF_8),
                    mediumId = 0,
                    userEmail = "",
                    createTime = System.currentTimeMillis(),
                    emergencySensorState = withDuress && intAt(data, pos + 16, 2) == 1,
                )
            )
            pos = nameAt + nameLength * 2
        }
        sensors = list
    }

    companion object {
        const val CMD = "DB"
        const val CMD_DURESS = "90"
    }
}
