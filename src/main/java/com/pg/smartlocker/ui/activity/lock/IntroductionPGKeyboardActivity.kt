/*
 * Shown once, the first time an admin password is set: explains how to use the lock's keypad.
 * Going on marks the introduction as seen and continues the password step with VerifyPwdActivity,
 * passing the password, request code, preset and pairing code on as SetPwdActivity would.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.sys.VerifyPwdActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

/**
 * Keypad guide reached during admin password setup. It forwards the extras it was launched with
 * unchanged to VerifyPwdActivity.
 */
class IntroductionPGKeyboardActivity : BaseBindLockActivity() {

    override fun getLayoutId(): Int = R.layout.activity_introduction_pg_keyboard

    override fun findViews(rootView: View?) {
        // The Next button is the only click source registered here.
        setClickListeners(this, findViewById(R.id.introduction_pg_keyboard_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.install_pg_keyboard_guide)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id != R.id.introduction_pg_keyboard_next) return
        // The flag is cleared before navigating, so the guide is not shown again even if the next
        // step is abandoned.
        LockerConfig.setFirstUsePgKeyboard(false)
        // A missing password extra is passed on as an empty string rather than null.
        val password = intent.getStringExtra(EXTRA_PASSWORD) ?: ""
        // A missing request code reads as 0, which takes the startWithPair branch.
        val requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)
        val presetBean = intent.getParcelableExtra<PresetBean>(EXTRA_PRESET)
        // as? yields null when no pair extra was put, which launch allows.
        val pairBean = intent.getSerializableExtra(EXTRA_PAIR) as? PairBean
        // Only request codes 1 and 101 carry the preset onward. For example, requestCode 0 goes to
        // startWithPair and the preset is dropped.
        if (requestCode == 1 || requestCode == 101) {
            VerifyPwdActivity.startWithRequestCode(this, bluetoothBean, password, requestCode, presetBean, pairBean)
        } else {
            VerifyPwdActivity.startWithPair(this, bluetoothBean, password, pairBean)
        }
        // Finishing here keeps Back on the password screen from returning to this guide.
        finish()
    }

    companion object {
        /**
         * These keys tie launch to onClick, so a change to one must be made in both.
         */
        private const val EXTRA_PASSWORD = "extra_password"
        private const val EXTRA_REQUEST_CODE = "request_code"
        private const val EXTRA_PRESET = "extra_preset_hub"
        private const val EXTRA_PAIR = "pairBean"

        fun launch(
            context: Context,
            bluetoothBean: BluetoothBean?,
            password: String?,
            requestCode: Int,
            presetBean: PresetBean?,
            pairBean: PairBean?
        ) {
            val intent = Intent(context, IntroductionPGKeyboardActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_PASSWORD, password)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            // Null preset or pair values are not put at all, and the reads in onClick then return
            // null.
            presetBean?.let { intent.putExtra(EXTRA_PRESET, it) }
            pairBean?.let { intent.putExtra(EXTRA_PAIR, it) }
            context.startActivity(intent)
        }
    }
}
