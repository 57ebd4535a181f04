package com.pg.smartlocker.data.api.network.request

/** Deletes a lock's one-time codes. */
class DeleteOneTimeRequest(val dv: String?) : BaseRequest()
