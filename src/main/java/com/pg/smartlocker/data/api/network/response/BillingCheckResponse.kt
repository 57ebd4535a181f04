package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.bean.PGBillingCheckResult

/** Reply of the purchase verification. */
class BillingCheckResponse : PGBillingCheckResult()
