/*
 * Binds a Bluetooth lock using its 8-digit initial code. It writes a new master code, reads the
 * lock's status, resets a lock that the server reports as already used, and records the initial
 * code. It then runs a chain of Bluetooth commands (mode switch, time zone, password query,
 * firmware, host password, eBadge) before it saves the lock and opens the next setup page. Each
 * step is an asynchronous callback that calls the next private method, so the order comes from the
 * callback chain and not from the caller; the only public entry points are startInitialCodeFlow
 * and startWithResetMode. The steps share state through the fields: bluetoothBean is updated as
 * results arrive, retryCount and resetting steer retries and the reset loop, and resetMode changes
 * naming and room choice. Results go to the Callback given to setCallback, or to dialogs and
 * toasts on the held Activity.
 */
package com.pg.smartlocker.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.exception.OtherException;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.utils.Util;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.firebase.BindLockAnalyticsManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.CheckDidBean;
import com.pg.smartlocker.data.api.network.response.FirmwareAllVersionBean;
import com.pg.smartlocker.data.api.network.response.GetPresetResponse;
import com.pg.smartlocker.data.api.network.response.PostHomeResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.EBadgeRandom133Cmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetHostPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetMasterCodeCmd;
import com.pg.smartlocker.data.ble.cmd.StartNewMasterCodeCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockScannerConfigKt;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.provider.LocksmithBean;
import com.pg.smartlocker.data.report.CmdReport;
import com.pg.smartlocker.domain.repositories.HouseRepository;
import com.pg.smartlocker.ui.activity.bind.AddDoorNameActivity;
import com.pg.smartlocker.ui.activity.bind.ConnectLockActivity;
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity;
import com.pg.smartlocker.ui.activity.bind.ScannerDeviceActivity;
import com.pg.smartlocker.ui.activity.sys.SetPwdActivity;
import com.pg.smartlocker.ui.viewmodels.InputMasterCodeViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.EbadgeManagerUtil;
import com.pg.smartlocker.utils.FactoryResetUtil;
import com.pg.smartlocker.utils.LocksmithUtil;
import com.pg.smartlocker.utils.ProfessionModeUtil;
import com.pg.smartlocker.utils.QueryPwdUtil;
import com.pg.smartlocker.utils.RandomUtils;
import com.pg.smartlocker.utils.RoomUtil;
import com.pg.smartlocker.utils.ScanUnlockUtil;
import com.pg.smartlocker.utils.SetTimeZoneUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.VisionUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.dialog.BLEConnectDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.InputMasterCodeDialog;

import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * Holds one bind attempt for one lock. Many success and failure paths only act when callback is
 * non-null, so setCallback should be called before startInitialCodeFlow or startWithResetMode.
 */
public class BindLockManager {

    /**
     * Updated in place as the flow advances. After startNewMasterCode succeeds, its uuid is
     * replaced by the device id the lock returned, and later steps (preset lookup, device check,
     * backup, room binding) all key on that new uuid.
     */
    private BluetoothBean bluetoothBean;
    private PresetBean presetBean;
    /**
     * Must be exactly 8 characters or startInitialCodeFlow stops and asks for it again. Its value
     * then travels through the chain as the pwd argument, up to the point where it is saved and
     * registered in inputMasterCodeAndVerify.
     */
    private String initialCode;
    /**
     * Not read directly; it is one of the four inputs to DeviceManager.resolveLockModel, together
     * with pairBean, presetBean and bluetoothBean.
     */
    private int modelType;
    /**
     * Copied from the constructor's requestCode. The value 1 selects the preset-based
     * SetPwdActivity start everywhere; any other value takes the pair, Bluetooth or request-code
     * start, depending on the branch.
     */
    private int setupMode;

    /**
     * The dialog fields are created on first use and then reused, so title, message and listener
     * are set again on every show.
     */
    private ConfirmDialog errorDialog;
    private ConfirmDialog visionDialog;
    private ConfirmDialog notSupportDialog;
    private ConfirmDialog unsupportedLockDialog;
    private InputMasterCodeDialog masterCodeDialog;
    private BLEConnectDialog bleConnectDialog;

    private Activity activity;
    private Callback callback;
    /**
     * Set at the start of every flow run, including reruns after a retry or a reset, and passed to
     * reportBindSuccess once the vision check succeeds.
     */
    private long startTime;
    public static String emptyString = "";
    /**
     * Starts at 1, and retryConnect only retries while it is below 5. That allows four reconnect
     * attempts (count 2, 3, 4, 5), after which the error dialog is shown. Nothing in this class
     * sets it back.
     */
    private int retryCount = 1;
    private PairBean pairBean;

    /**
     * The three codes go to showMasterCodeError and to ReportAnalytics. Only 101 selects the
     * initial-code dialog; 102 and 103 both produce the no-reset dialog.
     */
    private final int initialCodeErrorCode = 101;

    private final int noResetErrorCode = 102;

    private final int failureCode = 103;

    /**
     * Koin lazy injections. The repository and view model are created only on the first getValue
     * call.
     */
    private Lazy<HouseRepository> houseRepositoryLazy;
    private final Lazy<InputMasterCodeViewModel> masterCodeViewModelLazy;
    /**
     * Set only through startWithResetMode. When true, the lock keeps its existing name, room and
     * stored password instead of getting new ones.
     */
    private boolean resetMode = false;
    /**
     * Set true once a factory reset with reboot has succeeded. The rerun that follows then skips
     * checkDeviceId, so a lock that still reads as used does not trigger a second reset.
     */
    private boolean resetting = false;

    public BindLockManager(Activity activity, BluetoothBean bean, PresetBean preset, int modelType, int requestCode, String initialCode, PairBean pairBean) {
        this.houseRepositoryLazy = KoinJavaComponent.inject(HouseRepository.class);
        this.masterCodeViewModelLazy = KoinJavaComponent.inject(InputMasterCodeViewModel.class);
        this.activity = activity;
        this.bluetoothBean = bean;
        this.presetBean = preset;
        this.modelType = modelType;
        this.setupMode = requestCode;
        this.initialCode = initialCode;
        this.pairBean = pairBean;
        resetting = false;
    }

