/*
 * Shows an access code for a lock user and lets the viewer share, edit or delete it. findViews
 * takes the user from the launching intent and picks the toolbar action, and initData fills the
 * views. Taps lead into dialogs that either share the passcode at once or save the user through
 * the view model and then share the returned token. Edit and delete outcomes return RESULT_OK so
 * the caller can refresh. mAccessUser is the one piece of shared state, and findViews must assign
 * it before any other member reads it.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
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

/**
 * detail access code
 */
class ShareAccessCodeActivity : BaseAccessActivity() {

    /**
     * Assigned in findViews and replaced by reloadAccessUser after an edit; every other member
     * reads it.
     */
    private lateinit var mAccessUser: AccessUser

    private val viewModel: ShareAccessCodeViewModel by viewModel()

    /**
     * Inflated on first use; initContentView makes its root the content view.
     */
    private val binding: ActivityShareAccessCodeBinding by lazy {
        ActivityShareAccessCodeBinding.inflate(layoutInflater)
    }

    // Menu item ids: 1 = edit code, 2 = delete code
    private val menuItems = arrayListOf(
        MenuItem(1, R.string.share_access_code_menu_item_edit_code),
        MenuItem(2, R.string.share_access_code_menu_item_delete_code)
    )

    /**
     * Any item whose id is not 1 falls through to delete, so a new menu item needs its own branch
     * here.
     */
    private val menuPopupWindow: MenuPopupWindow by lazy {
        MenuPopupWindow(this, menuItems) {
            if (it.id == 1) {
                launchChangePasscode()
            } else {
                showDeleteDialog()
            }
        }
    }

