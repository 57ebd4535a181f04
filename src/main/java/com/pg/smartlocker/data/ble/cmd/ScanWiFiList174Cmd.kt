/*
 * Builds an encrypted BLE request asking the lock to scan for WiFi networks from a given position,
 * then decodes the lock's reply into WiFi entries. getRequestData must run first, because it sets
 * key, which parseCmd later uses to decrypt the reply. getCmdType pulls cmdType out of the raw
 * reply so that isCommandRight can accept it. parseCmd then reads a result code, the total and the
 * position before adding networks to the list.
 */
package com.pg.smartlocker.data.ble.cmd

import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.AESBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.model.WiFi
import com.pg.smartlocker.utils.HexUtils
import java.util.Locale

class ScanWiFiList174Cmd : Cmd() {
    companion object {
        const val RESULT_OK = "00"
        const val RESULT_FAIL = "01"
        const val RESULT_WAITING = "02"
    }

    /**
     * scanSum and currentPosition stay 0 until a reply gets that far, so isScanning is false
     * before then.
     */
    private var scanSum: Int = 0
    private var currentPosition: Int = 0
    /**
     * Entries build up over every parseCmd call on this instance, and nothing here clears them.
     */
    private val _wifiInfoList = mutableListOf<WiFi>()
    val wifiInfoList: List<WiFi>
        get() = _wifiInfoList

    /**
     * Empty until a reply is decrypted, so isWaiting is false before any reply.
     */
    private var result: String = ""

    private fun log(mc: String, mcLength: String, encryptType: Int) {
        val cmpPack = CmdPack().apply {
            masterCode = mc
            masterCodeLength = mcLength
            this.encryptType = encryptType
        }
        LogUtils.logDebug(R.string.logger_scan_wifi_list_174_cmd, cmpPack.encrypt())
    }

    override fun getCmdType(receCmd: String?) {
        if (null == receCmd || receCmd.length < 16) return
        // Characters 12 to 15 of the raw hex reply hold the command type; a shorter reply leaves
        // cmdType as it was.
        cmdType = receCmd.substring(12, 16)
    }

    override fun isCommandRight(): Boolean {
        return "0AAE".equals(cmdType, ignoreCase = true)
    }

    override fun parseCmd(receCmd: String?) {
        if (null == receCmd || receCmd.length < 16) {
            sucess = false
            return
        }
        // Skips the 16-character header and drops the last two characters before decrypting with
        // key.
        val decryptData = getDecryptData(key, receCmd.substring(16, receCmd.length - 2))
        if (decryptData.length < 2) {
            sucess = false
            return
        }
        // The decrypted data is read in hex pairs: result, total, position, then network records,
        // and any shortfall marks the parse as failed.
        result = decryptData.substring(0, 2)
        if (RESULT_OK != result) {
            LogUtils.logDebug("ScanWiFiList174Cmd result:$result")
            sucess = false
            return
        }
        if (decryptData.length < 4) {
            sucess = false
            return
        }
        this.scanSum = decryptData.substring(2, 4).toInt(16)
        if (decryptData.length < 6) {
            sucess = false
            return
        }
        this.currentPosition = decryptData.substring(4, 6).toInt(16)

        // The rest is upper-cased and read as records, each a channel byte, a level byte and a
        // name that runs to the next "0A" byte (at byte boundaries only, as ScannerWifi164Cmd
        // splits, so a name's bytes such as "B0" "A1" are not split). Channel and level are taken
        // before the split, so channel 10 or level 10 ("0A") is not read as a separator; a record
        // starting "06C8" gives channel 6 and level 200.
        var records = decryptData.substring(6).uppercase(Locale.ROOT)
        while (records.length >= 4) {
            val channel = records.substring(0, 2).toInt(16)
            val level = records.substring(2, 4).toInt(16)
            val name = ScannerWifi164Cmd.splitOnLineFeed(records.substring(4))[0]
            val wifi = WiFi.create(name, channel, level)
            _wifiInfoList.add(wifi)
            LogUtils.logDebug("WiFi Info: $wifi")
            records = records.substring(minOf(records.length, 4 + name.length + 2))
        }

        sucess = true
        LogUtils.logDebug("WiFi Info scanSum:${this.scanSum} \t scanCount: ${this.currentPosition}")
    }

    override fun onErrorCmd(cmdType: String?, receCmd: String?) {
    }

    val isWaiting: Boolean
        get() = result == RESULT_WAITING

    val isScanning: Boolean
        get() = this.scanSum > this.currentPosition

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getScanSum(): Int {
        return scanSum
    }

    fun getResult(): String {
        return result
    }

    /**
     * 构造扫描WiFi列表的请求数据
     */
    fun getRequestData(
        bluetoothBean: BluetoothBean,
        currentPosition: Int,
        gatewayScanTime: Int = 0
    ): BleData {
        mBluetoothBean = bluetoothBean

        val encryptKey: String = getEncryptMasterCode(bluetoothBean)
        val cmdType = "AE"
        val encryptType = getEncryptType(bluetoothBean)
        // Key length in bytes, written in decimal: a 32-character key gives "16".
        val mkLengthHexStr = (encryptKey.length / 2).toString()
        val appServerBackupRandomNumbers = LockerConfig.getBleAesRandomNumbers(bluetoothBean.uuid)
        /*网关扫描时间*/

        val dure = Integer.toHexString(gatewayScanTime)
        val waitScanResult = Integer.toHexString(1)
        log(encryptKey, mkLengthHexStr, encryptType)

        // The array order is the order of fields in the request, and buildAesBean packs them and
        // reports the zero padding that addBleData needs.
        val data = arrayOf(
            cmdType, mkLengthHexStr, encryptKey, dure,
            Integer.toHexString(currentPosition), waitScanResult, appServerBackupRandomNumbers
        )
        val aesBean: AESBean = HexUtils.buildAesBean(*data)
        // Stored on the instance so that parseCmd decrypts the reply with the same AES key.
        key = getAESKey(bluetoothBean)
        return addBleData(
            HexUtils.aesEncrypt(key, aesBean.content),
            encryptType, aesBean.zeroPadding, cmdType
        )
    }
}