    /**
     * Chooses the host-password step. In reset mode the stored lock password is reused and is
     * generated only when empty. No-screen locks always get a freshly generated password. All
     * other locks skip the host password and go straight to the eBadge and vision step.
     */
    private void verifyLockPassword() {
        if (resetMode) {
            String pwd = bluetoothBean.getLockPwd();
            if (TextUtils.isEmpty(pwd)) {
                pwd = UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);
            }
            setHostPassword(pwd);
            return;
        }
        if (bluetoothBean.isNoScreen()) {
            setHostPassword(UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean));
        } else {
            handleEbadgeSetup();
        }
    }


    /**
     * Pushes the phone's time zone to the lock when the lock wants it. Both the success and the
     * failure callback continue to queryLockPassword, so a failed time-zone update never stops the
     * bind; the zone id is stored on the bean only on success.
     */
    private void syncTimeZone() {
        final BluetoothBean bleBean = this.bluetoothBean;
        if (bleBean != null && bleBean.isSetTimeZoneToLock()) {
            // Truncates the current time to a whole minute before the offset lookup. For example,
            // 1,000,000,123 ms / 60,000 = 16,666 (long division), and 16,666 * 60,000 =
            // 999,960,000 ms.
            long time = (System.currentTimeMillis() / (60 * 1000)) * 60 * 1000;
            TimeZone timeZone = TimeZone.getDefault();
            // Turns the millisecond offset into fractional hours through float division. For
            // example, -18,000,000 ms gives -5.0, and 19,800,000 ms gives 5.5, which integer
            // division would have cut to 5.
            float timeZoneOffset = (float) timeZone.getOffset(time) / (1000 * 60 * 60);
            String id = timeZone.getID();
            SetTimeZoneUtil.INSTANCE.updateTimeZone(bleBean, timeZoneOffset, id, new SetGatewayTimeZoneListener() {
                @Override
                public void onSuccess(String response) {
                    bleBean.setTimeZoneId(id);
                    queryLockPassword();
                }

                @Override
                public void onFailure(CameraException e) {
                    queryLockPassword();
                }
            });
        } else {
            queryLockPassword();
        }
    }

    /**
     * Locks with the newer eBadge support send the eBadge random command first. Others go straight
     * to the vision check with setup routing enabled.
     */
    private void handleEbadgeSetup() {
        if (bluetoothBean.isSupportNewEBadge()) {
            startEbadgeRandom();
        } else {
            checkVisionAndSetup(true);
        }
    }

    /**
     * Runs onDone exactly once whatever the sync result, and also when there is no bean. A failed
     * or unsupported eBadge sync therefore never blocks the rest of the backup completion.
     */
    private void checkEbadgeThen(Runnable onDone) {
        BluetoothBean b = this.bluetoothBean;
        if (b == null) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        EbadgeManagerUtil.INSTANCE.syncEbadge(b, new EbadgeManagerUtil.EbadgeManagerCallback() {
            @Override
            public void onFailure(int cmdErrorCode, String msg) {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onNotNeeded() {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onSuccess() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    private void updateOacSettings() {
        if (bluetoothBean != null) {
            // Passes a null callback, so the OAC sync result is not waited on and does not affect
            // the flow.
            OACManager.getInstance().syncOac(bluetoothBean, null);
        }
    }


    /**
     * Reached when the resolved lock model and the connected lock disagree. Confirming still
     * continues to password setup through openSetPassword, with the screen chosen from the lock's
     * own traits.
     */
    private void showChooseLockError() {
        if (activity == null || activity.isFinishing() || bluetoothBean == null) {
            return;
        }
        AnalyticsManager.getInstance().logEvent("choose_lock", "error", bluetoothBean.getLockType());
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog(activity);
            errorDialog.setConfirmText(R.string.confirm);
        }
        errorDialog.setTitle(R.string.note);
        errorDialog.setMessage(R.string.choose_model);
        // The listener is set on every call because the dialog instance is reused.
        errorDialog.setOnConfirmListener(() -> {
            openSetPassword();
        });
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Any code other than 101 produces the no-reset dialog. For example, code 103 from exhausted
     * retries or a failed factory reset shows the same dialog as 102, with title and content
     * chosen by NoResetManager for the resolved model. Both branches log S_AddMaster with N.
     */
    private void showMasterCodeError(int code) {
        ReportAnalytics.getInstance().reportError(code);
        dismissBleDialog();
        int lockType = DeviceManager.INSTANCE.resolveLockModel(modelType, pairBean, presetBean, this.bluetoothBean);
        LogUtils.i("sam", "mLockModel:" + lockType);
        String buttonText = UIUtil.getString(R.string.dialog_input_master_code_inital_error_button);
        if (code == initialCodeErrorCode) {
            BindLockAnalyticsManager.INSTANCE.logInitialCodeError();
            int titleId = R.string.dialog_input_master_code_title;
            int contentId = R.string.dialog_input_master_code_inital_error_content;
            // Camera locks get their own button text and content for the initial-code error, and
            // safe-box locks get their own title; every other model uses the default pair.
            if (BluetoothBean.isCameraLock(lockType)) {
                buttonText = UIUtil.getString(R.string.dialog_input_master_code_inital_error_button_798);
                contentId = R.string.dialog_input_master_code_inital_error_content_798;
            } else if (BluetoothBean.isSafeBoxLock(lockType)) {
                titleId = R.string.dialog_input_master_code_title_528;
            }
            // Passes -1 as the lock type, so buildItems receives no model for this dialog;
            // the no-reset branch passes the resolved model instead.
            showMasterCodeDialog(titleId, contentId, buttonText, -1, view -> onInitialErrorButtonClick(view));
        } else {
            BindLockAnalyticsManager.INSTANCE.logNoResetError();
            String bottomButton = UIUtil.getString(R.string.dialog_input_master_code_no_reset_button);
            NoResetManager manager = NoResetManager.INSTANCE;
            showMasterCodeDialog(manager.getTitleRes(lockType), manager.getContentRes(lockType), bottomButton, lockType, view -> onNoResetButtonClick(view));
        }
        AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "N");
    }


    /**
     * @param title      dialog title resource
     * @param contentRes dialog content resource
     * @param button     button text
     * @param listener   button click listener
     */
    private void showMasterCodeDialog(int title, int contentRes, String button, int lockType, InputMasterCodeDialog.OnButtonClickListener listener) {
        // A null or finishing activity cannot host the dialog, so nothing is shown and the
        // listener is never attached.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (masterCodeDialog == null) {
            masterCodeDialog = new InputMasterCodeDialog(this.activity);
        }
        masterCodeDialog.setButtonText(button);
        // lockType is -1 when called from the initial-code error path and the resolved model from
        // the no-reset path.
        List contentList = NoResetManager.INSTANCE.buildItems(title, contentRes, lockType);
        masterCodeDialog.setContentList(contentList);
        masterCodeDialog.setButtonText(button);
        // Finishing is checked again here, and the dialog is not reshown while it is still
        // visible, so a second error during display keeps the first listener.
        if (!this.activity.isFinishing() && !masterCodeDialog.isShowing()) {
            masterCodeDialog.showWithListener(listener);
        }
    }

    /**
     * Opens the next setup page that matches the resolved lock model, or asks the user to pick another model.
     */
    private void routeLockSetup() {
        if (bluetoothBean != null) {
            AnalyticsManager.getInstance().logEvent("choose_lock", "start", bluetoothBean.getLockType());
        }
        int mLockModel = DeviceManager.INSTANCE.resolveLockModel(modelType, pairBean, presetBean, bluetoothBean);
        LogUtils.logDebug(R.string.logger_guide_lock_model, mLockModel);
        // Most cases check that the connected lock's own traits match the resolved model before
        // opening a setup screen, and show the choose-lock error on a mismatch. setupMode 1
        // chooses the preset start in each case.
        switch (mLockModel) {
            // -1 means the model did not resolve. Only D7A locks (door-name page) and other-type
            // locks (password page) continue from here.
            case -1:
                if (bluetoothBean != null && bluetoothBean.isPGD7A()) {
                    AddDoorNameActivity.start(activity, 1, bluetoothBean, pairBean, presetBean);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                }
                if (bluetoothBean != null && bluetoothBean.isOtherLock()) {
                    if (setupMode == 1) {
                        SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                    } else {
                        SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                }
                showChooseLockError();
                break;
            case 1:
            case 47:
                // Unlike the other cases, a null bean still proceeds here. A non-null bean must be
                // a 7-model with a screen that is neither a 7S nor a camera lock.
                if (bluetoothBean == null
                        || (!bluetoothBean.isNoScreen() && !bluetoothBean.isPGD7S()
                        && !bluetoothBean.isCameraLock() && bluetoothBean.is7Model())) {
                    if (setupMode == 1) {
                        SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                    } else {
                        SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                }
                showChooseLockError();
                break;
            case 3:
                if (bluetoothBean == null || !bluetoothBean.is8Model()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 6:
                if (bluetoothBean == null || bluetoothBean.is6SLite() || bluetoothBean.isPGD6S()
                        || !bluetoothBean.is6Model()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 30:
                if (bluetoothBean == null || !bluetoothBean.isSecurityBoxLock()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 35:
                // A model-35 result with a non-camera bean opens nothing and shows no error; only
                // the dialog dismissal after the switch runs.
                if (bluetoothBean != null && bluetoothBean.isCameraLock()) {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                break;
            case 39:
                if (bluetoothBean == null || !bluetoothBean.isPGD7S()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 40:
                if (bluetoothBean == null || !bluetoothBean.isPGD6S()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 43:
                if (bluetoothBean == null || !bluetoothBean.is6SLite()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 52:
                if (bluetoothBean == null || !bluetoothBean.isGuardLock()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            // Flex-touch models skip password setup and go straight to naming the door.
            case 55:
            case 58:
            case 89:
                if (bluetoothBean == null || !bluetoothBean.isFlexTouchLock()) {
                    showChooseLockError();
                    break;
                }
                AddDoorNameActivity.start(activity, 1, bluetoothBean, pairBean, this.presetBean);
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 77:
                if (bluetoothBean == null || !bluetoothBean.isLock238()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 87:
                if (bluetoothBean == null || !bluetoothBean.isCredentialManager()) {
                    showChooseLockError();
                    break;
                }
                AddDoorNameActivity.start(activity, 1, bluetoothBean, pairBean, this.presetBean);
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            // Cases 103 to 105 log trackLockSetup before the trait check and, unlike most other
            // branches, do not call callback.onSuccess after opening the screen.
            case 103:
                BindLockAnalyticsManager.INSTANCE.trackLockSetup();
                if (bluetoothBean == null || !bluetoothBean.isPINGenieProZenoSeriesDeadbolt()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                break;
            case 104:
                BindLockAnalyticsManager.INSTANCE.trackLockSetup();
                if (bluetoothBean == null || !bluetoothBean.isSecureProZenoSeriesDeadbolt()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                break;
            case 105:
                BindLockAnalyticsManager.INSTANCE.trackLockSetup();
                if (bluetoothBean == null || !bluetoothBean.isVisageZenoSeriesDeadbolt()) {
                    showChooseLockError();
                    break;
                }
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                }
                break;
            // No trait check is made for 117, and only the pair start is used, whatever setupMode
            // is.
            case 117:
                BindLockAnalyticsManager.INSTANCE.trackLockSetup();
                SetPwdActivity.startWithPair(activity, bluetoothBean, pairBean);
                break;
            // Unlisted models are accepted without a trait check; non-preset setups pass setupMode
            // on to SetPwdActivity as a request code.
            default:
                if (setupMode == 1) {
                    SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
                } else {
                    SetPwdActivity.startWithRequestCode(activity, bluetoothBean, setupMode);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
        }
        // Runs after every branch, including the error dialogs, so the connect dialog never stays
        // up once routing is decided.
        dismissBleDialog();
    }

    /**
     * Locksmith variant of room binding. It falls back to updateRoomInfo when there is no
     * locksmith bean or when either the property id or room id is zero or negative. Otherwise it
     * posts the lock's uuid against that property and room; the response is not used by the flow.
     */
    private void updateHouseInfo() {
        LocksmithBean locksmithBean = LocksmithUtil.INSTANCE.getLocksmithBean();
        if (locksmithBean == null) {
            updateRoomInfo();
            return;
        }
        long propertyId = locksmithBean.getPropertyId();
        long roomId = locksmithBean.getRoomId();
        String bleId = bluetoothBean.getUuid();

        if (propertyId <= 0 || roomId <= 0) {
            updateRoomInfo();
            return;
        }
        String houseName = "";
        UpdateHouseRequest request = new UpdateHouseRequest(null, propertyId, houseName, roomId, bleId, "");
        PGNetManager.getInstance().updateHouseInfo(request)
                .subscribe(new BaseSubscriber<PostHomeResponse>() {
                    @Override
                    public void onNext(PostHomeResponse response) {
                        super.onNext(response);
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

    private void updateRoomInfo() {
        bluetoothBean.getRoomId();
        // Binds to a room only when the user has chosen a house before or when reset mode is on;
        // otherwise the method does nothing.
        boolean hasCacheRoomInfo = LockerConfig.getLastChooseHouse() > 0 || resetMode;
        if (this.houseRepositoryLazy != null
                && this.houseRepositoryLazy.getValue() != null
                && hasCacheRoomInfo) {
            RoomUtil roomUtil = RoomUtil.INSTANCE;
            String roomName = roomUtil.getDefaultRoomName(PGApp.getContext());
            long roomId = roomUtil.getDefaultRoomId();
            // In reset mode the lock keeps its own room. A non-empty room name and a non-zero room
            // id from the bean override the defaults, each on its own.
            if (resetMode) {
                String lockRoomName = bluetoothBean.getRoomName();
                if (!TextUtils.isEmpty(lockRoomName)) {
                    roomName = lockRoomName;
                }
                long lockRoomId = bluetoothBean.getRoomId();
                if (lockRoomId != 0) {
                    roomId = lockRoomId;
                }
            }

            this.houseRepositoryLazy.getValue().updateDeviceRoom(bluetoothBean.getUuid(), roomName, roomId)
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(Boolean entity) {
                            super.onNext(entity);
                        }
                    });
        }
    }

    private void disconnectAndRetry() {
        // The flow is restarted 2000 ms after this call.
        BleManager.getInstance().disconnectAllDevice();
        PGApp.getHandler().postDelayed(() -> {
            // Restarts the whole flow, so clearOacCache runs again and startTime is reset.
            startInitialCodeFlow();
        }, 2000);
    }

    /**
     * Saves the lock locally and backs it up to the server. A null locker returns at once without
     * running onDone. Both the success and the error path save the locker, refresh room data, mark
     * locksmith state and then run the eBadge sync before onDone, so onDone runs once per backup
     * result.
     */
    private void backupAccount(final MyLockerBean locker, Runnable onDone) {
        if (locker == null) {
            return;
        }
        if (AccountUserRole.INSTANCE.isLocksmith()) {
            LocksmithUtil lUtil = LocksmithUtil.INSTANCE;
            LocksmithBean locksmithBean = lUtil.getLocksmithBean();
            if (locksmithBean != null) {
                // For locksmiths, a device name already on the locksmith bean wins over the lock's
                // local name; otherwise the lock's name is copied back to the bean.
                if (!TextUtils.isEmpty(locksmithBean.getDeviceName())) {
                    locker.setLocalName(locksmithBean.getDeviceName());
                } else {
                    locksmithBean.setDeviceName(locker.getLocalName());
                }
            }
        }

        BackupLockBean backupLockBean = BackupLockBean.getBackupLockBean(LockerManager.toBluetoothBean(locker));
        PGNetManager.getInstance().backupAccount(backupLockBean)
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                    @Override
                    public void onNext(AccountBackupResponse entity) {
                        super.onNext(entity);
                        if (ProfessionModeUtil.isProfessionMode(bluetoothBean)) {
                            ProfessionModeUtil.saveProfessionState(bluetoothBean);
                        }
                        // The backup flag follows the server's success field, so a reply that
                        // arrives but reports failure is saved as not backed up, the same as a
                        // network error.
                        locker.setIsBackups(entity.isSucess());
                        saveLockerAndRefresh(locker);
                        // OAC settings are pushed only after a backup the server accepted, and
                        // only for locks that support OAC.
                        if (entity.isSucess() && bluetoothBean != null && bluetoothBean.isSupportSetOAC()) {
                            updateOacSettings();
                        }
                        if (AccountUserRole.INSTANCE.isLocksmith()) {
                            LocksmithUtil.INSTANCE.updateLockStatus(locker.getUuid(), 2);
                        }
                        checkEbadgeThen(() -> {
                            if (onDone != null) {
                                onDone.run();
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        locker.setIsBackups(false);
                        saveLockerAndRefresh(locker);
                        if (AccountUserRole.INSTANCE.isLocksmith()) {
                            LocksmithUtil.INSTANCE.updateLockStatus(locker.getUuid(), 2);
                        }
                        checkEbadgeThen(() -> {
                            if (onDone != null) {
                                onDone.run();
                            }
                        });
                    }
                });
    }

    /**
     * Asks the server whether this device id is already in use. Only a reply that is unsuccessful
     * and marked used starts a reset. A success, an unused reply, or a network error all continue
     * directly to checkLockSupport.
     */
    private void checkDeviceId(final String pwd, final BluetoothBean bluetoothBean, int errorCode) {
        PGNetManager.getInstance().checkDid("", bluetoothBean.getUuid())
                .subscribe(new BaseSubscriber<CheckDidBean>() {
                    @Override
                    public void onNext(CheckDidBean entity) {
                        super.onNext(entity);
                        if (entity.isSucess()) {
                            checkLockSupport(pwd, errorCode);
                        } else {
                            if (entity.isUsed()) {
                                resetLockData(pwd, bluetoothBean, errorCode);
                            } else {
                                checkLockSupport(pwd, errorCode);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkLockSupport(pwd, errorCode);
                    }
                });
    }

    /**
     * Dismisses when there is no activity or the activity is still alive, and clears the reference
     * so a later call does nothing.
     */
    public void dismissBleDialog() {
        if (activity == null || !activity.isFinishing()) {
            if (bleConnectDialog != null) {
                bleConnectDialog.dismissDialog();
                bleConnectDialog = null;
            }
        }
    }

    /**
     * Deletes the lock's data without a reboot. The second argument is true for every lock except
     * camera locks. On success the flow continues with the same initial code; on failure the
     * no-reset dialog is shown through code 103.
     */
    private void factoryResetWithoutReboot(final String pwd, final BluetoothBean bluetoothBean, int errorCode) {
        FactoryResetUtil.getInstance().deleteLockData(bluetoothBean, !bluetoothBean.isCameraLock(), new FactoryResetUtil.FactoryResetCallback() {
            @Override
            public void onSuccess() {
                checkLockSupport(pwd, errorCode);
            }

            @Override
            public void onFailure(int cmdErrorCode) {
                showMasterCodeError(failureCode);
            }

        });
    }

    /**
     * Removes any cached OAC rows for this lock's uuid; an empty or null uuid is skipped.
     */
    public void clearOacCache() {
        if (bluetoothBean != null) {
            String bleId = bluetoothBean.getUuid();
            if (bleId != null && bleId.length() > 0) {
                OACDao.getInstance().deleteByUuid(bleId);
            }
        }
    }

    /**
     * Factory-resets a lock that must reboot. The result callback is registered before
     * factoryReset is called so the outcome is not missed.
     */
    private void factoryResetWithReboot(BluetoothBean bean) {
        FactoryResetUtil.getInstance().setResetting(true);
        FactoryResetUtil.getInstance().setResetCallback(new FactoryResetUtil.FactoryResetCallback() {
            @Override
            public void onSuccess() {
                try {
                    // Marks that a reset happened so the rerun skips checkDeviceId in
                    // queryLockStatusAndSave.
                    resetting = true;
                    // wait for the lock to reboot before reconnecting
                    PGApp.getHandler().postDelayed(() -> {
                        // Together with the 2000 ms inside disconnectAndRetry, about 12 seconds
                        // pass before the flow restarts.
                        disconnectAndRetry();
                    }, 1000 * 10);
                    // The shared reset callback and flag on FactoryResetUtil are cleared so a
                    // later reset elsewhere does not call back into this instance.
                    FactoryResetUtil.getInstance().setResetCallback(null);
                    FactoryResetUtil.getInstance().setResetting(false);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int cmdErrorCode) {
                showMasterCodeError(failureCode);
            }
        });
        // The start and finish callbacks are empty; progress continues only through the reset
        // callback registered above.
        FactoryResetUtil.getInstance().factoryReset(activity, bean, !bean.isCameraLock(), new FactoryResetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Picks the reset style from the lock's capability. Without reboot, the flow continues in
     * place; with reboot, the flow starts again from the initial code.
     */
    private void resetLockData(final String pwd, final BluetoothBean bluetoothBean, int errorCode) {
        if (bluetoothBean.isSupportDeleteLockDataWithoutReboot()) {
            factoryResetWithoutReboot(pwd, bluetoothBean, errorCode);
        } else {
            factoryResetWithReboot(bluetoothBean);
        }
    }

    /**
     * Looks up the preset for the new device id to name the lock. Outside reset mode a failed or
     * unsuccessful lookup falls back to the default preset text. In reset mode the name is left
     * alone. Every outcome continues to queryLockStatusAndSave, so the lookup cannot stop the
     * bind.
     */
    private void fetchPreset(final String pwd, String uuid) {
        Observer observer = new Observer<GetPresetResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!resetMode) {
                    bluetoothBean.setBleName(PGApp.getContext().getString(R.string.preset_default_info));
                }
                queryLockStatusAndSave(pwd);
            }

            @Override
            public void onNext(GetPresetResponse entity) {
                if (!resetMode) {
                    if (entity.isSucess()) {
                        bluetoothBean.setBleName(entity.getNa());
                    } else {
                        bluetoothBean.setBleName(PGApp.getContext().getString(R.string.preset_default_info));
                    }
                }
                queryLockStatusAndSave(pwd);
            }
        };
        PGNetManager.getInstance().getPreset(uuid).subscribe(observer);
    }

    /**
     * Stores the version to display when the server reports success. Both success and error
     * continue to verifyLockPassword.
     */
    private void fetchFirmwareVersion() {
        PGNetManager.getInstance().getFirmwareAllVersion(bluetoothBean)
                .subscribe(new BaseSubscriber<FirmwareAllVersionBean>() {
                    @Override
                    public void onNext(FirmwareAllVersionBean entity) {
                        super.onNext(entity);
                        if (entity != null && entity.isSucess()) {
                            bluetoothBean.setShowVersion(entity.getShowVersion());
                        }
                        verifyLockPassword();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        verifyLockPassword();
                    }
                });
    }


    /**
     * Shown when this app cannot manage the lock. Confirming opens the store listing and finishes
     * this screen and the guide screens.
     */
    private void showUnsupportedLockDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (unsupportedLockDialog == null) {
            unsupportedLockDialog = new ConfirmDialog(activity);
            unsupportedLockDialog.setConfirmText(R.string.quarinor_un_support_lock_dialog_positive_button);
        }
        unsupportedLockDialog.setTitle(R.string.quarinor_un_support_lock_dialog_title);
        unsupportedLockDialog.setMessage(R.string.quarinor_un_support_lock_dialog_message);
        unsupportedLockDialog.setMessageColor(PGApp.getContext().getResources().getColor(R.color.text_color_hint));
        if (!unsupportedLockDialog.isShowing() && !activity.isFinishing()) {
            unsupportedLockDialog.show();
        }
        unsupportedLockDialog.setOnConfirmListener(() -> {
            openPlayStore();
        });
    }


    /**
     * Shown when the lock type is not supported. Confirming opens the app market entry for this
     * package.
     */
    private void showNotSupportLockDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (notSupportDialog == null) {
            notSupportDialog = new ConfirmDialog(activity, 1);
            notSupportDialog.setConfirmText(R.string.ok);
            notSupportDialog.setCancelButtonVisible(false);
        }
        notSupportDialog.setTitle(R.string.not_support_lock);
        notSupportDialog.setMessageVisible(false);
        if (!notSupportDialog.isShowing() && !activity.isFinishing()) {
            notSupportDialog.show();
        }
        notSupportDialog.setOnConfirmListener(() -> {
            openStoreForUpdate();
        });
    }


    /**
     * Shown for a vision lock this app does not support. Confirming returns to device search and
     * finishes the current activity.
     */
    private void showVisionNotSupportDialog(String code) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (visionDialog == null) {
            visionDialog = new ConfirmDialog(activity);
            visionDialog.setConfirmText(R.string.reset_vision);
        }
        visionDialog.setTitle(R.string.note);
        visionDialog.setMessage(R.string.not_support_vision);
        visionDialog.setMessageColor(activity.getResources().getColor(R.color.text_color_hint));
        if (!visionDialog.isShowing() && !activity.isFinishing()) {
            visionDialog.show();
        }
        visionDialog.setOnConfirmListener(() -> {
            openDeviceListAndFinish();
        });
    }

    private void openPlayStore() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String url = "https://play.google.com/store/apps/details?id=com.example.doorapp";
        Util.openUrl(url, activity);
        // Broadcasts close the other guide activities before this one finishes, so the user does
        // not land back inside the bind flow.
        IntentConfig.sendBroadcast("action_finish_activity");
        IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
        activity.finish();
    }


    private void openStoreForUpdate() {
        com.pg.smartlocker.utils.Util.openAppMarket(activity, PGApp.getContext().getPackageName(), "com.android.vending");
    }

    private void openDeviceListAndFinish() {
        // The scanner page or the device list is chosen by LockScannerConfigKt.useScannerPage.
        if (LockScannerConfigKt.useScannerPage()) {
            ScannerDeviceActivity.Companion.start(activity, 1);
        } else {
            DeviceListActivity.Companion.start(activity);
        }
        activity.finish();
    }

    /**
     * Kotlin callback for the mode switch, so it returns Unit (null here). Success continues to
     * the time-zone step. Failure reports the error code, closes the connect dialog and shows the
     * lock's error text, ending the flow.
     */
    private Unit onProfessionModeResult(Boolean isSuccess, Integer errCode, String errInfo) {
        if (isSuccess) {
            syncTimeZone();
        } else {
            ReportAnalytics.getInstance().reportError(errCode);
            dismissBleDialog();
            UIUtil.showToast(errInfo);
        }
        return null;
    }

    private void notifyCallbackSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void startSetupIfRequested(boolean setup) {
        if (setup) {
            routeLockSetup();
        }
    }

    /**
     * Final save step once the vision check returns. A false result only shows a retry toast. A
     * true result marks product registration for upload, saves the default room and reports the
     * bind with its duration.
     */
    private Unit onVisionResult(boolean setupAfter, Boolean existedVision) {
        if (existedVision) {
            LockerConfig.setProductRegistrationUploaded(bluetoothBean.getUuid(), false);
            AnalyticsManager.getInstance().logEvent("product_registration", "initial_code", "X" + LockerConfig.getRegistrationSuffix());
            String type = (bluetoothBean.getDidHasCode()) + "_A";
            AnalyticsManager.getInstance().logEvent("modeSwitch", "BLE", type);
            bluetoothBean.setAudio(1);
            RoomUtil.INSTANCE.saveDefaultRoom(bluetoothBean);

            ReportAnalytics.getInstance().reportBindSuccess(bluetoothBean, startTime);
            // Reset mode backs up the lock and then reports success without routing to a setup
            // page. If the locker conversion fails, it reports success directly.
            if (resetMode) {
                MyLockerBean locker = UserManager.getInstance().toMyLockerBean(bluetoothBean);
                if (locker != null) {
                    IntentConfig.sendBroadcast("action_refresh_main_activity");
                    backupAccount(locker, () -> notifyCallbackSuccess());
                } else if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // New non-camera locks are backed up before routing, and routing happens only when
                // setupAfter is true. Camera locks skip the local save and backup and route at
                // once.
                if (!bluetoothBean.isCameraLock()) {
                    MyLockerBean locker = UserManager.getInstance().toMyLockerBean(bluetoothBean);
                    if (locker != null) {
                        IntentConfig.sendBroadcast("action_refresh_main_activity");
                        backupAccount(locker, () -> startSetupIfRequested(setupAfter));
                    } else {
                        UIUtil.showToastRes(R.string.save_doorpwd_error);
                    }
                } else if (setupAfter) {
                    routeLockSetup();
                }
            }
        } else {
            UIUtil.showToastRes(R.string.try_again);
        }
        return null;
    }

    /**
     * No-screen locks go to naming the door, and locks with a screen go to password setup. Only a
     * ConnectLockActivity host is finished afterwards.
     */
    private void openSetPassword() {
        if (bluetoothBean.isNoScreen()) {
            AddDoorNameActivity.start(activity, 1, bluetoothBean, pairBean, presetBean);
        } else {
            if (setupMode == 1) {
                SetPwdActivity.startWithPreset(activity, bluetoothBean, 101, presetBean);
            } else {
                SetPwdActivity.startWithBluetooth(activity, bluetoothBean);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof ConnectLockActivity) {
                activity.finish();
            }
        }
    }

    private void onInitialErrorButtonClick(View view) {
        if (callback != null) {
            callback.onRetry();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void onNoResetButtonClick(View view) {
        if (callback != null) {
            callback.onNoResetButton();
        }
    }

    /**
     * Outcomes of the flow. onRetry follows an invalid initial code or the initial-code dialog
     * button; onNoResetButton follows the no-reset dialog button; onDeviceBusy follows a command
     * failure with error code 9 and a request attached.
     */
    public interface Callback {
        void onSuccess();

        void onRetry();

        void onNoResetButton();

        void onDeviceBusy();
    }


    /**
     * Three gates run in order: locks this app cannot manage, then unsupported vision locks, then
     * unsupported lock types. Only a lock that passes all three has its initial code recorded.
     */
    private void checkLockSupport(final String pwd, int errorCode) {
        if (!AppUtils.isQuarinorApp() && bluetoothBean.isQuarinorAppUnSupportLock()) {
            showUnsupportedLockDialog();
            return;
        }
        if (bluetoothBean.unSupportVisionLock()) {
            showVisionNotSupportDialog(pwd);
            return;
        }
        if (bluetoothBean.isSupportLockType()) {
            inputMasterCodeAndVerify(pwd);
        } else {
            ReportAnalytics.getInstance().reportError(errorCode);
            dismissBleDialog();
            showNotSupportLockDialog();
        }
    }

    /**
     * Status check for AES-capable locks before the mode switch. A failed query or command reports
     * the error, closes the dialog and ends the flow with a toast.
     */
    private void queryLockStatus() {
        if (bluetoothBean == null) {
            return;
        }
        final QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData bleData = queryLockStatusCmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                queryLockStatusCmd.receCmd(data);
                if (queryLockStatusCmd.isSucess()) {
                    checkProfessionMode();
                } else {
                    ReportAnalytics.getInstance().reportError(queryLockStatusCmd.getErrorCode());
                    dismissBleDialog();
                    UIUtil.showToast(queryLockStatusCmd.getErrorInfo());
                }
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                ReportAnalytics.getInstance().reportError(e.getErrorCode());
                dismissBleDialog();
                UIUtil.showToast(e.getErrorInfo());
            }
        });
    }

    /**
     * A lock in profession mode is switched back to normal mode first; the time-zone step follows
     * either way once the lock is in normal mode.
     */
    private void checkProfessionMode() {
        if (ProfessionModeUtil.isProfessionMode(bluetoothBean)) {
            ProfessionModeUtil.switchToNormalMode(bluetoothBean, (isSuccess, errCode, errInfo) -> onProfessionModeResult(isSuccess, errCode, errInfo));
        } else {
            syncTimeZone();
        }
    }

    /**
     * Saves the initial code keyed by MAC and registers it with the view model under the lock's
     * new uuid. Vision locks are registered with an empty name; all others use the current
     * Bluetooth name.
     */
    private void inputMasterCodeAndVerify(final String initialCode) {
        LockerConfig.saveInitialCode(bluetoothBean.getMac(), initialCode);
        if (bluetoothBean.isVision()) {
            masterCodeViewModelLazy.getValue().addInitialCode(bluetoothBean.getUuid(), initialCode, "");
        } else {
            masterCodeViewModelLazy.getValue().addInitialCode(bluetoothBean.getUuid(), initialCode, bluetoothBean.getBleName());
        }

        if (bluetoothBean.isSupportAesEncrypt()) {
            queryLockStatus();
        } else {
            checkProfessionMode();
        }
    }

    /**
     * For locks without access-user support, reads the lock's passwords and keeps the host
     * password on the bean. It syncs the list to local storage unless the lock is a camera lock. A
     * failed query does not stop the flow; locks with access-user support skip the query.
     */
    private void queryLockPassword() {
        if (bluetoothBean == null) {
            return;
        }
        if (!bluetoothBean.isSupportAccessUser()) {
            QueryPwdUtil.INSTANCE.queryPasswords(bluetoothBean, 2, false, new QueryPwdUtil.QueryPasswordCallback() {
                @Override
                public void onSuccess(List passwordInfoBeans) {
                    QueryPwdUtil pwdUtil = QueryPwdUtil.INSTANCE;
                    bluetoothBean.setLockPwd(pwdUtil.getHostPassword(passwordInfoBeans));
                    if (!bluetoothBean.isCameraLock()) {
                        UserManager.getInstance().syncPasswords(passwordInfoBeans, bluetoothBean);
                    }
                    checkFirmwareAndVerify();
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(CmdException e, int cmdId) {
                    checkFirmwareAndVerify();
                }
            });
        } else {
            checkFirmwareAndVerify();
        }
    }

    /**
     * Reads type, version and auto-lock time using the host encrypted value as the first argument.
     * A lock that reads as no-delete goes through the server device check, unless a reboot reset
     * has already run in this attempt.
     */
    private void queryLockStatusAndSave(final String pwd) {
        if (bluetoothBean == null) {
            return;
        }
        String sn = bluetoothBean.getHostEncryptMc();
        final QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData bleData = queryLockStatusCmd.getData(sn, 1);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                queryLockStatusCmd.receCmd(data);
                if (queryLockStatusCmd.isSucess()) {
                    // Empty fields in the reply leave the bean's existing type and version in
                    // place; the same format version fills both version fields.
                    if (!TextUtils.isEmpty(queryLockStatusCmd.getLockType())) {
                        bluetoothBean.setLockType(queryLockStatusCmd.getLockType());
                    }
                    if (!TextUtils.isEmpty(queryLockStatusCmd.getFormatVer())) {
                        bluetoothBean.setVersion(queryLockStatusCmd.getFormatVer());
                        bluetoothBean.setMainBoardVersion(queryLockStatusCmd.getFormatVer());
                    }
                    bluetoothBean.setAutoLockTime(queryLockStatusCmd.getAutoUnLockTime());
                    if (bluetoothBean.isBleNoDeleteLock() && !resetting) {
                        checkDeviceId(pwd, bluetoothBean, queryLockStatusCmd.getErrorCode());
                    } else {
                        checkLockSupport(pwd, queryLockStatusCmd.getErrorCode());
                    }
                } else {
                    dismissBleDialog();
                    UIUtil.showToast(queryLockStatusCmd.getErrorInfo());

                }
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                dismissBleDialog();
                ReportAnalytics.getInstance().reportError(e.getErrorCode());
            }
        });
    }

    /**
     * Each retry reruns the whole flow 600 ms later. For example, with retryCount at 4 the next
     * failure raises it to 5 and retries; the failure after that finds 5, which is not below 5,
     * and shows the error dialog with errorCode.
     */
    private void retryConnect(int errorCode) {
        BleManager.getInstance().disconnectAllDevice();
        if (retryCount < 5) {
            retryCount++;
            PGApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInitialCodeFlow();
                }
            }, 600);
        } else {
            showMasterCodeError(errorCode);
        }
    }

    /**
     * Firmware info is fetched only for locks with 103 OTA support; either way the flow continues
     * to verifyLockPassword.
     */
    private void checkFirmwareAndVerify() {
        if (bluetoothBean.isSupport103OTA()) {
            fetchFirmwareVersion();
        } else {
            verifyLockPassword();
        }
    }

    /**
     * openSetPwd is passed on as setupAfter, which decides whether a new lock is routed to a setup
     * page after saving.
     */
    private void checkVisionAndSetup(boolean openSetPwd) {
        VisionUtil.INSTANCE.videoCheck(bluetoothBean,
                (existedVision) -> onVisionResult(openSetPwd, existedVision)
        );
    }

    /**
     * Saves the lock, its bind time and scan-unlock state. It then refreshes room data: work-space
     * mode updates the room device; otherwise locksmiths use updateHouseInfo and other users use
     * updateRoomInfo.
     */
    private void saveLockerAndRefresh(MyLockerBean myLocker) {
        MyLockerDao.getInstance().save(myLocker);
        LockerConfig.saveLockBindTimeIfAbsent(myLocker.getUuid());
        ScanUnlockUtil.INSTANCE.enableScanUnlock(myLocker.getUuid());
        WorkSpaceUtil workSpaceUtil = WorkSpaceUtil.INSTANCE;
        if (!workSpaceUtil.isWorkSpaceMode()) {
            if (AccountUserRole.INSTANCE.isLocksmith()) {
                updateHouseInfo();
            } else {
                updateRoomInfo();
            }
        } else {
            workSpaceUtil.updateRoomDevice(myLocker.getUuid());
        }
    }

    /**
     * First contact with the lock, using a default value as the first argument to the status
     * query. The reply content is not checked: any reply, or a No Response or Receive Timeout
     * failure, still goes on to set the master code.
     */
    private void connectAndInputCode(final String initialCode) {
        LogUtils.logDebug(R.string.logger_reconnect, retryCount);
        if (bluetoothBean == null) {
            dismissBleDialog();
            return;
        }
        final QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        String defaultSn = "000000";
        BleData bleData = queryLockStatusCmd.getData(defaultSn, 1);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                queryLockStatusCmd.receCmd(data);
                LogUtils.i("sam", "\u56de\u8c03\u4e86 \u5f00\u59cb\u5176\u4ed6\u64cd\u4f5c");
                LogUtils.logDebug(R.string.logger_start_input_master_code);
                setMasterCode(initialCode);
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                if (e.getBleException() instanceof OtherException) {
                    OtherException ex = (OtherException) e.getBleException();
                    if (ex.getDescription().equals("No Response") || ex.getDescription().equals("Receive Timeout")) {
                        setMasterCode(initialCode);
                    } else {
                        retryConnect(failureCode);
                    }
                } else {
                    // Error code 9 with a request attached is reported as a busy device through
                    // the callback and is not retried; every other failure goes through
                    // retryConnect.
                    if (e.getRequest() != null && e.getErrorCode() == 9) {
                        dismissBleDialog();
                        if (callback != null) {
                            callback.onDeviceBusy();
                        }
                    } else {
                        retryConnect(failureCode);
                    }
                }
            }
        });
    }


    /**
     * Entry point. A null, empty or wrong-length code asks the user for it, calls onRetry and
     * closes the connect dialog without touching the lock.
     */
    public void startInitialCodeFlow() {
        clearOacCache();
        this.startTime = System.currentTimeMillis();
        if (!StringUtils.isEmpty(initialCode) && initialCode.length() == 8) {
            connectAndInputCode(initialCode);
        } else {
            UIUtil.showToastRes(R.string.please_input_initial_code);
            if (callback != null) {
                callback.onRetry();
            }
            dismissBleDialog();
        }
    }

    /**
     * Same as startInitialCodeFlow, but sets resetMode first so the later steps keep the lock's
     * name, room and password.
     */
    public void startWithResetMode(boolean resetMode) {
        this.resetMode = resetMode;
        startInitialCodeFlow();
    }

    /**
     * Sends the eBadge random command with argument 1. A reply leads to the vision check with
     * setup routing; a command failure still runs the vision check but without routing to a setup
     * page.
     */
    private void startEbadgeRandom() {
        final EBadgeRandom133Cmd ebadgeRandom133Cmd = new EBadgeRandom133Cmd();
        int cmd = 1;
        BleData bleData = ebadgeRandom133Cmd.getData(bluetoothBean, cmd);
        CmdManager.getInstance().writeCmd(bluetoothBean, bleData, 326, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                ebadgeRandom133Cmd.receCmd(data);
                ebadgeRandom133Cmd.isSucess();
                checkVisionAndSetup(true);
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                checkVisionAndSetup(false);
            }
        });
    }

    /**
     * Writes the chosen host password. The bean keeps it only when the lock accepts it. A reply of
     * either kind continues to the eBadge step; a command failure goes to the eBadge command or to
     * the vision check without routing.
     */
    private void setHostPassword(final String pwd) {
        final SetHostPwdCmd setHostPwdCmd = new SetHostPwdCmd();
        BleData bleData = setHostPwdCmd.getData(bluetoothBean, pwd);
        CmdManager.getInstance().writeCmd(bluetoothBean, bleData, 2, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                setHostPwdCmd.receCmd(data);
                if (setHostPwdCmd.isSucess()) {
                    bluetoothBean.setLockPwd(pwd);
                }
                handleEbadgeSetup();
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                if (bluetoothBean.isSupportNewEBadge()) {
                    startEbadgeRandom();
                } else {
                    checkVisionAndSetup(false);
                }
            }
        });
    }

    /**
     * Sends the initial code with a random 8-digit proposed master code. A successful reply
     * supplies the master code and device id used by the next command. A refused reply is
     * reported, then sorted into the initial-code error, the no-reset error, or a retry.
     */
    private void setMasterCode(final String pwd) {
        String defaultMasterCode = RandomUtils.randomDigits(8);
        final SetMasterCodeCmd setMasterCodeCmd = new SetMasterCodeCmd();
        BleData bleData = setMasterCodeCmd.getData(pwd, defaultMasterCode);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 0, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                setMasterCodeCmd.receCmd(data);
                if (setMasterCodeCmd.isSucess()) {
                    AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "Y");
                    String masterCode = setMasterCodeCmd.getEightMasterCode();
                    String did = setMasterCodeCmd.getDeviceId();
                    startNewMasterCode(pwd, masterCode, did);
                } else {
                    final int lockType = DeviceManager.INSTANCE.resolveLockModel(modelType, pairBean, presetBean, bluetoothBean);
                    CmdReport.INSTANCE.reportCmd(bleData, setMasterCodeCmd, lockType);
                    if (setMasterCodeCmd.isInitialCodeError()) {
                        showMasterCodeError(initialCodeErrorCode);
                    } else if (setMasterCodeCmd.isNoResetError()) {
                        showMasterCodeError(noResetErrorCode);
                    } else {
                        retryConnect(failureCode);
                    }
                }
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                retryConnect(failureCode);
            }
        });
    }

    /**
     * Confirms the new master code with the lock. On success the bean takes the master code, the
     * device id as its uuid, and host status. A lock with no MAC looks up its preset by device id
     * before the status query; others go straight to the status query.
     */
    private void startNewMasterCode(final String pwd, final String masterCode, final String did) {
        final StartNewMasterCodeCmd startNewMasterCodeCmd = new StartNewMasterCodeCmd();
        BleData bleData = startNewMasterCodeCmd.getData(pwd, masterCode, did);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 1, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int len, CmdArgs args) {
                startNewMasterCodeCmd.receCmd(data);
                if (startNewMasterCodeCmd.isSucess()) {
                    bluetoothBean.setMasterCode(masterCode);
                    bluetoothBean.setUuid(did);
                    bluetoothBean.setHost(true);
                    if (bluetoothBean.isMacNull()) {
                        fetchPreset(pwd, did);
                    } else {
                        queryLockStatusAndSave(pwd);
                    }
                } else {
                    final int lockModel = DeviceManager.INSTANCE.resolveLockModel(modelType, pairBean, presetBean, bluetoothBean);
                    CmdReport.INSTANCE.reportCmd(bleData, startNewMasterCodeCmd, lockModel);
                    ReportAnalytics.getInstance().reportError(startNewMasterCodeCmd.getErrorCode());
                    // Model 35 gets its own wrong-code message; a refusal here ends the flow
                    // without a retry.
                    if (lockModel == 35) {
                        UIUtil.showToastRes(R.string.wrong_initial_code_798);
                    } else {
                        UIUtil.showToastRes(R.string.wrong_initial_code);
                    }
                    dismissBleDialog();
                }
            }

            @Override
            public void onFailure(CmdException e, int cmdID) {
                // A command failure here shows the same wrong-code toast as a refusal and does not
                // retry.
                int lockModel = DeviceManager.INSTANCE.resolveLockModel(modelType, pairBean, presetBean, bluetoothBean);
                if (lockModel == 35) {
                    UIUtil.showToastRes(R.string.wrong_initial_code_798);
                } else {
                    UIUtil.showToastRes(R.string.wrong_initial_code);
                }
                dismissBleDialog();
                ReportAnalytics.getInstance().reportError(e.getErrorCode());
            }
        });
    }
}
