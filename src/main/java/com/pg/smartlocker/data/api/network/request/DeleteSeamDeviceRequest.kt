package com.pg.smartlocker.data.api.network.request

/** Removes a Seam device. */
class DeleteSeamDeviceRequest(
    val pmcId: Long?,
    val deviceId: String?
) : BaseRequest()
