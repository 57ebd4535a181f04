/*
 * Final step of email sign-up: the user enters the emailed code and a new password twice, and the
 * screen activates the account on the server. initData reads the sign-up details from intent
 * extras. Text watchers keep the next button enabled only while all three fields are non-empty,
 * and they update the password-rule ticks. On submit the password is checked locally, an optional
 * dialog asks whether to send the first and last name, and activateAccount calls the server.
 * Success stores the account locally, opens the success screen, broadcasts two finish actions and
 * closes. The time since startTime is reported when the screen is destroyed.
 */
package com.pg.smartlocker.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountActivateBean;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.databinding.ActivityVerifyEmailBinding;
import com.pg.smartlocker.ui.base.CoreActivity;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.LoginPasswordValidator;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

public class VerifyEmailActivity extends CoreActivity implements TextWatcher {
    public EditText codeInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public TextView showPasswordButton;
    public TextView showConfirmPasswordButton;
    public ScrollView scrollView;
    /**
     * Sign-up details copied from the launching intent by readIntentExtras; each stays null if its
     * extra is absent.
     */
    public String email;
    public String firstName;
    public String lastName;
    public String zone;
    public String telno;
    public ConfirmAndCancelDialog confirmDialog;
    /**
     * Start of the interval that onDestroy reports; set in initContentView and set again in initData.
     */
    public long startTime;
    public ActivityVerifyEmailBinding binding;
    public static void start(Context context, String email, String zone, String telno, String firstName, String lastName) {
        Intent intent = new Intent(context, VerifyEmailActivity.class);
        if(!(context instanceof Activity)){//context为Activity类型不需要添加此属性，否则则需要添加
            // Without this flag, starting from a non-Activity context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extra keys must match the ones read back in readIntentExtras.
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_first_name", firstName);
        intent.putExtra("extra_last_name", lastName);
        intent.putExtra("extra_zone", zone);
        intent.putExtra("extra_telno", telno);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // The binding supplies the next button and the tip views. The other views are still looked
        // up by id in findViews, which relies on this content view already being set.
        binding = ActivityVerifyEmailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.verifyEmail);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void findViews(View rootView) {
        codeInput = (EditText) findViewById(R.id.activity_verify_email_input_code);
        passwordInput = (EditText) findViewById(R.id.activity_verify_email_password);
        showPasswordButton = (TextView) findViewById(R.id.activity_verify_email_show);
        // Selected means the password is currently masked; the toggle methods read this state, so
        // both buttons start selected.
        showPasswordButton.setSelected(true);
        confirmPasswordInput = (EditText) findViewById(R.id.activity_verify_confirm_password);
        showConfirmPasswordButton = (TextView) findViewById(R.id.activity_verify_confirm_show);
        TextView tips = (TextView) findViewById(R.id.tv_tips);
        showConfirmPasswordButton.setSelected(true);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // All three fields share this watcher, so any edit re-evaluates the whole form in
        // afterTextChanged.
        codeInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this);

        setClickListeners(this, binding.nextTextView, showPasswordButton, showConfirmPasswordButton);

        if(!AppUtils.shouldHideTips()){
            tips.setVisibility(View.VISIBLE);
        }
        codeInput.setFilters(TextViewUtils.getInputFilters(codeInput));
        passwordInput.setFilters(TextViewUtils.getInputFilters(passwordInput));
        confirmPasswordInput.setFilters(TextViewUtils.getInputFilters(confirmPasswordInput));
    }

    @Override
    public void initData(Context context) {
        startTime=  System.currentTimeMillis();
        registerFinishReceiver("action_finish_activity_for_forget");
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing intent or extra leaves the field null, and submitRegistration then skips the
        // name dialog when either name is empty.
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
                telno = intent.getStringExtra("extra_telno");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the time since startTime under the code step, whether the user finished or
        // backed out. The shared loading view is released as this screen goes away.
        ReportAnalytics.getInstance().reportRegisterTime(startTime, ReportAnalytics.RegisterEnum.CODE);
        SwipeRefreshView.getInstance().clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Values are trimmed, so a field holding only spaces counts as empty and keeps the next
        // button disabled.
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        boolean hasCode = !TextUtils.isEmpty(code);
        boolean hasPass = !TextUtils.isEmpty(password);
        boolean hasConPass = !TextUtils.isEmpty(confirmPassword);

        // Enabled only while code, password and confirmation are all non-empty; the password rules
        // are checked on submit, not here.
        binding.nextTextView.setEnabled(hasCode & hasPass & hasConPass);

        //验证密码
        if (password.length() >= 8) {
            binding.tvLengthTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
        } else {
            binding.tvLengthTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
        }
        // The character tip mirrors the meetsCharacterRule check that submitRegistration also
        // requires.
        if (LoginPasswordValidator.meetsCharacterRule(password)) {
            binding.tvCharacterTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
        } else {
            binding.tvCharacterTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_text_view:
                submitRegistration();
                break;
            case R.id.activity_verify_email_show:
                togglePasswordVisibility();
                break;
            case R.id.activity_verify_confirm_show:
                toggleConfirmPasswordVisibility();
                break;
        }
    }

