/*
 * What a lock-binding flow leaves behind: a locksmith bind still running (its scan, coroutine and
 * dialog) and the Bluetooth address and name found for the job's lock. reset drops them once the
 * bind has ended, so the next bind starts from the scanned card again.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.utils.LocksmithUtil

object BindManager {
    @JvmStatic
    fun reset() {
        LocksmithUtil.cancelBindLock()
        LocksmithUtil.getCurrentLockInfo().apply {
            macAddress = null
            lockName = null
        }
    }
}
