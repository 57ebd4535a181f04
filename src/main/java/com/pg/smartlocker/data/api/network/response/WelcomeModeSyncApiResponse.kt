package com.pg.smartlocker.data.api.network.response

/** Reply of a welcome-mode sync: the periods the server now holds. */
class WelcomeModeSyncApiResponse(val dataList: List<WelcomeModeApiResponse>? = null) : BaseResponse()
