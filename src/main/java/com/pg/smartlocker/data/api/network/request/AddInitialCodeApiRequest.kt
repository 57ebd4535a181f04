/*
 * Stores a lock's initial code on the server (initialCode/add): the lock's device id, the code and
 * its BLE name.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

data class AddInitialCodeApiRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("initialCode")
    val initialCode: String,
    @SerializedName("bleName")
    val bleName: String,
) : BaseApiRequest()
