/*
 * Shows the system notification list by linking a per-fragment SystemNotificationViewModel with an
 * activity-shared NotificationCenterViewModel on top of BaseNotificationFragment. Signals from the
 * shared model (enter or cancel edit, mark read, load all or alert) start actions on the fragment
 * model. Its list, update and delete results then flow back to redraw or reload the list. Every
 * list emission also drives a Samsung-only settings reminder dialog, whose timing and flag are
 * kept in LockerConfig. Tapping an item opens a detail screen through an activity-result launcher,
 * and the message it returns replaces the shown list.
 */
package com.pg.smartlocker.ui.activity.push.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.Notification
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.toSpannedText
import com.pg.smartlocker.ui.activity.push.NotificationCenterDetailActivity
import com.pg.smartlocker.ui.activity.push.SamsungHelpActivity
import com.pg.smartlocker.ui.activity.push.viewmodels.NotificationCenterViewModel
import com.pg.smartlocker.ui.activity.push.viewmodels.SystemNotificationViewModel
import com.pg.smartlocker.utils.DeviceUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.observeFlowInLifecycle
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.max

class SystemNotificationFragment : BaseNotificationFragment() {

    private val systemViewModel: SystemNotificationViewModel by viewModel()
    /**
     * Scoped to the host activity rather than this fragment, so its signal flows are shared by
     * everything in that activity.
     */
    private val centerViewModel: NotificationCenterViewModel by activityViewModel()

