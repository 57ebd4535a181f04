/*
 * What the hub QR-code scanner screen is started with: the lock the scanned hub is to be bound
 * to. Travels as an intent extra (EXTRA).
 */
package com.pg.smartlocker.data.bean.extra

import com.pg.smartlocker.data.bean.BluetoothBean
import java.io.Serializable

data class ScannerHubCodeRequest(
    val bluetoothBean: BluetoothBean
) : Serializable {
    companion object {
        const val EXTRA = "extra_scanner_hub_code_request"

        @JvmStatic
        fun create(bluetoothBean: BluetoothBean) = ScannerHubCodeRequest(bluetoothBean)
    }
}
