/*
 * A lock's welcome-mode time slots on the server (the *DvWelcomeConfig calls of ApiService, the
 * work-space list under authSpace/). Bodies are the DES3-encrypted JSON of the request; a reply
 * that is not a success becomes Result.Failure (NetworkManager.request). Closing slots sends them
 * back through the sync call switched off.
 */
package com.pg.smartlocker.data.repository

import com.google.gson.Gson
import com.pg.smartlocker.data.api.NetworkManager
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.response.WelcomeModeListApiResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.welcome.SyncWelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository
import com.pg.smartlocker.utils.WorkSpaceUtil

/**
 * Each call serialises its content with body(), sends it through NetworkManager.request and
 * returns that Result; only the list call maps the reply, into WelcomeMode entries. The lock bean
 * supplies just its uuid as deviceId when listing, deleting and syncing; saving and updating take
 * the device from the request. Closing depends on listing: it reads the server's current slots
 * first, so it takes two round trips.
 */
class WelcomeModeRepositoryImpl : WelcomeModeRepository {

    override suspend fun saveWelcomeMode(bluetoothBean: BluetoothBean, request: WelcomeModeRequest): Result<*> {
        val body = body(request)
        return NetworkManager.request { addWelcomeMode(body) }
    }

    override suspend fun updateWelcomeMode(
        bluetoothBean: BluetoothBean, id: String, number: Int, userId: Long, request: WelcomeModeRequest
    ): Result<*> {
        // Arguments are positional and many are Int, so swapping two of them, such as beginHour
        // and beginMinute, still compiles but sends wrong values.
        val body = body(
            UpdateWelcomeMode(
                id, userId, number, request.deviceId, request.syncFlag, request.enable, request.beginHour,
                request.beginMinute, request.endHour, request.endMinute, request.week
            )
        )
        return NetworkManager.request { updateWelcomeMode(body) }
    }

    override suspend fun getWelcomeModes(bluetoothBean: BluetoothBean): Result<List<WelcomeMode>> {
        val body = body(DeviceWelcomeModes(bluetoothBean.uuid))
        val result: Result<WelcomeModeListApiResponse?> = NetworkManager.request {
            // Workspace mode is checked on every call, so the same lock can be listed from either
            // endpoint depending on the current mode.
            if (WorkSpaceUtil.isWorkSpaceMode()) getAuthSpaceWelcomeModeList(body) else fetchWelcomeModeList(body)
        }
        return when (result) {
            is Result.Success -> Result.Success(result.data?.dataList.orEmpty().map {
                WelcomeMode(
                    it.id, it.userId, it.number, it.deviceId, it.syncFlag, it.ipSwitch, it.beginHour,
                    it.beginMinute, it.endHour, it.endMinute, it.week
                )
            })
            is Result.Failure -> result
        }
    }

    override suspend fun deleteWelcomeModes(bluetoothBean: BluetoothBean, ids: List<String>): Result<*> {
        val body = body(DeviceWelcomeModes(bluetoothBean.uuid, ids))
        return NetworkManager.request { deleteWelcomeMode(body) }
    }

    override suspend fun closeWelcomeModes(bluetoothBean: BluetoothBean, ids: List<String>): Result<*> {
        // A failed listing is returned unchanged and nothing is synced. Ids the server no longer
        // lists are dropped silently, and an id given twice is sent only once, since the server's
        // list is what gets filtered.
        val modes = when (val result = getWelcomeModes(bluetoothBean)) {
            is Result.Success -> result.data.filter { it.id in ids }
            is Result.Failure -> return result
        }
        // Each closed slot keeps its stored times and week and only loses its switch. Its id must
        // be numeric, or toInt throws.
        val closed = modes.map {
            SyncWelcomeMode(
                WelcomeModeRequest.SYNC, 0, it.beginHour, it.beginMinute, it.endHour, it.endMinute, it.week,
                it.id.toInt()
            )
        }
        // With no matching ids, a sync with an empty dataList is still sent.
        val body = body(SyncWelcomeModes(bluetoothBean.uuid, closed))
        return NetworkManager.request { syncWelcomeMode(body) }
    }

    /**
     * Gson uses the field names of the content class as JSON keys, so renaming a field of these
     * private classes changes what the server receives.
     */
    private fun body(content: Any) = RequestBody(data = RequestBody.des3(Gson().toJson(content)))

    /** A lock's slots (deviceId), and for a deletion the ids of the slots to delete. */
    private class DeviceWelcomeModes(val deviceId: String, val ids: List<String>? = null)

    private class SyncWelcomeModes(val deviceId: String, val dataList: List<SyncWelcomeMode>)

    /** One stored slot (id, owner and number) with its new settings. */
    private class UpdateWelcomeMode(
        val id: String, val userId: Long, val number: Int, val deviceId: String, val syncFlag: Int,
        val enable: Int, val beginHour: Int, val beginMinute: Int, val endHour: Int, val endMinute: Int,
        val week: Int
    )
}
