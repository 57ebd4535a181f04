/*
 * Asks the server whether a lock's initial code is backed up (initialCode/check), naming the lock
 * by P2P device id and BLE name.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

data class CheckInitialCodeApiRequest(
    @SerializedName("p2pDid")
    val p2pDid: String,
    @SerializedName("bleName")
    val bleName: String,
) : BaseApiRequest()
