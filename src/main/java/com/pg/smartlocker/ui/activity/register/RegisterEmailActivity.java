/*
 * A sign-up form for name, email, country code and phone number. Next validates the input, gets a
 * Turnstile token through TurnstileController, and passes the token to the checkAccount API. A
 * successful check goes to SecurityIssueActivity when the selected country code is in
 * securityCountryCodes, and to VerifyPhoneActivity otherwise. A failed check reloads the Turnstile
 * verification. The country code comes back from CountryActivity under request code 101.
 * startTime, taken in onCreate, is reported to analytics as the registration time.
 */
package com.pg.smartlocker.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.CheckAccountBean;
import com.pg.smartlocker.data.bean.RegisterInfo;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.databinding.IncludeTurnstileBlockBinding;
import com.pg.smartlocker.ui.activity.sys.CountryActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.TurnstileController;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.keyboard.ViewUtils;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

import kotlin.Unit;

public class RegisterEmailActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Country codes whose successful account check goes to SecurityIssueActivity with a
     * RegisterInfo instead of phone verification. They are matched exactly through containsCode.
     */
    public static final String[] securityCountryCodes = {"65", "62", "853", "971", "886"};
    // 记录初始化的时间截
    public long startTime;
    public ScrollView scrollView;
    public TextView readmeView, nextButton;
    public ImageView emailIcon;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public TextView areaCodeView;
    /**
     * Starts at "1" to match the label set in initData. It is replaced by the CountryActivity
     * result and is the code actually sent to checkAccount.
     */
    public String countryCode = "1";

    public TextView tipsView;

    /**
     * For these codes the tips view is shown, and a phone number that starts with "0" is rejected
     * with the tips dialog.
     */
    public static final String[] leadingZeroCountryCodes = {"61"};

    public ConfirmDialog phoneTipsDialog;
    /**
     * Created in initData and tied to the lifecycle. Callers check it for null before use.
     */
    public TurnstileController turnstileController;

    /**
     * Builds the dialog once and reuses it, and skips show when it is already visible or the
     * activity is finishing.
     */
    private void showPhoneTipsDialog() {
        if (!isFinishing()) {
            if (phoneTipsDialog == null) {
                phoneTipsDialog = new ConfirmDialog(this);
                phoneTipsDialog.setTitle(R.string.notice);
                phoneTipsDialog.setContentRes(R.string.register_phone_number_tips);
                phoneTipsDialog.setConfirmText(R.string.ok);
            }
            if (!phoneTipsDialog.isShowing()) {
                phoneTipsDialog.show();
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisterEmailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens login, then broadcasts the sign-out action so screens registered for it, this one
     * included, close.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        LoginActivity.start(this);
        IntentConfig.sendBroadcast("action_sign_out_finish_activity");
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_email;
    }

    @Override
    public void findViews(View parentView) {
        firstNameInput = findViewById(R.id.et_input_first_name);
        lastNameInput = findViewById(R.id.et_input_last_name);
        emailInput = findViewById(R.id.et_input_email);
        nextButton = findViewById(R.id.tv_next);
        readmeView = findViewById(R.id.regist_tv_readme);
        emailIcon = findViewById(R.id.iv_email);
        phoneInput = findViewById(R.id.activity_register_email_phone);
        areaCodeView = findViewById(R.id.activity_register_email_area_code);
        scrollView = findViewById(R.id.scroll_view);
        tipsView = findViewById(R.id.activity_register_email_tips);

        // Touching the phone field scrolls the form to the bottom, so the fields below stay
        // visible above the keyboard.
        phoneInput.setOnTouchListener(this);
        setClickListeners(this, nextButton, areaCodeView);
        firstNameInput.setFilters(TextViewUtils.getInputFilters(firstNameInput));
        lastNameInput.setFilters(TextViewUtils.getInputFilters(lastNameInput));
        emailInput.setFilters(TextViewUtils.getInputFilters(emailInput));
        phoneInput.setFilters(TextViewUtils.getInputFilters(phoneInput));
    }

    @Override
    public void initData(Context context) {
        // IME Done on the phone field submits the form. Returning false leaves the default editor
        // handling in place.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (VerifyPhoneActivity.canResend) {
                        submitForm();
                    } else {
                        UIUtil.showToast(R.string.too_many_requests);
                    }
                }
                return false;
            }
        });

        // Keeps the label in step with the default countryCode of "1".
        String areaCode = Util.getFormatString(R.string.area_code, "1");
        areaCodeView.setText(areaCode);
        registerFinishReceiver("action_sign_out_finish_activity");
        registerFinishReceiver("action_finish_activity_for_forget");

        // Binds the Turnstile block for the "signup" action and registers it as a lifecycle
        // observer. reload then prepares the verification before the first submit.
        IncludeTurnstileBlockBinding binding = IncludeTurnstileBlockBinding.bind(findViewById(R.id.turnstile_block));
        turnstileController = TurnstileController.Companion.create(getLifecycle(), this, "signup", binding, true, null, null, null);
        getLifecycle().addObserver(turnstileController);
        turnstileController.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed to CountryActivity. On RESULT_OK the data Intent is read
        // without a null check.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            countryCode = data.getStringExtra("extra_key_country_number");
            areaCodeView.setText(Util.getFormatString(R.string.area_code, countryCode));

            if (containsCode(leadingZeroCountryCodes, countryCode)) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (R.id.tv_next == viewId) {
            // VerifyPhoneActivity.canResend is a shared static flag. While it is false, Next only
            // shows a too-many-requests toast.
            if (VerifyPhoneActivity.canResend) {
                submitForm();
            } else {
                UIUtil.showToast(R.string.too_many_requests);
            }

        } else if (R.id.activity_register_email_area_code == viewId) {
            CountryActivity.startForResult(this, 101);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setRightText(R.string.login_user);
        setToolbarTitleRes(R.string.register);
        LogUtils.log(R.string.log_register_email);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (turnstileController != null) {
            turnstileController.reset();
        }
        ReportAnalytics.getInstance().reportRegisterTime(startTime, ReportAnalytics.RegisterEnum.EMAIL);
    }

    /**
     * ACTION_UP triggers performClick for accessibility. Returning false lets the EditText still
     * handle focus and the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        ViewUtils.scrollToBottom(scrollView);

        return false;
    }

    /**
     * Sends the token, email, countryCode field and phone. The loader closes in onCompleted or
     * onError. Both an error and an unsuccessful reply reload the Turnstile verification before
     * the user can retry.
     */
    public final void checkAccount(String token, String email, String phone) {
        PGNetManager.getInstance().checkAccount(token, email, countryCode, phone).subscribe(new BaseSubscriber<CheckAccountBean>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                SwipeRefreshView.getInstance().dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SwipeRefreshView.getInstance().dismiss();
                if (turnstileController != null) {
                    turnstileController.loadVerification();
                }
                AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "GetToken", "N");
                LogUtils.log(R.string.log_api_failure);
            }

            @Override
            public void onNext(CheckAccountBean checkAccountBean) {
                super.onNext(checkAccountBean);
                if (checkAccountBean.isSucess()) {
                    LogUtils.log(R.string.log_api_success);
                    AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "GetToken", "Y");

                    String firstName = firstNameInput.getText().toString().trim();
                    String lastName = lastNameInput.getText().toString().trim();

                    // The security route carries all form values in a RegisterInfo. The other
                    // route reports the registration time now, and onDestroy reports it again.
                    if (isSecurityCountry(countryCode)) {
                        RegisterInfo registerInfo = new RegisterInfo(email, firstName, lastName, countryCode, phone);
                        SecurityIssueActivity.Companion.start(RegisterEmailActivity.this, registerInfo);
                    } else {
                        ReportAnalytics.getInstance().reportRegisterTime(startTime, ReportAnalytics.RegisterEnum.EMAIL);
                        VerifyPhoneActivity.start(RegisterEmailActivity.this, email, countryCode, phone, firstName, lastName);
                    }
                } else {
                    LogUtils.log(R.string.log_api_failure);
                    if (turnstileController != null) {
                        turnstileController.loadVerification();
                    }
                    AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "GetToken", "N");
                    UIUtil.showToastText(checkAccountBean.getErrorInfo());
                }

                LogUtils.i(checkAccountBean.toString());
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and returns false. The
     * order is: email empty, email format, code empty, phone starting with "+", phone empty, then
     * a leading "0" for the leading-zero codes. The countryCode parameter hides the field of the
     * same name, and submitForm passes it the value of that field.
     */
    public final boolean validateInput(String email, String countryCode, String phone) {
        if (StringUtils.isEmpty(email)) {
            UIUtil.showToast(R.string.please_enter_email);
            return false;
        }
        if (!StringUtils.isEmail(email)) {
            UIUtil.showToast(R.string.incorrect_email);
            return false;
        }
        if (StringUtils.isEmpty(countryCode)) {
            UIUtil.showToast(R.string.please_enter_code);
            return false;
        }
        // An empty phone number does not start with "+", so it passes this check and is caught by
        // the empty check below.
        if (phone.startsWith("+")) {
            UIUtil.showToast(R.string.phone_number_error_format);
            return false;
        }
        if (StringUtils.isEmpty(phone)) {
            UIUtil.showToast(R.string.please_enter_phone);
            return false;
        }
        if (containsCode(leadingZeroCountryCodes, countryCode) && phone.startsWith("0")) {
            showPhoneTipsDialog();
            return false;
        }
        return true;
    }

    /**
     * Null or empty input gives false. Otherwise the match is exact, so "61" matches while "+61"
     * does not.
     */
    public final boolean containsCode(String[] codes, String targetCode) {
        if (targetCode == null || targetCode.isEmpty()) {
            return false;
        }
        for (String code : codes) {
            if (code.equals(targetCode)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns Unit because the Kotlin callback in requestToken expects it.
     */
    public final Unit onTurnstileToken(String token) {
        checkAccountWithToken(token);
        return Unit.INSTANCE;
    }

    /**
     * Hides the keyboard, reads the email and phone fields and validates them with countryCode.
     * The loader is shown before the token request. The token error callback closes the loader,
     * and the success path goes on to checkAccount, whose callbacks close it.
     */
    public final void submitForm() {
        AppUtils.hideKeyboard(phoneInput);

        String userName = emailInput.getText().toString().trim();
        String phoneNumber = phoneInput.getText().toString().trim();

        if (validateInput(userName, countryCode, phoneNumber)) {
            // 显示加载动画
            SwipeRefreshView.getInstance().show(this);
            // If the controller is missing, the loader shown just above is dismissed before
            // returning.
            if (turnstileController == null) {
                SwipeRefreshView.getInstance().dismiss();
                UIUtil.showToast(R.string.try_again);
                return;
            }

            turnstileController.requestToken(this::onTurnstileToken, e -> {
                SwipeRefreshView.getInstance().dismiss();
                UIUtil.showToast(R.string.try_again);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Reads email and phone again when the token arrives. Any edits made while the token was
     * pending are what gets sent.
     */
    public final void checkAccountWithToken(String token) {
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        checkAccount(token, email, phone);
    }
    /**
     * Decides after a successful account check whether registration goes to SecurityIssueActivity
     * or VerifyPhoneActivity.
     */
    public final boolean isSecurityCountry(String countryCode) {
        return containsCode(securityCountryCodes, countryCode);
    }
}
