/*
 * Shows the limited hardware warranty page in the shared web view screen, from the about screen
 * and the terms of service.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.BaseWebViewActivity

class LimitedHardwareWarrantyActivity : BaseWebViewActivity() {

    override fun getUrl(): String {
        return "https://www.vendor.example/pages/limited-hardware-warranty"
    }

    override fun getTitleResId(): Int {
        return R.string.limited_hardware_warranty
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LimitedHardwareWarrantyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
