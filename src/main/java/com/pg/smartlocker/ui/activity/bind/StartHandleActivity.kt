/*
 * Runs a guided handle-configuration flow with a Bluetooth lock. The user picks a direction and
 * presses Start, which sends a start command. The step numbers the lock then reports drive the
 * tips, images and dialogs until the flow finishes or is cancelled. Every send goes through the
 * CmdManager singleton, usually after a QueryLockStatusHelper status query. Replies come back
 * through listener callbacks and, once this activity is registered, through onCmdReceived. Shared
 * fields (step, direction, retryState, isError, startHandleCmd) carry the flow's state between
 * these callbacks. refreshStepView is the single place that maps the current step to the screen.
 * Devices where isNewHandleDevice is true use a Done button and an animation instead of the Next
 * button and numbered pictures.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.getParcelableCompat
import com.pg.smartlocker.toHtmlText
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.OtherQueryCmd
import com.pg.smartlocker.data.ble.cmd.StartHandleCmd
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.data.manager.HubConnectionCloserManager
import com.pg.smartlocker.ui.activity.lock.ConnectLockSuccessActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.ConfirmDialog

/**
 * Implements CmdMulListener so that CmdManager can push further received data to onCmdReceived
 * once sendStartHandle or cancelHandleFlow has registered this activity; it is its own click and
 * radio checked-change listener.
 */
