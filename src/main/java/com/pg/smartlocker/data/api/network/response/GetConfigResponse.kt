package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.LockConfigBean

/** Reply with a lock's configuration. */
class GetConfigResponse : BaseResponseBean() {
    /** The lock configuration of the reply. */
    var obj: LockConfigBean? = null
}
