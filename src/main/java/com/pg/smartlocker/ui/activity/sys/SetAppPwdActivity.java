/*
 * Collects a new app password of 6 to 8 characters and passes it to VerifyAppPwdActivity. A text
 * watcher copies every edit into password and enables OK from six characters on. Tapping OK checks
 * the length again and then starts the next step with the request code from the launching intent.
 * That code also changes this screen: "extra_push_forget_pw" registers a finish receiver, and
 * "extra_app_lock_pw" swaps the button, hint and note texts.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;

public class SetAppPwdActivity extends BaseActivity {
    public EditText passwordEdit;
    public TextView okButton;
    /**
     * The watcher overwrites this untrimmed on each keystroke. It starts empty, so
     * validatePassword rejects a tap made before any typing.
     */
    public String password = "";
    /**
     * Null when the screen is opened through launch, and passed to startWithPassword as null in
     * that case.
     */
    public String requestCode;
    public TextView hintView;

    // Enables the OK button once at least six characters are entered
    private void addPasswordWatcher() {
        this.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SetAppPwdActivity.this.password = s.toString();
                // OK stays enabled above 8 characters as well; the upper limit is checked only in
                // validatePassword when OK is tapped.
                if (SetAppPwdActivity.this.password.length() >= 6) {
                    SetAppPwdActivity.this.okButton.setEnabled(true);
                } else {
                    SetAppPwdActivity.this.okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean validatePassword() {
        // Example: "1234567" with 7 characters passes, while "123456789" with 9 characters and the
        // empty string fall through to the toast with "6" substituted.
        if (!TextUtils.isEmpty(this.password) && this.password.length() >= 6) {
            if (this.password.length() <= 8) {
                return true;
            }
        }
        UIUtil.showToastMessage(String.format(getString(R.string.incorrect_pwd), new Object[]{"6"}));
        return false;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SetAppPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithRequestCode(Context context, String requestCode) {
        Intent intent = new Intent(context, SetAppPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Stores the code under "request_code", which initData reads to choose the screen variant.
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_app_pwd;
    }

    @Override
    public void findViews(View view) {
        this.passwordEdit = (EditText) findViewById(R.id.et_pwd);
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        this.hintView = (TextView) findViewById(R.id.tv_hint_lock);
        this.passwordEdit.setFilters(TextViewUtils.getInputFilters(this.passwordEdit));
    }

    @Override
    public void initData(Context context) {
        addPasswordWatcher();
        setClickListeners(this, this.okButton);
        Intent intent = getIntent();
        if (intent != null) {
            // Only an exact "extra_push_forget_pw" registers for "action_finish_activity" through
            // registerFinishReceiver.
            if (intent.hasExtra("request_code")) {
                this.requestCode = intent.getStringExtra("request_code");
                if (this.requestCode.equals("extra_push_forget_pw")) {
                    registerFinishReceiver("action_finish_activity");
                }
            }
            // Reads the same extra again on its own. Since each code is compared exactly, at most
            // one of the two blocks acts.
            if (intent.hasExtra("request_code")) {
                this.requestCode = intent.getStringExtra("request_code");
                if (this.requestCode.equals("extra_app_lock_pw")) {
                    this.okButton.setText(UIUtil.getString(R.string.next_step));
                    this.passwordEdit.setHint(UIUtil.getString(R.string.app_lock_pwd));
                    this.hintView.setText(UIUtil.getString(R.string.app_lock_note));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Because && short-circuits, validatePassword, and with it any length toast, runs only for
        // the OK view.
        if (v.getId() == R.id.tv_ok && validatePassword()) {
            VerifyAppPwdActivity.startWithPassword(this, this.password, this.requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar style 1 is set before the toolbar views are looked up and titled.
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.set_app_password);
    }
}
