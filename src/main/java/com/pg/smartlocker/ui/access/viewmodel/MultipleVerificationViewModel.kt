/*
 * Saves which credentials an access user must combine (multiple verification mode) through
 * AccessUserRepository, on a copy of the user so the screen's user changes only on success.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.MultipleVerificationMode
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.domain.repositories.AccessUserRepository

class MultipleVerificationViewModel(private val accessUserRepository: AccessUserRepository) : ResourceViewModel() {
    fun saveMultipleVerification(accessUser: AccessUser, mode: MultipleVerificationMode): LiveData<Resource<AccessUser>> = request {
        val changed = accessUser.copy(multipleVerification = mode.value)
        accessUserRepository.updateAccessUser(changed)
        changed
    }
}
