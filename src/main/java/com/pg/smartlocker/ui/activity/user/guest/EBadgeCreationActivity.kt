/*
 * Guides the user through creating a guest electronic badge for the lock held in bluetoothBean.
 * The form collects a name, an optional message of at most 40 characters and a validity window,
 * either a one-off period or a recurring weekly schedule, chosen through a wheel dialog. On
 * confirm, validateInput runs first, then buildTempUser assembles a TempUserBean that the view
 * model sends through generateToken. Results come back on three view-model flows collected from
 * onAttachContext: the loading state toggles the spinner, success opens the temp user detail page,
 * and failure shows a free-limit dialog, a pay toast or an error.
 */
package com.pg.smartlocker.ui.activity.user.guest

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.utils.Util
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.setOnSingleClickListener
import com.pg.smartlocker.common.showErrorMessage
import com.pg.smartlocker.common.createFullTempUserBean
import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.common.PasscodeHelper
import com.pg.smartlocker.common.showToast
import com.pg.smartlocker.common.StringCommon
import com.pg.smartlocker.common.ValidityUtils
import com.pg.smartlocker.common.ValidityUtils.isBeforeNow
import com.pg.smartlocker.common.setMaxLengthWithCounter
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.GenerateTokenType
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityEbadgeCreationBinding
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.dialog.SetupEBadgeRandomDialog
import com.pg.smartlocker.ui.viewmodels.EBadgeCreationViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.FreeMaxDialog
import com.pg.smartlocker.view.dialog.WheelViewDialog
import java.util.Calendar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * <pre>
 * desc   : 电子工牌
 * </pre>
 */
class EBadgeCreationActivity : BaseBluetoothActivity() {

    /**
     * Read from the launch intent; start puts it there with an empty default, and only the value
     * "student" changes behaviour here, in timeOptions and in the isStudent flag.
     */
    val type by lazy { intent.getStringExtra("type") ?: "" }
    val binding by lazy { ActivityEbadgeCreationBinding.inflate(layoutInflater) }
    private val viewModel: EBadgeCreationViewModel by viewModel()

    private val allTimeTypes = arrayListOf(
        AccessTime.TimeType.VALIDITY_PERIOD,
        AccessTime.TimeType.RECURRING
    )

    private val studentTimeTypes = arrayListOf(
        AccessTime.TimeType.VALIDITY_PERIOD
    )

    /**
     * Lazy, so the "type" extra is read on first use. A student gets one entry, otherwise two.
     * Indexes into this list line up with allTimeTypes, because the student list is that list's
     * first entry alone.
     */
    val timeOptions by lazy {
        val source = if (type == "student") studentTimeTypes else allTimeTypes
        source.map {
            UIUtil.getString(it.titleResId)
        }
    }

    /**
     * Built once and reused on every tap, so showWheelDialog resets its selected index before each
     * show.
     */
    val wheelDialog by lazy {
        WheelViewDialog.newInstance(timeOptions)
    }

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun findViews(v: View?) {
        initDropdown()
        bindListeners()
    }

    /**
     * Everything after the return needs bluetoothBean. Without it, the flows are never collected
     * and the validity period keeps its defaults, so confirm has no visible result.
     */
    override fun onAttachContext(context: Context?) {
        super.onAttachContext(context)
        registerFinishReceiver("action_finish_activity_for_add")
        val bluetoothBean = bluetoothBean ?: return
        observeFlows()
        binding.validityPeriodView.setTimeZone(bluetoothBean.timeZone)
        initValidityPeriod(bluetoothBean)
    }

