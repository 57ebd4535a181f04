/*
 * Verifies the signed-in user with a one-time code sent by email (type 1) or phone (type 2, the
 * default), then opens SetPhoneActivity with the request id the server returns. The type arrives
 * as an intent extra from start. onInitialize picks the title and tip from it and, for phone
 * only, sets up a TurnstileController whose token must be obtained before the SMS request is sent.
 * Send and resend share one path: a successful send swaps the send button for the resend button
 * and starts a 60-second countdown. Next is enabled only while the code field holds non-blank
 * text.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AccountManager
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.CheckVerifyCodeResponse
import com.pg.smartlocker.data.api.network.response.SmsTokenBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.IncludeTurnstileBlockBinding
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.TurnstileController
import com.pg.smartlocker.utils.UIUtil

class AuthenticationActivity : ScopeBaseActivity(), TextWatcher {

    private val tipView: TextView by lazy {
        findViewById(R.id.activity_authentication_tip)
    }

    private val codeInput: EditText by lazy {
        findViewById(R.id.activity_authentication_code)
    }

    private val sendButton: TextView by lazy {
        findViewById(R.id.activity_authentication_send)
    }

    private val resendButton: TextView by lazy {
        findViewById(R.id.activity_authentication_resend)
    }

    private val nextButton: TextView by lazy {
        findViewById(R.id.activity_authentication_next)
    }

    // 1: by email, 2: by phone
    private var authenticationType: Int = 2

    /**
     * Holds the running countdown; onFinish sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Stays null for email verification, and every use goes through a safe call, so the email path
     * never touches Turnstile.
     */
    private var turnstileController: TurnstileController? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication
    }

    override fun findViews(view: View?) {
        // Next stays disabled until afterTextChanged sees a code, and only the initial send button
        // is visible.
        nextButton.isEnabled = false
        sendButton.visibility = View.VISIBLE
        resendButton.visibility = View.GONE

        setClickListeners(this, sendButton, resendButton, nextButton)
        codeInput.addTextChangedListener(this)
    }

    override fun onInitialize(context: Context?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        findToolbarViews()
        // Uses the same action name that AuthenticationTypeActivity registers, so both screens
        // listen for the same finish broadcast.
        registerFinishReceiver("action_finish_activity")
        readAuthenticationType()
        // Any type other than 1 gets the phone title and tip.
        if (authenticationType == 1) {
            toolbarTitleRes = R.string.authentication_email
            tipView.text = String.format(
                getString(R.string.authentication_email_tip),
                LockerConfig.getUserEmail()
            )
        } else {
            toolbarTitleRes = R.string.authentication_phone
            val userPhone = LockerConfig.getUserPhone()
            tipView.text = String.format(
                getString(R.string.authentication_phone_tip),
                AccountManager.formatPhone(userPhone)
            )
        }
        if (authenticationType == 2) {
            // The controller is added as a lifecycle observer and reloaded at once, so a token can
            // be ready by the first send. It is stored for the send, countdown and destroy paths.
            val binding = IncludeTurnstileBlockBinding.bind(findViewById(R.id.turnstile_block))
            binding.root.visibility = View.VISIBLE
            val controller = TurnstileController.createController(
                lifecycle, this, "reset_password", binding
            )
            lifecycle.addObserver(controller)
            controller.reload()
            turnstileController = controller
        }
    }

    private fun readAuthenticationType() {
        val intent: Intent? = intent
        if (intent != null
            && intent.hasExtra("extra_authentication_type")
        ) {
            // If the extra is missing, the field keeps its default of 2, which is also the
            // fallback passed to getIntExtra.
            authenticationType = intent.getIntExtra(
                "extra_authentication_type",
                2
            )
        }
    }

    override fun onClick(view: View?) {

        super.onClick(view)

        when (view?.id) {
            R.id.activity_authentication_send -> {
                onResendRequested()
            }
            R.id.activity_authentication_resend -> {
                onResendRequested()
            }
            R.id.activity_authentication_next -> {
                submitVerificationCode()
            }
        }
    }

    private fun onResendRequested() {
        // For an unknown type neither branch runs, so no dialog opens and the button stays
        // enabled.
        when (authenticationType) {
            1 -> {
                sendEmailVerificationCode()
            }
            2 -> {
                // The dialog is shown and the button disabled before the token is requested. Every
                // outcome must undo both: the success and error callbacks in sendSmsToken and
                // onTurnstileFailed all dismiss the dialog and re-enable the button.
                showLoading()
                sendButton.isEnabled = false
                turnstileController?.withToken(
                    { token -> sendSmsToken(token) },
                    { error -> onTurnstileFailed(error) }
                )
            }
        }
    }

    private fun sendEmailVerificationCode() {
        showLoading()
        sendButton.isEnabled = false
        // The email request needs no captcha token, so it is sent directly.
        PGNetManager.getInstance().sendEmailVerificationCode()
            .subscribe(object : BaseSubscriber<BaseResponseBean>() {
                override fun onNext(responseBean: BaseResponseBean?) {
                    super.onNext(responseBean)
                    dismissBleDialog()
                    sendButton.isEnabled = true
                    // Only a successful response swaps the buttons and starts the countdown. On
                    // failure the server's errorInfo is shown and the send button stays in place.
                    if (responseBean != null && responseBean.isSucess) {
                        sendButton.visibility = View.GONE;
                        resendButton.visibility = View.VISIBLE;
                        startCountdown()
                    } else {
                        UIUtil.showToast(responseBean?.errorInfo)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    dismissBleDialog()
                    sendButton.isEnabled = true
                }
            });
    }

    /**
     * Sends the captcha token with the stored email, zone and phone, plus the fixed type "M".
     */
    private fun sendSmsToken(captchaToken: String) {
        val region = LockerConfig.getUserZone()
        val phone = LockerConfig.getUserPhone()
        PGNetManager.getInstance().smsToken(
            captchaToken,
            LockerConfig.getUserEmail(),
            region,
            phone,
            "M",
        )
            .subscribe(object : BaseSubscriber<SmsTokenBean?>() {
                override fun onNext(responseBean: SmsTokenBean?) {
                    super.onNext(responseBean)
                    dismissBleDialog()
                    // The token is cleared once the server has answered, whether the send
                    // succeeded or failed.
                    turnstileController?.clearToken()
                    sendButton.isEnabled = true
                    if (responseBean != null && responseBean.isSucess) {
                        sendButton.visibility = View.GONE
                        resendButton.visibility = View.VISIBLE
                        startCountdown()
                    } else {
                        UIUtil.showToast(responseBean?.errorInfo)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    dismissBleDialog()
                    // After a transport error the Turnstile verification is reloaded, rather than
                    // just cleared, before the user retries.
                    turnstileController?.loadVerification()
                    sendButton.isEnabled = true
                }
            })
    }


    /**
     * The error text is not shown; the user only sees the generic try-again toast.
     */
    private fun onTurnstileFailed(error: String) {
        dismissBleDialog()
        sendButton.isEnabled = true
        UIUtil.showToastRes(R.string.try_again)
    }

    private fun startCountdown() {

        // The timer ticks every 1000 ms for 60000 ms.
        countDownTimer = object : CountDownTimer(60000L, 1000L) {

            override fun onFinish() {
                resendButton.setEnabled(true)
                resendButton.setText(R.string.resend_email_button)
                countDownTimer?.cancel()
                countDownTimer = null
                // Reloading verification when the timer ends prepares a fresh token for the next
                // resend; on the email path this is skipped because the controller is null.
                turnstileController?.loadVerification()
            }

            override fun onTick(millis: Long) {
                // Integer division truncates, so 59500 ms remaining displays as "59s".
                resendButton.text = "${millis / 1000L}s"
                resendButton.isEnabled = false;
            }

        }.apply {
            start()
        }
    }

    private fun submitVerificationCode() {

        val code: String = codeInput.text.toString().trim()
        val region: String
        val phone: String
        val tokenType: String
        // Email verification sends a blank region and phone with token type "E"; phone
        // verification sends the stored zone and phone with "P".
        when (authenticationType) {
            1 -> {
                region = ""
                phone = ""
                tokenType = "E"
            }
            2 -> {
                region = LockerConfig.getUserZone()
                phone = LockerConfig.getUserPhone()
                tokenType = "P"
            }
            else -> {
                region = ""
                phone = ""
                tokenType = ""
            }
        }

        PGNetManager.getInstance().checkVerifyCode(
            LockerConfig.getUserEmail(),
            region,
            phone,
            code,
            tokenType
        )
            .subscribe(object : BaseSubscriber<CheckVerifyCodeResponse?>() {
                override fun onNext(responseBean: CheckVerifyCodeResponse?) {
                    super.onNext(responseBean)
                    dismissBleDialog()
                    if (responseBean != null && responseBean.isSucess) {
                        val reqId = responseBean.reqId;
                        // A missing reqId is passed on as an empty string.
                        SetPhoneActivity.start(this@AuthenticationActivity, reqId ?: "")
                    } else if (responseBean?.cod == "901") { // Invalid authentication code
                        UIUtil.showToastRes(R.string.invalid_code)
                    } else {
                        // Any other failure shows the server's errorInfo, which may be null when
                        // the response itself is null.
                        UIUtil.showToast(responseBean?.errorInfo)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    dismissBleDialog()
                    // A network failure shows the generic try-again toast.
                    UIUtil.showToastRes(R.string.try_again)
                }
            })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The value is trimmed, so input made only of spaces keeps Next disabled.
        val inputCode = codeInput.text.toString().trim()
        nextButton.isEnabled = !TextUtils.isEmpty(inputCode)
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
        // Resets the Turnstile controller when the screen is destroyed; on the email path it is
        // null and the call is skipped.
        turnstileController?.reset()
    }

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, AuthenticationActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extra_authentication_type", type)
            context.startActivity(intent)
        }
    }

}
