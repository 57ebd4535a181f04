/*
 * Gson model holding only a device's ID and name, both nullable.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceBean(
  @SerializedName("deviceId")
  val deviceId: String? = null,
  @SerializedName("deviceName")
  val deviceName: String? = null,
)
