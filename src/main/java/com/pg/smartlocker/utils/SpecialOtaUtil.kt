/*
 * Special (required) firmware updates: asks the server for the lock's firmware offer and reports
 * whether it is a special one ("Y") that the lock still needs. A failed check counts as no update.
 */
package com.pg.smartlocker.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.ota.OtaGuideActivity
import com.pg.smartlocker.ui.activity.ota.OtaLowPowerGuideActivity

object SpecialOtaUtil {

    /** [callback] gets (true, offer) for a special update the lock needs, else (false, null). */
    @JvmStatic
    fun checkSpecialOta(context: Context, bean: BluetoothBean?, callback: (Boolean, GetOtaUpdateBean?) -> Unit) {
        if (bean == null) {
            callback(false, null)
            return
        }
        PGNetManager.getInstance().checkOtaUpdate(bean).subscribe({ ota ->
            val need = ota != null && ota.isSucess && ota.isSpecial && ota.isNeedUpdate(bean)
            callback(need, if (need) ota else null)
        }, { e ->
            LogUtils.logDebug("special ota check failed: " + e.message)
            callback(false, null)
        })
    }

    /**
     * The lock screen's check: a needed special update opens its guide (the low-power one when
     * the lock reported low power for OTA), while [owner] is still started.
     */
    fun checkSpecialOta(context: Context, fm: FragmentManager, bean: BluetoothBean?, owner: LifecycleOwner, isLowPower: Boolean) {
        checkSpecialOta(context, bean) { need, ota ->
            if (need && !fm.isDestroyed && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (isLowPower) {
                    OtaLowPowerGuideActivity.start(context, ota, bean)
                } else {
                    OtaGuideActivity.start(context, ota, bean)
                }
            }
        }
    }
}
