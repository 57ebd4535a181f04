/*
 * Finds the lock the access is copied to (the imitative lock) over Bluetooth before a local copy:
 * scans for it and connects, then hands the task to CopyAccessCodeActivity, which copies the
 * task's codes. Shows how many codes are waiting; a failed scan shows the reason and a retry.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.utils.ScanAndConnectUtil
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

class ScannerImitativeLockActivity : CopyTaskActivity() {

    /**
     * Created together with the activity object and bound to it; only scanImitativeLock uses it.
     */
    private val scanUtil = ScanAndConnectUtil(this)

    private lateinit var statusTextView: TextView

    private lateinit var retryView: View

    override fun getLayoutId(): Int = R.layout.activity_scanner_imitative_lock

    override fun findViews(rootView: View?) {
        statusTextView = findViewById(R.id.scanner_imitative_status)
        retryView = findViewById(R.id.scanner_imitative_retry)
        setClickListeners(this, retryView)
    }

    override fun initData(context: Context) {
        readTaskExtras()
        setToolbarTitle(bluetoothBean?.lockName ?: "")
        findViewById<TextView>(R.id.scanner_imitative_count).text =
            Util.getString(R.string.scanner_imitative_count, intent.getIntExtra(EXTRA_ACCESS_COUNT, 0))
        scanImitativeLock()
    }

    private fun scanImitativeLock() {
        val imitativeLock = bluetoothBean ?: return
        // Each attempt hides Retry again; it comes back only if this attempt fails.
        retryView.visibility = View.GONE
        statusTextView.text = Util.getString(R.string.scanner_imitative_searching, imitativeLock.lockName)
        // The callback's code 0 means the lock was found and connected; any other code comes with
        // a message.
        scanUtil.scanAndConnect(imitativeLock, true, true) { code, message ->
            if (isFinishing) return@scanAndConnect
            if (code == 0) {
                onLockConnected(imitativeLock)
            } else {
                // A null or empty message falls back to the generic try-again text.
                statusTextView.text = message?.takeIf { it.isNotEmpty() } ?: getString(R.string.try_again)
                retryView.visibility = View.VISIBLE
            }
        }
    }

    private fun onLockConnected(imitativeLock: BluetoothBean) {
        // Without the original lock or the task, a connected lock leads nowhere and this screen
        // stays open.
        val original = originalLock ?: return
        val task = task ?: return
        CopyAccessCodeActivity.start(this, original, imitativeLock, task)
        finish()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.scanner_imitative_retry) {
            scanImitativeLock()
        }
    }

    companion object {
        private const val EXTRA_ACCESS_COUNT = "access_count"

        fun start(
            context: Context,
            originalLock: BluetoothBean?,
            imitativeLock: BluetoothBean?,
            accessList: List<AccessCode>,
            task: Task?
        ) {
            // Unlike startTask, this sets no intent flags, so this screen stacks on top of the
            // caller.
            val intent = Intent(context, ScannerImitativeLockActivity::class.java)
            intent.putExtra("original_lock", originalLock)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitativeLock)
            intent.putExtra(EXTRA_ACCESS_COUNT, accessList.size)
            intent.putExtra("task", task)
            context.startActivity(intent)
        }
    }
}
