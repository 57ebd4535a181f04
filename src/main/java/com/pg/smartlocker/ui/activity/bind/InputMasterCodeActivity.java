/*
 * Runs the bind step where the user enters the lock's eight-digit initial code and the app, over
 * Bluetooth, swaps it for a new master code. It then drives the lock through status queries,
 * server checks, settings writes, registration and account backup before opening the next setup
 * screen. Each step is an asynchronous callback that starts the next, so the method order is the
 * bind order. The shared bluetoothBean carries the state every step reads and fills in.
 * retryCount, resetting and startTime tie the retry, factory-reset and timing logic together
 * across those callbacks.
 */
package com.pg.smartlocker.ui.activity.bind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.clj.fastble.BleManager;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.DeviceManager;
import com.pg.smartlocker.common.NoResetManager;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.common.RetrieveInitialCodeEvent;
import com.pg.smartlocker.common.firebase.BindLockAnalyticsManager;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.CheckDidBean;
import com.pg.smartlocker.data.api.network.response.FirmwareAllVersionBean;
import com.pg.smartlocker.data.api.network.response.GetInitialCodeResponse;
import com.pg.smartlocker.data.api.network.response.GetPresetResponse;
import com.pg.smartlocker.data.api.network.response.ShowInitialCodeResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockActivationCardType;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.EBadgeRandom133Cmd;
import com.pg.smartlocker.data.ble.cmd.LockSettings2Cmd;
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
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.data.provider.LocksmithBean;
import com.pg.smartlocker.data.report.CmdReport;
import com.pg.smartlocker.domain.repositories.HouseRepository;
import com.pg.smartlocker.ui.activity.sys.SetPwdActivity;
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity;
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
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.VisionUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.utils.keyboard.ViewUtils;
import com.pg.smartlocker.view.ViewClick;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.InputMasterCodeDialog;

import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * Handles clicks for the back button, OK button and recover link, and touches on the code field.
 * Most fields are public and hold state handed between the asynchronous bind steps below.
 */
public class InputMasterCodeActivity extends BaseBindLockActivity implements ViewClick.OnClickListener, View.OnTouchListener {
    public EditText initialCodeInput;
    public TextView okButton;
    public LinearLayout topNoResetLayout;
    public TextView hintLockText, reset1Text, reset2Text;
    /**
     * Read from the "request" extra. 1 selects the first-bind hint texts and clears the lock
     * password. 2 marks the recover flow, which finishes instead of routing onward and keeps the
     * lock's "new" flag. It stays 0 when the extra is absent.
     */
    public int request;
    /**
     * Filled from the SetMasterCodeCmd reply, together with deviceId, and then passed on to
     * sendStartNewMasterCode.
     */
    public String eightMasterCode;
    public String deviceId;
    /**
     * Raw model from the launcher. Wherever a model is needed, DeviceManager.resolveLockModel
     * combines it with pairBean, presetBean and bluetoothBean, so the effective model can differ
     * from this field.
     */
    public int lockModel;

