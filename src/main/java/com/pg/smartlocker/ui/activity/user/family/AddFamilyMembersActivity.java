/*
 * Runs the screen that adds a family member to a lock. It checks the typed name and passcode,
 * builds a family key, and asks the server for a temporary-password token. On the confirm path
 * (source 0) it reaches the lock, either directly or after a BLE scan, and writes the passcode
 * with a SetGuestPwdCmd. After that it stores the user locally, backs up the name to the server
 * and opens the next screen. On the draft path (source 1) it skips the lock and saves the user
 * with a null token. The loading indicator is shown in requestTempPassword and hidden in the
 * branches that end the flow. bluetoothBean, pwdId, guestPwdCmd and the three dialogs are shared
 * by these steps.
 */
package com.pg.smartlocker.ui.activity.user.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.common.pwdid.PasswordIdFactoryProducer;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.SafeBaseSubscriber;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.FamilyUserBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.FamilyUserDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.password.PwdManager;
import com.pg.smartlocker.pay.PayManager;
import com.pg.smartlocker.ui.activity.user.AddTempOrFamilySuccessActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.CheckInUtils;
import com.pg.smartlocker.utils.Complexity;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.keyboard.ViewUtils;
import com.pg.smartlocker.view.PasscodeEditText;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bluetoothBean comes from BaseBluetoothActivity and is read by almost every method here. The
 * OnTouchListener implementation only hides the soft keyboard.
 */
public class AddFamilyMembersActivity extends BaseBluetoothActivity implements View.OnTouchListener {

    public EditText userNameEdit;
    public PasscodeEditText passcodeEdit;
    /**
     * Set once in initData and copied into every FamilyUserBean built here. It stays null when no
     * bluetoothBean was passed in.
     */
    public String pwdId;
    public ScrollView scrollView;
    /**
     * Created on first use and then reused for every send. handleSetPwdResult reads the lock's
     * reply through this same instance.
     */
    public SetGuestPwdCmd guestPwdCmd;

    /**
     * showSaveDraftDialog replaces this with a new dialog on each call. dismissDialogs closes it
     * in onDestroy.
     */
    public ConfirmAndCancelDialog draftDialog;
    public ConfirmAndCancelDialog pendingDialog;
    /**
     * Created once and reused by showRetryBackupDialog. Its listener keeps the arguments from the
     * call that created it.
     */
    public ConfirmAndCancelDialog retryDialog;
    public TextView lowSecurityText;
    public TextView morePwdText;
    public View pwdLayout;

    /**
     * Hands the lock bean to the base class, which puts it in bluetoothBean for this screen.
     */
    public static void start(Context context, BluetoothBean bluetoothBean) {
        startActivityWithBluetooth(context, AddFamilyMembersActivity.class, bluetoothBean);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        setToolbarTitleRes(R.string.add_family_title);
        setRightIcon(R.drawable.ic_help);
        registerFinishReceiver("action_finish_activity_for_add");
        // The same minimum drives the low-security warning, the hint text and the length check in
        // validateInput.
        int minLength = PwdManager.getMinPasswordLength(bluetoothBean);
        Complexity.INSTANCE.bindPasscodeWarning(passcodeEdit, lowSecurityText, minLength);
        passcodeEdit.setHint(buildPasswordHint(minLength));
        if (bluetoothBean != null) {
            // Worked out once per screen, so a confirm and a draft made in one visit share the
            // same id.
            pwdId = PasswordIdFactoryProducer.INSTANCE.getPasswordIdString(bluetoothBean, false);
            // No-screen locks hide the passcode entry. validateInput then skips the passcode
            // checks, and getInputPassword generates a passcode instead.
            if (bluetoothBean.isNoScreen()) {
                UIUtil.setVisibility(View.GONE, pwdLayout);
            }
            // The extra note shows only when the count is strictly above 100. A count of exactly
            // 100 hides it.
            if (PayManager.INSTANCE.getPasswordCount(bluetoothBean) > 100) {
                morePwdText.setVisibility(View.VISIBLE);
            } else {
                morePwdText.setVisibility(View.GONE);
            }
        }

        // Each change event refills the field through the BluetoothBean overload of setText.
        passcodeEdit.setOnChangeListener(() -> fillPasscodeFromLock());
    }

