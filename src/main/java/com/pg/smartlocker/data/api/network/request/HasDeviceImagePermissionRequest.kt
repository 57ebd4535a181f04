package com.pg.smartlocker.data.api.network.request

/** Asks whether the user may upload images of a device. */
class HasDeviceImagePermissionRequest(val dv: String?) : BaseRequest()
