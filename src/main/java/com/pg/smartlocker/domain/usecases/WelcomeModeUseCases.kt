/*
 * Use cases of the welcome-mode list, over WelcomeModeRepository.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository

class FetchWelcomeModeListUseCase(private val repository: WelcomeModeRepository) {
    suspend operator fun invoke(bluetoothBean: BluetoothBean): Result<List<WelcomeMode>> =
        repository.getWelcomeModes(bluetoothBean)
}

class DeleteWelcomeModelUseCase(private val repository: WelcomeModeRepository) {
    suspend operator fun invoke(bluetoothBean: BluetoothBean, ids: List<Int>): Result<*> =
        repository.deleteWelcomeModes(bluetoothBean, ids.map { it.toString() })
}

/** Replaces one stored slot (its id, number and owner) with the request's settings. */
class UpdateWelcomeModelUseCase(private val repository: WelcomeModeRepository) {
    suspend operator fun invoke(
        bluetoothBean: BluetoothBean,
        id: String,
        number: Int,
        userId: Long,
        request: WelcomeModeRequest
    ): Result<*> = repository.updateWelcomeMode(bluetoothBean, id, number, userId, request)
}
