/*
 * Sends an encrypted BLE request for the lock's client ID and decodes the reply into clientId.
 * getData builds and encrypts the request and stores the AES key in the shared key field. parseCmd
 * decrypts the reply with that same key, so getData must run before parseCmd on the same instance.
 */
package com.pg.smartlocker.data.ble.cmd

import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.HexUtils
import com.pg.smartlocker.utils.extensions.ByteArrays

class QueryClientIdCmd : Cmd() {
    /**
     * 客户ID
     */
    var clientId: String = ""
        /**
         * Stays empty until a reply holding a complete length-prefixed ID has been parsed.
         */
        private set

    private fun log(mc: String, mcLength: String, encryptType: Int) {
        val cmdPack = CmdPack()
        cmdPack.masterCode = mc
        cmdPack.masterCodeLength = mcLength
        cmdPack.encryptType = encryptType
        LogUtils.logDebug(R.string.logger_query_client_id_169_cmd, cmdPack.encrypt())
    }

    companion object {
        private const val TAG = "QueryClientIdCmd"
    }

    override fun getCmdType(receCmd: String?) {
        if (receCmd != null && receCmd.length >= 16) {
            // Characters 12 to 15 of the hex reply hold the four-character command type that
            // isCommandRight checks.
            cmdType = receCmd.substring(12, 16)
        }
    }

    fun getData(bluetoothBean: BluetoothBean): BleData {
        mBluetoothBean = bluetoothBean
        var mc = getEncryptMasterCode(bluetoothBean)
        val encryptType = getEncryptType(bluetoothBean)
        // Byte count of the hex master code as a decimal string; for example, 12 hex characters
        // give "6".
        val mcLength: String = (mc.length / 2).toString()
        log(mc, mcLength, encryptType)
        val aesBean = HexUtils.packAesBean(
            "A9",
            mcLength,
            mc,
            "00",
            LockerConfig.getBleAesRandomNumbers(mBluetoothBean.uuid),
        )
        key = getAESKey(bluetoothBean)
        val enData = HexUtils.aesEncrypt(key, aesBean.content)

        return addBleData(enData, encryptType, aesBean.zeroPadding, "A9")
    }

    override fun isCommandRight(): Boolean {
        return "0AA9".contains(cmdType, true)
    }

    override fun onErrorCmd(cmdType: String?, receCmd: String?) {

    }

    override fun parseCmd(receCmd: String?) {
        if (receCmd != null && receCmd.length >= 18) {
            // Skips the 16-character header and the last two characters before decrypting.
            val dataContent = receCmd.substring(16, receCmd.length - 2)
            val lockData = getDecryptData(key, dataContent)
            if (lockData.isEmpty()) return
            if (lockData.length >= 2) {
                // The first decrypted byte gives the ID length in bytes. For example, "03414243"
                // gives 3, so the six characters "414243" become clientIdHex.
                val clientIdLength = lockData.substring(0, 2).toInt(16)
                LogUtils.i(TAG, "clientIdLength = $clientIdLength")
                if (lockData.length >= 2 + clientIdLength * 2) {
                    val clientIdHex = lockData.substring(2, 2 + clientIdLength * 2)
                    clientId = ByteArrays.hexToString(clientIdHex)
                    LogUtils.i(TAG, "clientId = $clientId")
                }
            }
        }
    }
}
