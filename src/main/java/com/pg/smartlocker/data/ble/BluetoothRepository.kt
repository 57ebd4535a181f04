/*
 * The lock commands the repositories and view models run over BLE (or the hub), each as an
 * Observable that emits the parsed command (fingerprint: the number its code was made from) once
 * and completes, or fails with the CmdException or a ResponseThrowable of the lock's refusal.
 * BluetoothRepositoryImpl implements it.
 */
package com.pg.smartlocker.data.ble

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.bean.cmd.AccessCodeInfo
import com.pg.smartlocker.data.bean.cmd.SensorDataInfo
import com.pg.smartlocker.data.ble.cmd.AbstractSensorCmd
import rx.Observable

interface BluetoothRepository {
    fun querySensorByType(bluetoothBean: BluetoothBean, sensorType: Int): Observable<AbstractSensorCmd>
    fun queryMultiSensorByType(bluetoothBean: BluetoothBean, sensorType: Int): Observable<AbstractSensorCmd>
    fun queryLockStatus(bluetoothBean: BluetoothBean): Observable<Any>
    fun queryLockStatusAuto(bluetoothBean: BluetoothBean): Observable<Any>
    fun parallelQueryLockInfo(bluetoothBean: BluetoothBean): Observable<Any>
    fun queryAccessCode(bluetoothBean: BluetoothBean): Observable<Any>
    fun setUserPwd(bluetoothBean: BluetoothBean, userInfoBean: UserInfoBean, password: String): Observable<Any>
    fun updateFingerprintCode(bluetoothBean: BluetoothBean, sensorList: List<*>): Observable<Any>
    fun setUnlockMode(bluetoothBean: BluetoothBean, userInfoBean: UserInfoBean): Observable<Any>
    fun uploadSensor(bluetoothBean: BluetoothBean, fingerprint: SensorDataInfo): Observable<Any>
    fun downloadSensor(bluetoothBean: BluetoothBean, sensorId: Int, sequence: Int, sensorCode: String): Observable<Any>
    fun fingerprint(bluetoothBean: BluetoothBean, sensorNo: String?): Observable<Any>
    fun setAccessCode(bluetoothBean: BluetoothBean, accessCodeInfo: AccessCodeInfo?): Observable<Any>
    /** With an access user, the lock keeps the sensor under that user. */
    fun startSensor(bluetoothBean: BluetoothBean, sensorType: Int, accessUser: AccessUser? = null): Observable<Any>
    fun stopSensor(bluetoothBean: BluetoothBean, sensorType: Int): Observable<Any>
    fun setSensorName(bluetoothBean: BluetoothBean, sensor: SensorBean, sensorId: String): Observable<Any>
    fun setSensorNameAuto(bluetoothBean: BluetoothBean, sensor: SensorBean, sensorId: String): Observable<Any>
    fun deleteSensorAuto(bluetoothBean: BluetoothBean, sensor: SensorBean): Observable<Any>
    fun activationSensor(bluetoothBean: BluetoothBean, sensorNo: String): Observable<Any>
    fun rainMode(bluetoothBean: BluetoothBean, action: Int, state: Int): Observable<Any>
    fun parallelOacLogs(bluetoothBean: BluetoothBean): Observable<Any>
    fun parallelLogs(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): Observable<Any>
    fun queryLockStatic(bluetoothBean: BluetoothBean): Observable<Any>
    fun queryUseDetail(bluetoothBean: BluetoothBean, userNo: String): Observable<Any>
}
