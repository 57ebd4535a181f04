/*
 * Request pairing the signed-in account with one lock's backup data.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.config.LockerConfig

/** Backs up a work-space lock's data. */
class WorkSpaceUpdateDeviceRequest(
    val acct: String?,
    val device: BackupLockBean
) : BaseRequest() {
    /**
     * getRequest reads acct from LockerConfig.getUserEmail() each time it is called.
     */
    companion object {
        @JvmStatic
        fun getRequest(bean: BackupLockBean) = WorkSpaceUpdateDeviceRequest(LockerConfig.getUserEmail(), bean)
    }
}
