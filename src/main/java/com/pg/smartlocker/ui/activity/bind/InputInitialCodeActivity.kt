/*
 * Locksmith binding: the job's lock has been found (by the scan or picked from the Bluetooth list)
 * but binding it needs its eight-digit initial code, either none was known yet or the lock refused
 * the one tried. The locksmith confirms or types the code (prefilled with the code the flow
 * passes); it is kept for the job (LocksmithUtil's current lock) and under the lock's MAC, and the
 * bind is run again with it. On success the job goes on as from the scanner: the handle study
 * where the lock needs it, then Wi-Fi or hub set-up (step 1) or the job check.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.obm.LocksmithAddHubActivity
import com.pg.smartlocker.ui.activity.obm.LocksmithCheckActivity
import com.pg.smartlocker.ui.activity.wle.WiFiLowEnergyGuideActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.LocksmithUiUtil
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class InputInitialCodeActivity : BaseBindLockActivity() {

    private val codeInput: EditText by lazy { findViewById(R.id.input_initial_code_edit) }

    /** The handle study reports the next step back as "extraParameters", as for the scanner. */
    private val handleResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleNextStep(result.data?.getIntExtra("extraParameters", 0) ?: 0)
            }
        }

    override fun getLayoutId(): Int = R.layout.activity_input_initial_code

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.input_initial_code_confirm))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.input_initial_code_title)
        val code = intent.getStringExtra(EXTRA_INITIAL_CODE).orEmpty()
            .ifEmpty { LocksmithUtil.getCurrentLockInfo().initialCode }
        codeInput.setText(code)
        codeInput.setSelection(code.length)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id != R.id.input_initial_code_confirm) return
        val code = codeInput.text.toString().trim()
        if (code.length != 8 || !code.all { it.isDigit() }) {
            UIUtil.showToast(R.string.input_initial_code_invalid)
            return
        }
        val lockInfo = LocksmithUtil.getCurrentLockInfo()
        lockInfo.initialCode = code
        lockInfo.macAddress?.let { LockerConfig.saveInitialCode(it, code) }
        bindLock()
    }

    private fun bindLock() {
        LocksmithUtil.bindLock(lifecycleScope, null, null, object : LocksmithUtil.BindLockCallback {
            override fun onStart() {
                showLoading {
                    LocksmithUtil.cancelBindLock()
                }
            }

            override fun onFailure(e: LocksmithUtil.LocksmithException) {
                hideLoading()
                if (e.code == LocksmithUtil.CODE_INITIAL_CODE_REFUSED || e.code == LocksmithUtil.CODE_NO_INITIAL_CODE) {
                    // The lock did not take this code: the locksmith corrects it and confirms again.
                    UIUtil.showToast(R.string.enter_initial_code)
                } else {
                    LocksmithUiUtil.showRetryDialog(this@InputInitialCodeActivity, { bindLock() })
                }
            }

            override fun onSuccess(nextStep: Int) {
                hideLoading()
                val bean = LocksmithUtil.getLocksmithBean()?.bluetoothBean
                if (bean != null && bean.isSupportStudyHandle == true && !LockerConfig.isStartHandle(bean.uuid)) {
                    handleResultLauncher.launch(StartHandleActivity.createIntent(baseContext, bean, nextStep))
                } else {
                    handleNextStep(nextStep)
                }
            }
        })
    }

    private fun handleNextStep(nextStep: Int) {
        if (nextStep == 1) {
            val bean = LocksmithUtil.getLocksmithBean()?.bluetoothBean
            if (bean != null && bean.isSupportConfigWifi) {
                WiFiLowEnergyGuideActivity.start(this, 9, bean)
            } else {
                LocksmithAddHubActivity.start(this)
            }
        } else {
            LocksmithCheckActivity.start(this)
        }
        finish()
    }

    companion object {
        private const val EXTRA_INITIAL_CODE = "extra_initial_code"

        @JvmStatic
        fun launch(context: Context, initialCode: String) {
            val intent = Intent(context, InputInitialCodeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_INITIAL_CODE, initialCode)
            context.startActivity(intent)
        }
    }
}
