package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of saving a lock's details. */
class SaveDetailsResponse : BaseResponseBean()
