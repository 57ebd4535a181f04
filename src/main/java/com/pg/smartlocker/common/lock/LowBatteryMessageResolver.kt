/*
 * Chooses the string id for the low-battery dialog from the lock's capability flags. The battery
 * level is consulted only for face-recognition locks.
 */
package com.pg.smartlocker.common.lock

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean

object LowBatteryMessageResolver {

    fun resolveLowBatteryMessage(
        bluetoothBean: BluetoothBean,
        batteryLevel: Int
    ): Int {
        // Face recognition is checked before Vision, so a lock with both flags gets a
        // face-recognition message. For example, level 9 gives the first message, and level 10 or
        // more gives the 10 variant.
        return when {
            bluetoothBean.isSupportFaceRecognition -> {
                if (batteryLevel < 10) {
                    R.string.face_recognition_low_battery_dialog_message
                } else {
                    R.string.face_recognition_low_battery_10_dialog_message
                }
            }
            bluetoothBean.isVision -> {
                R.string.vision_lithium_battery_lower_battery_dialog_message
            }
            else -> {
                R.string.aa_battery_lower_battery_dialog_message
            }
        }
    }
}
