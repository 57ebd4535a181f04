/*
 * Takes the SMS code sent to a phone number, submits it with the email, zone and number read from
 * the launch intent, and then either goes on to email verification or ends the flow. A one-second
 * countdown keeps the resend button disabled. Pressing resend opens a human-verification dialog:
 * success requests a new SMS and restarts the countdown, while failure or closing re-enables the
 * button. The static canResend flag and the countDown field are shared by the click handler, the
 * network callbacks and the countdown runnable, which all run through the app handler. start()
 * writes the extras that readExtras() reads in initData().
 */
package com.pg.smartlocker.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.SaveMobileBean;
import com.pg.smartlocker.data.api.network.response.SmsTokenBean;
import com.pg.smartlocker.data.bean.RegisterInfo;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.fragment.dialog.HumanVerifyDialogFragment;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.keyboard.ViewUtils;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class VerifyPhoneActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Static, so one value is shared by every instance of this activity and outlives each of them.
     * It is false while the countdown runs or the dialog is pending, and true once resending is
     * allowed again.
     */
    public static boolean canResend = true;
    /**
     * Set when the layout is requested. It is the start point passed to reportRegisterTime after a
     * successful submission and again in onDestroy.
     */
    public long startTime;
    public TextView readmeView, resendView, securityIssueView;
    public EditText codeInput;
    public ScrollView scrollView;
    /**
     * Seconds left before resending is allowed. It is reset to 60 after each successful SMS
     * request and lowered by one on each runnable tick.
     */
    public int countDown = 60;
    public String email;
    public String firstName;
    public String lastName;
    public String zone;
    public String telNo;
    /**
     * Holds this activity only through a weak reference, so the posted runnable alone does not
     * keep the activity reachable.
     */
    public CountDownRunnable countDownRunnable = new CountDownRunnable(this);
    public int type = 0;//0 is register type , 1 forgotPassword
    /**
     * Loaded from resources in findViews. The countdown appends "(n)" to it.
     */
    public String resendText = "";

    @Override
    public int getLayoutId() {
        startTime = System.currentTimeMillis();
        setStatusBarStyle(false, 1);
        return R.layout.activity_verify_phone;
    }

    /**
     * A field is overwritten only when its extra is present. Missing extras leave the strings null
     * and type at 0.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_email")) {
                email = intent.getStringExtra("extra_email");
            }
            if (intent.hasExtra("extra_first_name")) {
                firstName = intent.getStringExtra("extra_first_name");
            }
            if (intent.hasExtra("extra_last_name")) {
                lastName = intent.getStringExtra("extra_last_name");
            }
            if (intent.hasExtra("extra_zone")) {
                zone = intent.getStringExtra("extra_zone");
            }
            if (intent.hasExtra("extra_telno")) {
                telNo = intent.getStringExtra("extra_telno");
            }
            if (intent.hasExtra("extra_type")) {
                type = intent.getIntExtra("extra_type", 0);
            }
        }
    }

    @Override
    public void findViews(View v) {

        readmeView = findViewById(R.id.activity_verify_phone_tv_readme);
        View nextView = findViewById(R.id.activity_verify_phone_next);
        codeInput = findViewById(R.id.activity_verify_phone_input_code);
        resendView = findViewById(R.id.activity_verify_phone_resend);
        scrollView = findViewById(R.id.scroll_view);
        securityIssueView = findViewById(R.id.activity_security_issue_text_view);

        // Starts disabled. The countdown posted in initData enables the button when it reaches
        // zero.
        resendView.setEnabled(false);
        resendText = getResources().getString(R.string.resend);
        // Touches on the input go to onTouch, which passes scrollView to
        // ViewUtils.adjustScrollView.
        codeInput.setOnTouchListener(this);
        setClickListeners(this, nextView, resendView, securityIssueView);

        codeInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        codeInput.setGravity(Gravity.TOP);
        codeInput.setSingleLine(false);
        codeInput.setHorizontallyScrolling(false);

        // Filters come from TextViewUtils and replace any filters the input already had.
        InputFilter[] inputFilters = TextViewUtils.getInputFilters(codeInput);
        codeInput.setFilters(inputFilters);
    }

    @Override
    public void initData(Context context) {
        // Must run before isIndonesiaZone below, which reads zone.
        readExtras();
        // The same action string is broadcast in submitCode after a type 1 success.
        registerFinishReceiver("action_finish_activity_for_forget");
        findToolbarViews();
        setToolbarTitleRes(R.string.verifyPhone);
        // The first countdown tick runs as soon as the handler processes it, with no delay.
        PGApp.getHandler().post(countDownRunnable);
        if (isIndonesiaZone()) {
            securityIssueView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The button is disabled before the dialog is shown. The dialog callbacks enable it again,
        // unless the SMS request succeeds and the countdown takes over.
        if (R.id.activity_verify_phone_resend == id) {
            canResend = false;
            resendView.setEnabled(false);
            HumanVerifyDialogFragment.Companion.newInstance().setScene("forget_password").setOnSuccessListener(this::onCaptchaSuccess).setOnFailureListener(this::onCaptchaFailed)
                    .setOnCloseListener(this::onCaptchaClosed).show(getSupportFragmentManager());
        } else if (R.id.activity_verify_phone_next == id) {
            submitCode();
        } else if (R.id.activity_security_issue_text_view == id) {
            RegisterInfo info = new RegisterInfo(email, firstName, lastName, zone, telNo);
            SecurityIssueActivity.Companion.start(this, info);
        }
    }

    public final boolean isIndonesiaZone() {
        // True only when zone is non-empty and equals "62". Null or empty returns false.
        return !TextUtils.isEmpty(zone) && zone.equals("62");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports on every destroy, whether or not the code was submitted.
        ReportAnalytics.getInstance().reportRegisterTime(startTime, ReportAnalytics.RegisterEnum.PHONE);
    }

    /**
     * when user click EditText to show keyboard ，this function is called
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Calling performClick only on ACTION_UP counts one click per touch. Returning false lets
        // the EditText still handle the event itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        ViewUtils.adjustScrollView(scrollView);
        return false;
    }

    /**
     * submit code from VerifyPhone
     */
    private void submitCode() {
        // If the code is rejected, the only result is a toast and nothing is sent.
        if (isCodeValid()) {
            String code = codeInput.getText().toString().trim();
            PGNetManager.getInstance().saveMobile(email, zone, telNo, code)
                    .subscribe(new BaseSubscriber<SaveMobileBean>() {
                        @Override
                        public void onNext(SaveMobileBean data) {
                            super.onNext(data);
                            if (data.isSucess()) {
                                LogUtils.log(R.string.log_api_success);
                                ReportAnalytics.getInstance().reportRegisterTime(startTime, ReportAnalytics.RegisterEnum.PHONE);
                                // Type 1 broadcasts the finish action (this activity is registered
                                // for it too) and then finishes. Any other type opens email
                                // verification with the same data and keeps this screen.
                                if (type == 1) {
                                    UIUtil.showToast(R.string.success);
                                    IntentConfig.sendBroadcast("action_finish_activity_for_forget");
                                    AnalyticsManager.getInstance().logEvent("blindingPhone", "Success");
                                    finish();
                                } else {
                                    AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "GetToken", "Y");
                                    VerifyEmailActivity.start(VerifyPhoneActivity.this, email, zone, telNo, firstName, lastName);
                                }
                            } else {
                                LogUtils.log(R.string.log_login_failure);
                                AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "GetToken", "N");
                                // Code "901" shows a fixed localized message. Any other failure
                                // code shows the server's error text.
                                if (data.getCod().equals("901")) {
                                    UIUtil.showToast(R.string.invalid_code);
                                } else {
                                    UIUtil.showToast(data.getErrorInfo());
                                }
                            }
                            LogUtils.i(data.toString());
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Transport errors are only logged. The resend button state is left
                            // unchanged.
                            AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "GetToken", "N");
                            LogUtils.log(R.string.log_login_failure);
                        }
                    });
        }
    }

    /**
     * 验证 sms code
     *
     * @return true is code is valid
     */
    public final boolean isCodeValid() {
        String code = codeInput.getText().toString().trim();
        // For example, " 7 " trims to "7", which has length 1, so a toast is shown and false is
        // returned. "12" passes. There is no upper limit and no digit check.
        if (code.length() < 2) {
            UIUtil.showToast(R.string.please_input_verCode);
            return false;
        } else {
            return true;
        }
    }

    // 人机校验成功,发送短信
    public final Unit onCaptchaSuccess(String token) {
        sendSmsToken(token);
        return Unit.INSTANCE;
    }

    // 人机校验失败
    public final Unit onCaptchaFailed(String s) {
        UIUtil.showToast(R.string.captcha_verification_failed);
        // Failure shows a toast and allows resending at once.
        canResend = true;
        resendView.setEnabled(true);
        return Unit.INSTANCE;
    }

    // 人机校验关闭
    public final Unit onCaptchaClosed() {
        // Closing the dialog restores the button without a toast.
        canResend = true;
        resendView.setEnabled(true);
        return Unit.INSTANCE;
    }

    // 短信验证码发送
    public final void sendSmsToken(String token) {
        // The token from the dialog is sent together with the current email, zone and number.
        PGNetManager.getInstance().smsToken(token, email, zone, telNo, "M").subscribe(new BaseSubscriber<SmsTokenBean>() {
            @Override
            public void onNext(SmsTokenBean data) {
                super.onNext(data);
                // This toast is shown whether or not the success check below passes.
                if (data.getCod().equalsIgnoreCase("9020")) {
                    UIUtil.showToast(R.string.code_error_9020);
                }
                // On success the countdown restarts at 60 and is posted. On failure resending is
                // allowed right away.
                if (data.isSucess()) {
                    countDown = 60;
                    PGApp.getHandler().post(countDownRunnable);
                } else {
                    canResend = true;
                    resendView.setEnabled(true);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network errors also re-enable resending.
                canResend = true;
                resendView.setEnabled(true);
            }
        });
    }

    /**
     * Static nested class, so it holds the activity only through activityRef.
     */
    public static class CountDownRunnable implements Runnable {

        //WeakReference to the outer class.
        public final WeakReference activityRef;

        public CountDownRunnable(VerifyPhoneActivity activity) {
            activityRef = new WeakReference(activity);
        }

        /**
         * Returns null once the activity has been collected, and run() then does nothing.
         */
        public final VerifyPhoneActivity getActivity() {
            if (activityRef.get() != null) {
                return (VerifyPhoneActivity) activityRef.get();
            }
            return null;
        }

        @Override
        public void run() {
            VerifyPhoneActivity activity = getActivity();
            if (null != activity) {
                // Starting at 60, the label reads "(60)" and countDown becomes 59. Each tick
                // repeats this one second later. After "(1)" countDown becomes 0, and the next run
                // enables the button, so the wait is about 60 seconds.
                if (activity.countDown < 1) {
                    activity.resendView.setEnabled(true);
                    activity.resendView.setText(activity.resendText);
                    canResend = true;
                } else {
                    canResend = false;
                    activity.resendView.setText(activity.resendText + "(" + activity.countDown + ")");
                    activity.countDown--;
                    // Reposts the instance stored on the activity. The chain stops only when
                    // countDown reaches 0 or the activity is gone.
                    PGApp.getHandler().postDelayed(activity.countDownRunnable, 1000);
                }
            }
        }
    }

    /**
     * start current activity
     *
     * @param context
     * @param email
     * @param zone
     * @param telNo
     * @param firstName
     * @param lastName
     */
    public static void start(Context context, String email, String zone, String telNo, String firstName, String lastName) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_first_name", firstName);
        intent.putExtra("extra_last_name", lastName);
        intent.putExtra("extra_zone", zone);
        intent.putExtra("extra_telno", telNo);
        // Always 0, so launches through start() take the registration branch in submitCode.
        intent.putExtra("extra_type", 0); // 用于区别流程
        context.startActivity(intent);
    }
}
