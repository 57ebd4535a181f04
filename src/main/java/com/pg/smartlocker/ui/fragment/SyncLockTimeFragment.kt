/*
 * The only lock page of an account that may just set a lock's clock (time-sync role, restricted
 * users). Sync queries the lock's status, a request that carries the phone's current time, then
 * sends the phone's time zone (SetTimeZoneUtil.syncTimeZone); the page shows the lock's time as
 * read back and whether the sync succeeded.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.utils.SetTimeZoneUtil
import com.quarinor.smartlock.pro.R
import java.text.DateFormat
import java.util.Date

/**
 * Shows the phone's and the lock's time for one lock and runs a sync on each button tap; the
 * button and progress bar show whether a sync is still pending.
 */
class SyncLockTimeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set once in initData. When it is null, a tap on the sync button does nothing.
     */
    private var lockBean: BluetoothBean? = null
    private var lockNameText: TextView? = null
    private var phoneTimeText: TextView? = null
    private var lockTimeText: TextView? = null
    private var resultText: TextView? = null
    private var syncButton: View? = null
    private var progressBar: ProgressBar? = null

    /**
     * Held as a field so that onDestroyView can remove the same object from the
     * QueryLockStatusHelper singleton.
     */
    private val queryCallBack = object : QueryLockStatusHelper.BleCallBack {
        override fun onQueryReady(cmd: QueryLockStatusCmd) {
            // The lock's time comes from the status reply, so it is on screen before the time-zone
            // step starts.
            runOnPage {
                lockTimeText?.text = getString(R.string.sync_lock_time_lock_time, cmd.lockFormatTime)
            }
            // The time zone is sent only after the status query has answered.
            val bean = lockBean ?: return
            SetTimeZoneUtil.syncTimeZone(bean, null, object : SetGatewayTimeZoneListener {
                override fun onSuccess(result: String?) {
                    runOnPage { showResult(true, null) }
                }

                override fun onFailure(exception: CameraException) {
                    runOnPage { showResult(false, exception.message) }
                }
            })
        }

        // Every call here is shown as a failed sync. errorCode is not read; only the error text is
        // shown.
        override fun onQueryResult(cmd: QueryLockStatusCmd?, errorCode: Int, error: String?) {
            runOnPage { showResult(false, error) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sync_lock_time

    override fun initViews(rootView: View) {
        lockNameText = rootView.findViewById(R.id.tv_sync_lock_name)
        phoneTimeText = rootView.findViewById(R.id.tv_sync_phone_time)
        lockTimeText = rootView.findViewById(R.id.tv_sync_lock_time)
        resultText = rootView.findViewById(R.id.tv_sync_result)
        syncButton = rootView.findViewById(R.id.btn_sync_lock_time)
        progressBar = rootView.findViewById(R.id.pb_sync_lock_time)
    }

    override fun initListener() {
        setClickListeners(this, syncButton)
    }

    /**
     * Prefers the copy that LockerManager.getLatestLock returns for the argument bean, and keeps
     * the argument itself when that returns null.
     */
    override fun initData(context: Context?) {
        val argBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        lockBean = LockerManager.getLatestLock(argBean) ?: argBean
        lockNameText?.text = lockBean?.lockName
        // The phone's time is shown when the page opens and is read again at each sync.
        showPhoneTime()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_sync_lock_time) {
            syncTime()
        }
    }

    private fun syncTime() {
        val bean = lockBean ?: return
        showPhoneTime()
        // Stays disabled until showResult runs, so a second query cannot start while one is
        // pending.
        syncButton?.isEnabled = false
        progressBar?.visibility = View.VISIBLE
        // Clears the previous result so it is not mistaken for the new one.
        resultText?.text = ""
        QueryLockStatusHelper.getInstance().queryLockStatus(bean, queryCallBack)
    }

    private fun showPhoneTime() {
        // getDateTimeInstance formats with the default locale and time zone, which are the values
        // the time-zone step sends to the lock.
        phoneTimeText?.text = getString(
            R.string.sync_lock_time_phone_time,
            DateFormat.getDateTimeInstance().format(Date())
        )
    }

    /**
     * Ends each attempt by re-enabling the button. For example, success true shows only the
     * success text; false with a null or "" error shows only the failed text; false with "timeout"
     * shows the failed text, a newline, then "timeout".
     */
    private fun showResult(success: Boolean, error: String?) {
        syncButton?.isEnabled = true
        progressBar?.visibility = View.GONE
        resultText?.text = when {
            success -> getString(R.string.sync_lock_time_success)
            error.isNullOrEmpty() -> getString(R.string.sync_lock_time_failed)
            else -> getString(R.string.sync_lock_time_failed) + "\n" + error
        }
    }

    /** Lock replies may come from a BLE thread; the views are touched only while they exist. */
    private fun runOnPage(block: () -> Unit) {
        // A reply that arrives after the page has detached (activity null) or after its view is
        // gone (rootView null) is dropped.
        activity?.runOnUiThread {
            if (rootView != null) {
                block()
            }
        }
    }

    override fun onDestroyView() {
        // Unregisters before super, so that query replies stop reaching this page once its views
        // go away.
        QueryLockStatusHelper.getInstance().removeCallback(queryCallBack)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean): SyncLockTimeFragment {
            val fragment = SyncLockTimeFragment()
            // Stores the bean under EXTRA_BLUETOOTH, the key that initData reads back.
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            return fragment
        }
    }
}
