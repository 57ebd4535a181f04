/*
 * A lock's fingerprint and card sensors on the server, and sensor enrolment.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import rx.Observable

interface SensorRepository {
    fun getSensors(bluetoothBean: BluetoothBean, sensorType: Int): Observable<List<SensorBean>>

    fun startSensor(bluetoothBean: BluetoothBean, sensorNo: String?): Observable<SensorResponse>

    fun addSensor(bluetoothBean: BluetoothBean, sensorNo: String?): Observable<SensorResponse>
}
