/*
 * Taps on the guides that point users to the home app and to trying the lock.
 */
package com.pg.smartlocker.common.firebase

object HomeAppGuideAnalyticsManager {
    private fun log(action: String) = AnalyticsReportManager.logEvent("home_app_guide", mapOf("action" to action))

    @JvmStatic fun logGuideToHomeClicked() = log("to_home")
    @JvmStatic fun logGuideToHomeCancelled() = log("cancel")
    @JvmStatic fun logGuideTryClick() = log("try")
    @JvmStatic fun reportTryClick() = log("try_from_list")
}
