/*
 * Connects to a lock whose initial code is already known (from a preset or a scanned pairing code)
 * and runs the bind through BindLockManager. The manager opens the next setup screen itself
 * (door name, password or device list) and finishes this one; a missing or rejected code opens
 * the master-code input, the no-reset and busy outcomes close the screen.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.common.BindLockManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * Keeps the BindLockManager for the life of the screen so onDestroy can close its Bluetooth
 * dialog.
 */
class ConnectLockActivity : BaseBindLockActivity() {

    /**
     * These defaults are the same as the getIntExtra fallbacks in initData, so a missing extra
     * leaves them unchanged.
     */
    private var requestCode = 1
    private var lockModel = 0
    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null
    private var bindLockManager: BindLockManager? = null

    override fun getLayoutId(): Int = R.layout.activity_connect_lock

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.connecting)
        requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 1)
        lockModel = intent.getIntExtra(EXTRA_MODEL, 0)
        presetBean = intent.getParcelableExtra<PresetBean>(EXTRA_PRESET)
        pairBean = intent.getSerializableExtra(EXTRA_PAIR) as? PairBean
        // Without a lock bean there is nothing to connect to, so the screen closes before any
        // manager is made.
        val bean = bluetoothBean ?: run {
            finish()
            return
        }
        // The preset's code wins over the scanned pairing code.
        val initialCode = presetBean?.initialCode?.takeIf { it.isNotEmpty() } ?: pairBean?.getInitialCode()
        bindLockManager = BindLockManager(this, bean, presetBean, lockModel, requestCode, initialCode, pairBean).apply {
            setCallback(object : BindLockManager.Callback {
                override fun onSuccess() {
                    finish()
                }

                override fun onRetry() {
                    // A missing or refused code passes the lock, model, request code, pairing code
                    // and preset to the master-code screen, so it can retry the bind with a typed
                    // code.
                    InputMasterCodeActivity.launchWithAll(
                        this@ConnectLockActivity, bean, 0, lockModel, requestCode, pairBean, presetBean
                    )
                    finish()
                }

                override fun onNoResetButton() {
                    finish()
                }

                override fun onDeviceBusy() {
                    UIUtil.showToast(R.string.connect_lock_busy)
                    finish()
                }
            })
            // Started inside apply after setCallback, so every outcome the manager reports reaches
            // the callback set above.
            startInitialCodeFlow()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it does not outlive the screen's
        // window.
        bindLockManager?.dismissBleDialog()
        super.onDestroy()
    }

    companion object {
        /**
         * EXTRA_PRESET and EXTRA_PAIR use the same key strings as AddDoorNameActivity, so a bean
         * is read under the same name on each screen.
         */
        private const val EXTRA_REQUEST_CODE = "extra_request_code"
        private const val EXTRA_MODEL = "extra_key_model"
        private const val EXTRA_PRESET = "extra_preset_hub"
        private const val EXTRA_PAIR = "pairBean"

        @JvmStatic
        fun start(
            context: Context,
            requestCode: Int,
            lockModel: Int,
            presetBean: PresetBean?,
            pairBean: PairBean?,
            bluetoothBean: BluetoothBean
        ) {
            val intent = Intent(context, ConnectLockActivity::class.java)
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            intent.putExtra(EXTRA_MODEL, lockModel)
            presetBean?.let { intent.putExtra(EXTRA_PRESET, it) }
            pairBean?.let { intent.putExtra(EXTRA_PAIR, it) }
            context.startActivity(intent)
        }
    }
}
