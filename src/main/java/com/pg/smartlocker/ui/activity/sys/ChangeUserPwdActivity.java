/*
 * Lets the main account holder change the password in two requests. Tapping the send-code view
 * calls PGNetManager.changePasswordReq; on success it starts a 60-second countdown that blocks
 * resending. Tapping next validates the fields and calls changePassword with the new password and
 * the code. The activity is itself the TextWatcher for all three inputs and updates the next
 * button and two checklist hints through a view binding. That binding is created in
 * initContentView and read in findViews and the watcher, so it must exist before them. On
 * success, the SHA256Util.sha256 hash of the password is stored via LockerConfig, and a confirm
 * dialog broadcasts the finish action and closes the screen.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.ChangePasswordBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.databinding.ActivityChangeUserPwdBinding;
import com.pg.smartlocker.ui.base.CoreActivity;
import com.pg.smartlocker.utils.LoginPasswordValidator;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

/**
 * 大人用户修改密码
 */
public class ChangeUserPwdActivity extends CoreActivity implements View.OnClickListener, TextWatcher {

    public EditText passwordInput, confirmPasswordInput, verificationCodeInput;

    public ConfirmDialog confirmDialog;
    /**
     * Holds the running resend countdown, or null when none is running. startCountDown checks it
     * so timers are not stacked, and cancelCountDown clears it.
     */
    public CountDownTimer resendTimer;

