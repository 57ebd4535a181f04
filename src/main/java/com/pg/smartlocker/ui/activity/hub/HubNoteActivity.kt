/*
 * Step of adding a hub the user already has: tells them to plug the hub in near the lock, then
 * opens the hub QR-code scanner for that lock (when one was passed), forwarding the request code.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.extra.ScannerHubCodeRequest
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

class HubNoteActivity : BaseBindLockActivity() {

    override fun getLayoutId(): Int = R.layout.activity_hub_note

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.hub_note_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.add_smart_lock_hub)
        registerFinishReceiver("action_finish_activity_add_hub")
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id != R.id.hub_note_next) return
        ScannerHubCodeActivity.start(this, bluetoothBean?.let { ScannerHubCodeRequest.create(it) }, intent.getIntExtra(EXTRA_REQUEST_CODE, 0))
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "extra_request_code"

        @JvmStatic
        fun start(context: Context, requestCode: Int) {
            val intent = Intent(context, HubNoteActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithBluetooth(context: Context, requestCode: Int, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, HubNoteActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }

        /** Same as startWithBluetooth (the form the lock and settings fragments call). */
        @JvmStatic
        fun start(context: Context, requestCode: Int, bluetoothBean: BluetoothBean?) =
            startWithBluetooth(context, requestCode, bluetoothBean)
    }
}
