package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.YesNo

/** Turns a sub-admin's access to a lock on (Y) or off (N). */
class ActiveSubAdminRequest(
    val deviceId: String?,
    val active: String
) : BaseRequest() {
    companion object {
        fun create(deviceId: String?, active: Boolean) = ActiveSubAdminRequest(deviceId, YesNo.fromBoolean(active).value)
    }
}
