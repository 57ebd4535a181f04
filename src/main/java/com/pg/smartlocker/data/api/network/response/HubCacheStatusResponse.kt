package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a hub's cache state. */
class HubCacheStatusResponse : BaseResponseBean()
