/*
 * Renames or deletes one fingerprint or card of an access user. A rename sends the sensor's new
 * nickname to the lock (SetSensorNameCmd), then stores it in the local sensor table; a delete
 * removes the sensor at the lock (DeleteSensorCmd), then the credential on the server by its type
 * and cloud id, then the local record.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.DeletePasscodeOrSensorRequest
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.ui.viewmodels.awaitFirst
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

class EditUserSensorViewModel(
    private val bluetoothRepository: BluetoothRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ResourceViewModel() {

    fun updateSensor(sensor: UserSensor): LiveData<Resource<UserSensor>> = request {
        val lock = LockerManager.getInstance().getLockByUuid(sensor.uuid)
            ?: throw IllegalStateException("no lock ${sensor.uuid}")
        bluetoothRepository.setSensorNameAuto(lock, sensorBean(sensor), sensor.lockerSensorId.toString()).awaitFirst()
        UserSensorDao.instance.updateUserSensor(sensor)
        sensor
    }

    fun deleteSensor(accessUser: AccessUser, sensorType: SensorType, sensor: UserSensor): LiveData<Resource<UserSensor>> = request {
        bluetoothRepository.deleteSensorAuto(accessUser.bluetooth, sensorBean(sensor)).awaitFirst()
        netManager.deletePassCodeOrSensor(
            accessUser.uuid,
            if (sensorType.isRfid) DeletePasscodeOrSensorRequest.CrdntlType.RFID else DeletePasscodeOrSensorRequest.CrdntlType.FINGERPRINT,
            sensor.mediumId
        ).awaitSuccess()
        UserSensorDao.instance.deleteUserSensor(accessUser.bluetooth, sensorType, sensor)
        sensor
    }

    /** The sensor as the lock's sensor commands name it: its type, lock id and nickname. */
    private fun sensorBean(sensor: UserSensor) = SensorBean().apply {
        sensorType = sensor.type
        sensorId = sensor.lockerSensorId.toString()
        sensorName = sensor.nickname
    }
}
