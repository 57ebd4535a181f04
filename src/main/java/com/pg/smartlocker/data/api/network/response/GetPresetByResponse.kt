package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a preset lookup. */
class GetPresetByResponse : BaseResponseBean()
