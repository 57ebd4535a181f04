/*
 * Whether the hostage (duress) alarm is on for a user; the server sends "Y" or "N".
 */
package com.pg.smartlocker.data.access

import com.google.gson.annotations.SerializedName

enum class HostageAlarmState {
    @SerializedName("Y")
    ON,

    @SerializedName("N")
    OFF
}
