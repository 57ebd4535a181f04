package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of presetting a hub. */
class PresetHubResponse : BaseResponseBean()
