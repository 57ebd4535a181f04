package com.pg.smartlocker.data.api.network.request

/** Deletes a lock's offline access codes. */
class DeleteOACRequest(val dv: String?) : BaseRequest()
