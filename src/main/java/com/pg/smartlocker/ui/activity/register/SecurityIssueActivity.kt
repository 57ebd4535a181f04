/*
 * Collects a security question and answer during registration, checks them, and sends them to the
 * server; on success it opens the confirmation screen. The registration details arrive as a
 * parcelable extra put in by start and read in initData. The view binding is created in
 * onPrepareContent and must exist before findViews runs, because the lateinit binding is read
 * there. The question wheel either fills a locked question field with a preset or unlocks it for
 * typing, and the Next button runs the checks before saveSecurityIssue sends the request.
 */
package com.pg.smartlocker.ui.activity.register

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.SecurityIssueRequest
import com.pg.smartlocker.data.bean.RegisterInfo
import com.pg.smartlocker.data.bean.SecurityIssueBean
import com.pg.smartlocker.databinding.ActivitySecurityIssueBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.WheelView

class SecurityIssueActivity : BaseActivity() {
    /**
     * Set only when the intent carries a non-null "registerInfo" extra; otherwise it stays
     * uninitialized, which onClick checks before using it.
     */
    private lateinit var registerInfo: RegisterInfo
    /**
     * True while the wheel points past the preset list, meaning the question text is typed by the
     * user.
     */
    private var customQuestion: Boolean = false
    private lateinit var binding: ActivitySecurityIssueBinding

    override fun findViews(v: View?) {
        registerFinishReceiver("action_sign_out_finish_activity")
        registerFinishReceiver("action_finish_activity_for_forget")
        setClickListeners(this, binding.nextTextView)
        // Fills the question field with the first preset and wires the wheel, so a question is
        // present before the user picks anything.
        initSecurityQuestionWheel()
    }


    override fun initData(bundle: Context?) {
        val intent = intent
        if (intent != null && intent.hasExtra("registerInfo")) {
            val info = intent.getParcelableExtra<RegisterInfo>("registerInfo")
            if (info != null) {
                registerInfo = info
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.next_text_view) {
            val security_question = getSecurityQuestion()
            val security_answer = getSecurityAnswer()
            // The emptiness checks come before the length check so each missing field gets its own
            // message.
            if (TextUtils.isEmpty(security_question)) {
                UIUtil.showToast(R.string.security_question_empty)
                return
            }
            if (TextUtils.isEmpty(security_answer)) {
                UIUtil.showToast(R.string.security_answer_empty)
                return
            }

            // Both values are already trimmed, so "ab " is rejected here because it has only two
            // characters.
            if (security_question.length < 3 || security_answer.length < 3) {
                UIUtil.showToast(R.string.security_question_hint)
                return
            }

            // With no registration info the click does nothing, because the request needs the
            // email.
            if (this::registerInfo.isInitialized) {
                val securityIssueRequest = SecurityIssueRequest(
                    securityQuestion = security_question,
                    securityKey = security_answer,
                    email = registerInfo.email
                )
                saveSecurityIssue(securityIssueRequest = securityIssueRequest)
            }
        }

    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivitySecurityIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        /**
         * A null registerInfo is still put as the extra; initData then leaves the field unset.
         */
        fun start(context: Context, registerInfo: RegisterInfo?) {
            val intent = Intent()
            intent.setClass(context, SecurityIssueActivity::class.java)
            intent.putExtra("registerInfo", registerInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Trimming makes a whitespace-only answer count as empty in onClick.
     */
    private fun getSecurityAnswer(): String {
        return binding.customerAnswerEditText.text.toString().trim()
    }

    private fun getSecurityQuestion(): String {
        return binding.customerQuestionEditText.text.toString().trim()
    }

    private fun initSecurityQuestionWheel() {
        val securityQuestion = UIUtil.getStringArray(R.array.security_question_list)
        val securityQuestionList = securityQuestion.toList()
        // The first preset is shown as the default question.
        binding.customerQuestionEditText.setText(securityQuestionList[0])
        binding.questionWheel.setItems(securityQuestionList)
        binding.questionWheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedID: Int, item: String?) {
                super.onSelected(selectedID, item)
                // An index past the preset list lets the user type a custom question
                customQuestion = selectedID >= securityQuestionList.size
                // A custom choice unlocks the field and clears it, so no preset text is sent as
                // the user's own question.
                if (customQuestion) {
                    binding.customerQuestionEditText.isEnabled = true
                    binding.customerQuestionEditText.isFocusable = true
                    binding.customerQuestionEditText.isFocusableInTouchMode = true
                    binding.customerQuestionEditText.setText("")
                    binding.customerQuestionEditText.requestFocus()
                } else {
                    // A preset choice locks the field again so the question sent matches a wheel
                    // entry.
                    binding.customerQuestionEditText.isEnabled = false
                    binding.customerQuestionEditText.isFocusable = false
                    binding.customerQuestionEditText.isFocusableInTouchMode = false
                    binding.customerQuestionEditText.setText(securityQuestionList[selectedID - 1])
                }
            }
        })
    }

    /**
     * Shows a connecting dialog that is dismissed in both onNext and onError, so it never stays
     * open after the call finishes.
     */
    private fun saveSecurityIssue(securityIssueRequest: SecurityIssueRequest) {
        showConnectingDialog()
        PGNetManager.getInstance().saveSecurityIssue(securityIssueRequest)
            .subscribe(object : BaseSubscriber<BaseResponseBean>() {
                override fun onNext(t: BaseResponseBean?) {
                    super.onNext(t)
                    dismissBleDialog()
                    if (t != null) {
                        // Only a successful response moves on; a null or failed response just
                        // closes the dialog and leaves the user on this screen.
                        if (t.isSucess()) {
                            // Bundles the registration details with the submitted question and
                            // answer for the confirmation screen.
                            val registerBean = SecurityIssueBean(
                                registerInfo.email,
                                registerInfo.areaCode,
                                registerInfo.phoneNumber,
                                registerInfo.firstName,
                                registerInfo.lastName,
                                securityIssueRequest.securityQuestion.orEmpty(),
                                securityIssueRequest.securityKey.orEmpty()
                            )

                            ConfirmSecurityIssueActivity.start(
                                this@SecurityIssueActivity,
                                registerBean
                            )
                        }
                    }
                }


                override fun onCompleted() {
                    super.onCompleted()

                }

                // On a network error the dialog closes and the entered values stay, so the user
                // can press Next again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                }
            })
    }
}
