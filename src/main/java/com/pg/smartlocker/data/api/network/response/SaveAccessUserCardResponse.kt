package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of storing a card credential. */
class SaveAccessUserCardResponse : BaseResponseBean()
