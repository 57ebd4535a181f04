/*
 * Runs the fingerprint enrollment screen by swapping a FingerprintFragment and a
 * FingerprintFailFragment in one container, passing the launch NoScreenFingerprintRequest along
 * unchanged. The fragments call back through the listener interfaces: failure shows the fail
 * fragment, retry shows the enrollment fragment again, and a successful read opens
 * EnterFingerprintNameActivity for naming. Cancel closes the screen, and onFinishFingerprint sends
 * the update and close broadcasts before finishing. Every step that needs the Bluetooth bean
 * returns early when it is null.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NoScreenFingerprintRequest
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityFingerprintGuideBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.FingerprintFailFragment
import com.pg.smartlocker.ui.fragment.FingerprintFragment

class FingerprintActivity : BaseBluetoothActivity(), FingerprintFragment.FingerprintListener, FingerprintFailFragment.FingerprintFailListener {

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean, request: NoScreenFingerprintRequest) {
            val intent = Intent()
            intent.setClass(context, FingerprintActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("noScreenFingerprintRequest", request)

            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityFingerprintGuideBinding
    /**
     * Null when no request extra was passed; the fragments then receive null.
     */
    private var request: NoScreenFingerprintRequest? = null

    override fun getLayoutResId(): Int = 0

    override fun findViews(view: View?) {
        registerFinishReceiver("action_finish_activity_for_add")
    }

    override fun initContentView() {
        super.initContentView()
        enableRotation()

        binding = ActivityFingerprintGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun loadIntentData(context: Context) {
        super.loadIntentData(context)

        request = intent?.getParcelableExtra("noScreenFingerprintRequest")
        // Logged before the first fragment is shown.
        logBleModeSwitch()

        showFingerprint(request)
    }

    private fun showFingerprint(fingerprintRequest: NoScreenFingerprintRequest?) {
        // With no Bluetooth bean this returns before adding a fragment, leaving the container
        // empty.
        val bluetoothBean = mBluetoothBean ?: return
        val fingerprintFragment = FingerprintFragment.newInstance(bluetoothBean, fingerprintRequest)
        this.replaceFragment(fingerprintFragment, R.id.fragment_container)
    }

    private fun showFingerprintFail(fingerprintRequest: NoScreenFingerprintRequest?) {
        val fragment = FingerprintFailFragment.newInstance(fingerprintRequest)
        this.replaceFragment(fragment, R.id.fragment_container)
    }

    private fun logBleModeSwitch() {
        val bluetoothBean = mBluetoothBean ?: return
        // The analytics event is sent only for remote-control locks.
        if (bluetoothBean.isRemoteControl) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y")
        }
    }

    override fun onCancel() {
        finish()
    }

    /**
     * This activity is not finished here, so it stays beneath the naming screen.
     */
    override fun openNameEntry(request: NoScreenFingerprintRequest?) {
        val bluetoothBean = mBluetoothBean ?: return
        EnterFingerprintNameActivity.start(this, bluetoothBean, request)
    }

    override fun onFingerprintFailed(request: NoScreenFingerprintRequest?) {
        showFingerprintFail(request)
    }

    override fun onFingerprintRetry(request: NoScreenFingerprintRequest?) {
        showFingerprint(request)
    }

    override fun onFinishFingerprint() {
        // The close action string is the same one registered in findViews.
        IntentConfig.sendBroadcast("action_finish_activity_for_add")
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
        finish()
    }
}
