/*
 * Pushes every stored lock to ProviderManager, with one syncLock call per lock.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.provider.ProviderManager

object VaultAppManager {
    /**
     * Passes every stored lock's uuid, master code, name and password to [ProviderManager].
     */
    fun syncProviderLocks() {
        val lockerList: List<BluetoothBean?>? = LockerManager.getInstance().getAllLockers()
        // A null or empty list, and any null entry, is skipped without a call.
        if (lockerList != null && lockerList.isNotEmpty()) {
            for (bean in lockerList) {
                if (bean != null) {
                    // The master code sent is the one LockerConfig keeps for the MAC, not the
                    // bean's masterCode field.
                    val masterCode = LockerConfig.getDeviceInitMasterCode(bean.mac)
                    ProviderManager.instance.syncLock(bean.uuid, masterCode, bean.lockName, bean.lockPwd)
                }
            }
        }
    }
}
