/*
 * A success screen for a lock's sensor setup that the user can close or use to enroll another
 * fingerprint. On content init it logs an analytics event if the Bluetooth bean is in
 * remote-control mode. OK sends two broadcasts and finishes. The other button asks the view model
 * for a fingerprint code and observes the result. A loading dialog shows while the request runs; a
 * received code opens FingerprintActivity and closes this screen.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NoScreenFingerprintRequest
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivitySensorSuccessBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.FingerprintSuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The finger print activity for sensor setting.
 */
class FingerprintSuccessActivity : BaseBluetoothActivity() {

    private val successViewModel: FingerprintSuccessViewModel by viewModel()

    companion object {

        // The Bluetooth bean travels as an intent extra under BluetoothBean.EXTRA_BLUETOOTH, the
        // key the base activity's mBluetoothBean is expected to come from.
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, FingerprintSuccessActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivitySensorSuccessBinding

    /**
     * The layout comes from the binding inflated in initContentView, not from a resource id.
     */
    override fun getLayoutResId(): Int = 0

    /**
     * The binding is created here, so it must run before findViews touches binding, or the
     * lateinit access throws.
     */
    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivitySensorSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        trackRemoteControlSwitch()
    }

    override fun findViews(v: View?) {
        setClickListeners(this, binding.okTextView, binding.anotherTextView)
    }

    private fun trackRemoteControlSwitch() {
        if (mBluetoothBean?.isRemoteControl == true) {
            AnalyticsManager.getInstance().logEvent(
                "auto_switch_ble_mode",
                "Success",
                "Y"
            )
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id) {
            R.id.ok_text_view -> {
                // Both broadcasts go out before finish(), so listeners can refresh their
                // fingerprint lists and close the add flow while this screen closes.
                IntentConfig.sendBroadcast("action_finish_activity_for_add")
                IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
                finish()
            }
            R.id.another_text_view -> {
                applyFingerprintCode(mBluetoothBean)
            }
        }
    }

    fun getViewModel() = successViewModel

    private fun applyFingerprintCode(bean: BluetoothBean) {
        // Each emission is handed to handleApplyResult, and the observer is bound to this
        // activity's lifecycle.
        getViewModel()
            .applyFingerprintCode(bean)
            .observe(this) { handleApplyResult(this, it) }
    }

    // Response type 1: request running, 0: code received, -1: request failed
    private fun handleApplyResult(context: FingerprintSuccessActivity, result: Data<*>?) {
        // A null result gives a null type, which matches no branch, so nothing changes on screen.
        val responseType = result?.responseType
        when {
            responseType == 1 ->
                context.showLoading()
            responseType == 0 -> {
                context.hideLoading()
                // If data is null or has no code, fpCode is null and is still passed on.
                context.openFingerprintActivity(
                    (result?.data as ApplyingFingerprintCodeResponse?)?.fpCode)
            }
            responseType == -1 ->
                context.hideLoading()
        }
    }

    private fun openFingerprintActivity(fpCode: String?) {
        // The code is wrapped in a NoScreenFingerprintRequest for the next screen. This one then
        // finishes, so back does not return to it.
        FingerprintActivity.start(this, mBluetoothBean,
            NoScreenFingerprintRequest(fpCode = fpCode))
        finish()
    }
}
