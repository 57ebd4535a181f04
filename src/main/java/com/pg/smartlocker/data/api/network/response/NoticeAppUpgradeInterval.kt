/*
 * Decides whether an app upgrade notice is due by comparing time since the stored last-shown
 * timestamp with an interval of count units.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.config.LockerConfig

data class NoticeAppUpgradeInterval(
    val unit: AppUpgradeIntervalType,
    val count: Int
) {
    private fun getShowNewFeatureTime(): Long {
        // Example: DAY with count 3 gives 3 × 86,400,000 = 259,200,000 ms.
        return count * when (unit) {
            AppUpgradeIntervalType.HOUR -> 60 * 60 * 1000L
            AppUpgradeIntervalType.DAY -> 24 * 60 * 60 * 1000L
            AppUpgradeIntervalType.WEEK -> 7 * 24 * 60 * 60 * 1000L
        }
    }

    fun showAppUpgrade(): Boolean {
        return (System.currentTimeMillis() - LockerConfig.getLastShowNewFeatureTime()) > getShowNewFeatureTime()
    }
}
