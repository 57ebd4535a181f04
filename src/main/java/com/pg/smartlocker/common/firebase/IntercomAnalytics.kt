/*
 * Events of intercom calls: joining, ending, unlocking and offline access codes from a call.
 */
package com.pg.smartlocker.common.firebase

/**
 * Each method sends one intercom event through AnalyticsReportManager, with its arguments under
 * short keys such as model, duration and result.
 */
object IntercomAnalytics {
    /**
     * Builds the map from the pairs in order; a repeated key keeps its last value, and no pairs
     * give an empty map.
     */
    private fun log(event: String, vararg params: Pair<String, Any?>) =
        AnalyticsReportManager.logEvent(event, mapOf(*params))

    @JvmStatic fun logJoinRoom(source: Any?, lockModel: Any?) = log("intercom_join", "source" to source, "model" to lockModel)
    @JvmStatic fun logCallEnd(duration: Int, reason: Int) = log("intercom_end", "duration" to duration, "reason" to reason)
    @JvmStatic fun logUnlockClick() = log("intercom_unlock_click")
    @JvmStatic fun logUnlockResult(result: Int) = log("intercom_unlock_result", "result" to result)
    @JvmStatic fun logGenerateOacClick() = log("intercom_oac_click")
    @JvmStatic fun logOacResult(result: Int) = log("intercom_oac_result", "result" to result)
}
