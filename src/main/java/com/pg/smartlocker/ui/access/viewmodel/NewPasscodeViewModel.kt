/*
 * Creates a new access user with a passcode: createAccessUser registers it on the server
 * (UserAccessRepository), then gives it its passcode on the lock and the server
 * (ChangePasscodeRepository), which activates the user the screen passed; saveAccessUser keeps it
 * as a draft user when that failed and the user chose a temporary one (NewPasscodeRepository).
 * retry repeats the last of the two.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.domain.repositories.ChangePasscodeRepository
import com.pg.smartlocker.domain.repositories.NewPasscodeRepository
import com.pg.smartlocker.domain.repositories.UserAccessRepository

class NewPasscodeViewModel(
    private val userAccessRepository: UserAccessRepository,
    private val newPasscodeRepository: NewPasscodeRepository,
    private val changePasscodeRepository: ChangePasscodeRepository
) : ResourceViewModel() {

    fun createAccessUser(accessUser: AccessUser): LiveData<Resource<AccessUser>> = request {
        when (val result = userAccessRepository.createUser(accessUser)) {
            is Result.Success -> accessUser.token = result.data.token
            is Result.Failure -> throw ResponseThrowable(result.code.toString(), result.message)
        }
        changePasscodeRepository.changeAccessPasscode(accessUser)
        accessUser
    }

    fun saveAccessUser(accessUser: AccessUser): LiveData<Resource<AccessUser>> = request {
        newPasscodeRepository.updateForDraft(accessUser)
        accessUser
    }
}
