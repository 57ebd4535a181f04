/*
 * Lets a signed-in user delete their account by choosing a reason and entering a password, then
 * sends both to the server. On creation a reason list is fetched into reasons. If the list is
 * still empty when the reason row is tapped, built-in defaults fill it before the wheel dialog
 * opens. The delete button stays disabled until both reasonSelected and passwordValid are true,
 * and each flag's listener checks the other. A successful response clears local account state,
 * broadcasts sign-out and opens DeleteAccountSuccessActivity, while failures are mapped from the
 * response code to an error dialog.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.DeleteAccountResponse
import com.pg.smartlocker.data.api.network.response.GetReasonListResponse
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.service.JobService
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.pg.smartlocker.view.dialog.WheelSelectorDialog

import kotlinx.coroutines.launch

class DeleteAccountActivity : ScopeBaseActivity() {


    private val reasonLayout: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.activity_delete_account_reason)
    }

    private val reasonMessage: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.activity_delete_account_reason_message)
    }

    private val password: AppCompatEditText by lazy {
        findViewById<AppCompatEditText>(R.id.activity_delete_account_password)
    }

    private val deleteButton: TextView by lazy {
        findViewById<TextView>(R.id.activity_delete_account_delete)
    }

    /**
     * Filled either by loadReasons from the server or by fillDefaultReasons, and handed to the
     * wheel dialog each time it opens.
     */
    private val reasons: ArrayList<String> by lazy {
        ArrayList<String>()
    }

    /**
     * Both flags must be true for deleteButton to be enabled. Nothing resets reasonSelected, so
     * once a reason is chosen only the password length controls the button.
     */
    private var reasonSelected = false
    private var passwordValid = false

    /**
     * Built on first use. A null result from onDone is ignored, leaving the reason text and button
     * state unchanged.
     */
    private val reasonDialog : WheelSelectorDialog by lazy {
        WheelSelectorDialog(this).apply {
            setOnResultCallback(object: WheelSelectorDialog.OnResultCallback {
                override fun onDone(data: String?) {
                    data?.let {
                        // The update runs through the activity's coroutine scope via launch. The
                        // button is enabled here only if the password already has a valid length.
                        launch {
                            reasonMessage.text = data
                            reasonSelected = true
                            if (passwordValid) {
                                deleteButton.isEnabled = true
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * One shared dialog instance, and showError rewrites its message before each show.
     */
    private val errorDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.delete_account_error_title)
            setConfirmText(R.string.ok)
        }
    }

    /**
     * Sends the text currently shown in reasonMessage, not a separately stored choice, along with
     * the typed password. The connecting dialog is dismissed on both the response and the error
     * path.
     */
    private fun submitDeleteAccount() {
        val reason = reasonMessage.text.toString()
        val password = password.text.toString()
        showConnectingDialog()
        PGNetManager.getInstance().deleteAccount(password, reason)
                .subscribe(object : BaseSubscriber<DeleteAccountResponse>() {
                    override fun onNext(responseBean: DeleteAccountResponse?) {
                        super.onNext(responseBean)
                        dismissBleDialog()
                        // A null response or isSucess false falls through to the error-code checks
                        // below.
                        if (responseBean != null && responseBean.isSucess) {
                            // The email is read before resetAccountConfig, so removeMultiUserEmail,
                            // the sign-out job and the analytics event all receive the account
                            // that was signed in.
                            val account = LockerConfig.getUserEmail()
                            UserManager.getInstance().resetAccountConfig()
                            BleManager.getInstance().disconnectAllDevice()
                            LockerConfig.removeMultiUserEmail(account)

                            IntentConfig.sendBroadcast("action_sign_out_finish_activity")

                            JobService.startAction("com.pingenie.push.action.notification.check.token.signout", account)
                            AnalyticsManager.getInstance().logEvent("deleteAccount", "user", account)
                            DeleteAccountSuccessActivity.start(this@DeleteAccountActivity)
                            finish()
                            return
                        }

                        // Codes are compared as strings. A null response gives a null code, skips
                        // both checks and then meets a null errorInfo, so nothing is shown.
                        val code = responseBean?.cod
                        if (code == "918") {
                            showError(getString(R.string.delete_account_error_subscribe))
                            return
                        }

                        if (code == "917") {
                            // For code 917 the device counts choose the message. The first count
                            // is checked before quarinorProDvCount, so when both are positive only
                            // the first message appears, and when both are zero nothing is shown.
                            if (responseBean!!.quarinorDvCount > 0) {
                                showError(getString(R.string.delete_account_error_quarinor))
                                return
                            }

                            if (responseBean.quarinorProDvCount > 0) {
                                showError(getString(R.string.delete_account_error_pro))
                                return
                            }

                            return
                        }

                        val info = responseBean?.errorInfo
                        // A missing or empty errorInfo ends without any dialog.
                        if (info == null || info.isEmpty()) return
                        showError(info)
                    }

                    // Only the progress dialog is closed here, and nothing is shown beyond what
                    // super.onError does.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissBleDialog()
                    }
                })
    }

    /**
     * Rejects only an empty field, with a toast. The 8 to 16 length rule is enforced by the button
     * staying disabled, not here.
     */
    private fun validatePassword(): Boolean {
        if (password.text.toString().isEmpty()) {
            UIUtil.showToast(R.string.input_password)
            return false
        }

        return true
    }

    /**
     * Skipped while finishing and while the dialog is already showing, so a second error during an
     * open dialog is dropped rather than replacing the message.
     */
    private fun showError(error: String) {
        if (!isFinishing && !errorDialog.isShowing) {
            errorDialog.setMessage(error)
            errorDialog.show()
        }
    }

    override fun getLayoutId() = R.layout.activity_delete_account

    override fun findViews(view: View?) {
        // The button starts disabled, and only the text watcher below and the reasonDialog
        // callback can enable it.
        setClickListeners(this, deleteButton, reasonLayout)
        deleteButton.isEnabled = false
        password.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0. For example, 7 characters disable the
                // button; 8 through 16 set passwordValid and enable the button only if a reason is
                // already chosen; 17 disable it again.
                val length = s?.toString()?.length ?: 0
                if (length in 8..16) {
                    passwordValid = true
                    if (reasonSelected) {
                        deleteButton.isEnabled = true
                    }
                } else {
                    passwordValid = false
                    deleteButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun initialize(context: Context) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.delete_account)
        // Fetched once per creation, and reasons stays empty until the response arrives.
        loadReasons()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.activity_delete_account_delete -> {
                if (validatePassword()) {
                    submitDeleteAccount()
                }
            }

            R.id.activity_delete_account_reason -> {
                // Defaults are used only when the list is empty at tap time: the fetch failed,
                // returned no non-empty descriptions, or has not answered yet.
                if (reasons.isEmpty()) {
                    fillDefaultReasons()
                }
                showReasonDialog()
            }
        }
    }

    private fun showReasonDialog() {
        // setData gets the current list on every open, so server reasons that arrive later are
        // picked up.
        if (!isFinishing && !reasonDialog.isShowing) {
            reasonDialog.setData(reasons)
            reasonDialog.show()
        }
    }

    private fun loadReasons() {
        showConnectingDialog()
        PGNetManager.getInstance().reason
                .subscribe(object : BaseSubscriber<GetReasonListResponse>() {
                    override fun onNext(responseBean: GetReasonListResponse?) {
                        super.onNext(responseBean)
                        dismissBleDialog()
                        // Clearing first means a late response replaces any defaults added by an
                        // earlier tap. Entries with an empty longDesc are skipped.
                        reasons.clear()
                        responseBean?.paraList?.let {
                            for (pList in it) {
                                if (pList.longDesc.isNotEmpty()) {
                                    reasons.add(pList.longDesc)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissBleDialog()
                    }
                })
    }

    /**
     * Appends rather than replaces, and runs only when reasons is empty, so the list then holds
     * exactly these six entries.
     */
    private fun fillDefaultReasons() {
        reasons.add("No longer use NORTHWIND products")
        reasons.add("Concerned about my data")
        reasons.add("Want to remove something")
        reasons.add("Created a second account")
        reasons.add("Privacy concerns")
        reasons.add("Something else")
    }

    companion object {
        fun start(context: Context) {
            context.run {
                val intent = Intent(context, DeleteAccountActivity::class.java)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        }
    }
}
