package com.pg.smartlocker.data.api.network.request

/** Deletes a lock's offline access code data. */
class DeleteOfflineAccessRequest(val deviceId: String) : BaseRequest()
