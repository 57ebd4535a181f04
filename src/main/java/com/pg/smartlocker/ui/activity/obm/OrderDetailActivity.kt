/*
 * Shows one installation order, lets a locksmith continue, rework or cancel it, and routes to the
 * next screen for the step the order still needs. The order from the intent is drawn at once, then
 * the view model fetches fresh details, and its live data and state redraw the screen and drive
 * the loading indicator. Continuing may first query the lock over BLE and send the user to handle
 * study, whose OK result re-enters the same routing. Cancelling calls the server, connects to the
 * camera or the BLE lock, factory-resets it, then deletes the order locally and broadcasts a
 * refresh. The presetApplied, orderCancelled and currentOrder fields carry state between these
 * asynchronous steps.
 */
package com.pg.smartlocker.ui.activity.obm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.common.applyOrderState
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetPresetResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.data.bean.obm.OrderDetection
import com.pg.smartlocker.data.bean.obm.OrderHub
import com.pg.smartlocker.data.bean.obm.OrderLock
import com.pg.smartlocker.data.bean.obm.OrderLockSettingModel
import com.pg.smartlocker.data.bean.obm.OrderPhoto
import com.pg.smartlocker.data.bean.obm.OrderState
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.cache.dao.OrderDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.provider.LocksmithBean
import com.pg.smartlocker.databinding.ActivityOrderDetailBinding
import com.pg.smartlocker.ui.activity.bind.StartHandleActivity
import com.pg.smartlocker.ui.activity.lock.HostLockActivity
import com.pg.smartlocker.ui.activity.sys.PreviewPhotoActivity
import com.pg.smartlocker.ui.activity.wle.WiFiLowEnergyGuideActivity
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.BackupLockUtil
import com.pg.smartlocker.utils.FactoryResetUtil
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.ScanAndConnectUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.visibleIf
import com.pg.smartlocker.view.ViewClick
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderDetailActivity : ScopeBaseActivity(), ViewClick.OnClickListener {

    /**
     * Set only after the server accepts the cancel request, so a later confirm skips the network
     * call and goes straight to the reset and removal steps.
     */
    private var orderCancelled: Boolean = false
    private val binding by lazy { ActivityOrderDetailBinding.inflate(layoutInflater) }
    /**
     * Created on first use and shared by every bind; tapping a photo opens the preview screen with
     * that photo's url.
     */
    private val photoAdapter: PhotoAdapter by lazy {
        PhotoAdapter(this) { orderPhoto ->
            PreviewPhotoActivity.start(this, orderPhoto.url)
        }
    }
    private val viewModel: OrderDetailViewModel by viewModel()
    /**
     * Written by loadPreset's response and read by shouldInstallHub when routing; it stays false
     * until a successful response reports isA, or if the request fails.
     */
    private var presetApplied: Boolean = false
    /**
     * One scan-and-connect helper is used both for retrying the lock status query and for
     * connecting before a BLE factory reset.
     */
    private val scanUtil = ScanAndConnectUtil(this)
    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * needs; only a RESULT_OK from handle study resumes the routing, and any other result leaves
     * the user on this screen.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {

        if (it.resultCode == Activity.RESULT_OK) {
            proceedAfterResult()
        }
    }
    /**
     * Fallback for cancelOrder when the live data is empty; it holds the order last passed to
     * proceedWithOrder.
     */
    private var currentOrder: Order? = null

    companion object {
        private const val EXTRA_ORDER = "obm.order"

        /**
         * The order travels as a Parcelable extra and is read back in initData under the same key.
         */
        fun createIntent(context: Context, order: Order): Intent {
            return Intent(context, OrderDetailActivity::class.java).apply {
                putExtra(EXTRA_ORDER, order)
            }
        }

        fun start(context: Context, order: Order) {
            context.startActivity(createIntent(context, order))
        }
    }

    /**
     * The fetch runs in the lifecycle scope, so it is cancelled with the activity; its result
     * arrives through the live data that observeOrder watches.
     */
    private fun fetchOrderDetail(order: Order) {
        lifecycleScope.launch {
            viewModel.fetchOrderDetail(order)
        }
    }

    /**
     * Shared by the finish button and the handle-study result, so after handle study the same
     * checks run again on the latest fetched order. The locksmith bean and order are saved before
     * routing because the next screens read them back through LocksmithUtil.
     */
    private fun proceedAfterResult() {
        val order = viewModel.orderLiveData().value

        if (order == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }
        val locksmithBean = LocksmithBean.toLocksmithBean(order)
        LocksmithUtil.saveLocksmithBean(locksmithBean)
        LocksmithUtil.saveOrder(order)
        val bluetoothBean = order.bluetoothBean
        // Check whether it is necessary to study the handle
        checkStudyHandleThen(order) {
            // Steps are tried in a fixed order: hub, detection, lock setting, photos; when none
            // applies, the check screen is shown, the same as for detection.
            if (order.shouldInstallHub(bluetoothBean, presetApplied)) {
                // install hub
                if (bluetoothBean?.isSupportConfigWifi() == true) {
                    WiFiLowEnergyGuideActivity.start(this, 9, bluetoothBean)
                } else {
                    LocksmithAddHubActivity.start(this)
                }
            } else if (order.shouldDetection()) {
                LocksmithCheckActivity.start(this)
            } else if (order.shouldLockSetting()) {
                OrderLockSettingActivity.start(
                    this, bluetoothBean,
                    order.lockSettingConfig,
                    order)
            } else if (order.isNoPhotos()) {
                LocksmithUploadInfoActivity.start(this)
            } else {
                LocksmithCheckActivity.start(this)
            }
            // This activity closes after starting whichever next screen was chosen.
            finish()
        }
    }

    /**
     * Runs the callback at once unless the lock supports handle study and LockerConfig does not
     * yet record it as started for this uuid; in that case the lock status is queried first. A
     * missing bluetooth bean shows a toast and never calls the callback.
     */
    private fun checkStudyHandleThen(order :Order, callback : () -> Unit) {
        val bluetoothBean = order.bluetoothBean
        if (bluetoothBean == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }

        //需要学习钥匙，且当前锁未处于学习钥匙状态
        if (bluetoothBean.isSupportStudyHandle() &&
            !LockerConfig.isStartHandle(bluetoothBean.getUuid())) {
            queryLockStatus(bluetoothBean, callback)
        } else {
            callback()
        }
    }

    /**
     * Locks without a bluetooth bean or uuid skip the preset lookup, leaving presetApplied false.
     */
    private fun loadPreset(order: Order) {
        val bluetoothBean = order.bluetoothBean
        if (bluetoothBean == null) {
            return
        }

        val uuid = bluetoothBean.getUuid()
        if (uuid == null) {
            return
        }
        PGNetManager.getInstance().getPresetByDv(uuid).subscribe(object : BaseSubscriber<GetPresetResponse>() {
            override fun onNext(baseResponseBean: GetPresetResponse?) {
                super.onNext(baseResponseBean)
                // An empty or unsuccessful response leaves presetApplied unchanged rather than
                // resetting it.
                if (baseResponseBean == null || !baseResponseBean.isSucess()) {
                    return
                }
                if (baseResponseBean.isA()) {
                    presetApplied = true
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
            }
        })
    }

    /**
     * Reworks a rejected order by the review reason. The bluetooth bean is taken from the
     * locksmith bean saved just above, so it comes from this same order.
     */
    private fun modifyOrder() {
        val order = viewModel.orderLiveData().value
        if (order == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }

        LocksmithUtil.saveLocksmithBean(LocksmithBean.toLocksmithBean(order))
        LocksmithUtil.saveOrder(order)
        val orderReview = order.orderReview
        val bean = LocksmithUtil.getLocksmithBean()
        val bluetoothBean = bean?.bluetoothBean
        if (orderReview == null || bluetoothBean == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }

        // Hub reason: install the hub if still needed, otherwise recheck. Detection reason: resume
        // at the first step not yet done by the locksmith. Photo reason: go straight to uploading.
        // If no reason matches, the activity still finishes without starting another screen.
        if (orderReview.isHubReason()) {
            if (order.shouldInstallHub(bluetoothBean, presetApplied)) {
                // install hub
                if (bluetoothBean.isSupportConfigWifi()) {
                    WiFiLowEnergyGuideActivity.start(this, 9, bluetoothBean)
                } else {
                    LocksmithAddHubActivity.start(this)
                }
            } else {
                LocksmithCheckActivity.start(this)
            }
        } else if (orderReview.isDetectionReason()) {
            if (!order.isLocksmithDetection()) {
                LocksmithCheckActivity.start(this)
            } else if (!order.isLocksmithLockSetting()) {
                OrderLockSettingActivity.start(
                    this, order.bluetoothBean,
                    order.lockSettingConfig,
                    order)
            } else {
                LocksmithUploadInfoActivity.start(this)
            }
        } else if (orderReview.isPhotoReason()) {
            LocksmithUploadInfoActivity.start(this)
        }
        finish()
    }

    /**
     * API 33 and later use the typed getParcelableExtra; older versions use the deprecated form
     * with a safe cast. A missing extra, or one that is not an Order, leaves the screen unbound
     * with no fetch or observers.
     */
    override fun initData(context: Context) {
        intent?.let {
            val order: Order?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                order = it.getParcelableExtra(EXTRA_ORDER, Order::class.java)
            } else {
                @Suppress("DEPRECATION")
                order = it.getParcelableExtra<Parcelable>(EXTRA_ORDER) as? Order
            }
            order?.let {
                // Binding the intent's order first fills the screen before the fetch returns; the
                // observers then redraw it with fetched data.
                bindOrderData(order)

                fetchOrderDetail(order)

                observeOrder()

                observeState()

                loadPreset(order)

                backupLock(order)
            }
        }
    }

    private fun observeOrder() {
        viewModel.orderLiveData().observe(this) {
            bindOrder(it)
        }
    }

    private fun observeState() {
        viewModel
            .observeState()
            .observe(this) {
            bindState(it)
        }
    }

    /**
     * Only Loading shows the indicator; Success and Error both hide it, and an error shows no
     * message here.
     */
    private fun bindState(state: Resource<*>) {
        when (state) {
            is Resource.Success -> hideLoading()
            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Error -> hideLoading()
        }
    }

    private fun bindOrder(order: Order?) {
        order?.let { bind(binding, it) }
    }

    /**
     * The right toolbar text is set only for orders that support cancelling, so this asks the user
     * to confirm a cancel.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        showCancelConfirm()
    }

    /**
     * The loading shown here is hidden on success or on a failure that is not retried. The command
     * object also parses the reply, so the same instance must be used for sending and for receCmd.
     */
    private fun queryLockStatus(bluetoothBean: BluetoothBean, callback: () -> Unit) {
        showLoading()
        val cmd = QueryLockStatusCmd()
        val bleData = cmd.getData(bluetoothBean)
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, object : CmdManager.CmdListener {
            override fun onFailure(exception: CmdException, from: Int) {
                // Error code -4, or a message containing "Mac is null" in any case, starts a scan
                // and connect instead of failing; onScanFinished then repeats this query. Loading
                // stays visible across that retry.
                if (exception.getErrorCode() == -4 ||
                    exception.getErrorMessage().contains("Mac is null", true)) {
                    scanUtil.scanAndConnect(bluetoothBean, false, false) { i, errorMessage ->
                        this@OrderDetailActivity.onScanFinished(bluetoothBean, callback, i, errorMessage)
                    }
                    return
                }

                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }

            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                hideLoading()
                if (cmd.isSucess()) {
                    // If handle study is still not started, the user is sent to start it and the
                    // callback is not called here; routing resumes through resultLauncher and
                    // proceedAfterResult instead.
                    if (bluetoothBean.isSupportStudyHandle() &&
                        !LockerConfig.isStartHandle(bluetoothBean.getUuid())) {
                        val intent = StartHandleActivity.createIntent(baseContext, bluetoothBean, 0)
                        resultLauncher.launch(intent)
                        return
                    }

                    callback()
                } else {
                    UIUtil.showToast(R.string.try_again)
                }
            }
        })
    }

    /**
     * A scan result of 0 repeats the status query with the same callback; any other value ends
     * with a retry toast.
     */
    private fun onScanFinished(bluetoothBean: BluetoothBean, callback: () -> Unit, result: Int, errorMessage: String?) {
        LogUtils.i("fredS", "扫描蓝牙的结果:${result} $errorMessage")

        if (result == 0) {
            queryLockStatus(bluetoothBean, callback)
        } else {
            hideLoading()
            UIUtil.showToast(R.string.try_again)
        }
    }

    private fun showCancelConfirm() {
        // Prevents a second dialog, or one on a closing activity; the dialog is built once and its
        // listener replaced on each show.
        if (isFinishing || cancelDialog.isShowing) {
            return
        }

        cancelDialog.setClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
                cancelOrder()
            }

            // Dismissing the dialog changes nothing.
            override fun onCancel() {
            }
        })
        cancelDialog.show()
    }

    /**
     * Uses the fetched order if there is one, else the one kept from an earlier attempt; with
     * neither, nothing happens. After a first successful cancel, for example when the reset then
     * failed, confirming again skips the server call and retries the device steps.
     */
    private fun cancelOrder() {
        val order = viewModel.orderLiveData().value ?: currentOrder ?: return

        if (orderCancelled) {
            proceedWithOrder(order)
            return
        }

        showLoading()
        PGNetManager.getInstance().cancelOrder(order.orderId)
            .subscribe(object : BaseSubscriber<BaseResponseBean>() {
                override fun onNext(baseResponseBean: BaseResponseBean?) {
                    super.onNext(baseResponseBean)
                    hideLoading()
                    if (baseResponseBean == null || !baseResponseBean.isSucess()) {
                        UIUtil.showToast(R.string.try_again)
                        return
                    }

                    orderCancelled = true
                    proceedWithOrder(order)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    /**
     * Camera locks connect through the camera first and are reset without BLE; other locks skip
     * the camera, connect over BLE, then reset with isBle true. An order without a bluetooth bean
     * is removed locally at once.
     */
    private fun proceedWithOrder(order: Order) {
        val bluetoothBean = order.bluetoothBean
        currentOrder = order
        if (bluetoothBean != null) {
            showLoading()
            connectCamera(bluetoothBean) {
                if (!bluetoothBean.isCameraLock()) {
                    connectLock(scanUtil, bluetoothBean,
                        onSuccess = {
                        resetThenContinue(order, bluetoothBean)
                        }, onFailure = {
                        // error callback
                        UIUtil.showToast(R.string.try_again)
                    })
                } else {
                    // camera locks are reset without a BLE scan
                    factoryResetThen(order, bluetoothBean, false)
                }
            }
        } else {
            onOrderRemoved(order)
        }
    }

    /** Connects to the lock over BLE (scan, then connect); a failure hides the loading first. */
    private fun connectLock(scanUtil: ScanAndConnectUtil, bluetoothBean: BluetoothBean,
                            onSuccess: () -> Unit, onFailure: () -> Unit) {
        scanUtil.scanAndConnect(bluetoothBean, false, false) { code, _ ->
            if (code == 0) {
                onSuccess()
            } else {
                hideLoading()
                onFailure()
            }
        }
    }

    /**
     * Uploads the order's lock to the account backup; BackupLockUtil.backupLock records the outcome
     * in the app's saved copy of the lock (isBackups, read back by isBackup), not on the lock itself.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun backup(order: Order, context: Context) {
        BackupLockUtil.backupLock(order.bluetoothBean) { success, message ->
            LogUtils.i("fred", "backup: $success $message")
        }
    }

    private fun resetThenContinue(order: Order, bluetoothBean: BluetoothBean) {
        factoryResetThen(order, bluetoothBean, true)
    }

    /**
     * The resetting flag is set before the callback and reset start. On success the order is
     * removed, then the flag and callback are cleared. On failure only the loading is hidden, and
     * a retry toast appears only for code 0.
     */
    private fun factoryResetThen(order: Order, bluetoothBean: BluetoothBean?,
                                 isBle: Boolean) {

        FactoryResetUtil.getInstance().setResetting(true)
        FactoryResetUtil.getInstance()
            .setResetCallback(object : FactoryResetUtil.FactoryResetCallback {
                override fun onSuccess() {
                    onResetSuccess(order)
                    FactoryResetUtil.getInstance().setResetting(false)
                    FactoryResetUtil.getInstance().setResetCallback(null)
                }

                override fun onFailure(code: Int) {
                    hideLoading()

                    if (code == 0) {
                        UIUtil.showToast(R.string.try_again)
                    }
                }
            })
        FactoryResetUtil.getInstance().factoryReset(this, bluetoothBean, isBle, null)
    }

    private fun onResetSuccess(order: Order) {
        onOrderRemoved(order)
    }

    /**
     * The local order record and its upload info are dropped, and the refresh broadcast lets
     * listeners reload their order lists before this screen closes.
     */
    private fun onOrderRemoved(order: Order) {
        hideLoading()

        // remove order
        OrderDao.deleteOrder(order)

        LockerConfig.clearLocksmithUploadInfo(order.orderId)

        IntentConfig.sendBroadcast("com.pg.smartlocker.refresh_order")

        UIUtil.showToast(R.string.success)
        finish()
    }

    /**
     * Built lazily on the first cancel request and reused after that.
     */
    private val cancelDialog by lazy {createCancelDialog() }

    private fun createCancelDialog(): ConfirmAndCancelDialog {
        val dialog = ConfirmAndCancelDialog(this)
        dialog.setTitle(R.string.order_detail_cancel_title)
        dialog.setContent(R.string.order_detail_cancel_tip)
        dialog.setConfirmText(R.string.confirm)
        dialog.setCancelText(R.string.cancel)
        return dialog
    }

    override fun findViews(v: View?) {
        setToolbarTitleRes(R.string.order_detail_title)
    }

    /**
     * Returns 0 because the content view comes from the view binding set in initContentView.
     */
    override fun getLayoutId() = 0

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.home_bg_color), 1)
        setContentView(binding.root)
    }

    /**
     * Called for the intent's order and again for each live data update. The right toolbar text is
     * only ever set here, never cleared.
     */
    private fun bind(viewBinding: ActivityOrderDetailBinding, order: Order) {
            viewBinding.orderPmcView.text = order.pmcName
            viewBinding.serialNumberTextView.text = order.orderId
            viewBinding.orderStateTextView.applyOrderState(order.state)
            viewBinding.orderStateTextView.setText(order.state?.resId ?: 0)
            viewBinding.roomTextView.text = order.roomName
            viewBinding.orderPropertyView.text = order.propertyName
            viewBinding.areaTextView.text = order.region
            viewBinding.addressTextView.text = order.address
            viewBinding.orderBuildingView.text = order.buildingName
            if (order.isSupportCancel()) {
                setRightText(R.string.cancel)
            }

            viewBinding.lockSettingLayout.visibleIf(order.isNeedLockSetting())

            bindLock(viewBinding, order.orderLock)

            bindHub(viewBinding, order.orderHub)

            bindDetection(viewBinding, order.orderDetection)

            bindReview(viewBinding, order)

            bindPhotos(viewBinding, order.photos)

            bindLockSetting(viewBinding,order.lockSetting)

            updateOrderStateViews(viewBinding, order)
    }

    /**
     * Adjusts only the action views for the current state: not started and in review show unlock
     * and hide modify; unfinished shows finish and hides modify; rejected shows modify and hides
     * finish; finished hides the whole action area. Other states leave the views as they are.
     */
    private fun updateOrderStateViews(viewBinding :ActivityOrderDetailBinding, order: Order) {
        when (order.state) {
            OrderState.UN_STARTED -> {
                viewBinding.actionModifyLayout.visibility = View.GONE
                viewBinding.orderDetailActionUnlock.visibility = View.VISIBLE
            }
            OrderState.UN_FINISHED -> {
                //正在进行的订单
                viewBinding.orderDetailActionFinish.visibility = View.VISIBLE
                viewBinding.orderDetailActionModify.visibility = View.GONE
            }
            OrderState.FINISHED -> {
                viewBinding.actionLayout.visibility = View.GONE
            }
            OrderState.REJECTED -> {
                //订单被拒绝
                viewBinding.orderDetailActionFinish.visibility = View.GONE
                viewBinding.orderDetailActionModify.visibility = View.VISIBLE
            }
            OrderState.REVIEW -> {
                viewBinding.actionModifyLayout.visibility = View.GONE
                viewBinding.orderDetailActionUnlock.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    private fun bindLockSetting(viewBinding: ActivityOrderDetailBinding,
                                orderLockSetting: OrderLockSettingModel?) {
        // Only when the model reports isSetting are the six values shown with their status text
        // and color; otherwise all six texts are blanked.
        if (orderLockSetting?.isSetting() == true) {
            bindSettingText(viewBinding.touchToneTextView, orderLockSetting.touchTone)
            bindSettingText(viewBinding.randomCipherModeTextView, orderLockSetting.randomCipher)
            bindSettingText(viewBinding.lockConnectionPromptToneTextView, orderLockSetting.bluetoothTone)
            bindSettingText(viewBinding.autoLockTimeTextView, orderLockSetting.lockingTime)
            bindSettingText(viewBinding.welcomeModeTextView, orderLockSetting.welcomeMode)
            bindSettingText(viewBinding.touchscreenToLockTextView, orderLockSetting.touchLock)
        } else {
            clearSettingViews(viewBinding)
        }
    }

    private fun clearSettingViews(viewBinding: ActivityOrderDetailBinding) {
        viewBinding.touchToneTextView.text = ""
        viewBinding.randomCipherModeTextView.text = ""
        viewBinding.lockConnectionPromptToneTextView.text = ""
        viewBinding.autoLockTimeTextView.text = ""
        viewBinding.welcomeModeTextView.text = ""
        viewBinding.touchscreenToLockTextView.text = ""
    }

    /**
     * A null status is still passed to OrderLockSettingModel, which supplies both the text and its
     * color.
     */
    private fun bindSettingText(textView: TextView?, status: Boolean?) {
        textView?.let {
            it.text = OrderLockSettingModel.getLockSettingStatus(status)
            it.setTextColor(OrderLockSettingModel.getLockSettingStatusColor(status))
        }
    }

    private fun bindPhotos(viewBinding: ActivityOrderDetailBinding, photos: List<OrderPhoto>?) {
        // The list is submitted even when null, so the adapter reflects an order without photos;
        // the section hides when the list is null or empty.
        photoAdapter.submitList(photos)
        viewBinding.photosLayout.visibility =
            if (photos.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Starts backup on the IO dispatcher in this activity's scope unless the bean reports isBackup
     * true, including when the bean is null. The log line runs either way.
     */
    private fun backupLock(order: Order) {
        val bluetoothBean = order.bluetoothBean
        if (bluetoothBean?.isBackup() != true) {
            // backup lock here
            launch(Dispatchers.IO) {
                backup(order, this@OrderDetailActivity)
            }
        }
        LogUtils.i("fred", "backup:" +
                order.bluetoothBean + "\n:" + (order.bluetoothBean?.isBackup()))
    }

    /**
     * Review fields are filled only when a review exists, but visibility is decided by
     * shouldShowReview alone. A time of 100 or less shows as empty text, e.g. 0 gives "" while a
     * larger millisecond value is formatted by TimeUtils.
     */
    private fun bindReview(viewBinding: ActivityOrderDetailBinding, order: Order) {
        val orderReview = order.orderReview
        if (orderReview != null) {
            viewBinding.reviewStateTextView.text    = UIUtil.getString(orderReview.state.resId)
            viewBinding.reviewTimeTextView.text     = if (orderReview.dateTime > 100L) {
                TimeUtils.millis2String(orderReview.dateTime)
            } else {
                ""
            }
            viewBinding.reasonTextView.text         = orderReview.mapReason()
            viewBinding.remarkTextView.text         = orderReview.remark
            // hide remark text view if remark is empty
            updateRemarkVisibility(viewBinding, orderReview.remark)

        }
        // show review views only when the order should show a review
        updateReviewVisibility(viewBinding, order)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either hides the remark.
     */
    private fun updateRemarkVisibility(viewBinding: ActivityOrderDetailBinding, remark: String?) {
        viewBinding.remarkTextView.visibility =
            if (TextUtils.isEmpty(remark)) View.GONE else View.VISIBLE
    }

    /**
     * The review section and the validation tip always share one visibility.
     */
    private fun updateReviewVisibility(viewBinding: ActivityOrderDetailBinding, order: Order) {
        viewBinding.reviewLayout.visibility     = if (order.shouldShowReview()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.validationRecordTip.visibility       = if (order.shouldShowReview()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Times of 0 or less show as empty. Battery is shown with a percent sign, e.g. electricity 85
     * becomes "85%". The section is shown only when detection data exists.
     */
    private fun bindDetection(viewBinding: ActivityOrderDetailBinding, detection: OrderDetection?) {
        if (detection != null) {
            viewBinding.detectionTimeTextView.text = if (detection.dateTime > 0L) {
                TimeUtils.millis2String(detection.dateTime)
            } else {
                ""
            }
            viewBinding.electricityTextView.text    = detection.electricity.toString() + "%"
            viewBinding.openCloseTextView.text      = UIUtil.getString(detection.lockState.resId)
        }
        viewBinding.detectionLayout.visibility    = if (detection != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * As with the review, hub times of 100 or less show as empty text; the section is hidden when
     * there is no hub data.
     */
    private fun bindHub(viewBinding: ActivityOrderDetailBinding, orderHub: OrderHub?) {
        if (orderHub != null) {
            viewBinding.hubStateTextView.text           = UIUtil.getString(orderHub.hubState.resId)
            viewBinding.hubInstalledTimeTextView.text   = if (orderHub.dateTime > 100L) {
                TimeUtils.millis2String(orderHub.dateTime)
            } else {
                ""
            }
            viewBinding.hubSerialNumberTextView.text    = orderHub.serialNumber
        }
        viewBinding.hubStateLayout.visibility         = if (orderHub != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Lock times of 0 or less show as empty; the section is hidden when the order has no lock
     * data.
     */
    private fun bindLock(viewBinding: ActivityOrderDetailBinding, orderLock: OrderLock?) {
        if (orderLock != null) {
            viewBinding.lockStateTextView.text              = UIUtil.getString(orderLock.lockState.resId)
            viewBinding.lockInstalledTimeTextView.text      = if (orderLock.dateTime > 0L) {
                TimeUtils.millis2String(orderLock.dateTime)
            } else {
                ""
            }
            viewBinding.lockTypeTextView.text               = orderLock.lockModel
            viewBinding.lockSerialNumberTextView.text       = orderLock.serialNumber
        }

        viewBinding.lockStateLayout.visibility            = if (orderLock != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    /**
     * Clicks and the adapter are set up once here, before the first bind, since later binds from
     * the observer only update content.
     */
    private fun bindOrderData(order: Order) {
        setupClicks(binding)
        setupPhotoList(binding)
        bind(binding, order)
    }

    private fun setupClicks(viewBinding: ActivityOrderDetailBinding) {
        ViewClick.setClickListener(this,
            viewBinding.orderDetailActionFinish,
            viewBinding.orderDetailActionModify,
            viewBinding.orderDetailActionUnlock)
    }

    private fun setupPhotoList(viewBinding: ActivityOrderDetailBinding) {
            viewBinding.recyclerView.adapter = photoAdapter
    }

    /**
     * Non-camera locks run the callback at once. Camera locks load their credentials into
     * CameraManager and run the callback only on onConnected; a failure shows a toast and the
     * callback never runs.
     */
    private fun connectCamera(bluetoothBean: BluetoothBean, callback: () -> Unit) {
        if (bluetoothBean.isCameraLock()) {
            CameraManager.getInstance().setDeviceInfo(bluetoothBean.aipnDid,
                bluetoothBean.aipnPassword, bluetoothBean.aipnName, bluetoothBean.aipnType)
            CameraManager.getInstance()
                .connect(this, object : ConnectListener {
                    override fun onFailure(exception: CameraException) {
                        hideLoading()
                        UIUtil.showToast(R.string.try_again)
                    }

                    override fun onStatusChanged(status: Int) {

                    }

                    override fun onConnected(host: HostDevBean) {
                        callback()
                    }
                })
        } else {
            callback()
        }
    }

    /**
     * The three buttons handled here are the ones registered in setupClicks.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.order_detail_action_finish -> {
                proceedAfterResult()
            }
            R.id.order_detail_action_modify -> {
                modifyOrder()
            }
            R.id.order_detail_action_unlock -> {
                openHostLock()
            }
        }
    }

    /**
     * Uses the latest fetched order, not the intent's, so the button does nothing useful until the
     * view model has an order with a bluetooth bean.
     */
    private fun openHostLock() {
        val order = viewModel.orderLiveData().value
        val bluetoothBean = order?.bluetoothBean
        if (bluetoothBean == null) {
            UIUtil.showToast(R.string.order_lock_not_found)
            return
        }
        HostLockActivity.start(this, bluetoothBean)
    }
}
