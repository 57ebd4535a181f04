/*
 * Lets a user set a new account password for an email handed in through the launching intent. The
 * email is read in loadIntentData. The two password fields each get a watcher that shows their
 * show/hide button while they hold text and refreshes the rule checklist and the confirm button.
 * Tapping confirm checks the input locally, then sends the email and new password to the server.
 * On success the app stores the email and a hash of the password, then shows a dialog whose
 * confirm button broadcasts a finish action and closes this screen. findViews relies on binding,
 * which is only set once onPrepareContent has inflated it.
 */
package com.pg.smartlocker.ui.activity.register

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.SecurityIssueNewPwdRequest
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivitySecurityIssueNewPwdBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.LoginPasswordValidator
import com.pg.smartlocker.utils.SHA256Util
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmDialog

class SecurityIssueNewPwdActivity : BaseActivity() {
    private lateinit var binding: ActivitySecurityIssueNewPwdBinding

    /**
     * Stays empty when the intent carries no "email" extra, and is then sent as is in the request
     * and saved on success.
     */
    private var email=""

    companion object {
        /**
         * Builds an explicit intent carrying the email under the "email" key, which loadIntentData
         * reads back.
         */
        fun start(context: Context, email: String) {
            val intent = Intent().apply {
                setClass(context, SecurityIssueNewPwdActivity::class.java)
                putExtra("email", email)
            }
            context.startActivity(intent)
        }
    }

