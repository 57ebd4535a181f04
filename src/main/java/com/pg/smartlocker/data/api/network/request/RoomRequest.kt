package com.pg.smartlocker.data.api.network.request

/** Creates a property with the given rooms. */
class RoomRequest(
    val rmId: List<String>?,
    val houseName: String?,
    val desc: String?
) : BaseRequest()
