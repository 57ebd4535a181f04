package com.pg.smartlocker.data.api.network.request

/** Puts Seam devices into rooms of the current work space. */
class AssignSeamDeviceRoomRequest(
    val pmcId: Long?,
    val deviceRooms: List<DeviceRoom>?
) : BaseRequest()
