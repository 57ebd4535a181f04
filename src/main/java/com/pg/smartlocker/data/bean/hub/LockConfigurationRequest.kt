/*
 * Data of HubCmdRequestType.LOCK_CONFIGURATION: the lock and the master code to configure it with.
 */
package com.pg.smartlocker.data.bean.hub

import com.google.gson.annotations.SerializedName

data class LockConfigurationRequest(
    @SerializedName("lockId")
    val lockId: String,
    @SerializedName("masterCode")
    val masterCode: String?
)
