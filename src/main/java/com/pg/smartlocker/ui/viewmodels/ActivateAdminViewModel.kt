/*
 * Runs admin activation for a lock through ActivateAdminRepository, either by MAC address or
 * remotely from an invite and temp key, and reports progress to the UI as LiveData of Resource.
 * Each call creates a fresh LiveData, launches a coroutine in viewModelScope and stores that
 * coroutine in the shared job field, which cancelJob and onCleared use to stop the work. Both
 * paths post Loading first and then map the repository's DataResult to Success or Error.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.bean.DataResult
import com.pg.smartlocker.data.bean.Invite
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.domain.repositories.ActivateAdminRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivateAdminViewModel(private val activateAdminRepository: ActivateAdminRepository):ViewModel() {

    /**
     * Holds only the most recently launched coroutine, because each activation call overwrites it,
     * so cancelJob then reaches only that one.
     */
    private var job: Job? = null

    override fun onCleared() {
        super.onCleared()
        cancelJob()
    }

    fun activateAdmin(mac: String, invite: Invite, tempKey:TempKey): LiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()

        // Cancelling this job raises CancellationException inside the try, and the catch below
        // drops it, so a cancelled activation posts no Error.
        job = viewModelScope.launch {
            try{
                liveData.postValue(Resource.Loading)
                when(val result = activateAdminRepository.activateAdminByMac(mac, invite, tempKey)){
                    is DataResult.Success -> liveData.postValue(Resource.Success(result.data))
                    is DataResult.Error -> liveData.postValue(Resource.Error(result.throwable))
                }
            }catch (ex: Throwable){
                if(ex !is CancellationException){
                    liveData.postValue(Resource.Error(ex))
                }
            }
        }

        return  liveData
    }

    fun cancelJob(){
        // This does nothing when no activation has been started yet or the job has already
        // finished.
        job?.let { if(it.isActive) it.cancel() }
    }

    fun remoteActiveAdmin(invite: Invite, tempKey:TempKey): LiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()

        job = viewModelScope.launch {
            try{
                liveData.postValue(Resource.Loading)
                when(val result = activateAdminRepository.activateAdmin( invite, tempKey)){
                    is DataResult.Success -> liveData.postValue(Resource.Success(result.data))
                    is DataResult.Error -> liveData.postValue(Resource.Error(result.throwable))
                }
            }catch (ex: Throwable){
                // The check mirrors the one in activateAdmin, so a stop through cancelJob or
                // onCleared leaves Loading as the last posted value.
                if(ex !is CancellationException){
                    liveData.postValue(Resource.Error(ex))
                }
            }
        }

        return  liveData
    }



}
