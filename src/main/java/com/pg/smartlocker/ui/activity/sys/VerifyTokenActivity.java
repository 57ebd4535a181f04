/*
 * Lets the user who forgot the app-lock password prove who they are with the account password
 * before choosing a new app password. The entry is hashed the way the login stores it and compared
 * with the stored hash; a match opens ResetAppPwdActivity, whose success broadcast
 * action_finish_activity_for_forget closes this screen.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;

public class VerifyTokenActivity extends BaseActivity {

    public EditText passwordEdit;

    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyTokenActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verify_token;
    }

    @Override
    public void findViews(View rootView) {
        setLightStatusBar();
        setToolbarTitleRes(R.string.reset_app_pwd);
        passwordEdit = findViewById(R.id.et_account_password);
        setClickListeners(this, findViewById(R.id.tv_next));
    }

    @Override
    public void initData(Context context) {
        registerFinishReceiver("action_finish_activity_for_forget");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {
            verify(passwordEdit.getText().toString().trim());
        }
    }

    public final void verify(String password) {
        if (TextUtils.isEmpty(password)) {
            UIUtil.showToast(R.string.input_password);
            return;
        }
        String stored = LockerConfig.getAccountPwdCiphertext();
        if (!TextUtils.isEmpty(stored) && stored.equals(SHA256Util.sha256(password))) {
            ResetAppPwdActivity.launch(this);
        } else {
            UIUtil.showToast(R.string.wrong_password);
        }
    }
}
