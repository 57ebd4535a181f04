/*
 * Shows the signed-in user's profile (avatar, name, email, phone) and the account actions around
 * it: changing the avatar from camera or album, editing the name, changing the password, switching
 * accounts, logging out and deleting the account. It also has a shared-user switch, a third-party
 * account entry, and test entries for intercom, billing and the messaging token. initialize wires
 * a media observer into the lifecycle, starts one collector per view-model flow, asks the view
 * model for account info and attaches click listeners. onResume re-reads stored profile values
 * from LockerConfig and reloads the third-party account list. View-model results come back through
 * those flows to drive the loading dialog, the shared switch, error toasts and the name refresh.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.quarinor.billing.GooglePlayBilling
import com.quarinor.billing.bean.CallBackBean
import com.quarinor.smartlock.pro.R
import com.permissionx.guolindev.PermissionX
import com.pg.common.util.Config
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.backgroundContext
import com.pg.smartlocker.common.AccountManager
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.MediaSelectionObserver
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetSeamUserBrandListResponse
import com.pg.smartlocker.data.api.network.response.SubAccountCheckerResponse
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.SeamAccountInfo
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.media.MediaPreview
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityPersonalCenterBinding
import com.pg.smartlocker.ui.activity.SplashScreen
import com.pg.smartlocker.ui.activity.seam.SeamAccountListActivity
import com.pg.smartlocker.ui.activity.sys.viewmodel.PersonalViewModel
import com.pg.smartlocker.ui.activity.webrtc.WebRtcActivity
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.ui.fragment.dialog.EditPersonalDialog
import com.pg.smartlocker.utils.TakeMediaUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.extensions.visibleIf
import com.pg.smartlocker.view.SwitchView
import com.pg.smartlocker.view.popupwindow.AvatarSelectionPopup
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 个人中心
 * 功能： 个人资料编辑、 密码修改
 */
class PersonalCenterActivity : CoreActivity() {

