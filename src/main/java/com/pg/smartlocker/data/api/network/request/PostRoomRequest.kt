package com.pg.smartlocker.data.api.network.request

/** Creates a room in a property with the given locks. */
class PostRoomRequest(
    val propertyId: String?,
    val roomName: String?,
    val uuidList: List<String>?
) : BaseRequest()
