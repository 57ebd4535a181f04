/*
 * Keeps the cloud backup of a lock in step with what the lock reports: after a status query has
 * written the lock's values, backupLockInfo uploads the lock's BackupLockBean when the host is
 * connected and the backup differs from the one last uploaded in this run.
 */
package com.pg.smartlocker.common

import com.google.gson.Gson
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.BackupLockUtil
import java.util.concurrent.ConcurrentHashMap

class BackupLockInfoHelper {
    companion object {
        private val uploaded = ConcurrentHashMap<String, String>()

        fun backupLockInfo(bean: BluetoothBean?) {
            val uuid = bean?.uuid
            if (uuid == null || !bean.isHost) {
                return
            }
            val json = Gson().toJson(BackupLockBean.getBackupLockBean(bean))
            if (uploaded[uuid] == json) {
                return
            }
            BackupLockUtil.backup(bean) { success, _ ->
                if (success) {
                    uploaded[uuid] = json
                }
            }
        }
    }
}
