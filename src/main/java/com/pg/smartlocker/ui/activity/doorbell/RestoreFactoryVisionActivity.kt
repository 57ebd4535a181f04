package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.clj.fastble.BleManager
import com.clj.fastble.exception.OtherException
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.NoResetManager
import com.pg.smartlocker.common.RetrieveInitialCodeEvent
import com.pg.smartlocker.common.firebase.ReportAnalytics
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.ShowInitialCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.VisionInfo
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.DeleteLockCmd
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.ble.cmd.ResetLockAndReStartCmd
import com.pg.smartlocker.data.ble.cmd.SetMasterCodeCmd
import com.pg.smartlocker.data.ble.cmd.StartNewMasterCodeCmd
import com.pg.smartlocker.databinding.ActivityInputMasterCodeBinding
import com.pg.smartlocker.parcelableExtra
import com.pg.smartlocker.ui.activity.bind.InitialCodeAuthActivity
import com.pg.smartlocker.ui.activity.bind.InputSerialNumberActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.FactoryResetUtil
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.RandomUtils
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.TextViewUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.keyboard.ViewUtils
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.pg.smartlocker.view.dialog.InputMasterCodeDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer

//恢复出厂 - 出厂模式清默认码页面
class RestoreFactoryVisionActivity : BaseBluetoothActivity(), View.OnTouchListener {

    companion object {

        /**
         * Global flag kept for the whole process; no code in this class reads or writes it.
         */
        var initialCodeSaved: Boolean = false
        /**
         * Set from the validated input in submitInitialCode. It lives in the companion object, so
         * it outlives this activity instance.
         */
        var initialCode: String = ""

        fun start(context: Context, bluetoothBean: BluetoothBean, visionInfo: VisionInfo?) {
            val intent = Intent().apply {
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity, such as an application or service context.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                setClass(context, RestoreFactoryVisionActivity::class.java)
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putExtra("vision_info", visionInfo)
                context.startActivity(this)
            }
        }
    }

    private lateinit var binding: ActivityInputMasterCodeBinding

    private var resetConfirmDialog: ConfirmDialog? = null

    private var retryCount = 1

    private var visionInfo: VisionInfo? = null

