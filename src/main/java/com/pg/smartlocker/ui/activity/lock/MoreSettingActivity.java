/*
 * Runs the lock's "more settings" screen, from which a user re-pairs a lock with its
 * eight-character initial code, deletes it from the app, factory-resets it, or opens the
 * gateway-password and switch-to-BLE screens. Rows are hidden by lock kind and account role, and
 * locks flagged isNotSupportRemoteController first pass through a switch-to-BLE dialog and then a
 * scan-and-connect before the chosen dialog appears. Re-pairing is a chain of BLE commands, each
 * started from the previous command's callback: status probe, set master code, enable the new
 * master code, optional host password, status sync, then password and OAC sync, with delayed
 * retries. Resetting chains the delete, reset, SD-card format and gateway-password steps into
 * local cleanup and removal of the lock record. The inherited bluetoothBean is the shared state
 * that every callback reads and mutates, and the reset and delete steps also append to logBuilder.
 */
package com.pg.smartlocker.ui.activity.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.FormatExtStorageListener;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.AutoSwitchBleHelper;
import com.pg.smartlocker.common.Callback;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.DeleteTempPwdBean;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.ErrorInfo;
import com.pg.smartlocker.data.bean.LockSettingBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.DeleteLockCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.ResetLockAndReStartCmd;
import com.pg.smartlocker.data.ble.cmd.SetHostPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetMasterCodeCmd;
import com.pg.smartlocker.data.ble.cmd.StartNewMasterCodeCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.cache.dao.UserAccountDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.activity.doorbell.ShowRandomPwActivity;
import com.pg.smartlocker.ui.activity.doorbell.SwitchToBleActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialogFragment;
import com.pg.smartlocker.ui.viewmodels.MoreSettingViewModel;
import com.pg.smartlocker.utils.FactoryResetUtil;
import com.pg.smartlocker.utils.LocksmithUtil;
import com.pg.smartlocker.utils.QueryPwdUtil;
import com.pg.smartlocker.utils.RandomUtils;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.SetGatewayPassword;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.RemoteControlDialog;
import com.pg.smartlocker.view.dialog.newdialog.EditContentDialog2;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Extends BaseBluetoothActivity, which supplies the bluetoothBean field and the
 * showConnectingDialog and dismissBleDialog helpers that the pairing chain relies on.
 */
public class MoreSettingActivity extends BaseBluetoothActivity {

    /**
     * Setting rows bound in findViews; initData may hide some of them by lock kind and role, and
     * onClick dispatches on their view ids.
     */
    public View repairLine;
    public View delLockLine;
    public View gatewayPwdLine;
    /**
     * 恢复出厂设置
     */
    public View resetLockLine;

    public View switchBleLine;

    /**
     * Breadcrumb of the reset steps: each step appends a tag such as "/delete Lock:" followed by
     * its outcome. A full run might read "/delete Lock:success/resetLock:success/format
     * SD:success/Restore gateway:success". It is the value of S_DeleteLockFail analytics events
     * and is passed to LockerManager. Nothing in this class clears it, so retries within one
     * screen session keep appending.
     */
    public StringBuilder logBuilder = new StringBuilder();
    /**
     * Created lazily and shared by reconnectLock and syncLockStatus instead of being rebuilt for
     * each send.
     */
    public QueryLockStatusCmd queryStatusCmd;

    /**
     * Dialogs are built on first use and kept for reuse; every show method checks isShowing, so
     * repeated taps never stack a second copy.
     */
    public ConfirmAndCancelDialog deleteLockDialog;
    public ConfirmAndCancelDialog resetLockDialog;
    public ConfirmAndCancelDialog cameraResetDialog;
    public ConfirmDialog timeoutDialog;
    public ConfirmDialog failedPairDialog;
    public ConfirmDialog notSupportDialog;
    /**
     * Created lazily in startNewMasterCode and reused on later pairing attempts.
     */
    public StartNewMasterCodeCmd startMasterCodeCmd;
    public ConfirmDialog restoreFailDialog;

    /**
     * Built with this activity at construction time; connectAndRunWith uses it for every
     * scan-and-connect.
     */
    public final ScanAndConnectUtil scanConnectUtil = new ScanAndConnectUtil(this);

    /**
     * Created once with the loading text and shown again through the support fragment manager each
     * time.
     */
    public LoadingDialogFragment loadingDialog;
    /**
     * Set back to null whenever it is dismissed, so the next showPairAgainDialog builds a new one
     * and picks its description from the current lock again.
     */
    public EditContentDialog2 initialCodeDialog;

    /**
     * Koin lazy injection; the view model is resolved on the first getValue call, and each use
     * guards against a null result.
     */
    public Lazy<MoreSettingViewModel> viewModelLazy = KoinJavaComponent.inject(MoreSettingViewModel.class);

