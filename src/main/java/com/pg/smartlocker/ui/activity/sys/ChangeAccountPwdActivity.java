/*
 * Asks the user to retype the account email before the password change continues. The stored email
 * is shown with part of its local part masked as a hint. Next passes only when the trimmed input
 * is non-empty, is a valid email and equals the stored email exactly; it then opens
 * ChangeUserPwdActivity. The request extra picks the title: 1 shows forgot-password, anything else
 * shows authentication.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;

public class ChangeAccountPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the extra key read by parseIntent; requestType stays 0 when the extra is absent.
     */
    public static String EXTRA_REQUEST = "request";
    public int requestType;
    public TextView emailHintView;
    public EditText emailInput;
    public TextView nextView;

    public static void start(Context context) {
        // Uses request 0, which leads to the authentication title.
        start(context, 0);
    }

    public static void start(Context context, int request) {
        Intent intent = new Intent(context, ChangeAccountPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_REQUEST, request);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        findToolbarViews();
        // This is the first title; initData may replace it according to requestType.
        setToolbarTitleRes(R.string.authentication);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_account_pwd;
    }

    @Override
    public void findViews(View rootView) {
        emailInput = (EditText) findViewById(R.id.et_email);
        emailHintView = (TextView) findViewById(R.id.tv_email);
        nextView = findViewById(R.id.tv_next);
        setClickListeners(this, nextView);
        emailInput.setFilters(TextViewUtils
                .getInputFilters(emailInput));
    }

    @Override
    public void initData(Context context) {
        registerFinishReceiver("action_finish_Guest_GuideActivity");
        parseIntent();

        String maskedEmail = getMaskedEmail();

        Util.setFormattedText(emailHintView, R.string.change_email, maskedEmail);

        // Only the value 1 chooses the forgot-password title; 0 and any other value show
        // authentication.
        if (requestType == 1) {
            setTitleResource(R.string.forgot_password);
        } else {
            setTitleResource(R.string.authentication);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (R.id.tv_next == id) {
            if (validateEmail()) {
                ChangeUserPwdActivity.launch(this);
            }
        }
    }

    /**
     * 检测输入的邮箱地址
     *
     * @return true  | false
     */
    private boolean validateEmail() {
        // Input is trimmed before checking, so surrounding spaces do not cause a mismatch. The
        // final equals is case-sensitive, and a null stored email always fails with the
        // incorrect-email toast.
        String inputEmail = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputEmail)) {
            UIUtil.showToast(R.string.please_enter_email);
            return false;
        }

        if (!StringUtils.isEmail(inputEmail)) {
            UIUtil.showToast(R.string.email_error1);
            return false;
        }

        String localEmail = LockerConfig.getUserEmail();
        if (!inputEmail.equals(localEmail)) {
            UIUtil.showToast(R.string.incorrect_email);
            return false;
        }

        return true;
    }

    /**
     * A missing intent or extra leaves requestType at its default of 0.
     */
    private void parseIntent() {
        if (getIntent() == null) {
            return;
        }

        if (!getIntent().hasExtra(EXTRA_REQUEST)) {
            return;
        }
        requestType = getIntent().getIntExtra(EXTRA_REQUEST, 0);
    }

    public final String getMaskedEmail() {
        String email = LockerConfig.getUserEmail();
        try {
            String[] split = email.split("@");
            int count = split[0].length();
            String maskedEmail = "";
            for (int i = 0; i < count; i++) {
                if (count <= 4 && i >= 2) {
                    maskedEmail += "*";
                } else if (i >= 2 && i < (count - 2)) {
                    maskedEmail += "*";
                } else {
                    maskedEmail += split[0].charAt(i);
                }
            }
            return maskedEmail + "@" + split[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return email;
    }
}
