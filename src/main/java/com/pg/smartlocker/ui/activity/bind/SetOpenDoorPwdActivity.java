/*
 * Lets the user pick a new door-opening passcode for one lock and write it to the lock or to the
 * server, then save it locally. A tap on the confirm button first makes sure the lock is connected
 * through ScanAndConnectUtil. It then checks the typed input, which fills the shared password
 * field. From there it branches. Sub-admins update their access-user record through
 * ChangePasscodeViewModel, fetching the access-user list once if it isn't cached. Everyone else
 * has the lock status queried and then gets either a guest command (long-term beans) or a host
 * command sent over Bluetooth. On the host path the result is saved, backed up to the server and
 * followed by a wake-up command; on the other paths it is saved to the temp-locker table before
 * the screen finishes with RESULT_OK.
 */
package com.pg.smartlocker.ui.activity.bind;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccessUserListResponse;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.ErrorInfo;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetHostPwdCmd;
import com.pg.smartlocker.data.cache.dao.AccessUserDao;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.password.PwdManager;
import com.pg.smartlocker.provider.ProviderManager;
import com.pg.smartlocker.ui.access.viewmodel.ChangePasscodeViewModel;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.viewmodels.SetOpenDoorPwdViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.Complexity;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.SwipeRefreshView;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SetOpenDoorPwdActivity extends BaseBluetoothActivity {

    /**
     * First passcode entry field; checkInput reads and trims its text into password, and initData
     * binds the low-security warning to it.
     */
    public EditText emailInputEt;

    /**
     * Shows the change_lock_pwd text formatted with the lock's current passcode, filled in by
     * initData.
     */
    public TextView emailTipTv;

    /**
     * Confirmation field; its raw text must equal the trimmed first entry or checkInput rejects
     * the input.
     */
    public EditText passwordAgainInputEt;

    public TextView okTv;

    /**
     * Last value accepted by checkInput; it stays empty until the first confirm and is read by
     * onVerifyResult and isDuplicatePassword.
     */
    public String password = "";
    /**
     * Bound to this activity and used only by verifyConnection to scan for and connect to the
     * inherited bluetoothBean.
     */
    public final ScanAndConnectUtil scanAndConnectUtil = new ScanAndConnectUtil(this);
    /**
     * Resolved lazily through Koin and used only on the sub-admin path in updatePasscode.
     */
    public final Lazy changePasscodeViewModel = KoinJavaComponent.inject(ChangePasscodeViewModel.class);

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android refuses to
     * start an activity from such a context without it.
     */
    public static void start(final Context context, final BluetoothBean bluetoothBean) {
        final Intent intent = new Intent(context, SetOpenDoorPwdActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start without launching it, so a caller can start it for a result;
     * the save paths report RESULT_OK before finishing.
     */
    public static Intent createIntent(final Context context, final BluetoothBean bluetoothBean) {
        final Intent intent = new Intent(context, SetOpenDoorPwdActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        return intent;
    }

    /**
     * Low-security link under the input; clicks go to onClick, which opens the learn-more dialog,
     * and initData ties its warning to the minimum length.
     */
    public TextView pwdErrorTv;

    /**
     * Lazily resolved view model that supplies the lock-config and error LiveData and sends the
     * wake-up command after a host passcode is saved.
     */
    public Lazy viewModel = KoinJavaComponent.inject(SetOpenDoorPwdViewModel.class);

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_open_door_pwd;
    }

    /**
     * super.onClick runs first so the base class still sees every click; only the confirm button
     * and the low-security link are handled here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        if (R.id.tv_ok == id) {
            verifyConnection(true, (res) -> onVerifyResult(res));
        } else if (R.id.activity_set_open_door_low_security == id) {
            Complexity.INSTANCE.showLearnMoreDialog(this);
        }
    }

    /**
     * Turns the scan result into 0 for code 0 and -1 for any other code. When autoVerifyContinue
     * is false it reports 0 without scanning, but the only caller passes true.
     */
    private void verifyConnection(boolean autoVerifyContinue, ScanAndConnectUtil.Function1 cb) {
        if (autoVerifyContinue) {
            scanAndConnectUtil.scanAndConnect(bluetoothBean, false, true, (res, msg) -> {
                if (res == 0) {
                    cb.invoke(0);
                } else {
                    cb.invoke(-1);
                }
                return null;
            });
        } else {
            cb.invoke(0);
        }
    }

    /**
     * A result of -1 ends the flow silently here. Input is checked only after the connection
     * succeeds, so password holds the field text as it is at that moment. Sub-admins skip the
     * lock-status query.
     */
    public final void onVerifyResult(int res) {
        if (res == 0) {
            if (checkInput()) {
                analyticsAutoSwitchStart();
                if (bluetoothBean.userIsSubAdmin()) {
                    setAccessUserPwd(password, true);
                } else {
                    checkLockStatusThenSetPwd(password);
                }
            }
        }
    }

    /**
     * Called from initData so both observers are attached once the screen's data is set up.
     */
    private void initObservers(){
        observeConfigResponse();
        observeErrorInfo();
    }

    /**
     * observe ties the observer to this activity's lifecycle, so it is dropped when the activity
     * is destroyed.
     */
    private void observeErrorInfo() {
        if(viewModel == null) return;
        if(viewModel.getValue() == null) return;
        ((SetOpenDoorPwdViewModel) viewModel.getValue()).getErrorInfoLiveData().observe(this, errorInfo -> markErrorInfoReceived(errorInfo));
    }

    /**
     * Like observeErrorInfo, this returns quietly when the view model can't be resolved.
     */
    private void observeConfigResponse() {
        if(viewModel == null) return;
        if(viewModel.getValue() == null) return;
        ((SetOpenDoorPwdViewModel) viewModel.getValue()).getLockConfigLiveData().observe(this, response -> {
            clearConfigPending(response);
        });
    }

    /**
     * Writes the lock-config flag keyed by the lock's uuid, and skips the write when no
     * bluetoothBean is set.
     */
    public final void markErrorInfoReceived(ErrorInfo errorInfo) {
        if(bluetoothBean == null) return;
        LockerConfig.setWtLockCfgSuccess(bluetoothBean.getUuid(), true);
    }

    /**
     * Writes the same uuid-keyed flag as markErrorInfoReceived, with the opposite value.
     */
    public final void clearConfigPending(LockConfigurationResponse response) {
        if(bluetoothBean == null) return;
        LockerConfig.setWtLockCfgSuccess(bluetoothBean.getUuid(), false);
    }

    /**
     * The spinner shown here is dismissed by the command callbacks of sendGuestPwd or sendHostPwd
     * on success, and here on failure.
     */
    private void checkLockStatusThenSetPwd(final String pwd) {
        SwipeRefreshView.getInstance().show(this);
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                dispatchPwdSet(pwd);
            }

            @Override
            public void onFailure(CmdException e) {
                SwipeRefreshView.getInstance().dismiss();
                UIUtil.showToast(R.string.set_failure);
            }
        });
    }


    /**
     * Checks run in this order: length, match, lock-level duplicate, then segmented conflict. For
     * example, with a minimum of 6, "12345" and "123456789" are both rejected and the tip shows
     * "6". Only the first field is trimmed, so a trailing space in the confirmation gives a
     * mismatch.
     */
    private boolean checkInput() {
        password = emailInputEt.getText().toString().trim();
        final int limit = PwdManager.getMinPwdLength(bluetoothBean);
        if (TextUtils.isEmpty(password) || ((password.length() < limit) || password.length() > 8)) {
            String tip = String.format(getString(R.string.incorrect_pwd), String.valueOf(limit));
            UIUtil.showTextToast(tip);
            return false;
        }
        //判断密码一致
        if (!TextUtils.equals(password, passwordAgainInputEt.getText())) {
            UIUtil.showToast(R.string.password_mismatch);
            return false;
        } else {
            // Duplicates are checked against the lock's existing passcodes before the segmented
            // check below, which applies only to locks that support 100 passwords.
            if (isDuplicatePassword()) {
                UIUtil.showToast(R.string.duplicatePassword);
                return false;
            }
            // 密码分段判重
            if (bluetoothBean != null && bluetoothBean.isSupport100Passwords()
                    && UserManager.getInstance().isPasswordConflicted(bluetoothBean, password, true)) {
                UIUtil.showToast(R.string.password_part_exists);
                return false;
            }

        }
        return true;
    }

    @Override
    public void findViews(View container) {
        // Field names don't match their use: et_email and tv_email hold the passcode input and the
        // current-passcode tip.
        emailInputEt = findViewById(R.id.et_email);
        emailTipTv = findViewById(R.id.tv_email);
        passwordAgainInputEt = findViewById(R.id.et_password_again);
        okTv = findViewById(R.id.tv_ok);
        pwdErrorTv = findViewById(R.id.activity_set_open_door_low_security);
        okTv.setText(UIUtil.getString(R.string.determine));
        setClickListeners(this, okTv);
        // Both fields get input filters from TextViewUtils, so pasted or typed characters are
        // limited the same way in each.
        emailInputEt.setFilters(TextViewUtils.getInputFilters(emailInputEt));
        Util.setFormatText(pwdErrorTv, R.string.low_password_security);
        passwordAgainInputEt.setFilters(TextViewUtils.getInputFilters(passwordAgainInputEt));

        // Only the low-security link is given this listener here; the confirm button is passed to
        // setupConfirmButton.
        pwdErrorTv.setOnClickListener(this);
    }

    /**
     * Analytics events are sent only for remote-control locks; this start event is logged after
     * input passes validation, on both the sub-admin and lock paths.
     */
    public final void analyticsAutoSwitchStart() {
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y");
        }
    }

    /**
     * The matching success event is logged only from saveMasterPwd, so the guest and sub-admin
     * paths never log it.
     */
    public final void analyticsAutoSwitchSuccess() {
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "Success", "Y");
        }
    }

    /**
     * Used by the guest and sub-admin paths. The bean keeps its old passcode when pwd is empty,
     * but the temp-locker row keyed by getEnc is always overwritten. The screen then finishes with
     * RESULT_OK.
     */
    public final void saveTempLockerPwd(String pwd) {
        LockerConfig.setFirstUseAppLockPwd(false);
        if (!TextUtils.isEmpty(pwd)) {
            bluetoothBean.setLockPwd(pwd);
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put("password", pwd);
        MyTempLockerDao.getInstance().update(contentValues, bluetoothBean.getEnc());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Does not finish the screen itself: backupDoorPwd finishes it after the server answers. If no
     * MyLockerBean can be built, an error is shown and the screen stays open.
     */
    public final void saveMasterPwd(String pwd) {
        analyticsAutoSwitchSuccess();
        LockerConfig.setFirstUseAppLockPwd(false);
        if (!TextUtils.isEmpty(pwd)) {
            bluetoothBean.setLockPwd(pwd);
        }
        final MyLockerBean myLockerBean = UserManager.getInstance().toMyLockerBean(bluetoothBean);
        if (myLockerBean != null) {
            backupDoorPwd(myLockerBean);
        } else {
            UIUtil.showToast(R.string.save_doorpwd_error);
        }
    }

    /**
     * Long-term beans take the guest passcode command with their date range; all others set the
     * host passcode.
     */
    public final void dispatchPwdSet(String pwd) {
        if (bluetoothBean == null) return;
        if (bluetoothBean.isLongTerm()) {
            sendGuestPwd(pwd);
        } else {
            sendHostPwd(pwd);
        }
    }

    /**
     * fetchWhenEmpty limits the server fetch to one: fetchAccessUsers calls back with false, so a
     * second miss shows try_again instead of looping.
     */
    public final void setAccessUserPwd(String pwd, boolean fetchWhenEmpty) {
        if (bluetoothBean == null) return;
        AccessUser accessUser = AccessUserDao.INSTANCE.getAccessUser(bluetoothBean, bluetoothBean.getUserId());
        if (accessUser != null) {
            updatePasscode(accessUser, pwd);
        } else if (fetchWhenEmpty) {
            fetchAccessUsers(pwd);
        } else {
            UIUtil.showToast(R.string.try_again);
        }
    }

    /**
     * The passcode is written into the AccessUser before the request, so the object holds the new
     * value even if the request fails.
     */
    public final void updatePasscode(AccessUser accessUser, String pwd) {
        if (changePasscodeViewModel == null || changePasscodeViewModel.getValue() == null) {
            UIUtil.showToast(R.string.try_again);
            return;
        }
        accessUser.setPasscode(pwd);
        ((ChangePasscodeViewModel) changePasscodeViewModel.getValue()).changePasscode(accessUser).observe(this, result -> {
            handlePasscodeResult(pwd, result);
        });
    }

    /**
     * Loading shows the spinner. Success saves the passcode and finishes the screen. Any other
     * Resource is treated as failure and shows try_again.
     */
    public final void handlePasscodeResult(String pwd, Resource result) {
        if (result instanceof Resource.Loading) {
            SwipeRefreshView.getInstance().show(this);
        } else if (result instanceof Resource.Success) {
            saveTempLockerPwd(pwd);
            SwipeRefreshView.getInstance().dismiss();
        } else {
            UIUtil.showToast(R.string.try_again);
            SwipeRefreshView.getInstance().dismiss();
        }
    }

    /**
     * The fetched list is saved to AccessUserDao before the retry, so the lookup in
     * setAccessUserPwd can find this user's record.
     */
    public final void fetchAccessUsers(String pwd) {
        SwipeRefreshView.getInstance().show(this);
        PGNetManager.getInstance().getAccessUserList(bluetoothBean.getUuid(), bluetoothBean.getUserId()).subscribe(new BaseSubscriber<AccessUserListResponse>() {
            @Override
            public void onNext(AccessUserListResponse accessUserListResponse) {
                super.onNext(accessUserListResponse);
                List<AccessUser> accessUsers = AccessUserListResponse.Companion.mapToAccessUserList(accessUserListResponse, bluetoothBean);
                AccessUserDao.INSTANCE.saveAccessUserList(accessUsers);
                SwipeRefreshView.getInstance().dismiss();
                setAccessUserPwd(pwd, false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SwipeRefreshView.getInstance().dismiss();
                UIUtil.showToast(R.string.try_again);
            }
        });
    }

    /**
     * getBeginDate and getEndDate must hold numeric strings, since Long.parseLong throws
     * NumberFormatException otherwise; both are turned into lock-local time strings using the
     * bean's time zone.
     */
    public final void sendGuestPwd(String pwd) {
        if (bluetoothBean == null) return;
        final SetGuestPwdCmd setGuestPwdCmd = new SetGuestPwdCmd();
        bluetoothBean.getGuestEncryptMc();
        String start_datetime = null;
        String end_datetime = null;
        if (bluetoothBean.isUseUTC()) {
            start_datetime = TimeUtils.getNum10StringByLong(TimeUtils.toLockDate(Long.parseLong(bluetoothBean.getBeginDate()), bluetoothBean.getTimeZone()), bluetoothBean.getTimeZone());
            end_datetime = TimeUtils.getNum10StringByLong(TimeUtils.toLockDate(Long.parseLong(bluetoothBean.getEndDate()), bluetoothBean.getTimeZone()), bluetoothBean.getTimeZone());
        } else {
            start_datetime = TimeUtils.getNum10StringByLong(TimeUtils.toLockDate(Long.parseLong(bluetoothBean.getBeginDate()), bluetoothBean.getTimeZone()), bluetoothBean.getTimeZone());
            end_datetime = TimeUtils.getNum10StringByLong(TimeUtils.toLockDate(Long.parseLong(bluetoothBean.getEndDate()), bluetoothBean.getTimeZone()), bluetoothBean.getTimeZone());
        }

        // The guest command carries the bean's pwdId, the date range and an empty last argument,
        // and is sent with command type 2.
        final BleData bleData = setGuestPwdCmd.getLongTermData(bluetoothBean, pwd, bluetoothBean.getPwdId(), start_datetime, end_datetime, "");
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 2, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] response, int type, CmdArgs cmdExtraData) {
                SwipeRefreshView.getInstance().dismiss();
                setGuestPwdCmd.receCmd(response);
                // The passcode is saved only when the lock echoes back the same value. Otherwise
                // nothing is saved and the screen stays open with no message.
                if (setGuestPwdCmd.isSucess()) {
                    final String pwdStr = setGuestPwdCmd.getSixPwd();
                    if (pwd.equals(pwdStr)) {
                        saveTempLockerPwd(pwdStr);
                    }
                } else {
                    // A lock error that matches an existing HomeKit passcode gets its own message;
                    // any other error shows the lock's error text as is.
                    if (ErrorInfo.Companion.create(setGuestPwdCmd.getErrorCode(), setGuestPwdCmd.getErrorInfo()).isSameHomeKitPassword()) {
                        UIUtil.showToast(R.string.same_homekit_password);
                    } else {
                        UIUtil.showTextToast(setGuestPwdCmd.getErrorInfo());
                    }
                }
            }

            @Override
            public void onFailure(CmdException exception, int type) {
                SwipeRefreshView.getInstance().dismiss();
                UIUtil.showToast(R.string.save_doorpwd_error);
            }
        });
    }

    /**
     * The spinner is still showing from checkLockStatusThenSetPwd; the result handler and the
     * failure branch each dismiss it.
     */
    public final void sendHostPwd(String pwd) {
        if(bluetoothBean == null) return;
        final SetHostPwdCmd setHostPwdCmd = new SetHostPwdCmd();
        final BleData bleData = setHostPwdCmd.getData(bluetoothBean, pwd);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 2, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] response, int type, CmdArgs cmdExtraData) {
                handleSetHostPwdResult(setHostPwdCmd, response, pwd);
            }

            @Override
            public void onFailure(CmdException exception, int type) {
                SwipeRefreshView.getInstance().dismiss();
                // Both branches log the same failure event. Failures of type 2 show the
                // exception's own message when one is present; other types show a generic save
                // error.
                if (type == 2) {
                    AnalyticsManager.getInstance().logEvent("S_AddMaster", "SetPwd", "N");
                    if (exception != null) {
                        UIUtil.showTextToast(exception.getErrorMsg());
                    }
                } else {
                    AnalyticsManager.getInstance().logEvent("S_AddMaster", "SetPwd", "N");
                    UIUtil.showToast(R.string.save_doorpwd_error);
                }
            }
        });
    }

    /**
     * The spinner is dismissed at the end on every branch. The length event is "H" plus the echoed
     * length, for example "H6" for a six-digit passcode.
     */
    public final void handleSetHostPwdResult(SetHostPwdCmd setHostPwdCmd, byte[] response, String pwd) {
        // The response carries the new password, so only its size is logged
        LogUtils.i("接收到的完整设置主人密码数据:" + (response == null ? 0 : response.length));
        setHostPwdCmd.receCmd(response);
        if (setHostPwdCmd.isSucess()) {
            AnalyticsManager.getInstance().logEvent("S_AddMaster", "SetPwd", "Y");
            final String pwdStr = setHostPwdCmd.getSixPwd();
            AnalyticsManager.getInstance().logEvent("S_AddPwd", "Length", "H" + pwdStr.length());
            if (pwd.equals(pwdStr)) {
                // Local save and backup start before the wake-up command. A mismatched echo skips
                // both and shows no error.
                saveMasterPwd(pwdStr);
                sendWakeUpCmd(pwd);
            }
        } else {
            if (ErrorInfo.Companion.create(setHostPwdCmd.getErrorCode(), setHostPwdCmd.getErrorInfo()).isSameHomeKitPassword()) {
                UIUtil.showToast(R.string.same_homekit_password);
            } else {
                UIUtil.showTextToast(setHostPwdCmd.getErrorInfo());
            }
            AnalyticsManager.getInstance().logEvent("S_AddMaster", "SetPwd", "N");
        }
        SwipeRefreshView.getInstance().dismiss();
    }

    /**
     * The wake-up command is sent only when the lock supports it and the view model resolves;
     * otherwise it is skipped without notice.
     */
    public final void sendWakeUpCmd(String pwd) {
        if (bluetoothBean == null || !bluetoothBean.isSupportWakeUpCmd()) return;
        if (viewModel == null || viewModel.getValue() == null) return;
        ((SetOpenDoorPwdViewModel) viewModel.getValue()).sendWakeUpCmd(bluetoothBean, pwd);
    }

    /**
     * Compares the field's current password with the passcodes already known for this lock; the
     * true flag matches the one used by the segmented check.
     */
    public final boolean isDuplicatePassword() {
        return UserManager.getInstance().isPasswordConflictedByLock(bluetoothBean, password, true);
    }

    /**
     * The screen finishes on any server reply, and the password goes to ProviderManager only on
     * success. isBackups records the outcome either way. A network error only records false and
     * leaves the screen open.
     */
    public final void backupDoorPwd(final MyLockerBean bean) {
        if (bean == null) return;
        final BackupLockBean backupLockBean = BackupLockBean.getBackupLockBean(LockerManager.toBluetoothBean(bean));
        final BaseSubscriber<AccountBackupResponse> accountBackupSubscriber = new BaseSubscriber<AccountBackupResponse>() {
            @Override
            public void onNext(AccountBackupResponse response) {
                super.onNext(response);
                if (response.isSucess()) {
                    ProviderManager.getInstance().savePassword(bean.getUuid(), bean.getPassword());
                } else {
                    UIUtil.showTextToast(response.getErrorInfo());
                }
                bean.setIsBackups(response.isSucess());
                MyLockerDao.getInstance().update(bean);
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                bean.setIsBackups(false);
                MyLockerDao.getInstance().update(bean);
            }
        };

        PGNetManager.getInstance().updateDevice(backupLockBean).subscribe(accountBackupSubscriber);
    }

    @Override
    public void initData(final Context context) {
        super.initData(context);
        initObservers();
        // Same per-lock minimum that checkInput enforces, so the warning and the validation agree.
        int limit = PwdManager.getMinPwdLength(bluetoothBean);
        Complexity.INSTANCE.bindLowSecurityWarning(emailInputEt, pwdErrorTv, limit);
        // Long-term beans show the passcode held on the bean. Other locks show the one stored in
        // MyLockerDao, and the tip stays blank if no row exists.
        if (bluetoothBean.isLongTerm()) { //长期蓝牙更改初始密码
            Util.setFormatText(emailTipTv, R.string.change_lock_pwd, bluetoothBean.getLockPwd());
        } else {
            final MyLockerBean bean = MyLockerDao.getInstance().getLockerByUuid(this.bluetoothBean.getUuid());
            if (bean != null) {
                Util.setFormatText(emailTipTv, R.string.change_lock_pwd, bean.getPassword());
            }
        }
        // Opens the keyboard on the first field so the user can type right away.
        AppUtils.showKeyboard(emailInputEt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar and the change_access_code title are set once the base onCreate has
        // run.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        initTitleBar();
        setToolbarTitleRes(R.string.change_access_code);
    }
}
