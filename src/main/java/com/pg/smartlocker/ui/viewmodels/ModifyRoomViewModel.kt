/*
 * Renames a room on the server and then in the local store.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.cache.repository.LocalRepository

/**
 * updateRoom renames the room locally only after the server update has emitted, so a server error
 * skips the local rename and becomes the reported failure.
 */
class ModifyRoomViewModel(
    private val localRepository: LocalRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    /**
     * The server's own response is dropped by flatMap; the Boolean reported comes from
     * renameRoomAsync.
     */
    fun updateRoom(request: UpdateHouseRequest): MutableLiveData<Data<Boolean>> =
        netManager.updateHouseInfo(request)
            .flatMap { localRepository.renameRoomAsync(request.roomId, request.houseName) }
            .toDataLiveData()
}