    @Nullable
    public PairBean pairBean;
    @Nullable
    public PresetBean presetBean;
    /**
     * Attempt counter for submitting the initial code. Each OK tap sets it to 1. retryOrFail only
     * retries while it is below 5, so there are five attempts in all before the error dialog.
     */
    public int retryCount = 1;
    /**
     * Read from "extra_request_code". A value of 1 makes isPresetFlow true. Otherwise the default
     * route in routeToNextStep forwards it to SetPwdActivity.
     */
    public int requestCode;
    public TextView recoverInitialCodeText;
    /**
     * Created lazily and reused by queryLockStatusAndSave. checkLockSupport reads its error code
     * for unsupported lock types, so a status query must have filled it before that branch runs.
     */
    public QueryLockStatusCmd queryLockStatusCmd;
    public ScrollView scrollView;
    /**
     * Wall-clock time of the OK tap. finishRegistration reports the bind duration from it.
     */
    public long startTime;
    /**
     * Each dialog below is created on first use and then reused. The show methods only reset its
     * texts and listeners.
     */
    public ConfirmDialog chooseModelDialog;
    public ConfirmDialog notSupportDialog;
    public ConfirmDialog visionDialog;
    public ConfirmDialog timeoutDialog;
    public ConfirmDialog unSupportLockDialog;
    public InputMasterCodeDialog inputMasterCodeDialog;
    public SetMasterCodeCmd setMasterCodeCmd;
    public StartNewMasterCodeCmd startNewMasterCodeCmd;
    public AppCompatImageView initialCodeImage;
    public TextView tipText;
    /**
     * Error kinds passed to showErrorDialog and reported to analytics. 101 opens the
     * wrong-initial-code dialog. 102 and 103 both fall into the no-reset dialog branch.
     */
    public final int initialCodeErrorCode = 101;
    public final int noResetErrorCode = 102;
    public final int failureCode = 103;
    /**
     * Koin resolves the repository and view model lazily, on the first getValue() call.
     */
    public final Lazy<HouseRepository> houseRepositoryLazy = KoinJavaComponent.inject(HouseRepository.class);
    public final Lazy<InputMasterCodeViewModel> viewModelLazy = KoinJavaComponent.inject(InputMasterCodeViewModel.class);
    /**
     * True after a factory reset with reboot has succeeded and the code is being sent again. While
     * it is set, garbage-command failures wait and resubmit without counting retries. It also
     * makes queryLockStatusAndSave skip checkDid, so a freshly reset lock is not checked and
     * reset again.
     */
    public boolean resetting = false;
    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * activity is started. Results from the serial-number screen arrive in onSerialNumberResult.
     */
    public final ActivityResultLauncher<Intent> serialNumberLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onSerialNumberResult
            );

    /**
     * Gives the base class the layout to inflate, and logs entry into this screen each time it is
     * asked.
     */
    @Override
    public int getLayoutId() {
        LogUtils.logDebug(R.string.logger_input_master_code_activity);
        return R.layout.activity_input_master_code;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        // Lets other screens close this one by broadcasting action_finish_activity;
        // openPlayStoreAndFinish sends the same action. The EventBus registration lets onEvent
        // receive a retrieved initial code.
        registerFinishReceiver("action_finish_activity");
        registerEventBus();
        initBindLock();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void findViews(View view) {
        initialCodeInput = findViewById(R.id.et_input);
        hintLockText = findViewById(R.id.tv_hint_lock);
        okButton = findViewById(R.id.tv_ok);
        ImageView backView = this.findViewById(R.id.iv_back);
        topNoResetLayout = findViewById(R.id.activity_input_master_code_top_no_reset);
        // The no-reset banner starts hidden, and nothing in this class makes it visible again.
        topNoResetLayout.setVisibility(View.GONE);
        scrollView = findViewById(R.id.scroll_view);
        initialCodeImage = findViewById(R.id.activity_input_master_code_initial_code);
        tipText = findViewById(R.id.activity_input_master_code_tip);
        reset2Text = findViewById(R.id.activity_input_master_code_reset2);
        reset1Text = findViewById(R.id.activity_input_master_code_reset1);
        // Only the back button goes through setClickListeners. The OK button is bound in initData
        // and the recover link just below.
        this.setClickListeners(this, backView);
        // Touches on the code field go to onTouch, which hides the soft keyboard.
        initialCodeInput.setOnTouchListener(this);
        // TextViewUtils supplies the input filters. validateAndSubmitInitialCode still checks for
        // exactly eight characters.
        initialCodeInput.setFilters(TextViewUtils.getInputFilters(initialCodeInput));
        recoverInitialCodeText = findViewById(R.id.recover_initial_code_text_view);
        recoverInitialCodeText.setOnClickListener(this);
    }

    /**
     * Fills in an initial code recovered on another screen. The event is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RetrieveInitialCodeEvent event) {
        // Avoids touching the views of an activity that is closing or already destroyed.
        if (isFinishing() || isDestroyed()) return;
        initialCodeInput.setText(event.getInitialCode());
        // Moves the cursor to the end of the filled-in code.
        initialCodeInput.setSelection(initialCodeInput.getText().length());
    }

    @Override
    public void initData(Context context) {
        // Binds the OK button through ViewClick so its taps reach onClick with id tv_ok.
        ViewClick.bind(this, okButton);
        // The extras must be read first, because resolving the model and picking the serial number
        // both use the beans they set.
        readIntentExtras();
        okButton.setText(UIUtil.getString(R.string.input_master_code_connect));

        DeviceManager deviceManager = DeviceManager.INSTANCE;
        // The resolved model picks the tip text, the hint, the title, the second reset text and
        // the activation-card image below.
        int model = deviceManager.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);

        if (request != 1) {
            hintLockText.setText(R.string.input_master_code_content2);
        } else {
            // For request 1 the stored lock password is cleared. queryPasswords and
            // setHostPassword later fill it from the lock.
            bluetoothBean.setLockPwd("");
            if (bluetoothBean != null && bluetoothBean.isTickConfirmButton()) {
                hintLockText.setText(R.string.input_master_code_content3);
            } else {
                hintLockText.setText(R.string.input_master_code_content1);
            }
        }
        reset1Text.setText(TextViewUtils.formatText(R.string.input_master_code_reset1, 24));

        // Model 71 changes only the tip, so its hint, title and second reset text keep the layout
        // defaults. Model 35 and every other model set all four.
        if (model == 71) {
            tipText.setText(R.string.input_master_code_tips_528);
        } else if (model == 35) {
            tipText.setText(R.string.input_master_code_tips_798);
            initialCodeInput.setHint(R.string.initial_code_798);
            setToolbarTitleRes(R.string.input_master_code_title_798);
            reset2Text.setText(TextViewUtils.formatText(R.string.input_master_code_reset2_798, 24));
        } else {
            tipText.setText(R.string.input_master_code_tips);
            initialCodeInput.setHint(R.string.initial_code);
            setToolbarTitleRes(R.string.input_master_code_title);
            reset2Text.setText(TextViewUtils.formatText(R.string.input_master_code_reset2, 24));
        }

        // The card image follows the same resolved model through LockActivationCardType.
        LockActivationCardType type = LockActivationCardType.getLockActivationCardType(model);
        initialCodeImage.setImageResource(type.getResId());

        // Removes any OAC records stored under this lock's uuid before binding again. A null or
        // empty uuid skips this.
        clearOACRecord();

        if (AccountUserRole.INSTANCE.isLocksmith()) { //如果是锁匠，要填充上序列号对应的initialCode
            fetchInitialCode();
        }

        // Observes the view model's backup flag. This observer and checkShowInitialCode both set
        // the recover link's visibility, so whichever answers last decides it.
        observeRecoverVisibility();

        // The serial number comes from pairBean first, then presetBean, then a value
        // pgkNameOrEmpty derives from the BLE name. If all three are empty, the bean's serial is
        // left unchanged.
        boolean hasBindSerial = pairBean != null && pairBean.getSerialNumber() != null && !pairBean.getSerialNumber().isEmpty();
        boolean hasPresetSerial = presetBean != null && presetBean.getSerialNumber() != null && !presetBean.getSerialNumber().isEmpty();
        if (bluetoothBean != null) {
            if (hasBindSerial) {
                bluetoothBean.setSerialNum(pairBean.getSerialNumber());
            } else if (hasPresetSerial) {
                bluetoothBean.setSerialNum(presetBean.getSerialNumber());
            } else {
                String serialNumber = deviceManager.pgkNameOrEmpty(bluetoothBean.getBleName());
                if (!serialNumber.isEmpty()) {
                    bluetoothBean.setSerialNum(serialNumber);
                }
            }
        }
        // With a serial, the server decides whether the recover link shows. Without one the link
        // is always shown, and tapping it asks for a serial first.
        if (bluetoothBean != null && bluetoothBean.getSerialNum() != null && !bluetoothBean.getSerialNum().isEmpty()) {
            checkShowInitialCode(bluetoothBean.getSerialNum());
        } else {
            recoverInitialCodeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server whether initial-code recovery is offered for this serial, while a progress
     * dialog is shown. On a network error the link is shown anyway. Otherwise the reply's isShow
     * flag decides.
     */
    private void checkShowInitialCode(String sn) {
        showLoading();
        PGNetManager.getInstance().showInitialCode(sn)
                .subscribe(new Observer<ShowInitialCodeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        recoverInitialCodeText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ShowInitialCodeResponse showInitialCodeResponse) {
                        hideLoading();
                        if (showInitialCodeResponse.isShow()) {
                            recoverInitialCodeText.setVisibility(View.VISIBLE);
                        } else {
                            recoverInitialCodeText.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Handles the result of InputSerialNumberActivity. A non-OK result or missing data does
     * nothing. Otherwise the returned serial, which may be null, is stored on the bean and the
     * initial-code auth screen opens.
     */
    private void onSerialNumberResult(@NonNull ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) return;
        Intent data = result.getData();
        if (data == null) return;

        String serialNumber = data.getStringExtra("serialNumber");
        if (bluetoothBean != null) {
            bluetoothBean.setSerialNum(serialNumber);
            InitialCodeAuthActivity.start(this, bluetoothBean);
        }
    }

    /**
     * Passes each backup value from the view model to setRecoverVisible, with this activity given
     * as owner.
     */
    private void observeRecoverVisibility() {
        viewModelLazy.getValue()
                .getBackup()
                .observe(this, this::setRecoverVisible);
    }

    /**
     * true shows the recover link and false hides it. This is the same view checkShowInitialCode
     * sets.
     */
    public final void setRecoverVisible(Boolean showRecover) {
        if (showRecover) {
            recoverInitialCodeText.setVisibility(View.VISIBLE);
        } else {
            recoverInitialCodeText.setVisibility(View.GONE);
        }
    }

    /**
     * Each field changes only when its extra is present. launchWithPreset sends no "request" or
     * "pairBean", so request stays 0 and pairBean stays null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;

        if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
        if (intent.hasExtra("request")) {
            request = intent.getIntExtra("request", 0);
        }
        if (intent.hasExtra("extra_key_model")) {
            lockModel = intent.getIntExtra("extra_key_model", -1);
        }
        if (intent.hasExtra("extra_request_code")) {
            requestCode = intent.getIntExtra("extra_request_code", 0);
        }
        if (intent.hasExtra("extra_preset_hub")) {
            presetBean = (PresetBean) intent.getParcelableExtra("extra_preset_hub");
        }
        if (intent.hasExtra("pairBean")) {
            pairBean = intent.getParcelableExtra("pairBean");
        }
    }

    /**
     * Used only for a locksmith. It fetches the initial code for the locksmith's current serial
     * and fills the input when the reply succeeds. A missing bean, an empty serial or a network
     * error all leave the field for manual entry.
     */
    public final void fetchInitialCode() {
        LocksmithBean bean = LocksmithUtil.INSTANCE.getLocksmithBean();
        if (bean == null) return;
        String sn = bean.getSerialNum();
        if (!TextUtils.isEmpty(sn)) {
            PGNetManager.getInstance().getInitialCode(sn).subscribe(new Observer<GetInitialCodeResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(GetInitialCodeResponse getInitialCodeResponse) {
                    if (getInitialCodeResponse.isSucess()) {
                        initialCodeInput.setText(getInitialCodeResponse.getInitialCode());
                    }
                }
            });
        }
    }

    /**
     * Uploads the bound lock to the account backup and saves it locally whether the upload works
     * or not. Then it runs action once the e-badge sync ends in any outcome. A null bean does
     * nothing, and then action never runs.
     */
    public final void backupAccount(MyLockerBean bean, Runnable action) {
        if (bean == null) return;
        // For a locksmith the device names are aligned. A non-empty locksmith device name replaces
        // the lock's local name; otherwise the lock's name is copied back into the locksmith
        // record.
        if (AccountUserRole.INSTANCE.isLocksmith()) {
            LocksmithBean locksmithBean = LocksmithUtil.INSTANCE.getLocksmithBean();
            if (locksmithBean != null) {
                if (!TextUtils.isEmpty(locksmithBean.getDeviceName())) {
                    bean.setLocalName(locksmithBean.getDeviceName());
                } else {
                    locksmithBean.setDeviceName(bean.getLocalName());
                }
            }
        }

        PGNetManager
                .getInstance()
                .backupAccount(BackupLockBean.getBackupLockBean(LockerManager.toBluetoothBean(bean)))
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    // On failure the lock is still saved, with isBackups false, so it exists
                    // locally. The locksmith lock status is set to 2 on both the failure and
                    // success paths.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bean.setIsBackups(false);
                        saveLockerRecord(bean);
                        if (AccountUserRole.INSTANCE.isLocksmith()) {
                            LocksmithUtil.INSTANCE.updateLockStatus(bean.getUuid(), 2);
                        }
                        runAfterEbadge(() -> {
                            if (action != null) action.run();
                        });
                    }

                    @Override
                    public void onNext(AccountBackupResponse accountBackupResponse) {
                        super.onNext(accountBackupResponse);
                        // Profession mode applied earlier in checkProfessionMode is finished only
                        // here, once a backup reply has arrived.
                        if (ProfessionModeUtil.isProfessionMode(bluetoothBean)) {
                            ProfessionModeUtil.finishProfessionMode(bluetoothBean);
                        }

                        // The backup flag mirrors the server's success field. OAC state is pushed
                        // only when the backup succeeded and the lock supports OAC.
                        bean.setIsBackups(accountBackupResponse.isSucess());
                        saveLockerRecord(bean);
                        if (AccountUserRole.INSTANCE.isLocksmith()) {
                            LocksmithUtil.INSTANCE.updateLockStatus(bean.getUuid(), 2);
                        }
                        if (accountBackupResponse.isSucess() && bluetoothBean != null && bluetoothBean.isSupportSetOAC()) {
                            updateOACState();
                        }

                        runAfterEbadge(() -> {
                            if (action != null) action.run();
                        });
                    }
                });
    }

    /**
     * Shown when routeToNextStep finds the resolved model and the lock's type do not match. It
     * logs a choose_lock error event. Confirming still continues setup: no-screen locks go to
     * AddDoorNameActivity, requestCode 1 goes to SetPwdActivity with the preset, and everything
     * else goes to SetPwdActivity with the pair.
     */
    public final void showModelChooseDialog() {
        if (isFinishing() && bluetoothBean != null) {
            return;
        }
        if (bluetoothBean != null) {
            AnalyticsManager.getInstance().logEvent("choose_lock", "error", bluetoothBean.getLockType());
        }
        if (chooseModelDialog == null) {
            chooseModelDialog = new ConfirmDialog(this);
            chooseModelDialog.setPositiveText(R.string.confirm);
        }
        chooseModelDialog.setTitle(R.string.note);
        chooseModelDialog.setMessage(R.string.choose_model);
        chooseModelDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                if (bluetoothBean.isNoScreen()) {
                    AddDoorNameActivity.start(getBaseContext(), 1, bluetoothBean, pairBean, presetBean);
                    return;
                }
                if (requestCode == 1) {
                    SetPwdActivity.startWithPreset(InputMasterCodeActivity.this, bluetoothBean, 101, presetBean);
                    return;
                }
                SetPwdActivity.startWithPair(InputMasterCodeActivity.this, bluetoothBean, pairBean);
            }
        });
        // Keeps the same dialog from being shown twice when routing runs more than once.
        if (!chooseModelDialog.isShowing()) {
            chooseModelDialog.show();
        }
    }

    /**
     * Asks the server whether the lock's uuid is already in use. A network error, a success reply
     * or an unused reply all continue to checkLockSupport. Only a failed reply marked as used
     * clears the lock's data first, through handleDeleteLockData.
     */
    public final void checkDid(String initialCode, BluetoothBean bleBean) {
        PGNetManager.getInstance().checkDid("", bleBean.getUuid())
                .subscribe(new BaseSubscriber<CheckDidBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkLockSupport(initialCode);
                    }

                    @Override
                    public void onNext(CheckDidBean didBean) {
                        super.onNext(didBean);
                        if (didBean.isSucess()) {
                            checkLockSupport(initialCode);

                        } else {
                            if (didBean.isUsed()) {
                                handleDeleteLockData(initialCode, bleBean);
                            } else {
                                checkLockSupport(initialCode);
                            }
                        }
                    }
                });
    }

    /**
     * Second workspace settings write, for other-settings item 11. It is reached only after item
     * 13 was accepted. Its reply is not parsed, so success and failure both continue to
     * chooseRegistrationPath.
     */
    public final void sendLockSettings11() {
        if (bluetoothBean == null) return;
        LockSettings2Cmd lockSettingsCmd = new LockSettings2Cmd();
        lockSettingsCmd.setBluetoothBean(bluetoothBean);
        String hex = LockerConfig.getLockSetting(bluetoothBean.getUuid(), bluetoothBean).getOtherSettingsHex(11, false);
        BleData bleData = lockSettingsCmd.getData(bluetoothBean, hex);
        CmdManager.getInstance().writeCmd(bluetoothBean, bleData, 303, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int i) {
                chooseRegistrationPath();
            }

            @Override
            public void onSuccess(byte[] bytes, int i, CmdArgs cmdArgs) {
                chooseRegistrationPath();
            }
        });
    }

    /**
     * Runs action after an e-badge sync attempt whatever its result: failure, skip or success.
     * With no bluetoothBean it runs at once. A null action is allowed on every path.
     */
    public final void runAfterEbadge(Runnable action) {
        if (bluetoothBean == null) {
            if (action != null) action.run();
            return;
        }
        EbadgeManagerUtil.INSTANCE.syncEbadge(bluetoothBean, new EbadgeManagerUtil.EbadgeManagerCallback() {
            @Override
            public void onFailure(int stage, String info) {
                if (action != null) action.run();
            }

            @Override
            public void onNotNeeded() {
                if (action != null) action.run();
            }

            @Override
            public void onSuccess() {
                if (action != null) action.run();
            }
        });
    }

    /**
     * Sends the typed initial code with a new random eight-digit code. The lock's reply decides
     * whether binding continues, a specific error dialog appears, or the attempt is retried
     * through retryOrFail.
     */
    private void sendSetMasterCode(String inputCode) {
        // A successful reboot-reset hides the loading indicator to show the reboot tip, so it is
        // shown again here for the resubmission.
        if (resetting) {
            hideLoading();
            showLoading();
        }
        // This code goes into the command. The value kept afterwards is read back from the reply
        // by getEightMasterCode, not taken from this local.
        String eightCode = RandomUtils.randomNumeric(8);
        // Created once and reused for every retry in this activity.
        if (setMasterCodeCmd == null) {
            setMasterCodeCmd = new SetMasterCodeCmd();
        }

        BleData bleData = setMasterCodeCmd.getData(inputCode, eightCode);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 0, true,
                new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                        setMasterCodeCmd.receCmd(repData);
                        if (setMasterCodeCmd.isSucess()) {
                            AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "Y");
                            eightMasterCode = setMasterCodeCmd.getEightMasterCode();
                            deviceId = setMasterCodeCmd.getDeviceId();
                            setMasterCodeCmd.getErrorType();
                            sendStartNewMasterCode(inputCode, eightMasterCode, deviceId);

                        } else {
                            DeviceManager deviceManager = DeviceManager.INSTANCE;
                            int model = deviceManager.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);
                            // A refused reply is first reported with the raw request and the
                            // resolved model, and only then classified.
                            CmdReport.INSTANCE.reportCmd(bleData, setMasterCodeCmd, model);
                            String errorType = setMasterCodeCmd.getErrorType();
                            // A wrong initial code shows dialog 101 at once, with no retry. A
                            // no-reset error first tries the master code and uuid that
                            // sendStartNewMasterCode saved under this lock's aipn did on an
                            // earlier bind. Any other refusal counts as a failed attempt.
                            if (setMasterCodeCmd.isInitialCodeError()) {
                                showErrorDialog(initialCodeErrorCode);
                            } else if (setMasterCodeCmd.isNoResetError()) {
                                String masterCode = LockerConfig.getDidMasterCode(bluetoothBean.getAipnDid());
                                String deviceUuid = LockerConfig.getDidUuid(bluetoothBean.getAipnDid());
                                // Both saved values are needed. If either is empty, the no-reset
                                // dialog (102) is shown instead of re-binding.
                                if (TextUtils.isEmpty(masterCode) || TextUtils.isEmpty(deviceUuid)) {
                                    showErrorDialog(noResetErrorCode);
                                } else {
                                    // reuse the master code and uuid saved for this did
                                    bindHostAndQuery(inputCode, masterCode, deviceUuid, errorType);
                                }
                            } else {
                                retryOrFail(failureCode);
                            }
                        }
                    }

                    @Override
                    public void onFailure(CmdException e, int index) {
                        // A transport failure counts as an attempt, the same as an unrecognised
                        // refusal.
                        retryOrFail(failureCode);
                    }
                });
    }

    /**
     * Re-binds using the master code and uuid saved for this did. They are written into the bean
     * as host, then a status query encrypted with the host master code checks that the lock
     * accepts them. If it does, the flow continues like a fresh bind; a refusal or transport
     * failure shows the no-reset dialog.
     */
    public final void bindHostAndQuery(String initialCode, String masterCode, String deviceUuid,
                                       String errorType) {
        if (bluetoothBean == null) return;
        bluetoothBean.setMasterCode(masterCode);
        bluetoothBean.setUuid(deviceUuid);
        bluetoothBean.setHost(true);
        String bindPassword = bluetoothBean.getHostEncryptMc();
        // A local command, separate from the queryLockStatusCmd field that queryLockStatusAndSave
        // reuses.
        QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData bleData = queryLockStatusCmd.getData(bindPassword, 1);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                queryLockStatusCmd.receCmd(repData);
                if (queryLockStatusCmd.isSucess()) {
                    // Same branch as after sendStartNewMasterCode. A lock with no MAC, not Vision
                    // and no aipn did takes its name from the preset before the status query.
                    if (bluetoothBean != null && bluetoothBean.isMacNull() && !bluetoothBean.isVision() && bluetoothBean.getAipnDid().isEmpty()) {
                        fetchPreset(initialCode, deviceUuid);
                    } else {
                        queryLockStatusAndSave(initialCode);
                    }
                } else {
                    showErrorDialog(noResetErrorCode);
                }
            }

            @Override
            public void onFailure(CmdException e, int index) {
                showErrorDialog(noResetErrorCode);
            }
        });
    }

    /**
     * Looks up the preset for the new uuid only to name the lock. It uses the server's name on
     * success and a default string on a refused reply or a network error. Every outcome continues
     * to queryLockStatusAndSave, so a preset problem never stops binding.
     */
    public final void fetchPreset(String initialCode, String deviceUuid) {
        PGNetManager.getInstance().getPreset(deviceUuid).subscribe(new Observer<GetPresetResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                bluetoothBean.setBleName(InputMasterCodeActivity.this.getString(R.string.preset_default_info));
                queryLockStatusAndSave(initialCode);
            }

            @Override
            public void onNext(GetPresetResponse getPresetResponse) {
                if (getPresetResponse.isSucess()) {
                    bluetoothBean.setBleName(getPresetResponse.getNa());
                } else {
                    bluetoothBean.setBleName(InputMasterCodeActivity.this.getString(R.string.preset_default_info));
                }
                queryLockStatusAndSave(initialCode);
            }
        });
    }

    /**
     * Queries the lock with the host master code and copies the lock type, board versions and
     * auto-lock time into the bean. Empty strings leave the old type and versions in place.
     * isBleNoDeleteLock locks then get the server uuid check unless a reset is in progress; other
     * locks go straight to checkLockSupport.
     */
    public final void queryLockStatusAndSave(String initialCode) {
        if (bluetoothBean == null) return;
        String bindPassword = bluetoothBean.getHostEncryptMc();
        if (queryLockStatusCmd == null) {
            queryLockStatusCmd = new QueryLockStatusCmd();
        }
        BleData bleData = queryLockStatusCmd.getData(bindPassword, 1);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                queryLockStatusCmd.receCmd(repData);
                if (queryLockStatusCmd.isSucess()) {
                    if (!TextUtils.isEmpty(queryLockStatusCmd.getLockType())) {
                        bluetoothBean.setLockType(queryLockStatusCmd.getLockType());
                    }
                    // The format version is written both as the general version and as the
                    // main-board version.
                    if (!TextUtils.isEmpty(queryLockStatusCmd.getFormatVer())) {
                        bluetoothBean.setVersion(queryLockStatusCmd.getFormatVer());
                        bluetoothBean.setMainBoardVersion(queryLockStatusCmd.getFormatVer());
                    }
                    if (!TextUtils.isEmpty(queryLockStatusCmd.getSubFormatVer())) {
                        bluetoothBean.setSubBoardVersion(queryLockStatusCmd.getSubFormatVer());
                    }
                    // The auto-lock time is copied on every successful reply, with no empty check
                    // like the strings above.
                    bluetoothBean.setAutoLockTime(queryLockStatusCmd.getAutoUnLockTime());

                    // The !resetting test stops a lock that was just reset through checkDid from
                    // going through the check and reset again.
                    if (bluetoothBean.isBleNoDeleteLock() && !resetting) {
                        checkDid(initialCode, bluetoothBean);
                    } else {
                        checkLockSupport(initialCode);
                    }
                } else {
                    // A refused query ends the flow with the lock's error text and no retry. The
                    // user must tap OK again.
                    hideLoading();
                    UIUtil.showToastMessage(queryLockStatusCmd.getErrorInfo());
                }
            }

            @Override
            public void onFailure(CmdException e, int index) {
                // A transport failure only hides the loading indicator and reports the code. No
                // message is shown and there is no retry.
                hideLoading();
                ReportAnalytics.getInstance().reportError(e.getErrorCode());
            }
        });
    }

    /**
     * Last check before the initial code is saved. In the non-pro app, locks this app does not
     * support get the store dialog. Unsupported Vision locks get the reset dialog, and other
     * unsupported lock types get the update dialog. Only supported locks continue.
     */
    public final void checkLockSupport(String initialCode) {
        if (!AppUtils.isProApp() && bluetoothBean.isQuarinorAppUnSupportLock()) {
            showUnSupportLockDialog();
            return;
        }
        if (bluetoothBean.unSupportVisionLock()) {
            showVisionDialog(initialCode);
        } else {
            if (bluetoothBean.isSupportLockType()) {
                saveInitialCodeAndContinue(initialCode);
            } else {
                // The error reported is the one held by the last queryLockStatusAndSave reply in
                // the field.
                ReportAnalytics.getInstance().reportError(queryLockStatusCmd.getErrorCode());
                hideLoading();
                showNotSupportDialog();
            }
        }
    }

    /**
     * Stores the code locally under the lock's MAC and uploads it under the uuid; Vision locks
     * upload an empty name instead of the BLE name. AES-capable locks get an extra status query
     * before profession mode, and others go straight to it.
     */
    public final void saveInitialCodeAndContinue(String initialCode) {
        LockerConfig.saveInitialCode(bluetoothBean.getMac(), initialCode);
        if (bluetoothBean.isVision()) {
            viewModelLazy.getValue().addInitialCode(bluetoothBean.getUuid(), initialCode, "");
        } else {
            viewModelLazy.getValue().addInitialCode(bluetoothBean.getUuid(), initialCode, bluetoothBean.getBleName());
        }
        if (bluetoothBean.isSupportAesEncrypt()) {
            queryLockStatusForRegister();
            return;
        }
        checkProfessionMode();
    }

    /**
     * A dialog that cannot be cancelled. Its only button opens the store listing for this app's
     * own package.
     */
    private void showNotSupportDialog() {
        if (notSupportDialog == null) {
            notSupportDialog = new ConfirmDialog(this, 1);
            notSupportDialog.setPositiveText(R.string.ok);
            notSupportDialog.setShowCancel(false);
        }
        notSupportDialog.setTitle(R.string.not_support_lock);
        notSupportDialog.setCancelOutside(false);
        if (!notSupportDialog.isShowing() && !isFinishing()) {
            notSupportDialog.show();
        }
        notSupportDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                Util.openAppInStore(InputMasterCodeActivity.this, getPackageName(), "com.android.vending");
            }
        });
    }

    /**
     * Routes the three clickable views by id. The OK button starts a new submission, the back
     * button closes the screen, and the recover link starts initial-code recovery.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_ok) {
            // A new tap resets the attempt count and the bind timer, and clears resetting so this
            // submission is not treated as a post-reset one.
            retryCount = 1;
            LogUtils.logDebug(R.string.logger_click_input_master_code);
            startTime = System.currentTimeMillis();
            showLoading();
            resetting = false;
            validateAndSubmitInitialCode();
        } else if (id == R.id.recover_initial_code_text_view) {
            // With a serial known, it goes straight to the auth screen. Otherwise it asks for the
            // serial first and continues in onSerialNumberResult.
            if (bluetoothBean != null && bluetoothBean.getSerialNum() != null && !bluetoothBean.getSerialNum().isEmpty()) {
                InitialCodeAuthActivity.start(this, bluetoothBean);
            } else {
                Intent intent = InputSerialNumberActivity.newIntent(this);
                serialNumberLauncher.launch(intent);
            }
        }
    }

    /**
     * Also the entry point for retries: retryOrFail and reconnectAndValidate call it again after a
     * delay, so it rereads the field each time. Anything other than exactly eight characters after
     * trimming is rejected; for example "1234567" and "123456789" both show the prompt toast.
     */
    private void validateAndSubmitInitialCode() {
        String code = initialCodeInput.getText().toString().trim();
        if (StringUtils.isEmpty(code) || code.length() != 8) {
            UIUtil.showToast(R.string.please_input_initial_code);
            hideLoading();
        } else {
            sendGarbageAndStart(code);
        }
    }

    /**
     * ACTION_UP triggers performClick so accessibility services see a click. The keyboard is
     * hidden on every touch event. Returning false lets the EditText still handle the touch
     * itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        ViewUtils.hideSoftInput(scrollView);
        return false;
    }

    /**
     * Commits the master code and device uuid from the SetMasterCodeCmd reply, together with the
     * initial code. On success the bean becomes host, and both values are saved under the lock's
     * aipn did. The no-reset branch of sendSetMasterCode reads them on a later bind.
     */
    private void sendStartNewMasterCode(String initialCode, String masterCode, String deviceUuid) {
        if (startNewMasterCodeCmd == null) {
            startNewMasterCodeCmd = new StartNewMasterCodeCmd();
        }
        BleData bleData = startNewMasterCodeCmd.getData(initialCode, masterCode, deviceUuid);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 1,
                true, new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                        startNewMasterCodeCmd.receCmd(repData);
                        if (startNewMasterCodeCmd.isSucess()) {
                            bluetoothBean.setMasterCode(masterCode);
                            bluetoothBean.setUuid(deviceUuid);
                            bluetoothBean.setHost(true);
                            LockerConfig.saveDidMasterCode(bluetoothBean.getAipnDid(), masterCode);
                            LockerConfig.saveDidUuid(bluetoothBean.getAipnDid(), deviceUuid);

                            // A lock with no MAC, not Vision and no aipn did is first named from
                            // the preset. Either path then reaches queryLockStatusAndSave.
                            if (bluetoothBean.isMacNull() && !bluetoothBean.isVision() && bluetoothBean.getAipnDid().isEmpty()) {
                                fetchPreset(initialCode, deviceUuid);
                            } else {
                                queryLockStatusAndSave(initialCode);
                            }
                        } else {
                            // A refusal here is treated as a wrong initial code. It is reported,
                            // shown with the camera-lock or standard toast text, and not retried.
                            DeviceManager deviceManager = DeviceManager.INSTANCE;
                            int model = deviceManager.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);
                            CmdReport.INSTANCE.reportCmd(bleData, startNewMasterCodeCmd, model);
                            ReportAnalytics.getInstance().reportError(startNewMasterCodeCmd.getErrorCode());
                            if (BluetoothBean.isCameraLock(model)) {
                                UIUtil.showToast(R.string.wrong_initial_code_798);
                            } else {
                                UIUtil.showToast(R.string.wrong_initial_code);
                            }
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(CmdException exception, int packageSize) {
                        // A transport failure at this step gets the same wrong-code toast as a
                        // refusal, with no retry.
                        int model = DeviceManager.INSTANCE.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);
                        if (BluetoothBean.isCameraLock(model)) {
                            UIUtil.showToast(R.string.wrong_initial_code_798);
                        } else {
                            UIUtil.showToast(R.string.wrong_initial_code);
                        }
                        hideLoading();
                        ReportAnalytics.getInstance().reportError(exception.getErrorCode());
                    }
                });
    }


    /**
     * Pushes the lock's OAC state through OACManager. It is called only after a successful backup
     * of an OAC-capable lock.
     */
    private void updateOACState() {
        if (bluetoothBean == null) return;
        OACManager.getInstance().updateOAC(bluetoothBean, false, null);
    }

    /**
     * Extra status query, built from the bean alone, for AES-capable locks. Success continues to
     * profession mode. A refusal or a transport failure ends the flow with a toast.
     */
    private void queryLockStatusForRegister() {
        if (bluetoothBean == null) return;
        QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData bleData = queryLockStatusCmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23,
                true, new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                        queryLockStatusCmd.receCmd(repData);
                        if (queryLockStatusCmd.isSucess()) {
                            checkProfessionMode();

                        } else {
                            ReportAnalytics.getInstance().reportError(queryLockStatusCmd.getErrorCode());
                            hideLoading();
                            UIUtil.showToastMessage(queryLockStatusCmd.getErrorInfo());
                        }
                    }

                    @Override
                    public void onFailure(CmdException exception, int packageSize) {
                        ReportAnalytics.getInstance().reportError(exception.getErrorCode());
                        hideLoading();
                        UIUtil.showToastMessage(exception.getErrorMessage());
                    }
                });
    }

    /**
     * Applies profession mode when ProfessionModeUtil reports it, and continues in
     * onProfessionModeResult. Otherwise it goes straight to the time-zone step.
     */
    public final void checkProfessionMode() {
        if (ProfessionModeUtil.isProfessionMode(bluetoothBean)) {
            ProfessionModeUtil.applyProfessionMode(bluetoothBean, this::onProfessionModeResult);
            return;
        }
        setLockTimeZone();
    }

    /**
     * Success continues to the time-zone step. Failure ends the flow with the reported code and
     * message.
     */
    public final Unit onProfessionModeResult(Boolean isSuccess, Integer errorCode, String errorMsg) {
        if (isSuccess) {
            setLockTimeZone();
        } else {
            ReportAnalytics.getInstance().reportError(errorCode);
            hideLoading();
            UIUtil.showToastMessage(errorMsg);
        }
        return null;
    }

    /**
     * Sends the phone's current time zone to locks that accept one. Success or failure, the flow
     * then continues to queryPasswords.
     */
    private void setLockTimeZone() {
        BluetoothBean bean = bluetoothBean;
        if (bean != null && bean.isSetTimeZoneToLock()) {
            // offset of the current minute, in hours
            long now = System.currentTimeMillis() / 60000L * 60000L;
            TimeZone zone = TimeZone.getDefault();
            // Milliseconds divided by 3.6E06, the milliseconds in an hour, gives fractional hours.
            // An offset of 19,800,000 ms becomes 5.5, and -18,000,000 ms becomes -5.0.
            float offsetHours = zone.getOffset(now) / 3.6E06F;
            String timeZoneId = zone.getID();
            SetTimeZoneUtil.INSTANCE.updateTimeZone(bean, offsetHours, timeZoneId, new SetGatewayTimeZoneListener() {
                @Override
                public void onFailure(CameraException e) {
                    queryPasswords();
                }

                @Override
                public void onSuccess(String s) {
                    bean.setTimeZoneId(timeZoneId);
                    queryPasswords();
                }
            });
            return;
        }
        queryPasswords();
    }

    /**
     * Locks without access-user support have their stored passwords read back. The list becomes
     * the bean's lockPwd and, for non-camera locks, is synced to UserManager. A failed read and
     * access-user locks both go straight to the firmware step.
     */
    public final void queryPasswords() {
        if (bluetoothBean == null) return;

        if (!bluetoothBean.isSupportAccessUser()) {
            QueryPwdUtil.INSTANCE.queryPasswords(bluetoothBean,
                    2, false, new QueryPwdUtil.QueryPasswordCallback() {
                        @Override
                        public void onSuccess(List list) {
                            bluetoothBean.setLockPwd(QueryPwdUtil.INSTANCE.getHostPassword(list));
                            if (!bluetoothBean.isCameraLock()) {
                                UserManager.getInstance().syncPasswords(list, bluetoothBean);
                            }
                            updateFirmwareOrSettings();
                        }

                        @Override
                        public void onFailure(CmdException e, int errorIndex) {
                            updateFirmwareOrSettings();
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        } else {
            updateFirmwareOrSettings();
        }
    }

    /**
     * Locks that report isSupport103OTA fetch the firmware display version first. The others go
     * straight to the settings writes.
     */
    private void updateFirmwareOrSettings() {
        if (bluetoothBean != null && bluetoothBean.isSupport103OTA()) {
            fetchFirmwareVersion();
        } else {
            sendLockSettings13();
        }
    }

    /**
     * Only the display version is recorded. Errors and refused replies still continue to
     * sendLockSettings13.
     */
    private void fetchFirmwareVersion() {
        PGNetManager.getInstance().getFirmwareAllVersion(bluetoothBean)
                .subscribe(new BaseSubscriber<FirmwareAllVersionBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendLockSettings13();
                    }

                    @Override
                    public void onNext(FirmwareAllVersionBean bean) {
                        super.onNext(bean);
                        if (bean != null && bean.isSucess()) {
                            bluetoothBean.setShowVersion(bean.getShowVersion());
                        }
                        sendLockSettings13();

                    }
                });
    }

    /**
     * Outside workspace mode no settings are written. In workspace mode, other-settings item 13 is
     * written first, and only an accepted reply leads to item 11. Any failure skips to
     * chooseRegistrationPath.
     */
    public final void sendLockSettings13() {
        if (bluetoothBean == null) return;

        if (!WorkSpaceUtil.INSTANCE.isWorkSpaceMode()) {
            chooseRegistrationPath();
            return;
        }

        LockSettings2Cmd lockSettingsCmd = new LockSettings2Cmd();
        lockSettingsCmd.setBluetoothBean(bluetoothBean);
        String hex = LockerConfig.getLockSetting(bluetoothBean.getUuid(), bluetoothBean).getOtherSettingsHex(13, false);
        BleData bleData = lockSettingsCmd.getData(bluetoothBean, hex);
        CmdManager.getInstance().writeCmd(bluetoothBean, bleData, 303, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int i) {
                chooseRegistrationPath();
            }

            @Override
            public void onSuccess(byte[] bytes, int i, CmdArgs cmdArgs) {
                lockSettingsCmd.receCmd(bytes);
                if (lockSettingsCmd.isSucess()) {
                    sendLockSettings11();
                } else {
                    chooseRegistrationPath();
                }
            }
        });
    }

    /**
     * No-screen locks get a host password set first. Other locks go straight to the e-badge check.
     */
    public final void chooseRegistrationPath() {
        if (bluetoothBean.isNoScreen()) {
            setHostPassword();
        } else {
            chooseEBadgeOrRegister();
        }
    }

    /**
     * Generates a password that is unique against the lock's current password list and writes it
     * as the host password. It is stored on the bean only if the lock accepts it. On a refusal or
     * failure, new-e-badge locks still try the e-badge step; others finish with isEBadgeOk false,
     * which saves the lock but does not open the next screen.
     */
    public final void setHostPassword() {
        String lockPwd = UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);
        SetHostPwdCmd setHostPwdCmd = new SetHostPwdCmd();
        BleData data = setHostPwdCmd.getData(bluetoothBean, lockPwd);
        CmdManager.getInstance().writeCmd(bluetoothBean, data, 2, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int i) {
                if (bluetoothBean.isSupportNewEBadge()) {
                    sendEBadgeRandom();
                } else {
                    finishRegistration(false);
                }
            }

            @Override
            public void onSuccess(byte[] bytes, int i, CmdArgs cmdArgs) {
                LogUtils.i("接收到的完整设置主人密码数据:" + HexUtil.formatHexString(bytes, true).replaceAll(" ", ""));
                setHostPwdCmd.receCmd(bytes);
                if (setHostPwdCmd.isSucess()) {
                    bluetoothBean.setLockPwd(lockPwd);
                    chooseEBadgeOrRegister();
                } else {
                    if (bluetoothBean.isSupportNewEBadge()) {
                        sendEBadgeRandom();
                    } else {
                        finishRegistration(false);
                    }
                }
            }
        });
    }

    /**
     * isEBadgeOk is true when the lock needs no e-badge step.
     */
    public final void chooseEBadgeOrRegister() {
        if (bluetoothBean.isSupportNewEBadge()) {
            sendEBadgeRandom();
        } else {
            finishRegistration(true);
        }
    }

    /**
     * Any parsed reply passes true to finishRegistration, whatever isSucess returns. Only a
     * transport failure passes false.
     */
    private void sendEBadgeRandom() {
        EBadgeRandom133Cmd eBadgeCmd = new EBadgeRandom133Cmd();
        BleData eBadgeData = eBadgeCmd.getData(bluetoothBean, 1);
        CmdManager.getInstance().writeCmd(bluetoothBean, eBadgeData, 326,
                new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                        eBadgeCmd.receCmd(repData);
                        LogUtils.i(String.valueOf(eBadgeCmd.isSucess()));
                        eBadgeCmd.isSucess();
                        finishRegistration(true);
                    }

                    @Override
                    public void onFailure(CmdException e, int index) {
                        finishRegistration(false);
                    }
                });
    }

    /**
     * Final bookkeeping before the Vision availability check. The recover flow keeps the lock's
     * "new" flag and other flows clear it. The default room, analytics events and bind duration
     * since startTime are recorded, and audio is set to 1 on the bean. Simple-attendance locks get
     * payment type 1 for paid users and 0 otherwise.
     */
    public final void finishRegistration(boolean isEBadgeOk) {
        if (!isRecoverFlow()) {
            LockerConfig.setLockNew(bluetoothBean.getUuid(), false);
        }
        RoomUtil.INSTANCE.saveDefaultRoom(bluetoothBean);
        String pwd0Hex = "X" + LockerConfig.getRegistrationSuffix();
        AnalyticsManager.getInstance().logEvent("product_registration", "initial_code", pwd0Hex);
        String modeType = bluetoothBean.getDidHasCode() + "_A";
        AnalyticsManager.getInstance().logEvent("modeSwitch", "BLE", modeType);
        bluetoothBean.setAudio(1);
        ReportAnalytics.getInstance().reportBindDuration(bluetoothBean, startTime);
        if (bluetoothBean.isSimpleAttendance()) {
            bluetoothBean.setPaymentType(LockerConfig.isPaidUser() ? 1 : 0);
        }
        LogUtils.logDebug("is not cameraLock:" + !bluetoothBean.isCameraLock());
        // Continues in onVisionResult, with isEBadgeOk carried through the lambda.
        VisionUtil.INSTANCE.videoCheck(bluetoothBean, ob -> onVisionResult(isEBadgeOk, ob));
    }

    /**
     * A false observation only shows a try-again toast. Non-camera locks are turned into a
     * MyLockerBean, saved and backed up, then routed onward if isEBadgeOk. Camera locks are backed
     * up only in the recover flow; otherwise they route straight on. A null bean for a non-camera
     * lock shows a save-error toast and stops.
     */
    public final Unit onVisionResult(boolean isEBadgeOk, Boolean observed) {
        if (observed) {
            if (!bluetoothBean.isCameraLock()) {
                MyLockerBean bean = UserManager.getInstance().toMyLockerBean(bluetoothBean);
                if (bean != null) {
                    IntentConfig.sendBroadcast("action_refresh_main_activity");  //使用本次保存的门锁信息刷新首页数据
                    backupAccount(bean, () -> onRefreshResult(isEBadgeOk));
                } else {
                    UIUtil.showToast(R.string.save_doorpwd_error);
                }
            } else {
                if (isRecoverFlow()) {
                    MyLockerBean bean = UserManager.getInstance().toMyLockerBean(bluetoothBean);
                    if (bean != null) {
                        IntentConfig.sendBroadcast("action_refresh_main_activity");  //使用本次保存的门锁信息刷新首页数据
                        backupAccount(bean, () -> onRefreshResultFallback(isEBadgeOk));
                    } else {
                        if (isEBadgeOk) {
                            routeToNextStep();
                        }
                    }
                } else {
                    if (isEBadgeOk) {
                        routeToNextStep();
                    }
                }
            }
        } else {
            UIUtil.showToast(R.string.try_again);
        }
        hideLoading();
        return null;
    }

    /**
     * Runs after backup and the e-badge sync for non-camera locks. It routes onward only when the
     * e-badge step went well.
     */
    public final void onRefreshResult(boolean isEBadgeOk) {
        if (isEBadgeOk) {
            routeToNextStep();
        }
    }

    /**
     * Same rule as onRefreshResult, used for camera locks in the recover flow.
     */
    public final void onRefreshResultFallback(boolean isEBadgeOk) {
        if (isEBadgeOk) {
            routeToNextStep();
        }
    }

    /**
     * Stores the lock in the local database, marks it as current and adds it to scan-unlock. In
     * workspace mode the new uuid is synced to the workspace. Otherwise, when a house is selected
     * (house id above 0), the lock is added to the default room, and an empty subscriber ignores
     * the result.
     */
    private void saveLockerRecord(MyLockerBean bean) {
        MyLockerDao.getInstance().save(bean);
        LockerConfig.setCurrentLockUuid(bean.getUuid());
        ScanUnlockUtil.INSTANCE.addLock(bean.getUuid());

        WorkSpaceUtil workSpaceUtil = WorkSpaceUtil.INSTANCE;

        if (workSpaceUtil.isWorkSpaceMode()) {
            String newLockUuid = bluetoothBean.getUuid();
            workSpaceUtil.updateRoomDevice(newLockUuid);
        } else {
            boolean hasHouseRepo = (houseRepositoryLazy != null) && (houseRepositoryLazy.getValue() != null);
            if (hasHouseRepo && LockerConfig.getLastChooseHouse() > 0L) {
                houseRepositoryLazy.getValue()
                        .updateDeviceRoom(bluetoothBean.getUuid(), RoomUtil.INSTANCE.getRoomName(this), RoomUtil.INSTANCE.getRoomId())
                        .subscribe(new BaseSubscriber<Boolean>() {
                        });
            }
        }
    }

    /**
     * Shown when the garbage command fails with error code 9. Model 54 gets its own title.
     * Confirming only dismisses the dialog, and the user can tap OK to try again.
     */
    public final void showTimeoutDialog() {
        DeviceManager deviceManager = DeviceManager.INSTANCE;
        int model = deviceManager.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);
        if (timeoutDialog == null) {
            timeoutDialog = new ConfirmDialog(this, 1);
            timeoutDialog.setPositiveText(R.string.ok);
            timeoutDialog.setShowCancel(false);
        }
        if (model == 54) {
            timeoutDialog.setTitle(R.string.connect_rf_time_out_ingress);
        } else {
            timeoutDialog.setTitle(R.string.connect_rf_time_out);
        }
        timeoutDialog.setCancelOutside(false);
        if (!timeoutDialog.isShowing() && !isFinishing()) {
            timeoutDialog.show();
        }
        timeoutDialog.setOnConfirmListener(() -> dismissTimeoutDialog());
    }

    public final void dismissTimeoutDialog() {
        timeoutDialog.dismiss();
    }

    /**
     * Confirm callback for the wrong-initial-code dialog in showErrorDialog.
     */
    private void hideTopNoReset() {
        topNoResetLayout.setVisibility(View.GONE);
    }

    /**
     * Deletes this lock's OAC rows by uuid. With no bean or an empty uuid it does nothing.
     */
    private void clearOACRecord() {
        if (bluetoothBean != null) {
            String uuid = bluetoothBean.getUuid();
            if (uuid != null && uuid.length() > 0) {
                OACDao.getInstance().deleteByUuid(uuid);
            }
        }
    }

    /**
     * Confirm callback for the no-reset dialog variant in showErrorDialog.
     */
    private void hideTopNoResetAgain() {
        topNoResetLayout.setVisibility(View.GONE);
    }

    /**
     * The dialog items come from NoResetManager.buildItems for the given title, content and model.
     * The dialog is reused, and it is not shown again while already showing or while the activity
     * is finishing.
     */
    private void showMasterCodeDialog(int title, int content, String btnText, int model, InputMasterCodeDialog.OnButtonClickListener listener) {
        if (inputMasterCodeDialog == null) {
            inputMasterCodeDialog = new InputMasterCodeDialog(this);
        }
        inputMasterCodeDialog.setButtonText(btnText);
        List dataList = NoResetManager.INSTANCE.buildItems(title, content, model);
        inputMasterCodeDialog.setItems(dataList);
        if (!isFinishing() && !inputMasterCodeDialog.isShowing()) {
            inputMasterCodeDialog.show(listener);
        }
    }

    public final void onNoResetOk(View view) {
        hideTopNoReset();
    }

    public final void onNoResetCancel(View view) {
        hideTopNoResetAgain();
    }

    /**
     * Stops the shared QueryLockStatusHelper and clears its listener, so the singleton keeps no
     * callback into this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        releaseQueryLockStatus();
        QueryLockStatusHelper.getInstance().setListener(null);
    }

    private void releaseQueryLockStatus() {
        QueryLockStatusHelper.getInstance().stop();
    }

    /**
     * Opens the store page, broadcasts finish actions to this screen and to the guest guide
     * screen, and finishes. It does nothing while already finishing.
     */
    public final void openPlayStoreAndFinish() {
        if (!isFinishing()) {
            com.pg.smartlocker.utils.Util.openUrl("https://play.google.com/store/apps/details?id=com.quarinor.smartlock.pro",
                    this);
            IntentConfig.sendBroadcast("action_finish_activity");
            IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
            finish();
        }
    }

    /**
     * Shown for Vision locks this app cannot bind. Confirming goes to openDeviceListOrScanner.
     */
    public final void showVisionDialog(String initialCode) {
        if (visionDialog == null) {
            visionDialog = new ConfirmDialog(this);
            visionDialog.setPositiveText(R.string.reset_vision);
        }
        visionDialog.setTitle(R.string.note);
        visionDialog.setMessage(R.string.not_support_vision);
        visionDialog.setMessageColor(getResources().getColor(R.color.text_color_hint));
        if (!visionDialog.isShowing() && !isFinishing()) {
            visionDialog.show();
        }
        visionDialog.setOnConfirmListener(this::openDeviceListOrScanner);
    }

    /**
     * Sends the user back to pick a device, through the scanner when it is enabled, and closes
     * this screen.
     */
    public final void openDeviceListOrScanner() {
        if (LockScannerConfigKt.isScannerEnabled()) {
            ScannerDeviceActivity.Companion.start(this, 1);
        } else {
            DeviceListActivity.Companion.start(this);
        }
        finish();
    }

    /**
     * Shown in the non-pro app for locks it does not support. Confirming goes to
     * openPlayStoreAndFinish.
     */
    public final void showUnSupportLockDialog() {
        if (isFinishing()) return;

        if (unSupportLockDialog == null) {
            unSupportLockDialog = new ConfirmDialog(this);
            unSupportLockDialog.setPositiveText(R.string.quarinor_un_support_lock_dialog_positive_button);
        }
        unSupportLockDialog.setTitle(R.string.quarinor_un_support_lock_dialog_title);
        unSupportLockDialog.setMessage(R.string.quarinor_un_support_lock_dialog_message);
        unSupportLockDialog.setMessageColor(getResources().getColor(R.color.text_color_hint));
        if (!unSupportLockDialog.isShowing() && !isFinishing()) {
            unSupportLockDialog.show();
        }
        unSupportLockDialog.setOnConfirmListener(this::openPlayStoreAndFinish);
    }

    /**
     * True for requestCode 1 (launchForPairWithPreset), or when PresetBean.isPreset accepts
     * presetBean. So launchWithPreset with another request code can still be a preset flow.
     */
    public final boolean isPresetFlow() {
        return requestCode == 1 || PresetBean.isPreset(presetBean);
    }

    /**
     * Request 2 marks recovery of an existing binding. Routing then just finishes and the lock's
     * "new" flag is kept.
     */
    public final boolean isRecoverFlow() {
        return request == 2;
    }

    /**
     * First Bluetooth exchange of every attempt: a throwaway status query with the all-zero code. Its reply is parsed but
     * not checked, so any reply moves on to sendSetMasterCode. A missing bean ends the attempt
     * silently.
     */
    private void sendGarbageAndStart(String code) {
        LogUtils.logDebug(R.string.logger_reconnect, new Object[]{retryCount});
        if (bluetoothBean == null) {
            hideLoading();
            return;
        }
        QueryLockStatusCmd garbageCmd = new QueryLockStatusCmd();
        BleData bleData = garbageCmd.getData("000000", 1);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] repData, int packageSize, CmdArgs args) {
                garbageCmd.receCmd(repData);
                LogUtils.logDebug(R.string.logger_start_input_master_code);
                sendSetMasterCode(code);
            }

            @Override
            public void onFailure(CmdException exception, int packageSize) {
                LogUtils.logDebug("sendGarbage onFailure:" + exception.toString() + "  from :" + packageSize);
                // After a reboot-reset, failures do not count against the retries. They resubmit
                // after the two-second wait in reconnectAndValidate.
                if (resetting) {
                    reconnectAndValidate();
                    return;
                }
                BleException bleException = exception.getBleException();
                // If the lock stays silent ("No Response" or "Receive Timeout"), it is still sent
                // the initial code. Any other OtherException description counts as a failed
                // attempt.
                if (bleException instanceof OtherException) {
                    OtherException otherException = (OtherException) bleException;
                    if (!otherException.getDescription().equals("No Response")
                            && !otherException.getDescription().equals("Receive Timeout")) {
                        retryOrFail(failureCode);
                        return;
                    }
                    // the lock did not answer the garbage command, go on with the initial code
                    sendSetMasterCode(code);
                    return;
                }
                // Error code 9 with a detail ends the attempt with the timeout dialog instead of a
                // retry.
                if (exception.getErrorDetail() != null && exception.getErrorCode() == 9) {
                    hideLoading();
                    showTimeoutDialog();
                    return;
                }
                retryOrFail(failureCode);
            }
        });
    }

    /**
     * Calls BleManager before deciding. With retryCount 1 through 4 it increments the count and
     * resubmits after 600 ms; when the count reaches 5 the error dialog appears. For example, a
     * failure when the count is 4 sets it to 5 and retries, and the next failure shows the dialog.
     */
    private void retryOrFail(int errorCode) {
        BleManager.getInstance().disconnectAllDevice();
        if (retryCount < 5) {
            retryCount++;
            PGApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    validateAndSubmitInitialCode();
                }
            }, 600L);
        } else {
            showErrorDialog(errorCode);
        }
    }

    /**
     * Resubmits the code two seconds after calling BleManager, with no retry limit. It is used
     * while resetting is set.
     */
    public final void reconnectAndValidate() {
        BleManager.getInstance().disconnectAllDevice();
        PGApp.getMainHandler().postDelayed(() -> validateAndSubmitInitialCode(), 2000L);
    }

    /**
     * Reports the code, hides loading and opens the code dialog. Only 101 gets the
     * wrong-initial-code texts; camera locks use their own button and content, and safe-box locks
     * their own title. Every other code, including 103, gets the no-reset texts from
     * NoResetManager. Each call also logs a failed add-master event.
     */
    private void showErrorDialog(int errorCode) {
        ReportAnalytics.getInstance().reportError(errorCode);
        hideLoading();
        DeviceManager deviceManager = DeviceManager.INSTANCE;
        int model = deviceManager.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);
        LogUtils.i("tester", "mLockModel:" + model);
        String btnText = UIUtil.getString(R.string.dialog_input_master_code_inital_error_button);
        if (errorCode == initialCodeErrorCode) {
            BindLockAnalyticsManager.INSTANCE.reportInitialCodeError();
            int title;
            int content;
            if (BluetoothBean.isCameraLock(model)) {
                btnText = UIUtil.getString(R.string.dialog_input_master_code_inital_error_button_798);
                title = R.string.dialog_input_master_code_title;
                content = R.string.dialog_input_master_code_inital_error_content_798;
            } else {
                if (BluetoothBean.isSafeBoxLock(model)) {
                    title = R.string.dialog_input_master_code_title_528;
                } else {
                    title = R.string.dialog_input_master_code_title;
                }
                content = R.string.dialog_input_master_code_inital_error_content;
            }
            showMasterCodeDialog(title, content, btnText, model, this::onNoResetOk);
        } else {
            BindLockAnalyticsManager.INSTANCE.reportNoResetError();
            NoResetManager noResetManager = NoResetManager.INSTANCE;
            showMasterCodeDialog(noResetManager.getTitleRes(model), noResetManager.getContentRes(model), noResetManager.getButtonText(), model, this::onNoResetCancel);
        }
        AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "N");
    }

    /**
     * The reset callback is registered before the reset starts. On success the reboot tip shows
     * and resetting turns on. reconnectAndValidate is scheduled after 10 s and waits 2 s more, so
     * the code is resubmitted about 12 s later. The callback and waiting flag are then cleared so
     * later resets do not reach this screen. Failure shows dialog 103.
     */
    public final void factoryResetWithReboot(BluetoothBean bean) {
        FactoryResetUtil.getInstance().setResetting(true);
        FactoryResetUtil.getInstance().setResetCallback(new FactoryResetUtil.FactoryResetCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                int rebootId = bluetoothBean.getFactoryResetRebootResId();
                showRebootTip(rebootId, true);
                resetting = true;
                Handler handler = PGApp.getMainHandler();
                handler.postDelayed(() -> reconnectAndValidate(), 10000L);
                FactoryResetUtil.getInstance().setResetCallback(null);
                FactoryResetUtil.getInstance().setResetting(false);
            }

            @Override
            public void onFailure(int errCode) {
                showErrorDialog(failureCode);
            }
        });
        // The flag passed is !isCameraLock, the same value factoryResetAndSave passes as
        // forceDisconnect.
        FactoryResetUtil.getInstance().factoryReset(this, bean, !bean.isCameraLock(), new FactoryResetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Chosen when the server reports the uuid as already used. Locks that can delete their data
     * without a reboot keep the current session; the others reboot and resubmit the code.
     */
    public final void handleDeleteLockData(String initialCode, BluetoothBean bleBean) {
        if (bleBean.isSupportDeleteLockDataWithoutReboot()) {
            factoryResetAndSave(initialCode, bleBean);
        } else {
            factoryResetWithReboot(bleBean);
        }
    }

    /**
     * Deletes the lock's data without a reboot and continues directly with checkLockSupport, so
     * the code is not resubmitted. Failure shows dialog 103.
     */
    public final void factoryResetAndSave(String initialCode, BluetoothBean bleBean) {
        boolean forceDisconnect = !bleBean.isCameraLock();
        FactoryResetUtil.getInstance().deleteLockData(bleBean, forceDisconnect, new FactoryResetUtil.FactoryResetCallback() {
            @Override
            public void onSuccess() {
                checkLockSupport(initialCode);
            }

            @Override
            public void onFailure(int errCode) {
                showErrorDialog(failureCode);
            }
        });
    }

    /**
     * Opens the next setup screen by model, or just finishes in the recover flow. PGA350 and
     * PGA349 locks are forced into case 87. Most cases check that the bean really is that lock
     * type: a match opens SetPwdActivity (with the preset when isPresetFlow) or
     * AddDoorNameActivity, and a mismatch opens the model choose dialog.
     */
    public final void routeToNextStep() {
        int model = DeviceManager.INSTANCE.resolveLockModel(lockModel, pairBean, presetBean, bluetoothBean);
        LogUtils.logDebug(R.string.logger_guide_lock_model, new Object[]{model});
        if (bluetoothBean != null) {
            AnalyticsManager.getInstance().logEvent("choose_lock", "start", bluetoothBean.getLockType());
        }
        if (isRecoverFlow()) {
            finish();
        } else {
            // For example, model 3 with an is8Model lock outside the preset flow opens
            // SetPwdActivity with the pair, while model 3 with any other lock shows
            // showModelChooseDialog.
            switch (bluetoothBean != null && (bluetoothBean.isPGA350() || bluetoothBean.isPGA349()) ? 87 : model) {
                // For model -1, PGD7A locks go to door naming and isOtherLock locks to password
                // setup. Anything else asks the user to choose a model.
                case -1: {
                    if (bluetoothBean != null && bluetoothBean.isPGD7A()) {
                        AddDoorNameActivity.start(getBaseContext(), 1, bluetoothBean, pairBean, presetBean);
                        break;
                    }
                    if (bluetoothBean != null && bluetoothBean.isOtherLock()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 1:
                case 47: {
                    if (bluetoothBean != null && bluetoothBean.isNoScreen() || bluetoothBean.isPGD7S()
                            || bluetoothBean.isCameraLock() || !bluetoothBean.is7Model()) {
                        showModelChooseDialog();
                        break;
                    }
                    if (isPresetFlow()) {
                        SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                        break;
                    }
                    SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                    break;
                }
                case 3: {
                    if (bluetoothBean != null && bluetoothBean.is8Model()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                // Model 6 routes only is6Model locks that are neither 6S Lite nor PGD6S. Those two
                // types, like any other mismatch, get the choose dialog.
                case 6: {
                    if (bluetoothBean == null || !bluetoothBean.is6SLite()) {
                        if (bluetoothBean == null || !bluetoothBean.isPGD6S()) {
                            if (bluetoothBean != null && bluetoothBean.is6Model()) {
                                if (isPresetFlow()) {
                                    SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                                    break;
                                }
                                SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                                break;
                            }
                            showModelChooseDialog();
                            break;
                        }
                    }
                    showModelChooseDialog();
                    break;
                }
                case 30: {
                    if (bluetoothBean != null && bluetoothBean.isSecurityBoxLock()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                // Model 35 routes only camera locks, and never uses the preset. Otherwise it does
                // nothing and shows no choose dialog.
                case 35: {
                    if (bluetoothBean != null && bluetoothBean.isCameraLock()) {
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                    }
                    break;
                }
                case 39: {
                    if (bluetoothBean != null && bluetoothBean.isPGD7S()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 40: {
                    if (bluetoothBean != null && bluetoothBean.isPGD6S()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 43: {
                    if (bluetoothBean != null && bluetoothBean.is6SLite()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 52: {
                    if (bluetoothBean != null && bluetoothBean.isGuardLock()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                // These models share one rule: only isFlexTouchLock locks go to door naming.
                case 55:
                case 58:
                case 75:
                case 89:
                case 110:
                case 123:
                case 132:
                case 133: {
                    if (bluetoothBean != null && bluetoothBean.isFlexTouchLock()) {
                        AddDoorNameActivity.start(getBaseContext(), 1, bluetoothBean, pairBean, presetBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 77: {
                    if (bluetoothBean != null && bluetoothBean.isLock238()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 87: {
                    if (bluetoothBean != null && bluetoothBean.isCredentialManager()) {
                        AddDoorNameActivity.start(getBaseContext(), 1, bluetoothBean, pairBean, presetBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                // Models 103, 104 and 105 report a Zeno start event before the type check, so the
                // event is logged even when the choose dialog follows.
                case 103: {
                    BindLockAnalyticsManager.INSTANCE.reportZenoLockStart();
                    if (bluetoothBean != null && bluetoothBean.isPINGenieProZenoSeriesDeadbolt()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 104: {
                    BindLockAnalyticsManager.INSTANCE.reportZenoLockStart();
                    if (bluetoothBean != null && bluetoothBean.isSecureProZenoSeriesDeadbolt()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                case 105: {
                    BindLockAnalyticsManager.INSTANCE.reportZenoLockStart();
                    if (bluetoothBean != null && bluetoothBean.isVisageZenoSeriesDeadbolt()) {
                        if (isPresetFlow()) {
                            SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                            break;
                        }
                        SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                        break;
                    }
                    showModelChooseDialog();
                    break;
                }
                // Model 117 skips the type check and the preset flow, and always opens
                // SetPwdActivity with the pair.
                case 117:
                    BindLockAnalyticsManager.INSTANCE.reportZenoLockStart();
                    SetPwdActivity.startWithPair(this, bluetoothBean, pairBean);
                    break;
                // Model 121 goes to door naming with neither the pair nor the preset.
                case 121:
                    AddDoorNameActivity.start(this, 1, bluetoothBean, null, null);
                    break;
                // Unlisted models skip the type check. In the preset flow they open SetPwdActivity
                // with the preset; otherwise requestCode is passed through to SetPwdActivity.
                default:
                    if (isPresetFlow()) {
                        SetPwdActivity.startWithPreset(this, bluetoothBean, 101, presetBean);
                        break;
                    }
                    SetPwdActivity.startWithRequestCode(this, bluetoothBean, requestCode);
                    break;
            }
        }
        hideLoading();
    }

    /**
     * Plain launch: request and requestCode 0, with no pair or preset.
     */
    public static void launch(Context context, BluetoothBean bluetoothBean, int lockModel) {
        launchWithModel(context, bluetoothBean, 0, lockModel, 0);
    }

    public static void launchWithModel(Context context, BluetoothBean bluetoothBean, int request, int lockModel, int requestCode) {
        launchWithAll(context, bluetoothBean, request, lockModel, requestCode, null, null);
    }

    public static void launchForPair(Context context, BluetoothBean bluetoothBean, int lockModel, PairBean pair) {
        launchWithAll(context, bluetoothBean, 0, lockModel, 0, pair, null);
    }

    /**
     * requestCode 1 here makes isPresetFlow true for this launch.
     */
    public static void launchForPairWithPreset(Context context, BluetoothBean bluetoothBean, int lockModel, PairBean pair, PresetBean presetBean) {
        launchWithAll(context, bluetoothBean, 0, lockModel, 1, pair, presetBean);
    }

    /**
     * Leaves out the "request" and "pairBean" extras, so readIntentExtras keeps request at 0 and
     * pairBean null.
     */
    public static void launchWithPreset(Context context, BluetoothBean bluetoothBean, int lockModel, int requestCode, PresetBean presetBean) {
        Intent intent = new Intent(context, InputMasterCodeActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("extra_key_model", lockModel);
        intent.putExtra("extra_request_code", requestCode);
        intent.putExtra("extra_preset_hub", presetBean);
        context.startActivity(intent);
    }

    /**
     * Puts every extra that readIntentExtras reads, including null pair and preset values. The
     * other launch helpers, apart from launchWithPreset, go through here.
     */
    public static void launchWithAll(Context context, BluetoothBean bluetoothBean, int request, int lockModel, int requestCode, @Nullable PairBean pair, @Nullable PresetBean presetBean) {
        Intent intent = new Intent(context, InputMasterCodeActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("request", request);
        intent.putExtra("extra_key_model", lockModel);
        intent.putExtra("extra_request_code", requestCode);
        intent.putExtra("pairBean", pair);
        intent.putExtra("extra_preset_hub", presetBean);
        context.startActivity(intent);
    }
}
