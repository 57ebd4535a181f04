/*
 * Gates the app behind its app-lock password. It builds a PasswordManagerMixed in the fragment
 * container with the stored password, and the manager calls back through IPassCodeListener on
 * success, mismatch, retry or forgotten password. The request code from the launching intent
 * decides where a correct entry leads: the guest guide, the change-password screen, or the main
 * screen. Wrong entries are counted in LockerConfig. The fourth offers the forgot-password dialog,
 * and the fifth either shows a final notice when changing the password or starts a saved lockout,
 * which a one-minute timer counts down on an overlay from a ViewStub.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.password.IPassCodeListener;
import com.pg.smartlocker.password.PasswordManagerMixed;
import com.pg.smartlocker.password.finger.FingerprintInterface;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.user.GuestGuideActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.ForgetPasswordDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入APP解锁密码
 */

public class CheckPwdActivity extends BaseActivity implements IPassCodeListener {

    public FrameLayout fragmentContainer;
    public TextView hintView;
    public PasswordManagerMixed passwordManager;
    public Subscription timerSubscription;
    /**
     * Remaining lockout loaded from LockerConfig's delay time; the countdown lowers it by one each
     * minute and writes it back, so a relaunch resumes from the saved value.
     */
    public long              lockRemaining = 0;
    /**
     * Zero unless the launching intent carried one; 3 selects the guest-guide flow and 4 the
     * change-password flow.
     */
    public int               requestCode;
    public Bundle            extraBundle;
    /**
     * Stays a stub until the first lockout inflates it; later lockouts only make it visible again.
     */
    public ViewStub          appLockDisableStub;
    public TextView          disabledTimeView;
    public ForgetPasswordDialog forgetPasswordDialog;
    public ConfirmDialog confirmDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckPwdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, CheckPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The request code travels only as the request_code extra, which initData reads to pick
        // the flow.
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    public static void startForResultWithBundle(Context context, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, CheckPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        // The bundle is handed unchanged to the guest guide when the request code is 3.
        intent.putExtra("extra_key_bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        // Releases the fingerprint singleton attached in initData.
        FingerprintInterface.getInstance().detach();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (passwordManager != null) {
            // Reloads the stored password so that a value changed on another screen is the one
            // checked on return.
            passwordManager.setPassword(LockerConfig.getAppLockPwd());
        }
        // In change mode, returning from SetAppPwdActivity closes this screen, because
        // onPasswordVerified does not finish in that branch.
        if (isChangePasswordMode()) {
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_pwd;
    }

    @Override
    public void findViews(View view) {
        fragmentContainer = findViewById(R.id.fragment_container);
        hintView = findViewById(R.id.tv_hint);
        appLockDisableStub = findViewById(R.id.app_lock_disable);
    }

    @Override
    public void initData(Context context) {
        registerFinishReceiver("action_finish_activity");
        FingerprintInterface.getInstance().attach(this);
        Intent intent = getIntent();
        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }
        if (intent.hasExtra("extra_key_bundle")) {
            extraBundle = intent.getBundleExtra("extra_key_bundle");
        }
        // Runs after the extras are read, because initPasswordManager checks the request code to
        // set the old-password title.
        initPasswordManager();
        showLockoutState();
    }

    @Override
    public void onPasswordVerified(Context context, int passwordLength) {
        if (requestCode == 3) {
            GuestGuideActivity.Companion.start(this, extraBundle);
        } else if (isChangePasswordMode()) {
            SetAppPwdActivity.launchWithRequestCode(CheckPwdActivity.this, "extra_app_lock_pw");
        } else {
            // A normal unlock clears the wrong-entry count and any disable time before opening the
            // main screen.
            LockerConfig.saveWrongPasswordTimes(0);
            LockerConfig.setDisableTime(0);
            MainActivity.startMainActivity(CheckPwdActivity.this);
            finish();
        }
    }

    @Override
    public void onPasswordMismatch(int wrongPasswordTimes) {
        // The count passed in is not used; checkAttemptLimit reads LockerConfig's own counter.
        UIUtil.showToast(R.string.wrong_password);
        checkAttemptLimit();
    }

    @Override
    public void onPassCodeChanged(String pwd) {

    }

    @Override
    public void onForgetPasswordVerify(Context context) {
        VerifyTokenActivity.start(this);
    }

    @Override
    public void onPasswordRetry(int passwordLength) {
        checkAttemptLimit();
    }

    public final boolean isChangePasswordMode(){
        // request code 4: the existing app password is being changed
        return requestCode == 4;
    }

    /**
     * Counts every failed or retried entry. For example, entries 1 to 3 only increment, entry 4
     * shows the forget dialog, and entry 5 resets the count to 0 and locks out, unless in change
     * mode.
     */
    public final void checkAttemptLimit() {
        LockerConfig.incrementWrongPasswordTimes();
        int wrongTimes = LockerConfig.getWrongPasswordTimes();
        if (wrongTimes == 4) {
            showForgetPasswordDialog();
        } else if (wrongTimes >= 5) {
            if (isChangePasswordMode()){
                showFailedFiveTimesDialog();
            }else {
                LockerConfig.saveWrongPasswordTimes(0);
                LockerConfig.updateDisableTime();
                LockerConfig.saveDelayTimeAsDisableTime();

                showLockoutState();
            }
        }
    }

    public final void showFailedFiveTimesDialog() {
        // Built only once, and only after the guest guide has been shown; confirming saves the
        // failure time and closes the screen.
        if (confirmDialog == null && LockerConfig.isGuestGuideShown()) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.note);
            confirmDialog.setConfirmText(R.string.got_it);
            confirmDialog.setMessage(R.string.failed_five_times);
            confirmDialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    LockerConfig.saveFailedFiveTime(System.currentTimeMillis());
                    finish();
                }
            });
            if (!isFinishing() && !confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    public final void showForgetPasswordDialog() {
        // Reuses one dialog instance so that repeated calls never stack dialogs.
        forgetPasswordDialog = null != forgetPasswordDialog ? forgetPasswordDialog :
                new ForgetPasswordDialog(this);
        if (!isFinishing() && !forgetPasswordDialog.isShowing()) {
            forgetPasswordDialog.show();
        }
    }

    public final void initPasswordManager() {
        showKeyGuideHint();
        // The hint is set before the password view is built.
        passwordManager = new PasswordManagerMixed(this, fragmentContainer, null, true);
        passwordManager.setPassword(LockerConfig.getAppLockPwd());
        passwordManager.setAppLockMode(true);
        passwordManager.setPassCodeListener(this);

        if (isChangePasswordMode()){
            passwordManager.setTitle(UIUtil.getString(R.string.input_old_password));
        }
    }

    public final void showKeyGuideHint() {
        String setupTime = TimeUtils.getPgKeyGuideTime();
        String desc = String.format(UIUtil.getString(R.string.learned_try_now), setupTime);
        setHintText(desc);
    }

    public void setHintText(CharSequence hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }
    }

    /**
     * True keeps the overlay and refreshes the remaining-time label; false hides the overlay and
     * stops the timer, so this must only be called after startLockCountdown has created it.
     */
    public final void updateLockoutView(boolean lockOutState){
        if (lockOutState) {
            String timesAgo = TimeUtils.getTimeAgo(lockRemaining);
            Util.setFormattedText(disabledTimeView, R.string.door_lock_disabled_time, timesAgo);
        } else {
            if (appLockDisableStub != null) {
                appLockDisableStub.setVisibility(View.GONE);
            }
            timerSubscription.unsubscribe();
        }
    }

    public void showLockoutState() {
        // Nothing is shown when the saved delay is zero or negative.
        lockRemaining = LockerConfig.getDelayTime();
        if (lockRemaining > 0) {
            if (appLockDisableStub != null) {
                // A stub still has a parent until it is inflated; once inflated, setVisibility on
                // the stub applies to the inflated view.
                if (appLockDisableStub.getParent() != null) {
                    appLockDisableStub.inflate();
                } else {
                    appLockDisableStub.setVisibility(View.VISIBLE);
                }
                RelativeLayout container = findViewById(R.id.container);
                // Dims the container and clears its click listener while the lockout overlay is
                // up.
                container.setOnClickListener(null);
                disabledTimeView = findViewById(R.id.tv_disabled_time);
                container.setAlpha(0.9f);
                startLockCountdown();
            }
        }
    }

    private void startLockCountdown() {
        // Draws the label at once, because the first tick arrives only after 60 seconds.
        updateLockoutView(lockRemaining > 0);
        timerSubscription = Observable.interval(60L, 60L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick removes one unit. For example, a delay of 3 becomes 2, 1, then
                        // 0 after three minutes, and the zero update hides the overlay and
                        // unsubscribes.
                        lockRemaining--;
                        LockerConfig.setDelayTime(lockRemaining);
                        updateLockoutView(lockRemaining > 0);
                    }
                });
    }
}
