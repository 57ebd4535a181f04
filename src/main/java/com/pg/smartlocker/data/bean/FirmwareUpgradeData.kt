/*
 * The fields a firmware check reply gives for one chip, picked by type: first version, second
 * download URL, third MD5, fourth size, fifth CRC32, sixth file name (the "hub" fields are the
 * Wi-Fi chip's).
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.api.network.response.FirmwareUpgradeCheckerApiResponse
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeType

data class FirmwareUpgradeData(
    val first: String?,
    val second: String?,
    val third: String?,
    val fourth: Long?,
    val fifth: String?,
    val sixth: String?
) {
    companion object {
        fun getFirmwareUpgradeData(response: FirmwareUpgradeCheckerApiResponse, type: FirmwareUpgradeType) =
            with(response) {
                when (type) {
                    FirmwareUpgradeType.WIFI ->
                        FirmwareUpgradeData(wifiVersion, wifiDownloadUrl, wifiMd5, wifiFileSize, wifiCrc32, wifiName)
                    FirmwareUpgradeType.BLE ->
                        FirmwareUpgradeData(bleVersion, bleDownloadUrl, bleMd5, bleFileSize, bleCrc32, bleName)
                    FirmwareUpgradeType.MCU_FRONT ->
                        FirmwareUpgradeData(mcuFrontVersion, mcuFrontDownloadUrl, mcuFrontMd5, mcuFrontFileSize, mcuFrontCrc32, mcuFrontName)
                    FirmwareUpgradeType.MCU_BACK ->
                        FirmwareUpgradeData(mcuBackVersion, mcuBackDownloadUrl, mcuBackMd5, mcuBackFileSize, mcuBackCrc32, mcuBackName)
                    FirmwareUpgradeType.MCU_SCREEN ->
                        FirmwareUpgradeData(screenVersion, screenDownloadUrl, screenMd5, screenFileSize, screenCrc32, screenName)
                }
            }
    }
}
