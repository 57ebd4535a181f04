package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a lock's offline access codes. */
class GetOacResponse : BaseResponseBean()
