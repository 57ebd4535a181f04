/*
 * Lists nearby Bluetooth locks from a live scan and starts manual binding of the one the user
 * taps. initData sets up the RecyclerView and calls scanBle. scanBle clears devices, checks
 * permission and adapter state, and adds each scan hit to devices. MyAdapter reads devices back
 * through a weak reference to the activity. A tap runs bindLock, which shows a dialog, offers a
 * retry, or opens InputInitialCodeActivity with the launch code and finishes. The help screen, the
 * enable-Bluetooth prompt and the permission prompt can each run scanBle again.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.quarinor.smartlock.pro.R
import com.pg.common.util.BleUtil
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.DeviceBean
import com.pg.smartlocker.data.ble.BLEConfig
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.LocksmithUiUtil
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.view.dialog.ConfirmDialog
import java.lang.ref.WeakReference
import kotlin.math.abs

class ManualScanBleActivity : BaseBindLockActivity() {

    /**
     * Code passed unchanged to InputInitialCodeActivity after a successful bind; stays empty when
     * no extra was supplied.
     */
    private var initialCode: String = ""
    private val helpTipView: TextView by lazy { findViewById(R.id.activity_not_scan_help_tip) }
    private val deviceListView: RecyclerView by lazy { findViewById(R.id.activity_manual_scan_ble_rv) }

    private val emptyView: TextView by lazy { findViewById(R.id.activity_manual_scan_ble_empty) }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: AppCompatImageView by lazy { itemView.findViewById(R.id.activity_manual_scan_ble_item_icon) }
        val nameView: TextView by lazy { itemView.findViewById(R.id.activity_manual_scan_ble_item_name) }
        val rssiView: AppCompatImageView by lazy { itemView.findViewById(R.id.activity_manual_scan_ble_item_rssi) }
    }


    private val adapter: MyAdapter by lazy {
        MyAdapter(
            this
        )
    }

    /**
     * scanBle fills and sorts this list, and MyAdapter reads it by position, so rows always follow
     * its order, with the strongest signal first.
     */
    private val devices = arrayListOf<DeviceBean>()

    companion object {
        const val extraInitialCode = "extraInitialCode"
        // The extra is always put, so readInitialCode gets an empty string rather than a missing
        // extra when no code is given. NEW_TASK is added because an activity started from a
        // non-Activity context needs it.
        fun launch(context: Context, initialCode: String = "") {
            val intent = Intent(context, ManualScanBleActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(extraInitialCode, initialCode)
            context.startActivity(intent)
        }
    }

    private fun readInitialCode() {
        if (intent.hasExtra(extraInitialCode)) {
            // orEmpty turns a null extra into an empty string, so initialCode is never null.
            initialCode = intent.getStringExtra(extraInitialCode).orEmpty()
        }
    }

    override fun findViews(v: View?) {
        readInitialCode()
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, findViewById(R.id.activity_manual_scan_ble_help))
    }


    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.manual_scan_ble_title)

        deviceListView.layoutManager = LinearLayoutManager(this)
        deviceListView.adapter = adapter

        // The first scan starts as soon as the list is attached.
        scanBle()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_manual_scan_ble_help -> {
                helpLauncher.launch(NotScanBleHelpActivity.newIntent(this))
            }
        }
    }

    /**
     * Launchers are registered as property initializers because activity-result registration must
     * happen before the activity starts. NotScanBleHelpActivity returns RESULT_OK from its retry
     * button, which leads here to a fresh scan.
     */
    private val helpLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // 返回成功后重新扫描
                scanBle()
            }
        }

    private fun scanBle() {
        // The adapter is told the old rows are gone before the list is emptied, so each scan
        // starts from a blank list.
        adapter.notifyItemRangeRemoved(0, devices.size)
        devices.clear()
        // Without permission, the permission request calls scanBle again from its callback. When
        // BleManager's C() returns false, the enable request answers through enableLauncher, which
        // rescans on RESULT_OK.
        if (BleUtil.isBlePermission(PGApp.getContext())) {
            // BLEConfig.BLE_PRIFIX goes to the rule builder and the timeout is set to 0; this
            // class does its own stop timing through stopScanTask.
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setServiceUuids(BLEConfig.BLE_PRIFIX)
                .setScanTimeOut(0L)
                .build()

            BleManager.getInstance().initScanRule(scanRuleConfig)

            if (BleManager.getInstance().isBlueEnable()) {
                BleManager.getInstance().scan(object : BleScanCallback() {

                    override fun onScanStarted(success: Boolean) {
                        LogUtils.logDebug(R.string.logger_start_scan_ble)
                        PGApp.getMainHandler().removeCallbacks(stopScanTask)
                        PGApp.getMainHandler().postDelayed(stopScanTask, 10_000L)
                    }

                    override fun onScanning(bleDevice: BleDevice) {
                        // Each hit cancels the pending stopScanTask and posts it again, so
                        // stopScanning runs 10 s after the latest device, not after the start. For
                        // example, hits at 0 s and 7 s give a stop at 17 s.
                        PGApp.getMainHandler().removeCallbacks(stopScanTask)
                        val item = DeviceBean(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi())
                        devices.add(item)
                        // 按信号强度排序
                        if (devices.size > 1)
                            // Sorting by absolute RSSI puts the strongest signal first: readings
                            // of -45, -80 and -60 end up ordered -45, -60, -80.
                            devices.sortBy { abs(it.rssi) }
                        adapter.notifyItemInserted(devices.size - 1)
                        adapter.notifyItemRangeChanged(0, devices.size)
                        PGApp.getMainHandler().postDelayed(stopScanTask, 10_000L)
                    }

                    override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                        // The empty hint is decided only when the scan finishes, not while devices
                        // are arriving.
                        if (devices.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                        } else {
                            emptyView.visibility = View.GONE
                        }
                    }
                })


            } else {
                LocksmithUiUtil.requestEnableBle(enableLauncher)
            }

        } else {
            LocksmithUiUtil.requestBlePermission(this) { scanBle() }
        }
    }

    /**
     * A single instance is needed because removeCallbacks matches by identity; a new Runnable per
     * hit could not be cancelled.
     */
    private val stopScanTask = Runnable {
        stopScanning()
    }


    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the screen leaves the foreground. Nothing restarts it on resume,
        // so a new scan needs one of the paths that call scanBle.
        stopScanning()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manual_scan_ble
    }

    class MyAdapter(activity: ManualScanBleActivity) :
        RecyclerView.Adapter<MyHolder>() {

        /**
         * A weak reference keeps the adapter from holding the activity. Once it is cleared,
         * getItemCount reports 0 and binding rows does nothing.
         */
        private val activityRef = WeakReference<ManualScanBleActivity>(activity)

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            activityRef.get()?.apply {
                val item = devices[position]

                val deviceName = item.name
                // Falls back to the MAC when the advertised name is null or empty.
                holder.nameView.text =
                    if (TextUtils.isEmpty(deviceName)) item.mac else deviceName

                val rssi = item.rssi
                val min: Int = abs(rssi)
                // Absolute RSSI picks one of three icons: below 33, 33 to 66 inclusive, or above
                // 66. For example, -70 gives 70 and takes the last branch.
                if (min < 33) {
                    holder.rssiView.setImageResource(R.drawable.lj_xinhao3)
                } else if (min <= 66) {
                    holder.rssiView.setImageResource(R.drawable.lj_xinhao2)
                } else {
                    holder.rssiView.setImageResource(R.drawable.lj_xinhao1)
                }

                holder.itemView.setOnClickListener {
                    bindLock(item)
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(
                LayoutInflater.from(PGApp.getContext())
                    .inflate(R.layout.activity_manual_scan_ble_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return activityRef.get()?.run {
                return devices.size
            } ?: 0
        }
    }

    private val enableLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                scanBle()
            }
        }

    private fun stopScanning() {
        // A stop task still pending would cancel a later scan (the bind's own) 10 s on.
        PGApp.getMainHandler().removeCallbacks(stopScanTask)
        BleManager.getInstance().cancelScan()
    }


    /**
     * Each dialog is built once on first use and reused. The show helpers skip it while it is
     * already showing or while the activity is finishing.
     */
    private val lockExistDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.order_detail_cancel_title)
            setPositiveText(R.string.confirm)
            setMessageText(R.string.order_lock_exist)
        }
    }

    private val scanHintDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.note)
            setPositiveText(R.string.confirm)
            setMessageText(R.string.scan_qrcode_activity_dialog_title)
        }
    }

    private fun showScanHintDialog() {
        if (!isFinishing && !scanHintDialog.isShowing) {
            scanHintDialog.show()
        }
    }

    private fun showLockExistDialog() {
        if (!isFinishing && !lockExistDialog.isShowing) {
            lockExistDialog.show()
        }
    }

    private fun bindLock(item: DeviceBean) {
        // The retry path calls bindLock again, so scanning is stopped on every attempt before
        // binding starts.
        stopScanning()

        // A lock already recorded locally under this MAC never reaches manualBindLockStep1. It
        // gets the same dialog that failure code -9 shows.
        if (MyLockerDao.getInstance().isLockExist(item.mac, "")) {
            showLockExistDialog()
        } else {
            // A null name or MAC is passed as an empty string. Running in lifecycleScope ties the
            // bind work to this activity's lifecycle.
            LocksmithUtil.manualBindLockStep1(
                lifecycleScope,
                item.name ?: "",
                item.mac ?: "",
                object : LocksmithUtil.BindLockCallback {
                    override fun onStart() {
                        // The loading view's cancel action calls LocksmithUtil.cancelBindLock.
                        showLoading {
                            LocksmithUtil.cancelBindLock()
                        }
                    }

                    override fun onFailure(e: LocksmithUtil.LocksmithException) {
                        hideLoading()
                        LogUtils.i("alexQ", "code:${e.code}  msg:${e.message}")
                        // Code -9 reuses the lock-exists dialog, -8 shows the scan hint dialog,
                        // and any other code offers a retry that runs bindLock again with the same
                        // item.
                        when (e.code) {
                            -9 -> {
                                showLockExistDialog()
                            }
                            -8 -> {
                                showScanHintDialog()
                            }
                            else -> {
                                LocksmithUiUtil.showRetryDialog(this@ManualScanBleActivity, {
                                    LogUtils.logDebug("manualBindLockStep1 retry item:$item")
                                    bindLock(item)
                                })
                            }
                        }
                    }

                    override fun onSuccess(nextStep: Int) {
                        hideLoading()
                        // 绑定锁成功，跳转到输入激活码界面
                        InputInitialCodeActivity.launch(this@ManualScanBleActivity, initialCode)
                        // Finishing removes the scan list, so going back from the initial code
                        // screen does not return here.
                        finish()
                    }

                })
        }
    }

}
