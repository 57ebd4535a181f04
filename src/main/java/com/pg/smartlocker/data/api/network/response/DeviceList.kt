package com.pg.smartlocker.data.api.network.response

/** A device of a work space, the room it is in and its name as the space lists it. */
data class DeviceList(
    var pmcId: Long = 0,
    val roomId: Long = 0,
    val deviceId: String = "",
    val buildingId: Long = 0,
    val name: String? = null
)
