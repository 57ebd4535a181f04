/*
 * The data of an e-badge unlock command (UnlockEBadge134Cmd): lock or unlock, the e-badge random
 * number (hex), the key's validity window in epoch seconds, the user id and its index on the lock.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.config.MessageManage

class UnlockEBadge134CmdRequest(
    val lockType: LockType,
    val randomNumber: String?,
    val startTime: Long,
    val endTime: Long,
    val userId: Long,
    val index: Int
) {
    enum class LockType(val value: Int) {
        UNLOCKED(1),
        LOCKED(2);

        companion object {
            /** The operation byte of a lock/unlock request (MessageManage.LOCK or UNLOCK). */
            @JvmStatic
            fun mappingLockType(command: String?): LockType =
                if (MessageManage.LOCK.equals(command, ignoreCase = true) || MessageManage.CMD_LOCK.equals(command, ignoreCase = true)) LOCKED
                else UNLOCKED
        }
    }
}
