/*
 * Request carrying an optional device id, null by default.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class SeamDeviceLockRequest(
  @SerializedName("deviceId")
  val deviceId: String? = null
) : BaseRequest()
