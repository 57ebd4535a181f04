/*
 * Firmware gates of single lock models. Where the app knows a model's firmware lines (the windows
 * its other checks use), a gate follows them; for a gate whose first firmware the app does not
 * know, the feature is not offered (the gate answers false), so no command is sent to firmware
 * that may not have it.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean

object DeviceVersionManager {

    /** No firmware version of the model is known to have the feature. */
    private fun notConfirmed(bean: BluetoothBean?): Boolean = false

    // PGD628FN firmware lines: 3.02.71 up to 4.00.00, and 4.03.12 on (as its Matter check).
    @JvmStatic fun isPGD628FNTimeZoneOldFirmware(bean: BluetoothBean): Boolean = bean.betweenVersion("3.02.71", "4.00.00")
    @JvmStatic fun isPGD628FNTimeZoneNewFirmware(bean: BluetoothBean): Boolean = bean.greaterEqualVersion("4.03.12")

    // PGD679 firmware lines: 3.10.01 up to 4.00.00, and 4.10.01 to 4.99.99 (as its 32-code check).
    @JvmStatic fun isPGD679TimeZoneOldFirmware(bean: BluetoothBean): Boolean = bean.betweenVersion("3.10.01", "4.00.00")
    @JvmStatic fun isPGD679TimeZoneNewFirmware(bean: BluetoothBean): Boolean = bean.betweenVersion("4.10.01", "4.99.99")

    // PGD688FNC firmware lines: 1.00.56 up to 1.01.52, and 1.01.57 up to 2.00.00 (as isPGD688).
    @JvmStatic fun isPGD688FNCTimeZoneOldFirmware(bean: BluetoothBean): Boolean = bean.betweenVersion("1.00.56", "1.01.52")
    @JvmStatic fun isPGD688FNCTimeZoneNewFirmware(bean: BluetoothBean): Boolean = bean.betweenVersion("1.01.57", "2.00.00")

    @JvmStatic fun isI302WSupport82Cmd(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun isV528Support82Cmd(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun isSupportGatewayCacheVersion(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun isRecordFaceSupported(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportNewStartHandle(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun isRfidVersionSupported(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun isAccessUserVersionSupported(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun isNewSensorVersion(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportLog120Version628FN(bean: BluetoothBean): Boolean = isPGD628FNTimeZoneNewFirmware(bean)
    @JvmStatic fun supportLog120Version688FN(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportLog120Version679Z(bean: BluetoothBean): Boolean = notConfirmed(bean)

    @JvmStatic fun supportsTimeZoneCmdFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportsEbadgeManagerFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportsAutoGenerateSensorCodeFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportsCopyFingerprintFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportsEleActiveFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportsShortOneTimeOacFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
    @JvmStatic fun supportsUnlockPushFirmware(bean: BluetoothBean): Boolean = notConfirmed(bean)
}
