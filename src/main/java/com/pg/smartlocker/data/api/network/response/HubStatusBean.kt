package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with a hub's state: firmware version and a notice (title, content). */
class HubStatusBean : BaseResponseBean() {
    var ver: String? = null
    var title: String? = null
    var content: String? = null
}
