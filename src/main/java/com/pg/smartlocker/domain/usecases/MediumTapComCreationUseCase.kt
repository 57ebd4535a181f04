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
        if (pwdId.isEmpty() || pwdId.toIntOrNull() == null || pwdId.toInt() <= 0) {
            return Result.Failure(errorCode = 20001, errorMsg = "Invalid TapCom pwdId")
        }

        val keyValue = KeyFactory.createKey(
            bluetoothBean = lock,
            userBean = createTempUserBean(
                bluetoothBean = lock,
                firstName = input.firstName,
                fromDateTime = input.fromDateTime,
                toDateTime = input.toDateTime,
                pwdId = pwdId
            )
        )

        val encrypted = DES3Utils.encrypt(keyValue.jsonString)
        if (encrypted.isNullOrEmpty()) {
            return Result.Failure(errorCode = 20001, errorMsg = "TapCom payload is empty")
        }

        val request = TapComDataSaveRequest(
            firstName = input.firstName,
            pwdId = pwdId.padStart(3, '0'),
            imagePath = input.imagePath,
            imageName = input.imageName,
            hexPwdId = pwdId.toLong(),
            macAddress = lock.uuid,
            key = encrypted,
            accessStartTime = input.fromDateTime,
            accessEndTime = input.toDateTime,
            week = input.weekData.takeIf { it > 0 },
            note = input.message,
            cloudUserId = if (input.isOneTime) 1 else 0
        )

        return tapComRepository.saveTapComData(request)
    }
}