    companion object {
        fun newInstance() = SystemNotificationFragment()
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    /**
     * Built on first access, and showSettingsDialog only reaches it inside activity?.let, so an
     * activity is attached when the dialog is created.
     */
    private val confirmDialog: ConfirmAndCancelDialog? by lazy<ConfirmAndCancelDialog?> { createSamsungDialog() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
    }

    /**
     * Each observer starts its own coroutine in the view's lifecycleScope, so all of them
     * collect at the same time until the view is destroyed.
     */
    private fun observeViewModels() {
        observeUiState()
        observeNotificationList()
        observeUpdateSuccess()
        observeDeleteSuccess()
        observeEditAction()
        observeReadAction()
        observeCancelEditMode()
        observeSystemMessage()
    }

    private fun observeCancelEditMode() {
        viewLifecycleOwner.lifecycleScope.launch {
            centerViewModel.getCancelSystemEditFlow().collectLatest {
                exitEditMode()
            }
        }
    }

    private fun observeDeleteSuccess() {
        viewLifecycleOwner.lifecycleScope.launch {
            systemViewModel.deleteResult.collectLatest {
                // The selection is cleared before the reload, so no selected entries stay pointing
                // at rows that were just deleted.
                clearSelection()
                onRefresh()
            }
        }
    }

    private fun observeEditAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            centerViewModel.getSystemEditFlow().collectLatest {
                enterEditMode()
            }
        }
    }

    private fun observeNotificationList() {
        viewLifecycleOwner.lifecycleScope.launch {
            systemViewModel.notificationList.collectLatest { notificationList ->
                setNotificationList(notificationList)
                updateEmptyState(notificationList)

                // This runs on every list emission, so the Samsung dialog can show again on each
                // reload for as long as the prompt flag stays true.
                handleNotificationList(notificationList)
            }
        }
    }

    private fun observeReadAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            centerViewModel.getSystemReadAllFlow().collectLatest {
                val selectedList = getSelectedList()
                // Marking as read with nothing selected does nothing.
                if (selectedList.isNotEmpty()) {
                    systemViewModel.updateNotificationList(selectedList)
                }
            }
        }
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            systemViewModel.uiState.collectLatest { uiState ->
                when (uiState) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> hideLoading()
                }
            }
        }
    }

    private fun observeUpdateSuccess() {
        viewLifecycleOwner.lifecycleScope.launch {
            systemViewModel.updateResult.collectLatest {
                onRefresh()
            }
        }
    }

    private fun observeSystemMessage() {
        // The "all" signal loads the full system list and the "alert" signal loads only alert
        // notifications.
        observeFlowInLifecycle(this, centerViewModel.getSystemMessageAllFlow()) {
            systemViewModel.getSystemNotificationList()
        }
        observeFlowInLifecycle(this, centerViewModel.getSystemMessageAlertFlow()) {
            systemViewModel.getAlertSystemNotificationList()
        }
    }

    private fun handleNotificationList(
        notificationList: List<Notification>,
    ) {
        if (!DeviceUtils.isSamsungDevice()) {
            return
        }
        // Example: the last prompt was 8 days ago and the newest notification is 2 days old, so
        // the prompt time is reset to now and the flag is set to false. If the list is empty or
        // every createTime is null, latest stays 0 and the flag is set to true.
        val last = LockerConfig.getPromptSamsungPushTime()
        val current = System.currentTimeMillis()
        // 604800000 ms = 7 days
        if ((current - last) >= 604800000L) {
            LockerConfig.savePromptSamsungPushTime(current)
            var latest = 0L
            for (item in notificationList) {
                latest = max(latest, item.notificationData?.createTime ?: 0L)
            }
            if (current - latest < 604800000L) {
                LockerConfig.setPromptSamsungPushDialog(false)
            } else {
                LockerConfig.setPromptSamsungPushDialog(true)
            }
        }
        // This check sits outside the 7-day window, so the dialog shows whenever
        // isSamsungPushDialogPrompted is true, whether or not the window just elapsed.
        if (LockerConfig.isSamsungPushDialogPrompted()) {
            showSettingsDialog()
        }
    }

    private fun showSettingsDialog() {
        activity?.let { activity ->
            if (activity.isFinishing) {
                return
            }
            // The listeners are set again on every call, so the help link always uses the current
            // activity.
            confirmDialog?.setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                override fun onConfirm() {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                    LockerConfig.setPromptSamsungPushDialog(false)
                }

                override fun onCancel() {
                    LockerConfig.setPromptSamsungPushDialog(false)
                }
            })
            confirmDialog?.setOnHelpClickListener {
                openSamsungHelp(activity)
            }
            // If confirmDialog is null, isShowing == false evaluates to false, so nothing is
            // shown. This check also stops a second show while the dialog is already open.
            if (confirmDialog?.isShowing == false) {
                confirmDialog?.show()
            }
        }
    }

    private fun createSamsungDialog(): ConfirmAndCancelDialog? {
        return activity?.let {
            ConfirmAndCancelDialog(it).apply {
                setTitle(R.string.note)
                setMessage(
                    UIUtil.getFormattedString(
                        R.string.samsung_dialog_content,
                        UIUtil.getString(R.string.learn_more),
                    )!!.toSpannedText()
                )
                setConfirmText(R.string.tab_setting)
                setCancelText(R.string.cancel)
                val color = ContextCompat.getColor(it, R.color.color_base_master)
                setConfirmTextColor(color)
                setCancelTextColor(color)
            }
        }
    }

    override fun onRefresh() {
        // A refresh always reloads the full system list, even if alert notifications were loaded
        // last.
        systemViewModel.getSystemNotificationList()
    }

    private fun openSamsungHelp(activity: FragmentActivity) {
        SamsungHelpActivity.start(activity)
    }

    override fun onItemClick(pushMessage: PushMessage) {
        // Taps made while in edit mode do not open the detail screen.
        if (!isEditMode()) {
            launcher.launch(NotificationCenterDetailActivity.createIntent(requireActivity(), pushMessage))
        }
    }

    private fun handleActivityResult(res: ActivityResult) {
        if (res.resultCode == Activity.RESULT_OK) {
            res.data?.let {
                // On API 33 and later the typed getParcelableExtra is used. Older versions use the
                // untyped call with a safe cast, so an extra that is not a PushMessage gives null.
                val pushMessage: PushMessage? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("push_message", PushMessage::class.java)
                } else {
                    it.getParcelableExtra<Parcelable?>("push_message") as? PushMessage
                }
                pushMessage?.let {
                    // This runs only on RESULT_OK with a PushMessage under "push_message", and the
                    // list is replaced with that message's notifications.
                    setNotificationList(it.toNotificationList())
                }
            }
        }
    }

    override fun onDeleteSelected(selectedList: List<PushMessage>) {
        // The outcome arrives through the deleteResult observer, which clears the selection and
        // reloads the list.
        systemViewModel.deleteNotificationList(selectedList)
    }

}
