/*
 * Error codes shown to the user, by page.
 */
package com.pg.smartlocker.common.firebase

object ErrorAnalyticsManager {
    enum class ErrorPageName { WLE_CONFIG_WIFI }

    @JvmStatic
    fun logError(page: ErrorPageName, code: String) =
        AnalyticsReportManager.logEvent("page_error", mapOf("page" to page.name, "code" to code))
}
