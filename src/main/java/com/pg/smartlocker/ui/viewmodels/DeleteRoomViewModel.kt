/*
 * Removes a room on the server and, once the server accepted it, from the local store; the Data
 * carries true when both succeeded.
 */
package com.pg.smartlocker.ui.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.RemoveHouseRequest
import com.pg.smartlocker.data.cache.repository.LocalRepository

class DeleteRoomViewModel(
    private val localRepository: LocalRepository,
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ViewModel() {
    /**
     * The server delete must succeed before the local one runs, so the local store never loses a
     * room that the server still holds.
     */
    fun deleteRoom(request: RemoveHouseRequest): MutableLiveData<Data<Boolean>> {
        val result = MediatorLiveData<Data<Boolean>>()
        val remote = netManager.removeHouse(request).toSuccessLiveData()
        // If the remote Data has type 0 and carries true, the local delete's results become the
        // answer; otherwise the remote Data, whether running, failed or false, is passed on as it
        // is.
        result.addSource(remote) { data ->
            if (data.responseType == 0 && data.data == true) {
                // Dropping the remote source stops a later remote emission from starting a second
                // local delete or overwriting the local result.
                result.removeSource(remote)
                result.addSource(localRepository.deleteRoomAsync(request.roomId)) { result.value = it }
            } else {
                result.value = data
            }
        }
        return result
    }
}
