package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a lock's state as its hub last cached it (lock/cachedstatus/get); data is null when none is cached. */
class HubCacheStatusResponse(val data: CacheStatus? = null) : BaseResponseBean()
