package com.pg.smartlocker.data.api.network.response

/** Reply with a lock's welcome-mode periods. */
class WelcomeModeListApiResponse(val dataList: List<WelcomeModeApiResponse>? = null) : BaseResponse()
