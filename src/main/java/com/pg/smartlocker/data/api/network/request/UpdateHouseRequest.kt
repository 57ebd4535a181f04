package com.pg.smartlocker.data.api.network.request

/** Renames a property or room, or moves a lock into a room. */
class UpdateHouseRequest(
    val houseId: Any? = null,
    val propertyId: Long = 0,
    val houseName: String? = "",
    val roomId: Long = 0,
    val uuid: String? = "",
    val bluetoothUuid: String? = ""
) : BaseRequest()
