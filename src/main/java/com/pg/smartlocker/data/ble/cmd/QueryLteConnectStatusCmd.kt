/*
 * Asks the lock for its LTE connection state, or sets it, over BLE, and keeps the status byte from
 * the reply. getData packs the master code, its length, the caller's mode and a fixed byte into an
 * AES payload. It encrypts that payload with the key from getAESKey and keeps the key in the
 * shared key field. parseCmd needs that key to decrypt the answer, so it only works after getData
 * on the same instance. Replies are matched by the four-character type at offset 12.
 */
package com.pg.smartlocker.data.ble.cmd

import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.HexUtils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class QueryLteConnectStatusCmd : Cmd() {
    companion object {
        private const val TAG = "QueryLteConnectStatusCmd"
        const val MODE_QUERY = "01" //查询LTE连接状态
        const val MODE_SET = "02" //设置LTE连接状态
        const val STATUS_NO_CARD = "01" //状态：未检测到卡
        const val STATUS_CONNECTING = "02" //状态：标识连接中
        const val STATUS_CONNECTED = "03" //状态：标识已开始连接
        const val ALLOW_CONNECT = "01" //允许连接
        const val FORBID_CONNECT = "02" //禁止连接
    }

    /**
     * With source retention, the annotation only marks getData's mode parameter. It performs no
     * check at runtime, so any string can be passed.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    /**
     * 状态：0x01 [STATUS_NO_CARD]：未检测到卡 ;0x02 [STATUS_CONNECTING]：标识连接中 ;0x03 [STATUS_CONNECTED]：标识已开始连接
     */
    var status: String = ""

    private fun log(mc: String, mcLength: String, encryptType: Int) {
        val cmdPack = CmdPack()
        cmdPack.masterCode = mc
        cmdPack.masterCodeLength = mcLength
        cmdPack.encryptType = encryptType
        LogUtils.logDebug(R.string.logger_query_lte_connect_status_170_cmd, cmdPack.encrypt())
    }

    override fun getCmdType(receCmd: String?) {
        if (receCmd != null && receCmd.length >= 16) {
            cmdType = receCmd.substring(12, 16)
        }
    }

    /**
     * @param mode [MODE_QUERY]：查询LTE连接状态 ;[MODE_SET]：设置LTE连接状态
     */
    fun getData(bluetoothBean: BluetoothBean, @Mode mode: String): BleData {
        mBluetoothBean = bluetoothBean
        var mc = getEncryptMasterCode(bluetoothBean)
        val encryptType = getEncryptType(bluetoothBean)
        // Byte count of the hex master code, written in decimal; for example, 16 hex characters
        // give "8".
        val mcLength = (mc.length / 2).toString()
        log(mc, mcLength, encryptType)
        // Payload order is command code, master code length, master code, mode, a fixed "01", then
        // the random numbers stored for this lock's uuid.
        val aesBean =
            HexUtils.packAesBean(
                "AA",
                mcLength,
                mc,
                mode,
                "01",
                LockerConfig.getBleAesRandomNumbers(mBluetoothBean.uuid),
            )
        // Stored on the instance because parseCmd decrypts the lock's answer with the same key.
        key = getAESKey(bluetoothBean)
        val enData: String = HexUtils.aesEncrypt(key, aesBean.content)

        return addBleData(enData, encryptType, aesBean.zeroPadding, "AA")
    }

    override fun isCommandRight(): Boolean {
        return "0AAA".contains(cmdType, true)
    }

    override fun onErrorCmd(cmdType: String?, receCmd: String?) {
    }

    override fun parseCmd(receCmd: String?) {
        if (receCmd != null && receCmd.length >= 16) {
            // Drops the 16-character header and the trailing two characters; only the part between
            // them is encrypted data.
            val dataContent = receCmd.substring(16, receCmd.length - 2)
            val lockData = getDecryptData(key, dataContent)
            if (lockData.isEmpty()) return
            if (lockData.length >= 2) {
                // Only the first decrypted byte is kept, as two hex characters, so it compares
                // directly with the STATUS_ constants.
                status = lockData.substring(0, 2)
                LogUtils.i(TAG, "status = $status")
            }
        }
    }
}
