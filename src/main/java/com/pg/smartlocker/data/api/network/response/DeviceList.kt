package com.pg.smartlocker.data.api.network.response

/** A device of a work space and the room it is in. */
data class DeviceList(
    var pmcId: Long = 0,
    val roomId: Long = 0,
    val deviceId: String = "",
    val buildingId: Long = 0
)
