package com.pg.smartlocker.data.api.network.response

/** Reply of enabling or disabling sub accounts. */
class SubAccountToggleResponse : BaseResponse()
