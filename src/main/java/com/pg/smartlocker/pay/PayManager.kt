/*
 * How many codes and users a lock may hold under the subscription: the tier is the higher of the
 * account's (saved from the server's pay check) and the lock's (its product id from the server);
 * the per-tier numbers come from the remote config.
 */
package com.pg.smartlocker.pay

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

object PayManager {

    @JvmStatic
    fun getPayLevel(bean: BluetoothBean?): PayLevel {
        val account = LockerConfig.getPayLevel() ?: PayLevel.NONE
        val lock = bean?.payLevel ?: PayLevel.NONE
        return if (lock.level > account.level) lock else account
    }

    private fun limits(bean: BluetoothBean?): PaySupport? = when {
        bean == null -> LockerConfig.getUserManageLockPaySupport()
        bean.isSecurityBoxLockSupportMaxPasswords -> LockerConfig.getSecurityBoxLockMaxConfig()
        bean.isThirdGenerationLockSupportMaxPasswords -> LockerConfig.getLock3PaySupport()
        else -> LockerConfig.getUserManageLockPaySupport()
    }

    /** The most access codes the lock may hold under its tier. */
    @JvmStatic
    fun getLockMaxSupportPasswordCount(bean: BluetoothBean?): Int =
        limits(bean)?.valueFor(getPayLevel(bean)) ?: 0

    @JvmStatic
    fun getPasswordCount(bean: BluetoothBean?): Int = getLockMaxSupportPasswordCount(bean)

    @JvmStatic
    fun getUserLimitMessage(bean: BluetoothBean?): String =
        UIUtil.getString(R.string.utils_user_limit_reached, getLockMaxSupportPasswordCount(bean))

    @JvmStatic
    fun showUserLimitToast(bean: BluetoothBean?) = UIUtil.showToast(getUserLimitMessage(bean))

    @JvmStatic
    fun showEBadgeToast(bean: BluetoothBean?) =
        UIUtil.showToast(UIUtil.getString(R.string.utils_ebadge_limit_reached, getLockMaxSupportPasswordCount(bean)))

    @JvmStatic
    fun showEKeyToast() = UIUtil.showToast(R.string.utils_ekey_limit_reached)
}