    private void submitRegistration() {
        AppUtils.hideSoftInput(passwordInput);

        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();


        // Both validator checks must pass before the match check runs, so a password that fails
        // them reports incorrect_password even when the two entries differ.
        if (LoginPasswordValidator.isValidPassword(password)
            && LoginPasswordValidator.meetsCharacterRule(password)) {
            if (!password.trim().equals(confirmPassword.trim())) {
                UIUtil.showToast(R.string.match_password_tips);
                return;
            }

            // The dialog about saving names appears only when both names were supplied; otherwise
            // activation goes ahead directly with no names sent.
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                showConfirmDialog(email, password, code);
            } else {
                activateAccount(email, password, code, false);
            }
        } else {
            UIUtil.showToast(R.string.incorrect_password);
        }
    }

    public final void showConfirmDialog(final String email, final String password, final String code) {
        // Skips showing a dialog while the activity is finishing, when its window may already be
        // gone.
        if (isFinishing()) return;

        confirmDialog = new ConfirmAndCancelDialog(this);
        confirmDialog.setMessage(R.string.save_name);
        confirmDialog.setOutsideCancelable(false);
        confirmDialog.setConfirmText(R.string.verifyEmailOk);
        confirmDialog.setCancelText(R.string.verifyEmailCancel);
        // Confirm and cancel both activate the account; they differ only in whether the names are
        // sent to the server.
        confirmDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                activateAccount(email, password, code, true);
            }

            @Override
            public void onCancel() {
                activateAccount(email, password, code, false);
            }
        });

        if (!confirmDialog.isShowing()) confirmDialog.show();
    }

    /**
     * 激活账号
     *
     * @param email    邮箱
     * @param password 密码
     * @param code     激活码
     * @param save     是否保存用户名字
     */
    public final void activateAccount(final String email, final String password, final String code, boolean save) {
        // The loading view shown here is dismissed in onCompleted or onError.
        SwipeRefreshView.getInstance().show(this);
        String firstName, lastName;
        // save only controls the names sent to the server; when it is false, both go as null.
        if (save) {
            firstName = this.firstName;
            lastName = this.lastName;
        } else {
            firstName = null;
            lastName = null;
        }

        PGNetManager.getInstance().activateAccount(email, password, code,
            firstName, lastName).subscribe(new BaseSubscriber<AccountActivateBean>() {
            @Override
            public void onNext(AccountActivateBean bean) {
                super.onNext(bean);
                if (bean.isSucess()) {
                    LogUtils.log(R.string.log_api_success);
                    AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "Save", "Y");

                    // A successful activation leaves guest mode and marks registration as done
                    // before the account is stored.
                    LockerConfig.setGuestMode(false);
                    if (!LockerConfig.hasRegistered()) {
                        LockerConfig.setHasRegistered(true);
                    }

                    // The password is stored after SHA256Util.hash. The names come from the
                    // activity fields whether or not save was true.
                    UserManager.getInstance()
                        .saveLockerConfig(
                            email,
                            SHA256Util.hash(password),
                            VerifyEmailActivity.this.firstName,
                            VerifyEmailActivity.this.lastName,
                            bean.getUuid(),
                            VerifyEmailActivity.this.zone);

                    // The success screen starts before this one finishes. The two broadcasts reach
                    // screens registered for them with registerFinishReceiver, such as
                    // TermsOfServiceActivity and this one.
                    RegisterSuccessActivity.launch(VerifyEmailActivity.this);
                    IntentConfig.sendBroadcast("action_finish_activity_for_forget");
                    IntentConfig.sendBroadcast("action_finish_begin_activity");
                    finish();
                } else {
                    LogUtils.log(R.string.log_api_failure);
                    AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "Save", "N");

                    // Server code "901" gets the local invalid-code message; any other failure
                    // shows the server's own error text.
                    if (bean.getCod().equals("901")) {
                        UIUtil.showToastMessage(UIUtil.getString(R.string.invalid_code));
                    } else {
                        UIUtil.showToastMessage(bean.getErrorInfo());
                    }
                }

                LogUtils.i(bean.toString());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Dismissed both here and in onError, so the loading view closes after a finished
                // call and after a failed one.
                SwipeRefreshView.getInstance().dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network error logs the same failed-save event as a rejected activation but
                // adds no toast of its own here.
                AnalyticsManager.getInstance().logEvent("S_RegisterAcct", "Save", "N");
                SwipeRefreshView.getInstance().dismiss();
                LogUtils.log(R.string.log_api_failure);
            }
        });
    }

    private void togglePasswordVisibility() {
        // Selected means masked: a tap then reveals the text and relabels the button hide, and the
        // next tap restores the masked password type.
        if (showPasswordButton.isSelected()) {
            showPasswordButton.setSelected(false);
            showPasswordButton.setText(getResources().getText(R.string.hide));
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etext = passwordInput.getText();
            // Changing the input type can reset the cursor, so it is moved back to the end of the
            // text.
            Selection.setSelection(etext, etext.length());
        } else {
            showPasswordButton.setText(getResources().getText(R.string.show));
            showPasswordButton.setSelected(true);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etext = passwordInput.getText();
            Selection.setSelection(etext, etext.length());
        }
    }

    public final void toggleConfirmPasswordVisibility() {
        // Same toggle as togglePasswordVisibility, applied to the confirmation field and its
        // button.
        if (showConfirmPasswordButton.isSelected()) {
            showConfirmPasswordButton.setSelected(false);
            showConfirmPasswordButton.setText(getResources().getText(R.string.hide));
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etext = confirmPasswordInput.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            showConfirmPasswordButton.setText(getResources().getText(R.string.show));
            showConfirmPasswordButton.setSelected(true);
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etext = confirmPasswordInput.getText();
            Selection.setSelection(etext, etext.length());
        }
    }
}
