/*
 * Saves an access user whose admin type or permissions were changed, through
 * AccessUserRepository; retry repeats the save.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.domain.repositories.AccessUserRepository

class ChangeAdminViewModel(private val accessUserRepository: AccessUserRepository) : ResourceViewModel() {
    fun changeAdmin(accessUser: AccessUser): LiveData<Resource<AccessUser>> = request {
        accessUserRepository.updateAccessUser(accessUser)
        accessUser
    }
}
