/*
 * Builds an Observable that, on each subscription, reads the stored lock list, emits one Boolean
 * saying whether the sell-hub guide should show, and then completes. The conditions are joined
 * with short-circuit &&, so the later checks, including the one that writes to LockerConfig, run
 * only when every earlier check passed.
 */
package com.pg.smartlocker.common

import android.app.AlarmManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import rx.Emitter
import rx.Observable

object SellHubCommon {

    fun createSellHubObservable(): Observable<Boolean> {
        return Observable.create({ emitter ->
            val lockList = MyLockerDao.getInstance().lockByAccount
            // Example: installed two days ago, shown once, launched 5 times, last shown eight days
            // ago, one PGD7S lock that is not a PGD798, and no hub-paired lock gives true.
            val showSellHub = when {
                UserManager.getInstance().hasLockerCredentials() &&
                    isDayElapsed() && isUnderAttemptLimit() &&
                    !LockerConfig.isNeverShowSellHubAgain() && LockerConfig.getLaunchAppTimes() >= 5 &&
                    isWeekElapsed() &&
                    !hasPairHubAndMark(lockList!!) &&
                    hasPgd7sLock(lockList) &&
                    !LockerConfig.isHubBoundBefore() -> true
                else -> false
            }
            emitter.onNext(showSellHub)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.BUFFER)
    }

    private fun isDayElapsed() =
        System.currentTimeMillis() - LockerConfig.getInstallOrUpgradeTime() > AlarmManager.INTERVAL_DAY

    private fun isUnderAttemptLimit() = LockerConfig.getShowSellHubTimes() < 2

    private fun hasPgd7sLock(lockList: List<BluetoothBean>) =
        lockList.any { it.isPGD7S && !it.isPGD798 }

    private fun isWeekElapsed() =
        System.currentTimeMillis() - LockerConfig.getLastShowSellHubTime() > AlarmManager.INTERVAL_DAY * 7

    /**
     * The first hub-paired lock found sets the bind-hub flag. Because !isHubBoundBefore is checked
     * last, later results stay false for as long as that flag remains set.
     */
    private fun hasPairHubAndMark(lockList: List<BluetoothBean>): Boolean {
        val bindHub = lockList.find { it.isPairHub }?.apply {
            if (!LockerConfig.isHubBoundBefore()) {
                LockerConfig.setHubBoundBefore()
            }
        }
        return bindHub != null
    }
}
