package com.pg.smartlocker.data.api.network.request

/** Renames a property or room, or moves a lock into a room; a field left null is not sent. */
class UpdateHouseRequest(
    val houseId: Any? = null,
    val propertyId: Long = 0,
    val houseName: String? = null,
    val roomId: Long = 0,
    val uuid: String? = null,
    val bluetoothUuid: String? = null
) : BaseRequest()
