/*
 * Shows one access user's e-key passcode and lets the viewer share it, edit it, or delete that
 * user. findViews reads the AccessUser extra and sets up the toolbar by role, and initData
 * then binds the passcode text. The share button either shares a one-time password directly or
 * goes through the leave-message and remark dialogs before calling the view model. Each view-model
 * call returns an observed Resource whose Loading, Success and Error states drive the loading
 * dialog, cancellation and finishing. Most exits finish with RESULT_OK so the caller can refresh,
 * and onPause posts a refresh event and may broadcast a finish action.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.MultipleVerificationMode
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.databinding.ActivityShareAccessCodeBinding
import com.pg.smartlocker.ui.access.viewmodel.ShareAccessCodeViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.ui.fragment.dialog.DeleteAccessUserDialog
import com.pg.smartlocker.ui.fragment.dialog.LeaveMessageDialog
import com.pg.smartlocker.ui.fragment.dialog.MultipleVerificationDialog
import com.pg.smartlocker.ui.fragment.dialog.RemarkDialog
import com.pg.smartlocker.ui.fragment.dialog.ShareEKeyDialog
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.menupopup.MenuItem
import com.pg.smartlocker.view.menupopup.MenuPopupWindow
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareEKeyActivity : BaseAccessActivity() {

    companion object {
        /**
         * The request code travels as an extra rather than through startActivityForResult, and
         * onPause reads it back. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
         * instance of this screen in the task.
         */
        fun createIntent(context: Context, accessUser: AccessUser, requestCode: Int): Intent {
            return Intent(context, ShareEKeyActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("extra_access_user", accessUser)
                putExtra("extra_request_code", requestCode)
            }
        }

        /**
         * The default of 0 makes onPause send the finish broadcast for access-user screens.
         */
        fun startActivity(context: Context, accessUser: AccessUser, requestCode: Int = 0) {
            context.startActivity(createIntent(context, accessUser, requestCode))
        }
    }

    private val binding: ActivityShareAccessCodeBinding by lazy {
        ActivityShareAccessCodeBinding.inflate(layoutInflater)
    }

    private val shareViewModel: ShareAccessCodeViewModel by viewModel()

    private lateinit var accessUser: AccessUser

    /**
     * Only a delete entry with id 2 is offered, and onMenuItemSelected routes every id other than
     * 1 to deletion.
     */
    private val menuItems = arrayListOf(
        MenuItem(
            2,
            R.string.share_access_code_menu_item_delete_code
        )
    )

    private val menuPopup: MenuPopupWindow by lazy {
        MenuPopupWindow(this, menuItems) { onMenuItemSelected(it) }
    }

    /**
     * This is registered as a field initializer because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleChangePasscodeResult(result)
        }

    /**
     * Back always leaves with RESULT_OK, even if nothing changed.
     */
    override fun onBackClicked() {
        super.onBackClicked()
        finishWithOk()
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        // iv_right is the more-actions icon that non-primary admins see, and tv_right is the edit
        // text that primary admins see, as set in findViews.
        if (v?.id == R.id.iv_right) {
            menuPopup.show(v)
        } else  if (v?.id == R.id.tv_right) {
            openChangePasscode()
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.e_key)
        binding.shareText.setOnClickListener(this)

        // If the extra is missing, this returns early and skips the share-button and toolbar setup
        // below.
        accessUser = getAccessUserExtra() ?: return
        // A null email makes the comparison null rather than true, so the share button stays
        // visible.
        if (accessUser.email?.equals(LockerConfig.getUserEmail()) == true) binding.shareText.visibility = View.GONE

        if (isPrimaryAdmin()) {
            setRightText(R.string.share_access_code_menu_item_edit_code)
        } else {
            setRightIcon(R.drawable.ic_more_action)
        }
    }

    override fun initData(context: Context) {
        super.initData(context)
        bindUserInfo()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.share_text_view -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    UIUtil.showToast(R.string.incorrect_net)
                    return
                }
                // A one-time password is shared as a link straight away, with no message step. If
                // the link is null, the tap does nothing.
                if (accessUser.userType.isOneTime()) {
                    val shareUrl = accessUser.passcode
                    if (shareUrl != null) {
                        val title = UIUtil.getString(R.string.share_one_time_password)
                        showShareEKeyDialog(title, shareUrl)
                    }
                } else {
                    // Both dialog callbacks end in requestShareCode: the first collects a remark
                    // first, and the second skips it.
                    LeaveMessageDialog.newInstance().show(supportFragmentManager, {openRemarkDialog()}, { onLeaveMessageSkipped() })
                }
            }
        }
    }

    private fun onLeaveMessageSkipped() {
        requestShareCode()
    }

    private fun openRemarkDialog() {
        RemarkDialog.newInstance().show(supportFragmentManager) { saveRemarkAndRequest(it) }
    }

    private fun saveRemarkAndRequest(remark: String) {
        // The remark is set on the same AccessUser object that shareEKey receives.
        accessUser.remark = remark
        requestShareCode()
    }

    private fun onMenuItemSelected(menuItem: MenuItem) {
        if (menuItem.id == 1) {
            openChangePasscode()
        } else {
            onMenuDeleteClicked()
        }
    }

    private fun onMenuDeleteClicked() {
        // When multiple verification is enabled, only the verification dialog is shown and no
        // delete confirmation follows.
        if (requiresMultipleVerification(accessUser.multipleVerificationMode)) {
            MultipleVerificationDialog.newInstance().show(supportFragmentManager)
            return
        }
        DeleteAccessUserDialog.newInstance().show(supportFragmentManager) {
            onDeleteConfirmed()
        }
    }

    private fun onDeleteConfirmed() {
        deleteAccessUser()
    }

    private fun handleChangePasscodeResult(res: ActivityResult) {
        // Only an OK result is passed on and reloaded; a cancelled edit leaves the displayed
        // passcode as it was.
        if (res.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            reloadAccessUser()
        }
    }

    private fun bindUserInfo() {
        binding.tipsText.visibility = if (accessUser.isDraft) View.VISIBLE else View.GONE
        binding.titleText.text = getTitleText()
        binding.passcodeText.text = accessUser.passcode
    }

    private fun getTitleText(): String {
        if (accessUser.isEKey())
            return Util.getString(R.string.e_key)
        return Util.getString(R.string.e_key)
    }

    private fun isPrimaryAdmin(): Boolean {
        // The primary admin is an admin whose user id equals the userId stored on the lock's
        // Bluetooth bean.
        return accessUser.bluetoothBean.userId == accessUser.userId && accessUser.isAdmin
    }

    private fun openChangePasscode() {
        resultLauncher.launch(ChangePasscodeActivity.createIntent(this, accessUser))
    }

    private fun requestShareCode() {
        // The result is observed with this activity as lifecycle owner, so the loading and success
        // handling only runs while the activity is active.
        getViewModel().shareEKey(accessUser).observe(this) { handleShareResult(it) }
    }

    private fun deleteAccessUser() {
        getViewModel().deleteAccessUser(accessUser).observe(this) { handleDeleteResult(it) }
    }

    private fun handleShareResult(res: Resource<AccessUser?>) {
        if (res is Resource.Loading) {
            // Cancelling the loading dialog asks the view model to cancel the share.
            showLoading(null) { cancelShareRequest() }
            return
        }
        if (res is Resource.Success) {
            hideLoading()
            // Admins finish as soon as the share succeeds. Other users get a dialog showing the
            // passcode from the returned user, not from the local copy.
            if (accessUser.isAdmin) {
                finishWithOk()
                return
            }
            val message = (res.data as AccessUser).passcode
            if (message != null) {
                val title = UIUtil.getString(R.string.dialog_share_e_key)
                showShareEKeyDialog(title, message)
            }
            return
        }
        // Errors only dismiss the loading dialog, so the user stays on this screen and can retry.
        if (res is Resource.Error) {
            hideLoading()
            return
        }
    }

    private fun handleDeleteResult(res: Resource<Unit?>) {
        when (res) {
            is Resource.Loading -> showLoading(null) { cancelDeleteRequest() }
            is Resource.Success -> {
                hideLoading()
                // The change is announced before finishing, and setResult must come before finish
                // for the caller to receive RESULT_OK.
                notifyAccessUserChanged()
                setResult(Activity.RESULT_OK)
                finish()
            }
            is Resource.Error -> {
                hideLoading()
            }
        }
    }

    private fun cancelDeleteRequest() {
        getViewModel().cancelDelete()
    }

    private fun cancelShareRequest() {
        getViewModel().cancelShare()
    }

    private fun showShareEKeyDialog(title: String, message: String) {
        // Dismissing the share dialog finishes this screen with RESULT_OK.
        ShareEKeyDialog.newInstance(accessUser, title, message).show(supportFragmentManager) {
            onShareDialogDismissed()
        }
    }

    private fun onShareDialogDismissed() {
        finishWithOk()
    }

    private fun finishWithOk() {
        // The result has to be set before finish, or the caller receives the default cancelled
        // result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun getViewModel(): ShareAccessCodeViewModel {
        return shareViewModel
    }

    private fun reloadAccessUser() {
        // This reads a fresh copy from the local DAO, keyed by the lock's Bluetooth bean and the
        // user id. If no copy is found, the old object and the current display are kept.
        val newAccessUser = AccessUserDao
            .getAccessUser(accessUser.bluetoothBean, accessUser.userId)
        if (newAccessUser != null) {
            accessUser = newAccessUser
            bindUserInfo()
        }
    }

    private fun requiresMultipleVerification(mode: MultipleVerificationMode): Boolean {
        return mode.isEnabled
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        // The binding is inflated lazily, so the first access of binding.root here creates the
        // view hierarchy.
        setContentView(binding.root)
    }

    override fun onPause() {
        super.onPause()
        // onPause also runs when ChangePasscodeActivity is opened on top, so the id is saved and
        // the refresh event is posted then too, not only on exit.
        ReplaceSubAdminActivity.lastAdminId = accessUser.userId
        EventBus.getDefault().post(RefreshEvent(4))
        val requestCode = intent?.getIntExtra("extra_request_code", 0)
        // A missing extra reads as 0, which also triggers the broadcast. Only callers that pass a
        // nonzero request code avoid it.
        if (requestCode == 0) {
            IntentConfig.sendBroadcast("action_finish_access_user_activity")
        }
    }

}
