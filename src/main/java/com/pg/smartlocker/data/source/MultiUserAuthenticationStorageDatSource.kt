/*
 * Stores an access user's multi-user authentication setting on the server (PGNetManager
 * storageMultiUserAuthentication). A reply that is not a success throws ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationStorageRequest
import com.pg.smartlocker.ui.viewmodels.awaitSuccess

object MultiUserAuthenticationStorageDatSource {
    suspend fun store(request: MultiUserAuthenticationStorageRequest) {
        PGNetManager.getInstance().storageMultiUserAuthentication(request).awaitSuccess()
    }
}
