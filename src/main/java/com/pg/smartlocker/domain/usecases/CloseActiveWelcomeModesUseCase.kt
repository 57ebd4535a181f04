/*
 * Fetches a device's welcome modes, keeps the ids of those whose current-time-slot flag is set,
 * and asks the repository to close them. If the fetch yields no data, a bare Failure is returned.
 * If no mode is in its current slot, no close request is made.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository
import com.pg.smartlocker.utils.extensions.dataOrNull

class CloseActiveWelcomeModesUseCase(
    private val repository: WelcomeModeRepository
) {
    suspend fun execute(device: BluetoothBean): Result<*> {
       val welcomeModes = repository.getWelcomeModes(device).dataOrNull() ?: return Result.Failure()
        val ids = welcomeModes.getCurrentTimeSlotIds()
        // The no-op branch returns Success carrying the fetched list, while the close branch
        // returns the repository's own result, so callers get different payloads from the two
        // paths.
        return  if (ids.isEmpty()) Result.Success(welcomeModes) else repository.closeWelcomeModes(device, ids)
    }

    /**
     * Filters the list to only include the ids of WelcomeMode objects
     * where isCurrentTimeSlot is true.
     *
     * @return the ids that match the condition.
     */
    fun List<WelcomeMode>.getCurrentTimeSlotIds(): List<String> {
        LogUtils.logDebug("Initial welcomeModeList: ${this.toJson()}")
        val filteredIds = this.filter { it.isCurrentTimeSlot }
        LogUtils.logDebug("Filtered welcomeModeList: ${filteredIds.toJson()}")
        val idList = filteredIds.map { it.id }
        LogUtils.logDebug("Resulting idList: ${idList.toJson()}")

        return idList
    }

}
