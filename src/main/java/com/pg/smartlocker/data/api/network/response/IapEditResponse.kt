package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.bean.PGIAPEditResultV2

/** Reply of changing the locks of a subscription. */
class IapEditResponse : PGIAPEditResultV2()
