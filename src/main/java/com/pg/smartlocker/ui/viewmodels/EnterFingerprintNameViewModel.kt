/*
 * Naming a new fingerprint: saveSensor writes the sensor's name to the lock under its sensor
 * number (BluetoothRepository.setSensorName); applyFingerprintCode applies for the code of the next
 * fingerprint (ApplyingFingerprintCodeUseCase). Both report Data 1 running, 0 done, -1 failed.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.domain.usecases.ApplyingFingerprintCodeUseCase

class EnterFingerprintNameViewModel(
    private val bluetoothRepository: BluetoothRepository,
    private val applyingFingerprintCodeUseCase: ApplyingFingerprintCodeUseCase
) : ViewModel() {

    fun saveSensor(bluetoothBean: BluetoothBean, sensorNo: String, sensorBean: SensorBean): MutableLiveData<Data<Any>> =
        bluetoothRepository.setSensorName(bluetoothBean, sensorBean, sensorNo).toDataLiveData()

    fun applyFingerprintCode(bluetoothBean: BluetoothBean): MutableLiveData<Data<ApplyingFingerprintCodeResponse>> =
        applyingFingerprintCodeUseCase.execute(bluetoothBean.uuid).toDataLiveData()
}
