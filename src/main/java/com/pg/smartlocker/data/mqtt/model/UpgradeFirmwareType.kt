/*
 * How a firmware upgrade is delivered over the cloud: one package (SINGLE) or the lock's whole
 * set of packages in one go (MULTIPLE, used by WiFi low-energy locks). value is what the request
 * carries.
 */
package com.pg.smartlocker.data.mqtt.model

import com.google.gson.annotations.SerializedName

enum class UpgradeFirmwareType(val value: String) {
    @SerializedName("single")
    SINGLE("single"),
    @SerializedName("multiple")
    MULTIPLE("multiple")
}
