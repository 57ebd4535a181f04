/*
 * Collects the details of a new access user for a lock and hands a built AccessUser to
 * NavigatorAccessUser. The details are name, role, optional email, department, position,
 * permission switches, user ID and profile picture. initData attaches observers to
 * NewAccessUserViewModel for loading state, the suggested user ID, departments, positions and
 * account-ID failures. It then preselects a role and prefills from an AccessUser passed in the
 * intent. Every role change goes through selectRole, which sets the visibility of all
 * role-dependent fields. Tapping next runs a network check, then the server check in createUser,
 * then local validation in validateAndSubmit, then an optional server user-ID check, and finally
 * buildAccessUser reads the widgets. The selected index of the role dropdown indexes roles, and
 * the department and position indices index both the name lists and the view model lists.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.background
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.NavigatorAccessUser
import com.pg.smartlocker.common.isEditTextEmpty
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.access.Department
import com.pg.smartlocker.data.access.MultipleVerificationMode
import com.pg.smartlocker.data.access.Position
import com.pg.smartlocker.data.api.network.bean.RequestUserType
import com.pg.smartlocker.data.api.network.response.UploadProfileResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityNewUserBinding
import com.pg.smartlocker.ui.access.viewmodel.NewAccessUserViewModel
import com.pg.smartlocker.ui.activity.sys.PictureActivity
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.ui.fragment.dialog.DepartPremiumSubscriptionDialog
import com.pg.smartlocker.ui.fragment.dialog.PositionPremiumSubscriptionDialog
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.OacPermissionUtil
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.StudentUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.extensions.launchAndCollect
import com.pg.smartlocker.utils.extensions.setVisible
import com.pg.smartlocker.view.EditChangeText
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.pg.smartlocker.view.dialog.WheelViewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewUserActivity : BaseAccessActivity() {

    companion object {

        /**
         * Puts the lock and an optional existing user in the intent under "access_user". When a
         * user is present, prefillFromAccessUser locks its fields and validateAndSubmit skips the
         * server user-ID check.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, accessUser: AccessUser? = null) {
            val intent = Intent(context, NewUserActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("access_user", accessUser)
            context.startActivity(intent)
        }

        /**
         * Sets "access_for_admin", which initData reads into forAdmin. The role is then forced to
         * index 0 and the role dropdown is disabled.
         */
        fun startForAdmin(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, NewUserActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("access_for_admin", true)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated on first access without synchronisation, so it must only be touched from the main
     * thread. initContentView installs its root as the content view.
     */
    private val binding: ActivityNewUserBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNewUserBinding.inflate(layoutInflater)
    }

    /**
     * Set by the picture screen result and null until one arrives. buildAccessUser copies its url,
     * name and path into the new user.
     */
    private var uploadResponse: UploadProfileResponse? = null
    /**
     * Mirrors viewModel.departments in the same order, so one selected index is valid for both
     * lists. When it is null or empty, the dropdown stays hidden and a tap shows the subscription
     * dialog instead of a list.
     */
    private var departmentNames: List<String>? = null
    private var positionNames: List<String>? = null

    /**
     * Registered as a field initializer, because the activity result API requires registration
     * before the activity starts. Only RESULT_OK is handled, so a cancelled pick keeps the
     * previous upload. A result without extras clears uploadResponse and shows the placeholder
     * again.
     */
    private val profileImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK) {
                val extras = res.data?.extras
                uploadResponse = if (extras != null) {
                    // API 33 and later use the typed getParcelable; older versions use the untyped
                    // call with a safe cast, so a value of another type becomes null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras.getParcelable("UPLOAD_PROFILE_RESPONSE", UploadProfileResponse::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        extras.getParcelable<Parcelable>("UPLOAD_PROFILE_RESPONSE") as? UploadProfileResponse
                    }
                } else {
                    null
                }
                loadProfileImage(uploadResponse?.imageUrl)
            }
        }

    var forAdmin = false

    /**
     * Filtered for the current lock and computed on first use from mBluetoothBean. Its order gives
     * every role index its meaning: selectRole, the isXxxAt helpers, getSelectedRole and
     * prefillFromAccessUser all index into it, and roleNames follows the same order.
     */
    private val roles: List<AccessUserRole> by lazy {
        AccessUserRole.filterRoles(AccessUserRole.allRoles(), mBluetoothBean)
    }
    private val roleNames: List<String> by lazy {
        // Because && binds tighter than ||, the staff label is used for STAFF in workspace mode,
        // or for ADMIN when the lock lacks staff support and the account is a workspace or admin
        // account. For example, ADMIN on such a lock in a workspace account is labelled as staff.
        // GUEST_ADMIN on a student lock is labelled as student.
        roles.map { role ->
            val resId =
                if (role == AccessUserRole.STAFF && WorkSpaceUtil.isWorkSpaceMode() || role == AccessUserRole.ADMIN && !mBluetoothBean.isSupportStaff && (WorkSpaceUtil.isWorkSpaceAccount() || AccountUserRole.isAdminRole())) {
                    R.string.work_space_user_role_staff
                } else if (role == AccessUserRole.GUEST_ADMIN && StudentUtil.isStudentLock(mBluetoothBean)) {
                    R.string.user_role_student
                } else {
                    role.nameRes()
                }
            UIUtil.getString(resId)
        }
    }

    /**
     * Built once, on first display. The premium or standard text is fixed at that moment, and
     * keeping a single instance lets showLimitDialog check isShowing.
     */
    private val limitDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            if (mBluetoothBean?.isPremium == true) {
                setContentText(R.string.create_user_premium_limit)
            } else {
                setContentText(R.string.create_user_limit)
            }
            setCancelVisible(false)
            setConfirmText(R.string.ok)
        }
    }

    private val viewModel: NewAccessUserViewModel by viewModel()

    private fun bindClickListeners() {
        binding.userRoleDropdown.setOnClickListener(this)
        binding.departmentDropdown.setOnClickListener(this)
        binding.positionDropdown.setOnClickListener(this)
        binding.nextTextView.setOnClickListener(this)
        binding.profileImageView.setOnClickListener(this)
    }

    /**
     * Reads the intent again on every call. It returns null when the screen was opened through
     * startForAdmin or through start without a user.
     */
    override fun getAccessUserExtra(): AccessUser? {
        val intent = intent ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("access_user", AccessUser::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("access_user") as? AccessUser
        }
    }

    /**
     * Only drives the loading indicator, whose cancel action calls cancelLoadData. Success and
     * error both just hide it, and the result itself is not read here.
     */
    private fun observeCheckResult() {
        val bluetoothBean = mBluetoothBean ?: return
        viewModel.loadData(bluetoothBean).observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    showLoading(
                        cancelBlock = { viewModel.cancelLoadData() }
                    )
                }

                is Resource.Success -> {
                    hideLoading()
                }

                is Resource.Error -> {
                    hideLoading()
                }
            }
        }
    }

    /**
     * A negative selectIndex means nothing was picked, giving null. Otherwise the index is looked
     * up in the view model list, whose order matches departmentNames.
     */
    private fun getSelectedDepartment(): Department? =
        binding.departmentDropdown.selectIndex
            .takeIf { it >= 0 }
            ?.let { viewModel.departments.value?.get(it) }

    private fun getSelectedPosition(): Position? =
        binding.positionDropdown.selectIndex
            .takeIf { it >= 0 }
            ?.let { viewModel.positions.value?.get(it) }

    /**
     * Only hides the dropdown when there are no names. Showing it again happens in
     * updateDepartmentVisibility on the next selectRole. For an existing user with a department,
     * the matching entry is selected by indexOf. The 0 fallback applies only when the list itself
     * is null.
     */
    private fun observeDepartments() {
        viewModel.departments.observe(this) { departments ->
            departmentNames = departments?.map { it.name }
            if (departmentNames.isNullOrEmpty()) {
                binding.departmentDropdown.visibility = View.GONE
            }
            val accessUser = getAccessUserExtra()
            accessUser?.department?.let {
                val index = departments?.indexOf(it) ?: 0
                if (index >= 0) setDepartmentSelection(index)
            }
        }
    }

    /**
     * Same flow as observeDepartments, applied to positions and the position dropdown.
     */
    private fun observePositions() {
        viewModel.positions.observe(this) { positions ->
            positionNames = positions?.map { it.name }
            if (positionNames.isNullOrEmpty()) {
                binding.positionDropdown.visibility = View.GONE
            }
            val accessUser = getAccessUserExtra()
            accessUser?.position?.let {
                val index = positions?.indexOf(it) ?: 0
                if (index >= 0) setPositionSelection(index)
            }
        }
    }

    /**
     * Collected in lifecycleScope, so the collection lasts until the activity is destroyed and
     * only toggles the loading indicator.
     */
    private fun observeUiState() {
        lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                when (state) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> hideLoading()
                }
            }
        }
    }

    /**
     * The role at the dropdown's current index. It relies on selectRole having selected a valid
     * index first.
     */
    fun getSelectedRole() = roles[binding.userRoleDropdown.selectIndex]

    /**
     * A user-limit error opens the single limit dialog; every other error shows its message.
     */
    fun showError(errorInfo: ErrorInfo) {
        if (errorInfo.isUserReachLimit) {
            showLimitDialog()
        } else {
            UIUtil.showMessage(errorInfo.errorMessage)
        }
    }

    /**
     * With a single allowed role there is nothing to choose, so the dropdown is hidden.
     */
    fun updateRoleDropdownVisibility() {
        binding.userRoleDropdown.setVisible(roles.size > 1)
    }

    fun isAdminAt(selectedIndex: Int) = roles[selectedIndex] == AccessUserRole.ADMIN
    /**
     * Only roles that require an email are checked. The lookup goes to the local AccessUserDao for
     * this lock's uuid with the untrimmed text.
     */
    fun isEmailTaken(
        userRole: AccessUserRole,
        bluetoothBean: BluetoothBean,
        email: EditText,
    ) =
        AccessUserRole.isEmailRequired(userRole) && AccessUserDao.isEmailExists(bluetoothBean.uuid, email.text.toString())

    fun isStaffAt(selectedIndex: Int) = roles[selectedIndex] == AccessUserRole.STAFF

    fun isEmailVisibleAt(selectedIndex: Int) = roles[selectedIndex] == AccessUserRole.ADMIN

    /**
     * Reads the current widget state at call time. isStudent needs GUEST_ADMIN, a student lock and
     * a vision lock together, and then forces the video doorbell and function permissions to true
     * whatever the switches show. The student type value needs only GUEST_ADMIN on a student lock.
     * A userId of 0 is passed when the ID field was left blank.
     */
    fun buildAccessUser(bluetoothBean: BluetoothBean, userId: Long): AccessUser {
        val userName = binding.userNameEditText.text.toString().trim()
        val userRole = getSelectedRole()
        val department = getSelectedDepartment()
        val position = getSelectedPosition()
        val email = binding.userEmailEditText.text.toString().trim()
        val isStudent = userRole == AccessUserRole.GUEST_ADMIN && StudentUtil.isStudentLock(bluetoothBean) && bluetoothBean.isVision
        val multipleVerificationMode = MultipleVerificationMode(true)
        val oacPermission = binding.oacSwitch.isOn()
        val videoDoorbellPermission =
            if (isStudent) true else binding.videoDoorbellSwitch.isOn()
        val functionPermission =
            if (isStudent) true else binding.functionSwitch.isOn()
        val logPermission = binding.logSwitch.isOn()
        val type =
            if (userRole == AccessUserRole.GUEST_ADMIN && StudentUtil.isStudentLock(bluetoothBean)) RequestUserType.STUDENT.value else ""
        val accessUserName = bluetoothBean.userId
        val profileImageUrl = uploadResponse?.imageUrl
        val profileImageName = uploadResponse?.imageName
        val profileImagePath = uploadResponse?.imagePath
        val userPermissions = multipleVerificationMode.toValue()
        return AccessUser(
            bluetoothBean = bluetoothBean,
            userId = userId,
            adminUserId = accessUserName,
            name = userName,
            userRole = userRole,
            multipleVerification = userPermissions,
            profile = profileImageUrl,
            imageName = profileImageName,
            imagePath = profileImagePath,
            email = email,
            department = department,
            position = position,
            oacPermission = oacPermission,
            videoDoorbellPermission = videoDoorbellPermission,
            lockFunctionSettingPermission = functionPermission,
            viewLogPermission = logPermission,
            type = type
        )
    }

    /**
     * Logs the built user, then lets NavigatorAccessUser decide the next screen.
     */
    fun navigateToAccessUser(bluetoothBean: BluetoothBean, userId: Long) {
        val accessUser = buildAccessUser(bluetoothBean, userId)
        LogUtils.debugCommand("new accessUser:$accessUser")
        NavigatorAccessUser().navigate(
            this,
            supportFragmentManager,
            bluetoothBean,
            accessUser
        )
    }

    /**
     * The help icon set in findViews opens the user-type introduction for this lock.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        val bluetoothBean = mBluetoothBean ?: return
        IntroUserTypeActivity.start(this, bluetoothBean)
    }

    /**
     * Account-ID errors go through showError, so a user-limit error opens the limit dialog.
     */
    fun observeUserAccountIdFailure() {
        launchAndCollect(viewModel.userAccountIdFailure) { errorInfo ->
            showError(errorInfo)
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.new_user_title)
        setRightIcon(R.drawable.ic_action_help)
        bindClickListeners()
    }

    /**
     * Each emitted ID, whether the first request or a random one, is written into the ID field in
     * AccessUser.formatUserId form.
     */
    fun observeUserId() {
        lifecycleScope.launch {
            viewModel.userId.collectLatest { id ->
                binding.userIdEditText.setText(AccessUser.formatUserId(id))
            }
        }
    }

    override fun initData(context: Context?) {
        super.initData(context)
        // Read before the null-lock return, so forAdmin is set even when the screen bails out
        // early.
        forAdmin = intent.getBooleanExtra("access_for_admin", false)
        val bluetoothBean = mBluetoothBean ?: return
        observeUiState()
        observeUserId()
        updateRoleDropdownVisibility()
        // The default role is index 1 for a third-generation lock on which the account is host,
        // and index 0 otherwise. Later steps may override it.
        if (bluetoothBean.isThirdGenerationLock && bluetoothBean.isHost) {
            selectRole(1)
        } else {
            selectRole(0)
        }
        loadProfileImage(null)
        observeCheckResult()
        observeDepartments()
        observePositions()
        observeUserAccountIdFailure()
        // Runs after the default selection so that the prefilled user's role replaces it.
        prefillFromAccessUser(bluetoothBean)
        setupNameListener(bluetoothBean)
        // The first request is not random; later edits of the ID field request random IDs through
        // setupNameListener.
        fetchUserId(bluetoothBean)
        // The field accepts as many characters as LockerConfig.getMaxUserIdText() has.
        binding.userIdEditText.setMaxLength(LockerConfig.getMaxUserIdText().length)
        // Runs after selectRole, which may have made the email field visible, so long-term locks
        // end with it hidden.
        if (bluetoothBean.isLongTerm) {
            binding.userEmailEditText.setVisibility(View.GONE)
        }
        // Placed last so the admin-only mode overrides both the default and the prefilled role.
        if (forAdmin) {
            selectRole(0)
            binding.userRoleDropdown.isEnabled = false
        }

    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // The server check in createUser runs before any local validation. It receives the
            // typed email only for roles that require one, and an empty string otherwise.
            R.id.next_text_view -> {
                val bluetoothBean = mBluetoothBean ?: return
                if (NetworkUtil.isNetworkUnavailable()) {
                    UIUtil.showToast(R.string.incorrect_net)
                    return
                }
                createUser(bluetoothBean, getEmailForRole(roles[binding.userRoleDropdown.selectIndex])) {
                    validateAndSubmit()
                }
            }

            // A choice goes through selectRole, so every role-dependent field is refreshed.
            R.id.user_role_drop_down_view -> {
                val accessRoleDialog = WheelViewDialog.newInstance(roleNames)
                accessRoleDialog.showDialog(
                    supportFragmentManager,
                    { accessRoleDialog.setButtonText(R.string.done) },
                    { selectedIndex, _ -> selectRole(selectedIndex) })
            }
            R.id.profile_circle_image_view -> {
                profileImageLauncher.launch(PictureActivity.newIntent(this))
            }
            // Without loaded department names, the tap offers the premium subscription dialog
            // instead of a list.
            R.id.department_drop_down_view -> {
                if (departmentNames.isNullOrEmpty()) {
                    val subscriptionDialog = DepartPremiumSubscriptionDialog.newInstance()
                    subscriptionDialog.showDialog(supportFragmentManager)
                    return
                }
                val options = departmentNames ?: return
                val dropDownDepartmentDialog = WheelViewDialog.newInstance(options)
                dropDownDepartmentDialog.showDialog(
                    supportFragmentManager,
                    { dropDownDepartmentDialog.setButtonText(R.string.done) },
                    { selectedIndex, _ -> setDepartmentSelection(selectedIndex) })
            }
            // Same rule as departments: a list when names exist, otherwise the position
            // subscription dialog.
            R.id.position_drop_down_view -> {
                val options = positionNames
                if (!options.isNullOrEmpty()) {
                    val dropDownDepartmentDialog = WheelViewDialog.newInstance(options)
                    dropDownDepartmentDialog.showDialog(
                        supportFragmentManager,
                        { dropDownDepartmentDialog.setButtonText(R.string.done) },
                        { selectedIndex, _ -> setPositionSelection(selectedIndex) })
                } else {
                    val subscriptionDialog = PositionPremiumSubscriptionDialog.newInstance()
                    subscriptionDialog.showDialog(supportFragmentManager)
                }
            }
        }
    }

    fun updateEmailHint(roleIndex: Int) {
        if (isAdminAt(roleIndex)) {
            binding.emailTipsTextView.setText(R.string.new_access_user_tips)
        } else {
            binding.emailTipsTextView.setText(R.string.new_family_user_email_tips)
        }
    }

    /**
     * Returns silently before names are loaded. The index must be within departmentNames, and it
     * updates both the selection and the displayed text.
     */
    private fun setDepartmentSelection(index: Int) {
        val options = departmentNames ?: return
        binding.departmentDropdown.select(index)
        binding.departmentDropdown.setText(options[index])
    }

    private fun setPositionSelection(index: Int) {
        val options = positionNames ?: return
        binding.positionDropdown.select(index)
        binding.positionDropdown.setText(options[index])
    }

    /**
     * The only place where the role and all fields that depend on it are updated together. Every
     * role change must pass through here to keep visibility consistent.
     */
    fun selectRole(selectedIndex: Int) {
        binding.userRoleDropdown.select(selectedIndex)
        binding.userRoleDropdown.setText(roleNames[selectedIndex])
        updateDepartmentVisibility(selectedIndex)
        updateEmailField(selectedIndex)
        updateOacVisibility(selectedIndex)
        updateVideoDoorbellSwitch(selectedIndex)
        updateFunctionSwitch(selectedIndex)
        updateLogSwitch(selectedIndex)
    }


    /**
     * Glide shows ic_profile while loading, for a null url and on failure, so passing null resets
     * the picture.
     */
    fun loadProfileImage(profile: String?) {
        Glide.with(this)
            .load(profile)
            .placeholder(R.drawable.ic_profile)
            .error(R.drawable.ic_profile)
            .into(binding.profileImageView)
    }

    /**
     * Each call observes a new LiveData. Loading shows progress that can be cancelled through
     * cancelRequest. Success continues with callback unless the server reports the user list as
     * full, in which case its message is shown. Errors go through showError, so a user-limit error
     * opens the dialog.
     */
    fun createUser(bluetoothBean: BluetoothBean, email: String, callback: () -> Unit) {
        viewModel.checkAccessUser(bluetoothBean, email).observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    showLoading(
                        cancelBlock = { viewModel.cancelRequest() }
                    )
                }

                is Resource.Success<BaseResponseBean> -> {
                    hideLoading()
                    if (result.data.isAccessUserFull) {
                        UIUtil.showMessage(result.data.msg)
                    } else callback()
                }

                is Resource.Error -> {
                    hideLoading()
                    showError(ErrorInfo.fromThrowable(result.throwable))
                }
            }
        }
    }

    /**
     * Prevents opening the same dialog twice on repeated errors.
     */
    fun showLimitDialog() {
        if (limitDialog.isShowing) return
        limitDialog.show()
    }

    /**
     * Listens to the user ID field. Every change requests a random ID from the view model, and the
     * result arrives through observeUserId.
     */
    fun setupNameListener(bluetoothBean: BluetoothBean) {
        binding.userIdEditText.setOnChangeListener(object : EditChangeText.OnChangeListener {
            override fun onChange() {
                fetchUserId(bluetoothBean, true)
            }
        })
    }

    /**
     * The server decides whether the ID is free: isSucess continues with callback, otherwise the
     * ID-in-use message is shown. A request error shows the throwable's message.
     */
    fun checkUserId(bluetoothBean: BluetoothBean, userId: Long, callback: () -> Unit) {
        val bluetoothId = bluetoothBean.uuid
        viewModel.checkUserId(bluetoothId!!, userId).observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    showLoading(
                        cancelBlock = { viewModel.cancelRequest() }
                    )
                }

                is Resource.Success<BaseResponseBean> -> {
                    hideLoading()
                    if (result.data.isSucess) callback() else UIUtil.showMessage(
                        UIUtil.getString(R.string.new_user_user_id_used)
                    )
                }

                is Resource.Error -> {
                    hideLoading()
                    UIUtil.showMessage(result.throwable.message)
                }
            }
        }
    }

    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        setContentView(binding.root)
        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("action_finish_access_user_activity")
    }

    /**
     * Checks run in this order, each stopping at the first failure. Name present, email present
     * and well-formed when the role requires one, email not already stored for this lock, then the
     * user ID. A blank ID proceeds with 0 and no server check. With a maximum M, typing M+1 shows
     * the limit message, and typing 0 shows the ID-in-use message.
     */
    fun validateAndSubmit() {
        val bluetoothBean = mBluetoothBean ?: return
        var et: EditText
        var userIdText: String

        et = binding.userNameEditText
        if (et.isEditTextEmpty()) {
            UIUtil.showToast(R.string.new_user_name_tips)
            return
        }
        val userRoleId =
            roles[binding.userRoleDropdown.selectIndex]
        et = binding.userEmailEditText
        if ((AccessUserRole.isEmailRequired(userRoleId)) && et.isEditTextEmpty()) {
            UIUtil.showToast(R.string.new_user_email_tips)
            return
        }
        if (AccessUserRole.isEmailRequired(userRoleId) && !StringUtils.isEmail(et.text.toString())) {
            UIUtil.showToast(R.string.incorrect_email)
            return
        }
        // Local duplicate check against users cached for this lock; it does not call the server.
        if (isEmailTaken(userRoleId, bluetoothBean, et)) {
            UIUtil.showToast(R.string.code_error_9024)
            return
        }
        userIdText = binding.userIdEditText.text.trim().toString()
        if (userIdText.isBlank()) {
            navigateToAccessUser(bluetoothBean, 0)
            return
        }
        val userId = userIdText.toLong()
        val maxUserId = LockerConfig.getMaxUserId()
        if (userId > maxUserId) {
            UIUtil.showMessage(Util.getText(R.string.new_user_id_tips, maxUserId))
            return
        } else if (userId == 0L) {
            UIUtil.showMessage(UIUtil.getString(R.string.new_user_user_id_used))
            return
        }
        // An existing user's ID was prefilled and locked, so the server check is skipped for it.
        val accessUser = getAccessUserExtra()
        if (accessUser != null) {
            navigateToAccessUser(bluetoothBean, userId)
        } else checkUserId(bluetoothBean, userId, {
            navigateToAccessUser(bluetoothBean, userId)
        })
    }

    /**
     * Department and position apply only to the staff role, and each is shown only when its names
     * have been loaded.
     */
    fun updateDepartmentVisibility(roleIndex: Int) {
        if (isStaffAt(roleIndex)) {
            if (departmentNames.isNullOrEmpty()) {
                binding.departmentDropdown.visibility = View.GONE
            } else {
                binding.departmentDropdown.visibility = View.VISIBLE
            }
            if (positionNames.isNullOrEmpty()) {
                binding.positionDropdown.visibility = View.GONE
            } else {
                binding.positionDropdown.visibility = View.VISIBLE
            }
        } else {
            binding.departmentDropdown.visibility = View.GONE
            binding.positionDropdown.visibility = View.GONE
        }
    }

    /**
     * Shown only for ADMIN, and only when the lock reports visitor support for video doorbell
     * permission; a null lock counts as no support.
     */
    fun updateVideoDoorbellSwitch(roleIndex: Int) {
        val isSupportVideoDoorbellPermission = if (!isAdminAt(roleIndex)) false else {
            mBluetoothBean?.isVisitorSupportVideoDoorbellPermission ?: false
        }
        binding.videoDoorbellSwitch.setVisible(isSupportVideoDoorbellPermission)
    }

    /**
     * Visible only for ADMIN. When hidden, typed text is cleared unless the prefilled user has an
     * email, so a hidden field does not carry a stale address. getEmailForRole uses
     * isEmailRequired, which is a separate check from this visibility rule.
     */
    fun updateEmailField(roleIndex: Int) {
        if (isEmailVisibleAt(roleIndex)) {
            binding.userEmailEditText.visibility = View.VISIBLE
            binding.emailTipsTextView.visibility = View.VISIBLE
            updateEmailHint(roleIndex)
        } else {
            val accessUser = getAccessUserExtra()
            if (accessUser?.email.isNullOrEmpty()) {
                binding.userEmailEditText.setText("")
            }
            binding.userEmailEditText.visibility = View.GONE
            binding.emailTipsTextView.visibility = View.GONE
        }
    }

    /**
     * The function permission switch is offered only for ADMIN.
     */
    fun updateFunctionSwitch(roleIndex: Int) {
        val isSupportFunctionPermission = isAdminAt(roleIndex)
        binding.functionSwitch.setVisible(isSupportFunctionPermission)
    }

    /**
     * The log permission switch is offered only for ADMIN.
     */
    fun updateLogSwitch(roleIndex: Int) {
        val isSupportLogPermission = isAdminAt(roleIndex)
        binding.logSwitch.setVisible(isSupportLogPermission)
    }

    /**
     * For ADMIN, the permission lookup runs on the background dispatcher and the switch is updated
     * on Main. It is hidden when hasOacPermission is true and shown when it is false. Any other
     * role hides it at once.
     */
    fun updateOacVisibility(roleIndex: Int) {
        if (isAdminAt(roleIndex)) {
            lifecycleScope.launch(Dispatchers.background) {
                val isPermission = OacPermissionUtil.hasOacPermission(mBluetoothBean)
                withContext(Dispatchers.Main) {
                    if (isPermission) binding.oacSwitch.visibility =
                        View.GONE else binding.oacSwitch.visibility = View.VISIBLE
                }
            }
        } else {
            binding.oacSwitch.visibility = View.GONE
        }
    }

    /**
     * Launches the request without waiting for it; the resulting ID is delivered through
     * viewModel.userId to observeUserId.
     */
    fun fetchUserId(bluetoothBean: BluetoothBean, isRandom: Boolean = false) {
        lifecycleScope.launch {
            val bluetoothId = bluetoothBean.uuid
            viewModel.requestUserId(bluetoothId, isRandom)
        }
    }

    /**
     * Locks the ID and name fields, and locks the email, department and position fields only when
     * the user has a value for them. The role indices point into roles, whose contents depend on
     * the lock. For an owner, family maps to 1, temporary to 2 and anything else to 0. Otherwise
     * temporary maps to 1 and anything else to 0.
     */
    private fun prefillFromAccessUser(bluetoothBean: BluetoothBean) {
        val accessUser = getAccessUserExtra()
        if (accessUser != null) {
            binding.userIdEditText.setText(AccessUser.formatUserId(accessUser.userId))
            binding.userIdEditText.isEnabled = false
            binding.userNameEditText.setText(accessUser.name)
            binding.userNameEditText.isEnabled = false
            if (!accessUser.email.isNullOrEmpty()) {
                binding.userEmailEditText.setText(accessUser.email)
                binding.userEmailEditText.isEnabled = false
            }
            if (accessUser.department != null) {
                binding.departmentDropdown.isEnabled = false
            }
            if (accessUser.position != null) {
                binding.positionDropdown.isEnabled = false
            }
            if (bluetoothBean.isOwner) {
                when {
                    AccessUserRole.isFamilyRole(accessUser.userRole) -> {
                        selectRole(1)
                    }

                    AccessUserRole.isTemporaryRole(accessUser.userRole) -> {
                        selectRole(2)
                    }

                    else -> {
                        selectRole(0)
                    }
                }
            } else {
                if (AccessUserRole.isTemporaryRole(accessUser.userRole)) {
                    selectRole(1)
                } else {
                    selectRole(0)
                }
            }
        }
    }

    /**
     * Returns the raw, untrimmed text for roles that require an email and an empty string for all
     * others. buildAccessUser uses the trimmed value.
     */
    fun getEmailForRole(userRole: AccessUserRole): String {
        return if (AccessUserRole.isEmailRequired(userRole)) {
            binding.userEmailEditText.text.toString()
        } else ""
    }
}
