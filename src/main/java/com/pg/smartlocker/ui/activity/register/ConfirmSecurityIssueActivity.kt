/*
 * Shows the security question and answer the user picked during registration and asks them to
 * confirm it. The choice arrives as a SecurityIssueBean parcel. The OK button only moves on once
 * the checkbox is ticked. It then opens e-mail verification with the bean's contact details. The
 * screen registers for both the sign-out and the forgot finish actions.
 */
package com.pg.smartlocker.ui.activity.register

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.SecurityIssueBean
import com.pg.smartlocker.databinding.ActivityConfirmSecurityIssueBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.Util

class ConfirmSecurityIssueActivity : BaseActivity() {

    lateinit var binding: ActivityConfirmSecurityIssueBinding
    /**
     * Filled from the "SecurityIssueBean" extra written by start.
     */
    lateinit var securityIssueBean: SecurityIssueBean

    companion object {
        fun start(context: android.content.Context, registerInfo: SecurityIssueBean) {
            val intent = android.content.Intent()
            intent.setClass(context, ConfirmSecurityIssueActivity::class.java)
            intent.putExtra("SecurityIssueBean", registerInfo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityConfirmSecurityIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: android.view.View?) {
        registerFinishReceiver("action_sign_out_finish_activity")
        registerFinishReceiver("action_finish_activity_for_forget")
        setClickListeners(this, binding.okTextView)
    }

    override fun initData(context: android.content.Context?) {
        var intent = intent
        if (intent != null) {
            if (intent.hasExtra("SecurityIssueBean")) {
                // A null parcel returns from initData early, leaving both text views unfilled.
                securityIssueBean =
                    intent.getParcelableExtra<SecurityIssueBean>("SecurityIssueBean") ?: return
            }
        }
        // Each string resource wraps the user's text in a template, so the question and answer
        // appear inside labelled sentences.
        binding.questionTextView.setText(Util.getString(R.string.security_issue_confirm_question,securityIssueBean.question))
        binding.answerTextView.setText(Util.getString(R.string.security_issue_confirm_answer,  securityIssueBean.answer))
    }

    override fun onClick(v: android.view.View?) {
        super.onClick(v)
        if (v?.id == R.id.ok_text_view) {
            // The confirmation box has to be ticked before going on
            if (!binding.confirmCheckBox.isChecked) {
                // An unticked box gets a shake animation instead of a message.
                Util.shakeView(this, binding.confirmCheckBox)
                return
            }
            // Only the contact fields are passed on. The question and answer themselves are not
            // sent to VerifyEmailActivity.
            VerifyEmailActivity.start(this, securityIssueBean.email, securityIssueBean.areaCode, securityIssueBean.phoneNumber,securityIssueBean.firstName,securityIssueBean.lastName)
        }
    }
}
