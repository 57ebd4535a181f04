/*
 * Gson model for a response listing intercom settings as DeviceInfo rows; each row's type and
 * value are plain strings that match the value field of the Type and Value enums.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class QueryIntercomSettingResponse(
  val obj: List<DeviceInfo> = emptyList()
) : BaseResponse() {

  /**
   * Fields carry no SerializedName, so JSON keys must equal the property names, and missing keys
   * keep the defaults.
   */
  data class DeviceInfo(
    val id: Int=0,
    val deviceId: String="",
    val userId: Int=0,
    val type: String ="",
    val value: String="",
    val createdDate: String="",
    val createdBy: String = "",
    val updatedDate: String="",
    val updatedBy: String="",
  )

  enum class Type(val value: String) {
    @SerializedName("INTERCOM_FENCE")
    FENCE("INTERCOM_FENCE"),

    @SerializedName("INTERCOM_SWICH")
    SWITCH("INTERCOM_SWICH"),

    @SerializedName("INTERCOM_NO_DISTURBING")
    DO_NOT_DISTURB("INTERCOM_NO_DISTURBING"),
  }
  enum class Value(val value: String) {
    @SerializedName("ON")
    ON("ON"),

    @SerializedName("OFF")
    OFF("OFF"),
  }
}