    override fun loadIntentData(context: Context) {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("email")) {
                email = intent.getStringExtra("email") as String
            }
        }
    }

    override fun getLayoutId(): Int = 0

    override fun findViews(v: View?) {
        // Listens for the same action string the success dialog broadcasts, so every screen
        // registered under it closes together.
        registerFinishReceiver("action_finish_activity_for_forget")
        // Here "selected" marks a field as currently hidden, so the first tap on either button
        // switches its field to visible text.
        binding.showNewPwdTextView.isSelected = true
        binding.showConfirmNewPwdTextView.isSelected = true
        setClickListeners(this, binding.confirmTextView)
        binding.newPwdEditText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The show/hide button appears only while the field has text and disappears once it is
            // cleared.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()){
                    binding.showNewPwdTextView.visibility=View.GONE
                }else{
                    binding.showNewPwdTextView.visibility=View.VISIBLE
                }
            }

            // Each edit to either field re-runs refreshValidation, so the checklist and button
            // state track both fields.
            override fun afterTextChanged(s: Editable?) {
                refreshValidation()
            }
        })

        binding.confirmNewPwdEditText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()){
                    binding.showConfirmNewPwdTextView.visibility=View.GONE
                }else{
                    binding.showConfirmNewPwdTextView.visibility=View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                refreshValidation()
            }
        })

        setClickListeners(this, binding.showNewPwdTextView, binding.showConfirmNewPwdTextView, binding.confirmTextView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.show_new_pwd_text_view -> toggleNewPasswordVisibility()
            R.id.show_confirm_new_pwd_text_view -> toggleConfirmPasswordVisibility()
            R.id.confirm_text_view -> {
                // The password is trimmed before checking and sending, so leading and trailing
                // spaces are never part of it.
                val newPwd = binding.newPwdEditText.text.toString().trim()
                if (validatePasswords(newPwd)) {
                    submitNewPassword(newPwd)
                }
            }
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivitySecurityIssueNewPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and stops. For example
     * "abc" typed in both fields fails the format check and shows incorrect_password, never
     * match_password_tips. An empty confirm field shows the same toast as an empty new password.
     */
    private fun validatePasswords(newPwd: String?): Boolean {
        val confirmPwd = binding.confirmNewPwdEditText.text.toString().trim()
        if (newPwd.isNullOrEmpty()) {
            UIUtil.showToast(R.string.input_password)
            return false
        }
        if (confirmPwd.isEmpty()) {
            UIUtil.showToast(R.string.input_password)
            return false
        }
        if (!LoginPasswordValidator.isValidFormat(newPwd) || !LoginPasswordValidator.containsRequiredChars(newPwd)) {
            UIUtil.showToast(R.string.incorrect_password)
            return false
        }
        if (newPwd.trim() != confirmPwd.trim()) {
            UIUtil.showToast(R.string.match_password_tips)
            return false
        }
        return true
    }

    private fun submitNewPassword(newPwd: String) {
        // The connecting dialog is dismissed in both onError and onNext. A null response only
        // closes the dialog and shows nothing else.
        showConnectingDialog()
        val request = SecurityIssueNewPwdRequest(email, newPwd)
        PGNetManager.getInstance().renewpwToken(request).subscribe(object : BaseSubscriber<BaseResponseBean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                dismissBleDialog()
            }

            override fun onNext(responseBean: BaseResponseBean?) {
                super.onNext(responseBean)
                dismissBleDialog()
                if (responseBean != null) {
                    if(responseBean.isSucess){
                        LockerConfig.saveUserEmail(email)
                        // Only the hash of the new password is stored locally, never the typed
                        // text.
                        LockerConfig.saveAccountPwdCiphertext(SHA256Util.hash(newPwd))
                        showSuccessDialog()
                    }else{
                        // A failed response with cod "901" shows the invalid_code message. Any
                        // other failure shows the server's errorInfo text.
                        if(responseBean.cod=="901"){
                            UIUtil.showToast(R.string.invalid_code)
                        }else{
                            UIUtil.showToastText(responseBean.errorInfo)
                        }
                    }
                }
            }

            override fun onCompleted() {
                super.onCompleted()
            }
        })
    }

    private fun toggleConfirmPasswordVisibility() {
        // If the field is currently hidden, this makes it visible and labels the button "hide".
        // Otherwise it hides the field and labels the button "show". In both cases the cursor is
        // put at the end of the text after the type change.
        if(binding.showConfirmNewPwdTextView.isSelected){
            binding.showConfirmNewPwdTextView.isSelected=false
            binding.showConfirmNewPwdTextView.text= resources.getText(R.string.hide)
            // text | visible password
            binding.confirmNewPwdEditText.inputType=0x91
            Selection.setSelection(binding.confirmNewPwdEditText.text,binding.confirmNewPwdEditText.text.length)
        }else{
            binding.showConfirmNewPwdTextView.text= resources.getText(R.string.show)
            binding.showConfirmNewPwdTextView.isSelected=true
            // text | hidden password
            binding.confirmNewPwdEditText.inputType=0x81
            Selection.setSelection(binding.confirmNewPwdEditText.text,binding.confirmNewPwdEditText.text.length)
        }
    }

    private fun toggleNewPasswordVisibility() {
        // Same show/hide switch as toggleConfirmPasswordVisibility, applied to the new password
        // field.
        if(binding.showNewPwdTextView.isSelected){
            binding.showNewPwdTextView.isSelected=false
            binding.showNewPwdTextView.text= resources.getText(R.string.hide)
            // text | visible password
            binding.newPwdEditText.inputType=0x91
            Selection.setSelection(binding.newPwdEditText.text,binding.newPwdEditText.text.length)
        }else{
            binding.showNewPwdTextView.text= resources.getText(R.string.show)
            binding.showNewPwdTextView.isSelected=true
            // text | hidden password
            binding.newPwdEditText.inputType=0x81
            Selection.setSelection(binding.newPwdEditText.text,binding.newPwdEditText.text.length)
        }
    }

    /**
     * Built once on first use and reused afterwards. Because it cannot be cancelled, its confirm
     * button is the only way out, and that button always broadcasts the finish action before
     * closing.
     */
    private val confirmDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.change_password_success)
            setDialogCancelable(false)
            setConfirmText(R.string.confirm)
            setOnConfirmListener {
                IntentConfig.sendBroadcast("action_finish_activity_for_forget")
                finish()
            }
        }
    }

    private fun showSuccessDialog() {
        // Skips showing when the activity is already finishing or the dialog is already on screen,
        // so repeated success callbacks never stack dialogs.
        if (!isFinishing && !confirmDialog.isShowing) {
            confirmDialog.show()
        }
    }

    /**
     * Confirm is enabled as soon as both trimmed fields are non-empty; the full rules are only
     * enforced in validatePasswords on tap. tvHint2 is ticked at 8 or more characters, so
     * "abcdefg" (7) stays unticked and "abcdefgh" (8) is ticked. tvHint3 follows
     * containsRequiredChars on the same trimmed new password.
     */
    private fun refreshValidation(){
        val oldPass= binding.newPwdEditText.text.toString().trim()
        val confirmPass= binding.confirmNewPwdEditText.text.toString().trim()
        binding.confirmTextView.isEnabled=!TextUtils.isEmpty(oldPass) && !TextUtils.isEmpty(confirmPass)

        if(oldPass.length>=8){
            binding.tvHint2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked,0,0,0)
        }else{
            binding.tvHint2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox,0,0,0)
        }

        if(LoginPasswordValidator.containsRequiredChars(oldPass)){
            binding.tvHint3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked,0,0,0)
        }else{
            binding.tvHint3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox,0,0,0)
        }
    }
}
