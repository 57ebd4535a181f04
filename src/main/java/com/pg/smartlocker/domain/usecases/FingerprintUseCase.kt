/*
 * Has the lock enrol a fingerprint under the code the server handed out
 * (SensorRepository.startSensor) and emits the sensor it reports.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.domain.repositories.SensorRepository
import rx.Observable

class FingerprintUseCase(private val sensorRepository: SensorRepository) {
    fun execute(bluetoothBean: BluetoothBean, sensorNo: String): Observable<SensorResponse> =
        sensorRepository.startSensor(bluetoothBean, sensorNo)
}
