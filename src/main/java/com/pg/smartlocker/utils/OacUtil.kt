/*
 * One-time offline access codes for a visitor at the intercom: the code comes from the lock's
 * stored generator (OACDao) through OACManager, the short form on locks that take it. While the
 * lock's random PIN mode is on, offline codes do not open it and none is made. The last code made
 * for a lock can then be shared from the code dialog (OACShareActivity).
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.OACManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OACBean
import com.pg.smartlocker.data.cache.dao.OACDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.user.oac.OACShareActivity

object OacUtil {

    const val CODE_SUCCESS: Byte = 0

    /** Random PIN mode is on: offline codes would not open the lock. */
    const val CODE_PIN_CRAZY: Byte = -1

    /** The lock has no generator on this phone, or no code could be made from it. */
    const val CODE_FAILED: Byte = 1

    private val lastCodes = mutableMapOf<String, OACBean>()

    /** Makes a one-time code; [callback] gets a result code and the code (empty unless 0). */
    fun requestOac(bean: BluetoothBean, callback: (code: Byte, password: String) -> Unit) {
        if (LockerConfig.getLockSetting(bean.uuid, bean).isPinCrazy) {
            callback(CODE_PIN_CRAZY, "")
            return
        }
        val generator = OACDao.getInstance().getOACBean(bean)
        if (generator == null) {
            callback(CODE_FAILED, "")
            return
        }
        val oac = if (bean.isSupportShortOneTimeOAC) {
            OACManager.getInstance().createShortOneTimeOAC(generator)
        } else {
            OACManager.getInstance().createOneTimeOAC(generator)
        }
        val password = oac?.password
        if (oac == null || password.isNullOrEmpty()) {
            callback(CODE_FAILED, "")
            return
        }
        lastCodes[bean.uuid] = oac
        callback(CODE_SUCCESS, password)
    }

    /** Shares the code last made for the lock; nothing happens before one was made. */
    fun handleOacDialogAction(bean: BluetoothBean) {
        val oac = lastCodes[bean.uuid] ?: return
        OACShareActivity.launch(PGApp.getContext(), oac, bean)
    }
}
