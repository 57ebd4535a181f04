/*
 * Writes a lock firmware image (GetOtaUpdateBean.getFilePath; fetched from the offer's address
 * first when it is not on the phone) to a single-board lock over Bluetooth. The lock is looked for
 * by its MAC address or Bluetooth name, then the image goes over SUOTA (SuotaClient) with the
 * progress shown. Success opens OtaLockSuccessActivity; a failure, a lock not found or an image
 * not fetched shows the failure text with a retry. Leaving while the upgrade runs asks first
 * (ExitUpgradeLockDialogFragment).
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.clj.fastble.data.BleDevice
import com.nuckly.suota.SuotaFile
import com.pg.common.util.Config
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.BleHelper
import com.pg.smartlocker.common.download.DownloadFileManager
import com.pg.smartlocker.common.suota.SuotaClient
import com.pg.smartlocker.common.suota.SuotaUpgradeResult
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.dialog.ExitUpgradeLockDialogFragment
import com.pg.smartlocker.utils.FileUtils
import com.quarinor.smartlock.pro.R
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Two pieces of state drive the screen: otaUpdateBean is read once in initData, and upgradeJob
 * marks a running SUOTA session. Every attempt, the first one and each retry, starts at
 * searchLock. That method downloads the image when it is missing and otherwise scans for the lock
 * and then upgrades it.
 */
class OtaLockActivity : BaseBluetoothActivity() {

    companion object {
        /**
         * Same string as OtaGuideActivity.EXTRA_OTA_DATA, so both screens store the update record
         * under one key.
         */
        private const val EXTRA_KEY_OTA_DATA = "extra_key_ota_data"

        @JvmStatic
        fun start(ctx: Context, otaUpdateBean: GetOtaUpdateBean?, bluetoothBean: BluetoothBean?) {
            val intent = Intent(ctx, OtaLockActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // or a service, needs FLAG_ACTIVITY_NEW_TASK.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_KEY_OTA_DATA, otaUpdateBean)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            ctx.startActivity(intent)
        }
    }

    /**
     * Null until initData reads the extra. While it is null, searchLock returns without doing
     * anything, so the screen stays idle.
     */
    private var otaUpdateBean: GetOtaUpdateBean? = null
    /**
     * Non-null while a SUOTA flow is being collected. showFailure clears it, so after a failure
     * the back press no longer asks before leaving.
     */
    private var upgradeJob: Job? = null
    private lateinit var stateText: TextView
    private lateinit var progressText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var retryText: TextView

    override fun getLayoutId(): Int = R.layout.activity_ota_lock

    override fun findViews(v: View?) {
        initTitleBar()
        setToolbarTitleRes(R.string.feature_updates)
        // FakeOtaLockSuccessActivity and OtaLockSuccessActivity send this action from Done.
        registerFinishReceiver("action_finish_activity_ota")
        stateText = findViewById(R.id.tv_ota_state)
        progressText = findViewById(R.id.tv_ota_progress)
        progressBar = findViewById(R.id.pb_ota)
        retryText = findViewById(R.id.tv_ota_retry)
        // Retry goes back through searchLock, which checks for the file again. A failed download
        // is therefore retried as a download, and a failed scan or upgrade as a scan.
        retryText.setOnClickListener { searchLock() }
    }

    override fun initData(context: Context?) {
        super.initData(context)
        otaUpdateBean = intent?.getParcelableExtra(EXTRA_KEY_OTA_DATA)
        searchLock()
    }

    private fun searchLock() {
        val bean = bluetoothBean ?: return
        val otaBean = otaUpdateBean ?: return
        // When the image is not on the phone, it is downloaded first. The download's success
        // callback calls searchLock again, and on that pass this check lets the scan go ahead.
        if (!FileUtils.isFileExists(otaBean.filePath)) {
            downloadImage(otaBean)
            return
        }
        retryText.visibility = View.GONE
        stateText.setText(R.string.ota_lock_searching)
        showProgress(0)
        // Only the first non-null device reported starts an upgrade. The finishing checks keep
        // callbacks from touching the screen after the activity is closing.
        var found = false
        BleHelper.scanDevice(bean.bleName, bean.mac, { device ->
            if (device != null && !found && !isFinishing) {
                found = true
                upgrade(device, File(otaBean.filePath))
            }
        }, { devices ->
            if (!found && devices.isNullOrEmpty() && !isFinishing) showFailure(R.string.upgrade_lock_failed_note)
        })
    }

    /** Fetches the offer's image (its address in long_desc) to its path, then looks for the lock. */
    private fun downloadImage(otaBean: GetOtaUpdateBean) {
        val url = otaBean.long_desc
        // Without an address there is nothing to fetch, so the screen shows the missing-file
        // failure and its retry at once.
        if (url.isNullOrEmpty()) {
            showFailure(R.string.ota_lock_file_missing)
            return
        }
        retryText.visibility = View.GONE
        stateText.setText(R.string.upgrade_state_downloading)
        showProgress(0)
        // The file is saved in Config.OTA_PATH under otaBean.fileName, and its progress uses the
        // same bar as the upgrade. Success re-enters searchLock; failure shows the network error.
        DownloadFileManager.download(url, Config.OTA_PATH, otaBean.fileName, { showProgress(it) },
            { if (!isFinishing) searchLock() }, { if (!isFinishing) showFailure(R.string.network_error) })
    }

    private fun upgrade(device: BleDevice, image: File) {
        stateText.setText(R.string.upgrade_state_installing)
        // Cancelling any earlier collection, for example one started before a retry, keeps two
        // SUOTA sessions from reporting to the same views.
        upgradeJob?.cancel()
        // lifecycleScope ends the collection when the activity is destroyed.
        upgradeJob = lifecycleScope.launch {
            SuotaClient(this@OtaLockActivity, lifecycle).startUpgrade(device, SuotaFile(image)).collect { result ->
                when (result) {
                    is SuotaUpgradeResult.Progress -> showProgress(result.progress)
                    is SuotaUpgradeResult.Success -> {
                        showProgress(100)
                        // Without a lock bean the success screen is not opened, and the screen
                        // stays at 100%.
                        val bean = bluetoothBean ?: return@collect
                        // The update record goes along so that the success screen can show the
                        // installed version, read from its value.
                        OtaLockSuccessActivity.start(this@OtaLockActivity, bean, otaUpdateBean)
                        finish()
                    }
                    is SuotaUpgradeResult.Failure -> {
                        LogUtils.logDebug("lock upgrade failed: " + result.errorCode)
                        showFailure(R.string.upgrade_lock_failed_note)
                    }
                }
            }
        }
    }

    private fun showProgress(progress: Int) {
        progressBar.progress = progress
        // Shows the value as given: a progress of 42 appears as "42%" with the bar at 42.
        progressText.text = "$progress%"
    }

    private fun showFailure(noteRes: Int) {
        // Marks the session as over, so onBackPressed leaves directly instead of asking.
        upgradeJob = null
        stateText.setText(R.string.upgrade_lock_failed_title)
        progressText.setText(noteRes)
        retryText.visibility = View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The exit dialog appears only while the upgrade coroutine is still active. Confirming
        // finishes the screen; otherwise the upgrade goes on.
        if (upgradeJob?.isActive == true) {
            ExitUpgradeLockDialogFragment.newInstance().showExitConfirm(supportFragmentManager) { finish() }
            return
        }
        super.onBackPressed()
    }
}
