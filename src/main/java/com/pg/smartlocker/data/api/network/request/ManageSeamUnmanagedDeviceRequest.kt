package com.pg.smartlocker.data.api.network.request

/** Takes an unmanaged Seam device under management. */
class ManageSeamUnmanagedDeviceRequest(
    val deviceId: String?,
    val hubId: String?
) : BaseRequest()
