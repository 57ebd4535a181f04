/*
 * Settings screen that chooses between no app lock (status 0) and password lock (status 1), plus a
 * fingerprint toggle shown only on Samsung devices that support Samsung Pass. The three check
 * boxes act as one group, and refreshLockType resyncs them from LockerConfig in onResume. Enabling
 * the password lock first needs a stored password, otherwise SetAppPwdActivity is launched.
 * Changing the password goes through CheckPwdActivity unless a lockout happened within the last 60
 * seconds.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.quarinor.smartlock.pro.R;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.password.IPassCodeListener;
import com.pg.smartlocker.password.finger.FingerprintInterface;
import com.pg.smartlocker.password.finger.FingerprintSamsungPass;
import com.pg.smartlocker.service.LockerService;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.samsung.android.sdk.SsdkVendorCheck;

public class AppLockActivity extends BaseActivity implements View.OnClickListener, IPassCodeListener {
    public CheckBox disableCheckBox;
    public CheckBox enablePasswordCheckBox;
    public CheckBox touchIdCheckBox;

    public View changePwdView;


    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    public void onPasswordMismatch(int type) {

    }

    @Override
    public void onPassCodeChanged(String pwd) {

    }

    @Override
    public void onPasswordRetry(int type) {

    }

    @Override
    public void onForgetPasswordVerify(Context context) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void findViews(View parentView) {
        disableCheckBox = (CheckBox) findViewById(R.id.cb_disable);
        enablePasswordCheckBox = (CheckBox) findViewById(R.id.cb_enable_password);
        touchIdCheckBox = (CheckBox) findViewById(R.id.cb_touch_id);

        changePwdView = parentView.findViewById(R.id.tv_change_pwd);

        setClickListeners(this, changePwdView, disableCheckBox, enablePasswordCheckBox, touchIdCheckBox);

    }

    public final void disableAppLock() {
        // Rechecks the box because the tap may have just unchecked it. Status is written, the
        // toast shown and LockerService stopped only when the lock was on, so repeated taps have
        // no further effect.
        disableCheckBox.setChecked(true);
        int status = LockerConfig.getOpenAppLockStatus();
        if (status != 0) {
            LockerConfig.saveOpenAppLockStatus(0);
            refreshLockType(0);
            UIUtil.showToastRes(R.string.setting_success);
            LockerService.stop(this);

            AnalyticsManager.getInstance().logEvent("AppLockType", "Type", "0");
        }
    }

    public final void enablePasswordLock() {
        String pwd = LockerConfig.getAppLockPwd();
        if (TextUtils.isEmpty(pwd)) {
            // With no stored password the box state is left alone here; onResume resyncs all boxes
            // from the stored status when the user returns.
            SetAppPwdActivity.launchWithRequestCode(this, "extra_app_lock_pw");
        } else {
            enablePasswordCheckBox.setChecked(true);
            int status = LockerConfig.getOpenAppLockStatus();
            // Only the change from status 0 writes status 1 and starts LockerService; if the lock
            // is already enabled the box is just rechecked.
            if (status == 0) {
                //disable to password
                LockerConfig.saveOpenAppLockStatus(1);
                refreshLockType(1);
                LockerService.start(this);

                AnalyticsManager.getInstance().logEvent("AppLockType", "Type", "1");
                FingerprintSamsungPass samsungPass = new FingerprintSamsungPass();
                // Samsung Pass devices log an extra type 2 event after the type 1 event.
                if (SsdkVendorCheck.isSamsungDevice() && samsungPass.isSupported()) {
                    AnalyticsManager.getInstance().logEvent("AppLockType", "Type", "2");
                }
                UIUtil.showToastRes(R.string.setting_success);
            }
        }
    }

    @Override
    public void initData(Context context) {
        registerFinishReceiver("action_finish_activity_for_forget");
        FingerprintSamsungPass fp = new FingerprintSamsungPass();

        // The fingerprint box is shown, and this screen is registered as the fingerprint listener,
        // only on Samsung devices where Samsung Pass reports support.
        if (SsdkVendorCheck.isSamsungDevice() && fp.isSupported()) {
            FingerprintInterface.getInstance().registerListener(this);
            UIUtil.setViewVisibility(View.VISIBLE, touchIdCheckBox);
        } else {
            UIUtil.setViewVisibility(View.GONE, touchIdCheckBox);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_disable:
                disableAppLock();
                break;
            case R.id.cb_enable_password:
                enablePasswordLock();
                break;
            case R.id.cb_touch_id:
                // The fingerprint choice is stored only while a lock is enabled; with status 0 the
                // box is forced back to unchecked.
                if (LockerConfig.getOpenAppLockStatus() != 0) {
                    LockerConfig.setFingerOpen(touchIdCheckBox.isChecked());
                } else {
                    touchIdCheckBox.setChecked(false);
                }
                break;
            case R.id.tv_change_pwd:
                if (TextUtils.isEmpty(LockerConfig.getAppLockPwd())) {
                    SetAppPwdActivity.launch(this);
                } else {
                    // The value is in milliseconds and is divided by 1000 to get whole seconds.
                    // For example, a five-failure time 30000 ms ago gives 30 and shows the wait
                    // toast, while 90000 ms ago gives 90 and opens CheckPwdActivity with request
                    // code 4.
                    long lastSecs = System.currentTimeMillis();
                    long allowSecs = lastSecs - LockerConfig.getFailedFiveTime();
                    long diffSeconds = allowSecs / 1000;
                    if (diffSeconds > 60) {
                        CheckPwdActivity.startForResult(this, 4);
                    } else {
                        UIUtil.showToastRes(R.string.failed_five_time_tips);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPasswordVerified(Context context, int from) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);

        findToolbarViews();
        setToolbarTitleRes(R.string.setting_unlock_pwd);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the boxes on every resume, including the return from password setup or
        // verification.
        refreshLockType(LockerConfig.getOpenAppLockStatus());

    }

    /**
     * Any nonzero type is shown as password lock; the change-password row is visible only then,
     * and the fingerprint box mirrors LockerConfig.isFingerOpen.
     */
    public final void refreshLockType(int type) {
        if (type == 0) {
            disableCheckBox.setChecked(true);
            enablePasswordCheckBox.setChecked(false);
            touchIdCheckBox.setChecked(false);
            changePwdView.setVisibility(View.GONE);
        } else {
            disableCheckBox.setChecked(false);
            enablePasswordCheckBox.setChecked(true);
            if (LockerConfig.isFingerOpen()) {
                touchIdCheckBox.setChecked(true);
            } else {
                touchIdCheckBox.setChecked(false);
            }
            changePwdView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock;
    }
}
