/*
 * Saves a shared access user (its name, remark and passcode or e-key token) through
 * AccessUserRepository, or deletes its code at the lock (when the lock takes its users by command)
 * and the user on the server, then drops it from the phone. save() and delete() repeat the last save or
 * delete on the same LiveData. The e-key screen shares and deletes through shareEKey and
 * deleteAccessUser, and cancels the running request.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.source.DeleteAccessCodeCmdDataSource
import com.pg.smartlocker.domain.repositories.AccessUserRepository
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

class ShareAccessCodeViewModel(
    private val accessUserRepository: AccessUserRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ResourceViewModel() {
    private val saveLiveData = MutableLiveData<Resource<AccessUser>>()
    private val deleteLiveData = MutableLiveData<Resource<AccessUser>>()
    private var savingUser: AccessUser? = null
    private var deletingUser: AccessUser? = null

    fun saveUser(accessUser: AccessUser): LiveData<Resource<AccessUser>> {
        savingUser = accessUser
        return request(saveLiveData) {
            accessUserRepository.updateAccessUser(accessUser)
            accessUser
        }
    }

    fun save() {
        savingUser?.let { saveUser(it) }
    }

    fun deleteUser(accessUser: AccessUser): LiveData<Resource<AccessUser>> {
        deletingUser = accessUser
        return request(deleteLiveData) {
            if (accessUser.bluetooth.isRequireCommandForUserCreation) {
                DeleteAccessCodeCmdDataSource.deleteAccessCodeCmd(accessUser)
            }
            netManager.deleteAccessUser(accessUser).awaitSuccess()
            AccessUserDao.deleteAccessUser(accessUser)
            accessUser
        }
    }

    fun delete() {
        deletingUser?.let { deleteUser(it) }
    }

    /** The e-key screen's share: the user (with its remark) is saved and handed back for its passcode. */
    fun shareEKey(accessUser: AccessUser): LiveData<Resource<AccessUser?>> = request<AccessUser?> {
        accessUserRepository.updateAccessUser(accessUser)
        accessUser
    }

    fun deleteAccessUser(accessUser: AccessUser): LiveData<Resource<Unit?>> = request<Unit?> {
        netManager.deleteAccessUser(accessUser).awaitSuccess()
        AccessUserDao.deleteAccessUser(accessUser)
        Unit
    }

    fun cancelShare() = cancelRequest()

    fun cancelDelete() = cancelRequest()
}
