/*
 * Creates a temporary-user eKey or passcode for the lock whose BluetoothBean travels in the intent
 * and is read through mBluetoothBean. initData fills the time-type list, the switches, the
 * passcode and a default validity window, then starts collecting the view model's flows, while
 * findViews wires the listeners. Pressing create runs validateInput, then either shows the
 * access-code dialog or calls generateToken directly. generateToken builds a TempUserBean from the
 * form and hands it to NewEKeyViewModel. uiState drives loading and error messages, and each
 * successFlow value is routed by handleTempUserSuccess to the success page or the temp-user detail
 * editor.
 */
package com.pg.smartlocker.ui.activity.user.guest

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.common.PasscodeHelper
import com.pg.smartlocker.common.StringCommon
import com.pg.smartlocker.common.ValidityUtils
import com.pg.smartlocker.common.ValidityUtils.isBeforeNow
import com.pg.smartlocker.common.createFullTempUserBean
import com.pg.smartlocker.common.setMaxLengthWithCounter
import com.pg.smartlocker.common.showMessage
import com.pg.smartlocker.common.showToast
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.GenerateTokenType
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityEkeyCreationBinding
import com.pg.smartlocker.password.PwdManager
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.ui.activity.user.AddTempOrFamilySuccessActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.NewEKeyViewModel
import com.pg.smartlocker.utils.Complexity
import com.pg.smartlocker.utils.TextViewUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.extensions.setVisible
import com.pg.smartlocker.view.EditChangeText
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.GuideDialog
import com.pg.smartlocker.view.dialog.WheelViewDialog
import java.util.Calendar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * EKey 创建页面。
 * 用户在这里填写名称、密码、留言和有效期，并生成临时用户 Token。
 */
class EKeyCreationActivity : BaseBluetoothActivity() {

    /**
     * Inflated on first access and set as the content view in initContentView, so every later
     * binding access reaches the same views.
     */
    private val binding by lazy { ActivityEkeyCreationBinding.inflate(layoutInflater) }
    
    // 使用新的 ViewModel
    private val viewModel: NewEKeyViewModel by viewModel()

    // 是否创建单元房所有者，默认为 false
    private val isCreateUnitOwner: Boolean by lazy {
        // Reads the same key as KEY_IS_CREATE_UNIT_OWNER, which launch writes, and is false when
        // the extra is absent. It decides whether recurring is offered, the long-term switch's
        // initial checked state and the workspace staff layout in initData.
        intent.getBooleanExtra("key_is_create_unit_owner", false)
    }

    // 时间类型列表：有效期限 / Recurring。长期锁只展示固定有效期。
    private val timeTypes = arrayListOf(AccessTime.TimeType.VALIDITY_PERIOD, AccessTime.TimeType.RECURRING)
    /**
     * Display names that match timeTypes by index. The list starts with only the validity-period
     * name, and initData appends the recurring name unless the lock is long-term or a unit owner
     * is being created. With one name the selector can return only index 0, so timeTypes[1] is
     * reachable only after that append.
     */
    private val timeTypeNames by lazy {
        arrayListOf(
            UIUtil.getString(R.string.time_type_validity_period)
        )
    }

    /**
     * Created with timeTypeNames on the first selector click and kept for later clicks.
     */
    private val wheelViewDialog by lazy {
        WheelViewDialog.newInstance(timeTypeNames)
    }

