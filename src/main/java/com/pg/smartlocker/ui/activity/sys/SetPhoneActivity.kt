/*
 * Binds a new phone number to the signed-in account through SMS verification. The user types the
 * number, can pick a country code in CountryActivity, and taps send. The input is checked, a
 * Turnstile token is fetched and passed to the smsToken request, and on success the number is kept
 * in phone while the send button gives way to a 60-second resend countdown. Submitting sends the
 * stored number and the typed code to saveMobile when the intent had no request id, or to
 * updatePhone when it did. Success saves phone and zone locally, broadcasts a finish action and
 * closes the screen.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.SaveMobileBean
import com.pg.smartlocker.data.api.network.response.SmsTokenBean
import com.pg.smartlocker.data.api.network.response.UpdatePhoneResponse
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.IncludeTurnstileBlockBinding
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.TurnstileController
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util

class SetPhoneActivity : ScopeBaseActivity(), TextWatcher {

    val areaCodeView: TextView by lazy { findViewById(R.id.activity_set_phone_area_code) }
    val sendRvcView: TextView by lazy { findViewById(R.id.activity_set_phone_send_rvc) }
    /**
     * codeInput holds the phone number, not the SMS code; verificationCodeInput holds the code.
     */
    val codeInput: EditText by lazy { findViewById(R.id.activity_set_phone_code) }
    val sendVcView: TextView by lazy { findViewById(R.id.activity_set_phone_send_vc) }
    val verificationCodeInput: EditText by lazy { findViewById(R.id.activity_set_phone_verification_code) }
    val okButton: TextView by lazy { findViewById(R.id.activity_set_phone_ok)}

    private val descriptionColor: Int by lazy { ContextCompat.getColor(this, R.color.item_text_description_color) }
    private val orangeColor: Int by lazy { ContextCompat.getColor(this, R.color.orange) }

    /**
     * Number that the last successful smsToken call was sent for. submit uses this instead of the
     * current text, so editing the field after sending does not change what is submitted.
     */
    private var phone = ""
    /**
     * Stays empty unless the intent carries extra_req_id; empty routes submit to saveMobile,
     * non-empty to updatePhone.
     */
    private var requestId =""

    /**
     * Country code without a plus sign, defaulting to 1 until CountryActivity returns another.
     */
    private var countryCode = "1"

    /**
     * Non-null only while a countdown runs or has not been cancelled; startCountdown checks it
     * before creating a timer.
     */
    private var countDownTimer: CountDownTimer? = null

    private var turnstileController: TurnstileController? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. A missing extra keeps the current code, and the label is redrawn on every
     * RESULT_OK.
     */
    private val countryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            countryCode = activityResult.data?.getStringExtra("extra_key_country_number") ?: countryCode
            val areaCodeText = Util.formatString(R.string.area_code, countryCode)
            areaCodeView.text = areaCodeText
        }
    }


    override fun getLayoutId() = R.layout.activity_set_phone

    override fun initData(context: Context?) {
        registerFinishReceiver("action_finish_activity_for_forget")
        initTitleBar()
        setToolbarTitleRes(R.string.change_account_phone)
        readRequestId()
        areaCodeView.text = Util.formatString(R.string.area_code, countryCode)
        // The controller is tied to this lifecycle under the "reset_password" action and to the
        // included turnstile block. reload loads the first challenge so a token can be ready when
        // send is tapped.
        turnstileController = TurnstileController
            .createController(lifecycle, this, "reset_password", IncludeTurnstileBlockBinding.bind(findViewById(R.id.turnstile_block)))
            .also { lifecycle.addObserver(it) }
            .also { it.reload() }
    }

    override fun findViews(view: View?) {
        applyStatusBarStyle(false,UIUtil.getColor(R.color.color_white),1)
        // Remains disabled until afterTextChanged sees both fields filled.
        okButton.setEnabled(false)
        setClickListeners(this, areaCodeView, sendVcView, sendRvcView,okButton)
        codeInput.addTextChangedListener(this)
        verificationCodeInput.addTextChangedListener(this);
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.activity_set_phone_area_code -> {
                countryLauncher.launch(CountryActivity.getActivityIntent(this))
            }
            // The first send and the resend after the countdown take the same path.
            R.id.activity_set_phone_send_vc, R.id.activity_set_phone_send_rvc -> {
                sendVerificationCode()
            }
            R.id.activity_set_phone_ok->{
                submit()

            }
            else -> Unit
        }

    }

    private fun readRequestId() {
        intent?.let { intent ->
            if (intent.hasExtra("extra_req_id")) {
                // A missing or null extra leaves requestId empty.
                requestId = intent.getStringExtra("extra_req_id") ?: ""
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Both inputs share this watcher, so it rechecks both fields whichever one changed. Because of
     * trimming, input of only spaces keeps the button disabled.
     */
    override fun afterTextChanged(s: Editable?) {

        val verificationCode =  verificationCodeInput.text.toString().trim()
        val phone =  codeInput.text.toString().trim()

        var hasVerificationCode = !TextUtils.isEmpty(verificationCode)
        var hasPhone = !TextUtils.isEmpty(phone)
        okButton.setEnabled(hasVerificationCode&&hasPhone)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountdown()
        // Resets the Turnstile controller when the screen is destroyed.
        turnstileController?.reset()
    }

    fun sendVerificationCode(){
        val phone = codeInput.text.toString().trim()
        if (validateInput(phone, countryCode)) {
            showLoading()
            // Inputs stay locked while the token and SMS request are pending; onTurnstileFailed
            // and the smsToken failure branches unlock them again.
            codeInput.isEnabled = false
            sendVcView.isEnabled =false
            turnstileController?.withToken(
                onTurnstileVerified = { token -> onTurnstileVerified(phone, token) },
                onError = ::onTurnstileFailed
            )
        }
    }
    private fun onTurnstileVerified(phone: String, bto: String) {
        sendSmsToken(bto, phone)
    }
    private fun onTurnstileFailed(e: String) {
        hideLoading()
        sendVcView.setEnabled(true)
        codeInput.setEnabled(true)
        UIUtil.showToast(R.string.try_again)
    }

    private fun startCountdown() {
        // A running timer is left alone, so repeated successes never stack countdowns.
        if (countDownTimer == null) {
            // SendRvcView 60s countdown
            object : CountDownTimer(
                60000L,
                1000
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 42300 ms left shows as "42s".
                    val second = millisUntilFinished / 1000
                    val text = "${second}s"
                    sendRvcView.text = text
                    sendRvcView.isEnabled = false
                }

                override fun onFinish() {
                    LogUtils.i("sam_taylor", "onFinish")
                    // Nulling the timer lets the next successful send start a fresh countdown.
                    cancelCountdown()
                    sendRvcView.setText(R.string.resend_email_button)
                    sendRvcView.isEnabled = true
                    sendRvcView.isClickable = true
                    // Loads a new challenge so a resend can obtain a fresh token.
                    turnstileController?.loadVerification()
                }
            }.apply {
                countDownTimer = this
                countDownTimer?.start()
            }
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null

    }



    fun submit(){
        var verificationCode =  verificationCodeInput.text.toString().trim()
        var phone:String= this.phone
        // Only the code is checked here; the number is whatever the last successful SMS request
        // stored.
        if (!TextUtils.isEmpty(verificationCode)){
            if (TextUtils.isEmpty(requestId)){
                saveMobile(verificationCode,phone)
            }else{
               updatePhone(verificationCode,phone)

            }
        }else {
            UIUtil.showToast(R.string.please_input_verCode)
        }

    }
    fun sendSmsToken(bto: String, phone: String){
        PGNetManager.getInstance().smsToken(bto, LockerConfig.getUserEmail(), countryCode, phone, "M")
            .subscribe(object : BaseSubscriber<SmsTokenBean?>() {
                override fun onNext(responseBean: SmsTokenBean?) {
                    super.onNext(responseBean)
                    hideLoading()
                    if (responseBean?.isSucess() == true) {
                        // The token has been used, so it is cleared before the next request.
                        turnstileController?.clearToken()
                        this@SetPhoneActivity.phone = phone
                        sendVcView.setVisibility(View.GONE)
                        sendVcView.setEnabled(true)
                        sendRvcView.setVisibility(View.VISIBLE)
                        // Stays unclickable until the countdown's onFinish makes it clickable
                        // again.
                        sendRvcView.setClickable(false)
                        codeInput.setEnabled(true)
                        startCountdown()
                    } else {
                        // On failure the first send button stays and a new challenge is loaded so
                        // the user can retry.
                        turnstileController?.loadVerification()
                        sendVcView.setEnabled(true)
                        codeInput.setEnabled(true)
                        val error = responseBean?.errorInfo ?: ""
                        UIUtil.showToast(error)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                    turnstileController?.loadVerification()
                    sendVcView.setEnabled(true)
                    codeInput.setEnabled(true)
                }
            })
    }

    fun saveMobile(verCode:String,phone:String){
        showLoading()
        PGNetManager.getInstance().saveMobile(LockerConfig.getUserEmail(),countryCode ,phone,verCode)
            .subscribe(object : BaseSubscriber<SaveMobileBean>() {

                override fun onNext(mTokenResponseBean: SaveMobileBean?) {
                    super.onNext(mTokenResponseBean)
                    hideLoading()
                    if (mTokenResponseBean != null &&  mTokenResponseBean.isSucess()) {
                        finishWithPhone(phone)
                    } else {

                        LogUtils.log(R.string.log_login_failure)
                        // One specific cod value shows the invalid-code message; any other failure
                        // shows the server's errorInfo, or an empty toast when there is none.
                        if (mTokenResponseBean?.cod.equals("901")){
                            UIUtil.showToast(R.string.invalid_code)
                        }
                        else{
                            val error = mTokenResponseBean?.errorInfo?:""
                            UIUtil.showToast(error)
                        }
                    }
                    LogUtils.i("" + mTokenResponseBean)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                    LogUtils.log("savemobile error:${t.message}")
                }
            })
    }

    /**
     * Works like saveMobile but also sends requestId, and handles the response the same way.
     */
    fun updatePhone(verCode:String,phone:String){
        showLoading()
        PGNetManager.getInstance().updatePhone(LockerConfig.getUserEmail(),countryCode ,phone,verCode,requestId)
            .subscribe(object : BaseSubscriber<UpdatePhoneResponse>() {

                override fun onNext(mTokenResponseBean: UpdatePhoneResponse?) {
                    super.onNext(mTokenResponseBean)
                    hideLoading()
                    if (mTokenResponseBean != null &&  mTokenResponseBean.isSucess()) {
                        finishWithPhone(phone)
                    } else {


                        LogUtils.log(R.string.log_login_failure)
                        if (mTokenResponseBean?.cod.equals("901")){
                            UIUtil.showToast(R.string.invalid_code)
                        }
                        else{
                            val error = mTokenResponseBean?.errorInfo?:""
                            UIUtil.showToast(error)
                        }
                    }
                    LogUtils.i("" + mTokenResponseBean)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    hideLoading()
                    LogUtils.log("updatePhone error:${t.message}")
                }
            })

    }

    /**
     * Persists the number and country code locally, then broadcasts action_finish_activity for
     * listening screens before closing this one.
     */
    fun finishWithPhone(phone:String){
        LockerConfig.saveUserPhone(phone)
        LockerConfig.saveUserZone(countryCode)
        LogUtils.log(R.string.log_api_success)
        UIUtil.showToast(R.string.success)
        IntentConfig.sendBroadcast("action_finish_activity")
        finish()
    }

    fun validateInput(phone: String, countryCode: String): Boolean {
        if (StringUtils.isEmpty(phone)) {
            UIUtil.showToast(R.string.please_enter_phone)
            return false
        }
        if (StringUtils.isEmpty(countryCode)) {
            UIUtil.showToast(R.string.please_enter_code)
            return false
        }
        // A leading plus is rejected because the country code is sent separately.
        if(phone.startsWith("+")){
            UIUtil.showToast(R.string.phone_number_error_format)
            return false
        }
        return true
    }

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The request id put
         * here makes submit call updatePhone.
         */
        fun start(context: Context, requestId: String){
            val intent = Intent(context, SetPhoneActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra("extra_req_id",requestId)
            context.startActivity(intent)
        }


    }

}
