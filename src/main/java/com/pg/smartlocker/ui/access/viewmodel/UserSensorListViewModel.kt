/*
 * Lists an access user's fingerprints or cards as LiveDataResult values: Loading, then Next with
 * each list the repository emits, then Completed and the last list again, or Error if the load
 * fails. loadSensors first syncs the list with the lock; observeSensors reads what is stored.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.LiveDataResult
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.domain.repositories.SyncLockUserSensorListRepository
import com.pg.smartlocker.domain.repositories.UserSensorListRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class UserSensorListViewModel(
    private val syncLockUserSensorListRepository: SyncLockUserSensorListRepository,
    private val userSensorListRepository: UserSensorListRepository
) : ViewModel() {

    fun loadSensors(accessUser: AccessUser, sensorType: SensorType): LiveData<LiveDataResult> =
        collect { syncLockUserSensorListRepository.syncLockUserSensorList(accessUser, sensorType) }

    fun observeSensors(accessUser: AccessUser, sensorType: SensorType): LiveData<LiveDataResult> =
        collect { userSensorListRepository.getUserSensorList(accessUser, sensorType) }

    private fun collect(source: suspend () -> Flow<ResultWrapper<List<UserSensor>>>): LiveData<LiveDataResult> {
        val liveData = MutableLiveData<LiveDataResult>(LiveDataResult.Loading)
        viewModelScope.launch {
            try {
                var last: List<UserSensor>? = null
                source().collect { result ->
                    when (result) {
                        is ResultWrapper.Success -> {
                            last = result.data
                            liveData.value = LiveDataResult.Next(result.data)
                        }
                        is ResultWrapper.Completed -> {
                            liveData.value = LiveDataResult.Completed
                            // A screen stopped meanwhile gets only the latest value when it comes
                            // back: the list goes out last.
                            last?.let { liveData.value = LiveDataResult.Next(it) }
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                liveData.value = LiveDataResult.Error(t)
            }
        }
        return liveData
    }
}
