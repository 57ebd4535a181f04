package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a page of users. */
class UserListResponse : BaseResponseBean()
