/*
 * Lets a user who gave an e-mail answer that account's security question. initData reads the
 * "email" extra and asks the server for the account's questions, showing only the first one. On
 * confirm, the e-mail, the displayed question text and the trimmed answer go to the server for
 * checking. Success stores the returned authorization token and opens the new-password screen,
 * while the two known error codes each show a note dialog. Both requests show a connecting dialog
 * and dismiss it on a response or an error.
 */
package com.pg.smartlocker.ui.activity.register

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.AnswerSecurityIssueRequest
import com.pg.smartlocker.data.api.network.request.CheckSecurityIssueRequest
import com.pg.smartlocker.data.api.network.response.CheckSecurityIssueResponse
import com.pg.smartlocker.data.api.network.response.SecurityIssueResponse
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityAnswerSecurityIssueBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.dialog.ConfirmDialog

class AnswerSecurityIssueActivity  : BaseActivity() {
    /**
     * Built on first use by showDialog and then reused. Confirm only dismisses it, so a later
     * error can show it again with new content.
     */
    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.note)
            setConfirmText(R.string.confirm)
            setOnConfirmListener {
                dismiss()
            }
        }
    }

    private lateinit var binding: ActivityAnswerSecurityIssueBinding
    /**
     * Assigned only from the "email" extra in initData. checkAnswer and the new-password screen
     * both read it.
     */
    private lateinit var mEmail: String

    companion object {
        /**
         * The e-mail goes under the "email" key, which initData reads back.
         */
        fun start(context: Context, email:String) {
            val intent = Intent()
            intent.setClass(context, AnswerSecurityIssueActivity::class.java)
            intent.putExtra("email", email)
            context.startActivity(intent)
        }
    }

    /**
     * Returns 0 because the layout comes from the binding inflated in onPrepareContent instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        // findViews and onClick use binding, so it has to be inflated here before they run.
        binding =ActivityAnswerSecurityIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        setClickListeners(this, binding.confirmTextView)
        // Listens for the same finish action that ConfirmSecurityIssueActivity registers, so both
        // screens respond to it together.
        registerFinishReceiver("action_finish_activity_for_forget")
    }

    override fun initData(context: Context?) {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("email")) {
                mEmail = intent.getStringExtra("email") as String
            }
        }

        // The question can only be loaded when an e-mail was passed in
        if (::mEmail.isInitialized){
            loadSecurityQuestions(mEmail)
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.confirm_text_view) {
            // Trimming means an answer of only spaces counts as empty and shows the toast instead
            // of reaching the server.
            var answer = binding.answerEditText.text.toString().trim()
            if (android.text.TextUtils.isEmpty(answer)) {
                UIUtil.showToast(R.string.security_answer_empty)
                return
            } else {
                checkAnswer(answer)
            }
        }
    }

    fun checkAnswer(answer:String){
        showConnectingDialog()
        // The question is read back from the view, so the check relies on loadSecurityQuestions
        // having already filled it in.
        val question = binding.questionView.text.toString()
        val request = CheckSecurityIssueRequest(mEmail,question, answer)
        PGNetManager.getInstance().checkSecureQuestion(request).subscribe(object :
            BaseSubscriber<CheckSecurityIssueResponse>() {
            override fun onNext(response: CheckSecurityIssueResponse?) {
                super.onNext(response)
                dismissBleDialog()
                if (response!=null){
                    // Success needs both the success flag and a non-empty token. A successful
                    // response with no token falls through every branch and shows nothing.
                    if (response.isSucess()&&!response.authorization.isNullOrEmpty()){
                        LockerConfig.setLockAuthorizationToken(response.authorization)
                        SecurityIssueNewPwdActivity.start(this@AnswerSecurityIssueActivity, mEmail)
                   }else if(response.cod == "9001"){
                        showDialog(Util.getString(R.string.code_error_9001)!!)
                    }else if(response.cod == "9003"){
                        showDialog(Util.getString(R.string.code_error_9003)!!)
                    }
                }
            }
            override fun onCompleted() {
                super.onCompleted()
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                dismissBleDialog()
            }
        })
    }

    private fun loadSecurityQuestions(email: String) {
        showConnectingDialog()
        val request = AnswerSecurityIssueRequest(email)
        PGNetManager.getInstance().getSecurityIssues(request).subscribe(object :
            BaseSubscriber<SecurityIssueResponse>() {
            override fun onNext(response: SecurityIssueResponse?) {
                super.onNext(response)
                dismissBleDialog()
                if (response!=null){
                    // Only index 0 is shown: if the server returns three questions, the user sees
                    // and answers the first.
                    if (response.isSucess()&&!response.questions.isNullOrEmpty()){
                        binding.questionView.setText(response.questions[0].securityQuestion)
                    }
                }
            }
            override fun onCompleted() {
                super.onCompleted()
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                dismissBleDialog()
            }
        })
    }

    private fun showDialog(content: String) {
        // If the dialog is already showing, the new content is dropped rather than replacing the
        // current message. Nothing is shown once the activity is finishing.
        if (!isFinishing && !confirmDialog.isShowing()) {
            confirmDialog.setContent(content)
            confirmDialog.show()
        }
    }

}
