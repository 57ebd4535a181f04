/*
 * Explains scan to unlock: what the QR code on the door does, what the phone needs (network,
 * Bluetooth, location) and when a code is valid. Opened from the scan-unlock screen.
 */
package com.pg.smartlocker.ui.activity.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.ui.base.BaseActivity
import com.quarinor.smartlock.pro.R

class ScanUnlockLearnMoreActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_scan_unlock_learn_more

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.learn_more)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ScanUnlockLearnMoreActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
