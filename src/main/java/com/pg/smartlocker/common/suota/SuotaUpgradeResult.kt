/*
 * What SuotaClient's upgrade flow emits: progress in percent, then success or a failure code.
 */
package com.pg.smartlocker.common.suota

sealed class SuotaUpgradeResult {
    data class Progress(val progress: Int) : SuotaUpgradeResult()
    object Success : SuotaUpgradeResult()
    data class Failure(val errorCode: Int) : SuotaUpgradeResult()
}
