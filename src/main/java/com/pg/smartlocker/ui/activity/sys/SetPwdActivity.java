/*
 * Collects the admin password during lock setup. The typed value is checked for length and for
 * clashes with passwords already stored for the lock, and then passed on to the T9 keyboard
 * screen, the keyboard introduction or VerifyPwdActivity. The inherited bluetoothBean is replaced
 * with the latest cached copy from LockerManager on every click. requestCode, presetBean and
 * pairBean come from the launch extras and are carried forward to each next screen.
 * navigateToNextStep picks what follows: for requestCode 1 it broadcasts a finish action;
 * otherwise it opens the product address screen or the door-name screen.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.DeviceManager;
import com.pg.smartlocker.common.firebase.BindLockAnalyticsManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.password.PwdManager;
import com.pg.smartlocker.ui.activity.bind.AddDoorNameActivity;
import com.pg.smartlocker.ui.activity.bind.ProductAddressActivity;
import com.pg.smartlocker.ui.activity.lock.IntroductionPGKeyboardActivity;
import com.pg.smartlocker.ui.base.BaseSetPwdActivity;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.Complexity;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;

public class SetPwdActivity extends BaseSetPwdActivity {

    public EditText passwordEditText;
    public TextView okTextView;
    public TextView lockHintTextView;
    public LinearLayout lowSecurityLayout;
    public TextView lowSecurityLearnTextView;

    /**
     * Updated only when OK is clicked, from the field's raw text, so it does not follow typing.
     */
    public String password = "";
    /**
     * Stays 0 when the extra is absent, as it is for startWithPair; only 1 and 101 get their own
     * branches.
     */
    public int requestCode;
    public PresetBean presetBean;
    public PairBean pairBean;

    /**
     * Each extra is read only if present; otherwise the field keeps its default of 0 or null.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("request_code")) {
                requestCode = getIntent().getIntExtra("request_code", 0);
            }
            if (getIntent().hasExtra("extra_preset_hub")) {
                presetBean = getIntent().getParcelableExtra("extra_preset_hub");
            }
            if (getIntent().hasExtra("pairBean")) {
                pairBean = getIntent().getParcelableExtra("pairBean");
            }
        }

    }

    /**
     * Length must fall between the lock's minimum and 8, inclusive. For example, with a minimum of
     * 6, "12345" and "123456789" both show incorrect_pwd with "6", while "123456" goes on to the
     * conflict checks. For locks that support 100 passwords, isPasswordConflicted runs first.
     * isPasswordConflictedByLock runs whenever that branch does not reject. With no bluetoothBean,
     * only the length is checked.
     */
    private boolean isPasswordValid() {
        int minLength = PwdManager.getMinPasswordLength(bluetoothBean);
        if (!TextUtils.isEmpty(password) && password.length() >= minLength && password.length() <= 8) {
            if (bluetoothBean != null) {
                if(bluetoothBean.isSupport100Passwords()
                        && UserManager.getInstance().isPasswordConflicted(bluetoothBean, password, true)){
                    UIUtil.showToast(R.string.password_part_exists);
                    return false;
                }else if(UserManager.getInstance().isPasswordConflictedByLock(bluetoothBean, password, true)){
                    UIUtil.showToast(R.string.duplicatePassword);
                    return false;
                }
            }
            return true;

        } else {
            // minLength is turned into a string to fill the format argument of incorrect_pwd.
            UIUtil.showToast(getString(R.string.incorrect_pwd,minLength+""));
            return false;
        }
    }


    /**
     * Logged only for remote-control locks, right after a password passes validation.
     */
    private void trackBleModeSwitch() {
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y");
        }
    }

    /**
     * Any exception is printed and ignored, so a failure in analytics never stops
     * navigateToNextStep.
     */
    private void trackThirdGenerationLock() {
        try {
            if(bluetoothBean != null && bluetoothBean.isThirdGenerationLock()) {
                String wifi = DeviceManager.resolveUuid(presetBean,bluetoothBean);
                BindLockAnalyticsManager.INSTANCE.trackSetAdminPassword("0",wifi);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both convenience launchers delegate to a full launcher with null for the bean they do not
     * take.
     */
    public static void startWithBluetooth(Context context, BluetoothBean bluetoothBean) {
        startWithPair(context, bluetoothBean, null);
    }

    public static void startWithRequestCode(Context context, BluetoothBean bluetoothBean, int requestCode) {
        startWithPreset(context, bluetoothBean, requestCode, null);
    }

    /**
     * Puts request_code and the preset but no pairBean, so pairBean stays null on this path.
     */
    public static void startWithPreset(Context context, BluetoothBean bluetoothBean, int requestCode, PresetBean presetBean) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_preset_hub", presetBean);
        context.startActivity(intent);
    }

    /**
     * Puts no request_code, so requestCode reads as 0 and navigateToNextStep falls through to the
     * door-name screen.
     */
    public static void startWithPair(Context context, BluetoothBean bluetoothBean, PairBean pairBean) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("pairBean", pairBean);
        context.startActivity(intent);
    }

    /**
     * requestCode 1 broadcasts the same action this activity registered for in initData, which
     * closes it and the other screens of that flow. requestCode 101 with a preset sends camera
     * locks to the product address screen and other locks to the door-name screen. Every other
     * case opens the door-name screen.
     */
    @Override
    public void navigateToNextStep() {
        super.navigateToNextStep();
        trackThirdGenerationLock();
        if (requestCode == 1) {
            IntentConfig.sendBroadcast("action_finish_activity_for_set_door_code");
        } else if (requestCode == 101 && PresetBean.isPreset(presetBean)) {
            if(bluetoothBean != null && bluetoothBean.isCameraLock()){
                ProductAddressActivity.Companion.launch(this, bluetoothBean,2,presetBean,false,pairBean);
            }else {
                AddDoorNameActivity.start(getBaseContext(), requestCode, bluetoothBean, pairBean, presetBean);
            }
        } else {
            AddDoorNameActivity.start(getBaseContext(), requestCode, bluetoothBean, pairBean, presetBean);
        }
    }

    @Override
    public void findViews(View rootView) {
        lockHintTextView = findViewById(R.id.tv_hint_lock);
        passwordEditText = findViewById(R.id.et_pwd);
        okTextView = findViewById(R.id.tv_ok);
        lowSecurityLayout = findViewById(R.id.activity_set_pwd_low_security);
        lowSecurityLearnTextView = findViewById(R.id.activity_set_pwd_low_security_learn);

        passwordEditText.setFilters(TextViewUtils.createInputFilters(passwordEditText));

        setClickListeners(this, okTextView,lowSecurityLearnTextView);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        setToolbarTitleRes(R.string.set_pwd_title);
        // Registering here means the requestCode 1 broadcast in navigateToNextStep also finishes
        // this screen.
        registerFinishReceiver("action_finish_activity_for_set_door_code");
        readIntentExtras();
        AppUtils.showKeyboard(passwordEditText);
        okTextView.setText(UIUtil.getString(R.string.next_step));

        // The same minimum drives the low-security warning, the hint text and the length check in
        // isPasswordValid.
        int minLength = PwdManager.getMinPasswordLength(bluetoothBean);

        Complexity.INSTANCE.bindLowSecurityWarning(passwordEditText,lowSecurityLayout,minLength);

        // Locks with no screen get a different hint, and the password field is hidden.
        if (bluetoothBean != null && bluetoothBean.isNoScreen()) {
            lockHintTextView.setText(UIUtil.getString(R.string.no_screen_set_admin_tips));
            passwordEditText.setVisibility(View.GONE);
        } else {

            lockHintTextView.setText(getString(R.string.set_admin_tips, minLength));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        // Use the latest cached copy of the lock
        if (bluetoothBean != null) {
            // If the cache has no lock with this uuid, the bean passed in at launch is kept.
            BluetoothBean tmp = LockerManager.getInstance().getLockByUuid(bluetoothBean.getUuid());
            if (tmp != null) {
                bluetoothBean = tmp;
            }
        }

        if (R.id.tv_ok == id) {
            // The text is not trimmed, so spaces count toward the 8-character limit.
            password = passwordEditText.getText().toString();

            if (isPasswordValid()) {
                trackBleModeSwitch();
                // Routing order: T9 keyboard locks come first, then the first-use keyboard
                // introduction, then verification. Only requestCode 1 or 101 pass the preset
                // along; other codes verify through the pair launcher.
                if (bluetoothBean != null && bluetoothBean.isT9Keyboard()) {
                    navigateToT9Keyboard(password);
                } else if (LockerConfig.first_use_pg_key_board()) {
                    IntroductionPGKeyboardActivity.Companion.launch(this, bluetoothBean, password, requestCode, presetBean, pairBean);
                } else {
                    if (requestCode == 1 || requestCode == 101) {
                        VerifyPwdActivity.startWithRequestCode(this, bluetoothBean, password, requestCode, presetBean, pairBean);
                    } else {
                        VerifyPwdActivity.startWithPair(this, bluetoothBean, password, pairBean);
                    }
                }
            }
        }else if(R.id.activity_set_pwd_low_security_learn == id){
            Complexity.INSTANCE.showLearnMoreDialog(this);

        }
    }

    /**
     * A T9-keyboard lock has its own keypad, so the PG keyboard introduction is skipped and the
     * password goes straight to verification, with the same request-code routing.
     */
    private void navigateToT9Keyboard(String password) {
        if (requestCode == 1 || requestCode == 101) {
            VerifyPwdActivity.startWithRequestCode(this, bluetoothBean, password, requestCode, presetBean, pairBean);
        } else {
            VerifyPwdActivity.startWithPair(this, bluetoothBean, password, pairBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar and toolbar are set up after super.onCreate, once the base class has created
        // the activity.
        setStatusBarStyle(false, 1);
        findToolbarViews();
    }
}