    private val inputMasterCodeDialog: InputMasterCodeDialog by lazy {

        createInputDialog(this)
    }

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityInputMasterCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTitleBar()
    }

    /**
     * The content view comes from view binding in initContentView, so no layout id is supplied
     * here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        setToolbarTitleRes(R.string.restore_factory_vision_title)
        binding.tvContent.setText(R.string.input_master_code_content2)
        binding.tvReset1.setText(TextViewUtils.getStyledText(R.string.input_master_code_reset1, 24))
        binding.ivIcon.setImageResource(R.drawable.ic_initial_vip)
        binding.tvTips.setText(R.string.input_master_code_tips_798)
        binding.etInitialCode.setHint(R.string.initial_code_798)
        // This replaces the title set a few lines above, so the screen shows this title.
        setToolbarTitleRes(R.string.input_master_code_title_798)
        binding.tvReset2.setText(
            TextViewUtils.getStyledText(
                R.string.input_master_code_reset2_798,
                24
            )
        )
        // The touch listener scrolls the form clear of the keyboard; see onTouch.
        binding.etInitialCode.setOnTouchListener(this)
        setClickListeners(this, binding.tvOk, binding.recoverInitialCodeTextView)
    }

    override fun initData(context: Context) {
        super.initData(context)

        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("action_finish_activity_for_pairing_vision")

        readVisionInfo()
        // The serial number is chosen in this order: the one in the passed VisionInfo if it is
        // non-empty, otherwise one derived from the BLE name, and otherwise the bean's existing
        // value is left unchanged.
        val hasSerialNumber = (visionInfo?.serialNumber?.length ?: 0) > 0
        mBluetoothBean?.let {
            if (hasSerialNumber) {
                it.serialNum = visionInfo?.serialNumber ?: ""
            } else {
                val serialNumber = DeviceManager.pgkNameOrEmpty(it.bleName)
                if (serialNumber.isNotEmpty()) {
                    it.serialNum = serialNumber
                }
            }
        }
        // With a serial number, the server decides whether to show the recover-code link. Without
        // one, the link is always shown so the user can enter a serial number by hand.
        if ((mBluetoothBean?.serialNum?.isNotEmpty() == true)) {
            requestInitialCode(mBluetoothBean?.serialNum ?: "")
        } else {
            binding.recoverInitialCodeTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows a loading indicator until the server answers. A network error makes the recover link
     * visible, so a failed request never hides the recovery path.
     */
    private fun requestInitialCode(serialNumber: String) {
        showLoading(null, null)
        PGNetManager.getInstance().showInitialCode(serialNumber)
            .subscribe(object : Observer<ShowInitialCodeResponse> {

                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    binding.recoverInitialCodeTextView.visibility = View.VISIBLE
                }

                override fun onNext(t: ShowInitialCodeResponse) {
                    hideLoading()
                    if (t.isShow()) {
                        binding.recoverInitialCodeTextView.visibility = View.VISIBLE
                    } else {
                        binding.recoverInitialCodeTextView.visibility = View.GONE
                    }
                }
            })
    }

    private fun readVisionInfo() {
        val intent = intent
        if (intent.hasExtra("vision_info")) {
            visionInfo = intent.parcelableExtra("vision_info", VisionInfo::class.java)
        }
    }

    /**
     * Second status query of the chain. It encodes the bean itself rather than a code. Success
     * moves on to deleting the lock, and any failure stops the chain with a message.
     */
    private fun refreshLockStatus() {
        val bluetoothBean = this.mBluetoothBean ?: return
        val cmd = QueryLockStatusCmd()
        val queryData: BleData = cmd.getData(bluetoothBean)
        CmdManager.getInstance().sendCmd(bluetoothBean, queryData, 23, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    onQueryStatusOk()
                } else {
                    ReportAnalytics.getInstance().reportError(cmd.errorCode)
                    hideLoading()
                    UIUtil.showMessage(cmd.errorInfo)
                }
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                ReportAnalytics.getInstance().reportError(cmdException.errorCode)
                hideLoading()
                UIUtil.showMessage(cmdException.errorMsg)
            }
        })
    }

    /**
     * The OK button starts the code check. The recover link either goes straight to authentication
     * or first asks for a serial number.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_ok -> {
                submitInitialCode()
            }

            R.id.recover_initial_code_text_view ->{
                if((mBluetoothBean?.serialNum?.isNotEmpty() == true)){
                    InitialCodeAuthActivity.start(this, mBluetoothBean!!)
                }else{
                    serialNumberLauncher.launch(InputSerialNumberActivity.newIntent(this))
                }

            }
        }
    }

    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, as the Activity Result API requires. A cancelled result, or one without data, is
     * ignored.
     */
    private val serialNumberLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val serialNumber = data.getStringExtra("serialNumber")
                    mBluetoothBean?.let {
                        it.serialNum = serialNumber
                        InitialCodeAuthActivity.start(this, it)
                    }
                }
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * Receives an initial code recovered elsewhere. It puts the code into the field and moves the
     * cursor to the end. The guard skips events that arrive after the activity has started
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RetrieveInitialCodeEvent?) {
        if (!isFinishing && !isDestroyed && event != null) {
            binding.etInitialCode.setText(event.code)
            binding.etInitialCode.setSelection(binding.etInitialCode.text.length)
        }
    }


    /**
     * Calling performClick on ACTION_UP keeps click handling and accessibility consistent for the
     * field. Returning false lets the EditText still handle the touch for focus and cursor
     * placement.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        ViewUtils.adjustForKeyboard(binding.scrollView)
        return false
    }

    /**
     * Runs after the new master code is accepted. It queries with the bean's hostEncryptMc and
     * copies the lock type and the version into the bean, each only when the reply value is
     * non-empty, and it always copies the auto-lock time.
     */
    private fun queryLockStatus() {
        val bluetoothBean = this.mBluetoothBean ?: return
        val masterCode = bluetoothBean.hostEncryptMc
        val cmd = QueryLockStatusCmd()
        val queryData: BleData = cmd.getData(masterCode,1)
        CmdManager.getInstance().sendCmd(bluetoothBean, queryData, 23, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    if (!TextUtils.isEmpty(cmd.lockType)) {
                        bluetoothBean.setLockType(cmd.lockType)
                    }
                    if (!TextUtils.isEmpty(cmd.formatVer)) {
                        bluetoothBean.version = cmd.formatVer
                        bluetoothBean.mainBoardVersion = cmd.formatVer
                    }
                    bluetoothBean.autoLockTime = cmd.autoUnLockTime
                    // Continues to the second query in refreshLockStatus.
                    onLockStatusLoaded()
                } else {
                    ReportAnalytics.getInstance().reportError(cmd.errorCode)
                    hideLoading()
                    UIUtil.showMessage(cmd.errorInfo)
                }
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                hideLoading()
                ReportAnalytics.getInstance().reportError(cmdException.errorCode)
            }
        })
    }

    /**
     * 乱码查询后设置主密码
     */
    private fun sendGarbageCode(initMaterCode: String) {
        // The first step of each attempt. retryCount is logged here, so the log shows which of the
        // up to five attempts is running.
        LogUtils.logDebug(R.string.logger_reconnect, retryCount)
        val bluetoothBean = this.mBluetoothBean
        if (bluetoothBean == null) {
            hideLoading()
            return
        }
        val cmd = QueryLockStatusCmd()
        // The reply content is never checked. Any successful reply moves on to setting the master
        // code.
        val queryData: BleData = cmd.getData("000000", 1)
        CmdManager.getInstance().sendCmd(bluetoothBean, queryData, 23, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(bytes)
                LogUtils.i("sam", "回调了 开始其他操作")
                LogUtils.logDebug(R.string.logger_start_input_master_code)
                onInitialCodeValid(initMaterCode)
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                if (cmdException.bleException is OtherException) {
                    val otherException: OtherException = cmdException.bleException as OtherException
                    // A "No Response" or "Receive Timeout" from the BLE layer is treated like a
                    // reply and the chain continues. Any other failure counts as a send failure
                    // and may be retried.
                    if ((otherException.description == "No Response") || (otherException.description == "Receive Timeout")) {
                        onInitialCodeValid(initMaterCode)
                        return
                    }
                    onSendFailed(103)
                    return
                }
                onSendFailed(103)
            }
        })
    }

    /**
     * Shows the progress indicator first. Every failure path along the chain must hide it again.
     */
    private fun submitInitialCode() {
        showLoading()
        val input = binding.etInitialCode.text.toString().trim()
        // Only input of exactly 8 characters after trimming is accepted. For example, "1234567" (7
        // characters) shows the toast and sends nothing.
        if (StringUtils.isEmpty(input) || input.length != 8) {
            UIUtil.showToast(R.string.please_input_initial_code)
            hideLoading()
            return
        }
        initialCode = input

        sendGarbageCode(input)
    }

    /**
     * retryCount starts at 1 and is never reset. Failures at counts 1 through 4 each bump the
     * count and resubmit after 600 ms, and the failure at count 5 shows the error dialog. That
     * makes five attempts in total.
     */
    private fun retryOrShowError(errorType: Int) {
        BleManager.getInstance().disconnectAllDevice()

        if (retryCount < 5) {
            retryCount++
            PGApp.getMainHandler().postDelayed(
                {
                    // A retry re-reads the input field, so a code edited during the 600 ms delay
                    // is what gets resent.
                    retryConnectTask()
                },
                600
            )
            return
        }
        showErrorDialog(errorType)
    }

    private fun retryConnectTask() {
        submitInitialCode()
    }

    /**
     * 删除门锁
     */
    private fun sendDeleteLock() {
        // Deletion is sent only after the second status query succeeds. Success moves on to the
        // reset, and failure only hides progress, with no retry.
        val bluetoothBean = this.mBluetoothBean ?: return
        val cmd = DeleteLockCmd()
        val deleteLockData: BleData = cmd.getData(bluetoothBean)
        CmdManager.getInstance().sendCmd(bluetoothBean, deleteLockData, 12, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) onDeleteLockOk()
                else {
                    hideLoading()
                    LogUtils.i("删除门锁失败")
                }
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                hideLoading()
            }
        })
    }

    /**
     * 重启门锁
     */
    private fun sendResetLock() {
        // The last step. It hides progress before reading the reply, so both outcomes leave the
        // screen idle.
        val bluetoothBean = this.mBluetoothBean ?: return
        val cmd = ResetLockAndReStartCmd()
        val restartLockData: BleData = cmd.getData(bluetoothBean)
        CmdManager.getInstance().sendCmd(bluetoothBean, restartLockData, 13, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                hideLoading()
                cmd.receCmd(bytes)
                // An errorCode of 252 is treated the same as success, and the lock data is
                // cleared.
                if (cmd.isSucess || cmd.errorCode == 252) {
                    onFactoryResetDone()
                } else {
                    onResetFailed()
                }
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                hideLoading()
                // A failed reset does not retry. It shows the timeout confirmation dialog instead.
                onResetFailed()

            }
        })
    }

    /**
     * 设置主密码，此时的门锁主密码使用随机乱码
     */
    private fun sendSetMasterCode(initMaterCode: String) {
        // The new master code is an 8-digit random number that is never stored or shown. Only the
        // code returned in the reply is kept.
        val garbageCode = RandomUtils.getRandomNumber(8)
        val cmd = SetMasterCodeCmd()
        val setMasterCodeData: BleData = cmd.getData(initMaterCode, garbageCode)
        CmdManager.getInstance().sendCmd(mBluetoothBean, setMasterCodeData, 0, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "Y")
                    // Three values are read from the reply, but only the returned eight-digit
                    // master code and the deviceId are passed on.
                    val newMasterCode = cmd.eightMasterCode
                    val masterCode = cmd.deviceId
                    val deviceType = cmd.errorType
                    sendStartNewMasterCode(initMaterCode, newMasterCode, masterCode)
                    return
                }
                // A wrong initial code (101) and a no-reset error (102) open the error dialog at
                // once without retry. Only other failures (103) go through the retry path.
                if (cmd.isInitialCodeError) {
                    showErrorDialog(101)
                    return
                } else if (cmd.isNoResetError) {
                    showErrorDialog(102)
                    return
                } else {
                    onSendFailed(103)
                    return
                }
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                onSendFailed(103)
            }
        })
    }

    /**
     * Both dialog cases log a failed S_AddMaster event, matching the success event logged in
     * sendSetMasterCode.
     */
    private fun showErrorDialog(errorType: Int) {
        var deviceType: Int
        ReportAnalytics.getInstance().reportError(errorType)
        hideLoading()
        // 按门锁型号选择提示内容
        if (PGApp.currentLockModel == 19
            || PGApp.currentLockModel == 31
            || mBluetoothBean?.is8Model() == true
            || BluetoothBean.is8ModeFormSN(visionInfo?.serialNumber)) {
            deviceType = 78
        } else if (PGApp.currentLockModel == 17 || mBluetoothBean?.isPGD698D() == true || mBluetoothBean?.isPGD698L() == true || BluetoothBean.is6ModeFormSN(visionInfo?.serialNumber)) {
            deviceType = 69
        } else if (PGApp.currentLockModel == 16 || mBluetoothBean?.is3Mode() == true || BluetoothBean.is3ModeFormSN(visionInfo?.serialNumber)) {
            deviceType = 54
        } else {
            deviceType = 35
        }
        // Error 101 uses fixed initial-code-error text and passes deviceType -1. All other errors
        // take their title and content from NoResetManager for the chosen deviceType.
        if (errorType == 101) {
            val noResetButtonText = UIUtil.getString(R.string.dialog_input_master_code_inital_error_button_798)
            showInputDialog(
                R.string.dialog_input_master_code_title, R.string.dialog_input_master_code_inital_error_content_798, noResetButtonText, -1
            ) {
                hideInitialErrorTip()
            }
        } else {
            val title = NoResetManager.getTitleRes(deviceType)
            val content = NoResetManager.getContentRes(deviceType)
            val noResetButtonText = UIUtil.getString(R.string.dialog_input_master_code_no_reset_button)
            showInputDialog(title, content, noResetButtonText, deviceType) {
                hideNoResetTip()
            }
        }
        AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "N")
    }

    private fun onSendFailed(errorType: Int) {
        retryOrShowError(errorType)
    }

    private fun onFactoryResetDone() {
        // The stored lock data is cleared before moving to the success screen.
        FactoryResetUtil.getInstance().clearLockData(mBluetoothBean)
        RestoreFactorySuccessActivity.start(this, mBluetoothBean, visionInfo)
    }

    private fun showResetConfirmDialog() {
        if (isFinishing) {
            return
        }
        // The dialog is created once and cached, and later calls reuse it. It is shown only when
        // it is not already visible, so repeated failures do not stack dialogs.
        val dialog = resetConfirmDialog ?: ConfirmDialog(this).apply {
            setCanceledOnTouchOutside(false)
            resetConfirmDialog = this
            setTitle(R.string.note)
            setContent(R.string.timeout_try_again)
            setConfirmText(R.string.ok)
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Confirms the new master code using the initial code and the values from the set-master-code
     * reply. Both a failed reply and a transport failure are reported as a wrong initial code,
     * with no retry.
     */
    private fun sendStartNewMasterCode(initMaterCode: String, newMasterCode: String, deviceId: String) {
        val cmd = StartNewMasterCodeCmd()
        val setMasterCodeData: BleData = cmd.getData(initMaterCode , newMasterCode, deviceId)
        CmdManager.getInstance().sendCmd(mBluetoothBean, setMasterCodeData, 1, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, cmdArgs: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    // Only after the lock accepts the code does the app record the initial code
                    // and make this bean the host with the new master code and deviceId.
                    // queryLockStatus then reads that bean.
                    LocksmithUtil.getCurrentLockInfo().initialCode = initMaterCode
                    mBluetoothBean!!.masterCode = newMasterCode
                    mBluetoothBean!!.uuid = deviceId
                    mBluetoothBean!!.isHost = true
                    onNewMasterCodeSet()
                }else{
                    ReportAnalytics.getInstance().reportError(cmd.errorCode)
                    UIUtil.showToast(R.string.wrong_initial_code_798)
                    hideLoading()
                }
            }

            override fun onFailure(cmdException: CmdException, from: Int) {
                UIUtil.showToast(R.string.wrong_initial_code_798)
                hideLoading()
                ReportAnalytics.getInstance().reportError(cmdException.errorCode)
            }
        })
    }

    /**
     * These one-line handlers name each step of the chain. Reordering the calls inside them
     * changes the order of commands sent to the lock.
     */
    private fun onLockStatusLoaded() {
        refreshLockStatus()
    }

    private fun onNewMasterCodeSet() {
        queryLockStatus()
    }

    private fun onResetFailed() {
        showResetConfirmDialog()
    }

    private fun onQueryStatusOk() {
        // next step 删除门锁
        sendDeleteLock()
    }

    private fun onDeleteLockOk() {
        // next step 重启门锁
        sendResetLock()
    }

    private fun onInitialCodeValid(initMaterCode: String) {
        sendSetMasterCode(initMaterCode)

    }

    private fun hideInitialErrorTip() {
        binding.tipLayout.visibility = View.GONE
    }

    private fun hideNoResetTip() {
        binding.tipLayout.visibility = View.GONE
    }


    /**
     * Called once, from the lazy property, so every error reuses the same dialog instance.
     */
    private fun createInputDialog(activity: RestoreFactoryVisionActivity): InputMasterCodeDialog {
        return InputMasterCodeDialog(activity)
    }

    /**
     * The items and button text are updated even while the dialog is visible, so a second error
     * refreshes its content instead of opening another dialog. The click handler is attached only
     * when the dialog is actually shown.
     */
    private fun showInputDialog(titleRes: Int, contentRes: Int, buttonText: String, deviceType: Int, onClick: InputMasterCodeDialog.OnButtonClickListener) {
        val content = NoResetManager.buildItems(titleRes, contentRes, deviceType)
        inputMasterCodeDialog.setItems(content)
        inputMasterCodeDialog.setButtonText(buttonText)
        if (!isFinishing && !inputMasterCodeDialog.isShowing) {
            inputMasterCodeDialog.showDialog(onClick)
        }
    }

}
