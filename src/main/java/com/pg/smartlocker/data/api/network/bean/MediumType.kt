package com.pg.smartlocker.data.api.network.bean

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.access.SensorType

/** Kind of a sensor credential as the server names it, with the app's sensor type. */
enum class MediumType(val sensorType: SensorType) {
    @SerializedName("FINGERPRINT")
    FINGERPRINT(SensorType.FINGERPRINT),

    @SerializedName("RFID")
    RFID(SensorType.RFID)
}
