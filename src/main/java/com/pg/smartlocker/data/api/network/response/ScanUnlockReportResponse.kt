package com.pg.smartlocker.data.api.network.response

/** Reply of a scan unlock report. */
class ScanUnlockReportResponse : BaseResponse()
