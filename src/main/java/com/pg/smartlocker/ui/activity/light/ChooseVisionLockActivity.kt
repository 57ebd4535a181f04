/*
 * Lists the user's locks that carry a camera identity (a non-empty aipnDid). Tapping a lock either
 * connects to its camera and opens LedGuideAndCheckActivity, or explains that the lock lacks LED
 * light support. The list is rebuilt from MyLockerDao on every onResume, so changes made on other
 * screens appear when the user returns. Connection goes through the CameraManager singleton, and
 * the camera info must be set before connect is called. The unsupported path reuses one dialog,
 * which may lead to FirmwareUpgradeCheckerActivity or to a remote-mode notice.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.databinding.ActivityChooseVisionLockBinding
import com.pg.smartlocker.ui.activity.ota.FirmwareUpgradeCheckerActivity
import com.pg.smartlocker.ui.adapter.ConnectedCameraAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.ScreenUtils
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.ConfirmDialog

class ChooseVisionLockActivity : BaseActivity() {

    private lateinit var binding: ActivityChooseVisionLockBinding

    private lateinit var cameraAdapter: ConnectedCameraAdapter

    /**
     * Built on first need in showRemoteModeTips and then reused.
     */
    var remoteModeDialog: ConfirmDialog? = null

    /**
     * Built once and reused; its click listener is replaced on every showUnsupportDialog call.
     */
    var unsupportDialog: ConfirmAndCancelDialog? = null

    private var isConnecting = false

    companion object{
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, ChooseVisionLockActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityChooseVisionLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }


    override fun findViews(v: View?) {
        registerFinishReceiver("action_finish_activity")
    }

    override fun initData(context: Context) {
        setupRecyclerView()
    }

    /**
     * loadLockerList uses cameraAdapter, so setupRecyclerView, called from initData, must have run
     * before the first onResume.
     */
    override fun onResume() {
        super.onResume()
        loadLockerList()
    }

    override fun onDestroy() {
        if (isConnecting) {
            CameraManager.getInstance().setConnectListener(null)
        }
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        cameraAdapter = ConnectedCameraAdapter(this, R.layout.list_item_connected_vision_lock)
        binding.recyclerView.adapter = cameraAdapter
        binding.recyclerView.addItemDecoration(
            SimpleDividerDecoration(
                1, ContextCompat.getColor(this, R.color.color_border), 0,
                ScreenUtils.dp2px(this, 10F), 0
            )
        )
        // The cast assumes every item is a BluetoothBean, which loadLockerList ensures by mapping
        // each record through toBluetoothBean.
        cameraAdapter.setOnItemClickListener { view, viewType, position ->
            val bluetoothBean = cameraAdapter.getItem(position) as BluetoothBean
            if (bluetoothBean.isSupportLEDLight) {
                connectCamera(bluetoothBean)
            } else {
                showUnsupportDialog(bluetoothBean)
            }
        }
    }


    private fun connectCamera(bluetoothBean: BluetoothBean) {
        showConnectingDialog()
        // The lock's aipn fields are set before connect so the connection targets this lock's
        // camera.
        CameraManager.getInstance().setDeviceInfo(
            bluetoothBean.aipnDid,
            bluetoothBean.aipnPassword,
            bluetoothBean.aipnName,
            bluetoothBean.aipnType,
        )
        isConnecting = true
        CameraManager.getInstance().connect(
            PGApp.getContext(), object : ConnectListener {
                override fun onConnected(devBean: HostDevBean?) {
                    isConnecting = false
                    dismissBleDialog()
                    LedGuideAndCheckActivity.start(this@ChooseVisionLockActivity, bluetoothBean)
                    // Removes this listener from the shared CameraManager once the LED screen has
                    // been opened.
                    CameraManager.getInstance().setConnectListener(null)
                }

                override fun onStatusChanged(state: Int) {

                }

                // On failure the connecting dialog is dismissed and this listener is removed, so
                // the user stays on the list and can tap again.
                override fun onFailure(exception: CameraException) {
                    isConnecting = false
                    dismissBleDialog()
                    CameraManager.getInstance().setConnectListener(null)
                }

            }
        )
    }

    private fun loadLockerList() {
        // Example: of three stored locks whose aipnDid is "abc", empty and null, only the first is
        // listed.
        val data = MyLockerDao.getInstance().getAllLocks().filter {
            !it.aipnDid.isNullOrEmpty()
        }
            .map {
                LockerManager.getInstance().toBluetoothBean(it)
            }
        cameraAdapter.replaceAll(data)
    }

    private fun showUnsupportDialog(bluetoothBean: BluetoothBean) {
        if (isFinishing) {
            return
        }

        // Title, content and button text are set only when the dialog is first built.
        if (unsupportDialog == null) {
            unsupportDialog = ConfirmAndCancelDialog(this)
            unsupportDialog?.setTitle(R.string.note)
            unsupportDialog?.setContent(R.string.unsupport_lock_tips)
            unsupportDialog?.setConfirmText(R.string.ok)
        }
        // The listener is set on every call because it captures bluetoothBean; keeping the first
        // one would act on whichever lock was tapped first.
        unsupportDialog?.setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
                if (bluetoothBean.isRemoteControl) {
                    showRemoteModeTips()
                } else {
                    FirmwareUpgradeCheckerActivity.start(
                        this@ChooseVisionLockActivity,
                        bluetoothBean
                    )
                }
            }

            override fun onCancel() {

            }
        })
        // Skips show while the dialog is already open, so a second tap does not call show again.
        if (unsupportDialog != null && !unsupportDialog!!.isShowing) {
            unsupportDialog?.show()
        }
    }

    private fun showRemoteModeTips() {
        if (isFinishing) return
        if (remoteModeDialog == null) {
            remoteModeDialog = ConfirmDialog(this)
            remoteModeDialog?.setTitle(R.string.note)
            remoteModeDialog?.setContent(R.string.remote_mode_tips)
            remoteModeDialog?.setConfirmText(R.string.ok)
        }
        if (remoteModeDialog != null && !remoteModeDialog!!.isShowing) {
            remoteModeDialog?.show()
        }
    }
}
