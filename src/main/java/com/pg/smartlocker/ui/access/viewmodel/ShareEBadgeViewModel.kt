/*
 * Shares an eBadge: loadShareKey saves the user (with the message chosen for the share) through
 * AccessUserRepository and hands back the user carrying its eBadge; deleteEBadge removes the
 * user's badge on the server, then the user from the phone. Each has its own cancel.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.domain.repositories.AccessUserRepository
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ShareEBadgeViewModel(
    private val accessUserRepository: AccessUserRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    /**
     * There are two separate jobs, so a share and a delete can run at once, and each cancel stops
     * only its own job.
     */
    private var shareJob: Job? = null
    private var deleteJob: Job? = null

    /**
     * Loading is set before the launch, so the LiveData already holds it when returned. The
     * block's result becomes Success and any other throwable becomes Error.
     */
    private fun start(liveData: MutableLiveData<Resource<AccessUser>>, block: suspend () -> AccessUser): Job {
        liveData.value = Resource.Loading
        return viewModelScope.launch {
            try {
                liveData.value = Resource.Success(block())
            } catch (e: CancellationException) {
                // Cancellation is rethrown, not reported, so a cancelled share or delete leaves
                // its LiveData at Loading.
                throw e
            } catch (t: Throwable) {
                liveData.value = Resource.Error(t)
            }
        }
    }

    fun loadShareKey(accessUser: AccessUser): LiveData<Resource<AccessUser>> {
        // Each call gets a fresh LiveData, so an observer of an earlier call sees no more values
        // once that call's job is cancelled.
        val liveData = MutableLiveData<Resource<AccessUser>>()
        // The earlier share is cancelled first, so shareJob always holds the latest share for
        // cancelShare.
        shareJob?.cancel()
        shareJob = start(liveData) {
            accessUserRepository.updateAccessUser(accessUser)
            accessUser
        }
        return liveData
    }

    fun cancelShare() {
        shareJob?.cancel()
    }

    fun deleteEBadge(accessUser: AccessUser): LiveData<Resource<AccessUser>> {
        val liveData = MutableLiveData<Resource<AccessUser>>()
        deleteJob?.cancel()
        deleteJob = start(liveData) {
            // The server delete runs first: if it throws, the user stays in AccessUserDao and
            // Error is reported.
            netManager.deleteAccessUser(accessUser).awaitSuccess()
            AccessUserDao.deleteAccessUser(accessUser)
            accessUser
        }
        return liveData
    }

    fun cancelDelete() {
        deleteJob?.cancel()
    }
}
