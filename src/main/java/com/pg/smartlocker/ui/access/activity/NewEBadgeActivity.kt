/*
 * Creates a new eBadge for an access user and, once it exists, opens the sharing screen. If the
 * user needs an eBadge random, a setup dialog comes first unless the lock is remote controlled,
 * and creation then starts only from the dialog's callback. The view model reports progress as
 * Resource states. Errors are sorted into the free-plan limit, the user limit and plain messages.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.utils.Util
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.exception.NewAccessUserException
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.ui.access.viewmodel.NewEBadgeViewModel
import com.pg.smartlocker.ui.fragment.dialog.SetupEBadgeRandomDialog
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.FreeMaxDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewEBadgeActivity : BaseEBadgeActivity() {
    private val viewModel by viewModel<NewEBadgeViewModel>()

    override fun onAccessUserSubmitted(accessUser: AccessUser) {
        // All three branches end in issueEBadge; they differ only in whether
        // SetupEBadgeRandomDialog must be confirmed first.
        if (accessUser.bluetooth.isUnSetupEBadge) {
            if (accessUser.bluetooth.isRemoteControl) {
                issueEBadge(accessUser)
            } else {
                val dialog = SetupEBadgeRandomDialog.newInstance()
                dialog.display(supportFragmentManager) {
                    issueEBadge(accessUser)
                }
            }
        } else {
            issueEBadge(accessUser)
        }
    }

    private fun issueEBadge(accessUser: AccessUser) {
        viewModel.createEBadge(accessUser).observe(this) {
            when (it) {
                is Resource.Loading -> {
                    showLoading {
                        viewModel.cancelRequest()
                    }
                }
                is Resource.Success -> {
                    // Other screens are notified before ShareEBadgeActivity opens; this activity
                    // is not finished here.
                    hideLoading()
                    notifyAccessUserChanged()
                    ShareEBadgeActivity.start(this, accessUser)
                }
                is Resource.Error -> {
                    hideLoading()
                    // A ResponseThrowable is checked for the free-plan cap first, then the user
                    // limit, and otherwise its message is shown. A NewAccessUserException shows
                    // its own message. Any other throwable only hides the spinner.
                    when (val ex = it.throwable) {
                        is ResponseThrowable -> {
                            if (ex.isFreeMaxError()) {
                                // The dialog appears only when the error has a message, because
                                // that text is placed into the dialog content.
                                ex.errorMsg?.let(this::showFreeMaxDialog)
                            } else if (ex.isUserReachLimit()) {
                                PayManager.showUserLimitToast(accessUser.bluetooth)
                            } else {
                                UIUtil.showToastMessage(ex.errorMsg)
                            }
                        }
                        is NewAccessUserException -> UIUtil.showToastMessage(ex.errorMessage)
                    }
                }
            }
        }
    }

    private fun showFreeMaxDialog(msg: String) {
        val dialogContent = Util.getText(R.string.free_max_ebadge_dialog_cotent, msg)
        // Logs "ebadge" as the source of this limit prompt before the dialog is shown.
        AnalyticsManager.getInstance().logEvent("lap", "lap_source", "ebadge")
        val freeMaxDialog = FreeMaxDialog.newInstance(dialogContent)
        freeMaxDialog.display(supportFragmentManager)
    }

    companion object {
        fun start(context: Context, accessUser: AccessUser) {
            val starter = Intent(context, NewEBadgeActivity::class.java)
                .putExtra("extra_access_user", accessUser)
            context.startActivity(starter)
        }
    }
}
