package com.pg.smartlocker.data.api.network.request

/** Reports that the ad identified by entry was shown. */
class AdReportRequest(val entry: String?) : BaseRequest()