    /**
     * Entry point that passes the lock as the BluetoothBean.EXTRA_BLUETOOTH extra.
     */
    public static void launch(Context context, BluetoothBean data) {
        Intent intent = new Intent(context, MoreSettingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_set;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    @Override
    public void findViews(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(UIUtil.getString(R.string.more_setting));

        repairLine = view.findViewById(R.id.line_repair);
        delLockLine = view.findViewById(R.id.line_del_lock_set);
        gatewayPwdLine = view.findViewById(R.id.line_gateway_password);
        resetLockLine = view.findViewById(R.id.line_reset_lock);
        switchBleLine = view.findViewById(R.id.line_switch_to_ble);

        // Routes taps on all five rows to onClick below.
        setClickListeners(this, repairLine, delLockLine, resetLockLine,
                gatewayPwdLine, switchBleLine);
    }


    @Override
    public void initData(Context context) {
        super.initData(context);
        // Observers are attached before rows are hidden; their only effect is the lock-config
        // error flag.
        observeViewModel();

        // Camera locks lose the delete and gateway-password rows and gain the switch-to-BLE row.
        if (bluetoothBean.isCameraLock()) {
            delLockLine.setVisibility(View.GONE);
            gatewayPwdLine.setVisibility(View.GONE);
            switchBleLine.setVisibility(View.VISIBLE);
        }

        // Runs after the camera check, so both rules stack. For example, a sub-admin viewing a
        // camera lock sees only the repair and switch-to-BLE rows, because delete, gateway and
        // reset are all gone.
        if (AccountUserRole.Companion.isSubAccount()
                || bluetoothBean.userIsSubAdmin()) {
            delLockLine.setVisibility(View.GONE);
            resetLockLine.setVisibility(View.GONE);
        }
    }

    private void observeViewModel() {
        observeLockConfig();
        observeErrorInfo();
    }

    private void observeErrorInfo() {
        // Returns without observing if injection yielded nothing, leaving the config error flag
        // untouched.
        if (viewModelLazy == null || viewModelLazy.getValue() == null) {
            return;
        }
        viewModelLazy.getValue().getErrorInfo().observe(this, errorInfo -> handleErrorInfo(errorInfo));
    }

    private void observeLockConfig() {
        if (viewModelLazy == null || viewModelLazy.getValue() == null) {
            return;
        }
        viewModelLazy.getValue().getLockConfiguration().observe(this, lockConfigurationResponse -> handleLockConfig(lockConfigurationResponse));
    }

    /**
     * The error payload is ignored; any emitted error simply marks this lock's uuid as having a
     * config error, and handleLockConfig clears the same flag on a successful response.
     */
    public final void handleErrorInfo(ErrorInfo errorInfo) {
        if (bluetoothBean == null) {
            return;
        }
        LockerConfig.setLockConfigError(bluetoothBean.getUuid(), true);
    }

    public final void handleLockConfig(LockConfigurationResponse lockConfigurationResponse) {
        if (bluetoothBean == null) {
            return;
        }
        LockerConfig.setLockConfigError(bluetoothBean.getUuid(), false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Repair (pair again). Locks flagged isNotSupportRemoteController first go through the
            // switch-to-BLE dialog, then connect and show the initial-code dialog.
            case R.id.line_repair:
                if (bluetoothBean != null) {
                    if (bluetoothBean.isNotSupportRemoteController()) {
                        switchBleThen(bluetoothBean, this::connectAndShowPairDialog);
                    } else {
                        connectAndShowPairDialog();
                    }
                }
                break;

            case R.id.line_del_lock_set:
                showDeleteLockDialog();
                break;

            //恢复出厂设置
            case R.id.line_reset_lock:
                // Same pattern as repair, but it ends in the reset dialogs. Nothing happens when
                // no lock is loaded.
                if (bluetoothBean != null) {
                    if (bluetoothBean.isNotSupportRemoteController()) {
                        switchBleThen(bluetoothBean, this::connectAndShowResetDialog);
                    } else {
                        connectAndShowResetDialog();
                    }
                }
                break;

            case R.id.line_gateway_password:
                // The false flag is passed as-is to ShowRandomPwActivity.
                ShowRandomPwActivity.launch(this, bluetoothBean, false);
                break;
            case R.id.line_switch_to_ble:
                SwitchToBleActivity.launch(this, bluetoothBean);
                break;
        }
    }

    /**
     * Connects with useCurrentDeviceForConnect false, whereas the reset path passes true.
     */
    public final void connectAndShowPairDialog() {
        connectAndRun(this::showPairAgainDialog);
    }

    public final void connectAndShowResetDialog() {
        connectAndRunWith(this::showResetDialog, true);
    }

    public final void connectAndRun(ScanAndConnectUtil.Function callback) {
        connectAndRunWith(callback, false);
    }

    /**
     * Scans for and connects to the current lock. Result code 0 counts as connected and runs the
     * callback; any other code shows a try-again toast and the callback never runs. The lambda
     * returns null because ScanAndConnectUtil expects a value from it.
     */
    public final void connectAndRunWith(ScanAndConnectUtil.Function callback, boolean useCurrentDeviceForConnect) {
        scanConnectUtil.scanAndConnect(bluetoothBean, useCurrentDeviceForConnect, true, (code, msg) -> {
            if (code == 0) {
                callback.invoke();
            } else {
                UIUtil.showToast(R.string.try_again);
            }
            return null;
        });
    }

    /**
     * Confirmation for removing the lock from the app. Tapping outside does not close it.
     */
    private void showDeleteLockDialog() {
        if (deleteLockDialog == null) {
            deleteLockDialog = new ConfirmAndCancelDialog(this);
            deleteLockDialog.setCancelOnOutside(false);
            deleteLockDialog.setContent(R.string.delete_lock_content);
            deleteLockDialog.setConfirmText(R.string.yes);
            deleteLockDialog.setCancelText(R.string.cancel);
            deleteLockDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // 网关密码恢复
                    if (bluetoothBean.isCameraLock()) {
                        // clearLocal true makes a successful gateway restore finish with
                        // clearLocalData instead of resetLockConfig.
                        restoreGatewayPassword(bluetoothBean, true);
                    } else {
                        // Non-camera locks skip all BLE and camera steps and only clear local and
                        // account data.
                        clearLocalData();
                    }
                }

                @Override
                public void onCancel() {

                }

            });
        }

