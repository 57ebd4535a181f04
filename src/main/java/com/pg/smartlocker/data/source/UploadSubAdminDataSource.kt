/*
 * Registers a received long-term key's holder as the lock's sub-admin (PGNetManager
 * uploadLongTermData, as SubAdminUtil does): the key's check-in time is stamped on the key and
 * sent with it. On success the lock's cached data is cleared; a reply that is not a success throws
 * ResponseThrowable.
 */
package com.pg.smartlocker.data.source

import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import com.pg.smartlocker.utils.SubAdminUtil

object UploadSubAdminDataSource {
    suspend fun uploadSubAdmin(bean: BluetoothBean, key: TempKey, token: String?) {
        val timestamp = TimeUtils.getTimestamp()
        key.adminCheckinData = timestamp.toString()
        PGNetManager.getInstance().uploadLongTermData(
            token, key.un, key.id, key.pwdid, LockerConfig.getUserEmail(),
            LockerConfig.getAccountPwdCiphertext(), timestamp
        ).awaitSuccess()
        SubAdminUtil.clearTempKeyData(key)
    }
}
