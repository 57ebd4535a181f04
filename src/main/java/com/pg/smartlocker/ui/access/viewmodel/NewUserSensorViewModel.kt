/*
 * Adds a card (or fingerprint) to an access user on the lock: addSensor first saves a user still
 * being created (NEW_USER_ADD_SENSOR: at the cloud, the lock and the phone, as the passcode path
 * does), puts the lock into enrolment for that sensor type and user (MultipleResult Next once the
 * lock has started), then reads the user's sensors from the lock until one that was not there
 * before is listed. That sensor is stored at the cloud (a duress fingerprint also turns the user's
 * hostage alarm on there), the user's counts are read back from the lock into the phone's user,
 * and the sensor goes out as a second Next before Completed; none within the enrolment time (the
 * lock is then told to stop enrolling), or a refusal, reports Error. A face is enrolled at the
 * lock's own camera: saveNewUser saves the user first, addFace then reads the user's face count
 * back from the lock and stores it at the cloud.
 * stopSensor ends the enrolment and reports as a Resource; cancelRequest drops a running add.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.access.HostageAlarmState
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.HostageAlarmStorageRequest
import com.pg.smartlocker.data.api.network.request.NewFaceCredentialRequest
import com.pg.smartlocker.data.bean.MultipleResult
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.domain.repositories.AccessUserDetailRepository
import com.pg.smartlocker.domain.repositories.AccessUserRepository
import com.pg.smartlocker.domain.repositories.SyncLockUserSensorListRepository
import com.pg.smartlocker.domain.repositories.UserAccessRepository
import com.pg.smartlocker.ui.viewmodels.awaitFirst
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import com.pg.smartlocker.utils.WorkSpaceUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewUserSensorViewModel(
    private val bluetoothRepository: BluetoothRepository,
    private val userAccessRepository: UserAccessRepository,
    private val accessUserRepository: AccessUserRepository,
    private val syncRepository: SyncLockUserSensorListRepository,
    private val detailRepository: AccessUserDetailRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    private val multipleResult = MutableLiveData<MultipleResult>()
    private val resource = MutableLiveData<Resource<Any>>()
    private var job: Job? = null

    fun getMultipleResultLiveData(): LiveData<MultipleResult> = multipleResult

    fun getResourceLiveData(): LiveData<Resource<Any>> = resource

    fun addSensor(userSensorRequest: UserSensorRequest, sensorType: SensorType) {
        val user = userSensorRequest.accessUser
        launchMultiple {
            if (userSensorRequest.newSensorAction == NewSensorAction.NEW_USER_ADD_SENSOR && user.isDraft) {
                saveUser(user)
            }
            val known = readSensors(user, sensorType).map { it.lockerSensorId }.toSet()
            val started = bluetoothRepository.startSensor(user.bluetooth, sensorType.value, user).awaitFirst()
            multipleResult.value = MultipleResult.Next(started)
            val sensor = awaitNewSensor(user, sensorType, known)
            val saved = saveAtCloud(user, sensor, userSensorRequest.isDuressSensor)
            readBack(user)
            multipleResult.value = MultipleResult.Next(saved)
            multipleResult.value = MultipleResult.Completed
        }
    }

    /** Saves a user still being created (NEW_USER_ADD_SENSOR), reported as a Resource. */
    fun saveNewUser(userSensorRequest: UserSensorRequest) {
        val user = userSensorRequest.accessUser
        if (userSensorRequest.newSensorAction != NewSensorAction.NEW_USER_ADD_SENSOR || !user.isDraft) return
        launchResource { saveUser(user) }
    }

    /** The faces the lock now holds for the user: more than before is Completed, none new Error. */
    fun addFace(user: AccessUser) {
        launchMultiple {
            val fresh = readBack(user)
            if (fresh.faceIdNumber <= user.faceIdNumber) throw ResponseThrowable(ENROL_TIMEOUT, "no new face")
            val body = NewFaceCredentialRequest(user.uuid, user.userId, fresh.faceIdNumber).createRequestBody()
            val reply = if (WorkSpaceUtil.isWorkSpaceSelected()) NetworkManager.apiService.fetchNewFaceId(body)
            else NetworkManager.apiService.addFaceCredential(body)
            if (!reply.isSuccess()) throw ResponseThrowable(reply.code.toString(), reply.message)
            multipleResult.value = MultipleResult.Next(fresh)
            multipleResult.value = MultipleResult.Completed
        }
    }

    /** The user's counts (fingerprints, cards, faces) as the lock reports them, kept on the phone. */
    private suspend fun readBack(user: AccessUser): AccessUser {
        val fresh = detailRepository.fetchAccessUserDetail(user)
        AccessUserDao.updateUserFields(fresh)
        return fresh
    }

    /** The new user at the cloud (its token), then at the lock and the phone, activated. */
    private suspend fun saveUser(user: AccessUser) {
        when (val result = userAccessRepository.createUser(user)) {
            is Result.Success -> user.token = result.data.token
            is Result.Failure -> throw ResponseThrowable(result.code.toString(), result.message)
        }
        user.state = AccessUserState.ACTIVATED
        accessUserRepository.updateAccessUser(user)
    }

    private suspend fun readSensors(user: AccessUser, sensorType: SensorType): List<UserSensor> {
        var sensors: List<UserSensor> = emptyList()
        syncRepository.syncLockUserSensorList(user, sensorType).collect {
            if (it is ResultWrapper.Success) sensors = it.data
        }
        return sensors
    }

    /**
     * Reads the user's sensors until one not in known is listed; the lock enrols for a minute at most,
     * then it is told to stop.
     */
    private suspend fun awaitNewSensor(user: AccessUser, sensorType: SensorType, known: Set<Int>): UserSensor {
        repeat(ENROL_SECONDS / POLL_SECONDS) {
            delay(POLL_SECONDS * 1000L)
            readSensors(user, sensorType).firstOrNull { it.lockerSensorId !in known }?.let { return it }
        }
        try {
            bluetoothRepository.stopSensor(user.bluetooth, sensorType.value).awaitFirst()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // A failed stop leaves the timeout's error as the one reported.
        }
        throw ResponseThrowable(ENROL_TIMEOUT, "no new sensor")
    }

    /** Stores the sensor with the user at the cloud and keeps the cloud's id for it. */
    private suspend fun saveAtCloud(user: AccessUser, sensor: UserSensor, isDuress: Boolean): UserSensor {
        val withFlag = sensor.copy(emergencySensorState = sensor.emergencySensorState || isDuress)
        val mediumId = if (sensor.type == SensorType.RFID.value) {
            netManager.saveAccessUserCard(user, withFlag).awaitSuccess().crdntlId
        } else {
            netManager.saveAccessUserFingerprint(user, withFlag).awaitSuccess().crdntlId
        }
        val saved = withFlag.copy(mediumId = mediumId)
        UserSensorDao.instance.updateUserSensor(saved)
        if (isDuress) {
            netManager.storageHostageAlarm(HostageAlarmStorageRequest(user.uuid, user.userId, "Y")).awaitSuccess()
            user.hostageAlarmState = HostageAlarmState.ON
        }
        return saved
    }

    fun stopSensor(accessUser: AccessUser, sensorType: SensorType) {
        launchResource { bluetoothRepository.stopSensor(accessUser.bluetooth, sensorType.value).awaitFirst() }
    }

    /** Runs block as the one job after Loading; a failure reports Error. */
    private fun launchMultiple(block: suspend () -> Unit) {
        job?.cancel()
        multipleResult.value = MultipleResult.Loading
        job = viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                multipleResult.value = MultipleResult.Error(t)
            }
        }
    }

    private fun launchResource(block: suspend () -> Any) {
        job?.cancel()
        resource.value = Resource.Loading
        job = viewModelScope.launch {
            try {
                resource.value = Resource.Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                resource.value = Resource.Error(t)
            }
        }
    }

    fun cancelRequest() {
        job?.cancel()
        job = null
    }

    private companion object {
        const val ENROL_SECONDS = 60
        const val POLL_SECONDS = 2
        const val ENROL_TIMEOUT = "-1"
    }
}
