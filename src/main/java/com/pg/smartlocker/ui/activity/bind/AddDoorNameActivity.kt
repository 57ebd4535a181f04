/*
 * Step of the lock-binding flow that names the door of a newly bound lock. The name (at most 15
 * characters, prefilled with the lock's current name) is saved on the lock and sent to the
 * server; the flow then goes on through startSpecialOta: type 2 (hub preset) when a preset came
 * with the lock, otherwise type 1.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.ChangeLockNameResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * Works through state inherited from BaseProductActivity: initData fills presetBean and pairBean
 * from the extras that start puts, and next() hands both to startSpecialOta; bluetoothBean is read
 * from the base class and not set here.
 */
class AddDoorNameActivity : BaseProductActivity() {

    /**
     * Lazy, so the view is looked up only on first use in initData, after the layout is in place.
     */
    private val nameEditText: EditText by lazy { findViewById(R.id.add_door_name_edit) }

    override fun getLayoutId(): Int = R.layout.activity_add_door_name

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.add_door_name_confirm))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.add_door_name_title)
        initBackOperation(false, OPERATION_CLOSE)
        registerFinishReceiver("action_finish_activity")
        presetBean = intent.getParcelableExtra<PresetBean>("extra_preset_hub")
        pairBean = intent.getSerializableExtra("pairBean") as? PairBean
        // Only a non-null lockName prefills the field, and the cursor goes to its end so typing
        // extends the current name.
        bluetoothBean?.lockName?.let {
            nameEditText.setText(it)
            nameEditText.setSelection(it.length)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.add_door_name_confirm) {
            // Trimming before saveName makes a name of only spaces count as empty.
            saveName(nameEditText.text.toString().trim())
        }
    }

    private fun saveName(name: String) {
        // Without a lock bean there is nothing to rename, so the tap does nothing: no toast and no
        // request.
        val bean = bluetoothBean ?: return
        if (name.isEmpty()) {
            UIUtil.showToast(R.string.add_door_name_empty)
            return
        }
        // The name is stored locally before the server call, so it stays on the lock even if the
        // request fails.
        bean.lockName = name
        LockerManager.updateBluetoothBean(bean)
        showLoading()
        PGNetManager.getInstance().changeLockName(bean.uuid, name)
            .subscribe(object : BaseSubscriber<ChangeLockNameResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The name stays on the lock; the backup is retried with the next sync.
                    bean.setIsBackups(false)
                    LockerManager.updateBluetoothBean(bean)
                    next()
                }

                override fun onNext(response: ChangeLockNameResponse) {
                    super.onNext(response)
                    // A reply with isSucess false also leaves the backup flag false, the same as
                    // onError.
                    bean.setIsBackups(response.isSucess)
                    // When the reply carries deviceInfo, the server's unicodeName is stored as
                    // well; otherwise the old value stays.
                    response.deviceInfo?.let { bean.unicodeName = it.unicodeName }
                    LockerManager.updateBluetoothBean(bean)
                    next()
                }
            })
    }

    /**
     * Both callbacks call next(), so the flow always moves on, whether or not the server took the
     * name.
     */
    private fun next() {
        hideLoading()
        IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")
        // The type is 2 when PresetBean.isPreset accepts presetBean and 1 otherwise; presetBean
        // and pairBean are passed on as read, which may be null.
        startSpecialOta(if (PresetBean.isPreset(presetBean)) 2 else 1, presetBean, pairBean)
    }

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            requestCode: Int,
            bluetoothBean: BluetoothBean?,
            pairBean: PairBean?,
            presetBean: PresetBean?
        ) {
            val intent = Intent(context, AddDoorNameActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            // Null beans add no extra, and initData then reads them back as null; the keys must
            // match those in initData.
            pairBean?.let { intent.putExtra("pairBean", it) }
            presetBean?.let { intent.putExtra("extra_preset_hub", it) }
            context.startActivity(intent)
        }
    }
}
