package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of enabling or disabling a device. */
class OnOffDeviceResponse : BaseResponseBean()
