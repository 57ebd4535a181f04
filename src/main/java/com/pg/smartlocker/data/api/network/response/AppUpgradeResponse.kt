package com.pg.smartlocker.data.api.network.response

/** Payload of the app update check: whether to show the upgrade notice and how often. */
class AppUpgradeResponse(
    val showUpgrade: Boolean = false,
    val interval: NoticeAppUpgradeInterval? = null
) {
    fun isShowAppUpgrade(): Boolean = showUpgrade && (interval?.showAppUpgrade() ?: true)
}
