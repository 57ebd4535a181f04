/*
 * Use cases of the welcome-mode list, over WelcomeModeRepository. The list screen gets the lock's
 * slots as a WelcomeModeDataProvider, grouped once / every day / workdays / custom (empty groups
 * left out); after an update or a deletion the list is read again and handed on the same way.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.adapter.WelcomeModeDataProvider
import com.pg.smartlocker.data.bean.adapter.WelcomeModeGroupData
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.data.bean.welcome.WelcomeModeTimeSlotType
import com.pg.smartlocker.data.mappers.WelcomeModeMapper.processWelcomeModeTimeSlotType
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository
import com.quarinor.smartlock.pro.R

class FetchWelcomeModeListUseCase(private val repository: WelcomeModeRepository) {
    suspend operator fun invoke(bluetoothBean: BluetoothBean): Result<WelcomeModeDataProvider> =
        when (val result = repository.getWelcomeModes(bluetoothBean)) {
            is Result.Success -> Result.Success(result.data.toDataProvider())
            is Result.Failure -> result
        }
}

class DeleteWelcomeModelUseCase(private val repository: WelcomeModeRepository) {
    suspend operator fun invoke(bluetoothBean: BluetoothBean, ids: List<Int>): Result<*> =
        when (val result = repository.deleteWelcomeModes(bluetoothBean, ids.map { it.toString() })) {
            is Result.Success<*> -> FetchWelcomeModeListUseCase(repository)(bluetoothBean)
            is Result.Failure -> result
        }
}

/** Replaces one stored slot (its id, number and owner) with the request's settings. */
class UpdateWelcomeModelUseCase(private val repository: WelcomeModeRepository) {
    suspend operator fun invoke(
        bluetoothBean: BluetoothBean,
        id: String,
        number: Int,
        userId: Long,
        request: WelcomeModeRequest
    ): Result<*> = when (val result = repository.updateWelcomeMode(bluetoothBean, id, number, userId, request)) {
        is Result.Success<*> -> FetchWelcomeModeListUseCase(repository)(bluetoothBean)
        is Result.Failure -> result
    }
}

private val GROUP_TITLES = listOf(
    WelcomeModeTimeSlotType.ONCE to R.string.welcome_mode_group_once,
    WelcomeModeTimeSlotType.DAILY to R.string.welcome_mode_group_daily,
    WelcomeModeTimeSlotType.WORKDAY to R.string.welcome_mode_group_workday,
    WelcomeModeTimeSlotType.CUSTOM to R.string.custom
)

private fun List<WelcomeMode>.toDataProvider(): WelcomeModeDataProvider =
    WelcomeModeDataProvider(GROUP_TITLES.mapIndexedNotNull { index, (type, title) ->
        processWelcomeModeTimeSlotType(type, WelcomeModeGroupData(index.toLong(), PGApp.getContext().getString(title)))
    })
