/*
 * Outcome of one installation check on a lock: done, not applicable to this device, or failed with
 * a code and message.
 */
package com.pg.smartlocker.data.installation

sealed class InstallationCheckResult {
    object Success : InstallationCheckResult()

    data class Unsupported(val reason: String) : InstallationCheckResult()

    data class Failure(val code: Int, val message: String?) : InstallationCheckResult()
}