        if (!isFinishing() && !deleteLockDialog.isShowing()) {
            deleteLockDialog.show();
        }
    }

    /**
     * Chooses the camera path only while the camera lock is not in BLE mode; all other locks use
     * the factory-reset dialog.
     */
    public final void showResetDialog() {
        if (isCameraLockNotSetup()) {
            showCameraResetDialog();
        } else {
            showResetLockDialog();
        }
    }

    /**
     * Confirming shows the loading dialog and starts the chain queryLockStatus, then deleteLock,
     * then resetLock, then handleLockReset.
     */
    public final void showCameraResetDialog() {
        if (cameraResetDialog == null) {
            cameraResetDialog = new ConfirmAndCancelDialog(this);
            cameraResetDialog.setTitle(R.string.note);
            cameraResetDialog.setContent(R.string.camera_ble_mode_reset_lock_content);
            cameraResetDialog.setConfirmText(R.string.yes);
            cameraResetDialog.setCancelText(R.string.cancel);
            cameraResetDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    showLoadingDialog();
                    logAutoSwitchStart();
                    queryLockStatus();
                }

                @Override
                public void onCancel() {

                }

            });
        }

        if (!isFinishing() && !cameraResetDialog.isShowing()) {
            cameraResetDialog.show();
        }
    }

    public final void showResetLockDialog() {
        if (resetLockDialog == null) {
            resetLockDialog = new ConfirmAndCancelDialog(this);
            resetLockDialog.setTitle(R.string.reset_lock_dialog_title);
            resetLockDialog.setContent(R.string.reset_lock_content);
            resetLockDialog.setConfirmText(R.string.yes);
            resetLockDialog.setCancelText(R.string.cancel);
            resetLockDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    logAutoSwitchStart();
                    // Camera locks are reset with restoreByBle false. FactoryResetUtil drives the
                    // loading dialog through its onStart and onFinish callbacks.
                    boolean restoreByBle = !bluetoothBean.isCameraLock();
                    FactoryResetUtil.getInstance().factoryReset(MoreSettingActivity.this, bluetoothBean, restoreByBle, new FactoryResetUtil.Callback() {
                        @Override
                        public void onFinish() {
                            dismissLoading();
                        }

                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }
                    });

                }

                @Override
                public void onCancel() {

                }

            });
        }

        if (!isFinishing() && !resetLockDialog.isShowing()) {
            resetLockDialog.show();
        }
    }

    /**
     * True only for a camera lock whose stored BLE mode is off. Non-camera locks always give
     * false. resetLockConfig sets BLE mode on, so after it runs this returns false for the same
     * lock.
     */
    public final boolean isCameraLockNotSetup() {
        return bluetoothBean.isCameraLock() && !LockerConfig.isLockBleMode(bluetoothBean.getUuid());
    }

    /**
     * Shown after the last pairing retry fails. Title and content are set on every call so the
     * reused dialog always shows the pair-failure text.
     */
    public final void showFailedPairDialog() {
        if (failedPairDialog == null) {
            failedPairDialog = new ConfirmDialog(this, 1);
            failedPairDialog.setConfirmText(R.string.ok);
            failedPairDialog.setCancelVisible(false);
        }

        failedPairDialog.setTitle(R.string.failed_to_pair);
        failedPairDialog.setContent(R.string.failed_to_pair_content);


        if (!isFinishing() && !failedPairDialog.isShowing()) {
            // Closes the initial-code dialog, if still open, before showing the failure, and nulls
            // it so it is rebuilt next time.
            if (initialCodeDialog != null) {
                initialCodeDialog.dismiss();
                initialCodeDialog = null;
            }

            failedPairDialog.show();
        }
    }

    /**
     * Tells the user the lock type is not supported after pairing. Because auto-dismiss is off,
     * the dialog stays open after its confirm button opens the app's Play Store page.
     */
    public final void showNotSupportDialog() {
        if (isFinishing()) {
            return;
        }

        if (notSupportDialog == null) {
            notSupportDialog = new ConfirmDialog(this, 1);
            notSupportDialog.setConfirmText(R.string.ok);
            notSupportDialog.setCancelVisible(false);
        }

        notSupportDialog.setTitle(R.string.not_support_lock);
        notSupportDialog.setAutoDismiss(false);


        if (!notSupportDialog.isShowing() && !isFinishing()) {
            notSupportDialog.show();
        }

        // Set after show(); the listener is in place before the user can tap, since taps are
        // handled later on the main thread.
        notSupportDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                Util.openAppMarket(MoreSettingActivity.this, MoreSettingActivity.this.getPackageName(), "com.android.vending");
            }
        });
    }

    /**
     * Skipped while the activity is finishing, so no fragment is shown on a closing screen.
     */
    private void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.Companion.newInstance(getString(R.string.loading));
        }

        loadingDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Skipped while finishing, and does nothing if no loading dialog was ever created.
     */
    public void dismissLoading() {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Builds the initial-code prompt, limited to 8 characters. On a valid confirm it starts the
     * reconnectLock chain with a fresh retry budget.
     */
    public final void showPairAgainDialog() {
        if (initialCodeDialog == null) {
            initialCodeDialog = new EditContentDialog2(this);
            initialCodeDialog.setTitle(R.string.pair_again);
            initialCodeDialog.setHint(R.string.initial_code);
            initialCodeDialog.setMaxLength(8);
            initialCodeDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The description depends on the lock kind: simple-attendance locks get left-aligned
            // text, T9-keyboard locks get their own text, and all others get the default. It is
            // chosen only when the dialog is built.
            if (bluetoothBean != null && bluetoothBean.isSimpleAttendance()) {
                initialCodeDialog.setContentGravity(Gravity.START);
                initialCodeDialog.setDescription(R.string.dialog_input_master_code_no_reset_content1);
            } else if (bluetoothBean != null && bluetoothBean.isT9Keyboard()) {
                initialCodeDialog.setDescription(R.string.input_master_code_content3);
            } else {
                initialCodeDialog.setDescription(R.string.input_master_code_content1);
            }

            initialCodeDialog.setOnConfirmListener(new EditContentDialog2.OnClickListener() {
                @Override
                public void onConfirm(String dialogContent, String dialogContentReHash) {
                    // Stored in the field because reconnectLock and its retries read initialCode
                    // from there rather than from a parameter.
                    initialCode = dialogContent;

                    if (isValidInitialCode(initialCode)) {
                        dismissInitialDialog();
                        // Resetting the counter gives each confirmed code its own full set of
                        // retries in retryConnect.
                        retryCount = 0;
                        showConnectingDialog();

                        // 非摄像头锁强制使用蓝牙模式
                        boolean forceBle = !bluetoothBean.isCameraLock();

                        logAutoSwitchStart();
                        // Starts the pairing chain with reconnectLock, then setMasterCode, then
                        // startNewMasterCode, then setHostPassword or syncLockStatus.
                        reconnectLock(forceBle);
                    }
                }
            });
        }

        if (!isFinishing() && !initialCodeDialog.isShowing()) {
            initialCodeDialog.show();
        }
    }

    public boolean initialCodeValue = false;
    /**
     * Last confirmed initial code. reconnectLock returns without sending while it is empty.
     */
    public String initialCode;

    /**
     * Accepts any string of exactly 8 characters; the content is not checked. For example,
     * "1234567" (7 characters) shows the enter-initial-code toast and returns false, while
     * "12345678" passes.
     */
    public final boolean isValidInitialCode(String initialCode) {
        if (TextUtils.isEmpty(initialCode) || initialCode.length() != 8) {
            UIUtil.showToast(R.string.enter_initial_code);
            return false;
        }

        return true;
    }

    /**
     * Used only for no-screen locks after the new master code is enabled. It derives a unique host
     * password from the current lockPwd and writes it to the lock.
     */
    public final void setHostPassword(String initialCode, boolean forceBle) {

        String password = UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);

        SetHostPwdCmd setPwdCmd = new SetHostPwdCmd();
        BleData data = setPwdCmd.getData(bluetoothBean, password);

        CmdManager.getInstance().sendCmdWithMode(bluetoothBean, data, 2, forceBle, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                LogUtils.i("接收到的完整设置主人密码数据:" + HexUtil.formatHexString(data, true).replaceAll(" ", ""));
                setPwdCmd.receCmd(data);

                // The new password is stored on the bean only if the lock confirms it. Either way,
                // success or failure, the chain continues to syncLockStatus so pairing still
                // completes.
                if (setPwdCmd.isSucess()) {
                    bluetoothBean.setLockPwd(password);
                }

                syncLockStatus(initialCode, forceBle);
            }

            @Override
            public void onFailure(CmdException exception, int type) {
                syncLockStatus(initialCode, forceBle);
            }
        });
    }

    /**
     * Reads the lock's type and format version, then decides whether pairing can finish or the
     * lock is unsupported.
     */
    public final void syncLockStatus(String initialCode, boolean forceBle) {
        if (bluetoothBean == null) {
            return;
        }

        bluetoothBean.getHostEncryptMc();

        if (queryStatusCmd == null) {
            queryStatusCmd = new QueryLockStatusCmd();
        }

        BleData data = queryStatusCmd.getData(bluetoothBean);

        CmdManager.getInstance().sendCmdWithMode(bluetoothBean, data, 23, forceBle, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                LogUtils.i("接收到的完整锁状态数据:" + HexUtil.formatHexString(data, true).replaceAll(" ", ""));
                queryStatusCmd.receCmd(data);
                if (queryStatusCmd.isSucess()) {

                    // Only non-empty values overwrite the bean, so an empty field in the reply
                    // keeps the previously known type or version.
                    if (!TextUtils.isEmpty(queryStatusCmd.getLockType())) {
                        bluetoothBean.setLockType(queryStatusCmd.getLockType());
                    }

                    if (!TextUtils.isEmpty(queryStatusCmd.getFormatVer())) {
                        bluetoothBean.setVersion(queryStatusCmd.getFormatVer());
                    }

                } else {
                    // An unsuccessful reply only closes the BLE dialog. The code still falls
                    // through to the isSupportLockType check, which then uses the type already on
                    // the bean.
                    dismissBleDialog();
                }

                // For supported types, the initial code is saved against the lock's MAC, the lock
                // is backed up to the server, and its passwords are pulled. Otherwise the
                // unsupported-lock dialog is shown.
                if (bluetoothBean.isSupportLockType()) {
                    LockerConfig.saveDeviceInitMasterCode(bluetoothBean.getMac(), initialCode);
                    updateLockBackup();
                    queryPasswordAndSync(forceBle);
                } else {
                    showNotSupportDialog();
                }
            }

            @Override
            public void onFailure(CmdException exception, int type) {
                // A failed send ends the chain here: nothing is saved or backed up.
                dismissBleDialog();
            }
        });


    }

    /**
     * Final pairing step. It reads the stored passwords from the lock and syncs them to local
     * users.
     */
    public final void queryPasswordAndSync(boolean forceBle) {
        if (bluetoothBean == null) {
            return;
        }

        QueryPwdUtil.INSTANCE.queryPasswords(bluetoothBean, 2, forceBle, new QueryPwdUtil.QueryPasswordCallback() {
            @Override
            public void onSuccess(List passwordList) {
                // The host password picked out of the returned list becomes the bean's lockPwd
                // before the whole list is synced.
                bluetoothBean.setLockPwd(QueryPwdUtil.INSTANCE.getHostPassword(passwordList));

                UserManager.getInstance().syncPasswords(passwordList, bluetoothBean);
                // OAC sync runs after both success and failure. On failure the BLE dialog is
                // closed first.
                OACManager.getInstance().syncOac(bluetoothBean, forceBle, null);

                dismissBleDialog();
            }

            @Override
            public void onFailure(CmdException e, int cmd) {
                dismissBleDialog();
                OACManager.getInstance().syncOac(bluetoothBean, forceBle, null);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Records the auto-switch and resetMasterCode success events first. It then converts the bean;
     * a null conversion shows a save-error toast and skips the upload.
     */
    public final void updateLockBackup() {
        logAutoSwitchSuccess();
        MyLockerBean lockerBean = UserManager.getInstance().toMyLockerBean(bluetoothBean);
        AnalyticsManager.getInstance().logEvent("resetMasterCode", "Success", "YES");


        if (lockerBean != null) {
            uploadLockBackup(lockerBean);
        } else {
            UIUtil.showToast(R.string.save_doorpwd_error);
        }
    }

    /**
     * Acts only when the dialog is showing. Nulling it forces a rebuild, so the description is
     * chosen again for the lock at that time.
     */
    public final void dismissInitialDialog() {
        if (initialCodeDialog != null && initialCodeDialog.isShowing()) {
            initialCodeDialog.dismiss();
            initialCodeDialog = null;
        }
    }

    /**
     * Retries used by retryConnect for the current initial code. showPairAgainDialog resets it to
     * 0.
     */
    public int retryCount = 0;

    /**
     * Sends the initial code together with a random 8-character string. A successful reply carries
     * the master code and device id used by startNewMasterCode.
     */
    public final void setMasterCode(String initialCode, boolean forceBle) {
        String desMasterCode = RandomUtils.randomString(8);
        SetMasterCodeCmd setMasterCodeCmd = new SetMasterCodeCmd();
        BleData data = setMasterCodeCmd.getData(initialCode, desMasterCode);

        CmdManager.getInstance().sendCmdWithMode(bluetoothBean, data, 0, forceBle, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {

                setMasterCodeCmd.receCmd(data);

                // The loading dialog is closed as soon as a reply arrives, before the success
                // check.
                dismissLoading();

                if (setMasterCodeCmd.isSucess()) {

                    String masterCode = setMasterCodeCmd.getEightMasterCode();
                    String deviceId = setMasterCodeCmd.getDeviceId();

                    LogUtils.i("masterCode received");
                    LogUtils.i("deviceId : " + deviceId);

                    // Enables the new master code and, without waiting for its reply, deletes the
                    // OAC records stored for the lock's uuid.
                    startNewMasterCode(initialCode, masterCode, deviceId, forceBle);
                    clearOacData();

                } else {
                    // Both an unsuccessful reply and a failed send go through retryConnect, which
                    // spends one retry.
                    retryConnect(forceBle);
                }

            }

            @Override
            public void onFailure(CmdException exception, int type) {
                retryConnect(forceBle);
            }
        });

    }

    /**
     * Removes OAC records kept for this lock's uuid after a new master code is issued; nothing
     * happens when no lock is loaded.
     */
    public final void clearOacData() {
        // 删除OAC
        if (bluetoothBean != null) {
            OACDao.getInstance().deleteByUuid(bluetoothBean.getUuid());
            OACBean oacBean = OACDao.getInstance().query(bluetoothBean);

            if (oacBean == null) {
                return;
            }

            oacBean.toString();
        }
    }

    /**
     * Activates the master code received from setMasterCode and makes the device id the lock's
     * uuid.
     */
    public final void startNewMasterCode(String initialCode, String masterCode, String deviceId, boolean forceBle) {

        if (startMasterCodeCmd == null) {
            startMasterCodeCmd = new StartNewMasterCodeCmd();
        }

        BleData masterData = startMasterCodeCmd.getData(initialCode, masterCode, deviceId);

        CmdManager.getInstance().sendCmdWithMode(bluetoothBean, masterData, 1, forceBle, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int type) {
                // Any send failure at this step is reported as a wrong initial code and ends the
                // chain without retrying.
                UIUtil.showToast(R.string.wrong_initial_code);
                dismissBleDialog();
            }

            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                LogUtils.i("接收到的完整启用新加密指令数据:" + HexUtil.formatHexString(data, true).replaceAll(" ", ""));
                startMasterCodeCmd.receCmd(data);

                if (startMasterCodeCmd.isSucess()) {
                    LogUtils.i("启用MasterCode成功");
                    // From here on the bean carries the new master code, the device id as its
                    // uuid, and host status. Every later step is keyed by this uuid.
                    bluetoothBean.setMasterCode(masterCode);
                    bluetoothBean.setUuid(deviceId);

                    bluetoothBean.setHost(true);

                    // No-screen locks get a host password first, and setHostPassword then calls
                    // syncLockStatus itself; other locks sync status directly.
                    if (bluetoothBean.isNoScreen()) {
                        setHostPassword(initialCode, forceBle);
                    } else {
                        syncLockStatus(initialCode, forceBle);
                    }

                    // Runs right after the next command is dispatched, not after the sync
                    // finishes.
                    wakeUpLock();
                } else {
                    dismissBleDialog();

                    LogUtils.i("启用MasterCode失败");
                }
            }
        });
    }

    /**
     * Does nothing unless the lock supports the wake-up command and the view model is available.
     */
    public final void wakeUpLock() {
        if (bluetoothBean == null || !bluetoothBean.isSupportWakeUpCmd() || viewModelLazy == null
                || viewModelLazy.getValue() == null) {
            return;
        }
        viewModelLazy.getValue().wakeUpLock(bluetoothBean);
    }

    /**
     * Spends one retry per call. With retryCount starting at 0, calls at counts 0 to 4 repost
     * reconnectLock after 600 ms and raise it to 5. The next failure shows the failed-pair dialog
     * and logs S_AddMaster "N". That gives at most six reconnectLock attempts per confirmed code.
     */
    public final void retryConnect(boolean forceBle) {
        BleManager.getInstance().disconnectAllDevice();
        if (retryCount < 5) {
            retryCount++;
            PGApp.getHandler()
                    .postDelayed(() -> reconnectLock(forceBle), 600);
        } else {
            dismissBleDialog();

            showFailedPairDialog();
            AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "N");
        }
    }

    /**
     * First step of pairing. It sends a status query mainly to get the lock talking; its content
     * is not checked.
     */
    public final void reconnectLock(boolean forceBle) {

        // 查询不回复时，多次发送
        LogUtils.logDebug(R.string.logger_reconnect, retryCount);

        // Without a lock or a confirmed initial code there is nothing to pair, so a delayed retry
        // that arrives after either is cleared stops here.
        if (bluetoothBean == null || TextUtils.isEmpty(initialCode)) {
            return;
        }

        if (queryStatusCmd == null) {
            queryStatusCmd = new QueryLockStatusCmd();
        }

        // 密码为6个0
        BleData data = queryStatusCmd.getData("000000", 1);
        CmdManager.getInstance().sendCmdWithMode(bluetoothBean, data, 23, forceBle, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                // Any reply moves on to setMasterCode; isSucess is not consulted here.
                queryStatusCmd.receCmd(data);
                LogUtils.logDebug("设置MasterCode 发的垃圾指令 onSuccess 开始设置MasterCode");
                setMasterCode(initialCode, forceBle);
            }

            @Override
            public void onFailure(CmdException exception, int type) {
                // A failure whose BLE description is exactly "No Response" or "Receive Timeout"
                // also proceeds to setMasterCode. Any other failure, including one that is not an
                // OtherException, spends a retry instead.
                if (exception.getBleException() instanceof OtherException) {
                    OtherException otherException = (OtherException) exception.getBleException();

                    if (otherException.getDescription().equals("No Response") || otherException.getDescription().equals("Receive Timeout")) {
                        setMasterCode(initialCode, forceBle);
                    } else {
                        retryConnect(forceBle);
                    }
                } else {
                    retryConnect(forceBle);
                }
            }
        });

    }

    /**
     * Shown when the reset command fails. It is built once, cannot be closed by tapping outside,
     * and the argument is not shown.
     */
    public final void showTimeoutDialog(String desMasterCode) {
        if (isFinishing()) {
            return;
        }

        if (timeoutDialog == null) {
            timeoutDialog = new ConfirmDialog(this);
            timeoutDialog.setCanceledOnTouchOutside(false);
            timeoutDialog.setTitle(R.string.note);
            timeoutDialog.setContent(R.string.timeout_try_again);
            timeoutDialog.setConfirmText(R.string.ok);
        }

        if (!timeoutDialog.isShowing()) {
            timeoutDialog.show();
        }
    }

    /**
     * Shown when the gateway password could not be restored. Its text is chosen once, when the
     * dialog is built, by whether the lock is simple-attendance.
     */
    public final void showRestoreFailDialog() {
        if (isFinishing()) {
            return;
        }

        if (restoreFailDialog == null) {
            restoreFailDialog = new ConfirmDialog(this);
            restoreFailDialog.setCanceledOnTouchOutside(false);
            restoreFailDialog.setTitle(R.string.note);

            if (bluetoothBean.isSimpleAttendance()) {
                restoreFailDialog.setContentText(TextViewUtils.formatText(R.string.restore_default_password_fail_ingress, 20));
            } else {
                restoreFailDialog.setContentText(TextViewUtils.formatText(R.string.restore_default_password_fail, 20));
            }

            restoreFailDialog.setConfirmText(R.string.ok);
            // Confirming removes the lock record through retryLockerOperation; pressing back while
            // this dialog is showing does the same in onKeyDown.
            restoreFailDialog.setOnConfirmListener(() -> {
                retryLockerOperation();
            });
        }

        if (!restoreFailDialog.isShowing()) {
            restoreFailDialog.show();
        }
    }

    /**
     * Camera reset entry. It builds a fresh status command, and a successful reply leads to
     * deleteLock.
     */
    private void queryLockStatus() {
        if (bluetoothBean == null) {
            return;
        }

        QueryLockStatusCmd queryPwdCmd = new QueryLockStatusCmd();
        BleData data = queryPwdCmd.getData(bluetoothBean);

        CmdManager.getInstance().sendCmd(bluetoothBean, data, 22, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int type) {
                dismissLoading();
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                queryPwdCmd.receCmd(data);

                if (queryPwdCmd.isSucess()) {
                    deleteLock();
                } else {
                    // Error code 252 skips the delete and reset commands and goes straight to
                    // handleLockReset; any other error only shows a try-again toast.
                    if (queryPwdCmd.getErrorCode() == 252) {
                        handleLockReset();
                    } else {
                        dismissLoading();
                        UIUtil.showToast(R.string.try_again);
                    }
                }
            }
        });
    }

    /**
     * Shared end of the camera reset chain. Locks not in the camera-without-BLE state get their SD
     * card formatted and then their gateway password restored; a camera lock still without BLE
     * mode only resets its local configuration.
     */
    private void handleLockReset() {
        if (!isCameraLockNotSetup()) {
            formatSdCard(bluetoothBean, false);
        } else {
            resetLockConfig();
        }
    }

    /**
     * The format result only goes into logBuilder; success and failure both continue to
     * restoreGatewayPassword with the same clearLocal flag.
     */
    public final void formatSdCard(BluetoothBean bluetoothBean, boolean clearLocal) {
        logBuilder.append("/format SD:");
        CameraManager.getInstance().formatExtStorage(new FormatExtStorageListener() {
            @Override
            public void onFailure(CameraException e) {
                LogUtils.logDebug("从所列表已恢复出厂 格式化sd卡失败:" + e.toString());
                logBuilder.append("fail  ").append(e);
                restoreGatewayPassword(bluetoothBean, clearLocal);
            }

            @Override
            public void onSuccess() {
                LogUtils.logDebug("从所列表已恢复出厂 格式化sd卡完成");
                logBuilder.append("success");
                restoreGatewayPassword(bluetoothBean, clearLocal);

            }
        });
    }

    public final void restoreGatewayPassword(BluetoothBean bluetoothBean, boolean clearLocal) {
        // Resets the gateway password to a fixed default.
        logBuilder.append("/Restore gateway:");
        // 恢复网关密码
        SetGatewayPassword.getInstance().setPassword(this, bluetoothBean, "123456", new SetGatewayPassword.SetGatewayPasswordCallback() {
            @Override
            public void onError(CameraException e) {

                // Both failure callbacks reset the local configuration, which ends in
                // deleteLocker, and also show the restore-fail dialog.
                logBuilder.append("error ").append(e.toString());

                LogUtils.logDebug(e.toString());
                // 网关密码设置错误，门锁继续操作
                resetLockConfig();

                // 显示弹窗
                showRestoreFailDialog();
            }

            @Override
            public void onPasswordError() {

                logBuilder.append("fail");

                LogUtils.logDebug("网关密码错误");
                // 网关密码设置错误，门锁继续操作
                resetLockConfig();

                // 显示弹窗
                showRestoreFailDialog();
            }

            @Override
            public void onSuccess() {
                logBuilder.append("success");

                // clearLocal is true only from the delete-lock dialog; the reset chain passes
                // false, so it keeps the record path through resetLockConfig.
                if (clearLocal) {
                    clearLocalData();
                } else {
                    resetLockConfig();
                }

                // Starts a JobService action after every successful restore, whichever cleanup
                // branch ran.
                JobService.startAction("com.pingenie.push.action.notification.check.token");
            }
        });
    }

    /**
     * Removes the lock record, passing the accumulated logBuilder.
     */
    public final void retryLockerOperation() {

        LockerManager.getInstance().deleteLocker(this, bluetoothBean, 1, logBuilder);

    }

    /**
     * Removes the lock from this account. Locksmith accounts first report the device status and
     * clear the locker in clearLocalDataCallback; others clear it immediately.
     */
    public final void clearLocalData() {
        if (bluetoothBean == null) {
            return;
        }

        logAutoSwitchSuccess();

        AnalyticsManager.getInstance().logEvent("clearLocalData", "Success");
        if (AccountUserRole.Companion.isLocksmith()) {
            LocksmithUtil.INSTANCE.updateDeviceStatus(bluetoothBean.getUuid(), 1, "", this::clearLocalDataCallback);
        } else {
            LockerManager.getInstance().clearLocker(this, bluetoothBean, logBuilder);
        }

        // Runs straight away, without waiting for the locksmith status callback.
        QueryDeviceDao.Companion.deleteByUuid(bluetoothBean.getUuid());
    }

    public final Unit clearLocalDataCallback() {
        LockerManager.getInstance().clearLocker(this, bluetoothBean, logBuilder);
        return null;
    }

    /**
     * Writes default settings for the lock: alarm mode "1", pin-crazy "0", key tone "1", auto-lock
     * on with value "0", an empty time zone and BLE mode on. It then deletes the lock's user
     * accounts and removes the sub-admin and lock record.
     */
    public final void resetLockConfig() {
        if (bluetoothBean == null) {
            return;
        }

        logAutoSwitchSuccess();

        LockSettingBean bean = LockerConfig.getLockSetting(bluetoothBean.getUuid(), bluetoothBean);
        bean.setAlarmMode("1");
        bean.setPinCrazy("0");
        bean.setKeyTone("1");
        LockerConfig.saveLockSettingForLock(bean, bluetoothBean);
        LockerConfig.setAutoLockStatus(bluetoothBean.getUuid(), true);
        LockerConfig.saveAutoLock(bluetoothBean.getUuid(), "0");
        LockerConfig.saveAutoLockHistory(bluetoothBean.getUuid(), "0");
        LockerConfig.saveAlarmModeHistory(bluetoothBean.getUuid(), "1");
        UserAccountDao.getInstance().deleteByUuid(bluetoothBean.getUuid());
        LockerConfig.saveTimeZoneId("", bluetoothBean.getUuid());
        LockerConfig.setLockBleMode(true, bluetoothBean.getUuid());

        // Locksmith accounts report the device status first and delete the sub-admin from the
        // callback; others delete it right away.
        if (AccountUserRole.Companion.isLocksmith()) {
            LocksmithUtil.INSTANCE.updateDeviceStatus(bluetoothBean.getUuid(), 1, "", this::deleteSubAdminCallback);
        } else {
            deleteSubAdminPwd();
        }

        // Like clearLocalData, this runs immediately and does not wait for the locksmith callback.
        QueryDeviceDao.Companion.deleteByUuid(bluetoothBean.getUuid());
    }

    public final Unit deleteSubAdminCallback() {
        deleteSubAdminPwd();
        return null;
    }

    /**
     * Every path ends in deleteLocker: after the server deletes the sub-admin's temporary
     * password, after that request fails, or at once when there is no sub-admin.
     */
    private void deleteSubAdminPwd() {
        if (bluetoothBean == null) {
            return;
        }

        TempUserBean tagOrPwdBean = TempUserDao.getInstance().querySubAdmin(bluetoothBean);
        if (tagOrPwdBean != null) {
            logBuilder.append("/delete subAdmin:");
            PGNetManager.getInstance().deleteTempPwd(tagOrPwdBean.getOldtk(), tagOrPwdBean.getUuid())
                    .subscribe(new BaseSubscriber<DeleteTempPwdBean>() {
                        @Override
                        public void onNext(DeleteTempPwdBean response) {
                            super.onNext(response);
                            logBuilder.append("success");
                            LockerManager.getInstance().deleteLocker(MoreSettingActivity.this, bluetoothBean, 1, logBuilder);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            logBuilder.append("error  ").append(e.getMessage());
                            LockerManager.getInstance().deleteLocker(MoreSettingActivity.this, bluetoothBean, 1, logBuilder);
                        }
                    });

        } else {
            LockerManager.getInstance().deleteLocker(MoreSettingActivity.this, bluetoothBean, 1, logBuilder);
        }
    }

    /**
     * Second step of the camera reset chain. It sends the delete-lock command after the status
     * query succeeds.
     */
    private void deleteLock() {
        if (bluetoothBean == null) {
            return;
        }

        logBuilder.append("/delete Lock:");

        DeleteLockCmd deleteLockCmd = new DeleteLockCmd();
        BleData data = deleteLockCmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 12, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int type) {
                // A failed send ends the chain, logging the breadcrumb to S_DeleteLockFail; the
                // lock record is left in place.
                dismissLoading();
                logBuilder.append("failure  ").append(exception.getErrorMessage());
                AnalyticsManager.getInstance().logEvent("S_DeleteLockFail", "delete", logBuilder.toString());
            }

            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                dismissLoading();
                deleteLockCmd.receCmd(data);
                if (deleteLockCmd.isSucess()) {
                    logBuilder.append("success");
                    // A successful delete continues with the reset-and-restart command.
                    resetLock();
                } else {
                    // As in queryLockStatus, error 252 skips the reset command and goes straight
                    // to handleLockReset.
                    if (deleteLockCmd.getErrorCode() == 252) {
                        logBuilder.append("error 252");
                        handleLockReset();
                    } else {
                        logBuilder.append("failure  ").append(deleteLockCmd.getErrorInfo());
                        AnalyticsManager.getInstance().logEvent("S_DeleteLockFail", "delete", logBuilder.toString());
                    }

                    LogUtils.i("删除门锁失败");
                }
            }
        });
    }

    /**
     * Third step of the camera reset chain. It sends the reset-and-restart command, then runs
     * handleLockReset.
     */
    private void resetLock() {
        if (bluetoothBean == null) {
            return;
        }

        logBuilder.append("/resetLock:");
        ResetLockAndReStartCmd resetLockCmd = new ResetLockAndReStartCmd();
        BleData data = resetLockCmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 13, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int type) {
                dismissLoading();
                // A failed send shows the timeout dialog and logs the breadcrumb; the chain stops
                // here.
                showTimeoutDialog(exception.getErrorMessage());
                logBuilder.append("failure  ").append(exception.getErrorMessage());
                AnalyticsManager.getInstance().logEvent("S_DeleteLockFail", "delete", logBuilder.toString());
            }

            @Override
            public void onSuccess(byte[] data, int type, CmdArgs args) {
                dismissLoading();
                resetLockCmd.receCmd(data);
                if (resetLockCmd.isSucess()) {
                    logBuilder.append("success");
                    // Only a successful reset clears the fingerprint special mode. The error-252
                    // path reaches handleLockReset with that setting unchanged.
                    LockerConfig.setFingerprintSpecialMode(bluetoothBean.getUuid(), "0");

                    handleLockReset();
                } else {
                    if (resetLockCmd.getErrorCode() == 252) {
                        logBuilder.append("error 252");
                        handleLockReset();
                    } else {
                        logBuilder.append("fail  ").append(resetLockCmd.getErrorInfo());
                        AnalyticsManager.getInstance().logEvent("S_DeleteLockFail", "delete", logBuilder.toString());
                    }
                    LogUtils.i("删除门锁失败");
                }
            }
        });
    }

    /**
     * Analytics for locks in remote-control mode; logAutoSwitchSuccess logs the matching success
     * event when pairing or cleanup completes.
     */
    private void logAutoSwitchStart() {
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y");
        }
    }

    private void logAutoSwitchSuccess() {
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "Success", "Y");
        }
    }

    /**
     * Uploads the paired lock as a backup and records the result locally.
     */
    private void uploadLockBackup(MyLockerBean lockerBean) {
        if (lockerBean == null) {
            return;
        }

        PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(LockerManager.toBluetoothBean(lockerBean)))
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                    @Override
                    public void onNext(AccountBackupResponse response) {
                        super.onNext(response);
                        if (!response.isSucess()) {
                            UIUtil.showToastText(response.getErrorInfo());
                        }

                        // isBackups reflects the server's verdict. A failed response also shows
                        // its error text, and a network error stores false; in every case the
                        // record is saved.
                        lockerBean.setIsBackups(response.isSucess());
                        MyLockerDao.getInstance().update(lockerBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        lockerBean.setIsBackups(false);
                        MyLockerDao.getInstance().update(lockerBean);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back while the restore-fail dialog is open removes the lock record, as
        // confirming would, before the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (restoreFailDialog != null && restoreFailDialog.isShowing()) {
                LockerManager.getInstance().deleteLocker(this, bluetoothBean, 1, logBuilder);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the lock so any data saved while this screen was in the background, such as by
        // the gateway or switch screens it launches, is used by later steps.
        bluetoothBean = LockerManager.getInstance().refreshLocker(bluetoothBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes and clears the initial-code dialog so it does not outlive the activity.
        dismissInitialDialog();
    }

    /**
     * After the switch dialog confirms, the new bean replaces bluetoothBean before the callback
     * runs. The following connect and pairing or reset steps therefore target the switched lock.
     * Nothing happens while the activity is finishing.
     */
    public final Unit onAutoSwitchConfirmed(Callback callback, BluetoothBean newBluetooth, RemoteControlDialog dialog) {
        if (!isFinishing()) {
            this.bluetoothBean = newBluetooth;
            dialog.dismissAllowingStateLoss();
            callback.call();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the auto-switch dialog for the given lock and runs the callback once it reports a
     * switched bean.
     */
    public final void switchBleThen(BluetoothBean brother, Callback callback) {
        if (isFinishing()) {
            return;
        }
        AutoSwitchBleHelper.INSTANCE.showSwitchDialog(
                getSupportFragmentManager(),
                brother,
                (newBluetooth, dialog) -> onAutoSwitchConfirmed(callback, newBluetooth, dialog));
    }
}
