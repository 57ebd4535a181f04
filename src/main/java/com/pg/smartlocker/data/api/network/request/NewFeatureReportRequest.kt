package com.pg.smartlocker.data.api.network.request

/** Payload reporting that a new-feature tip was shown. */
class NewFeatureReportRequest(val name: String?)
