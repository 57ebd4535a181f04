/*
 * Logs tapcom-setting and unlock actions as the one analytics event "Tapcom_code_call". Each
 * report method puts its own key into a fresh Bundle. logTapcomEvent then adds the session id, and
 * the user id when it is non-empty, before logging.
 */
package com.pg.smartlocker.common.firebase

import android.os.Bundle
import com.pg.firebase.AnalyticsManager

object TapcomManager {

    fun reportTapcomSet(code: String, errorInfo: String? = null) {
        // Code "A1" with errorInfo "timeout" gives "A1:timeout". A null or empty errorInfo gives
        // just "A1".
        val value = if (errorInfo.isNullOrEmpty()) code else "${code}:${errorInfo}"
        val bundle = Bundle().apply {
            putString("click_tapcom_set", value)
        }
        logTapcomEvent(bundle)
    }

    fun reportUnlockClick() {
        val bundle = Bundle().apply {
            putString("click_unlock", "Y")
        }
        logTapcomEvent(bundle)
    }

    fun reportUnlockResult(isSuccess: Boolean, errorInfo: String? = null) {
        val bundle = Bundle()
        if (isSuccess) {
            bundle.putString("unlocked_successfully", "Y")
        } else {
            // A failure with no errorInfo still sets the key, with an empty value.
            bundle.putString("unlocked_failed", errorInfo ?: "")
        }
        logTapcomEvent(bundle)
    }

    fun logTapcomEvent(bundle: Bundle) {
        bundle.putString("sessionId", SessionManager.getSessionId())
        val userId = AnalyticsManager.getUserId()!!
        if (userId.isNotEmpty()) {
            bundle.putString("userId", userId)
        }
        AnalyticsManager.getInstance().logEvent("Tapcom_code_call", bundle)
    }
}
