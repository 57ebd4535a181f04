/*
 * Finds the lock nearby by its Bluetooth name and stores the address it answers from as the
 * lock's MAC address. A lock that is not found throws ResponseThrowable 20001.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.source.ScannerLockDataSource

class UpdateLockMacAddressUseCase {
    suspend fun execute(bluetoothBean: BluetoothBean): BluetoothBean {
        val device = ScannerLockDataSource.scanByBleName(bluetoothBean)
            ?: throw ResponseThrowable("20001", "lock ${bluetoothBean.bleName} not found")
        bluetoothBean.mac = device.mac
        LockerManager.getInstance().updateLocker(bluetoothBean)
        return bluetoothBean
    }
}
