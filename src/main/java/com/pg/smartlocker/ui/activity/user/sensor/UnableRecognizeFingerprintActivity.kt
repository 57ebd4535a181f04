/*
 * Shows help when the lock's fingerprint sensor cannot recognize a finger. It picks the tip text
 * and which contact or upgrade controls appear from the lock's BluetoothBean. Each time the
 * activity restarts, it binds UnableRecognizeFingerprintService. Once connected, checkUpdate asks
 * the service for an OTA update. When the service answers with an update bean, the screen is
 * marked as checked and an optional upgrade dialog leads to OtaLockActivity. Back navigation
 * returns that checked flag to the caller in the result intent, and onDestroy unbinds only if a
 * connection is still recorded.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.SensorActivityUnableRecognizeFingerprintBinding
import com.pg.smartlocker.service.UnableRecognizeFingerprintService
import com.pg.smartlocker.ui.activity.ota.FakeOtaLockActivity
import com.pg.smartlocker.ui.activity.ota.OtaLockActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.dialog.ContactServiceDialog
import com.pg.smartlocker.view.dialog.UpgradeLockDialog
import com.pg.smartlocker.ui.viewmodels.UnableRecognizeFingerprintViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class UnableRecognizeFingerprintActivity : BaseBluetoothActivity() {

    private val binding by lazy {
        SensorActivityUnableRecognizeFingerprintBinding.inflate(layoutInflater)
    }
    private val viewModel: UnableRecognizeFingerprintViewModel by viewModel()

    /**
     * Set from the binder in onServiceConnected and cleared on disconnect; checkUpdate calls
     * through it only while bound is true.
     */
    private var service: UnableRecognizeFingerprintService? = null
    /**
     * Guards both checkUpdate and unbindService, so unbinding runs at most once per connection and
     * is skipped when no connection completed.
     */
    private var bound = false
    /**
     * Becomes true only when the service's update check invokes its callback; finishWithResult
     * maps it to RESULT_OK or RESULT_CANCELED.
     */
    private var checked = false

    private val connection = object : ServiceConnection {
        // The binder is cast to the service's own binder type, so this connection only works with
        // UnableRecognizeFingerprintService. The update check starts here because this is the
        // first point where the service reference exists.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            this@UnableRecognizeFingerprintActivity.service =
                (service as UnableRecognizeFingerprintService.UnableRecognizeFingerprintBinder).getService()
            bound = true
            checkUpdate()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bound = false
            service = null
        }
    }

    // The content view is set from the binding in initContentView
    override fun getLayoutResId(): Int {
        return 0
    }

    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        setContentView(binding.root)
    }

    override fun onRestart() {
        super.onRestart()
        // Binding is requested on every restart, and the connection callback then runs
        // checkUpdate, so coming back to this screen triggers a fresh update check.
        UnableRecognizeFingerprintService.bind(this, connection)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown; unbindService does nothing when no connection is recorded.
        unbindService()
    }

    override fun findViews(view: View?) {
        initTitleBar()
        setToolbarTitleRes(R.string.unable_recognize_fingerprint_title)
        binding.upgradeTextView.setOnClickListener(this)
        binding.contactServiceButton.setOnClickListener(this)
        binding.contactServiceTextView.setOnClickListener(this)
    }

    override fun loadData(context: Context) {
        super.loadData(context)
        registerFinishReceiver("action_finish_activity_ota")

        bluetoothBean?.let {
            showFingerprintTips(it)
        }

        bluetoothBean?.let {
            // Special-model locks swap the single contact button for separate contact and upgrade
            // links; other locks keep the layout's default visibility.
            if (it.isSupportFingerprintSpecialModel) {
                binding.contactServiceTextView.visibility = View.VISIBLE
                binding.upgradeTextView.visibility = View.VISIBLE
                binding.contactServiceButton.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.iv_back -> {
                // Back navigation goes through finishWithResult so the caller always gets the
                // checked flag.
                finishWithResult()
            }
            view?.id == R.id.contact_service_text_view || view?.id == R.id.contact_service_button -> {
                // The dialog's callback asks the view model to fetch an update for the current
                // lock; nothing is fetched when bluetoothBean is null.
                ContactServiceDialog.newInstance().showContactServiceDialog(supportFragmentManager) {
                    fetchUpdate()
                }
            }
            view?.id == R.id.upgrade_text_view -> {
                bluetoothBean?.let {
                    FakeOtaLockActivity.start(this, it)
                }
            }
        }
    }

    /**
     * The first matching branch wins, so a lock that is both special-model and screenless gets the
     * upgrade tip.
     */
    private fun showFingerprintTips(bluetoothBean: BluetoothBean) {
        when {
            bluetoothBean.isSupportFingerprintSpecialModel -> Util.setText(binding.tips, R.string.unable_recognize_fingerprint_upgrade_tips)
            bluetoothBean.isNoScreen -> Util.setText(binding.tips, R.string.unable_recognize_fp_without_deep_scan_tips)
            else -> Util.setText(binding.tips, R.string.unable_recognize_fingerprint_tips)
        }
    }

    private fun fetchUpdate() {
        bluetoothBean?.let {
            viewModel.fetchUpdate(it)
        }
    }

    private fun checkUpdate() {
        bluetoothBean?.let { bean ->
            if (bound) {
                // checked is set before the dialog appears, so backing out after seeing the
                // dialog, without upgrading, still returns RESULT_OK.
                service?.checkOtaUpdate(bean) {
                    checked = true
                    showUpgradeDialog(it, bean)
                }
            }
        }
    }

    private fun showUpgradeDialog(
        getOtaUpdateBean: GetOtaUpdateBean,
        bluetoothBean: BluetoothBean
    ) {
        UpgradeLockDialog.newInstance().showOptionalUpgradeDialog(supportFragmentManager) {
            // The confirm callback can fire after the activity has started finishing; starting the
            // OTA screen is skipped in that case.
            if (isFinishing) return@showOptionalUpgradeDialog
            // Fills in the model name from the lock type on the bean that OtaLockActivity
            // receives.
            getOtaUpdateBean.lockModel = BluetoothBean.getLockModelName(bluetoothBean.lockType)
            OtaLockActivity.start(this, getOtaUpdateBean, bluetoothBean)
        }
    }

    private fun unbindService() {
        if (bound) {
            UnableRecognizeFingerprintService.unbind(this, connection)
            bound = false
        }
    }

    private fun finishWithResult() {
        // Example: after a completed check the caller gets RESULT_OK with is_checked=true;
        // otherwise it gets RESULT_CANCELED with is_checked=false.
        setResult(if (checked) RESULT_OK else RESULT_CANCELED, Intent().apply {
            putExtra(EXTRA_IS_CHECKED, checked)
        })
        finish()
    }

    companion object {

        const val EXTRA_IS_CHECKED = "is_checked"

        fun createIntent(context: Context, bluetoothBean: BluetoothBean): Intent {
            return Intent().apply {
                setClass(context, UnableRecognizeFingerprintActivity::class.java)
                // The lock bean travels under BluetoothBean.EXTRA_BLUETOOTH, so callers should
                // build the intent here rather than by hand.
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
        }
    }
}
