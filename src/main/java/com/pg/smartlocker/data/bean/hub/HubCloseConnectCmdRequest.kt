/*
 * Data of HubCmdRequestType.CLOSE: the lock whose channel the hub should close.
 */
package com.pg.smartlocker.data.bean.hub

import com.google.gson.annotations.SerializedName

data class HubCloseConnectCmdRequest(
    @SerializedName("lockId")
    val lockId: String
) {
    companion object {
        fun create(lockId: String) = HubCloseConnectCmdRequest(lockId)
    }
}
