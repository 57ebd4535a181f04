/*
 * Tells the server that an admin invitation was accepted (PGNetManager.acceptInvite): the lock's
 * id, the invitation token and the invitation message. A reply that is not a success throws
 * ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object AcceptInviteDataSource {
    suspend fun acceptInvite(deviceId: String?, token: String?, messageId: String?) {
        PGNetManager.getInstance().acceptInvite(deviceId, token, messageId).awaitSuccess()
    }
}
