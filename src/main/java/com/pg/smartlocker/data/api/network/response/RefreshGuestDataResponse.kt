package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a guest data refresh. */
class RefreshGuestDataResponse : BaseResponseBean()
