/*
 * Confirms a newly chosen app lock password by having the user enter it again on a
 * PasswordManagerMixed keypad placed in fragmentContainer. The expected password and the request
 * action come from the launch extras. On a match, app lock is turned on and the password is saved
 * in LockerConfig, and a result dialog appears. That dialog either ends the forget-password flow
 * by broadcast or opens MainActivity, and its other button goes back to SetAppPwdActivity to pick
 * again. Failed attempts are counted, and the second one reveals a link to the keyboard guide.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.password.IPassCodeListener;
import com.pg.smartlocker.password.PasswordManagerMixed;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.guide.PGKeyboardVideoGuideActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

public class VerifyAppPwdActivity extends BaseActivity {

    /**
     * The value the keypad must match; it is also what gets saved as the app lock password on
     * success.
     */
    public String password;
    public FrameLayout fragmentContainer;
    public TextView hintTextView;
    public TextView howToUseTextView;

    public ConfirmAndCancelDialog resultDialog;
    public int failedAttempts;
    /**
     * Holds the "request_code" extra as a string; only "extra_push_forget_pw" and
     * "extra_app_lock_pw" change behaviour.
     */
    public String requestAction;

    /**
     * Unlike the other launchers, the request code here is a String action, not an int.
     */
    public static void startWithPassword(Context context, String password, String requestCode) {
        Intent intent = new Intent(context, VerifyAppPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_password", password);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verify_pwd;
    }

    @Override
    public void findViews(View rootView) {
        fragmentContainer = findViewById(R.id.fragment_container);
        hintTextView = findViewById(R.id.tv_hint);
        howToUseTextView = findViewById(R.id.tv_how_to_use_pg_keyboard);
        setClickListeners(this, howToUseTextView);
    }

    @Override
    public void initData(Context context) {
        Intent intent = getIntent();
        if (intent != null) {
            // requestAction is assigned inside the condition, and only when the extra exists. For
            // the forget-password push action, the finish receiver is registered so that the
            // broadcast sent from onConfirm also closes this screen.
            if (intent.hasExtra("request_code") && !TextUtils.isEmpty(
                    requestAction = intent.getStringExtra("request_code"))) {
                if (requestAction.equals("extra_push_forget_pw")) {
                    registerFinishReceiver("action_finish_activity");
                }
            }
        }
        // The password must be parsed before setupPasswordManager, which hands it to the keypad as
        // the value to match.
        parseIntent();
        setupPasswordManager();
    }

    private void setupPasswordManager() {
        showHintText();
        PasswordManagerMixed passwordManagerMixed = new PasswordManagerMixed(this, fragmentContainer, null,
                true);
        passwordManagerMixed.setPassword(password);
        // Cancelling is disabled, so the user must either match the password or leave through the
        // guide link or the dialog.
        passwordManagerMixed.setCancelEnabled(false);
        // The app-lock action gets the "match the password" hint; every other action, including
        // none, gets the plain input hint.
        passwordManagerMixed.setHint(
                UIUtil.getString(!TextUtils.isEmpty(requestAction) && TextUtils.equals(requestAction, "extra_app_lock_pw") ? R.string.match_the_password : R.string.input_password));
        passwordManagerMixed.setPassCodeListener(new IPassCodeListener() {
            // onPasswordMismatch and onPasswordRetry are treated alike: each adds one failed attempt, and the counts
            // they pass in are ignored.
            @Override
            public void onPasswordMismatch(int count) {
                onFailedAttempt();
            }

            @Override
            public void onPasswordRetry(int errorCount) {
                onFailedAttempt();
            }

            @Override
            public void onPassCodeChanged(String keyCode) {
            }

            @Override
            public void onPasswordVerified(Context context, int type) {
                // Success clears the failure count, stores status 1 for app lock and the password,
                // and then asks for confirmation in the dialog.
                failedAttempts = 0;
                LockerConfig.saveOpenAppLockStatus(1);
                LockerConfig.saveAppLockPwd(password);
                showResultDialog();
            }

            @Override
            public void onForgetPasswordVerify(Context context) {
            }
        });
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_password")) {
                password = getIntent().getStringExtra("extra_password");
            }
        }
    }

    private void showHintText() {
        setHintText(String.format(UIUtil.getString(R.string.learned_try_now), TimeUtils.getPgKeyGuideTime()));
    }

    /**
     * Builds a new dialog on each call and does nothing once the activity is finishing.
     */
    public final void showResultDialog() {
        if (isFinishing()) {
            return;
        }
        resultDialog = new ConfirmAndCancelDialog(this);
        resultDialog.setTitle(Util.getText(R.string.dialog_set_pwd_success));
        resultDialog.setContent(password, R.string.dialog_set_pwd_success_content);
        resultDialog.setConfirmText(R.string.ok);
        resultDialog.setCancelText(R.string.reset_app_pwd);
        resultDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {

            @Override
            public void onConfirm() {
                // When the password is empty, confirm does nothing here: it logs no event and does
                // not navigate.
                if (!TextUtils.isEmpty(password)) {
                    AnalyticsManager.getInstance().logEvent("changeLoginPwd", "Success");
                    if (!TextUtils.isEmpty(requestAction) && (
                            requestAction.equals("extra_push_forget_pw"))) {
                        // This activity registered for the broadcast in initData for this action,
                        // so it closes without an explicit finish; the other path opens
                        // MainActivity and finishes itself.
                        IntentConfig.sendBroadcast("action_finish_activity");
                    } else {
                        MainActivity.startMainActivity(VerifyAppPwdActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onCancel() {
                // Goes back to choosing a password and closes this screen, so the confirmation
                // starts over from scratch.
                SetAppPwdActivity.launch(VerifyAppPwdActivity.this);
                finish();
            }
        });

        if (!isFinishing() && !resultDialog.isShowing()) {
            resultDialog.show();
        }

    }

    /**
     * For example, the first failure leaves the count at 1 with no change, the second reaches 2
     * and shows the guide link, and later failures leave it visible.
     */
    public final void onFailedAttempt() {
        failedAttempts++;
        // Offer the keyboard guide after the second failed attempt
        if (failedAttempts == 2 && howToUseTextView != null) {
            howToUseTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setHintText(CharSequence text) {
        if (hintTextView != null) {
            hintTextView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_how_to_use_pg_keyboard:
                // Opening the video guide also closes this screen, so the user comes back to a
                // fresh confirmation.
                PGKeyboardVideoGuideActivity.launch(this);
                finish();
        }
    }
}