    public final void fillPasscodeFromLock() {
        passcodeEdit.setText(bluetoothBean);
    }

    /**
     * Example: a minimum of 6 becomes the string "6", which is put into the hint's format
     * placeholder.
     */
    public final String buildPasswordHint(int minLength) {
        String passwordChar = String.valueOf(minLength);
        return String.format(getString(R.string.family_password_hint), passwordChar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_family_members;
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        FamilyHelpActivity.Companion.start(this, bluetoothBean);
    }

    @Override
    public void findViews(View contentView) {
        TextView addFamilyTv = (TextView) findViewById(R.id.tv_confirm_add_family);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        passcodeEdit = (PasscodeEditText) findViewById(R.id.passcode_edit_text);
        TextView saveDraftTv = (TextView) findViewById(R.id.tv_draft);
        setClickListeners(this, addFamilyTv, saveDraftTv);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        pwdLayout = findViewById(R.id.pwd_layout);
        userNameEdit.setFilters(TextViewUtils.getNameFilters(userNameEdit));

        lowSecurityText = findViewById(R.id.activity_add_family_members_low_security);
        morePwdText = findViewById(R.id.activity_add_family_members_more_pwd);
        Util.setUnderline(lowSecurityText, R.string.low_password_security);
        lowSecurityText.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Calling performClick on ACTION_UP keeps click handling and accessibility working.
        // Returning false lets the touched view go on handling the event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        // Runs on every touch event, not only on ACTION_UP, so any touch in the form closes the
        // keyboard.
        ViewUtils.hideSoftInput(scrollView);
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Confirm path: mode "M" and source 0. The passcode is written to the lock before the user
        // is stored.
        if (R.id.tv_confirm_add_family == id) {
            if (validateInput()) {
                passcodeEdit.hideKeyboard();
                FamilyUserBean familyUser = buildFamilyUser();
                TempKey tempKey = KeyFactory.createFamilyKey(bluetoothBean, familyUser);
                // The key is logged only after DES3 encryption, never as plain text.
                LogUtils.logDebug(R.string.logger_add_family_members, new Object[]{DES3Utils.encrypt(tempKey.toString())});
                requestTempPassword(familyUser, tempKey, "M", 0);
            }
        } else if (R.id.tv_draft == id) {
            // Draft path: the same validation, then saveDraft, which uses source 1 and never talks
            // to the lock.
            if (validateInput()) {
                passcodeEdit.hideKeyboard();
                saveDraft();
            }
        } else if (R.id.activity_add_family_members_low_security == id) {
            Complexity.INSTANCE.showLearnMoreDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(R.string.logger_add_family_members_activity);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so none outlives the activity's window.
        dismissDialogs();
        super.onDestroy();
    }

    /**
     * The checks run in a fixed order: name, the no-screen shortcut, passcode length, network,
     * then duplicates against stored passwords. Only the first failure shows a toast.
     */
    private boolean validateInput() {
        passcodeEdit.hideKeyboard();
        String password = passcodeEdit.getText().trim();
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            UIUtil.showToast(R.string.name_none);
            return false;
        } else {
            // On no-screen locks the network and duplicate checks are skipped too, not just the
            // length check.
            if (bluetoothBean != null && bluetoothBean.isNoScreen()) {
                return true;
            }
            int minLength = PwdManager.getMinPasswordLength(bluetoothBean);
            // Valid lengths run from minLength to 8 inclusive. With a minimum of 6, "12345" fails,
            // "123456" passes and "123456789" fails.
            if (TextUtils.isEmpty(password) || password.length() < minLength || password.length() > 8) {
                String passwordChar = String.valueOf(minLength);
                UIUtil.showToastText(String.format(getString(R.string.incorrect_pwd), passwordChar));
                return false;
            }
            // The network is required here because both confirm and draft go on to request a token
            // from the server.
            boolean netWork = NetworkUtil.isNetworkAvailable(this);
            if (!netWork) {
                UIUtil.showToast(R.string.incorrect_net);
                return false;
            } else {
                if (bluetoothBean != null) {
                    // On these locks a second check, isPasswordConflicted, runs before the full
                    // duplicate check, and either one can reject the passcode.
                    if (bluetoothBean.isSupport100Passwords()) {
                        // 100密码锁
                        boolean exists = UserManager.getInstance().isPasswordConflicted(bluetoothBean, password, true);
                        if (exists) {
                            UIUtil.showToast(R.string.password_part_exists);
                            return false;
                        }
                    }
                    if (UserManager.getInstance().isPasswordConflictedByLock(bluetoothBean, password, true)) {
                        UIUtil.showToast(R.string.password_exists);
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * Each call on a no-screen lock generates a new passcode from the lock password, so the value
     * comes from the moment buildFamilyUser runs.
     */
    public final String getInputPassword() {
        if (bluetoothBean != null && bluetoothBean.isNoScreen()) {
            return UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);
        } else {
            return passcodeEdit.getText().trim();
        }
    }

    /**
     * Requires a non-null bluetoothBean, because the lock fields are read without a check. Share
     * status is set later by requestTempPassword, and the old token by saveFamilyUser.
     */
    public FamilyUserBean buildFamilyUser() {
        String userName = userNameEdit.getText().toString().trim();
        String password = getInputPassword();
        FamilyUserBean familyBean = new FamilyUserBean();
        familyBean.setName(userName);
        familyBean.setPassword(password);
        familyBean.setPwdid(pwdId);
        familyBean.setUuid(bluetoothBean.getUuid());
        familyBean.setMacAddrss(bluetoothBean.getMac());
        familyBean.setMasterCode(bluetoothBean.getMasterCode());
        familyBean.setLockName(bluetoothBean.getLockName());
        familyBean.setTimeZone(bluetoothBean.getTimeZone());
        familyBean.setNotBackupName(false);
        familyBean.setBleName(bluetoothBean.getBleName());
        return familyBean;
    }

    /**
     * Builds the account sent to the DAO and to the backup call, with type "P" and the given
     * token. The uuid is filled in only when a lock bean is present.
     */
    public final UserAccount buildUserAccount(FamilyUserBean familyBean, String token) {
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(familyBean.getPwdid());
        userAccount.setDuType("P");
        userAccount.setFirstName(familyBean.getName());
        userAccount.setLastName("");
        userAccount.setLastName("");
        if (bluetoothBean != null) {
            userAccount.setUuid(bluetoothBean.getUuid());
        }
        userAccount.setToken(token);
        return userAccount;
    }

    /**
     * Parses the reply into cmd first, so isSucess, getSixPwd, getPwdId and getErrorCode all
     * describe this reply.
     */
    public final void handleSetPwdResult(SetGuestPwdCmd cmd, byte[] value, String userPwd, String pwdId,
                                         FamilyUserBean familyBean, String token, TempKey tempKey) {
        cmd.receCmd(value);
        LogUtils.logDebug("锁生成家人密码data：" + DES3Utils.encrypt(HexUtil.formatHexString(value, true)));
        if (cmd.isSucess()) {
            // The lock must echo both the passcode and the pwdId that were sent. A mismatch only
            // hides the loading indicator and stores nothing.
            boolean sixPwdIsSure = cmd.getSixPwd().equals(userPwd + "");
            boolean pwdIdIsSure = cmd.getPwdId().equals(pwdId + "");
            if (sixPwdIsSure && pwdIdIsSure) {
                saveFamilyUser(familyBean, token, tempKey);
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
            // Parsing "F0" as hex gives 240. Error code 240 ends the flow silently, and any other
            // error shows the generic failure toast.
            int FAILURE = Integer.parseInt("F0", 16);
            if (cmd.getErrorCode() == FAILURE) {
                // 0xF0 不提示
            } else {
                UIUtil.showToastText(getResources().getString(R.string.set_failure));
            }
        }
    }

    /**
     * source selects the follow-up step. 0 sets share status 2 and goes to the lock. 1 sets share
     * status 1 and saves at once with a null token, so the server token is not kept.
     */
    public void requestTempPassword(FamilyUserBean familyBean, TempKey tempKey, String mode, int source) {
        showLoading();
        String extendJson = tempKey.getExtendTempKey().getJsonString();
        // Sends the key JSON, the key id, the mode, an empty string and the extended key JSON.
        // Results come back through the subscriber below.
        PGNetManager.getInstance().generateTempPassword(tempKey.getJsonString(), tempKey.getId(), mode, "", extendJson)
                .subscribe(new SafeBaseSubscriber<TempPasswordTokenBean>() {

                    @Override
                    public void onNext(TempPasswordTokenBean tempPasswordBean) {
                        super.onNext(tempPasswordBean);
                        if (tempPasswordBean.isSucess()) {
                            LogUtils.logDebug(R.string.logger_generate_temp_password_success);
                            AnalyticsManager.getInstance().logEvent("S_SharePwd", "Family", "S");
                            switch (source) {
                                case 0:
                                    familyBean.setShareStatus(2);
                                    verifyLockStatus(familyBean, tempPasswordBean, tempKey);
                                    break;
                                case 1:
                                    familyBean.setShareStatus(1);
                                    saveAndUploadFamily(familyBean, null, tempKey, source);
                                    break;
                            }
                        } else {
                            hideLoading();
                            LogUtils.logDebug(R.string.logger_generate_temp_password_fail, new Object[]{tempPasswordBean.getErrorInfo()});
                            UIUtil.showToastText(tempPasswordBean.getErrorInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        LogUtils.logDebug(R.string.logger_generate_temp_password_fail, new Object[]{e.getMessage()});
                        UIUtil.showToastText(getResources().getString(R.string.set_failure));
                    }

                });
    }

    /**
     * Asks the lock for its status directly when it is already connected over BLE, or when it is a
     * remote-control or camera lock. Otherwise it scans for the lock first.
     */
    public final void verifyLockStatus(FamilyUserBean familyBean, TempPasswordTokenBean tempPasswordBean, TempKey tempKey) {
        if (bluetoothBean != null) {
            if (BleManager.getInstance().isConnected(bluetoothBean.getMac()) || bluetoothBean.isRemoteControl() || bluetoothBean.isCameraLock()) {
                QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
                    @Override
                    public void onSuccess() {
                        sendGuestPasswordCmd(familyBean, tempPasswordBean.getToken(), tempKey);
                    }

                    @Override
                    public void onFailure(CmdException exception) {
                        hideLoading();
                        // Exception code 14 hides the loading indicator without a toast. Every
                        // other code shows the generic failure.
                        if (exception.getCode() != 14) {
                            UIUtil.showToastText(getResources().getString(R.string.set_failure));
                        }
                    }
                });
            } else {
                scanAndConnect(bluetoothBean.getMac(), familyBean, tempPasswordBean, tempKey);
            }
        }
    }

    /**
     * The scan filter uses the upper-cased MAC, so a lower-case stored address still matches. If
     * the scan finds nothing, the user is offered a draft instead.
     */
    public final void scanAndConnect(String deviceMac, FamilyUserBean familyBean, TempPasswordTokenBean tempPasswordBean, TempKey tempKey) {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(deviceMac.toUpperCase())
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // A null or empty list ends the flow here. The token already granted is then used
                // only if the user picks the draft.
                if (scanResultList == null || scanResultList.size() == 0) {
                    hideLoading();
                    showSaveDraftDialog();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // For a non-null device, the lock status query runs, and its callback sends the
                // passcode through onLockReady.
                if (bleDevice != null) {
                    BleManager.getInstance().cancelScan();
                    QueryLockStatusHelper.getInstance().queryLockStatusAfterScan(bluetoothBean,
                            () -> onLockReady(familyBean, tempPasswordBean, tempKey));
                }
            }

            public final void onLockReady(FamilyUserBean familyBean, TempPasswordTokenBean tempPasswordBean, TempKey tempKey) {
                sendGuestPasswordCmd(familyBean, tempPasswordBean.getToken(), tempKey);
            }
        });
    }

    /**
     * Does nothing without a lock bean. The passcode, pwdId and member name go into the payload,
     * and the two empty strings fill the other arguments.
     */
    public final void sendGuestPasswordCmd(FamilyUserBean familyBean, String token, TempKey tempKey) {

        if (bluetoothBean == null) {
            return;
        }

        if (guestPwdCmd == null) {
            guestPwdCmd = new SetGuestPwdCmd();
        }
        String pwd = familyBean.getPassword();
        String pwdId = familyBean.getPwdid();
        BleData bleData = guestPwdCmd.getData(bluetoothBean, pwd, pwdId, "", "", familyBean.getName());
        // Taken before sending so the reported duration covers the whole exchange with the lock.
        long start = System.currentTimeMillis();
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 3, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int rssi, CmdArgs args) {
                handleSetPwdResult(guestPwdCmd, data, pwd, pwdId, familyBean, token, tempKey);
                // The result and duration are reported only when this callback argument equals 2.
                // handleSetPwdResult runs whatever the value.
                if (rssi == 2) {
                    ReportAnalytics.getInstance().reportCmdResult(guestPwdCmd);
                    ReportAnalytics.getInstance().reportCmdDuration(bluetoothBean, start);
                }
            }

            @Override
            public void onFailure(CmdException exception, int rssi) {
                hideLoading();
                if (exception != null) {

                    // With a value of 2 the lock's own error message is shown. Otherwise, or with
                    // no exception, the generic failure text is shown.
                    if (rssi == 2) {
                        ReportAnalytics.getInstance().reportCmdDuration(bluetoothBean, start);
                        ReportAnalytics.getInstance().reportCmdError(bluetoothBean, String.valueOf(exception.getCode()));
                        UIUtil.showToastText(exception.getErrorMsg());
                    } else {
                        UIUtil.showToastText(getResources().getString(R.string.set_failure));
                    }
                } else {
                    UIUtil.showToastText(getResources().getString(R.string.set_failure));
                }
            }
        });
    }

    /**
     * A dialog that exists but is not showing keeps its reference. Only shown dialogs are
     * dismissed and cleared.
     */
    private void dismissDialogs() {
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }

        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
            retryDialog = null;
        }
    }

    /**
     * Confirm re-runs the whole draft flow from the current form fields. Cancel does nothing, so
     * the user stays on the form. Requires a non-null lock name.
     */
    public final void showSaveDraftDialog() {
        draftDialog = new ConfirmAndCancelDialog(this);
        draftDialog.setMessageText(Util.formatString(R.string.save_in_draft, bluetoothBean.getLockName().trim()));
        draftDialog.setConfirmText(R.string.ok);
        draftDialog.setCancelText(R.string.later);
        draftDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                saveDraft();
            }

            @Override
            public void onCancel() {

            }
        });
        // A window cannot be shown for a finishing activity, so the dialog is skipped then.
        if (!isFinishing()) {
            if (!draftDialog.isShowing()) {
                draftDialog.show();
            }
        }
    }

    public final void logFamilyAdded(FamilyUserBean familyUserBean) {
        // Only the member's name is logged, after formatting by StringUtils. The passcode is never
        // logged.
        LogUtils.logInfo(R.string.access_code_add, "家庭成员", StringUtils.formatLogText(familyUserBean.getName()), "", "是");
    }

    /**
     * Example: a 6-digit passcode logs Length as "V6". onFamilyAdded logs the same event with an
     * "F" prefix.
     */
    public final void reportFamilyAnalytics(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("Family", "V");
        map.put("Length", "V" + password.length());
        AnalyticsManager.getInstance().logEvent("S_AddPwd", map);
    }

    /**
     * Builds a fresh user and key from the form, so a draft made after a failed scan takes the
     * current field values.
     */
    public final void saveDraft() {
        FamilyUserBean familyBean = buildFamilyUser();
        TempKey tempKey = KeyFactory.createFamilyKey(bluetoothBean, familyBean);
        LogUtils.logDebug(R.string.logger_save_family_draft, new Object[]{DES3Utils.encrypt(tempKey.toString())});
        requestTempPassword(familyBean, tempKey, "M", 1);
    }

    /**
     * Reached only after the lock confirmed the passcode. The token is kept as the old token
     * before saving, and a failed save hides the loading indicator.
     */
    public final void saveFamilyUser(FamilyUserBean familyBean, String token, TempKey tempKey) {
        familyBean.setNotBackupName(false);
        familyBean.setOldtk(token);
        UserAccount account = buildUserAccount(familyBean, token);
        boolean saved = FamilyUserDao.getInstance().saveWithAccount(familyBean, account);
        if (saved) {
            UIUtil.showToast(R.string.family_added);
            LogUtils.logDebug(R.string.logger_save_family_success, new Object[]{token, tempKey.getPwdid()});
            reportFamilyAnalytics(familyBean.getPassword());
            // Other screens listening for this broadcast can refresh their password lists once the
            // local save has succeeded.
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
            uploadOrFinish(familyBean, token, tempKey, 0);
        } else {
            hideLoading();
            UIUtil.showToast(R.string.set_failure);
        }
    }

    /**
     * Offline, the name backup is skipped and the flow goes straight to onFamilyAdded with the
     * same token.
     */
    public final void uploadOrFinish(FamilyUserBean familyBean, String token, TempKey tempKey, int source) {
        boolean isUpload = NetworkUtil.isNetworkAvailable(this);
        if (isUpload) {
            uploadUserName(familyBean, token, tempKey, source);
        } else {
            onFamilyAdded(familyBean.getPassword(), token, familyBean, tempKey, source);
        }
    }

    /**
     * Used by the draft path. It does not set the old token, log analytics or check the network,
     * and it always goes on to the backup upload.
     */
    public final void saveAndUploadFamily(FamilyUserBean familyBean, String token, TempKey tempKey, int source) {
        UserAccount account = buildUserAccount(familyBean, token);
        boolean saved = FamilyUserDao.getInstance().saveWithAccount(familyBean, account);
        if (saved) {
            UIUtil.showToast(R.string.family_added);
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
            uploadUserName(familyBean, token, tempKey, source);
        } else {
            hideLoading();
            UIUtil.showToast(R.string.set_failure);
        }
    }

    /**
     * Does nothing without a lock bean. The request holds one account plus the passcode data, with
     * zero times, the "ekey" type and the token. Each outcome then goes to finishing, a retry
     * dialog or onFamilyAdded.
     */
    public void uploadUserName(FamilyUserBean familyBean, String tk, TempKey tempKey, int source) {

        if (bluetoothBean == null) {
            return;
        }

        List<UserAccount> userAccounts = new ArrayList<>();
        userAccounts.add(buildUserAccount(familyBean, tk));
        String name = familyBean.getName();
        UploadPwdDataRequest uploadPwdDataRequest = new UploadPwdDataRequest(familyBean.getUuid(), 0L, 0L, name, familyBean.getPassword(), familyBean.getPwdid(), null, "ekey", null, null, null, null, null, tk);
        PGNetManager.getInstance().backupUserName(bluetoothBean.getUuid(), userAccounts, uploadPwdDataRequest).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                LogUtils.logDebug(R.string.logger_upload_user_name_fail, new Object[]{e.getMessage()});
                // A draft closes the screen on any upload error, because nothing was written to
                // the lock.
                if (source == 1) {
                    IntentConfig.sendBroadcast("action_finish_activity_for_add");
                    finish();
                } else {
                    // Locks synced to LAP ask to retry the backup. Other locks carry on as if the
                    // backup had worked, but only when a token exists.
                    if (bluetoothBean.isSyncToLAP()) {
                        showRetryBackupDialog(familyBean, tk, tempKey, source);
                    } else {
                        if (!TextUtils.isEmpty(tk)) {
                            onFamilyAdded(familyBean.getPassword(), tk, familyBean, tempKey, source);
                        } else {
                            IntentConfig.sendBroadcast("action_finish_activity_for_add");
                            LogUtils.logDebug(R.string.logger_upload_user_name_fail, new Object[]{e.getMessage()});
                        }
                    }
                }
            }

            @Override
            public void onNext(BaseResponseBean baseResponseBean) {
                super.onNext(baseResponseBean);
                if (baseResponseBean.isSucess()) {
                    LogUtils.logDebug(R.string.logger_upload_user_name_success);
                    finishOrAddFamily(tk, familyBean, tempKey, source);
                } else {
                    LogUtils.logDebug(R.string.logger_upload_user_name_fail, new Object[]{baseResponseBean.getErrorInfo()});
                    if (bluetoothBean.isSyncToLAP()) {
                        showRetryBackupDialog(familyBean, tk, tempKey, source);
                    } else {
                        finishOrAddFamily(tk, familyBean, tempKey, source);
                    }
                }
            }
        });
    }

    /**
     * Example: a draft has a null token, so it only sends the finish broadcast. A confirm with a
     * token goes on to onFamilyAdded.
     */
    public final void finishOrAddFamily(String token, FamilyUserBean familyBean, TempKey tempKey, int source) {
        if (!TextUtils.isEmpty(token)) {
            onFamilyAdded(familyBean.getPassword(), token, familyBean, tempKey, source);
        } else {
            IntentConfig.sendBroadcast("action_finish_activity_for_add");
        }
    }

    /**
     * Confirm repeats the same upload, so another failure shows this dialog again. Cancel goes on
     * without the backup.
     */
    public final void showRetryBackupDialog(FamilyUserBean familyBean, String token, TempKey tempKey, int source) {
        if (retryDialog == null && !isFinishing()) {
            retryDialog = new ConfirmAndCancelDialog(this);
            retryDialog.setTitle(R.string.note);
            retryDialog.setMessageRes(R.string.resend_backup_failed);
            retryDialog.setCancelText(R.string.cancel);
            retryDialog.setConfirmText(R.string.ok);
            retryDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    uploadUserName(familyBean, token, tempKey, source);
                }

                @Override
                public void onCancel() {
                    finishOrAddFamily(token, familyBean, tempKey, source);
                }
            });
        }

        // Runs even when the dialog already existed, so an existing dialog is shown again after a
        // later failure.
        if (!isFinishing() && !retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    /**
     * Runs once the passcode is on the lock or the draft is saved. It checks in the key, logs
     * analytics and sends broadcasts, then navigates based on source and lock type, and hides the
     * loading indicator last.
     */
    public final void onFamilyAdded(String userPwd, String token, FamilyUserBean familyBean, TempKey tempKey, int source) {
        // Checks in with the server token and the key's identifying fields, in the lock's time
        // zone.
        CheckInUtils.checkIn(token, tempKey.getUn(), tempKey.getId(), tempKey.getPwdid(), bluetoothBean.getTimeZone());
        //埋点

        Map<String, String> map = new HashMap<>();
        map.put("Family", "F");
        map.put("Length", "F" + userPwd.length());
        AnalyticsManager.getInstance().logEvent("S_AddPwd", map);


        // The UserBean is passed to the next screen so it can show the new member.
        UserBean userBean = UserManager.getInstance().toUserBean(bluetoothBean, familyBean);
        logFamilyAdded(familyBean);
        IntentConfig.sendBroadcast("action_update_copy_access_status_0512");
        if (source == 1) {
            IntentConfig.sendBroadcast("action_finish_activity_for_add");
            finish();
        } else {
            // Remote-control and camera locks go to the success screen, and this screen finishes.
            if (bluetoothBean.isRemoteControl() || bluetoothBean.isCameraLock()) {
                AddTempOrFamilySuccessActivity.start(this, token, userBean, 1, bluetoothBean);
                finish();
            } else {
                // Other locks open the detail screen with editAfter set. This activity is not
                // finished on this branch.
                Intent intent = new Intent(this, FamilyDetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("editAfter", true);
                intent.putExtra("userBean", userBean);
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
                FamilyDetailActivity.start(this, intent);
            }
        }

        hideLoading();
    }
}
