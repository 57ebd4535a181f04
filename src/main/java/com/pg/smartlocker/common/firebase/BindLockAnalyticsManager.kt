/*
 * Events of adding a lock: scanned serials, lock setup, errors of the initial code and of locks
 * that were not reset, and the Wi-Fi configuration page.
 */
package com.pg.smartlocker.common.firebase

/**
 * Each method sends one fixed-name event of the lock-adding flow through AnalyticsReportManager,
 * with its arguments as named parameters. The report… methods are second names that send the same
 * event as their log… counterparts.
 */
object BindLockAnalyticsManager {

    /**
     * Spreads the pairs into a map in order, so a repeated key keeps its last value; an event with
     * no pairs sends an empty map.
     */
    private fun log(event: String, vararg params: Pair<String, Any?>) =
        AnalyticsReportManager.logEvent(event, mapOf(*params))

    @JvmStatic fun logScannedSerial(serialNumber: String) = log("bind_scan_serial", "sn" to serialNumber)
    @JvmStatic fun trackLockSetup() = log("bind_lock_setup")
    @JvmStatic fun reportZenoLockStart() = log("bind_zeno_lock_start")
    @JvmStatic fun logInitialCodeError() = log("bind_initial_code_error")
    /**
     * Sends bind_initial_code_error, the same as logInitialCodeError.
     */
    @JvmStatic fun reportInitialCodeError() = logInitialCodeError()
    @JvmStatic fun logNoResetError() = log("bind_no_reset_error")
    @JvmStatic fun reportNoResetError() = logNoResetError()
    /**
     * Any? values such as wifi go into the map as given, null included.
     */
    @JvmStatic fun trackSetAdminPassword(result: String, wifi: Any?) =
        log("bind_set_admin_password", "result" to result, "wifi" to wifi)

    @JvmStatic fun logConfigWiFiPageShow(requestCode: Int, model: Any?) =
        log("config_wifi_page", "request" to requestCode, "model" to model)

    /**
     * The values go under short keys that differ from the parameter names, e.g. hasWiFiResult as
     * has_result and searchStatus as search.
     */
    @JvmStatic fun logConfigWiFiClick(requestCode: Int, ssid: String, rssi: Int, uuid: String?, hasWiFiResult: Boolean, searchStatus: Any?) =
        log("config_wifi_click", "request" to requestCode, "ssid" to ssid, "rssi" to rssi, "uuid" to uuid,
            "has_result" to hasWiFiResult, "search" to searchStatus)

    @JvmStatic fun logConfigWiFiResult(requestCode: Int, success: Boolean, uuid: String?) =
        log("config_wifi_result", "request" to requestCode, "success" to success, "uuid" to uuid)

    /**
     * Unlike config_wifi_result, this event carries no request code, only rssi and uuid.
     */
    @JvmStatic fun logConfigWiFiSuccess(rssi: Int, uuid: String?) =
        log("config_wifi_success", "rssi" to rssi, "uuid" to uuid)
}
