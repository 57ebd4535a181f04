/*
 * Walks the user through the last step of a password reset: they enter a verification code, a new
 * password and its confirmation. As they type, the Next button is enabled and the rule checkboxes
 * are ticked. On submit, the password is checked against LoginPasswordValidator and against the
 * confirmation. Then a reset request is sent with the email taken from the launching intent. A
 * success dialog then broadcasts "action_finish_activity_for_forget", which closes this screen and
 * any other screen that registered for that action.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.ResetNewPasswordBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.databinding.ActivitySetNewPwdBinding;
import com.pg.smartlocker.ui.base.CoreActivity;
import com.pg.smartlocker.utils.LoginPasswordValidator;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

public class SetNewPwdActivity extends CoreActivity implements View.OnClickListener,TextWatcher {


    public EditText passwordEt;
    public EditText againPasswordEt;
    public EditText inputCodeEt;

    public TextView tipTv;

    /**
     * Both are filled only from intent extras in initData and stay null if the extra is missing;
     * the email is what the reset request is sent with, while the phone number is used only in the
     * tip text.
     */
    public String phoneNumber;
    public String email;

    /**
     * Built lazily on the first success and reused after that, so repeated successes never stack
     * dialogs.
     */
    public ConfirmDialog successDialog;

    /**
     * Set in initContentView; findViews and afterTextChanged both read binding.nextTextView, so
     * the binding must exist before either runs.
     */
    public ActivitySetNewPwdBinding binding;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The activity is registered as the watcher for all three fields, so this runs after any edit
     * and re-reads every field instead of using s. For example, code "1234", password "abc" and an
     * empty confirmation leave Next disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String code = inputCodeEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String againPassword = againPasswordEt.getText().toString().trim();
        boolean c = !TextUtils.isEmpty(code);
        boolean p = !TextUtils.isEmpty(password);
        boolean a = !TextUtils.isEmpty(againPassword);
        binding.nextTextView.setEnabled(c & p & a);
        // Tick the length hint once the password has at least 8 characters
        if(password.length()>=8){
            binding.tvHint2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
        }else {
            binding.tvHint2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
        }
        // The second hint follows the character-class rule of LoginPasswordValidator, checked
        // against the trimmed password like the length hint.
        if(LoginPasswordValidator.hasRequiredCharacters(password)){
            binding.tvHint3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_checked, 0, 0, 0);
        }else {
            binding.tvHint3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.next_text_view:
                submitNewPassword();
                break;
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, since Android
     * requires it to start an activity from such a context.
     */
    public static void startWithPhoneAndEmail(Context context, String phoneNumber, String email) {
        Intent intent = new Intent(context, SetNewPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_phone_number", phoneNumber);
        intent.putExtra("extra_email", email);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        binding = ActivitySetNewPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.set_new_password);
    }

    @Override
    public void findViews(View rootView) {
        passwordEt = findViewById(R.id.activity_set_new_pwd_password);
        againPasswordEt = findViewById(R.id.activity_set_new_pwd_again_password);
        inputCodeEt = findViewById(R.id.activity_set_new_pwd_input_code);
        tipTv = findViewById(R.id.activity_set_new_pwd_text);

        // Each field gets the filters built by TextViewUtils for that view, so all three limit
        // input the same way.
        passwordEt.setFilters(TextViewUtils.createInputFilters(passwordEt));
        againPasswordEt.setFilters(TextViewUtils.createInputFilters(againPasswordEt));
        inputCodeEt.setFilters(TextViewUtils.createInputFilters(inputCodeEt));

        passwordEt.addTextChangedListener(this);
        inputCodeEt.addTextChangedListener(this);
        againPasswordEt.addTextChangedListener(this);
        setClickListeners(this,binding.nextTextView);
    }

    @Override
    public void initData(Context context) {

        // Extras must be read before the tip is formatted; if there is no phone extra,
        // String.format inserts "null" into the tip.
        readIntentExtras();
        String tip = getResources().getString(R.string.activity_forget_pwd_tip);
        tipTv.setText(String.format(tip,phoneNumber));
        // This is the same action that finishForgetPasswordFlow broadcasts, so this screen closes
        // along with the rest of the flow.
        registerFinishReceiver("action_finish_activity_for_forget");
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_phone_number")) {
                phoneNumber = intent.getStringExtra("extra_phone_number");
            }
            if (intent.hasExtra("extra_email")) {
                email = intent.getStringExtra("extra_email");
            }
        }
    }


    /**
     * Broadcasts first so the other registered screens close, then finishes this one.
     */
    private void finishForgetPasswordFlow() {
        IntentConfig.sendBroadcast("action_finish_activity_for_forget");
        finish();
    }

    /**
     * A password must pass both validator checks before the confirmation is compared. The code is
     * not checked here; Next is enabled only when the code field is non-empty.
     */
    private void submitNewPassword() {
        String password = passwordEt.getText().toString().trim();
        String ap = againPasswordEt.getText().toString().trim();
        String code = inputCodeEt.getText().toString().trim();
        if (!LoginPasswordValidator.isValid(password) || !LoginPasswordValidator.hasRequiredCharacters(password)) {
            UIUtil.showToast(R.string.incorrect_password);
            return;
        }

        if (!password.trim().equals(ap.trim())) {
            UIUtil.showToast(R.string.match_password_tips);
            return;
        }

        resetPassword(password, code);
    }

    private void resetPassword(String password, String code) {
        SwipeRefreshView.getInstance().show(this);
        // The reset is keyed by email, not by phone number, even though the tip shows the phone
        // number.
        PGNetManager.getInstance().resetNewPassword(email, password, code).subscribe(new BaseSubscriber<ResetNewPasswordBean>(){
            @Override
            public void onNext(ResetNewPasswordBean bean) {
                super.onNext(bean);
                // A success shows the dialog. Failure code "901" is shown as the invalid-code
                // message; any other failure shows the server's own error text.
                if(bean.isSucess()){
                    showSuccessDialog();
                }else {
                    if(bean.getCod().equals("901")){
                        UIUtil.showToast(R.string.invalid_code);
                    }else {
                        UIUtil.showToast(bean.getErrorInfo());
                    }
                }
                LogUtils.i(bean.toString());
                // The loading indicator is hidden here, after the result has been handled.
                SwipeRefreshView.getInstance().dismiss();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    private void showSuccessDialog(){
        // The dialog is not cancelable, so its confirm button is the only way to close it, and
        // that button ends the whole forget-password flow.
        if(successDialog == null && !isFinishing()){
            successDialog = new ConfirmDialog(this);
            successDialog.setTitle(R.string.change_password_success);
            successDialog.setCancelable(false);
            successDialog.setConfirmText(R.string.confirm);
            successDialog.setOnConfirmListener(()->{
                finishForgetPasswordFlow();
            });
        }
        // Checked again so that a dialog already on screen is not shown twice, and nothing is
        // shown while the activity is finishing.
        if (!isFinishing() && !successDialog.isShowing()) {
            successDialog.show();
        }
    }


}