    private fun observeFlows() {
        observeUiState()
        observeSuccess()
        observeFailure()
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            viewModel.uiStateFlow.collectLatest { state ->
                when (state) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> hideLoading()
                }
            }
        }
    }

    private fun observeSuccess() {
        lifecycleScope.launch {
            viewModel.successFlow.collectLatest { handleTempUserSuccess(it) }
        }
    }

    /**
     * The cases are checked in order: a full room shows the free-limit dialog, then a
     * limit-reached response code shows the pay toast for this lock, and anything else shows the
     * raw error message.
     */
    private fun observeFailure() {
        lifecycleScope.launch {
            viewModel.failureFlow.collectLatest { error ->
                when {
                    error.isRoomFull -> showFreeMaxMessage(error.message.orEmpty())
                    BaseResponseBean.isLimitReached(error.code.toString()) -> {
                        val bean = bluetoothBean ?: return@collectLatest
                        PayManager.showEBadgeToast(bean)
                    }
                    else -> showErrorMessage(error.errorMessage)
                }
            }
        }
    }

    private fun bindListeners() {
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        binding.titleBar.setOnActionButtonClickListener {
            val bean = bluetoothBean ?: return@setOnActionButtonClickListener
            EBadgeHelpActivity.start(this, bean, type)
        }

        binding.timeTypeDropdown.setOnClickListener {
            showWheelDialog()
        }

        // The same limit of 40 is enforced again in validateInput, so the counter and the
        // validation agree.
        binding.messageEditText.setMaxLengthWithCounter(
            40,
            binding.messageCountText
        )

        // A single-click listener guards against double taps, so at most one generateToken is
        // started per press.
        binding.confirmButton.setOnSingleClickListener {
            if (validateInput()) {
                submitTempUser()
            }
        }
    }

    /**
     * 有效期
     * init validity period
     */
    fun initValidityPeriod(bluetoothBean: BluetoothBean) {
        // The current hour and minute come from the device Calendar. For example, at 14:25 the
        // default window is today 14:25 to 15:25, applied in the lock's time zone.
        binding.validityPeriodView.setTimeZone(bluetoothBean.timeZone)
        val now = Calendar.getInstance()
        val begin = DateTimeUtils.getTodayAtHourMinute(
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE)
        )
        val end = DateTimeUtils.getTodayPlusHours(
            now.get(Calendar.HOUR_OF_DAY),
            1,
            now.get(Calendar.MINUTE)
        )
        binding.validityPeriodView.setWeekTime(begin, end, timeZone = bluetoothBean.timeZone)
    }

    /**
     * 显示免费达到最或张数
     * show that free max count used
     */
    private fun showFreeMaxMessage(content: String) {
        val realContent = Util.getText(
            R.string.free_max_ebadge_dialog_cotent,
            content
        )
        AnalyticsManager.getInstance().logEvent(
            "lap",
            "lap_source",
            "ebadge"
        )
        val dialog = FreeMaxDialog.newInstance(realContent)
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * 显示选择类型择条件
     */
    fun showWheelDialog() {
        // The first lambda runs as the dialog is set up and restores the dropdown's current index.
        // The second receives the picked index, which is mapped through allTimeTypes; that is
        // valid for students too, since their only option is index 0, VALIDITY_PERIOD.
        wheelDialog.showDialog(
            supportFragmentManager,
            {
                wheelDialog.setSelectedIndex(binding.timeTypeDropdown.selectIndex)
                wheelDialog.setConfirmText(R.string.done)
            },
            { idx, _ ->
                binding.validityPeriodView.setTimeType(allTimeTypes[idx])
                binding.timeTypeDropdown.select(idx)
                binding.timeTypeDropdown.setText(timeOptions[idx])
            }
        )
    }

    /**
     * 跳转到编辑临时密码界面
     * open temp user manager page
     */
    fun openTempUserDetail(
        bluetoothBean: BluetoothBean,
        token: String,
        userBean: UserBean
    ) {
        // The token, the editAfter flag and the user are passed as extras, together with this
        // activity's own bluetoothBean. The parameter bean is handed separately to
        // startActivityWithBean.
        val intent = Intent(
            this,
            TempUserDetailActivity::class.java
        )
        intent.putExtra("token", token)
        intent.putExtra("editAfter", true)
        intent.putExtra("userBean", userBean)
        intent.putExtra(
            BluetoothBean.EXTRA_BLUETOOTH,
            this.bluetoothBean
        )
        TempUserDetailActivity.startActivityWithBean(
            this,
            intent,
            bluetoothBean
        )
    }

    /**
     * 检查输入内容
     * check input validity
     */
    fun validateInput(): Boolean {
        val name = binding.nameEditText.text.toString()
        val message = binding.messageEditText.text.toString()
        // These are local copies. The midnight shift below only affects the check and not the
        // times buildTempUser sends.
        var start = binding.validityPeriodView.startTime
        var end = binding.validityPeriodView.endTime
        if (binding.validityPeriodView.isRecurring()) {//勾選週期
            // In a recurring window, an end of 00:00 means the end of the day. For example, 22:00
            // to 00:00 becomes 22:00 to 00:00 the next day, so it passes the start-after-end
            // check.
            if (DateTimeUtils.isMidnight(end)) { //如果为凌晨0点
                end = DateTimeUtils.addDays(end, 1)
            }
        }
        // The checks run in order and stop at the first failure with its own toast: empty name,
        // message too long, bad time window, then no weekday selected.
        if (name.isEmpty()) {
            showToast(R.string.information_incomplete)
            return false
        }
        if (message.isNotEmpty() && StringCommon.isExceedLength(
                message,
                40
            )
        ) {
            showToast(R.string.hint_message)
            return false
        }
        if (!checkValidity(start, end)) {
            return false
        }
        return checkWeekSelection()
    }

    /**
     * 提交数据
     */
    fun submitTempUser() {
        // All three branches send the same NORMAL generateToken request. A lock whose badge is not
        // yet set up, and that is not a remote control, first shows the setup dialog and sends the
        // request only from that dialog's callback.
        val bluetoothBean = bluetoothBean ?: return
        val newTempUser = buildTempUser(bluetoothBean)
        LogUtils.logDebug("newTempUser: $newTempUser")
        // 未绑定电子工牌且不是远程遥控器
        if (bluetoothBean.isRemoteControl) {
            viewModel.generateToken(bluetoothBean, newTempUser, GenerateTokenType.NORMAL)
        } else if (bluetoothBean.isUnSetupEBadge) {
            val dialog = SetupEBadgeRandomDialog.newInstance()
            dialog.showDialog(supportFragmentManager) {
                viewModel.generateToken(bluetoothBean, newTempUser, GenerateTokenType.NORMAL)
            }
        } else {
            viewModel.generateToken(bluetoothBean, newTempUser, GenerateTokenType.NORMAL)
        }
    }

    /**
     * Converts the server reply into a UserBean, opens the detail page with the reply's oldtk as
     * the token, and then broadcasts so that other screens reload their permission data.
     */
    private fun handleTempUserSuccess(response: TempUserBean) {
        val bluetoothBean = bluetoothBean ?: return
        val oldtk = response.oldtk
        val userBean = UserManager.getInstance().toTempUserUserBean(bluetoothBean, response)
        openTempUserDetail(bluetoothBean, oldtk!!, userBean!!)
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password")

    }

    fun initDropdown() {
        binding.timeTypeDropdown.select(0)
        binding.timeTypeDropdown.setText(timeOptions[0])
    }

    /**
     * A recurring window must have at least one weekday marked, which weekBen.isCycle reports; a
     * one-off period skips this check.
     */
    fun checkWeekSelection(): Boolean {
        if (binding.validityPeriodView.isRecurring() && !binding.validityPeriodView.weekBen.isCycle) {
            showToast(R.string.add_temp_user_select_one)
            return false
        }
        return true
    }

    /**
     * For example, 09:00 to 09:00 fails as the same minute, and 10:00 to 09:00 fails as start
     * after end. An end already in the past is rejected only for one-off periods, because a
     * recurring window repeats weekly.
     */
    fun checkValidity(start: Long, end: Long): Boolean {
        if (ValidityUtils.isSameMinute(start, end)) {
            showToast(R.string.invalid_format_error1)
            return false
        }
        if (ValidityUtils.isStartAfterEnd(start, end)) {
            showToast(R.string.invalid_format_error2)
            return false
        }
        if (!binding.validityPeriodView.isRecurring() && end.isBeforeNow()) {
            showToast(R.string.invalid_format_error4)
            return false
        }
        return true
    }

    /**
     * The guest passcode comes from the lock through PasscodeHelper, not from the form.
     * isAsyncUpdate follows whether the lock supports the new eBadge, and isStudent follows the
     * launch type. All other flags mark a new, online, non-edit guest entry.
     */
    fun buildTempUser(bluetoothBean: BluetoothBean):  TempUserBean {
        val name = binding.nameEditText.text.toString()
        val passcode = PasscodeHelper.getLockPasscode(bluetoothBean)
        val message = binding.messageEditText.text.toString()
        val startTime = binding.validityPeriodView.startTime
        val endTime = binding.validityPeriodView.endTime
        val isCycle = binding.validityPeriodView.isRecurring()
        val weekBen = binding.validityPeriodView.weekBen
        return createFullTempUserBean(
            bluetoothBean = bluetoothBean,
            name = name,
            password = passcode!!,
            message = message,
            startTime = startTime,
            endTime = endTime,
            isUpdate = false,
            isOneTime = false,
            isDelete = false,
            isGuest = true,
            isAsyncUpdate = bluetoothBean.isSupportNewEBadge,
            isCycle = isCycle,
            isNewType = true,
            weekBen = weekBen,
            isEditMode = false,
            isOfflineMode = false,
            isStudent = type == "student"
        )
    }

    companion object {
        /**
         * The lock bean travels under EXTRA_BLUETOOTH, where the base activity's bluetoothBean is
         * expected to read it. Leaving type empty gives the full list of time options.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, type: String = "") {
            val intent = Intent(context, EBadgeCreationActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
