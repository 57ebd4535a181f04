/*
 * Holds the lock data Gson reads from a response (install date, model, optional serial) and maps
 * it to an OrderLock in the INSTALLED state. The mapped serial comes from the given BluetoothBean,
 * not from the response's own sn field.
 */
package com.pg.smartlocker.data.api.network.response.obm

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.obm.LockState
import com.pg.smartlocker.data.bean.obm.OrderLock

data class OrderLockResponse(
    @SerializedName("deviceInstallDate")
    val dateTime: Long,
    @SerializedName("mod")
    val lockModel: String,
    @SerializedName("sn")
    var serialNumber: String? = null
) {
    companion object {
        /**
         * A null bean, a null serialNum or an empty serialNum all yield "", so the OrderLock never
         * receives null.
         */
        private fun getSerialNumber(bluetoothBean: BluetoothBean?): String {
            if (bluetoothBean != null && !bluetoothBean.serialNum.isNullOrEmpty()) {
                return bluetoothBean.serialNum ?: ""
            }
            return ""
        }

        fun OrderLockResponse.mapToOrderLock(bluetoothBean: BluetoothBean?): OrderLock {
            return OrderLock(
                LockState.INSTALLED,
                dateTime,
                lockModel,
                getSerialNumber(bluetoothBean)
            )
        }
    }
}
