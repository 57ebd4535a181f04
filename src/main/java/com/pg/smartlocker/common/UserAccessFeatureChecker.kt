/*
 * Reports whether a lock offers at least one of fingerprint, RFID, face recognition or new-eBadge
 * access for the given user type.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.access.UserType
import com.pg.smartlocker.data.bean.BluetoothBean

object UserAccessFeatureChecker {

    @JvmStatic
    fun hasAnyAccessFeature(bluetoothBean: BluetoothBean, userType: UserType): Boolean =
        listOf(
            { supportsFingerprint(bluetoothBean) },
            { supportsRfid(bluetoothBean) },
            { supportsFaceRecognition(bluetoothBean) },
            { supportsCreateNewEBadge(bluetoothBean, userType) }
        ).any { it() }

    private fun supportsFingerprint(bluetooth: BluetoothBean) =
        bluetooth.isSupportFingerprint

    private fun supportsRfid(bluetooth: BluetoothBean) =
        bluetooth.isSupportRFID

    private fun supportsFaceRecognition(bluetooth: BluetoothBean) =
        bluetooth.isSupportFaceRecognition

    private fun supportsCreateNewEBadge(bluetooth: BluetoothBean, userType: UserType) =
        bluetooth.isSupportCreateNewEBadge(userType)
}
