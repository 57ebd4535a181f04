/*
 * Shows the help page of a guide in the shared web view screen. The type names the guide: 23 is
 * the TapCom (intercom) setting guide; other types show the general support page.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseWebViewActivity
import com.quarinor.smartlock.pro.R

class GuideHelpActivity : BaseWebViewActivity() {

    override fun getUrl(): String = when (intent.getIntExtra(EXTRA_TYPE, 0)) {
        TYPE_TAPCOM -> "https://vendor.example/pages/tapcom"
        else -> "http://www.support.example"
    }

    override fun getTitleResId(): Int = R.string.help

    companion object {
        const val TYPE_TAPCOM = 23
        private const val EXTRA_TYPE = "extra_type"

        @JvmStatic
        fun startActivity(context: Context, type: Int, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, GuideHelpActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_TYPE, type)
            bluetoothBean?.let { intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, it) }
            context.startActivity(intent)
        }
    }
}
