/*
 * Creates an eBadge credential for an access user on the server.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

class NewEBadgeViewModel(
    private val netManager: PGNetManager = PGNetManager.getInstance()
) : ResourceViewModel() {
    /**
     * Goes through request, so it cancels any request already running here, reports Loading on a
     * new LiveData and runs on Dispatchers.IO; retry repeats it.
     */
    fun createEBadge(accessUser: AccessUser): LiveData<Resource<AccessUser>> = request {
        netManager.newAccessUserEbadge(accessUser).awaitSuccess()
        // The caller's own AccessUser is the Success value; anything thrown by the server call
        // before this becomes Error instead.
        accessUser
    }
}
