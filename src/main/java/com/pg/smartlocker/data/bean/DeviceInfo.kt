/*
 * The device record the server returns after a lock is renamed or named: its name in the form
 * the server keeps for display (unicodeName).
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("unicodeName")
    val unicodeName: String? = null
)
