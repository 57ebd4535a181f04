/*
 * After a fingerprint (requestCode 1) or card (2) was added: confirmSensorInfo reads that kind of
 * sensor back from the lock and stores the ones the phone does not hold yet (the ones just
 * enrolled, in SensorDao with the account entry that names them, as the card path stores its
 * card), and requestSensorNo does the same, then starts the lock's enrolment of that kind and hands
 * over the number the next sensor gets; a lock that lists FULL of them fails with code 10003 and is
 * not started. Data 1 running, 0 done, -1 failed.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.ble.cmd.AbstractSensorCmd
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.utils.SensorUtil
import rx.Observable

class SensorSuccessViewModel(private val bluetoothRepository: BluetoothRepository) : ViewModel() {

    fun confirmSensorInfo(bluetoothBean: BluetoothBean, sensorType: Int): MutableLiveData<Data<AbstractSensorCmd>> =
        bluetoothRepository.querySensorByType(bluetoothBean, sensorType)
            .doOnNext { storeNewSensors(it, sensorType, bluetoothBean.uuid) }
            .toDataLiveData()

    fun requestSensorNo(bluetoothBean: BluetoothBean, sensorType: Int): MutableLiveData<Data<String>> =
        bluetoothRepository.querySensorByType(bluetoothBean, sensorType)
            .doOnNext { storeNewSensors(it, sensorType, bluetoothBean.uuid) }
            .flatMap {
                if ((it.sensorBeanList?.size ?: 0) >= FULL) Observable.error<Any>(ResponseThrowable("10003", null))
                else bluetoothRepository.startSensor(bluetoothBean, sensorType)
            }
            .map { SensorUtil.nextSensorIndex(bluetoothBean.uuid, sensorType).toString() }
            .toDataLiveData()

    private fun storeNewSensors(cmd: AbstractSensorCmd, sensorType: Int, uuid: String) =
        SensorDao.getInstance().saveNewSensors(cmd.sensorBeanList, sensorType, uuid)

    companion object {
        /** Sensors of one kind a lock holds at most (as the fingerprint guide counts them). */
        const val FULL = 99
    }
}
