/*
 * Sends one analytics event with its parameters.
 */
package com.pg.smartlocker.common.firebase

import com.pg.firebase.AnalyticsManager

object AnalyticsReportManager {
    @JvmStatic
    fun logEvent(event: String, params: Map<String, Any?>) = AnalyticsManager.getInstance().logEvent(event, params)
}
