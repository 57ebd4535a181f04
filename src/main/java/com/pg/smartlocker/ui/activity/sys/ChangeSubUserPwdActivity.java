/*
 * Lets a sub-user set a new account password. Three fields (a code and the new password typed
 * twice) drive live checklist hints and whether the next button is enabled. Tapping next validates
 * the fields locally, hashes the code and the new password with SHA256Util.sha256, and sends both
 * to PGNetManager.changeChildrenPassword. A successful reply stores the hashed password through
 * LockerConfig and opens a confirm dialog whose button broadcasts the finish action this screen
 * registers for, then closes the activity. Views must be bound in findViews before any text change
 * or click, since both paths read the fields directly.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.ChangePasswordBean;
import com.pg.smartlocker.data.callback.TextChanged;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.LoginPasswordValidator;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

/**
 * 儿童用户修改密码
 */
public class ChangeSubUserPwdActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout rootLayout3;

    public EditText passwordInput, verificationCodeInput, confirmPasswordInput;

    public TextView hint2Text, hint3Text;
    public TextView nextButton, countDownText;
    public ConfirmDialog confirmDialog;

    /**
     * One watcher instance is shared by all three inputs, so an edit to any field re-evaluates the
     * whole form, not just the field that changed.
     */
    public final TextChangedImpl textWatcher = new TextChangedImpl();

    public class TextChangedImpl extends TextChanged {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String code = verificationCodeInput.getText().toString().trim();
            String newPassword = passwordInput.getText().toString().trim();
            String confirmPassword = confirmPasswordInput.getText().toString().trim();
            boolean hasCode = !TextUtils.isEmpty(code);
            boolean hasNewPassword = !TextUtils.isEmpty(newPassword);
            boolean hasConfirmPassword = !TextUtils.isEmpty(confirmPassword);
            // The next button is enabled only when all three trimmed fields are non-empty, so a
            // field holding only spaces counts as empty. Length, format and matching are not
            // checked here; they wait for the click.
            nextButton.setEnabled(hasCode & hasNewPassword & hasConfirmPassword);

            // This hint uses a fixed threshold of 8 trimmed characters. For example, "abc1234" (7)
            // leaves the box unchecked and one more character checks it. It is only a visual cue;
            // submission uses LoginPasswordValidator.isValidLength instead.
            if (newPassword.length() >= 8) {
                hint2Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
            } else {
                hint2Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
            }

            if (LoginPasswordValidator.hasValidFormat(newPassword)) {
                hint3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
            } else {
                hint3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_children_user_pwd;
    }

    @Override
    public void findViews(View view) {
        countDownText = findViewById(R.id.tv_count_down);
        nextButton = findViewById(R.id.tv_find_pwd_next);
        rootLayout3 = findViewById(R.id.ll_rootview);
        verificationCodeInput = findViewById(R.id.et_set_verification_code);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        hint2Text = findViewById(R.id.tv_hint2);
        hint3Text = findViewById(R.id.tv_hint3);
        setClickListeners(this, nextButton, countDownText);
        verificationCodeInput.setFilters(TextViewUtils.getInputFilters(verificationCodeInput));
        passwordInput.setFilters(TextViewUtils.getInputFilters(passwordInput));
        confirmPasswordInput.setFilters(TextViewUtils.getInputFilters(confirmPasswordInput));
        verificationCodeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void initialize(Context context) {
        setToolbarTitle(UIUtil.getString(R.string.authentication));
        // The receiver uses the same action string the success dialog sends, so confirming success
        // also reaches this screen and any other screen registered under it.
        registerFinishReceiver("action_finish_Guest_GuideActivity");
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ChangeSubUserPwdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as a Service or the Application; without it the call throws.
        if (!(context instanceof Activity)) {
            // 如果使用context启动的是Service,则需要为Intent设置flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_find_pwd_next) {
            validateAndSubmit();
        }
    }

    public final void validateAndSubmit() {
        String code = verificationCodeInput.getText().toString().trim();
        String newPassword = passwordInput.getText().toString().trim();
        String newPasswordConfirm = confirmPasswordInput.getText().toString().trim();
        // Length and format must both pass before the match check. A mismatched pair of weak
        // passwords therefore reports incorrect_password rather than match_password_tips.
        if (LoginPasswordValidator.isValidLength(newPassword) && LoginPasswordValidator.hasValidFormat(newPassword)) {
            if (!newPassword.trim().equals(newPasswordConfirm.trim())) {
                UIUtil.showToast(R.string.match_password_tips);
                return;
            }
            // The code text and the new password go out only as SHA256Util.sha256 hashes, code
            // first, so the typed password itself is not passed to the network call.
            submitChildPassword(SHA256Util.sha256(code), SHA256Util.sha256(newPassword));
        } else {
            UIUtil.showToast(R.string.incorrect_password);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.enter_a_new_password);
    }

    /**
     * password arrives already hashed, so on success it is stored as-is. The connecting dialog
     * shown first is dismissed on both the error and the reply path; onCompleted only defers to
     * the base class.
     */
    public final void submitChildPassword(String strOldPwd, final String password) {
        showConnectingDialog();
        PGNetManager.getInstance()
                .changeChildrenPassword(strOldPwd, password)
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
                            LockerConfig.saveAccountPwdCiphertext(password);
                            openConfirmDialog();
                        } else {
                            // A response code of "901" maps to the localized invalid-code message.
                            // Any other failure shows the server's error text directly.
                            if (changePasswordBean.getCod().equals("901")) {
                                UIUtil.showToast(R.string.invalid_code);
                            } else {
                                UIUtil.showToast(changePasswordBean.getErrorInfo());
                            }
                        }
                        // Runs after handling, so both success and failure replies are logged.
                        LogUtils.i(changePasswordBean.toString());
                    }
                });
    }

    private void openConfirmDialog() {
        // The dialog is built once and reused. If the activity is already finishing, neither block
        // runs, so a null confirmDialog is never dereferenced.
        if (confirmDialog == null && !isFinishing()) {
            confirmDialog = new ConfirmDialog(ChangeSubUserPwdActivity.this);
            confirmDialog.setTitle(R.string.change_password_success);
            confirmDialog.setDialogCancelable(false);
            confirmDialog.setConfirmText(R.string.confirm);
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Sends the action registered in initialize before finishing, so other screens
                    // registered under it receive it too.
                    IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
                    ChangeSubUserPwdActivity.this.finish();
                }
            });
        }
        if (!isFinishing()) {
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }
}
