/*
 * The package list sent with a MULTIPLE firmware upgrade of a WiFi low-energy lock: per package
 * the chip (FirmwareUpgradeType name), version, download URL, size and MD5.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse

data class LowWiFiEnergyUpgradeFirmwareArgs(
    @SerializedName("firmwares")
    val firmwares: List<Firmware>
) {
    data class Firmware(
        @SerializedName("type")
        val type: String,
        @SerializedName("version")
        val version: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("size")
        val size: Long,
        @SerializedName("md5")
        val md5: String
    )

    companion object {
        @JvmStatic
        fun fromFirmwareUpgradeResponseList(list: List<FirmwareUpgradeResponse>): LowWiFiEnergyUpgradeFirmwareArgs =
            LowWiFiEnergyUpgradeFirmwareArgs(list.map { Firmware(it.type.name, it.version, it.url, it.size, it.md5) })
    }
}
