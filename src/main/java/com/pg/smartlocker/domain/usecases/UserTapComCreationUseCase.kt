/*
 * Creates an access user for a TapCom code: the user is registered with the server
 * (UserAccessRepository.createUser), then the TapCom credential is added for it
 * (TapComRepository.addUserTapCom), whose result carries the code. The first failure is returned.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UserAccessTapComCodeInput
import com.pg.smartlocker.domain.repositories.TapComRepository
import com.pg.smartlocker.domain.repositories.UserAccessRepository

class UserTapComCreationUseCase(
    private val userAccessRepository: UserAccessRepository,
    private val tapComRepository: TapComRepository
) {
    suspend fun createTapCom(
        bluetoothBean: BluetoothBean,
        input: UserAccessTapComCodeInput,
        isRetry: Boolean
    ): Result<AccessUser> =
        when (val created = userAccessRepository.createUser(input.toAccessUser(bluetoothBean, isRetry))) {
            is Result.Success -> tapComRepository.addUserTapCom(created.data)
            is Result.Failure -> created
        }
}
