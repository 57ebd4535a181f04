package com.pg.smartlocker.data.api.network.response

/** Reply of a device info update. */
class BackupResponse : BaseResponse()
