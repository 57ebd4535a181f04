/*
 * Activates a temporary key's access passcode on the lock (AccessUser115 command) and registers
 * it, through ActivationAccessUserRepository.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.domain.repositories.ActivationAccessUserRepository

class ActivationAccessUserViewModel(
    private val activationAccessUserRepository: ActivationAccessUserRepository
) : ResourceViewModel() {
    fun activate(req: AccessUser115CmdReq, key: TempKey, token: String): LiveData<Resource<TempKey>> = request {
        activationAccessUserRepository.activateAccessPasscode(req, key, token)
        key
    }
}
