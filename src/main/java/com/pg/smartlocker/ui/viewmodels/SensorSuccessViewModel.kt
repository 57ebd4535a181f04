/*
 * After a fingerprint (requestCode 1) or card (2) was added: confirmSensorInfo reads that kind of
 * sensor back from the lock so the stored list matches it, and requestSensorNo does the same and
 * then hands over the number the next sensor of that kind gets. Data 1 running, 0 done, -1 failed.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.ble.cmd.AbstractSensorCmd
import com.pg.smartlocker.utils.SensorUtil

class SensorSuccessViewModel(private val bluetoothRepository: BluetoothRepository) : ViewModel() {

    fun confirmSensorInfo(bluetoothBean: BluetoothBean, sensorType: Int): MutableLiveData<Data<AbstractSensorCmd>> =
        bluetoothRepository.querySensorByType(bluetoothBean, sensorType).toDataLiveData()

    fun requestSensorNo(bluetoothBean: BluetoothBean, sensorType: Int): MutableLiveData<Data<String>> =
        bluetoothRepository.querySensorByType(bluetoothBean, sensorType)
            .map { SensorUtil.nextSensorIndex(bluetoothBean.uuid, sensorType).toString() }
            .toDataLiveData()
}