    /**
     * Inflated on first access, which is setContentView in onPrepareContent. Every use shown here
     * touches it on the main thread, so no synchronization lock is used.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPersonalCenterBinding.inflate(layoutInflater)
    }

    private val viewModel: PersonalViewModel by viewModel()

    /**
     * Registered while the activity is constructed, as the Activity Result API requires. Only
     * RESULT_OK re-reads the stored profile into the views; any other result leaves the screen
     * unchanged.
     */
    private val accountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                bindData()
            }
        }


    /**
     * Created on the first avatar tap. It routes its two choices to onTakePhoto and onChooseAlbum.
     */
    private val avatarSelectionPopup by lazy {
        AvatarSelectionPopup(
            this,
            ::onTakePhoto,
            ::onChooseAlbum
        )
    }

    /**
     * Backing list behind accountList. updateThirdAccount replaces its contents, and the same
     * instance is handed to SeamAccountListActivity.
     */
    private val thirdAccounts by lazy { ArrayList<SeamAccountInfo>() }

    /**
     * Holds the activity only through a weak reference and shares its lifecycleScope, with
     * Config.AVATAR_PATH as the target path. onMediaSelected receives the result, and
     * compressing/compressFinished show and hide a loading dialog around compression. initialize
     * adds it to the lifecycle before any click can reach it.
     */
    private val mediaSelectionObserver by lazy {
        MediaSelectionObserver(
            WeakReference(this),
            lifecycleScope,
            Config.AVATAR_PATH, ::onMediaSelected, ::compressing, ::compressFinished
        )
    }


    private fun showAvatar(avatarUrl: String) {
        // The stored first and last names are passed along with the URL to the card view.
        binding.personalCardView.setAvatar(avatarUrl, LockerConfig.getFirstName(), LockerConfig.getLastName())
    }

    /**
     * Runs on every onResume and after account management returns RESULT_OK, so values changed on
     * other screens show up. Everything except the workspace count is read synchronously from
     * LockerConfig.
     */
    private fun bindData() {
        //头像
        showAvatar(LockerConfig.getUserAvatarUrl())
        //姓名
        showName()
        //邮箱
        showEmail()
        //手机号
        showPhone()
        //账号管理
        updateAccountManagementVisibility()

        // The workspace query runs off the main thread, and only the visibility change hops back
        // to Main. For example, two workspaces with an empty client id shows the entry, while one
        // workspace, or any client id, hides it.
        lifecycleScope.launch(Dispatchers.backgroundContext()) {
            val list = WorkSpacesDao.queryAll()
            withContext(Dispatchers.Main) {
                binding.workSpace.visibleIf(list.size > 1 && LockerConfig.getUserClientId().isNullOrEmpty())
            }
        }
        //工作空间模式下不显示删除账号
        if (WorkSpaceUtil.isWorkSpaceSelected() || WorkSpaceUtil.isWorkSpaceMode()) {
            binding.itemDeleteAccount.visibility = View.GONE
        }
    }

    /**
     * Called by the media observer when compression starts; it is paired with compressFinished.
     */
    private fun compressing() {
        showBleDialogMessage(R.string.loading)
    }

    private fun compressFinished() {
        dismissBleDialog()
    }

    private fun onTakePhoto() {
        runWithMediaPermission {
            mediaSelectionObserver.takePhoto()
        }
    }

    /**
     * When the media permissions are already held, the action runs at once. Otherwise all of them
     * are requested through PermissionX, and the action runs only if every one is granted. Any
     * denial shows a toast and drops the action.
     */
    private fun runWithMediaPermission(
        action: () -> Unit
    ) {
        if (TakeMediaUtils.hasMediaPermissions()) {
            action()
            return
        }

        PermissionX.init(this)
            .permissions(TakeMediaUtils.mediaPermissions().toList())
            .request { allGranted, _, _ ->
                if (allGranted) {
                    action()
                } else {
                    UIUtil.showToast(R.string.permission_denied)
                }
            }
    }

    /**
     * Stores the new avatar URL and broadcasts the same name-update action that refreshName uses,
     * so listeners elsewhere can refresh. It then logs an analytics event and shows the image
     * here.
     */
    private fun onMediaSelected(mediaPreview: MediaPreview) {
        LogUtils.debugCommand("onMediaSelected: mediaPreview = $mediaPreview")
        LockerConfig.saveUserAvatarUrl(mediaPreview.url)
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_personal_name")
        AnalyticsManager.getInstance()
            .logEvent("changeUserHeadImage", "Success", "YES")
        showAvatar(mediaPreview.url)
    }

    /**
     * Turns the subscriber callbacks into a suspend function. A successful response is mapped item
     * by item through toSeamAccountInfo, and null data gives an empty list. An unsuccessful
     * response or an error also yields an empty list instead of an exception. The isActive checks
     * keep a cancelled coroutine from being resumed.
     */
    private suspend fun getAccountList(): List<SeamAccountInfo> {
        return suspendCancellableCoroutine { continuation ->
            PGNetManager.getInstance().getSeamUserBrandList(LockerConfig.getCurrentPmdId())
                .subscribe(object :
                    BaseSubscriber<GetSeamUserBrandListResponse>() {
                    override fun onNext(t: GetSeamUserBrandListResponse) {
                        super.onNext(t)
                        if (t.isSucess) {
                            val result = ArrayList<SeamAccountInfo>()
                            t.data?.forEach { item ->
                                result.add(item.toSeamAccountInfo())
                            }
                            if (continuation.isActive) {
                                continuation.resume(result)
                            }
                        } else {
                            if (continuation.isActive) {
                                continuation.resume(emptyList())
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (continuation.isActive) {
                            continuation.resume(emptyList())
                        }
                    }
                })
        }
    }

    /**
     * Each call launches its own collector in lifecycleScope. It is called once from initialize;
     * calling it again would add duplicate collectors.
     */
    private fun observeFlows() {
        observeUiState()
        observeSubAccountCheckerSuccess()
        observeUpdateAccountUserNameSuccess()
        observeUpdateAccountUserNameFailure()
        observeSubAccountToggleSuccess()
        observeSubAccountToggleFailure()
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Loading shows the connecting dialog, and both Success and Failure dismiss it, so
            // every request that shows the dialog also closes it.
            viewModel.uiState.collectLatest { state ->
                when (state) {
                    is UiState.Loading -> {
                        showConnectingDialog()
                    }

                    is UiState.Success -> {
                        dismissBleDialog()
                    }

                    is UiState.Failure -> {
                        dismissBleDialog()
                    }
                }
            }
        }
    }

    fun observeSubAccountCheckerSuccess() {
        lifecycleScope.launch {
            // The response alone decides whether the shared-user switch is shown, through
            // shouldShowSharedViews.
            viewModel.subAccountCheckerSuccess.collectLatest { response ->
                updateSharedSwitchVisibility(response)
            }
        }
    }

    fun observeSubAccountToggleFailure() {
        lifecycleScope.launch {
            // The switch is set to the opposite of the emitted value. For example, an emitted true
            // leaves it unchecked.
            viewModel.subAccountToggleFailure.collectLatest { shouldShow ->
                revertSharedSwitch(shouldShow)
            }
        }
    }

    fun observeSubAccountToggleSuccess() {
        lifecycleScope.launch {
            // Applies the confirmed state after the view model reports a successful toggle.
            viewModel.subAccountToggleSuccess.collectLatest { isChecked ->
                setSharedSwitch(isChecked)
            }
        }
    }

    fun observeUpdateAccountUserNameFailure() {
        lifecycleScope.launch {
            // Shows the error message as a toast; the stored name is left as it was.
            viewModel.updateAccountUserNameFailure.collectLatest { error ->
                showError(error)
            }
        }
    }

    fun observeUpdateAccountUserNameSuccess() {
        lifecycleScope.launch {
            // Emitted after the view model updates the name, and redraws it from LockerConfig.
            viewModel.updateAccountUserNameSuccess.collectLatest {
                refreshName()
            }
        }
    }

    /**
     * Only logs the callback bean; no purchase state is kept here.
     */
    private fun onBillingFlowLaunched(bean: CallBackBean) {
        LogUtils.i("alex", "launchBillingFlow:$bean")
    }

    private fun onWorkSpaceClick(it: View) {
        SelectWorkSpaceActivity.start(this)
    }

    private fun onVideoCallClick(it: View) {
        WebRtcActivity.start(this)
    }

    private fun onPurchaseClick(it: View) {
        startBilling()
    }

    /**
     * Needs at least one stored locker. It sends a local intercom broadcast that uses the first
     * locker's uuid as deviceId and sets video support on, a limitDuration of 18 and isCalling.
     * With no lockers, it shows a toast instead. The messaging token is fetched in both cases.
     */
    private fun onIntercomTestClick(it: View) {
        val myLockers = MyLockerDao.getInstance().getAllLockers()
        if (myLockers.isNotEmpty()) {
            val intent = Intent("com.pg.smartlocker.action_notify_inter_com")
            intent.putExtra("roomId", "ro_39bmuyaeu2v4")
            intent.putExtra("deviceId", myLockers[0].uuid)
            intent.putExtra("supportVideo", true)
            intent.putExtra("limitDuration", 18)
            intent.putExtra("isCalling", true)
            LocalBroadcastManager.getInstance(PGApp.getAppContext()).sendBroadcast(intent)
        } else {
            UIUtil.showTextToast("没有锁")
        }
        fetchFcmToken()
    }

    private fun onTestBillingClick(it: View) {
        testBilling()
    }

    private fun onAccountListClick(it: View) {
        // Passes the live list instance, filled by the most recent updateThirdAccount.
        SeamAccountListActivity.start(this, accountList)
    }

    private fun onBackClick(it: View) {
        finish()
    }

    fun onAvatarClick() {
        avatarSelectionPopup.show()
    }

    /**
     * The dialog is prefilled with the stored names. On confirm, the new names go to the view
     * model, and its success flow later triggers refreshName.
     */
    fun onEditPersonalInfoClick() {
        val dialog = EditPersonalDialog.newInstance(LockerConfig.getFirstName(), LockerConfig.getLastName())
        dialog.setOnConfirmListener { first, last ->
            updateUserName(first, last)
        }
        dialog.showDialog(supportFragmentManager)
    }

    fun onSetPhoneClick() {
        // With no stored phone, this opens SetPhoneActivity with an empty argument. With a phone,
        // it goes to AuthenticationTypeActivity first.
        if (TextUtils.isEmpty(LockerConfig.getUserPhone())) {
            SetPhoneActivity.start(this, "")
        } else {
            AuthenticationTypeActivity.start(this)
        }
    }

    private fun onChangePasswordClick(it: View) {
        changePassword()
    }

    private fun onAccountManagementClick(it: View) {
        openAccountManagement()
    }

    private fun onLogoutClick(it: View) {
        logout()
    }

    private fun onDeleteAccountClick(it: View) {
        DeleteAccountActivity.start(this)
    }

    /**
     * The switch position is sent to the view model. The final state comes back through the toggle
     * success or failure flow.
     */
    private fun onSharedUserToggled(
        view: SwitchView,
        isChecked: Boolean
    ) {
        setSharedAccess(isChecked)
    }

    fun updateSharedSwitchVisibility(response: SubAccountCheckerResponse) {
        binding.sharedUserSwitchView.visibleIf(response.shouldShowSharedViews())
    }

    fun revertSharedSwitch(shouldShow: Boolean) {
        binding.sharedUserSwitchView.setChecked(!shouldShow)
    }

    fun setSharedSwitch(isChecked: Boolean) {
        binding.sharedUserSwitchView.setChecked(isChecked)
    }

    fun showError(error: ErrorInfo) {
        UIUtil.showTextToast(error.message)
    }

    /**
     * Reads the names back from LockerConfig and sends the same broadcast action as an avatar
     * change.
     */
    fun refreshName() {
        showName()
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_personal_name")
    }

    /**
     * The avatar and its edit icon both open the selection popup. The remaining items delegate to
     * the click handlers above.
     */
    fun initListeners() {
        binding.titleBar.setOnBackButtonClickListener(::onBackClick)
        binding.personalCardView.setAvatarClickListener {
            onAvatarClick()
        }

        binding.personalCardView.setAvatarEditClickListener {
            onAvatarClick()
        }

        binding.personalCardView.setEditPersonalInfoClickListener {
            onEditPersonalInfoClick()
        }

        binding.personalCardView.setPhoneClickListener {
            onSetPhoneClick()
        }

        binding.itemChangePassword.setOnClickListener(::onChangePasswordClick)
        binding.accountManagementTextView.setOnClickListener(::onAccountManagementClick)
        binding.itemLogout.setOnClickListener(::onLogoutClick)
        binding.itemDeleteAccount.setOnClickListener(::onDeleteAccountClick)
        binding.sharedUserSwitchView.setOnCheckedChangeListener(::onSharedUserToggled)

        binding.workSpace.setOnClickListener(::onWorkSpaceClick)
        binding.itemVideoCall.setOnClickListener(::onVideoCallClick)
        binding.itemPurchase.setOnClickListener(::onPurchaseClick)
        binding.itemIntercomTest.setOnClickListener(::onIntercomTestClick)
        binding.itemTestBilling.setOnClickListener(::onTestBillingClick)
        binding.itemThirdAccount.setOnClickListener(::onAccountListClick)
    }

    /**
     * This is the first access to binding, so the layout is inflated here, before initialize wires
     * listeners onto it.
     */
    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        setStatusBarStyle(false, 1)
    }


    /**
     * The media observer is added first so it follows the lifecycle before any avatar action.
     * Collectors start before refreshUserInfo, so states produced by the query already have a
     * collector. Listeners are attached after the collectors, and the workspace-switch action is
     * registered last through registerFinishReceiver.
     */
    override fun initialize(context: Context) {
        lifecycle.addObserver(mediaSelectionObserver)
        observeFlows()
        //查询账户信息
        refreshUserInfo()
        initListeners()
        //监听切换工作空间
        registerFinishReceiver("com.pg.smartlocker.action_switch_work_space")
    }

    /**
     * Runs each time the screen returns to the foreground. It refreshes both the stored profile
     * values and the third-party account list.
     */
    override fun onResume() {
        super.onResume()
        bindData()
        updateThirdAccount()

    }

    private fun onChooseAlbum() = mediaSelectionObserver.chooseAlbum()

    fun showName() {
        // Joins the names with one space. For example, first "Jane" and last "Doe" give "Jane
        // Doe", and an empty last name gives "Jane " with a trailing space.
        val name = "${LockerConfig.getFirstName()} ${LockerConfig.getLastName()}"
        binding.personalCardView.setName(name)
    }

    fun showEmail() {
        val email = LockerConfig.getUserEmail()
        binding.personalCardView.setEmail(email)
    }

    /**
     * The stored email identifies the account whose name is changed.
     */
    private fun updateUserName(first: String, last: String) {
        viewModel.updateAccountUserName(LockerConfig.getUserEmail(), first, last)
    }

    fun showPhone() {
        val phone = LockerConfig.getUserPhone()
        // A null or empty phone shows the placeholder string; otherwise the number is shown
        // through AccountManager.formatPhone.
        if (TextUtils.isEmpty(phone)) {
            binding.personalCardView.setPhone(UIUtil.getString(R.string.personal_no_phone))
        } else {
            binding.personalCardView.setPhone(AccountManager.formatPhone(phone))
        }
    }

    fun changePassword() {
        // Sub users get their own password screen; every other role uses the regular one.
        if (AccountUserRole.isSubUser()) {
            ChangeSubUserPwdActivity.launch(this)
        } else {
            ChangeUserPwdActivity.launch(this)
        }
    }

    fun openAccountManagement() {
        val intent = AccountManagementActivity.createIntent(this)
        // Goes through accountLauncher so that a RESULT_OK return re-runs bindData.
        accountLauncher.launch(intent)
    }

    fun updateAccountManagementVisibility() {
        // Shown only when more than one email is stored. For example, two emails show it and one
        // email hides it.
        binding.accountManagementTextView.visibleIf(LockerConfig.getMultiUserEmails().size > 1)
    }

    fun setSharedAccess(isChecked: Boolean) {
        // Uses the stored email as the account whose shared access is toggled.
        viewModel.toggleSubAccount(LockerConfig.getUserEmail(), isChecked)
    }

    fun logout() {
        // Clears the account before restarting from the splash screen, then finishes so this
        // screen is not left behind it.
        AccountManager.clearAccount()
        SplashScreen.launch(this)
        finish()
    }

    /**
     * Returns the same instance as thirdAccounts, not a copy.
     */
    val accountList: ArrayList<SeamAccountInfo> get() = thirdAccounts

    fun refreshUserInfo() {
        val email = LockerConfig.getUserEmail()
        viewModel.queryAccountInfo(email)
    }

    fun testBilling() {
        // Subscribes with an empty subscriber, so the response is not used here.
        PGNetManager.getInstance().iapList().subscribe(object : BaseSubscriber<Any>() {})
    }

    fun startBilling() {
        // Queries this product id, logs every product, offer and pricing phase, and logs the price
        // fields parsed from each SKU's JSON. It then launches the billing flow with the first
        // element of each list, or null when a list is null.
        val element: String = "vi_b_m_t001"

        GooglePlayBilling
            .queryProductDetails(element) { result, productDetails, productSkuDetails ->
                LogUtils.i("alex", "result:$result")
                productDetails?.forEach { details ->
                    LogUtils.i(
                        "alex", "details name:" + details.name + " \nproductId:" + details.productId
                                + "\nproductType:" + details.productType + " \ndescription:" + details.description
                                + " \nsubscriptionOfferDetails:" + details.subscriptionOfferDetails
                                + "\noneTimePurchaseOfferDetails:" + details.oneTimePurchaseOfferDetails
                    )
                    details.subscriptionOfferDetails?.forEach { subscriptionOfferDetails ->
                        LogUtils.i(
                            "alex",
                            "subscriptionOfferDetails offerId:" + subscriptionOfferDetails.offerId
                                    + "\nofferToken:" + subscriptionOfferDetails.offerToken
                                    + "\nbasePlanId:" + subscriptionOfferDetails.basePlanId
                                    + "\npricingPhases:" + subscriptionOfferDetails.pricingPhases
                                    + "\nofferTags:" + subscriptionOfferDetails.offerTags
                                    + "\ninstallmentPlanDetails:" + subscriptionOfferDetails.installmentPlanDetails,
                        )
                        subscriptionOfferDetails.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                            LogUtils.i(
                                "alex",
                                "pricingPhaseList formattedPrice:" + pricingPhase.formattedPrice + "\n" +
                                        "priceAmountMicros:" + pricingPhase.priceAmountMicros + "\n" +
                                        "priceCurrencyCode:" + pricingPhase.priceCurrencyCode + "\n" +
                                        "billingPeriod:" + pricingPhase.billingPeriod + "\n" +
                                        "billingCycleCount:" + pricingPhase.billingCycleCount + "\n" +
                                        "recurrenceMode:" + pricingPhase.recurrenceMode + "\n"
                            )
                        }
                    }
                }
                productSkuDetails?.forEach { skuDetails ->
                    val junit = JSONObject(skuDetails.originalJson)
                    LogUtils.i(
                        "alex",
                        "details name:" + junit.optString("name") + " \nformattedPrice:" +
                                junit.optString("price") + "\n" +
                                "priceAmountMicros:" + junit.optString("price_amount_micros") + "\n" +
                                "priceCurrencyCode:" + junit.optString("price_currency_code") + "\n"
                    )
                }

                // The bean returned to the callback is only logged, through onBillingFlowLaunched.
                GooglePlayBilling.launchBillingFlow(
                    this,
                    "123456789",
                    productDetails?.get(0),
                    productSkuDetails?.get(0)
                ) { bean -> onBillingFlowLaunched(bean) }
            }
    }

    /**
     * Runs on IO and suspends until getAccountList resolves, then replaces the list contents in
     * place. Only the visibility change runs on Main. An empty result, including any failure,
     * hides the third-party entry.
     */
    fun updateThirdAccount() {
        lifecycleScope.launch(Dispatchers.IO) {
            val list = getAccountList()
            accountList.clear()
            accountList.addAll(list)
            withContext(Dispatchers.Main) {
                binding.itemThirdAccount.visibleIf(accountList.isNotEmpty())
            }
        }
    }


    /**
     * Asynchronous; the result arrives later in onFcmTokenFetched and is only logged.
     */
    fun fetchFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            onFcmTokenFetched(task)
        }
    }

    private fun onFcmTokenFetched(task: Task<String>) {
        // On failure, the exception and the cancelled and complete flags are logged. On success,
        // the token itself is logged.
        if (!task.isSuccessful) {
            val exception = task.exception
            val isCanceled = task.isCanceled
            val isComplete = task.isComplete
            LogUtils.i("alex", "主动获取 失败 :$exception  $isCanceled $isComplete")
        } else {
            val token = task.result
            LogUtils.i("alex", "主动获取token:$token")
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PersonalCenterActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
