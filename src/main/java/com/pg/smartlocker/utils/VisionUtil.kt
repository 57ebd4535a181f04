/*
 * Gates video use on a server check: only beans flagged isNoVision send the videoCheck request,
 * whose observer reports back, and all others get true at once.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean

object VisionUtil {
    fun videoCheck(bluetoothBean: BluetoothBean?, callback: (Boolean) -> Unit) {
        if (bluetoothBean?.isNoVision == true) {
            PGNetManager.getInstance()
                .videoCheck(bluetoothBean.aipnDid, bluetoothBean.uuid)
                .subscribe(VideoCheckObserver(callback, bluetoothBean))
        } else {
            callback.invoke(true)
        }
    }

}
