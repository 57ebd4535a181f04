/*
 * Edits the user's first and last name, prefilled from LockerConfig. OK checks that both are
 * non-blank and then opens a confirm dialog. Confirm uploads the names with the stored email and
 * password ciphertext and saves them locally only if the server reports success. Cancel saves
 * locally without uploading and logs an analytics event with upload "false". A local save
 * broadcasts a name-update action and closes the screen.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.ModifyUserNameBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

public class ChangeNameActivity extends BaseActivity {
    public ImageView clearFirstNameView;
    public EditText firstNameInput;
    public ImageView clearLastNameView;
    public EditText lastNameInput;
    /**
     * Built lazily on the first OK tap and reused afterwards, so its listener and texts are set
     * only once.
     */
    public ConfirmAndCancelDialog confirmDialog;
    public TextView okView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.change_name_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_name_personal;
    }

    @Override
    public void findViews(View rootView) {
        firstNameInput = (EditText) findViewById(R.id.et_first_name);
        clearFirstNameView = (ImageView) findViewById(R.id.iv_clear_first_name);
        lastNameInput = (EditText) findViewById(R.id.et_last_name);
        clearLastNameView = (ImageView) findViewById(R.id.iv_clear_last_name);
        okView = findViewById(R.id.tv_ok);

        setClickListeners(this, okView);
        firstNameInput.setFilters(TextViewUtils
                .getInputFilters(firstNameInput));
        lastNameInput.setFilters(TextViewUtils
                .getInputFilters(lastNameInput));
    }

    @Override
    public void initData(Context context) {
        firstNameInput.setText(LockerConfig.getFirstName());
        lastNameInput.setText(LockerConfig.getLastName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_ok:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    public final void showConfirmDialog() {
        // First name is checked before last name, so only one toast shows per tap; a blank last
        // name is reported only once the first name passes.
        boolean checkFirstName = checkFirstName(firstNameInput.getText().toString());
        if (!checkFirstName)
            return;
        boolean checkLastName = checkLastName(lastNameInput.getText().toString());
        if (!checkLastName)
            return;

        if (null == confirmDialog) {
            confirmDialog = new ConfirmAndCancelDialog(this);
            confirmDialog.setCancelEnabled(false);
            confirmDialog.setContentText(R.string.save_name);
            confirmDialog.setConfirmText(R.string.yes);
            confirmDialog.setCancelText(R.string.cancel);
            confirmDialog.setClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    uploadUserName();
                }

                @Override
                public void onCancel() {
                    // Cancel still keeps the edit, storing it on the device only.
                    saveNameLocally();
                    AnalyticsManager.getInstance().logEvent("changeUserNameUpload", "upload", "false");
                }
            });
        }

        // This guard skips showing on a finishing activity, which would fail for lack of a window,
        // and avoids stacking the same dialog on repeated taps.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    public final void uploadUserName() {
        // The raw text is sent untrimmed, while saveNameLocally trims before storing.
        String firstName = firstNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();

        String pwd = LockerConfig.getAccountPwdCiphertext();
        // The loading view is dismissed in onNext or onError.
        SwipeRefreshView.getInstance().show(this);
        PGNetManager.getInstance().modifyUserName(LockerConfig.getUserEmail(), pwd, firstName, lastName)
                .subscribe(new BaseSubscriber<ModifyUserNameBean>() {
                    @Override
                    public void onNext(ModifyUserNameBean userNameBean) {
                        super.onNext(userNameBean);
                        SwipeRefreshView.getInstance().dismiss();
                        // On success, saveNameLocally stores the names and finishes. On failure,
                        // the server's error text is toasted when non-empty and the screen stays
                        // open for another try.
                        if (userNameBean.isSucess()) {
                            saveNameLocally();
                            AnalyticsManager.getInstance().logEvent("changeUserNameUpload", "upload", "true");
                        } else {
                            String errInfo = userNameBean.getErrorInfo();
                            if (!TextUtils.isEmpty(errInfo)) {
                                UIUtil.showToastText(errInfo);
                            }
                        }
                        LogUtils.i("gvv", userNameBean.toString());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SwipeRefreshView.getInstance().dismiss();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Each trimmed name is saved only when its non-blank check passes; otherwise a toast shows and
     * the stored value stays. The broadcast and finish happen in either case.
     */
    public final void saveNameLocally() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        boolean checkFirstName = checkFirstName(firstName);
        if (checkFirstName) {
            LockerConfig.saveFirstName(firstName);
        }

        boolean checkLastName = checkLastName(lastName);
        if (checkLastName) {
            LockerConfig.saveLastName(lastName);
        }
        // Screens listening for this local action can refresh the name they display.
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_personal_name");
        finish();
    }

    /**
     * A blank value shows the input_fn toast and returns false, and the caller stops there.
     */
    public boolean checkFirstName(String firstName) {
        if (StringUtils.isBlank(firstName)) {
            UIUtil.showToast(R.string.input_fn);
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkFirstName, but a blank value shows the input_ln toast.
     */
    public boolean checkLastName(String lastName) {
        if (StringUtils.isBlank(lastName)) {
            UIUtil.showToast(R.string.input_ln);
            return false;
        }
        return true;
    }
}
