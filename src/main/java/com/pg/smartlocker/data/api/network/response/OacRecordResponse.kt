package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the names of a lock's offline access codes. */
class OacRecordResponse : BaseResponseBean()
