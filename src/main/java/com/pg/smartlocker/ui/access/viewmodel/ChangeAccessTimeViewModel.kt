/*
 * Saves an access user whose access time was changed (on the lock and on the server, through
 * AccessUserRepository). The screen observes the Resource and may retry the same save.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.domain.repositories.AccessUserRepository

class ChangeAccessTimeViewModel(private val accessUserRepository: AccessUserRepository) : ResourceViewModel() {
    fun changeAccessTime(accessUser: AccessUser): LiveData<Resource<AccessUser>> = request {
        accessUserRepository.updateAccessUser(accessUser)
        accessUser
    }
}
