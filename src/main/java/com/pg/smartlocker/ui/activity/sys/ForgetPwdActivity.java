/*
 * Collects an email, validates it, obtains a token through TurnstileController, then calls the
 * reset-password endpoint. The Next button or the IME Done action calls submitForm, which runs
 * validateEmail, then controller.withToken, then onTurnstileVerified, then resetPassword. On
 * success it opens SetNewPwdActivity with the returned phone number and the email. Other result
 * codes route to the security-question screen, or show a message and load the verification again
 * for another try. The controller observes the activity lifecycle and is reset on destroy.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.ResetPasswordBean;
import com.pg.smartlocker.databinding.IncludeTurnstileBlockBinding;
import com.pg.smartlocker.ui.activity.register.AnswerSecurityIssueActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.TurnstileController;
import com.pg.smartlocker.utils.UIUtil;

import kotlin.Unit;

public class ForgetPwdActivity extends BaseActivity {

    /**
     * 邮箱输入框
     */
    public EditText mEmailInput;

    public TurnstileController turnstileController;

    @Override
    public void findViews(View viewRoot) {
        mEmailInput = findViewById(R.id.activity_forget_pwd_email);
        View nextButton = findViewById(R.id.activity_forget_pwd_next);
        mEmailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; returning false lets the default IME handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitForm();
                }
                return false;
            }
        });

        mEmailInput.setFilters(TextViewUtils.getInputFilters(mEmailInput));
        setClickListeners(this, nextButton);
    }

    @Override
    public void initData(Context savedInstanceState) {
        setTitleResource(R.string.forgetPasswordTitle);
        registerFinishReceiver("action_finish_activity_for_forget");

        IncludeTurnstileBlockBinding binding = IncludeTurnstileBlockBinding.bind(
                findViewById(R.id.turnstile_block));
        // The controller is added as a lifecycle observer and reloaded immediately, so
        // verification can be ready before the user submits.
        turnstileController = TurnstileController.Companion.create(
                getLifecycle(),
                this,
                "forget_password",
                binding,
                true,
                null, null, null);
        getLifecycle().addObserver(turnstileController);
        turnstileController.reload();
    }

    @Override
    public int getLayoutId() {
        // The status bar is styled here because this runs when the base class asks for the layout.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findToolbarViews();
        setToolbarTitleRes(R.string.forgetPassword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the controller.
        if (turnstileController != null) {
            turnstileController.reset();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_forget_pwd_next) {
            submitForm();
        }
    }

    // 输入邮箱校验
    private boolean validateEmail() {
        // The input is trimmed, so an entry of only spaces counts as empty.
        String email = mEmailInput.getText().toString().trim();
        if (StringUtils.isEmpty(email)) {
            UIUtil.showToast(R.string.please_enter_email);
            return false;
        }
        // 校验格式
        else if (!StringUtils.isEmail(email)) {
            UIUtil.showToast(R.string.incorrect_email);
            return false;
        }
        return true;
    }

    /**
     * 提交表单前对用户输入的邮箱进行校验，校验成功才提交表单
     */
    private void submitForm() {
        if (validateEmail()) {
            String email = mEmailInput.getText().toString().trim();
            // The dialog is shown before the token is fetched; the early return,
            // onTurnstileFailure or resetPassword's callbacks dismiss it.
            showConnectingDialog();
            TurnstileController controller = turnstileController;
            if (controller == null) {
                dismissBleDialog();
                UIUtil.showToast(R.string.try_again);
                return;
            }
            // The controller takes Kotlin function callbacks, which is why both handlers return
            // Unit.INSTANCE.
            controller.withToken(token -> onTurnstileVerified(email, token), error -> onTurnstileFailure(error));
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final Unit onTurnstileVerified(String email, String token) {
        resetPassword(token, email);
        return Unit.INSTANCE;
    }

    private Unit onTurnstileFailure(String message) {
        dismissBleDialog();
        UIUtil.showToast(R.string.try_again);
        return Unit.INSTANCE;
    }

    public final void resetPassword(String token, String email) {
        PGNetManager.getInstance()
                .resetPassword(token, email)
                .subscribe(new BaseSubscriber<ResetPasswordBean>() {
                    @Override
                    public void onNext(ResetPasswordBean resetPasswordBean) {
                        super.onNext(resetPasswordBean);
                        dismissBleDialog();
                        // On success, the phone number from the response and the typed email are
                        // passed to SetNewPwdActivity.
                        if (resetPasswordBean.isSucess()) {
                            String mTel = resetPasswordBean.getTelno();
                            SetNewPwdActivity.startWithPhoneAndEmail(
                                    ForgetPwdActivity.this,
                                    mTel,
                                    email);
                        } else {
                            // Code "9004" opens the security-question screen with the email, and
                            // this path does not reload verification.
                            if (resetPasswordBean.getCod().equals("9004")) {
                                AnswerSecurityIssueActivity.Companion.start(ForgetPwdActivity.this, email);
                            } else if (resetPasswordBean.getCod().equals("960")) {
                                // 没有设置电话号码
                                if (turnstileController != null) {
                                    // The verification block is loaded again before the user
                                    // retries.
                                    turnstileController.loadVerification();
                                }
                                UIUtil.showToast(R.string.no_set_phone_number);
                            } else {
                                if (turnstileController != null) {
                                    turnstileController.loadVerification();
                                }
                                UIUtil.showMessage(resetPasswordBean.getErrorInfo());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only dismisses the dialog and reloads verification; no
                        // extra message is shown here beyond what super.onError does.
                        super.onError(e);
                        dismissBleDialog();
                        if (turnstileController != null) {
                            turnstileController.loadVerification();
                        }
                    }
                });
    }
}