    /**
     * Registered as a field so registration happens before the activity starts. On success,
     * RESULT_OK is passed on to this screen's caller and the user is reread from the local cache;
     * a cancelled edit changes nothing.
     */
    private val changePasscodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            reloadAccessUser()
        }
    }

    /**
     * Recomputed on every read, so after a reload the title follows the current activation state.
     */
    private val successTitle: String
        get() {
            return if (mAccessUser.isActivated) {
                Util.getString(R.string.new_access_user_success_title)
            } else {
                Util.getString(R.string.new_access_user_success_draft_title)
            }
        }

    override fun onBackClicked() {
        super.onBackClicked()
        // Backing out still reports RESULT_OK, so the caller refreshes even when nothing changed.
        finishWithResult()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.share_text_view -> {
                // Sharing may need a save on the server, so it is stopped up front when offline.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    UIUtil.showToast(R.string.incorrect_net)
                    return
                }
                // Shareable user types share their passcode at once without saving, and a null
                // passcode makes the tap do nothing. Other types go through the leave-message
                // dialog first; both of its choices end in saveAccessUser, with or without a
                // remark.
                if (mAccessUser.userType.isShareable) {
                    mAccessUser.passcode?.let {
                        showShareEKeyDialog(UIUtil.getString(R.string.share_one_time_password), it)
                    }
                } else {
                    val leaveMessageDialog = LeaveMessageDialog.newInstance()
                    leaveMessageDialog.showDialog(
                        supportFragmentManager,
                        remarkBlock = {
                            showRemarkDialog()
                        },
                        skipBlock = {
                            saveAccessUser()
                        }
                    )
                }
            }
        }
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        when (v?.id) {
            // iv_right opens the edit/delete menu and tv_right goes straight to editing; findViews
            // decides which one the toolbar shows.
            R.id.iv_right -> {
                menuPopupWindow.show(v)
            }
            R.id.tv_right -> {
                launchChangePasscode()
            }
        }
    }

    private fun showRemarkDialog() {
        val remarkDialog = RemarkDialog.newInstance()
        remarkDialog.showDialog(supportFragmentManager) {
            // The remark is written into mAccessUser before saving, so saveUser receives it with
            // the user.
            mAccessUser.remark = it
            saveAccessUser()
        }
    }

    private fun saveAccessUser() {
        // Each call observes a new LiveData from saveUser. The block handed to showLoading calls
        // viewModel.save(). On success an admin closes the screen, while other users see the share
        // dialog with the returned token, or nothing if the token is null. Errors only hide the
        // loading view.
        viewModel.saveUser(mAccessUser).observe(this, Observer {
            when (it) {
                is Resource.Loading -> showLoading({
                    viewModel.save()
                })
                is Resource.Success -> {
                    hideLoading()
                    if (mAccessUser.isAdmin) {
                        finishWithResult()
                    } else {
                        it.data.token?.let { code ->
                            showShareEKeyDialog(UIUtil.getString(R.string.dialog_share_e_key), code)
                        }
                    }
                }
                is Resource.Error -> {
                    hideLoading()
                }
            }
        })
    }

    private fun deleteAccessUser() {
        // Follows the same Loading/Success/Error pattern as saveAccessUser, with
        // viewModel.delete() in the loading block. Success shows a toast, tells the open access
        // screens and returns RESULT_OK, since the code no longer exists.
        viewModel.deleteUser(mAccessUser).observe(this, Observer {
            when (it) {
                is Resource.Loading -> {
                    showLoading({
                        viewModel.delete()
                    })
                }
                is Resource.Success -> {
                    hideLoading()
                    showSuccessToast()
                    notifyAccessUserChanged()
                    setResult(RESULT_OK)
                    finish()
                }
                is Resource.Error -> {
                    hideLoading()
                }
            }
        })
    }

    private fun showDeleteDialog() {
        // When the user's mode requires multiple verification, only that dialog is shown, and
        // deleteAccessUser is never called from this branch.
        if (isMultipleVerificationRequired(mAccessUser.multipleVerificationMode)) {
            val dialog = MultipleVerificationDialog.newInstance()
            dialog.showDialog(supportFragmentManager)
        } else {
            val dialog = DeleteAccessUserDialog.newInstance()
            dialog.showDialog(supportFragmentManager) {
                deleteAccessUser()
            }
        }
    }

    private fun showSuccessToast() = UIUtil.showToastRes(R.string.delete_success)

    private fun isMultipleVerificationRequired(mode: MultipleVerificationMode): Boolean {
        return mode.isRequired
    }

    private fun showShareEKeyDialog(title: String, content: String) {
        val dialog = ShareEKeyDialog.newInstance(mAccessUser, title, content)
        // The dialog's callback ends the screen with RESULT_OK.
        dialog.showDialog(supportFragmentManager) {
            finishWithResult()
        }
    }

    private fun updateViews() {
        binding.tipsText.isVisible = mAccessUser.isDraft
        binding.titleText.text = successTitle
        binding.passcodeText.text = mAccessUser.passcode
        // The premium tip is visible only when LockerConfig reports the lock's uuid as being in
        // professional mode.
        binding.premiumFeatureTipsText.isVisible = LockerConfig.isProfessionMode(mAccessUser.bluetooth.uuid)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the change-passcode screen or another activity
        // covers this one. Each time, the last admin id is recorded and RefreshEvent(4) is posted.
        ReplaceSubAdminActivity.lastAdminId = mAccessUser.userId
        EventBus.getDefault().post(RefreshEvent(4))
        // A missing extra also reads as 0, the default that start uses, so in that case the named
        // finish action is sent.
        if (intent?.getIntExtra("extra_request_code", 0) == 0) {
            IntentConfig.sendBroadcast("action_finish_access_user_activity")
        }
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    private fun reloadAccessUser() {
        // If the cache has no entry, the previous user and views stay unchanged.
        AccessUserDao.getAccessUser(mAccessUser.bluetooth, mAccessUser.userId)?.let {
            mAccessUser = it
            updateViews()
        }
    }

    override fun findViews(view: View?) {
        super.findViews(view)
        setToolbarTitleRes(R.string.share_code_title)
        binding.shareText.setOnClickListener(this)
        getIntentAccessUser()?.let {
            mAccessUser = it
            // Hides sharing when the user's email equals the signed-in email; a null email keeps
            // it visible, because null == true is false.
            if (it.email?.equals(LockerConfig.getUserEmail()) == true) {
                binding.shareText.visibility = View.GONE
            }
        } ?: return
        // The edit text replaces the menu only for an admin whose id matches the lock's bluetooth
        // userId; every other case gets the more-actions menu with edit and delete.
        if (mAccessUser.bluetooth.userId == mAccessUser.userId && mAccessUser.isAdmin) {
            setRightText(R.string.share_access_code_menu_item_edit_code)
        } else {
            setRightIcon(R.drawable.ic_more_action)
        }
    }

    override fun initData(context: Context?) {
        super.initData(context)
        updateViews()
    }

    private fun launchChangePasscode() {
        val intent = ChangePasscodeActivity.createIntent(this, mAccessUser)
        changePasscodeLauncher.launch(intent)
    }

    override fun initContentView() {
        super.initContentView()

        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        // Reading binding here performs the lazy inflation.
        setContentView(binding.root)
    }

    companion object {

        fun createIntent(context: Context, accessUser: AccessUser, requestCode: Int): Intent {
            return Intent(context, ShareAccessCodeActivity::class.java).apply {
                // With CLEAR_TOP, activities above an existing instance of this screen in the task
                // are closed instead of another copy being stacked. onPause reads back the request
                // code extra.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("extra_access_user", accessUser)
                putExtra("extra_request_code", requestCode)
            }
        }

        /**
         * requestCode defaults to 0, which makes onPause send the finish action.
         */
        fun start(context: Context, accessUser: AccessUser, requestCode: Int = 0) {
            context.startActivity(createIntent(context, accessUser, requestCode))
        }
    }
}
