package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.api.network.bean.ActiveUser

/** Reports the access users a lock confirmed, so the server marks them active. */
class ActiveAccessUserRequest(
    val deviceId: String?,
    val longTerm: Boolean,
    val users: List<ActiveUser>?
) : BaseRequest()
