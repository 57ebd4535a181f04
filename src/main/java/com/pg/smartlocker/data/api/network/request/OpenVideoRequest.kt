package com.pg.smartlocker.data.api.network.request

/** Opens or closes the video of a lock. */
class OpenVideoRequest(val deviceId: String?) : BaseRequest()
