/*
 * Builds a one-time access code for a lock and saves it through the repository. It gets a one-time
 * password id for the lock, builds a key for a temporary user valid between the input dates,
 * encrypts the key's JSON with DES3Utils, and sends the encrypted key in a save request. A bad id
 * or empty encryption output returns Failure 20001 before any repository call.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.common.DES3Utils
import com.pg.smartlocker.common.createTempUserBean
import com.pg.smartlocker.common.pwdid.PasswordIdFactoryProducer
import com.pg.smartlocker.controller.key.KeyFactory
import com.pg.smartlocker.data.api.network.request.TapComDataSaveRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MediumTapComCodeInput
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.domain.repositories.TapComRepository

class MediumTapComCreationUseCase(
    private val tapComRepository: TapComRepository
) {
    suspend fun createTapCom(
        lock: BluetoothBean,
        input: MediumTapComCodeInput,
    ): Result<*> {
        val pwdId = PasswordIdFactoryProducer.getOneTimePasswordId(lock)?.toString().orEmpty()
        // The id must parse as a positive Int: "0" or "abc" fail here. Passing this check also
        // means the later toLong() cannot throw.
        if (pwdId.isEmpty() || pwdId.toIntOrNull() == null || pwdId.toInt() <= 0) {
            return Result.Failure(20001, "Invalid TapCom pwdId")
        }

        val keyValue = KeyFactory.createKey(
            bluetoothBean = lock,
            userBean = createTempUserBean(
                bluetoothBean = lock,
                userName = input.firstName,
                startDate = input.fromDateTime,
                endDate = input.toDateTime,
                pwdId = pwdId
            )
        )

        val encrypted = DES3Utils.encrypt(keyValue.jsonString)
        if (encrypted.isNullOrEmpty()) {
            return Result.Failure(20001, "TapCom payload is empty")
        }

        val request = TapComDataSaveRequest(
            firstName = input.firstName,
            lastName = "",
            imagePath = input.imagePath,
            imageName = input.imageName,
            pid = pwdId.toLong(),
            deviceId = lock.uuid,
            tapcomTp = encrypted,
            startTime = input.fromDateTime,
            endTime = input.toDateTime,
            weekData = input.weekData.takeIf { it > 0 },
            message = input.message,
            oneTime = if (input.isOneTime) 1 else 0
        )

        return tapComRepository.saveTapCom(request)
    }
}
