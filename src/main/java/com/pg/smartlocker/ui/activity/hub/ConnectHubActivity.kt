/*
 * Runs the hub-connection wizard as one activity whose single container swaps between fragments.
 * It reads the hub id, preset and pair data from the intent built by start, then shows
 * ConnectHubFragment at step 1. After that it only reacts to fragment callbacks. Step changes
 * rebuild the connect fragment, a failure swaps in ConnectHubFailFragment, an RSSI request swaps
 * in CheckLockRssiFragment, and success or a scan request hands off to another activity and
 * finishes this one.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeviceBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.extra.ScannerHubCodeRequest
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.ui.fragment.CheckLockRssiFragment
import com.pg.smartlocker.ui.fragment.ConnectHubFailFragment
import com.pg.smartlocker.ui.fragment.ConnectHubFragment
import com.pg.smartlocker.utils.UIUtil

class ConnectHubActivity : BaseBindLockActivity(),
    ConnectHubFragment.OnConnectHubFragmentListener,
    ConnectHubFailFragment.OnConnectHubFailFragmentListener,
    CheckLockRssiFragment.OnCheckLockRssiListener {

    companion object {
        /**
         * Packs each extra under the keys that readIntentExtras and requestCode read back; the
         * bluetooth bean extra is not read back in this class, and requestCode defaults to 0.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean?, hubId: String, presetBean: PresetBean?, pairBean: PairBean? = null, requestCode: Int = 0) {
            val intent = Intent()
            intent.setClass(context, ConnectHubActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("extra_key_hub_id", hubId)
            intent.putExtra("extra_preset_hub", presetBean)
            intent.putExtra("pairBean", pairBean)
            intent.putExtra("extra_request_code", requestCode)
            context.startActivity(intent)
        }
    }

    private var hubId: String? = null

    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null
    /**
     * Stays 1 in this class, so the wizard opens at step 1; later step numbers arrive as callback
     * arguments.
     */
    private var currentStep = 1

    /**
     * Lazy, so the intent is read on first use; if the extra is absent the value is 0.
     */
    private val requestCode by lazy {
        intent.getIntExtra("extra_request_code", 0)
    }

    /**
     * Each field is assigned only when its key is present, so a missing key leaves that field
     * null.
     */
    private fun readIntentExtras() {
        if (intent != null) {
            if (intent?.hasExtra("extra_key_hub_id") == true) {
                hubId = intent?.getStringExtra("extra_key_hub_id")
            }
            if (intent?.hasExtra("extra_preset_hub") == true) {
                presetBean = intent?.getParcelableExtra("extra_preset_hub")
            }
            if (intent?.hasExtra("pairBean") == true) {
                pairBean = intent?.getParcelableExtra("pairBean")
            }
        }
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // Extras must be read before the first fragment is built, because the fragment receives
        // hubId and presetBean and would otherwise get nulls.
        readIntentExtras()
        showConnectFragment(currentStep, requestCode)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_connect_hub
    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    private fun showConnectFragment(currentStep: Int, requestCode: Int) {
        val bluetoothBean = mBluetoothBean
        // Nothing is shown while finishing or when the base activity's mBluetoothBean is null.
        if (!isFinishing && bluetoothBean != null) {
            val fragment =
                ConnectHubFragment.newInstance(bluetoothBean, hubId, currentStep, presetBean, requestCode)
            replaceFragment(fragment, R.id.fragment_container)
        }
    }

    private fun showConnectFailFragment(currentStep: Int, msg: String) {
        if (!isFinishing) {
            val fragment = ConnectHubFailFragment.newInstance(currentStep, msg)
            replaceFragment(fragment, R.id.fragment_container)
        }
    }

    override fun onNextStep(currentStep: Int) {
        // Forward navigation rebuilds the connect fragment with request code 1 and backward
        // navigation with 0, whatever request code came with start.
        showConnectFragment(currentStep, 1)
    }

    override fun onPreviousStep(currentStep: Int) {
        showConnectFragment(currentStep, 0)
    }

    override fun onBluetoothConnected(bluetoothBean: BluetoothBean) {
        // Passes the stored preset, pair and request code on, then finishes so this screen is not
        // left behind the success screen.
        ConnectHubSuccessActivity.start(this, bluetoothBean, presetBean, pairBean, requestCode)
        finish()
    }

    override fun onConnectFailed(currentStep: Int, msg: String) {
        if (!isFinishing) {
            showConnectFailFragment(currentStep, msg)
        }
    }

    override fun onCheckRssiRequested(
        bluetoothBean: BluetoothBean,
        currentStep: Int,
        hubId: String?,
        presetBean: PresetBean?,
        deviceBean: DeviceBean
    ) {
        // Builds the fragment from this activity's own hubId and presetBean fields rather than the
        // hubId and presetBean arguments of the callback.
        val fragment = CheckLockRssiFragment.newInstance(
            bluetoothBean,
            this.hubId,
            currentStep,
            this.presetBean,
            deviceBean
        )
        replaceFragment(fragment, R.id.fragment_container)
    }

    override fun onScanHubCode() {
        // Returns without navigating when there is no bluetooth bean.
        val bluetoothBean = mBluetoothBean ?: return
        val bean = ScannerHubCodeRequest.create(bluetoothBean)
        ScannerHubCodeActivity.start(this@ConnectHubActivity, bean)
        finish()
    }

}
