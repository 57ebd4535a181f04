/*
 * Events of hubs added while working on an order.
 */
package com.pg.smartlocker.common.firebase

object WorkOrderAnalyticsManager {
    @JvmStatic fun logAddHub() = AnalyticsReportManager.logEvent("work_order_hub", mapOf("step" to "add"))
    @JvmStatic fun trackHubAdded() = AnalyticsReportManager.logEvent("work_order_hub", mapOf("step" to "added"))
}
