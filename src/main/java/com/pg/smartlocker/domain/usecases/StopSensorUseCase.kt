/*
 * Tells the lock to stop enrolling a sensor of the given type (BluetoothRepository.stopSensor). The
 * Observable emits the parsed command once the lock confirms; an error reply or a transport failure
 * ends it with a ResponseThrowable or the CmdException.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd
import org.koin.java.KoinJavaComponent
import rx.Observable

class StopSensorUseCase {
    private val bluetoothRepository: BluetoothRepository by KoinJavaComponent.inject(BluetoothRepository::class.java)

    fun execute(bluetoothBean: BluetoothBean, sensorType: Int): Observable<StopSensorCmd> =
        bluetoothRepository.stopSensor(bluetoothBean, sensorType).map { it as StopSensorCmd }
}
