/*
 * Decides which firmware packages of an upgrade offer a lock still needs. Each package names the
 * chip it is for; the lock's current version of that chip is read from the bean (WIFI: gateway
 * version, BLE: BLE firmware version, MCU_FRONT: main board, MCU_BACK: sub board, MCU_SCREEN:
 * dot-matrix display). A package is needed when its version is newer than the current one. A
 * null or empty offer list needs nothing.
 */
package com.pg.smartlocker.data.mqtt.utils

import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.HexUtils

object FirmwareUpgradeUtils {

    /** The lock's current version of the chip a package is for. */
    fun currentVersion(bean: BluetoothBean, type: FirmwareUpgradeType): String? = when (type) {
        FirmwareUpgradeType.WIFI -> bean.gatewayVersion
        FirmwareUpgradeType.BLE -> bean.version
        FirmwareUpgradeType.MCU_FRONT -> bean.mainBoardVersion
        FirmwareUpgradeType.MCU_BACK -> bean.subBoardVersion
        FirmwareUpgradeType.MCU_SCREEN -> bean.dotMatrixDisplayVersion
    }

    fun isNeeded(bean: BluetoothBean, response: FirmwareUpgradeResponse): Boolean {
        val current = currentVersion(bean, response.type) ?: ""
        return HexUtils.isNewVersion(current, response.version)
    }

    /** All packages the lock still needs, in offer order. */
    fun getNeedUpgradeFirmwareList(
        bean: BluetoothBean,
        list: List<FirmwareUpgradeResponse>?
    ): List<FirmwareUpgradeResponse> = list.orEmpty().filter { isNeeded(bean, it) }

    /** Needed packages for chips other than BLE. */
    fun getNeedUpgradeOtherFirmwareList(
        bean: BluetoothBean,
        list: List<FirmwareUpgradeResponse>?
    ): List<FirmwareUpgradeResponse> =
        getNeedUpgradeFirmwareList(bean, list).filter { it.type != FirmwareUpgradeType.BLE }

    /** Needed BLE packages. */
    fun getNeedUpgradeBleFirmwareList(
        bean: BluetoothBean,
        list: List<FirmwareUpgradeResponse>?
    ): List<FirmwareUpgradeResponse> =
        getNeedUpgradeFirmwareList(bean, list).filter { it.type == FirmwareUpgradeType.BLE }

    /** The BLE packages of the offer, whatever the lock has. */
    fun getBleFirmwareList(list: List<FirmwareUpgradeResponse>?): List<FirmwareUpgradeResponse> =
        list.orEmpty().filter { it.type == FirmwareUpgradeType.BLE }

    fun needUpgradeMultipleFirmware(bean: BluetoothBean, list: List<FirmwareUpgradeResponse>?): Boolean =
        getNeedUpgradeFirmwareList(bean, list).isNotEmpty()

    fun needUpgradeBle(bean: BluetoothBean, list: List<FirmwareUpgradeResponse>?): Boolean =
        getNeedUpgradeBleFirmwareList(bean, list).isNotEmpty()

    fun needUpgradeOtherFirmware(bean: BluetoothBean, list: List<FirmwareUpgradeResponse>?): Boolean =
        getNeedUpgradeOtherFirmwareList(bean, list).isNotEmpty()

    /** True when no package of the offer is newer than what the lock has. */
    fun isAllFirmwareLatest(bean: BluetoothBean, list: List<FirmwareUpgradeResponse>?): Boolean =
        !needUpgradeMultipleFirmware(bean, list)
}