class StartHandleActivity : BaseBindLockActivity(), CmdManager.CmdMulListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Stays 0 until checkDirectionSelected runs: the left radio sets 2, the right radio sets 1.
     * The retry dialogs and the step images reuse this value, so it must be set before any start
     * command is sent.
     */
    private var direction: Int = 0
    /**
     * Shown for step 243 or when canAdvanceStep fails. Confirming resets retryState to 1 and
     * restarts with the error flag, so a direction of 2 sends the side-1 start first and then side
     * 2 (see sendByDirection).
     */
    private val errorDialog: ConfirmDialog by lazy {
        val dialog = ConfirmDialog(this)
        dialog.setConfirmText(R.string.tv_confirm)
        dialog.setTitle(R.string.notice)
        dialog.setContent(R.string.start_handle_error_content)
        dialog.setOnConfirmListener {
            retryState = 1
            startHandle(direction, true)
        }
        dialog
    }
    /**
     * Shown for step 254; confirming leaves through finishWithResult, so requestCode decides where
     * the user goes next.
     */
    private val completeDialog: ConfirmDialog by lazy {
        val dialog = ConfirmDialog(this)
        dialog.setConfirmText(R.string.tv_confirm)
        dialog.setTitle(R.string.notice)
        dialog.setContent(R.string.start_handle_completed_content)
        dialog.setOnConfirmListener { finishWithResult() }
        dialog
    }
    /**
     * Shown for step 241. Retry resets retryState and restarts without the error flag; Cancel
     * leaves through finishWithResult just as a completed flow does.
     */
    private val mTimeOutDialog: ConfirmAndCancelDialog by lazy {
        val dialog = ConfirmAndCancelDialog(this)
        dialog.setTitle(R.string.notice)
        dialog.setCancelText(R.string.cancel)
        dialog.setConfirmText(R.string.start_handle_time_out_retry)
        dialog.setContent(R.string.start_handle_time_out_content)
        dialog.setClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
                retryState = 1
                startHandle(direction)
            }

            override fun onCancel() {
                finishWithResult()
            }
        })
        dialog
    }
    /**
     * @see StartHandleCmd
     */
    private var step = -1
    /**
     * Read from the intent and returned unchanged in the result intent when requestCode is 2;
     * nothing else uses it.
     */
    private var parameters: Int = 0
    /**
     * The step number the non-97 Next path expects next. canAdvanceStep increments it on a match,
     * and the error and timeout dialogs put it back to 1.
     */
    private var retryState = 1
    /**
     * 0 continues to another screen, 2 returns a result to the caller, and any other value simply
     * finishes (see finishWithResult).
     */
    private var requestCode: Int = 0
    /**
     * Makes onCmdReceived skip enabling Next on the first successful reply only; every later
     * successful reply enables it.
     */
    private var firstEntry = true
    /**
     * Set by the direction-error dialog and cleared after a successful start reply; while true,
     * Start sends through the error path of startHandle.
     */
    private var isError = false
    /**
     * presetBean, pairBean and toUpgrade are read from the intent only to be forwarded to
     * ProductAddressActivity.
     */
    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null
    private var toUpgrade = false
    /**
     * Replaced on every send. onCmdReceived parses pushed data into whichever instance was created
     * last, so the step always comes from the most recent command object.
     */
    private var startHandleCmd: StartHandleCmd? = null
    /**
     * All view lookups are lazy and depend on the layout from getLayoutId already being set; the
     * first access happens in findViews.
     */
    private val nextView: TextView by lazy { findViewById<TextView>(R.id.activity_start_handle_next) }
    private val startView: TextView by lazy { findViewById<TextView>(R.id.activity_start_handle_start) }
    private val tipView: TextView by lazy { findViewById<TextView>(R.id.activity_start_handle_tip) }
    private val tipImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_start_handle_tip_img) }
    private val tipImageLeft: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_start_handle_tip_img_start) }
    private val tipImageRight: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_start_handle_tip_img_end) }
    private val tipIndicator: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_start_handle_tip_indicator) }
    private val oldLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_start_handle_old) }
    private val newLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_start_handle_new) }
    private val directionLeftButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_start_handle_direction_left_button) }
    private val directionRightButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_start_handle_direction_right_button) }
    private val newLeftRadio: RadioButton by lazy { findViewById<RadioButton>(R.id.activity_start_handle_direction_new_left) }
    private val newRightRadio: RadioButton by lazy { findViewById<RadioButton>(R.id.activity_start_handle_direction_new_right) }
    private val doneView: TextView by lazy { findViewById<TextView>(R.id.activity_start_handle_done) }
    private val guideImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_start_handle_guide) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.activity_start_handle_title) }
    /**
     * Shown for step 242. Confirming sets isError and returns the screen to direction selection,
     * so the next Start uses the error path.
     */
    private val directionErrorDialog: ConfirmDialog by lazy {
        val dialog = ConfirmDialog(this)
        dialog.setConfirmText(R.string.tv_confirm)
        dialog.setTitle(R.string.notice)
        dialog.setContent(R.string.start_handle_direction_error)
        dialog.setOnConfirmListener {
            isError = true
            resetUi()
        }
        dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_handle
    }

    /**
     * Sets the starting state: Start visible, Next and Done hidden. The radios also get the
     * checked listener so that pressing them directly keeps only one of them checked.
     */
    override fun findViews(v: View?) {
        doneView.visibility = View.GONE
        nextView.visibility = View.GONE
        startView.visibility = View.VISIBLE
        newLeftRadio.setOnCheckedChangeListener(this)
        newRightRadio.setOnCheckedChangeListener(this)
        setClickListeners(this, nextView, startView, directionLeftButton, directionRightButton, doneView)
    }

    /**
     * Runs after the base preparation, so bluetoothBean is available to updateButtonState and
     * closeHubConnection.
     */
    override fun initData(context: Context) {
        super.initData(context)
        initTitleBar()
        setToolbarTitleRes(R.string.start_handle_lock_configuration)
        readIntentExtras()
        updateButtonState()
        closeHubConnection()
    }

    /**
     * Each extra is read only if present, so missing ones keep their defaults (requestCode 0,
     * parameters 0, nulls, false); a null intent leaves all defaults.
     */
    private fun readIntentExtras() {
        val intent = this.intent ?: return
        if (intent.hasExtra("extraRequestCode")) {
            requestCode = intent.getIntExtra("extraRequestCode", 0)
        }
        if (intent.hasExtra("extraParameters")) {
            parameters = intent.getIntExtra("extraParameters", 0)
        }
        if (intent.hasExtra("extra_preset_hub")) {
            presetBean = intent.getParcelableCompat("extra_preset_hub", PresetBean::class.java)
        }
        if (intent.hasExtra("extra_pair_bean")) {
            pairBean = intent.getParcelableCompat("extra_pair_bean", PairBean::class.java)
        }
        if (intent.hasExtra("extra_to_upgrade")) {
            toUpgrade = intent.getBooleanExtra("extra_to_upgrade", false)
        }
    }

    /**
     * With a null bean nothing changes. Otherwise the new direction layout is shown, and Next is
     * enabled only for isCmd97 or newStartHandle devices.
     */
    private fun updateButtonState() {
        val bleBean = this.bluetoothBean ?: return

        oldLayout.visibility = View.GONE
        newLayout.visibility = View.VISIBLE
        nextView.isEnabled = bleBean.isCmd97 || bleBean.newStartHandle()
    }

    /**
     * After the base reset, re-enables Start and both direction buttons, which onClick disabled
     * while a start was in progress.
     */
    override fun onBleDialogDismissed() {
        super.onBleDialogDismissed()
        startView.isEnabled = true
        directionLeftButton.isEnabled = true
        directionRightButton.isEnabled = true
    }

    /**
     * The hub connection is closed only when the bean is both isRemoteControl and isPairHub.
     */
    private fun closeHubConnection() {
        val bean = this.bluetoothBean
        if (bean != null && bean.isRemoteControl && bean.isPairHub) {
            HubConnectionCloserManager.closeConnection(bean)
        }
    }

    /**
     * Only user presses pass the isPressed check. The isChecked writes below therefore do not call
     * back into this method, and each write pair leaves exactly one radio checked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == null || !buttonView.isPressed) return

        when (buttonView.id) {
            R.id.activity_start_handle_direction_new_left -> {
                newLeftRadio.isChecked = true
                newRightRadio.isChecked = false
            }
            R.id.activity_start_handle_direction_new_right -> {
                newLeftRadio.isChecked = false
                newRightRadio.isChecked = true
            }
        }
    }

    /**
     * Next uses one of two paths. isCmd97 devices ask the lock for the next step unless step is
     * above 3. Other devices advance only when canAdvanceStep accepts the step the lock last
     * reported.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_start_handle_next -> {
                if (this.bluetoothBean?.isCmd97 == true) {
                    if (step > 3) {
                        refreshStepView()
                    } else {
                        nextStepHandle()
                    }
                } else {
                    if (canAdvanceStep()) {
                        // Next is disabled until onCmdReceived reports another successful step,
                        // which stops the counter from being advanced twice on one step.
                        nextView.isEnabled = false
                        refreshStepView()
                    } else {
                        showErrorDialog()
                    }
                }
            }
            R.id.activity_start_handle_start -> {
                // Start needs a selected direction. It disables Start and the direction buttons so
                // a second tap cannot send another start while one is in flight.
                if (checkDirectionSelected()) {
                    startView.isEnabled = false
                    directionLeftButton.isEnabled = false
                    directionRightButton.isEnabled = false
                    doneView.isEnabled = true
                    if (isError) {
                        startHandle(direction, true)
                    } else {
                        startHandle(direction)
                    }
                }
            }
            R.id.activity_start_handle_direction_left_button -> {
                newLeftRadio.isChecked = true
                newRightRadio.isChecked = false
            }
            R.id.activity_start_handle_direction_right_button -> {
                newLeftRadio.isChecked = false
                newRightRadio.isChecked = true
            }
            R.id.iv_back -> {
                // A hidden Start button marks a running flow, so Back sends the end command
                // instead of leaving; onKeyDown applies the same rule.
                if (this.startView.visibility == View.GONE) {
                    cancelHandleFlow()
                } else {
                    finish()
                }
            }
            R.id.activity_start_handle_done -> {
                // Done is disabled until nextStepHandle reports failure or success, which prevents
                // overlapping step requests.
                showLoading()
                doneView.isEnabled = false
                nextStepHandle()
            }
        }
    }

    private fun checkDirectionSelected(): Boolean {
        // Left is checked first, so it wins if both radios are somehow checked. With neither
        // checked, a toast is shown and direction keeps its previous value.
        return when {
            newLeftRadio.isChecked -> {
                direction = 2
                true
            }
            newRightRadio.isChecked -> {
                direction = 1
                true
            }
            else -> {
                UIUtil.showToast(R.string.start_handle_direction_tip)
                false
            }
        }
    }

    // True when the lock is at the expected step (the counter then advances) or reports an end state
    private fun canAdvanceStep(): Boolean {
        // Has a side effect. With retryState 1 and step 1 it returns true and retryState becomes
        // 2. With retryState 1 and step 2 it returns false. Steps above 3 never match, so only
        // 241, 242, 243 or 254 pass from there.
        val expected = retryState
        val current = step
        if (expected == current && current <= 3) {
            retryState = expected + 1
            return true
        }
        return current == 242 || current == 243 || current == 241 || current == 254
    }

    /**
     * Returns before showing loading if there is no bean. Otherwise it queries status, then asks
     * the lock for step + 1 (step -1 asks for 0, step 2 asks for 3). The new step comes from the
     * reply, not from that assumed value.
     */
    private fun nextStepHandle() {
        val bean = this.bluetoothBean ?: return

        showLoading()
        QueryLockStatusHelper.getInstance().queryLockStatus(this.bluetoothBean, object : QueryLockStatusHelper.LockStatusCallBack {
            override fun onFailure(e: CmdException?) {
                UIUtil.showToast(R.string.try_again)
                doneView.isEnabled = true
                hideLoading()
            }

            override fun onSuccess() {
                this@StartHandleActivity.startHandleCmd = StartHandleCmd()
                val cmd: StartHandleCmd =
                    this@StartHandleActivity.startHandleCmd ?: return
                val data: BleData = cmd.getStepData(
                    bean,
                    this@StartHandleActivity.direction,
                    this@StartHandleActivity.step + 1
                )
                // Both outcomes re-enable Done so the user can try again. Only a successful parse
                // moves step and redraws; a failed parse keeps the old step.
                CmdManager.getInstance().sendCmd(
                    bean, data, 97, true,
                    object : CmdManager.CmdListener {
                        override fun onFailure(exception: CmdException, from: Int) {
                            this@StartHandleActivity.hideLoading()
                            UIUtil.showToast(R.string.try_again)
                            doneView.isEnabled = true
                        }

                        override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                            this@StartHandleActivity.hideLoading()
                            doneView.isEnabled = true
                            cmd.receCmd(data)
                            if (cmd.isSucess()) {
                                this@StartHandleActivity.step = cmd.getStep()
                                refreshStepView()
                            } else {
                                UIUtil.showToast(R.string.try_again)
                            }
                        }
                    })
            }
        })
    }

    /**
     * isError defaults to false. A failed status query re-enables Start and both radios so the
     * user can retry.
     */
    private fun startHandle(direction: Int, isError: Boolean = false) {
        val bean = this.bluetoothBean ?: return

        showLoading()
        QueryLockStatusHelper.getInstance().queryLockStatus(this.bluetoothBean, object : QueryLockStatusHelper.LockStatusCallBack {
            override fun onFailure(e: CmdException?) {
                hideLoading()
                UIUtil.showToast(R.string.try_again)
                startView.isEnabled = true
                newRightRadio.isEnabled = true
                newLeftRadio.isEnabled = true
            }

            override fun onSuccess() {
                // newStartHandle devices send OtherQueryCmd first. sendByDirection runs whether or
                // not that query succeeds.
                if (bean.newStartHandle()) {
                    sendOtherQuery(bean) {
                        sendByDirection()
                    }
                } else {
                    sendByDirection()
                }
            }

            // After a direction error on the left side, the right side is sent first, then the left
            fun sendByDirection() {
                // With the error flag and direction 2, side 1 is sent with a callback, and side 2
                // is sent only after side 1 succeeds. Only that last send has no callback, so its
                // reply drives the screen. If the first send fails, its failure handling runs and
                // the second is never sent.
                if (isError) {
                    if (direction == 2) {
                        sendStartHandle(bean, 1) {
                            sendStartHandle(bean, 2)
                        }
                    } else {
                        sendStartHandle(bean, direction)
                    }
                } else {
                    sendStartHandle(bean, direction)
                }
            }
        })
    }

    /**
     * The callback runs on success and failure alike, so this query never blocks the start. The
     * reply is parsed into the query object but not read here.
     */
    private fun sendOtherQuery(bluetoothBean: BluetoothBean, callback: (() -> Unit)?) {
        val query = OtherQueryCmd()
        val data = query.getData(bluetoothBean)
        CmdManager.getInstance().sendCmd(
            bluetoothBean, data, 32, true, object : CmdManager.CmdListener {
                override fun onFailure(exception: CmdException, from: Int) {
                    callback?.invoke()
                }

                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    query.receCmd(data)
                    callback?.invoke()
                }

            }
        )
    }

    /**
     * Registers this activity for pushed data before sending. When a callback is given, the reply
     * is not parsed and loading stays visible until the chained send finishes.
     */
    private fun sendStartHandle(bluetoothBean: BluetoothBean, direction: Int, callback: (() -> Unit)? = null) {
        val cmd = StartHandleCmd()
        startHandleCmd = cmd
        val data: BleData = cmd.getStarData(bluetoothBean, direction)
        CmdManager.getInstance().setCmdMulListener(this)
        CmdManager.getInstance().sendCmd(
            bluetoothBean,
            data,
            72,
            true,
            object : CmdManager.CmdListener {
                override fun onFailure(exception: CmdException, from: Int) {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                    startView.isEnabled = true
                    newRightRadio.isEnabled = true
                    newLeftRadio.isEnabled = true
                }

                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    if (callback != null) {
                        callback()
                    } else {
                        hideLoading()
                        cmd.receCmd(data)
                        if (cmd.isSucess()) {
                            isError = false
                            // Success switches to step mode and hides Start, which Back handling
                            // treats as a running flow. New-handle devices get Done and the guide
                            // image; the rest get Next and the numbered pictures.
                            oldLayout.visibility = View.VISIBLE
                            newLayout.visibility = View.GONE
                            startView.isEnabled = true
                            newRightRadio.isEnabled = true
                            newLeftRadio.isEnabled = true
                            startView.visibility = View.GONE
                            if (isNewHandleDevice(this@StartHandleActivity.bluetoothBean)) {
                                nextView.visibility = View.GONE
                                doneView.visibility = View.VISIBLE
                                guideImage.visibility = View.VISIBLE
                                oldLayout.visibility = View.GONE
                            } else {
                                nextView.visibility = View.VISIBLE
                                doneView.visibility = View.GONE
                                guideImage.visibility = View.GONE
                            }
                            // The step comes from the start reply, so refreshStepView immediately
                            // shows the first tip for whatever step the lock reports.
                            step = cmd.getStep()
                            refreshStepView()
                        } else {
                            hideLoading()
                            UIUtil.showToast(R.string.try_again)
                            startView.isEnabled = true
                            newRightRadio.isEnabled = true
                            newLeftRadio.isEnabled = true
                        }
                    }
                }
            })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only while a flow is running, in which case the end command is sent;
        // otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.startView.visibility == View.GONE) {
                cancelHandleFlow()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing without a bean. The screen resets whether the end command succeeds or fails, so
     * the user is never left stuck in step mode.
     */
    private fun cancelHandleFlow() {
        val bean = bluetoothBean ?: return
        showLoading()
        val data: BleData = StartHandleCmd().getEndData(bean)
        CmdManager.getInstance().setCmdMulListener(this)
        CmdManager.getInstance().sendCmd(
            bean,
            data,
            1,
            true,
            object : CmdManager.CmdListener {
                override fun onFailure(exception: CmdException, from: Int) {
                    hideLoading()
                    resetUi()
                }

                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    hideLoading()
                    resetUi()
                }
            })
    }

    private fun resetUi() {
        // Returns to direction selection. step becomes -1, the tips and images go back to their
        // defaults, the animation load is cleared and both radios are unchecked, so a new choice
        // is required.
        titleView.visibility = View.VISIBLE
        newLayout.visibility = View.VISIBLE
        oldLayout.visibility = View.GONE
        startView.visibility = View.VISIBLE
        nextView.visibility = View.GONE
        doneView.visibility = View.GONE
        step = -1
        tipImageRight.visibility = View.GONE
        tipImageLeft.visibility = View.GONE
        tipIndicator.visibility = View.GONE
        tipView.setText(R.string.activity_start_handle_tip)
        tipImage.setImageResource(R.drawable.ic_start_handle)
        guideImage.visibility = View.GONE
        Glide.with(this).clear(guideImage)
        newLeftRadio.isChecked = false
        newRightRadio.isChecked = false
    }

    override fun onStart() {
        // Redraws for the current step each time the activity becomes visible. At step -1 no case
        // matches and only the indicator visibility changes.
        super.onStart()
        refreshStepView()
    }

    override fun onStop() {
        super.onStop()
        // Clears the guide image load so the animation is released while the activity is not
        // visible.
        Glide.with(this).clear(guideImage)
    }

    override fun onDestroy() {
        CmdManager.getInstance().setCmdMulListener(null)
        super.onDestroy()
    }

    override fun onCmdReceived(data: ByteArray, from: Int) {
        // Ignored until a start or step command object exists. Successful replies always update
        // step, but only 241, 242 and 243 redraw at once. Other steps wait for the user's Next;
        // for example, 254 reaches the complete dialog through canAdvanceStep.
        val cmd = this.startHandleCmd ?: return
        cmd.receCmd(data)
        if (cmd.isSucess()) {
            step = cmd.getStep()
            if (!firstEntry) nextView.isEnabled = true
            firstEntry = false
            if (step == 242 || step == 243 || step == 241) {
                refreshStepView()
            }
        }
    }

    private fun refreshStepView() {
        val bean = this.bluetoothBean ?: return
        // The numbered indicator is shown only for devices where isNewHandleDevice is false.
        if (isNewHandleDevice(bean)) {
            tipIndicator.visibility = View.GONE
        } else {
            tipIndicator.visibility = View.VISIBLE
        }
        when (step) {
            0 -> {
                // For new-handle devices, steps 0 to 2 all show the animation and return early,
                // which also sets step to 2.
                if (isNewHandleDevice(bean)) {
                    showHandleAnimation(bean)
                    return
                }
                tipIndicator.setImageResource(R.drawable.ic_handle_step_1)
                tipView.setText(R.string.start_handle_tip_one)
                Glide.with(this).clear(tipView)
                // Direction 1 loads the getLeft*Res picture and the start-side arrow; any other
                // value loads the right-hand set.
                if (direction == 1) {
                    tipImageRight.visibility = View.GONE
                    Glide.with(this).load(getLeftOneRes()).into(tipImage)
                    tipImageLeft.visibility = View.VISIBLE
                    tipImageLeft.setImageResource(R.drawable.ic_start_handle_left_down)
                } else {
                    tipImageLeft.visibility = View.GONE
                    Glide.with(this).load(getRightOneRes()).into(tipImage)
                    tipImageRight.visibility = View.VISIBLE
                    tipImageRight.setImageResource(R.drawable.ic_start_handle_right_down)
                }
            }
            1 -> {
                if (isNewHandleDevice(bean)) {
                    showHandleAnimation(bean)
                    return
                }
                tipIndicator.setImageResource(R.drawable.ic_handle_step_2)
                tipView.setText(R.string.start_handle_tip_two)
                Glide.with(this).clear(tipView)
                if (direction == 1) {
                    tipImageRight.visibility = View.GONE
                    Glide.with(this).load(getLeftTwoRes()).into(tipImage)
                    tipImageLeft.visibility = View.VISIBLE
                    tipImageLeft.setImageResource(R.drawable.ic_start_handle_left_up)
                } else {
                    tipImageLeft.visibility = View.GONE
                    Glide.with(this).load(getRightTwoRes()).into(tipImage)
                    tipImageRight.visibility = View.VISIBLE
                    tipImageRight.setImageResource(R.drawable.ic_start_handle_right_up)
                }
            }
            2 -> {
                if (isNewHandleDevice(bean)) {
                    showHandleAnimation(bean)
                    return
                }
                tipIndicator.setImageResource(R.drawable.ic_handle_step_3)
                tipView.setText(R.string.start_handle_tip_three)
                Glide.with(this).clear(tipView)
                if (direction == 1) {
                    tipImageRight.visibility = View.GONE
                    Glide.with(this).load(getLeftThreeRes()).into(tipImage)
                    tipImageLeft.visibility = View.VISIBLE
                    tipImageLeft.setImageResource(R.drawable.ic_start_handle_left_down)
                } else {
                    tipImageLeft.visibility = View.GONE
                    Glide.with(this).load(getRightThreeRes()).into(tipImage)
                    tipImageRight.visibility = View.VISIBLE
                    tipImageRight.setImageResource(R.drawable.ic_start_handle_right_down)
                }
            }
            // Step 3 ends the flow; 254, 241 and 242 open their dialogs. 243 first puts step back
            // to 0 and then opens the error dialog.
            3 -> finishWithResult()
            254 -> showCompleteDialog()
            241 -> showTimeOutDialog()
            242 -> showDirectionErrorDialog()
            243 -> {
                step = 0
                showErrorDialog()
            }
        }
    }

    private fun finishWithResult() {
        // requestCode 0 goes to ProductAddressActivity when the preset bean counts as a preset,
        // and otherwise to the success screen if a bean exists. requestCode 2 returns RESULT_OK
        // carrying parameters. The activity always finishes afterwards.
        when (requestCode) {
            0 -> {
                if (PresetBean.isPreset(presetBean)) {
                    ProductAddressActivity.start(this, bluetoothBean, 1, presetBean, toUpgrade, pairBean)
                } else {
                    bluetoothBean?.also {
                        ConnectLockSuccessActivity.start(this, it)
                    }
                }
            }
            2 -> {
                val intent = Intent()
                intent.putExtra("extraParameters", parameters)
                setResult(Activity.RESULT_OK, intent)
            }
        }
        finish()
    }

    /**
     * 显示错误dialog
     */
    private fun showErrorDialog() {
        // No dialog is shown once the activity is finishing, and the isShowing check avoids
        // calling show again on a dialog already on screen; the other show methods follow the same
        // rule.
        if (isFinishing) return
        if (!errorDialog.isShowing) {
            errorDialog.show()
        }
    }

    private fun showCompleteDialog() {
        if (isFinishing) return
        if (!completeDialog.isShowing) {
            completeDialog.show()
        }
    }

    private fun showTimeOutDialog() {
        if (isFinishing) return
        if (!mTimeOutDialog.isShowing) {
            mTimeOutDialog.show()
        }
    }

    /**
     * 显示错误dialog
     */
    private fun showDirectionErrorDialog() {
        if (isFinishing) return
        if (!directionErrorDialog.isShowing) {
            directionErrorDialog.show()
        }
    }

    private fun showHandleAnimation(bleBean: BluetoothBean) {
        // Step is forced to 2. For example, pressing Done next calls nextStepHandle, which asks
        // for step 3, and a reply of 3 makes refreshStepView finish the flow. With neither radio
        // checked no animation loads, but the title is still hidden.
        if (!isFinishing) {
            if (newLeftRadio.isChecked) {
                Glide.with(this).load(getLeftAnimationRes(bleBean)).transform(FitCenter()).into(guideImage)
            } else if (newRightRadio.isChecked) {
                Glide.with(this).load(getRightAnimationRes(bleBean)).transform(FitCenter()).into(guideImage)
            }
            titleView.visibility = View.GONE
            step = 2
            // The tip string is passed through toHtmlText so that its markup is rendered in the
            // text view.
            tipView.text = toHtmlText(getString(getStepTipRes(bleBean)))
        }
    }

    private fun isNewHandleDevice(bleBean: BluetoothBean?): Boolean {
        // A null bean gives false, so callers can pass bluetoothBean directly.
        return bleBean?.isCmd97 == true || bleBean?.newStartHandle() == true
    }

    /**
     * When true, the six numbered-picture getters return their _228 drawables instead of the
     * default ones.
     */
    private fun isPgd228() = bluetoothBean?.isPGD228FN == true || bluetoothBean?.isPGD228FNC == true

    private fun getLeftOneRes(): Int {
        return if (isPgd228())
            R.drawable.ic_start_handle_left_one_228
        else
            R.drawable.ic_handle_step_left_one
    }

    private fun getRightOneRes(): Int {
        return if (isPgd228())
            R.drawable.ic_start_handle_right_one_228
        else
            R.drawable.ic_handle_step_right_one
    }

    private fun getLeftTwoRes(): Int {
        return if (isPgd228())
            R.drawable.ic_start_handle_left_two_228
        else
            R.drawable.ic_handle_step_left_two
    }

    private fun getRightTwoRes(): Int {
        return if (isPgd228())
            R.drawable.ic_start_handle_right_two_228
        else
            R.drawable.ic_handle_step_right_two
    }

    private fun getLeftThreeRes(): Int {
        return if (isPgd228())
            R.drawable.ic_start_handle_left_three_228
        else
            R.drawable.ic_handle_step_left_three
    }

    private fun getRightThreeRes(): Int {
        return if (isPgd228())
            R.drawable.ic_start_handle_right_three_228
        else
            R.drawable.ic_handle_step_right_three
    }

    /**
     * Only newStartHandle devices get the 157cmd tip text; isCmd97-only devices get the general
     * step text.
     */
    private fun getStepTipRes(bleBean: BluetoothBean) =
        if (bleBean.newStartHandle())
            R.string.activity_start_handle_step_157cmd_tips
        else
            R.string.activity_start_handle_step

    /**
     * newStartHandle devices get an animation, the 679dz one when isSupport6seriesHandleLearning
     * is set. All others, isCmd97-only devices included, get a static drawable;
     * getRightAnimationRes follows the same rule.
     */
    private fun getLeftAnimationRes(bleBean: BluetoothBean) =
        when {
            bleBean.newStartHandle() -> {
                if (bleBean.isSupport6seriesHandleLearning) {
                    R.drawable.animation_single_handle_left_679dz
                } else {
                    R.drawable.animation_single_handle_left
                }
            }
            else -> R.drawable.ic_handle_step_left
        }

    private fun getRightAnimationRes(bleBean: BluetoothBean) =
        when {
            bleBean.newStartHandle() -> {
                if (bleBean.isSupport6seriesHandleLearning) {
                    R.drawable.animation_single_handle_right_679dz
                } else {
                    R.drawable.animation_single_handle_right
                }
            }
            else -> R.drawable.ic_handle_step_right
        }

    companion object {

        /**
         * Builds the intent without starting it. It always sets requestCode 2, so finishWithResult
         * returns parameters. NEW_TASK is added because starting an activity from a non-Activity
         * context needs it.
         */
        fun createIntent(context: Context?, bluetoothBean: BluetoothBean?, parameters: Int): Intent {
            val intent = Intent(context, StartHandleActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("extraRequestCode", 2)
            intent.putExtra("extraParameters", parameters)
            return intent
        }

        /**
         * Puts every extra, including null ones, on the intent and starts the activity at once.
         * readIntentExtras reads each extra back only when it is present.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            bluetooth: BluetoothBean?,
            requestCode: Int,
            presetBean: PresetBean? = null,
            toUpgrade: Boolean? = false,
            pairBean: PairBean? = null,
        ) {
            val intent = Intent(context, StartHandleActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetooth)
            intent.putExtra("extraRequestCode", requestCode)
            intent.putExtra("extra_preset_hub", presetBean)
            intent.putExtra("extra_to_upgrade", toUpgrade)
            intent.putExtra("extra_pair_bean", pairBean)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchForResult(
            context: Context,
            bean: BluetoothBean?,
            requestCode: Int,
        ) {
            // Forwards only the bean and requestCode, so there is no preset bean, no pair bean and
            // the upgrade flag stays false.
            start(context, bean, requestCode)
        }
    }
}
