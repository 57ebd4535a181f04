/*
 * Applies an order's lock settings to a paired lock, then runs optional follow-up steps before
 * handing off to LocksmithUploadInfoActivity. The view model does the save and publishes the
 * settings list, the current setting and a request object through flows. A request that reports
 * everything set for this lock moves the screen on by itself. Otherwise bind and skip buttons let
 * the user retry or continue. From there, locks with isSupportSetDST182 go through a group-calling
 * check, a doorbell-mode command and a settings backup. Intercom-capable locks may then be offered
 * TapCom binding. Every path ends in saveAndFinish, which stores the last request kept in
 * lockSettingRequest.
 */
package com.pg.smartlocker.ui.activity.obm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.OrderLockSettingRequest
import com.pg.smartlocker.data.api.network.response.GroupCallingSettingResponse
import com.pg.smartlocker.data.api.network.response.GroupSettingResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.data.bean.obm.OrderLockSettingConfigModel
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.SetDoorbellModeCmd
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityOrderLockSettingBinding
import com.pg.smartlocker.ui.activity.obm.adapter.OrderLockSettingAdapter
import com.pg.smartlocker.ui.activity.obm.viewmodel.OrderLockSettingViewModel
import com.pg.smartlocker.ui.activity.sys.LinkQrCodeActivity
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.TapComUtil
import com.pg.smartlocker.utils.extensions.hideView
import com.pg.smartlocker.utils.extensions.observeFlow
import com.pg.smartlocker.utils.extensions.showView
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderLockSettingActivity : CoreActivity() {

    /**
     * Replaced on each requestFlow emission; stays null if the user reaches saveAndFinish before
     * any emission, and null is then what gets stored.
     */
    private var lockSettingRequest: OrderLockSettingRequest? = null

    /**
     * Optional because start may omit it; when it is null, checkCallSetting queries with pmcId 0.
     */
    private val order: Order? by lazy {
        // API 33 uses the typed overload; older releases use the untyped call with a safe cast, so
        // a wrong type yields null rather than throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_ORDER, Order::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_ORDER) as? Order
        }
    }

    /**
     * checkNotNull throws IllegalStateException on first access if the extra is missing or of
     * another type; start only launches when both bluetooth and the model are non-null.
     */
    private val bluetooth by lazy {
        checkNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    BluetoothBean.EXTRA_BLUETOOTH,
                    BluetoothBean::class.java
                )
            } else {
                intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
            }
        )
    }

    /**
     * Same contract as bluetooth: first access throws if the extra is absent, and saveAndFinish
     * reads orderId from it.
     */
    private val lockSetting: OrderLockSettingConfigModel by lazy {
        checkNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    EXTRA_LOCK_SETTING_MODEL,
                    OrderLockSettingConfigModel::class.java
                )
            } else {
                intent.getParcelableExtra<Parcelable>(EXTRA_LOCK_SETTING_MODEL) as? OrderLockSettingConfigModel
            }
        )
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOrderLockSettingBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModel<OrderLockSettingViewModel>()

    /**
     * Any result from LinkQrCodeActivity, including cancel, continues to saveAndFinish.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            saveAndFinish()
        }

    private val adapter by lazy { OrderLockSettingAdapter() }

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        initTitleBar(false, 1)
    }

    /**
     * Observers are attached before saveSettings starts the first save, so its results reach the
     * adapter and the request handler.
     */
    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_activity")
        initAdapter()
        observeData()
        initListener()
        saveSettings()
    }

    private fun observeData() {
        observeFlow(viewModel.lockSettingsFlow) { settings ->
            adapter.setData(settings)
        }
        observeFlow(viewModel.lockSettingFlow) { setting ->
            adapter.setSetting(setting)
        }
        // If the request is incomplete, the buttons are shown; bind hides them again before
        // retrying.
        observeFlow(viewModel.requestFlow) { request ->
            lockSettingRequest = request
            if (request.isAllSet(bluetooth)) {
                lockSettingComplete()
            } else {
                binding.buttonGroup.showView()
            }
        }
    }

    private fun initListener() {
        binding.apply {
            bindButton.setOnClickListener { onBindClick() }
            skipButton.setOnClickListener { onSkipClick() }
        }
    }

    private fun initAdapter() {
        binding.recyclerView.adapter = adapter
    }

    private fun onBindClick() {
        // Hidden while the retry runs; the next incomplete request shows them again.
        binding.buttonGroup.hideView()
        saveSettings()
    }

    private fun onSkipClick() {
        // Proceeds with whatever request was last stored, even if it is incomplete or null.
        lockSettingComplete()
    }

    private fun saveSettings() {
        viewModel.saveSettings(bluetooth, lockSetting)
    }

    /**
     * The three network and Bluetooth steps run in sequence on IO. The && short-circuits, so the
     * doorbell command is sent only after a successful group check. The backup runs only if that
     * command also succeeds and userId is non-null. For example, a check returning (true, null)
     * still sends the doorbell command but skips the backup. The backup result is ignored, and the
     * finish path always follows on Main because it shows dialogs and starts activities.
     */
    private fun lockSettingComplete() {
        if (bluetooth.isSupportSetDST182) {
            showLoading()
            lifecycleScope.launch(Dispatchers.IO) {
                val (isGroupSuccess, userId) = checkCallSetting()
                if (isGroupSuccess && setDoorbellMode() && userId != null) {
                    backupLockSetting(userId, bluetooth.uuid)
                }

                withContext(Dispatchers.Main) {
                    bindTapComOrFinish()
                }
            }
        } else {
            bindTapComOrFinish()
        }
    }

    /**
     * Turns a subscriber callback into a suspend call that returns (true, userId) on a successful
     * response and (false, null) on failure or error. The isActive guard avoids resuming a
     * continuation that is already resumed or cancelled, which would throw. If neither callback
     * fires, the coroutine stays suspended until lifecycleScope is cancelled.
     */
    private suspend fun checkCallSetting(): Pair<Boolean, Int?> {
        return suspendCancellableCoroutine {
            PGNetManager.getInstance()
                .checkGroupCallingSetting(order?.pmcId?:0)
                .subscribe(object : BaseSubscriber<GroupCallingSettingResponse>() {
                    override fun onNext(response: GroupCallingSettingResponse) {
                        super.onNext(response)
                        if (response.isSucess) {
                            if (it.isActive) {
                                it.resume(Pair(true, response.userId))
                            }
                        } else {
                            if (it.isActive) {
                                it.resume(Pair(false, null))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (it.isActive) {
                            it.resume(Pair(false, null))
                        }
                    }
                })
        }
    }

    /**
     * Same bridging pattern; it returns true only when the server reports success.
     */
    private suspend fun backupLockSetting(userId: Int, deviceId: String): Boolean {
        return suspendCancellableCoroutine {
            PGNetManager.getInstance()
                .setGroupSetting(userId, deviceId, true)
                .subscribe(object : BaseSubscriber<GroupSettingResponse>() {
                    override fun onNext(response: GroupSettingResponse) {
                        super.onNext(response)
                        if (response.isSucess) {
                            if (it.isActive) {
                                it.resume(true)
                            }
                        } else {
                            if (it.isActive) {
                                it.resume(false)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (it.isActive) {
                            it.resume(false)
                        }
                    }
                })
        }
    }

    /**
     * Builds the payload with argument 1 and sends it with tag 182. A transport failure resumes
     * false; otherwise the result comes from the command's parsed reply.
     */
    private suspend fun setDoorbellMode(): Boolean {
        return suspendCancellableCoroutine {
            val cmd = SetDoorbellModeCmd()
            val setData = cmd.getSetData(bluetooth, 1)
            CmdManager.getInstance().send(bluetooth, setData,
                182, object : CmdManager.CmdListener {
                    override fun onFailure(exception: CmdException?, tag: Int) {
                        if (it.isActive) {
                            it.resume(false)
                        }
                    }

                    override fun onSuccess(data: ByteArray?, tag: Int, cmdArgs: CmdArgs?) {
                        // The reply is parsed first, so isSucess is read from this reply.
                        cmd.receCmd(data)
                        if (it.isActive) {
                            if (cmd.isSucess) {
                                it.resume(true)
                            } else {
                                it.resume(false)
                            }
                        }
                    }
                })
        }
    }

    /**
     * hideLoading clears the spinner shown on the DST182 path. Confirm opens LinkQrCodeActivity,
     * whose result reaches resultLauncher, and cancel finishes directly.
     */
    private fun showTapComDialog() {
        hideLoading()
        ConfirmAndCancelDialog(this).apply {
            //设置内容
            setTitle(R.string.scan_connect_tips)
            setContent(R.string.cp_bind_tapcom_tip)
            setNegativeButton(R.string.install_guide_skip)
            setPositiveButton(R.string.bind_tapcom)
            //设置点击事件
            setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                override fun onConfirm() {
                    resultLauncher.launch(LinkQrCodeActivity.createIntent(this@OrderLockSettingActivity, bluetooth))
                }
                override fun onCancel() {
                    saveAndFinish()
                }
            })
        }.show()
    }

    /**
     * Only a check that both succeeds and reports the uuid as bound skips the dialog; a failed
     * check also shows it. Locks without intercom support go straight to finishing.
     */
    private fun bindTapComOrFinish() {
        if (bluetooth.isSupportInterCom) {
            TapComUtil.isBindSn(lifecycleScope,
                bluetooth.uuid, {},
                { isSuccess, isBind ->
                    if (isSuccess && isBind) {
                        saveAndFinish()
                    } else {
                        showTapComDialog()
                    }
                })
        } else {
            saveAndFinish()
        }
    }

    /**
     * Final step of every path: records the request under the order id, opens the upload info
     * screen and closes this one.
     */
    private fun saveAndFinish() {
        LockerConfig.updateLocksmithOrderLockSetting(lockSetting.orderId, lockSettingRequest)
        LocksmithUploadInfoActivity.start(this)
        finish()
    }

    companion object {
        const val EXTRA_LOCK_SETTING_MODEL = "extra_order_lock_setting_model"
        const val EXTRA_ORDER = "extra_order"

        /**
         * Silently does nothing when bluetooth or settingModel is null. A non-Activity context
         * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(
            context: Context,
            bluetooth: BluetoothBean?,
            settingModel: OrderLockSettingConfigModel?,
            order: Order?
        ) {
            bluetooth?.let {
                settingModel?.let { model ->
                    val intent = Intent(context, OrderLockSettingActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, it)
                    intent.putExtra(EXTRA_LOCK_SETTING_MODEL, model)
                    order?.let {
                        intent.putExtra(EXTRA_ORDER, it)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }
}
