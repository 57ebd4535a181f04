/*
 * Renames or deletes one fingerprint or card of an access user. A rename stores the sensor's new
 * nickname in the local sensor table; a delete removes the credential on the server and then the
 * local record.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.DeletePasscodeOrSensorRequest
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

class EditUserSensorViewModel(
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ResourceViewModel() {

    fun updateSensor(sensor: UserSensor): LiveData<Resource<UserSensor>> = request {
        UserSensorDao.instance.updateUserSensor(sensor)
        sensor
    }

    fun deleteSensor(accessUser: AccessUser, sensorType: SensorType, sensor: UserSensor): LiveData<Resource<UserSensor>> = request {
        netManager.deletePassCodeOrSensor(
            accessUser.uuid,
            DeletePasscodeOrSensorRequest.CrdntlType.FINGERPRINT,
            sensor.mediumId
        ).awaitSuccess()
        UserSensorDao.instance.deleteUserSensor(accessUser.bluetooth, sensorType, sensor)
        sensor
    }
}
