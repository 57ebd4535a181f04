/*
 * Explains, for Samsung phones, how to keep notifications of this app coming (the phone's battery
 * settings put apps to sleep), with a button that opens this app's system settings page.
 */
package com.pg.smartlocker.ui.activity.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.pg.smartlocker.ui.base.BaseActivity
import com.quarinor.smartlock.pro.R

class SamsungHelpActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_samsung_help

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.samsung_help_title)
        setClickListeners(this, findViewById(R.id.samsung_help_open_settings))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.samsung_help_open_settings) {
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SamsungHelpActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
