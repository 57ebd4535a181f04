/*
 * Displays an access user's e-badge and lets the owner share it or delete it, closing with
 * RESULT_OK once either finishes. mAccessUser is set once in onAttachContext and read by every later
 * step. A share tap checks the network, then either shows a one-time passcode or goes through the
 * leave-message and optional remark dialogs before observing viewModel.loadShareKey. The overflow
 * menu leads to a confirmation dialog and then to viewModel.deleteEBadge. Both view-model calls
 * return LiveData whose Resource states drive the loading spinner, its cancel action and the final
 * finish.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityShareEbadgeBinding
import com.pg.smartlocker.ui.access.viewmodel.ShareEBadgeViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.ui.fragment.dialog.DeleteEBadgeDialog
import com.pg.smartlocker.ui.fragment.dialog.LeaveMessageDialog
import com.pg.smartlocker.ui.fragment.dialog.RemarkDialog
import com.pg.smartlocker.ui.fragment.dialog.ShareEKeyDialog
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.menupopup.MenuItem
import com.pg.smartlocker.view.menupopup.MenuPopupWindow
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareEBadgeActivity : BaseAccessActivity() {

    val binding: ActivityShareEbadgeBinding by lazy {
        ActivityShareEbadgeBinding.inflate(layoutInflater)
    }
    val viewModel by viewModel<ShareEBadgeViewModel>()

    private lateinit var mAccessUser: AccessUser

    /**
     * The MENU_ITEM_DELETE id given here is the value onMenuItemSelected matches on, so the two
     * must stay equal.
     */
    private val menuItems = arrayListOf(
        MenuItem(
            MENU_ITEM_DELETE,
            R.string.share_ebadge_menu_item_delete
        ),
    )
    /**
     * Lazy, so the popup is only built the first time onRightClick gets a non-null anchor view.
     */
    private val menuPopupWindow: MenuPopupWindow by lazy {
        createMenuPopupWindow()
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // If no access user is available the method returns before setting the badge text, leaving
        // mAccessUser unassigned.
        mAccessUser = getAccessUserExtra() ?: return
        binding.eBadgeText.text = mAccessUser.eBadge
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.share_ebadge_title)
        binding.shareText.setOnClickListener(this)
        setRightIcon(R.drawable.ic_more_action)
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
        // Registers the action name for this screen's finish broadcast, a different name from the
        // one finishWithResult sends.
        registerFinishReceiver("action_finish_activity")
    }

    override fun onBackClicked() {
        super.onBackClicked()
        finishWithResult()
    }

    /** System Back ends as the app-bar arrow does, in finishWithResult. */
    override fun onBackPressed() {
        onBackClicked()
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        if (v != null) {
            menuPopupWindow.show(v)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.share_text_view) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                UIUtil.showToast(R.string.incorrect_net)
                return
            }
            // One-time users skip the message and remark dialogs and share their passcode
            // directly; with a null passcode nothing is shown, but the return still prevents the
            // key reload.
            if (mAccessUser.userType.isOneTime()) {
                mAccessUser.passcode?.let {
                    val title = UIUtil.getString(R.string.share_one_time_password)
                    showShareEKeyDialog(title, it)
                }
                return
            }

            // Both callbacks end in observeShareKey: the first goes through the remark dialog to
            // attach a remark, the second reloads the key with the user unchanged.
            LeaveMessageDialog.newInstance().showDialog(supportFragmentManager, {
                showRemarkDialog()
            }, {
                reloadShareKey()
            })
        }
    }

    private fun finishWithResult() {
        // A missing extra reads as 0, so an activity opened through start(), which passes the
        // default requestCode 0, broadcasts the close action; a null intent gives null and sends
        // no broadcast.
        val extraRequestCode = intent?.getIntExtra("extra_request_code", 0)
        // Request code 0 also closes the access user screen
        if (extraRequestCode == 0) {
            IntentConfig.sendBroadcast("action_finish_access_user_activity")
        }
        notifyAccessUserChanged()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun observeShareKey() {
        // Each call makes a new LiveData and observer, so every confirmed share runs a separate
        // request bound to this activity's lifecycle.
        val liveData = viewModel.loadShareKey(mAccessUser)
        liveData.observe(this) { resource ->
            handleShareKeyResult(resource)
        }
    }

    private fun handleShareKeyResult(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
                showLoading(cancelBlock = { cancelShareLoading() })
            }
            is Resource.Success -> {
                hideLoading()
                // Admins finish at once on success; other users first see the returned user's
                // eBadge in the share dialog, whose dismissal then finishes the screen.
                if (mAccessUser.isAdmin) {
                    finishWithResult()
                } else {
                    (resource.data as AccessUser).apply {
                        this.eBadge?.let {
                            val title = UIUtil.getString(R.string.dialog_share_e_key)
                            showShareEKeyDialog(title, it)
                        }
                    }
                }
            }
            is Resource.Error -> {
                hideLoading()
            }
        }
    }

    private fun cancelShareLoading() {
        viewModel.cancelShare()
    }

    fun deleteEBadge() {
        val liveData = viewModel.deleteEBadge(mAccessUser)
        liveData.observe(this) { resource ->
            handleDeleteResult(resource)
        }
    }

    private fun handleDeleteResult(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
                // Cancelling the spinner routes to cancelDelete, while the share flow's spinner
                // routes to cancelShare.
                showLoading(cancelBlock = { cancelDeleteLoading() })
            }
            is Resource.Success -> {
                hideLoading()
                // Unlike finishWithResult, a successful delete never sends the close broadcast,
                // whatever the request code.
                notifyAccessUserChanged()
                setResult(Activity.RESULT_OK)
                finish()
            }
            is Resource.Error -> {
                hideLoading()
            }
        }
    }

    private fun cancelDeleteLoading() {
        viewModel.cancelDelete()
    }

    private fun createMenuPopupWindow(): MenuPopupWindow {
        return MenuPopupWindow(this, menuItems) {
            onMenuItemSelected(it)
        }
    }

    private fun onMenuItemSelected(menuItem: MenuItem) {
        when (menuItem.id) {
            MENU_ITEM_DELETE -> {
                showDeleteDialog()
            }
        }
    }

    private fun showRemarkDialog() {
        RemarkDialog.newInstance().showDialog(supportFragmentManager, {
            saveRemark(it)
        })
    }

    private fun saveRemark(remark: String) {
        // The remark is written onto the in-memory user before loading, so the same object passed
        // to loadShareKey carries it.
        mAccessUser.remark = remark
        observeShareKey()
    }

    private fun reloadShareKey() {
        observeShareKey()
    }

    fun showDeleteDialog() {
        DeleteEBadgeDialog.newInstance().showDialog(supportFragmentManager) {
            doDelete()
        }
    }

    private fun doDelete() {
        deleteEBadge()
    }

    /**
     * Dismissing this dialog always ends the activity through finishWithResult, for both the
     * one-time passcode and the e-badge path.
     */
    private fun showShareEKeyDialog(title: String, content: String) {
        ShareEKeyDialog
            .newInstance(mAccessUser, title, content, true)
            .showDialog(supportFragmentManager) {
                onDialogDismiss()
            }
    }

    private fun onDialogDismiss() {
        finishWithResult()
    }

    companion object {
        private const val MENU_ITEM_DELETE = 1

        /**
         * requestCode is stored as "extra_request_code" and later decides in finishWithResult
         * whether the access user screen is closed too; any nonzero value keeps it open.
         */
        fun createIntent(context: Context, accessUser: AccessUser, requestCode: Int = 0): Intent {
            return Intent(context, ShareEBadgeActivity::class.java)
                .apply {
                    putExtra("extra_access_user", accessUser)
                    putExtra("extra_request_code", requestCode)
                }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }
    }

}