    public ActivityChangeUserPwdBinding binding;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ChangeUserPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // The binding supplies the send-code, next and hint views, while findViews still looks up
        // the three inputs by id. Both styles refer to the same inflated layout set here.
        binding = ActivityChangeUserPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.enter_a_new_password);
    }

    @Override
    public void initialize(Context context) {
        // This is the same action string that closeAfterSuccess sends, so this screen is
        // registered for its own success broadcast.
        registerFinishReceiver("action_finish_Guest_GuideActivity");
    }

    @Override
    public void findViews(View view) {
        verificationCodeInput = findViewById(R.id.et_set_verification_code);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        verificationCodeInput.setFilters(TextViewUtils.getInputFilters(verificationCodeInput));
        passwordInput.setFilters(TextViewUtils.getInputFilters(passwordInput));
        confirmPasswordInput.setFilters(TextViewUtils.getInputFilters(confirmPasswordInput));
        // beforeTextChanged and onTextChanged are empty. All work happens in afterTextChanged,
        // once the edit has been applied to the field.
        passwordInput.addTextChangedListener(this);
        verificationCodeInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this);
        setClickListeners(this, binding.sendCodeTextView, binding.nextTextView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Compares the clicked view's id with resource ids. Any other view only reaches
        // super.onClick.
        if (R.id.next_text_view == i) {
            validateAndSubmit();
        } else if (R.id.send_code_text_view == i) {
            requestVerificationCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = verificationCodeInput.getText().toString().trim();
        String newPassword = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        boolean hasCode = !TextUtils.isEmpty(code);
        boolean hasNewPassword = !TextUtils.isEmpty(newPassword);
        boolean hasConfirmPassword = !TextUtils.isEmpty(confirmPassword);
        // Enabled only when every trimmed field is non-empty, so spaces alone count as empty.
        // Length, format and matching rules wait until the click.
        binding.nextTextView.setEnabled(hasCode & hasNewPassword & hasConfirmPassword);

        // Uses a fixed threshold of 8 trimmed characters; for example, 7 characters shows
        // unchecked. Submission checks LoginPasswordValidator.isValidLength instead.
        if (newPassword.length() >= 8) {
            binding.lengthHintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
        } else {
            binding.lengthHintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
        }

        if (LoginPasswordValidator.hasValidFormat(newPassword)) {
            binding.formatHintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
        } else {
            binding.formatHintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
        }
    }

    private void validateAndSubmit() {
        String code = verificationCodeInput.getText().toString().trim();
        String newPassword = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // Length and format are checked before the two copies are compared. A weak password
        // therefore shows incorrect_password even when the copies differ.
        if (LoginPasswordValidator.isValidLength(newPassword) && LoginPasswordValidator.hasValidFormat(newPassword)) {
            if (!newPassword.trim().equals(confirmPassword.trim())) {
                UIUtil.showToast(R.string.match_password_tips);
                return;
            }
            // Unlike the sub-user flow, the typed password and code are passed without hashing,
            // password first.
            submitPasswordChange(newPassword, code);
        } else {
            UIUtil.showToast(R.string.incorrect_password);
        }
    }

    /**
     * The connecting dialog is dismissed in onError and at the end of onNext, so it closes whether
     * the request fails or the server rejects it. The countdown starts only on a success flag, so
     * a rejected request can be retried at once.
     */
    public final void requestVerificationCode() {
        showConnectingDialog();
        PGNetManager.getInstance().changePasswordReq()
                .subscribe(new BaseSubscriber<ChangePasswordBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissBleDialog();
                    }

                    @Override
                    public void onNext(ChangePasswordBean changePasswordBean) {
                        super.onNext(changePasswordBean);
                        if (changePasswordBean.isSucess()) {
                            UIUtil.showToast(R.string.find_pwd_send_code);
                            startCountDown();
                        } else {
                            UIUtil.showToast(changePasswordBean.getErrorInfo());
                        }
                        LogUtils.i(changePasswordBean.toString());
                        dismissBleDialog();
                    }
                });
    }

    private void submitPasswordChange(final String password, String verificationCode) {
        showConnectingDialog();
        PGNetManager.getInstance()
                .changePassword(password, verificationCode)
                .subscribe(new BaseSubscriber<ChangePasswordBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissBleDialog();
                    }

                    @Override
                    public void onNext(ChangePasswordBean changePasswordBean) {
                        super.onNext(changePasswordBean);
                        dismissBleDialog();
                        if (changePasswordBean.isSucess()) {
                            // Only the local store gets the SHA256Util.sha256 hash of the same
                            // text that was passed to changePassword.
                            LockerConfig.saveAccountPwdCiphertext(SHA256Util.sha256(password));
                            openConfirmDialog();
                        } else {
                            // A response code of "901" gets the localized invalid-code message;
                            // other failures show the server-supplied error text.
                            if (changePasswordBean.getCod().equals("901")) {
                                UIUtil.showToast(R.string.invalid_code);
                            } else {
                                UIUtil.showToast(changePasswordBean.getErrorInfo());
                            }
                        }
                        LogUtils.i(changePasswordBean.toString());
                    }
                });
    }

    private void startCountDown() {
        // Does nothing while a timer is already running, so a second successful code request
        // during the countdown does not restart it.
        if (resendTimer == null) {
            // Runs 60000 ms in 1000 ms ticks. Each tick disables the send view and shows the whole
            // seconds remaining inside register_verify_email_resend. For example, 42,500 ms left
            // becomes 42 by integer division, followed by the R.string.s suffix.
            resendTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    binding.sendCodeTextView.setEnabled(false);
                    String second = millisUntilFinished / 1000 + getString(R.string.s);
                    binding.sendCodeTextView.setText(getString(R.string.register_verify_email_resend, second));
                }

                public void onFinish() {
                    // Clears the timer field first so a later startCountDown can create a fresh
                    // timer, then restores the resend label and re-enables the view.
                    cancelCountDown();
                    binding.sendCodeTextView.setText(R.string.resend_email_button);
                    binding.sendCodeTextView.setEnabled(true);
                }
            }.start();
        }
    }

    /**
     * Does nothing when no timer exists. Setting the field to null is what lets startCountDown
     * create a new timer next time.
     */
    private void cancelCountDown() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    private void openConfirmDialog() {
        // Built once and reused. When the activity is finishing, both checks fail, so a null
        // dialog is never shown.
        if (confirmDialog == null && !isFinishing()) {
            confirmDialog = new ConfirmDialog(ChangeUserPwdActivity.this);
            confirmDialog.setTitle(R.string.change_password_success);
            confirmDialog.setDialogCancelable(false);
            confirmDialog.setConfirmText(R.string.confirm);
            // The confirm button is routed to closeAfterSuccess, and the dialog was made
            // non-cancelable just above.
            confirmDialog.setOnConfirmListener(this::closeAfterSuccess);
        }
        if (!isFinishing()) {
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    public final void closeAfterSuccess() {
        // Sends the finish action to every screen registered through registerFinishReceiver with
        // this string, including this one, then finishes this activity directly.
        IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
        ChangeUserPwdActivity.this.finish();
    }
}
