/*
 * Before another fingerprint is added, reads the lock's fingerprint list again (all its sensors,
 * page by page) and stores the ones the phone does not hold yet, so the stored list matches the
 * lock: Data 1 running, 0 done, -1 failed.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.ble.cmd.AbstractSensorCmd
import com.pg.smartlocker.data.cache.dao.SensorDao

class FingerPrintListViewModel(private val bluetoothRepository: BluetoothRepository) : ViewModel() {
    fun syncSensorList(bluetoothBean: BluetoothBean): MutableLiveData<Data<AbstractSensorCmd>> =
        bluetoothRepository.queryMultiSensorByType(bluetoothBean, SENSOR_TYPE_FINGERPRINT)
            .doOnNext { SensorDao.getInstance().saveNewSensors(it.sensorBeanList, SENSOR_TYPE_FINGERPRINT, bluetoothBean.uuid) }
            .toDataLiveData()

    companion object {
        /** Sensor type of fingerprints in the lock's sensor commands (cards are 2). */
        const val SENSOR_TYPE_FINGERPRINT = 1
    }
}
