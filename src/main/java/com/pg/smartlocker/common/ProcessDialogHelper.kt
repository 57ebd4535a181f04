/*
 * Keeps the promotions that the lock pages show once: the home-page ad and the per-lock-model
 * new-feature guide, both stored in LockerConfig until they are shown.
 */
package com.pg.smartlocker.common

import android.content.Context
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.response.Ad
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.data.config.LockerConfig

class ProcessDialogHelper private constructor() {

    /** Stores [ad] as the pending home-page ad; anything that is not an [Ad] is ignored. */
    fun saveAd(ad: Any?) {
        if (ad is Ad) {
            LockerConfig.saveAdDialog(ad)
        }
    }

    /** Stores [feature] as the pending new-feature guide of [bean]'s lock model. */
    fun saveNewFeature(bean: BluetoothBean?, feature: Any?) {
        if (bean != null && feature is NewFeature) {
            LockerConfig.saveLockModelNewFeature(bean.lockType, feature)
        }
    }

    /**
     * Consumes the pending ad: it is cleared so it shows only once, logged with its entry, and
     * [onShown] runs so the caller marks a dialog as showing. Nothing happens without a pending ad.
     * The ad carries only its entry id; there is no ad dialog layout in this app yet, so no ad
     * view is drawn here.
     */
    fun showAd(context: Context?, onShown: () -> Unit) {
        val ad = LockerConfig.getAdDialog() ?: return
        if (context == null) return
        LockerConfig.clearAdDialog()
        LogUtils.logDebug("ProcessDialogHelper", "show ad entry=${ad.entry}")
        onShown()
    }

    companion object {
        @JvmField
        val instance = ProcessDialogHelper()

        fun saveAd(ad: Ad?) = instance.saveAd(ad)

        fun showAd(context: Context?) = instance.showAd(context) {}
    }
}
