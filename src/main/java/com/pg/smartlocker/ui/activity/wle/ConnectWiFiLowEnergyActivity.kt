/*
 * Last step of putting a low-energy Wi-Fi lock on the network: the lock has accepted the Wi-Fi
 * settings and answered with its client id. The id is stored on the lock, the lock's device data
 * (with the id) is uploaded so the server can reach the lock, and the lock is saved locally. A
 * failed upload shows the error with a retry; success shows the result and Done closes the set-up
 * screens.
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.common.firebase.BindLockAnalyticsManager
import com.pg.smartlocker.data.api.source.UpdateDeviceInfoDataSource
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectWiFiLowEnergyActivity : BaseBluetoothActivity() {

    /**
     * A missing extra becomes an empty string, which connect treats as a failure without calling
     * the server.
     */
    private val clientId by lazy { intent.getStringExtra(EXTRA_CLIENT_ID).orEmpty() }

    /**
     * Defaults to 0 when absent. It is used only for the analytics result event.
     */
    private val requestCode by lazy { intent.getIntExtra(EXTRA_REQUEST_CODE, 0) }

    private lateinit var statusTextView: TextView

    private lateinit var retryView: View

    private lateinit var doneView: View

    override fun getLayoutId(): Int = R.layout.activity_connect_wi_fi_low_energy

    override fun findViews(rootView: View?) {
        statusTextView = findViewById(R.id.connect_wle_status)
        retryView = findViewById(R.id.connect_wle_retry)
        doneView = findViewById(R.id.connect_wle_done)
        setClickListeners(this, retryView, doneView)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.connect_wle_title)
        registerFinishReceiver("action_finish_activity")
        connect()
    }

    /**
     * Called on start and again from the retry button.
     */
    private fun connect() {
        // With no lock the screen does nothing, and no result or analytics event is produced.
        val bean = bluetoothBean ?: return
        // A missing client id fails right away. It shows the default failure text and the retry
        // button, and still logs the result.
        if (clientId.isEmpty()) {
            showResult(false, null)
            return
        }
        // Both buttons are hidden while the upload runs, so neither retry nor Done can be pressed
        // mid-attempt.
        retryView.visibility = View.GONE
        doneView.visibility = View.GONE
        statusTextView.setText(R.string.connect_wle_connecting)
        showLoading()
        lifecycleScope.launch {
            // The id is set on the bean before the upload, so the uploaded device data carries it,
            // as does the copy saved below.
            bean.clientId = clientId
            val result = withContext(Dispatchers.IO) {
                UpdateDeviceInfoDataSource().updateDeviceInfo(bean)
            }
            // Saved locally only after the server accepted the upload.
            if (result is Result.Success) {
                withContext(Dispatchers.IO) { LockerManager.getInstance().saveLocker(bean) }
            }
            hideLoading()
            // On failure the server message is passed on; on success no message is needed.
            showResult(result is Result.Success, (result as? Result.Failure)?.message)
        }
    }

    /**
     * Logs every outcome, retries included. A null or empty failure message falls back to the
     * generic Wi-Fi failure text. Done is shown in both cases.
     */
    private fun showResult(success: Boolean, message: String?) {
        BindLockAnalyticsManager.logConfigWiFiResult(requestCode, success, bluetoothBean?.uuid)
        if (success) {
            statusTextView.setText(R.string.wle_configurator_wifi_success)
            retryView.visibility = View.GONE
        } else {
            statusTextView.text = message?.takeIf { it.isNotEmpty() } ?: getString(R.string.configurator_wifi_failed)
            retryView.visibility = View.VISIBLE
        }
        doneView.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.connect_wle_retry -> connect()
            R.id.connect_wle_done -> {
                // Every set-up screen registered for "action_finish_activity" closes, and finish
                // closes this one as well.
                IntentConfig.sendBroadcast("action_finish_activity")
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_CLIENT_ID = "extra_client_id"
        private const val EXTRA_REQUEST_CODE = "extra_request_code"

        /**
         * The client id is required for the upload; requestCode is passed on only to analytics.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean?, clientId: String?, requestCode: Int) {
            val intent = Intent(context, ConnectWiFiLowEnergyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_CLIENT_ID, clientId)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            context.startActivity(intent)
        }
    }
}
