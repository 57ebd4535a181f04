/*
 * Step of the bind flow for a lock that was ordered together with a hub (its preset names the
 * hub): tells the user to plug the hub in near the lock, then hands over to AddHubActivity with the
 * preset's hub id so the hub is paired with this lock.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

class PresetHubNoteActivity : BaseBindLockActivity() {

    override fun getLayoutId(): Int = R.layout.activity_preset_hub_note

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.preset_hub_note_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.add_smart_lock_hub)
        registerFinishReceiver("action_finish_activity")
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id != R.id.preset_hub_note_next) return
        val presetBean = intent.getParcelableExtra<PresetBean>(EXTRA_PRESET) ?: return
        AddHubActivity.startWithPreset(this, bluetoothBean, presetBean.hubId ?: "", presetBean)
    }

    companion object {
        private const val EXTRA_PRESET = "extra_preset_hub"

        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?, presetBean: PresetBean) {
            val intent = Intent(context, PresetHubNoteActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_PRESET, presetBean)
            context.startActivity(intent)
        }
    }
}