    /**
     * Shown by validateLongTermOverlap when a long-term range collides with an existing user.
     * Confirm runs deleteTempUser and does not retry creation, so the user must press create
     * again. Cancel only closes the dialog.
     */
    private val sameTimeDialog by lazy {
        ConfirmAndCancelDialog(this).apply {
            setTitle(R.string.note)
            setContent(R.string.long_tenant_overtimer_dialog_content)
            setConfirmText(R.string.ok)
            setCancelText(R.string.cancel)
            setOnButtonClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                override fun onConfirm() = deleteTempUser()
                override fun onCancel() {
                    dismiss()
                }
            })
        }
    }

    /**
     * Lets the user choose between an eKey and a passcode. Its content is set only if
     * mBluetoothBean is non-null at first access, and the lazy value is never rebuilt. The eKey
     * button calls generateToken with isAddType true and the passcode button with false;
     * shouldSkipPermission later reads that flag.
     */
    private val accessCodeDialog by lazy {
        GuideDialog(this).apply {
            mBluetoothBean?.let { bean ->
                setTitle(getTitleRes(bean))
                setContent(buildTipText(bean))
                setPasscodeText(R.string.dialog_pw_ekey_pw)
                setEKeyText(R.string.dialog_pw_ekey_ekey)

                setIcon(UIUtil.getDrawable(R.drawable.ic_dialog_pw_ekey_icon))
                setOnButtonClickListener(object : GuideDialog.OnButtonClickListener {
                    override fun onCloseClick(v: View) {
                        dismiss()
                    }

                    override fun onEKeyClick(v: View) {
                        generateToken()
                    }

                    override fun onPasscodeClick(v: View) {
                        generateToken(false)
                    }
                })
            }
        }
    }

    /**
     * Shown when the OAC switch is turned on. Confirm leaves the switch checked, and cancel turns
     * it back off, so buildTempUser reads the user's answer from the switch. If unchecking fires
     * the switch listener, a false value opens nothing, so no dialog loop follows.
     */
    private val oacPermissionDialog by lazy {
        ConfirmAndCancelDialog(this).apply {
            setTitle(R.string.host_no_oac_dialog_title)
            setContent(R.string.host_no_oac_dialog_content)
            setConfirmText(R.string.confirm)
            setCancelText(R.string.cancel)
            setOnButtonClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                override fun onConfirm() {
                    dismiss()
                }

                override fun onCancel() {
                    dismiss()
                    binding.oacSwitchView.setChecked(false)
                }
            })
        }
    }

    /**
     * Read from the intent on every access and 0 when absent. getTokenType maps it to a token
     * type, and openTempUserDetail forwards it to the editor.
     */
    private val requestCode: Int
        get() = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)

    /**
     * 处理临时用户创建成功事件。
     * @param newTempUser 生成成功的临时用户对象
     */
    private fun handleTempUserSuccess(newTempUser: TempUserBean) {
        // Runs for every value on successFlow and does nothing if the lock bean is gone. The
        // TempUserBean is converted to a UserBean for the next screen, shouldSkipPermission picks
        // that screen, and both branches end with the same two broadcasts.
        val bean = mBluetoothBean ?: return
        val oldtk = newTempUser.oldtk
        val tempUserBean = UserManager.getInstance().toTempUserUserBean(bean, newTempUser)
        // Example: for a remote-control lock with long-term off, isOacOff is true, so the user
        // goes to the success page. For an eKey picked in the access-code dialog, isAddType is
        // true and isOacOff is false, so the user goes to the detail editor.
        if (shouldSkipPermission(newTempUser)) {
            // 如果不需要设置 OAC，直接进入成功页面
            AddTempOrFamilySuccessActivity.start(
                this,
                oldtk,
                tempUserBean,
                2,
                bean
            )
        } else {
            // 否则进入详情页面
            openTempUserDetail(bean, oldtk!!, tempUserBean!!)
        }

        // Broadcast after either navigation for receivers of these actions. This activity itself
        // registers only for action_finish_activity_for_add in initData.
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password")
        IntentConfig.sendBroadcast("action_finish_activity_for_omk")
    }

    /**
     * 跳转到临时用户详情单。
     */
    private fun openTempUserDetail(bean: BluetoothBean, oldtk: String, tempUserBean: UserBean) {
        // Passes requestCode through, so the editor runs in the same mode this screen was launched
        // with.
        TempUserDetailActivity.launchEditor(
            this,
            bean,
            tempUserBean,
            oldtk,
            requestCode
        )
    }

    override fun initData(context: Context) {
        super.initData(context)
        // Lets a broadcast of this action finish the screen. Everything below runs only when
        // mBluetoothBean is non-null; otherwise the form gets no defaults and no flow collectors.
        registerFinishReceiver("action_finish_activity_for_add")
        mBluetoothBean?.let { bean ->
            // 设置时间类型
            if (!bean.isLongTerm && !isCreateUnitOwner) {
                // Fills index 1 of timeTypeNames with the recurring name, matching timeTypes[1].
                timeTypeNames.add(UIUtil.getString(R.string.time_type_recurring))
            }

            // Sets the long-term switch's visibility and checks it exactly when a unit owner is
            // being created.
            updateAccessSwitch(bean)

            // 设置密码锁定提示
            updateSecurityHint()

            // 设置密码
            setPasscodeFromBean(bean)

            // 观察数据流
            observeFlows()

            // Selects index 0 (validity period) before initValidityPeriod sets the default window.
            setDefaultTimeType()
            initValidityPeriod(bean)
            // 如果是单元房所有者创建流程，则显示相关开关
            if (isCreateUnitOwner && WorkSpaceUtil.isWorkSpaceSelected()) {
                // Handles unit-owner creation inside a workspace. There updateAccessSwitch hides
                // the long-term switch although it is checked, so the permission switches its
                // listener would reveal are shown here directly. The doorbell switch appears only
                // for camera locks that are not Lite Vision.
                binding.toolbarView.setTitle(UIUtil.getString(R.string.work_space_user_role_staff))
                binding.oacSwitchView.setVisibility(View.VISIBLE)
                binding.logSwitchView.setVisibility(View.VISIBLE)
                binding.settingSwitchView.setVisibility(View.VISIBLE)
                binding.doorbellSwitchView.setVisible(isCameraLockOnly(bean))
            }
        }
    }

    /**
     * 订阅 ViewModel 的 Flow，并在 lifecycleScope 中收集数据。
     */
    private fun observeFlows() {
        // Both collectors run in lifecycleScope, so they stop when the activity is destroyed.
        observeUiState()
        observeSuccess()
    }

    /**
     * 监听创建结果成功事件。
     */
    private fun observeSuccess() {
        // Each emitted TempUserBean triggers navigation through handleTempUserSuccess.
        // collectLatest cancels a handler still running when a newer value arrives.
        lifecycleScope.launch {
            viewModel.successFlow.collectLatest {
                handleTempUserSuccess(it)
            }
        }
    }

    /**
     * 监听 UI 状态（加载、成功、失败）。
     */
    private fun observeUiState() {
        lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                when (state) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> {
                        hideLoading()
                        // The numeric failure code is compared as a string. A limit-reached code
                        // shows PayManager's eKey toast instead of the server message. Other
                        // failures show state.message, or the generic unknown-error text when it
                        // is null.
                        if (BaseResponseBean.isLimitReached(state.code.toString())) {
                            PayManager.showEKeyToast()
                        } else {
                            val msg = state.message ?: UIUtil.getString(R.string.unknown_error)
                            showMessage(this@EKeyCreationActivity, msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化所有点击与开关监听。
     */
    private fun setupListeners() {
        // Called from findViews. It only registers callbacks, so nothing here acts until the user
        // interacts.
        binding.toolbarView.setOnBackButtonClickListener {
            finish()
        }

        binding.toolbarView.setOnActionButtonClickListener {
            // The help screen opens only when a lock bean is present.
            mBluetoothBean?.let { EKeyHelpActivity.start(this, it) }
        }

        binding.timeTypeDropdownView.setOnClickListener {
            onTimeTypeSelectorClick()
        }

        // Turning long-term on reveals the OAC, log and setting switches, plus doorbell for camera
        // locks that are not Lite Vision. Turning it off hides all four and unchecks them, so
        // hidden switches carry no granted permission into buildTempUser.
        binding.longTermSwitchView.setOnCheckedChangeListener { _, isChecked ->
            // 开启后才能管理单元的其他功能
            binding.oacSwitchView.setVisible(isChecked)
            binding.doorbellSwitchView.setVisible(isChecked && isCameraLockOnly(mBluetoothBean))
            binding.logSwitchView.setVisible(isChecked)
            binding.settingSwitchView.setVisible(isChecked)
            if (!isChecked) {
                binding.oacSwitchView.setChecked(false)
                binding.doorbellSwitchView.setChecked(false)
                binding.logSwitchView.setChecked(false)
                binding.settingSwitchView.setChecked(false)
            }
        }

        // Only the on transition asks for confirmation. The dialog's cancel turns the switch back
        // off.
        binding.oacSwitchView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showOacPermissionDialog()
            }
        }

        // Any edit reapplies the lock's passcode to the field through setText(bean), the same
        // behaviour setPasscodeFromBean installs.
        binding.passcodeEditText.setOnChangeListener(object : EditChangeText.OnChangeListener {
            override fun onChange() {
                mBluetoothBean?.let { bean -> setPasscodeFromBean(bean) }
            }
        })

        binding.lowSecurityTextView.setOnClickListener {
            Complexity.showLearnMoreDialog(this)
        }

        val addTempEditText = binding.messageEditText
        // Caps the message at 40 characters with a live counter. validateInput checks the same
        // limit again.
        addTempEditText.setMaxLengthWithCounter(40, binding.messageCountTextView)

        // Validation must pass first. Example: a lock without remote control and with long-term
        // off needs the access-code dialog to pick eKey or passcode. A remote-control lock with
        // long-term off skips the dialog and calls generateToken(false). Any lock with long-term
        // on calls generateToken(true).
        binding.createButton.setOnClickListener {
            if (validateInput()) {
                if (isOacRequired()) {
                    showAccessCodeDialog()
                } else {
                    generateToken(!isOacOff())
                }
            }
        }
    }

    /**
     * 弹出时间类型选择框，并根据选择结果更新有效期与开关。
     */
    private fun onTimeTypeSelectorClick() {
        // The first callback runs as the dialog opens and preselects the current index. The second
        // receives the chosen index, which indexes both timeTypes and timeTypeNames, so the two
        // lists must stay aligned.
        val dialog = wheelViewDialog
        dialog.showDialog(supportFragmentManager, {
            dialog.setConfirmText(R.string.done)
            dialog.setSelectedIndex(binding.timeTypeDropdownView.selectIndex)
        }, { index, _ ->
            binding.validityPeriodView.setTimeType(timeTypes[index])
            binding.timeTypeDropdownView.setSelectedIndex(index)
            binding.timeTypeDropdownView.setText(timeTypeNames[index])
            // Returning to validity period restores the long-term switch through
            // updateAccessSwitch. Choosing recurring hides and unchecks the long-term, OAC and
            // doorbell switches.
            if (isValidityPeriod(index)) {
                updateAccessSwitch(mBluetoothBean)
            } else {
                resetSwitches()
            }
        })
    }

    /**
     * 初始化输入框密码，并响应自动生成密码变化。
     */
    private fun setPasscodeFromBean(bean: BluetoothBean) {
        // Fills the field from the lock bean, then installs a listener that refills it the same
        // way on every change. It is called from initData and from the passcode listener in
        // setupListeners.
        binding.passcodeEditText.setText(bean)
        binding.passcodeEditText.setOnChangeListener(object : EditChangeText.OnChangeListener {
            override fun onChange() {
                binding.passcodeEditText.setText(bean)
            }
        })
    }

    /**
     * 绑定视图与基础交互。
     */
    override fun findViews(v: View?) {
        // Counts the lock's passwords through PayManager and treats a missing bean as 0. The tip
        // shows only above 100, so exactly 100 keeps it hidden.
        val passwordCount = mBluetoothBean?.let { PayManager.getPasswordCount(it) } ?: 0
        if (passwordCount > 100) {
            binding.passwordCountTipView.setVisibility(View.VISIBLE)
        } else {
            binding.passwordCountTipView.setVisibility(View.GONE)
        }

        setupListeners()
    }

    /**
     * 初始化密码安全提示与输入提示。
     */
    private fun updateSecurityHint() {
        // Binds the complexity warning to the passcode field using the lock's minimum length. It
        // also formats that length into the hint; for example, a minimum of 6 places 6 into
        // family_password_hint.
        Util.setText(binding.lowSecurityTextView, R.string.low_password_security)
        val pwdMinLimit = PwdManager.getMinLength(mBluetoothBean)
        Complexity.bindPasscodeWarning(binding.passcodeEditText, binding.lowSecurityTextView, pwdMinLimit)
        val hintFormat = getString(R.string.family_password_hint)
        val format = String.format(hintFormat, pwdMinLimit.toString())
        binding.passcodeEditText.setHint(format)
    }

    /**
     * 构造临时用户并请求生成 Token。
     */
    fun generateToken(isAddType: Boolean = true) {
        // Returns without a lock bean. isAddType defaults to true for the eKey path. False comes
        // from the passcode button or the remote-control path and is stored on the TempUserBean
        // for shouldSkipPermission. Results arrive later through the view model's flows.
        val bean = mBluetoothBean ?: return
        val newTempUser = buildTempUser(bean, isAddType)
        val tokenType = getTokenType()
        LogUtils.logDebug("newTempUser: $newTempUser")
        viewModel.generateToken(bean, newTempUser, tokenType)
    }

    /**
     * 根据请求码区分 OAC 模式和普通模式。
     */
    private fun getTokenType(): GenerateTokenType {
        // Any request code other than 1, including the default 0, yields NORMAL.
        return if (requestCode == 1) GenerateTokenType.OAC else GenerateTokenType.NORMAL
    }

    /**
     * 把用户输入封装为与蓝牙 + 权限开关一致的临时用户对象。
     *
     * @param isAddType 是否为添加类型
     */
    fun buildTempUser(bean: BluetoothBean, isAddType: Boolean): TempUserBean {
        // Reads the form as it stands without validating it; the create button runs validateInput
        // first. The end time is taken raw, without the midnight shift that validateInput applies
        // to recurring ranges.
        val addTempUsertag = binding.nameEditText.text.toString()
        val addPassword = binding.passcodeEditText.text
        val addMassage = binding.messageEditText.text.toString()
        val startLong = binding.validityPeriodView.startTime
        val endLong = binding.validityPeriodView.endTime
        
        // Permission flags come from the switch states. ingress and isFamilyMember are fixed to
        // false, and the log and setting switches map to isCameraAccessView and
        // isShowTileInHemisDoorbell.
        val isLongTerm = binding.longTermSwitchView.isChecked()
        val isOacSwitchOn = binding.oacSwitchView.isChecked()
        val isDoorbellSwitchOn = binding.doorbellSwitchView.isChecked()
        
        // tempUserBean 与 warrant 使用默认值
        return createFullTempUserBean(
            bluetoothBean = bean,
            addTempUsertag = addTempUsertag,
            addPassword = addPassword,
            addMassage = addMassage,
            startLong = startLong,
            endLong = endLong,
            isLongTerm = isLongTerm,
            isOacSwitchOn = isOacSwitchOn,
            isDoorbellSwitchOn = isDoorbellSwitchOn,
            ingress = false,
            isFamilyMember = false,
            isRecurring = binding.validityPeriodView.isRecurring(),
            isAddType = isAddType,
            weekBen = binding.validityPeriodView.weekBen,
            isCameraAccessView = binding.logSwitchView.isChecked(),
            isShowTileInHemisDoorbell = binding.settingSwitchView.isChecked()
        )
    }

    /**
     * 删除当前锁在本地缓存中的临时用户数据。
     */
    private fun deleteTempUser() {
        val bean = mBluetoothBean ?: return
        // Deletes cached temp users by this lock's uuid. Only the local cache is touched here.
        TempUserDao.getInstance().deleteByUuid(bean.uuid)
    }

    /**
     * 弹窗提示文案根据锁类型区分。
     */
    fun buildTipText(bluetooth: BluetoothBean): SpannableString {
        // Camera locks are checked before simple-attendance locks, so a bean flagged as both gets
        // the camera text. getTitleRes uses the same order, so the dialog's title and text always
        // agree.
        return when {
            bluetooth.isCameraLock -> TextViewUtils.buildSpannableString(R.string.dialog_pw_ekey_note_camera, 20)
            bluetooth.isSimpleAttendance -> TextViewUtils.buildSpannableString(R.string.dialog_pw_ekey_note_camera_ingress, 20)
            else -> TextViewUtils.buildSpannableString(R.string.dialog_pw_ekey_note, 20)
        }

    }

    fun getTitleRes(bluetooth: BluetoothBean): Int {
        return when {
            bluetooth.isCameraLock -> R.string.dialog_pw_ekey_title_camera
            bluetooth.isSimpleAttendance -> R.string.dialog_pw_ekey_title_camera_ingress
            else -> R.string.dialog_pw_ekey_title
        }
    }

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    /**
     * 根据锁的身份更新长期开关的可见性与选中状态。
     */
    fun updateAccessSwitch(bean: BluetoothBean) {
        // The switch is visible only to a host outside a workspace. Either way its checked state
        // is set to isCreateUnitOwner, so a unit-owner flow starts long-term even while the switch
        // is hidden.
        if (bean.isHost && !WorkSpaceUtil.isWorkSpaceSelected()) {
            binding.longTermSwitchView.setVisibility(View.VISIBLE)
        } else {
            binding.longTermSwitchView.setVisibility(View.GONE)
        }
        binding.longTermSwitchView.setChecked(isCreateUnitOwner)
    }

    /**
     * @return true 表示需要弹出访问码选择对话框
     */
    fun isOacRequired(): Boolean {
        val bean = mBluetoothBean ?: return false
        // True for a lock without remote control when long-term is off. isOacOff covers the
        // remote-control case, so with a bean present and long-term off exactly one of the two is
        // true, and with long-term on both are false.
        return !bean.isRemoteControl && !binding.longTermSwitchView.isChecked()
    }

    /**
     * @return true 表示远程控制锁且未开启长期开关
     */
    fun isOacOff(): Boolean {
        // Returns true when there is no bean, which also makes shouldSkipPermission true.
        val bean = mBluetoothBean ?: return true
        return bean.isRemoteControl && !binding.longTermSwitchView.isChecked()
    }

    /**
     * 是否跳过详情页面，直接进入成功页面。
     */
    fun shouldSkipPermission(tempUser: TempUserBean): Boolean {
        // Example: choosing passcode in the access-code dialog gives isAddType false, so the
        // detail editor is skipped even for a lock without remote control.
        return isOacOff() || !tempUser.isAddType
    }

    /**
     * 只有非 Lite Vision 的摄像头锁才展示门铃开关。
     */
    fun isCameraLockOnly(bean: BluetoothBean): Boolean {
        return bean.isCameraLock && !bean.isLiteVision
    }

    private fun showAccessCodeDialog() {
        // Skips the show on a finishing activity and skips a second show while the dialog is
        // already visible. The other two show methods use the same check.
        if (!isFinishing && !accessCodeDialog.isShowing) {
            accessCodeDialog.show()
        }
    }

    private fun showOacPermissionDialog() {
        if (!isFinishing && !oacPermissionDialog.isShowing) {
            oacPermissionDialog.show()
        }
    }

    private fun showSameTimeDialog() {
        if (!isFinishing && !sameTimeDialog.isShowing) {
            sameTimeDialog.show()
        }
    }

    /**
     * Checks run in order, and the first match shows its message and returns false, so only one
     * error appears. A true result from any PasscodeHelper predicate here rejects the passcode;
     * the passcode is accepted only when none matches. The length message embeds the lock's
     * required length, e.g. a length of 8 puts 8 into incorrect_pwd.
     */
    private fun validatePasscode(password: String?, bean: BluetoothBean): Boolean {
        return when {
            PasscodeHelper.isPasscodeLengthInvalid(password, bean) -> {
                val message = String.format(
                    getString(R.string.incorrect_pwd),
                    PasscodeHelper.getPasscodeLength(bean).toString()
                )
                showMessage(this, message)
                false
            }

            PasscodeHelper.isPasscodeNotTaken(password, bean) -> {
                showToast(this, R.string.pwd_not_legal_number)
                false
            }

            PasscodeHelper.isSimplePasscodeRejected(password, bean) -> {
                showToast(this, R.string.pwd_not_legal_complexity)
                false
            }

            PasscodeHelper.isEnhancedPasscodeValid(password, bean) -> {
                showToast(this, R.string.password_part_exists)
                false
            }

            PasscodeHelper.isPasscodeAllowedForUser(password, bean) -> {
                showToast(this, R.string.password_exists)
                false
            }

            else -> true
        }
    }

    private fun validateLongTermOverlap(bean: BluetoothBean, startLong: Long, endLong: Long): Boolean {
        // The overlap check against existing users runs only while long-term is checked; otherwise
        // this always passes.
        val hasSameTime = binding.longTermSwitchView.isChecked() && ValidityUtils.hasUserInRange(bean, startLong, endLong)
        if (hasSameTime) {
            showSameTimeDialog()
            return false
        }
        return true
    }

    private fun validateDateRange(bean: BluetoothBean, startLong: Long, endLong: Long): Boolean {
        // The checks run in this order: start and end in the same minute, start after end, and an
        // end already past (skipped for recurring). Last, for long-term locks, it checks for a
        // range outside the lock's begin/end window. Only the first hit shows its toast.
        when {
            ValidityUtils.isSameMinute(startLong, endLong) -> {
                showToast(this, R.string.invalid_format_error1)
                return false
            }

            ValidityUtils.isStartAfterEnd(startLong, endLong) -> {
                showToast(this, R.string.invalid_format_error2)
                return false
            }

            !binding.validityPeriodView.isRecurring() && endLong.isBeforeNow() -> {
                showToast(this, R.string.invalid_format_error4)
                return false
            }

            bean.isLongTerm && ValidityUtils.isOutsideBeginEndWindow(bean, startLong, endLong) -> {
                showToast(this, R.string.incorrect_time_period)
                return false
            }

            else -> return true
        }
    }
    
    /**
     * Runs the cheap form checks first (name, then message length), then the passcode, date,
     * overlap and week checks. The && chain short-circuits, so only the first failure's message
     * appears, and later checks, including the overlap dialog, are skipped.
     */
    private fun validateInput(): Boolean {
        val bean = mBluetoothBean ?: return false
        val addTempUsertag = binding.nameEditText.text.toString()
        val addPassword = binding.passcodeEditText.text
        val addMassage = binding.messageEditText.text.toString()
        val startLong = binding.validityPeriodView.startTime
        var endLong = binding.validityPeriodView.endTime
        
        if (binding.validityPeriodView.isRecurring()) {
            // For recurring times, an end at midnight moves one day ahead before comparing. For
            // example, 22:00 to 00:00 would otherwise count as start after end. The shifted value
            // is used only for these checks.
            endLong = if (DateTimeUtils.isMidnight(endLong)) DateTimeUtils.addDays(endLong, 1) else endLong
        }

        if (addTempUsertag.isEmpty()) {
            showToast(this, R.string.information_incomplete)
            return false
        }
        
        // An empty message passes, and a longer one must stay within the same 40 limit as the
        // input's counter.
        if (addMassage.isNotEmpty() && StringCommon.isOverLength(addMassage, 40)) {
            showToast(this, R.string.hint_message)
            return false
        }

        return validatePasscode(addPassword, bean) &&
                validateDateRange(bean, startLong, endLong) &&
                validateLongTermOverlap(bean, startLong, endLong) &&
                checkWeekSelected()
    }

    /**
     * Maps a selector index to its type; only index 0 is validity period.
     */
    private fun isValidityPeriod(selectIndex: Int) = timeTypes[selectIndex] == AccessTime.TimeType.VALIDITY_PERIOD

    /**
     * Called when recurring is chosen. It hides and unchecks the long-term, OAC and doorbell
     * switches and leaves the log and setting switches as they are.
     */
    private fun resetSwitches() {
        binding.longTermSwitchView.setVisibility(View.GONE)
        binding.oacSwitchView.setVisibility(View.GONE)
        binding.doorbellSwitchView.setVisibility(View.GONE)

        binding.longTermSwitchView.setChecked(false)
        binding.oacSwitchView.setChecked(false)
        binding.doorbellSwitchView.setChecked(false)
    }

    private fun initValidityPeriod(bean: BluetoothBean) {
        // The view uses the lock's time zone, while the default hour and minute come from the
        // device Calendar. Example: opened at 14:25, the window becomes today 14:25 to 15:25, and
        // its text is copied into validityTextView.
        val utcZone = bean.timeZone
        binding.validityPeriodView.setTimeZone(utcZone)
        val currentTime = Calendar.getInstance()
        val startHour = currentTime.get(Calendar.HOUR_OF_DAY)
        val startMinute = currentTime.get(Calendar.MINUTE)
        val startTimeMill = DateTimeUtils.getTodayAtHourMinute(startHour, startMinute)
        val endTimeMill = DateTimeUtils.getTodayPlusHours(startHour, 1, startMinute)
        binding.validityPeriodView.setWeekTime(startTimeMill, endTimeMill, timeZone = bean.timeZone)
        val text = binding.validityPeriodView.validityText
        binding.validityTextView.text = text
    }

    private fun setDefaultTimeType() {
        binding.timeTypeDropdownView.setSelectedIndex(0)
        binding.timeTypeDropdownView.setText(timeTypeNames[0])
    }

    private fun checkWeekSelected(): Boolean {
        // A recurring range is rejected while weekBen.isCycle is false. Validity periods skip this
        // check.
        if (binding.validityPeriodView.isRecurring() && !binding.validityPeriodView.weekBen.isCycle) {
            showToast(this, R.string.add_temp_user_select_one)
            return false
        }
        return true
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "extra_request_code"
        private const val KEY_IS_CREATE_UNIT_OWNER = "key_is_create_unit_owner"
        /**
         * Overload for callers that pass a request code; it forwards with isCreateUnitOwner false.
         * A Kotlin call with exactly three arguments resolves here, since this overload needs no
         * defaults.
         */
        fun launch(context: Context, bluetoothBean: BluetoothBean, requestCode: Int) {
            launch(context, bluetoothBean, requestCode, false)
        }

        /**
         * JvmStatic exposes launch as a static method to Java callers. requestCode and
         * isCreateUnitOwner read these keys back, and the bean travels under
         * BluetoothBean.EXTRA_BLUETOOTH.
         */
        @JvmStatic
        fun launch(
            context: Context,
            bluetoothBean: BluetoothBean,
            requestCode: Int = 0,
            isCreateUnitOwner: Boolean = false
        ) {
            val intent = Intent(context, EKeyCreationActivity::class.java).apply {
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putExtra(EXTRA_REQUEST_CODE, requestCode)
                putExtra(KEY_IS_CREATE_UNIT_OWNER, isCreateUnitOwner)
            }
            context.startActivity(intent)
        }
    }
}
