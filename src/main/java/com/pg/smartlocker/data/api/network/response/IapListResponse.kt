package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.bean.PGIAPItemlistResultV2

/** Reply with the account's subscriptions. */
class IapListResponse : PGIAPItemlistResultV2()
