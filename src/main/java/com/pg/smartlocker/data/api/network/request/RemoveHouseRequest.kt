package com.pg.smartlocker.data.api.network.request

/** Deletes a property (roomId 0) or a room (propertyId 0). */
class RemoveHouseRequest(
    val propertyId: Long,
    val roomId: Long
) : BaseRequest()
