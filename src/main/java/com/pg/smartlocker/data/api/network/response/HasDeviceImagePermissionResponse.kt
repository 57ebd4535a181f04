package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply telling whether device images may be uploaded. */
class HasDeviceImagePermissionResponse : BaseResponseBean()
