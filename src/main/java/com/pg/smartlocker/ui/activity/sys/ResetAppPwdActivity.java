/*
 * Lets the user type and confirm a new app password, saves it through LockerConfig, and shows a
 * confirmation dialog. The next button runs submit, which validates the length, compares both
 * fields and then saves. Confirming the dialog broadcasts "action_finish_activity_for_forget" and
 * closes this screen. The show toggle switches both fields between masked and plain input at once.
 * onCreate styles the status bar and sets the toolbar title, while findViews wires the views and
 * filters.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

public class ResetAppPwdActivity extends BaseActivity {
    public EditText confirmEdit;
    public ConfirmDialog confirmDialog;
    public EditText passwordEdit;
    public TextView showToggle;

    private void submit() {
        String password = this.passwordEdit.getText().toString().trim();
        String confirmPwd = this.confirmEdit.getText().toString().trim();
        // Both values are trimmed first. Example: "123456" and " 123456 " trim to equal text of
        // length 6 and pass. The length checks are joined by OR, but the match check makes the two
        // values identical anyway.
        if ((validatePassword(password) || validatePassword(confirmPwd)) && passwordsMatch(password, confirmPwd)) {
            // The password is stored before the dialog opens, so it is already saved even if the
            // dialog is never confirmed.
            LockerConfig.saveAppLockPwd(password);
            showSuccessDialog(password);
        }
    }

    /**
     * The dialog is built once and reused on later submits. Its content is the new password
     * formatted into dialog_set_pwd_success_content.
     */
    private void showSuccessDialog(String confirmPwd) {
        if (this.confirmDialog == null && !isFinishing()) {
            this.confirmDialog = new ConfirmDialog(this);
            this.confirmDialog.setTitleText(Util.getString(R.string.dialog_set_pwd_success));
            this.confirmDialog.setContentText(confirmPwd, R.string.dialog_set_pwd_success_content);
            this.confirmDialog.setConfirmText(R.string.ok);
            this.confirmDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Broadcasts the action before finishing, so screens registered for it are
                    // notified as this one closes.
                    IntentConfig.sendBroadcast("action_finish_activity_for_forget");
                    ResetAppPwdActivity.this.finish();
                }
            });
        }
        // If the activity was already finishing when the dialog would have been created,
        // confirmDialog is still null. The isFinishing check short-circuits before isShowing is
        // called.
        if (!isFinishing() && !this.confirmDialog.isShowing()) {
            this.confirmDialog.setContentText(confirmPwd, R.string.dialog_set_pwd_success_content);
            this.confirmDialog.show();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ResetAppPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reset_app_pwd;
    }

    @Override
    public void findViews(View view) {
        this.passwordEdit = (EditText) findViewById(R.id.et_password);
        this.confirmEdit = (EditText) findViewById(R.id.et_confirm_password);
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        this.showToggle = (TextView) findViewById(R.id.activity_verify_email_again_show);
        this.passwordEdit.setFilters(TextViewUtils.getInputFilters(this.passwordEdit));
        this.confirmEdit.setFilters(TextViewUtils.getInputFilters(this.confirmEdit));
        // Starting selected marks the masked state, which togglePasswordVisibility reads on the
        // first tap.
        this.showToggle.setSelected(true);
        setClickListeners(this, this.showToggle, tvNext);
    }

    @Override
    public void initData(Context context) {
    }

    /**
     * Accepts lengths 6 to 8 inclusive. Empty input shows input_password, and any other length
     * shows incorrect_pwd with 6 substituted. Example: "12345" with 5 characters and "123456789"
     * with 9 both get the same message.
     */
    public boolean validatePassword(String password) {
        if (StringUtils.isEmpty(password)) {
            UIUtil.showToast(R.string.input_password);
            return false;
        } else if (password.length() >= 6 && password.length() <= 8) {
            return true;
        } else {
            UIUtil.showToastMessage(String.format(getString(R.string.incorrect_pwd), new Object[]{String.valueOf(6)}));
            return false;
        }
    }

    /**
     * Trims again, so the comparison ignores outer spaces even when a caller passes untrimmed
     * text.
     */
    public final boolean passwordsMatch(String nowPwd, String confirmPwd) {
        if (nowPwd.trim().equals(confirmPwd.trim())) {
            return true;
        }
        UIUtil.showToast(R.string.match_password_tips);
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this screen checks its own two ids.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_verify_email_again_show) {
            togglePasswordVisibility();
        } else if (id == R.id.tv_next) {
            submit();
        }
    }

    // The visible-password input type shows the password as plain text, the password type masks it
    public final void togglePasswordVisibility() {
        // Selected means masked. The first tap unmasks both fields and relabels the toggle to
        // hide; the next tap reverses that.
        if (this.showToggle.isSelected()) {
            this.showToggle.setSelected(false);
            this.showToggle.setText(getResources().getText(R.string.hide));
            this.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable passwordText = this.passwordEdit.getText();
            // Moves the cursor back to the end of the text after the input type changes, and does
            // the same for each field below.
            Selection.setSelection(passwordText, passwordText.length());
            this.confirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable confirmText = this.confirmEdit.getText();
            Selection.setSelection(confirmText, confirmText.length());
            return;
        }
        this.showToggle.setText(getResources().getText(R.string.show));
        this.showToggle.setSelected(true);
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable passwordText = this.passwordEdit.getText();
        Selection.setSelection(passwordText, passwordText.length());
        this.confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable confirmText = this.confirmEdit.getText();
        Selection.setSelection(confirmText, confirmText.length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies style 1 with white, and sets the toolbar only after super.onCreate has run.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.set_new_password);
    }
}
