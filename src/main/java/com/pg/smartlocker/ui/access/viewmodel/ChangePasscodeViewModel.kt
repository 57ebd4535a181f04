/*
 * Gives an access user the passcode already set on it, through ChangePasscodeRepository.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.domain.repositories.ChangePasscodeRepository

class ChangePasscodeViewModel(private val changePasscodeRepository: ChangePasscodeRepository) : ResourceViewModel() {
    fun changePasscode(accessUser: AccessUser): LiveData<Resource<AccessUser>> = request {
        changePasscodeRepository.changeAccessPasscode(accessUser)
        accessUser
    }
}
