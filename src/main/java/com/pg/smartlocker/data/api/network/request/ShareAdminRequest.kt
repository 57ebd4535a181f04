package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig

/** Shares admin rights of a lock with another account. */
class ShareAdminRequest(
    val acct: String?,
    val pwd: String?,
    val defaultName: String?,
    val newName: String?,
    val platform: String
) : BaseRequest() {
    companion object {
        /** The app a lock belongs to: a lock of a work space is managed by the pro app. */
        @JvmStatic
        fun createPlatform(bean: BluetoothBean): String =
            if (LockerConfig.getLockPmcId(bean.uuid) > 0L) "QUARINOR_PRO" else "QUARINOR"
    }
}
