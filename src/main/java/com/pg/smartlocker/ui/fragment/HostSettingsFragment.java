/*
 * Runs the settings screen for one lock. It binds a long list of rows and switches, decides which
 * ones to show for the current lock and the user's role, and turns taps into Bluetooth commands,
 * server backups or launches of other screens. The shared bluetoothBean is the lock being edited.
 * onFragmentStartLazy and refreshSettings reload it from LockerManager on start and resume, then
 * re-run the visibility and text updaters. Most switch changes go through ensureBleConnected, then
 * a lock status query, then a CmdManager command; the result is drawn from LockerConfig and often
 * backed up with updateDeviceBackup. One shared BLEConnectDialog covers these round trips, while
 * event bus subscribers and a local broadcast receiver update parts of the screen from outside.
 */
package com.pg.smartlocker.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.bean.HostDevBean;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.ConnectListener;
import com.pg.camera.sdk.listener.SetGatewayTimeZoneListener;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.CommonKt;
import com.pg.smartlocker.common.RefreshLockInfoEvent;
import com.pg.smartlocker.common.SyncLockInfoErrorEvent;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.GetPresetResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.ConfiguratorHubRequest;
import com.pg.smartlocker.data.bean.ErrorInfo;
import com.pg.smartlocker.data.bean.LockConfigBean;
import com.pg.smartlocker.data.bean.LockSetting2Bean;
import com.pg.smartlocker.data.bean.LockSettingBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.MyTempLockerBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UiState;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.builder.HubBleBuilder;
import com.pg.smartlocker.data.ble.cmd.AlarmLockCoverCmd;
import com.pg.smartlocker.data.ble.cmd.LockSettings2Cmd;
import com.pg.smartlocker.data.ble.cmd.LockSettingsCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetAlarmCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.data.event.RefreshEvent;
import com.pg.smartlocker.domain.repositories.HouseRepository;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.bind.SetOpenDoorPwdActivity;
import com.pg.smartlocker.ui.activity.bind.StartHandleActivity;
import com.pg.smartlocker.ui.activity.doorbell.CameraSettingActivity;
import com.pg.smartlocker.ui.activity.doorbell.DoorbellStorageSetting;
import com.pg.smartlocker.ui.activity.doorbell.CheckRssiActivity;
import com.pg.smartlocker.ui.activity.doorbell.ScanQRCodeActivity;
import com.pg.smartlocker.ui.activity.help.SixModeHelpActivity;
import com.pg.smartlocker.ui.activity.hub.ConfigCellularNetworkActivity;
import com.pg.smartlocker.ui.activity.hub.ConfiguratorHubActivity;
import com.pg.smartlocker.ui.activity.hub.HubGuideActivity;
import com.pg.smartlocker.ui.activity.hub.HubNoteActivity;
import com.pg.smartlocker.ui.activity.hub.UnBindHubActivity;
import com.pg.smartlocker.ui.activity.intercom.IntercomSettingsActivity;
import com.pg.smartlocker.ui.activity.intercom.NewTapcomSettingActivity;
import com.pg.smartlocker.ui.activity.intercom.TapcomSettingUnbindActivity;
import com.pg.smartlocker.ui.activity.light.VisionSecurityLightSettingActivity;
import com.pg.smartlocker.ui.activity.lock.AutoLockTimeSettingsActivity;
import com.pg.smartlocker.ui.activity.lock.BatteryModeSettingsActivity;
import com.pg.smartlocker.ui.activity.lock.FaceRecognitionSettingsActivity;
import com.pg.smartlocker.ui.activity.lock.ModifyLockNameActivity;
import com.pg.smartlocker.ui.activity.lock.MoreSettingActivity;
import com.pg.smartlocker.ui.activity.lock.RainModeActivity;
import com.pg.smartlocker.ui.activity.lock.RemoteOptionActivity;
import com.pg.smartlocker.ui.activity.lock.WelcomeModeListActivity;
import com.pg.smartlocker.ui.activity.hub.HubConnectFailCheckActivity;
import com.pg.smartlocker.ui.activity.ota.OtaActivity;
import com.pg.smartlocker.ui.activity.sys.AlwaysOpenModeActivity;
import com.pg.smartlocker.ui.activity.sys.AutoLockTypeActivity;
import com.pg.smartlocker.ui.activity.sys.ChildKeyActivity;
import com.pg.smartlocker.ui.activity.sys.DoNotDisturbModeActivity;
import com.pg.smartlocker.ui.activity.sys.DoorbellSmartAlertActivity;
import com.pg.smartlocker.ui.activity.sys.DoorbellSoundSettingActivity;
import com.pg.smartlocker.ui.activity.sys.LinkQrCodeActivity;
import com.pg.smartlocker.ui.activity.sys.LockSettingActivity;
import com.pg.smartlocker.ui.activity.sys.PeripheralModeActivity;
import com.pg.smartlocker.ui.activity.sys.PortalRootActivity;
import com.pg.smartlocker.ui.activity.sys.QrCodeActivity;
import com.pg.smartlocker.ui.activity.sys.SetPwdActivity;
import com.pg.smartlocker.ui.activity.test.TestActivity;
import com.pg.smartlocker.ui.activity.wle.CellularNetworkSettingActivity;
import com.pg.smartlocker.ui.activity.wle.WiFiLowEnergyGuideActivity;
import com.pg.smartlocker.ui.activity.wle.WiFiLowEnergySettingsActivity;
import com.pg.smartlocker.ui.activity.wle.WleNotificationsSettingActivity;
import com.pg.smartlocker.ui.fragment.dialog.PremiumSubscriptionDialog;
import com.pg.smartlocker.ui.fragment.dialog.SyncLockDataFailedDialog;
import com.pg.smartlocker.ui.setting.ElectronicLockSettingActivity;
import com.pg.smartlocker.ui.viewmodels.HostSettingsViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.BackupLockUtil;
import com.pg.smartlocker.utils.ConfigUtil;
import com.pg.smartlocker.utils.EbadgeManagerUtil;
import com.pg.smartlocker.utils.LocksmithUtil;
import com.pg.smartlocker.utils.NotificationUtils;
import com.pg.smartlocker.utils.ProfessionModeUtil;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.SetTimeZoneUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TapComUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.dialog.BLEConnectDialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancel2Dialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancel4Dialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.SelectDialog;
import com.pg.smartlocker.view.dialog.SettingsDisable829Dialog;
import com.pg.timezonepicker.ResultInfo;
import com.pg.timezonepicker.ui.TimeZonePickerMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

/**
 * The fragment is its own click, checked-change and touch listener. onClick and onCheckedChanged
 * therefore dispatch on the view id of every row and switch wired up in bindViews, and onTouch
 * only records drags for onCheckedChanged.
 */
public class HostSettingsFragment extends HostLazyFragment implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        View.OnTouchListener {
    public LinearLayout portalLayout;
    public AppCompatImageView versionNotifyIcon;
    public TextView checkOutText;
    /**
     * Built once with fixed title and texts; showCheckOutDialog sets its click listener again on
     * every call.
     */
    public ConfirmAndCancelDialog checkOutDialog;
    /**
     * Last configuration delivered by ConfigUtil through onLockConfigLoaded; it is stored here and
     * its peripheral and lock cover values are applied to the rows.
     */
    public LockConfigBean lockConfig;
    public LinearLayout voiceLayout;
    /**
     * Created lazily and reused by setAlarmLevel. The same instance that builds the request also
     * parses the reply in handleAlarmLevelResult, so both steps read the same command object.
     */
    public SetAlarmCmd setAlarmCmd;
    public Switch voiceSwitch;
    public SelectDialog alarmSelectDialog;
    public TextView autoLockNote;
    /**
     * Shared progress dialog for Bluetooth and network work. dismissBleDialog sets it back to
     * null, so the next showBleDialog builds a fresh one.
     */
    public BLEConnectDialog bleConnectDialog;
    public TextView openDoorPwText;
    public LinearLayout lockTypeLayout;
    public SettingsDisable829Dialog settingsDisable829Dialog;
    public TextView lockerNameText;
    public TextView pinCrazyText;
    public ConfirmAndCancel4Dialog calibrateDialog;
    public TextView autoLockText;
    public TextView keyToneText;
    public ConfirmAndCancel2Dialog retryDialog;
    public TextView timeZoneText;
    public TextView voiceText;
    public TextView alarmLevelText;
    public LinearLayout testLayout;
    /**
     * Registered on the app-wide LocalBroadcastManager in onCreateViewLazy and unregistered and
     * cleared in onDestroy, so it lives as long as the view.
     */
    public UpdateNewViewReceiver updateReceiver;
    public TextView firmwareText;
    public View notificationLayout;
    public TextView modelText;
    public Switch notificationSwitch;
    public TextView syncText;
    public View wiredLayout;
    public TextView syncLockText;
    public TextView cameraVersionText;
    public TextView validityPeriodText;
    public TextView devVersionText;
    public TextView wtLockCfgText;
    public TextView switchVoiceText;
    public View pinCrazyLayout;
    public TextView lightVersionText;
    public View keyToneLayout;
    public TextView fingerPrintVersionText;
    public View syncLayout;
    public TextView screenVersionText;
    public View syncLockLayout;
    public TextView subBoardVersionText;
    public View remoteControlEntry;
    public TextView remoteControlText;
    public View validityPeriodLayout;
    public LinearLayout alwaysOpenLayout;
    public View doorbellSettingLayout;
    public TextView autoLockTitleText;
    public View wtLockCfgLayout;
    public SwipeRefreshLayout refreshLayout;
    public Switch pinCrazySwitch;
    public View rainModeLayout;
    public Switch keyToneSwitch;
    public View copyFingerprintAudioLayout;
    public ConfirmAndCancelDialog pinCrazyDialog;
    public Switch copyFingerprintAudioSwitch;
    public View moreSetLayout;
    public TextView copyFingerprintAudioText;
    public View upgradeLayout;
    public TextView remoteText;
    public View qrCodeLayout;
    public TextView wiredTitleText;
    public LinearLayout lockDataLayout;
    public LinearLayout doNotDisturbLayout;
    public LinearLayout timeZoneLayout;
    public NestedScrollView scrollView;
    public LinearLayout autoLockLayout;
    public Switch professionModeSwitch;
    public LinearLayout openDoorPwLayout;
    public TextView professionModeTipsText;
    public LinearLayout alarmLayout;
    public TextView peripheralTipText;
    public ProgressBar progressBar;
    public LinearLayout startHandleLayout;
    public ConfirmDialog bluetoothModeDialog;
    public LinearLayout lockCoverAlarmLayout;
    /**
     * The lock this screen works on. It is replaced by LockerManager.refreshBean in
     * onFragmentStartLazy, refreshLockInfo and refreshSettings, and by RefreshLockInfoEvent.
     * refreshBean can return null, which is why most methods check it before use.
     */
    public BluetoothBean bluetoothBean;
    public LinearLayout intercomLayout;
    public TextView remoteStateText;
    public View hubConnectionDetectionLayout;
    public TextView openDoorPwTipText;
    public LinearLayout remoteControlLayout;
    public LinearLayout sdCardStorageLayout;
    public LinearLayout smartAlertLayout;
    public LinearLayout electronicLockLayout;
    public LinearLayout openDoorPingLayout;
    public View energySavingLayout;
    public LinearLayout visionLightLayout;
    public View faceSettingsLayout;
    public LinearLayout openDoorCalibrateLayout;
    public View wleNotificationLayout;
    public LinearLayout lockModeLayout;
    public SwitchCompat lockCoverAlarmSwitch;
    public LinearLayout peripheralLayout;
    public LinearLayout childKeyLayout;
    /**
     * Starts true and is recomputed from UserManager in refreshSettings. uploadTempUserNames
     * clears it once the server accepts the names, and the sync click uses it to decide whether to
     * upload temporary user names.
     */
    public boolean userNameSyncNeeded = true;
    /**
     * Only recomputed in refreshSettings for locks that support the e-badge manager, and set by
     * the callbacks of startEbadgeSync. showHostViews also reads it: a backed-up lock still shows
     * the sync row while this is true.
     */
    public boolean ebadgeSyncNeeded = false;
    /**
     * Koin resolves the repository and view model on the first getValue call, not when the
     * fragment is built.
     */
    public Lazy<HouseRepository> houseRepositoryLazy = KoinJavaComponent.inject(HouseRepository.class);
    public Lazy<HostSettingsViewModel> hostSettingsViewModelLazy = KoinJavaComponent.inject(HostSettingsViewModel.class);
    public Lazy<com.pg.smartlocker.ui.viewmodels.HostLockListViewModel> hostLockListViewModelLazy = KoinJavaComponent.inject(com.pg.smartlocker.ui.viewmodels.HostLockListViewModel.class);
    /**
     * Set just before the time zone picker is launched, so onResumeLazy skips refreshSettings
     * while it is true; onTimeZoneResult clears it again.
     */
    public boolean timeZonePickerOpened = false;
    /**
     * Holds this fragment so that scan and connect work started by ensureBleConnected can report
     * back through its callback.
     */
    public final ScanAndConnectUtil scanAndConnectUtil = new ScanAndConnectUtil(this);
    /**
     * Activity result launchers must be registered before the fragment is created, which is why
     * all three are field initializers rather than calls made at click time.
     */
    public ActivityResultLauncher<Intent> peripheralModeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onPeripheralModeResult(result));
    public final ActivityResultLauncher<Intent> timeZoneLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onTimeZoneResult(result));
    public final ActivityResultLauncher<Intent> autoLockLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onAutoLockTimeResult(result));
    /**
     * Makes sure the new-firmware hint scrolls the page to the bottom at most once per fragment
     * instance.
     */
    public boolean scrollHintShown = false;
    /**
     * Posted with a 6000 ms delay by sendLockSetting2 for camera locks and by
     * onProfessionModeDialogResult, so the progress dialog closes even if no reply ever comes.
     * doSendLockSetting2 and onProfessionModeFinished remove it once their work ends.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideBleDialog();
        }
    };
    /**
     * Set after any successful lock settings reply. While true, refreshSettings and
     * queryLockSettings draw stored values instead of querying the lock again.
     */
    public boolean lockSettingsLoaded = false;
    /**
     * Set by onTouch on ACTION_MOVE and cleared after every onCheckedChanged. A switch that was
     * dragged rather than tapped may not report isPressed, so this flag still counts the change as
     * the user's.
     */
    public boolean touchMoved = false;

    /**
     * The dialog is built once and then reused. Confirming sends the pin-crazy setting turned on
     * (position 0, checked true); cancelling unchecks the switch, which the user had already
     * turned on.
     */
    private void showPinCrazyDialog() {
        if (getActivity() != null) {
            if (pinCrazyDialog == null) {
                pinCrazyDialog = new ConfirmAndCancelDialog(getActivity());
                pinCrazyDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        queryStatusAndSetLockSetting(0, true);
                    }

                    @Override
                    public void onCancel() {
                        pinCrazySwitch.setChecked(false);
                    }
                });
                pinCrazyDialog.setTitle(R.string.note);
                pinCrazyDialog.setContent(R.string.pin_crazy_dialog_content);
                pinCrazyDialog.setCancelText(R.string.cancel);
                pinCrazyDialog.setConfirmText(R.string.yes);
            }
            // Guards against showing a dialog over a finishing activity or showing it twice.
            if (!getActivity().isFinishing() && !pinCrazyDialog.isShowing()) {
                pinCrazyDialog.show();
            }
        }
    }

    /**
     * Wake-up replies from the view model go to onLockConfigSuccess, which clears the per-lock
     * flag that keeps the wake-up config row visible.
     */
    private void observeWakeUpResult() {
        if (hostSettingsViewModelLazy != null && hostSettingsViewModelLazy.getValue() != null) {
            hostSettingsViewModelLazy.getValue().getWakeUpResult().removeObservers(this);
            hostSettingsViewModelLazy.getValue().getWakeUpResult().observe(this, response -> onLockConfigSuccess(response));
        }
    }

    /**
     * Only the host of the lock gets pull-to-refresh; for every other role the SwipeRefreshLayout
     * is disabled entirely.
     */
    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.color_base_master);
        if (bluetoothBean != null && bluetoothBean.isHost()) {
            refreshLayout.setOnRefreshListener(() -> onRefresh());
            return;
        }
        refreshLayout.setEnabled(false);
    }

    private void observeUiState() {
        if (hostSettingsViewModelLazy != null && hostSettingsViewModelLazy.getValue() != null) {
            hostSettingsViewModelLazy.getValue().getUiState().removeObservers(this);
            hostSettingsViewModelLazy.getValue().getUiState().observe(this, state -> onUiStateChanged(state));
        }
    }

    /**
     * The assignment stores refreshBean's result in bluetoothBean before the null check, so a null
     * result leaves the field null and skips every updater below. The updaters then run in a fixed
     * order against the fresh bean.
     */
    private void refreshLockInfo() {
        if ((bluetoothBean = LockerManager.getInstance().refreshBean(bluetoothBean)) == null) {
            return;
        }
        LogUtils.i("jdoe", bluetoothBean.isBackup() + ">>>backups");
        updateCameraItems();
        updateViews();
        updateRemoteControl();
        updateVersionNotify();
        updateOpenDoorPwVisibility();
        updateHubConnectionDetection();
        updateWtLockCfg();
    }

    /**
     * Every view looked up here is used without null checks elsewhere, so each id must exist in
     * activity_locker_setting. Each switch gets both listeners so that onCheckedChanged can tell
     * user changes apart from programmatic ones.
     */
    private void bindViews() {
        moreSetLayout = findViewById(R.id.line_more_set);
        lockDataLayout = (LinearLayout) findViewById(R.id.line_lock_data);
        upgradeLayout = findViewById(R.id.line_upgrade);
        openDoorPwLayout = (LinearLayout) findViewById(R.id.line_open_door_pw);
        timeZoneLayout = (LinearLayout) findViewById(R.id.line_time_zone);
        alarmLayout = (LinearLayout) findViewById(R.id.fl_alarm);
        alarmLevelText = (TextView) findViewById(R.id.tv_set_level);
        keyToneLayout = findViewById(R.id.fl_key_tone);
        pinCrazyLayout = findViewById(R.id.fl_pin_crazy);
        openDoorPwText = (TextView) findViewById(R.id.tv_open_door_pw);
        lockerNameText = (TextView) findViewById(R.id.tv_locker_name);
        autoLockText = (TextView) findViewById(R.id.tv_auto_lock);
        timeZoneText = (TextView) findViewById(R.id.tv_time_zone);
        autoLockLayout = (LinearLayout) findViewById(R.id.line_auto_lock);
        syncLayout = findViewById(R.id.fl_sync);
        wtLockCfgLayout = findViewById(R.id.fl_wt_lock_cfg);
        syncLockLayout = findViewById(R.id.fl_sync_lock);
        syncText = (TextView) findViewById(R.id.tv_sync);
        wtLockCfgText = (TextView) findViewById(R.id.tv_wt_lock_cfg);
        syncLockText = (TextView) findViewById(R.id.tv_sync_lock);
        keyToneSwitch = (Switch) findViewById(R.id.switch_key_tone);
        pinCrazySwitch = (Switch) findViewById(R.id.switch_pin_crazy);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        portalLayout = (LinearLayout) findViewById(R.id.activity_locker_setting_portal);
        pinCrazySwitch.setOnCheckedChangeListener(this);
        pinCrazySwitch.setOnTouchListener(this);
        keyToneSwitch.setOnCheckedChangeListener(this);
        keyToneSwitch.setOnTouchListener(this);
        firmwareText = (TextView) findViewById(R.id.tv_lock_setting_firmware);
        modelText = (TextView) findViewById(R.id.tv_lock_setting_model);
        validityPeriodText = (TextView) findViewById(R.id.tv_validity_period);
        validityPeriodLayout = findViewById(R.id.line_validity_period);
        remoteControlEntry = findViewById(R.id.fl_remote_control);
        remoteStateText = (TextView) findViewById(R.id.tv_remote_state);
        remoteControlLayout = (LinearLayout) findViewById(R.id.remote_control_layout);
        versionNotifyIcon = (AppCompatImageView) findViewById(R.id.iv_version_notify);
        checkOutText = (TextView) findViewById(R.id.activity_locker_setting_check_out);
        openDoorPwTipText = (TextView) findViewById(R.id.line_open_door_pw_tip);
        voiceSwitch = (Switch) findViewById(R.id.switch_voice);
        autoLockNote = (TextView) findViewById(R.id.auto_lock_note);
        voiceLayout = (LinearLayout) findViewById(R.id.line_voice);
        lockTypeLayout = (LinearLayout) findViewById(R.id.line_lock_type);
        pinCrazyText = (TextView) findViewById(R.id.switch_pin_crazy_text);
        keyToneText = (TextView) findViewById(R.id.switch_key_tone_text);
        voiceText = (TextView) findViewById(R.id.switch_voice_text);
        testLayout = (LinearLayout) findViewById(R.id.line_test);
        scrollView = (NestedScrollView) findViewById(R.id.activity_locker_setting_scroll);
        lockModeLayout = (LinearLayout) findViewById(R.id.fl_lock_mode);
        hubConnectionDetectionLayout = findViewById(R.id.line_hub_connection_detection);
        voiceSwitch.setOnTouchListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        notificationLayout = findViewById(R.id.fl_turn_on_notification);
        notificationSwitch = (Switch) findViewById(R.id.switch_turn_on_notification);
        notificationSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnTouchListener(this);
        wiredLayout = findViewById(R.id.line_wired);
        cameraVersionText = (TextView) findViewById(R.id.tv_lock_setting_camera_version);
        sdCardStorageLayout = (LinearLayout) findViewById(R.id.line_get_sd_card_storage);
        devVersionText = (TextView) findViewById(R.id.tv_lock_setting_dev_version);
        smartAlertLayout = (LinearLayout) findViewById(R.id.line_smart_alert);
        openDoorPingLayout = (LinearLayout) findViewById(R.id.line_open_door_ping);
        switchVoiceText = (TextView) findViewById(R.id.activity_locker_setting_switch_voice);
        // Runs after switchVoiceText is bound, because updateVoiceText writes to it.
        updateVoiceText();
        lightVersionText = (TextView) findViewById(R.id.tv_lock_setting_light_version);
        fingerPrintVersionText = (TextView) findViewById(R.id.tv_finger_print_version);
        screenVersionText = (TextView) findViewById(R.id.tv_screen_version);
        subBoardVersionText = (TextView) findViewById(R.id.tv_sub_board_version);
        remoteControlText = (TextView) findViewById(R.id.tv_remote_control);
        alwaysOpenLayout = (LinearLayout) findViewById(R.id.fl_always_open);
        visionLightLayout = (LinearLayout) findViewById(R.id.line_vision_light);
        autoLockTitleText = (TextView) findViewById(R.id.activity_locker_setting_auto_lock_title);
        // refreshLayout must be bound before initRefreshLayout runs further down.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        openDoorCalibrateLayout = (LinearLayout) findViewById(R.id.line_open_door_calibrate);
        rainModeLayout = findViewById(R.id.rain_mode_layout);
        copyFingerprintAudioLayout = findViewById(R.id.copy_fingerprint_audio_layout);
        copyFingerprintAudioSwitch = (Switch) findViewById(R.id.copy_fingerprint_audio_switch);
        copyFingerprintAudioSwitch.setOnTouchListener(this);
        copyFingerprintAudioSwitch.setOnCheckedChangeListener(this);
        professionModeSwitch = (Switch) findViewById(R.id.switch_profession_mode);
        professionModeSwitch.setOnTouchListener(this);
        professionModeSwitch.setOnCheckedChangeListener(this);
        copyFingerprintAudioText = (TextView) findViewById(R.id.copy_fingerprint_audio);
        remoteText = (TextView) findViewById(R.id.activity_locker_setting_remote);
        wiredTitleText = (TextView) findViewById(R.id.line_wired_title);
        doNotDisturbLayout = (LinearLayout) findViewById(R.id.fl_do_not_disturb);
        doorbellSettingLayout = findViewById(R.id.fl_doorbell_setting);
        professionModeTipsText = (TextView) findViewById(R.id.tv_profession_mode_tips);
        qrCodeLayout = findViewById(R.id.line_qrcode);
        peripheralLayout = (LinearLayout) findViewById(R.id.activity_locker_setting_peripheral);
        peripheralTipText = (TextView) findViewById(R.id.activity_locker_setting_peripheral_tip);
        startHandleLayout = (LinearLayout) findViewById(R.id.activity_locker_setting_start_handle);
        lockCoverAlarmLayout = (LinearLayout) findViewById(R.id.activity_locker_setting_lock_cover_alarm_layout);
        lockCoverAlarmSwitch = (SwitchCompat) findViewById(R.id.activity_locker_setting_lock_cover_alarm);
        // This switch gets no touch listener, so in onCheckedChanged it only counts as changed by
        // the user through isPressed, or when touchMoved was left set by another switch.
        lockCoverAlarmSwitch.setOnCheckedChangeListener(this);
        energySavingLayout = findViewById(R.id.fl_energy_saving);
        wleNotificationLayout = findViewById(R.id.wle_notification_settings_layout);
        faceSettingsLayout = findViewById(R.id.fl_face_settings);
        childKeyLayout = (LinearLayout) findViewById(R.id.activity_locker_setting_child_key);
        intercomLayout = (LinearLayout) findViewById(R.id.line_intercom_setting);
        initRefreshLayout();
        // setOnClickListeners calls setOnClickListener on each view without a null check, so every
        // view listed here must have been found above.
        setOnClickListeners(this, moreSetLayout, lockDataLayout, upgradeLayout,
                openDoorPwLayout, autoLockLayout, timeZoneLayout,
                alarmLayout, syncText, syncLockText, openDoorPwText,
                remoteControlEntry, remoteControlLayout,
                checkOutText, lockTypeLayout, pinCrazyLayout, keyToneLayout,
                testLayout, sdCardStorageLayout, wiredLayout, smartAlertLayout, openDoorPingLayout, portalLayout,
                alwaysOpenLayout, visionLightLayout, openDoorCalibrateLayout, rainModeLayout,
                doNotDisturbLayout, doorbellSettingLayout, qrCodeLayout, peripheralLayout,
                startHandleLayout, hubConnectionDetectionLayout, wtLockCfgText, energySavingLayout,
                wleNotificationLayout, faceSettingsLayout, childKeyLayout, intercomLayout);
        initElectronicLock();
    }

    private boolean isPairedWiFi() {
        return bluetoothBean != null && bluetoothBean.isPairWiFi();
    }

    private void registerUpdateReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new UpdateNewViewReceiver();
        }
        IntentFilter intentFilter = new IntentFilter("action_update_new_state_0509");
        LocalBroadcastManager.getInstance(PGApp.getAppContext()).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Connects to the lock if requested, then reports 0 on success or -1 on failure.
     */
    private void ensureBleConnected(boolean needConnect, ScanAndConnectUtil.Function1 function) {
        // With needConnect false the callback runs at once with 0 and no Bluetooth work happens.
        // Otherwise scanAndConnect reports a code: 0 is passed through, and any other code, for
        // example 3, becomes -1, so callers only ever compare with 0.
        if (needConnect) {
            scanAndConnectUtil.scanAndConnect(bluetoothBean, false, true, (code, message) -> {
                if (code.intValue() == 0) {
                    function.invoke(0);
                } else {
                    function.invoke(-1);
                }
                return null;
            });
            return;
        }
        function.invoke(0);
    }

    /**
     * Re-derives the visibility and titles of most rows from the lock's capabilities and the
     * user's role. The role-specific methods run part way through, and the hide passes at the end
     * run last so that they override what came before.
     */
    private void updateViews() {
        if (bluetoothBean == null) {
            return;
        }
        if (bluetoothBean.isSupportWelcomeMode()) {
            alwaysOpenLayout.setVisibility(View.VISIBLE);
        } else {
            alwaysOpenLayout.setVisibility(View.GONE);
        }
        if (LockerConfig.isBindVisionLight(bluetoothBean.getUuid())) {
            visionLightLayout.setVisibility(View.VISIBLE);
        } else {
            visionLightLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isCameraLock()) {
            wiredLayout.setVisibility(View.VISIBLE);
        } else {
            wiredLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isSupportProfessionMode() && bluetoothBean.isHost()) {
            lockModeLayout.setVisibility(View.VISIBLE);
            professionModeTipsText.setVisibility(View.VISIBLE);
            if (bluetoothBean.isSupportMaximum100Users()) {
                professionModeTipsText.setText(R.string.profession_mode_maximum_100_users_tips);
            } else {
                professionModeTipsText.setText(R.string.profession_mode_tips);
            }
        } else {
            lockModeLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isSupportSettingLockType()) {
            autoLockTitleText.setText(R.string.lock_setting_title);
            setRightArrow(autoLockText);
        } else {
            autoLockTitleText.setText(R.string.auto_lock);
        }
        if (bluetoothBean.isSupportRainModeSetting()) {
            rainModeLayout.setVisibility(View.VISIBLE);
        } else {
            rainModeLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.newStartHandle()) {
            startHandleLayout.setVisibility(View.VISIBLE);
        } else {
            startHandleLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isSupport156Cmd()) {
            lockCoverAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            lockCoverAlarmLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isSupportPeripheral()) {
            peripheralLayout.setVisibility(View.VISIBLE);
        } else {
            peripheralLayout.setVisibility(View.GONE);
        }
        qrCodeLayout.setVisibility(View.VISIBLE);
        // Long-term (temporary) users get the restricted layout; everyone else gets the host
        // layout, including its re-enabled rows.
        if (bluetoothBean.isLongTerm()) {
            showTempUserViews();
        } else {
            showHostViews();
        }
        // Only hides the row; nothing here shows it again, because showHostViews and
        // showTempUserViews set its visibility earlier in the same pass.
        if (bluetoothBean.isNotSupportResetAndPair()) {
            moreSetLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isSupportCalibration()) {
            UIUtil.setVisibility(View.VISIBLE, openDoorCalibrateLayout);
        } else {
            UIUtil.setVisibility(View.GONE, openDoorCalibrateLayout);
        }
        // && binds tighter than ||, so the row is hidden either when the user is neither host,
        // sub-admin nor holder of the settings permission, or when the lock lacks the
        // unrecognised-fingerprint feature, whatever the role.
        if (!bluetoothBean.isHost() && !bluetoothBean.userIsSubAdmin() && !bluetoothBean.isHasSettingsPermission()
                || !bluetoothBean.isSupportUnableRecognizeFingerprint()) {
            copyFingerprintAudioLayout.setVisibility(View.GONE);
        } else {
            copyFingerprintAudioLayout.setVisibility(View.VISIBLE);
        }
        if (bluetoothBean.isNoScreen()) {
            UIUtil.setVisibility(View.GONE, openDoorPwLayout, openDoorPwText);
        }
        // Camera locks with their own sensor but no sensor support, and any user with the settings
        // permission, get the camera settings title. The same condition sends the wired row's
        // click to CameraSettingActivity in onClick.
        if (bluetoothBean.isCameraLock() && bluetoothBean.isSelfSensor() && !bluetoothBean.isSupportSensor()
                || bluetoothBean.isHasSettingsPermission()) {
            wiredTitleText.setText(R.string.camera_settings);
        } else if (!bluetoothBean.isSupportAccessories() && !bluetoothBean.isSupportSensor()) {
            if (CameraManager.getInstance().isNewSensorVersion()) {
                wiredTitleText.setText(R.string.lock_setting_wired_door_sensor_4);
            } else if (bluetoothBean.isCredentialManager()) {
                remoteText.setText(R.string.reset_wifi);
                remoteStateText.setText("");
            } else if (bluetoothBean.isSecurityBoxLock()) {
                remoteText.setText(R.string.security_box_lock_remote_settings);
            } else {
                remoteText.setText(R.string.remote_control);
                wiredTitleText.setText(R.string.lock_setting_wired_door_sensor);
            }
        } else {
            remoteText.setText(R.string.remote_control_3);
            wiredTitleText.setText(R.string.lock_setting_wired_door_sensor_3);
        }
        if (bluetoothBean.isDoNotDisturbMode() && (bluetoothBean.isHost() || bluetoothBean.userIsSubAdmin())) {
            doNotDisturbLayout.setVisibility(View.VISIBLE);
        } else {
            doNotDisturbLayout.setVisibility(View.GONE);
        }
        if (bluetoothBean.isDoorbellSetting() && (bluetoothBean.isHost() || bluetoothBean.userIsSubAdmin())) {
            doorbellSettingLayout.setVisibility(View.VISIBLE);
        } else {
            doorbellSettingLayout.setVisibility(View.GONE);
        }
        // These passes run after all of the shows above and only hide rows, so a credential
        // manager or a restricted long-term user ends without those rows whatever the earlier
        // checks decided.
        hideForCredentialManager();
        updateEnergySaving();
        updateWleNotification();
        updateFaceSettings();
        hideSdCardForLongTerm();
        hideForNoAppSetting();
        if (isIntercomVisible()) {
            intercomLayout.setVisibility(View.VISIBLE);
            return;
        }
        intercomLayout.setVisibility(View.GONE);
    }

    /**
     * In the intercom edition, a lock that supports intercom shows the row if any one of these is
     * true: intercom permission, locksmith role, intercom access or an organisation id above 0. In
     * other editions it shows only for the host.
     */
    private boolean isIntercomVisible() {
        if (AppUtils.isIntercomEdition()) {
            return bluetoothBean != null && bluetoothBean.isSupportInterCom()
                    && (LockerConfig.hasIntercomPermission() || AccountUserRole.INSTANCE.isLocksmith()
                    || AccountUserRole.hasIntercomAccess() || LockerConfig.getOrganizationId() > 0L);
        }
        return bluetoothBean != null && bluetoothBean.isSupportInterCom() && bluetoothBean.isHost();
    }

    private void saveBluetoothBean(BluetoothBean bean) {
        LockerManager.getInstance().updateBean(bean);
    }

    /**
     * queryThen runs the status query first and only then builds and sends the settings-2 command;
     * an absent lock makes it a no-op.
     */
    private void queryStatusAndSendLockSettings2(int position, boolean checked, boolean upload) {
        if (bluetoothBean == null) {
            return;
        }
        QueryLockStatusHelper.getInstance().queryThen(bluetoothBean, () -> doSendLockSetting2(position, checked, upload));
    }

    /**
     * All three outcomes close the dialog and redraw the rows. Only a failure leaves
     * ebadgeSyncNeeded true, which keeps the sync row visible for another try.
     */
    private void startEbadgeSync() {
        EbadgeManagerUtil.INSTANCE.syncEbadge(bluetoothBean, new EbadgeManagerUtil.EbadgeManagerCallback() {
            @Override
            public void onFailure(int code, String message) {
                hideBleDialog();
                ebadgeSyncNeeded = true;
                updateViews();
            }

            @Override
            public void onNotNeeded() {
                hideBleDialog();
                ebadgeSyncNeeded = false;
                updateViews();
            }

            @Override
            public void onSuccess() {
                hideBleDialog();
                ebadgeSyncNeeded = false;
                updateViews();
            }
        });
    }

    /**
     * The spinner is stopped at once; progress for the refresh is shown instead by the BLE dialog
     * that sendLockSetting2 opens for camera locks. Position 13 with checked false is the same
     * read-style request refreshSettings sends on first load.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        if (bluetoothBean != null && bluetoothBean.isHost() && bluetoothBean.isSupportLockSetting2()) {
            sendLockSetting2(13, false);
        }
    }

    /**
     * Camera locks get a loading dialog plus a 6000 ms timeout before the command; other locks
     * that support settings 2 send it with no dialog. Locks without settings-2 support send
     * nothing. upload is always false on this path.
     */
    private void sendLockSetting2(int position, boolean checked) {
        if (bluetoothBean != null && bluetoothBean.isCameraLock() && bluetoothBean.isSupportLockSetting2()) {
            showBleDialog(getStringSafely(R.string.loading));
            PGApp.getHandler().postDelayed(timeoutRunnable, 6000L);
            queryStatusAndSendLockSettings2(position, checked, false);
            return;
        }
        if (bluetoothBean != null && bluetoothBean.isSupportLockSetting2()) {
            queryStatusAndSendLockSettings2(position, checked, false);
        }
    }

    /**
     * A missing extra leaves the label unchanged; a present but unreadable one falls back to 0,
     * which updatePeripheralMode shows as wired.
     */
    private void onPeripheralModeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null && intent.hasExtra("peripheralMode")) {
                updatePeripheralMode(intent.getIntExtra("peripheralMode", 0));
            }
        }
    }

    /**
     * Tells open activities to finish through the "action_finish_activity" broadcast, returns to
     * MainActivity and makes two calls on BleManager. All of it is skipped once the fragment has
     * lost its activity.
     */
    private void checkOut() {
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("action_finish_activity"));
            MainActivity.startMainActivity(getActivity());
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
            LogUtils.logDebug(R.string.logger_check_out);
        }
    }

    /**
     * Assumes bluetoothBean is not null; both callers only reach it with a loaded bean.
     */
    private void updateRemoteState() {
        if (bluetoothBean.isRemoteControl()) {
            remoteStateText.setText(R.string.open_remote);
            return;
        }
        remoteStateText.setText(R.string.close_remote);
    }

    /**
     * A successful reply drives both switches from the lock's own values and then backs the device
     * up to the server. A failed parse redraws them from the values stored in LockerConfig
     * instead, which also undoes an optimistic toggle.
     */
    private void handleLockSettings2Result(LockSettings2Cmd cmd, byte[] data, int position, boolean upload) {
        cmd.receCmd(data);
        if (cmd.isSucess()) {
            LockSetting2Bean lockSetting2Bean = cmd.getBean();
            setSwitchWithText(lockSetting2Bean.isBluetoothAudioOn(), voiceSwitch, voiceText);
            setSwitchWithText(lockSetting2Bean.isCopyFingerprintAudioOn(), copyFingerprintAudioSwitch, copyFingerprintAudioText);
            updateDeviceBackup();
            return;
        }
        if (bluetoothBean != null) {
            LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2(bluetoothBean);
            setSwitchWithText(lockSetting2Bean.isBluetoothAudioOn(), voiceSwitch, voiceText);
            setSwitchWithText(lockSetting2Bean.isCopyFingerprintAudioOn(), copyFingerprintAudioSwitch, copyFingerprintAudioText);
        }
    }

    /**
     * Only hides the row, for long-term users who may use the video doorbell when the lock has
     * none; updateSdCardStorage runs earlier through refreshLockInfo and may have shown it.
     */
    private void hideSdCardForLongTerm() {
        if (bluetoothBean != null && bluetoothBean.hasLongTermSupportVideoDoorbellPermission()
                && !bluetoothBean.hasVideoDoorbell()) {
            UIUtil.setVisibility(View.GONE, sdCardStorageLayout);
        }
    }

    /**
     * The listener is set again on every call, so a confirm always runs doCheckOut against the
     * bluetoothBean current at that time.
     */
    private void showCheckOutDialog() {
        if (checkOutDialog == null) {
            checkOutDialog = new ConfirmAndCancelDialog(getActivity());
            checkOutDialog.setTitle(R.string.check_out_title);
            checkOutDialog.setContent(R.string.long_term_check_out_message);
            checkOutDialog.setConfirmText(R.string.confirm);
            checkOutDialog.setCancelText(R.string.cancel);
        }
        checkOutDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                doCheckOut();
            }

            @Override
            public void onCancel() {
            }
        });
        if (getActivity() != null && !getActivity().isFinishing() && !checkOutDialog.isShowing()) {
            checkOutDialog.show();
        }
    }

    /**
     * Called from every refreshSettings; each step first drops this fragment's earlier observer,
     * so only one stays attached per stream.
     */
    private void observeViewModel() {
        observeUiState();
        observeWakeUpResult();
        observeWakeUpError();
    }

    private void observeWakeUpError() {
        if (hostSettingsViewModelLazy != null && hostSettingsViewModelLazy.getValue() != null) {
            hostSettingsViewModelLazy.getValue().getWakeUpError().removeObservers(this);
            hostSettingsViewModelLazy.getValue().getWakeUpError().observe(this, info -> onLockConfigError(info));
        }
    }

    /**
     * Null fields in the config are treated as 0. The peripheral label is only updated for locks
     * that support peripherals, while the lock cover switch is always set, for example a null
     * lockCoverAlarm unchecks it.
     */
    public final void applyLockConfig(LockConfigBean config) {
        if (config != null) {
            if (bluetoothBean.isSupportPeripheral()) {
                Integer peripheralMode = config.getPeripheralMode();
                updatePeripheralMode(peripheralMode == null ? 0 : peripheralMode);
            }
            Integer lockCoverAlarm = config.getLockCoverAlarm();
            updateLockCoverAlarm(lockCoverAlarm != null ? lockCoverAlarm.intValue() : 0);
        }
    }

    /**
     * The dialog is built once with the alarm levels. The last level is hidden or shown on every
     * call, because onAlarmDialogResult passes isPGD728F() and a different lock could be shown
     * later.
     */
    public final void showAlarmSelectDialog(boolean hideLastItem) {
        String[] levels = UIUtil.getStringArray(R.array.select_alarm);
        if (alarmSelectDialog == null) {
            alarmSelectDialog = new SelectDialog(getActivity(), levels);
            alarmSelectDialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    onAlarmSelected(position, text);
                }
            });
        }
        alarmSelectDialog.setItemHidden(levels.length - 1, hideLastItem);
        if (getActivity() != null && !getActivity().isFinishing() && !alarmSelectDialog.isShowing()) {
            alarmSelectDialog.show();
        }
    }

    /**
     * Connects to the camera first. A failure shows the retry dialog, whose confirm calls this
     * method again; success opens the ping test screen for the current lock.
     */
    public final void startPingTest() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        showLoading();
        CameraManager.getInstance().connect(activity, new ConnectListener() {
            @Override
            public void onStatusChanged(int progress) {
            }

            @Override
            public void onFailure(CameraException e) {
                hideLoading();
                showRetryDialog();
            }

            @Override
            public void onConnected(HostDevBean bean) {
                hideLoading();
                activity.startActivity(CheckRssiActivity.Companion.createIntent(activity, bluetoothBean, false, false));
            }
        });
    }

    /**
     * Assumes bluetoothBean is loaded. The sync row hides only when the lock is backed up and no
     * e-badge sync is pending: backed up with ebadgeSyncNeeded false gives GONE, and any other mix
     * gives VISIBLE.
     */
    public final void showHostViews() {
        syncLayout.setVisibility(bluetoothBean.isBackup() && !ebadgeSyncNeeded ? View.GONE : View.VISIBLE);
        int syncLockVisibility = LockerConfig.isSyncLockShown(bluetoothBean.getUuid()) ? View.VISIBLE : View.GONE;
        syncLockLayout.setVisibility(syncLockVisibility);
        lockDataLayout.setEnabled(true);
        timeZoneLayout.setEnabled(true);
        autoLockLayout.setEnabled(true);
        openDoorPwLayout.setEnabled(true);
        pinCrazySwitch.setEnabled(true);
        keyToneSwitch.setEnabled(true);
        lockTypeLayout.setEnabled(true);
        // Professional mode is drawn here as well as in onFragmentStartLazy, because it reads the
        // stored mode and decides whether the switch stays enabled.
        updateProfessionModeSwitch();
        if (AccountUserRole.INSTANCE.shouldHideUpgrade()) {
            upgradeLayout.setVisibility(View.GONE);
        } else {
            upgradeLayout.setVisibility(View.VISIBLE);
        }
        moreSetLayout.setVisibility(View.VISIBLE);
        validityPeriodLayout.setVisibility(View.GONE);
        portalLayout.setVisibility(View.VISIBLE);
        checkOutText.setVisibility(View.GONE);
        openDoorPwTipText.setText(R.string.lock_setting_set_door_pwd);
    }

    /**
     * Opens the "connecting" dialog, queries lock status, then sends the lock settings with upload
     * true. Because upload also asks ensureBleConnected to connect, the send step scans and
     * connects again before writing. A failed query shows a retry toast and restores the key tone
     * switch (position 1 only).
     */
    public final void queryStatusAndSetLockSetting(int position, boolean checked) {
        showBleDialog(getString(R.string.connecting));
        QueryLockStatusHelper.getInstance().query(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException e) {
                hideBleDialog();
                UIUtil.showToast(R.string.try_again);
                restoreKeyToneSwitch(position, checked);
            }

            @Override
            public void onSuccess() {
                sendLockSettings(position, checked, true, 1);
            }
        });
    }

    /**
     * Only the value 1 checks the switch; 0 and any other value leave it off.
     */
    public final void updateLockCoverAlarm(int value) {
        lockCoverAlarmSwitch.setChecked(value == 1);
    }

    /**
     * Credential manager locks keep only the rows not listed here; this runs near the end of
     * updateViews so it wins over the earlier shows.
     */
    public final void hideForCredentialManager() {
        if (bluetoothBean != null && bluetoothBean.isCredentialManager()) {
            wiredLayout.setVisibility(View.GONE);
            doorbellSettingLayout.setVisibility(View.GONE);
            sdCardStorageLayout.setVisibility(View.GONE);
            smartAlertLayout.setVisibility(View.GONE);
            openDoorPwLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
            keyToneLayout.setVisibility(View.GONE);
            pinCrazyLayout.setVisibility(View.GONE);
            autoLockLayout.setVisibility(View.GONE);
            autoLockNote.setVisibility(View.GONE);
            alwaysOpenLayout.setVisibility(View.GONE);
            doNotDisturbLayout.setVisibility(View.GONE);
            openDoorPingLayout.setVisibility(View.GONE);
            openDoorCalibrateLayout.setVisibility(View.GONE);
            rainModeLayout.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            copyFingerprintAudioLayout.setVisibility(View.GONE);
            lockTypeLayout.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.GONE);
            visionLightLayout.setVisibility(View.GONE);
            validityPeriodLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.GONE);
            peripheralLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a lock status query with command code 37. Only when its reply parses as successful are
     * the chosen zone id and country stored for this lock and the display name shown. The dialog
     * is closed on failure and after every reply.
     */
    public final void setLockTimeZone(String gmt, String displayName, String timeZoneId, String country) {
        if (bluetoothBean == null) {
            return;
        }
        QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData data = queryLockStatusCmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 37, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int code) {
                hideBleDialog();
            }

            @Override
            public void onSuccess(byte[] bytes, int code, CmdArgs args) {
                queryLockStatusCmd.receCmd(bytes);
                if (queryLockStatusCmd.isSucess()) {
                    timeZoneText.setText(displayName);
                    LockerConfig.saveTimeZoneId(timeZoneId, bluetoothBean.getUuid());
                    LockerConfig.saveTimeZoneCountryCode(country, bluetoothBean.getUuid());
                    LogUtils.logDebug("\u8bbe\u7f6e\u7684\u65f6\u533a\uff1a" + bluetoothBean.getTimeZone());
                    AnalyticsManager manager = AnalyticsManager.getInstance();
                    manager.logEvent("timeZone", "Content", gmt == null ? "" : gmt);
                    UIUtil.showToast(R.string.set_success);
                }
                hideBleDialog();
            }
        });
    }

    /**
     * Long-term users who are not sub-admins lose the editing rows. Users with the settings
     * permission keep auto lock and the voice switch; the others see text instead of the voice
     * switch and lose the wired, pin-crazy and key tone rows. Sub-admins only have the sync row
     * set from the backup state, and both kinds then share the tail below.
     */
    public final void showTempUserViews() {
        if (!bluetoothBean.userIsSubAdmin()) {
            ExtendKt.setViewEnabled(lockDataLayout, false);
            ExtendKt.setViewEnabled(timeZoneLayout, false);
            ExtendKt.setViewEnabled(openDoorPwLayout, false);
            ExtendKt.setViewEnabled(alarmLayout, false);
            if (bluetoothBean.isHasSettingsPermission()) {
                ExtendKt.setViewEnabled(autoLockLayout, true);
                ExtendKt.setViewEnabled(voiceLayout, true);
                voiceText.setVisibility(View.GONE);
                voiceSwitch.setVisibility(View.VISIBLE);
            } else {
                ExtendKt.setViewEnabled(autoLockLayout, false);
                ExtendKt.setViewEnabled(voiceLayout, false);
                voiceText.setVisibility(View.VISIBLE);
                voiceSwitch.setVisibility(View.GONE);
                wiredLayout.setVisibility(View.GONE);
                pinCrazyLayout.setVisibility(View.GONE);
                keyToneLayout.setVisibility(View.GONE);
            }
            openDoorPwText.setCompoundDrawables(null, null, null, null);
            timeZoneText.setCompoundDrawables(null, null, null, null);
            syncLayout.setVisibility(View.GONE);
            syncLockLayout.setVisibility(View.GONE);
            if (bluetoothBean.isNotSupportBindHub()) {
                remoteControlEntry.setVisibility(View.GONE);
            }
            doorbellSettingLayout.setVisibility(View.GONE);
            portalLayout.setVisibility(View.GONE);
            openDoorPwTipText.setText(R.string.lock_setting_set_door_pwd_tip);
            peripheralLayout.setVisibility(View.GONE);
            // Rain mode and always-open rows stay for the PGD698LL model even for restricted
            // long-term users.
            if (!bluetoothBean.isPGD698LL()) {
                rainModeLayout.setVisibility(View.GONE);
                alwaysOpenLayout.setVisibility(View.GONE);
            }
            startHandleLayout.setVisibility(View.GONE);
        } else {
            syncLayout.setVisibility(!bluetoothBean.isBackup() ? View.VISIBLE : View.GONE);
        }
        // Begin and end dates must be numeric strings, because Long.parseLong throws on anything
        // else. Both being 0 means no validity window, so the row is hidden; for example "0" and
        // "0" hide it, while "0" and a later end date show it.
        long beginDate = Long.parseLong(bluetoothBean.getBeginDate());
        long endDate = Long.parseLong(bluetoothBean.getEndDate());
        if (beginDate == 0L && endDate == 0L) {
            validityPeriodLayout.setVisibility(View.GONE);
        } else {
            validityPeriodLayout.setVisibility(View.VISIBLE);
        }
        moreSetLayout.setVisibility(View.GONE);
        UIUtil.setVisibility(View.GONE, qrCodeLayout);
        UIUtil.setVisibility(View.GONE, portalLayout);
        UIUtil.setVisibility(View.VISIBLE, openDoorPwLayout);
        validityPeriodLayout.setEnabled(false);
        String format = getStringSafely(R.string.tempUserValidityPeriod);
        // The format string takes two values: the begin and end times, each rendered in the lock's
        // time zone from TimeZoneUtil.
        validityPeriodText.setText(String.format(format,
                TimeUtils.getTime(bluetoothBean.getBeginDate(), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)),
                TimeUtils.getTime(bluetoothBean.getEndDate(), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean))));
        // Locks that support admins never show check-out for long-term users; the others do.
        if (bluetoothBean.isSupportAdmin()) {
            checkOutText.setVisibility(View.GONE);
            return;
        }
        checkOutText.setVisibility(View.VISIBLE);
    }

    /**
     * Returns LockerManager's result. setGatewayTimeZone uses a false result to stop the chain
     * before the server backup.
     */
    public boolean updateBluetoothBean(BluetoothBean bean) {
        return LockerManager.getInstance().updateBean(bean);
    }

    /**
     * Only key tone (position 1) is rolled back; any other position does nothing. The switch goes
     * back to !checked and its description matches that state: a failed attempt to turn it on
     * (checked true) leaves it off with the "disabled" description.
     */
    public final void restoreKeyToneSwitch(int position, boolean checked) {
        if (1 == position) {
            keyToneSwitch.setChecked(!checked);
            if (checked) {
                keyToneSwitch.setContentDescription(UIUtil.getString(R.string.desc_audio_disabled));
                return;
            }
            keyToneSwitch.setContentDescription(UIUtil.getString(R.string.desc_audio_enabled));
        }
    }

    /**
     * 1 shows encryption, 2 shows Wiegand, and every other value, 0 included, shows wired.
     */
    public final void updatePeripheralMode(int mode) {
        if (1 == mode) {
            peripheralTipText.setText(R.string.peripheral_encryption);
            return;
        }
        if (2 == mode) {
            peripheralTipText.setText(R.string.peripheral_wiegand);
            return;
        }
        peripheralTipText.setText(R.string.peripheral_wired);
    }

    /**
     * True only for a workspace account whose lock is a PGI303FC; onTapComResult uses it to pick
     * the new Tapcom settings screen.
     */
    public final boolean isNewTapcomLock() {
        if (WorkSpaceUtil.isWorkspaceAccount()) {
            if (bluetoothBean != null && bluetoothBean.isPGI303FC()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server for the preset of this lock id. Only a successful response continues to
     * startConfiguratorHub; an unsuccessful response or an error shows a retry toast, and the
     * dialog is closed in every case.
     */
    public final void fetchPreset() {
        if (bluetoothBean != null) {
            showBleDialog(getString(R.string.connecting));
            PGNetManager.getInstance().getPresetByDv(bluetoothBean.getUuid()).subscribe(new BaseSubscriber<GetPresetResponse>() {
                @Override
                public void onNext(GetPresetResponse response) {
                    super.onNext(response);
                    hideBleDialog();
                    if (response != null && response.isSucess()) {
                        startConfiguratorHub(response);
                        return;
                    }
                    UIUtil.showToast(R.string.try_again);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    UIUtil.showToast(R.string.try_again);
                    hideBleDialog();
                }
            });
        }
    }

    /**
     * Shared end of the professional mode flow: it cancels the 6 s timeout, closes the dialog and
     * redraws the switch from the stored mode, which also undoes an optimistic toggle that failed.
     */
    public final void onProfessionModeFinished() {
        PGApp.getHandler().removeCallbacks(timeoutRunnable);
        hideBleDialog();
        updateProfessionModeSwitch();
    }

    public final boolean isSupportRemoteController() {
        return bluetoothBean != null && !bluetoothBean.isNotSupportRemoteController();
    }

    /**
     * Runs only outside a workspace, with a user id above 0, and only while the fragment is alive
     * and isAdded() holds. It sends the lock id, the localised default room name and the bean's room
     * id, and the subscriber does nothing with the outcome.
     */
    public final void updateDeviceRoom(BluetoothBean bean) {
        if (!WorkSpaceUtil.INSTANCE.isInWorkspace() && bean != null) {
            if (houseRepositoryLazy != null && houseRepositoryLazy.getValue() != null && isAdded()
                    && !isViewDestroyed() && LockerConfig.getUserId() > 0L) {
                houseRepositoryLazy.getValue()
                        .updateDeviceRoom(bean.getUuid(), getString(R.string.default_room_name), bean.getRoomId())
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
                            public void onNext(Boolean result) {
                                super.onNext(result);
                            }
                        });
            }
        }
    }

    /**
     * Reads the field once into a local variable. Clearing the field after dismissing forces
     * showBleDialog to build a new dialog next time.
     */
    public final void dismissBleDialog() {
        BLEConnectDialog dialog = bleConnectDialog;
        if (dialog != null) {
            dialog.dismissDialog();
            bleConnectDialog = null;
        }
    }

    /**
     * Positions 0 to 2 send the matching level string through SetAlarmCmd. Position 3 goes another
     * way: it sends the general lock settings with position 2 and upload true, and
     * handleLockSettingsResult then shows the text for level "3".
     */
    public final void onAlarmSelected(int position, String text) {
        if (position == 0) {
            setAlarmLevel("0", text);
        } else if (position == 1) {
            setAlarmLevel("1", text);
        } else if (position == 2) {
            setAlarmLevel("2", text);
        } else if (position == 3) {
            queryStatusAndSendLockSettings(2, false, true);
        }
    }

    /**
     * Ignored once the fragment is destroyed or isAdded() is false. Loading shows progress, an error
     * shows its throwable's message, and any other resource counts as success and runs checkOut.
     */
    public final void onCheckOutResource(Resource resource) {
        if (!isViewDestroyed() && isAdded()) {
            if (resource instanceof Resource.Loading) {
                showLoading();
                return;
            }
            if (resource instanceof Resource.Error) {
                hideLoading();
                Throwable throwable = ((Resource.Error) resource).getThrowable();
                if (throwable != null) {
                    UIUtil.showToastText(throwable.getMessage());
                }
            } else {
                hideLoading();
                checkOut();
            }
        }
    }

    /**
     * A lock status query runs first; onLockStatusQueried then sends with type 1. For example
     * queryLockSettings passes (4, true, false): no reconnect and no server backup.
     */
    public final void queryStatusAndSendLockSettings(int position, boolean checked, boolean upload) {
        QueryLockStatusHelper.getInstance().queryThen(bluetoothBean, () -> onLockStatusQueried(position, checked, upload));
    }

    public final Unit onSyncLockResource(Resource resource) {
        if (resource instanceof Resource.Loading) {
            showLoading();
        } else {
            hideLoading();
        }
        return Unit.INSTANCE;
    }

    /**
     * upload does two jobs: it tells ensureBleConnected to scan and connect first, and it later
     * decides whether updateLockSettings backs the result up to the server.
     */
    public final void sendLockSettings(int position, boolean checked, boolean upload, int type) {
        if (bluetoothBean == null) {
            hideBleDialog();
            return;
        }
        ensureBleConnected(upload, result -> onLockSettingsConnected(position, checked, upload, type, result));
    }

    /**
     * Keeps the config for later and applies it at once. The Unit return only satisfies the Kotlin
     * callback type used by ConfigUtil.
     */
    public final Unit onLockConfigLoaded(LockConfigBean config) {
        lockConfig = config;
        applyLockConfig(config);
        return null;
    }

    /**
     * Ignores a failed connection. The 829 notice comes before the auto-lock screen only while
     * isAutoLock829DialogShown is false for this lock and the lock supports that dialog.
     */
    public final void onAutoLockConnected(int result) {
        if (result == 0) {
            if (!LockerConfig.isAutoLock829DialogShown(bluetoothBean.getUuid()) && bluetoothBean.isSupportSetting829Dialog()) {
                showSettingsDisable829Dialog(1);
                return;
            }
            startAutoLockTimeSettings();
        }
    }

    /**
     * Does nothing without a lock. Otherwise it shows the "setting" dialog and sends the level
     * with command code 14.
     */
    public final void setAlarmLevel(String level, String levelText) {
        if (bluetoothBean == null) {
            return;
        }
        if (setAlarmCmd == null) {
            setAlarmCmd = new SetAlarmCmd();
        }
        BleData data = setAlarmCmd.getData(bluetoothBean, level);
        showBleDialog(getStringSafely(R.string.setting));
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 14, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int code) {
                // Failure code 2 carries a message from the lock, which is shown when present;
                // other codes get the generic failure toast.
                if (code == 2) {
                    if (e != null) {
                        UIUtil.showToastText(e.getErrorMessage());
                    }
                } else {
                    UIUtil.showToast(R.string.set_failure);
                }
                hideBleDialog();
            }

            @Override
            public void onSuccess(byte[] bytes, int code, CmdArgs args) {
                handleAlarmLevelResult(setAlarmCmd, bytes, level, levelText);
                hideBleDialog();
            }
        });
    }

    /**
     * After a good connection the screen to open is chosen in a fixed order: LTE locks, then locks
     * with vision setup unfinished (Wi-Fi guide or QR scan), then Wi-Fi low energy locks. If the
     * fragment is still alive, Z-Wave locks come next, then credential managers, and the hub guide
     * covers everything else.
     */
    public final void onRemoteControlConnected(int result) {
        if (result == 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                LogUtils.log(R.string.log_lock_set_add_hub);
                AnalyticsManager.getInstance().logEvent("S_AddHub", "settings", "Y");
                if (bluetoothBean.isSupportLte()) {
                    ConfigCellularNetworkActivity.start(requireContext(), bluetoothBean);
                    return;
                }
                if (bluetoothBean.visionUnfinished()) {
                    if (bluetoothBean.visionWifi()) {
                        WiFiLowEnergyGuideActivity.launch(activity, 3, bluetoothBean);
                        return;
                    }
                    ScanQRCodeActivity.start(activity, bluetoothBean);
                    return;
                }
                if (bluetoothBean.isSupportWiFiLowEnergy()) {
                    WiFiLowEnergyGuideActivity.Companion.start(activity, 3, bluetoothBean);
                    return;
                }
                if (!isViewDestroyed()) {
                    if (bluetoothBean.isSupportZWAVE()) {
                        RemoteOptionActivity.Companion.start(activity, bluetoothBean);
                        return;
                    }
                    if (bluetoothBean.isCredentialManager()) {
                        HubNoteActivity.start(activity, 0, bluetoothBean);
                        return;
                    }
                    HubGuideActivity.Companion.start(activity, 0, bluetoothBean);
                }
            }
        }
    }

    public void setBluetoothBean(BluetoothBean bluetoothBean) {
        this.bluetoothBean = bluetoothBean;
    }

    public final void onElectronicLockClick(View view) {
        ElectronicLockSettingActivity.start(requireContext(), bluetoothBean);
    }

    /**
     * showLoading pairs with hideLoading in doSetLockCoverAlarm's callbacks, which only run after
     * the status query that queryThen starts.
     */
    public final void setLockCoverAlarm(int value) {
        showLoading();
        QueryLockStatusHelper.getInstance().queryThen(bluetoothBean, () -> doSetLockCoverAlarm(value));
    }

    public final void onSetPwdConnected(int result) {
        if (result == 0) {
            SetPwdActivity.startWithRequestCode(getActivity(), bluetoothBean, 1);
        }
    }

    public final void onModifyNameResult(int result) {
        if (result == 0) {
            ModifyLockNameActivity.launch(getActivity(), bluetoothBean);
        }
    }

    /**
     * With lock type support, stored type 1 reads automatic and 3 manual, and every other value,
     * for example 2, falls back to delayed. Without it, the text comes from the stored auto-lock
     * time.
     */
    public final void updateAutoLockText() {
        if (bluetoothBean != null) {
            if (bluetoothBean.isSupportSettingLockType()) {
                int autoLockType = LockerConfig.getAutoLockType(bluetoothBean.getUuid());
                if (autoLockType == 1) {
                    autoLockText.setText(R.string.lock_setting_auto);
                    return;
                }
                if (autoLockType == 3) {
                    autoLockText.setText(R.string.lock_setting_manually);
                    return;
                }
                autoLockText.setText(R.string.lock_setting_delay);
                return;
            }
            autoLockText.setText(LockerConfig.getAutoLockFormatTime(bluetoothBean));
        }
    }

    @Override
    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Camera locks in Bluetooth mode get a model-specific note: one for simple attendance locks
     * and another for the rest. All other locks and states use the general note.
     */
    public final void updateVoiceText() {
        if (bluetoothBean != null && bluetoothBean.isCameraLock()
                && LockerConfig.isLockBleMode(bluetoothBean.getUuid())) {
            if (bluetoothBean.isSimpleAttendance()) {
                switchVoiceText.setText(R.string.setting_close_bluetooth_sound_303);
                return;
            }
            switchVoiceText.setText(R.string.setting_close_bluetooth_sound_798);
            return;
        }
        switchVoiceText.setText(R.string.setting_close_bluetooth_sound);
    }

    /**
     * The selected state of the text records whether the password is shown in the clear. A tap
     * flips between StringUtils.mask and the plain password, for example from masked to plain on
     * the first tap after onFragmentStartLazy. Nothing happens for non-hosts or an empty stored
     * password.
     */
    public final void toggleOpenDoorPwd() {
        if (bluetoothBean != null && bluetoothBean.isHost()) {
            MyLockerBean lockerBean = MyLockerDao.getInstance().getLockerByUuid(bluetoothBean.getUuid());
            if (lockerBean != null) {
                LogUtils.i("jdoe", lockerBean.getHouseBg() + "====bg");
                if (!TextUtils.isEmpty(lockerBean.getPassword())) {
                    if (openDoorPwText.isSelected()) {
                        openDoorPwText.setSelected(false);
                        openDoorPwText.setText(StringUtils.mask(lockerBean.getPassword()));
                        return;
                    }
                    openDoorPwText.setSelected(true);
                    openDoorPwText.setText(lockerBean.getPassword());
                }
            }
        }
    }

    /**
     * Host only. Both outcomes record the backup state on the bean, persist it and redraw through
     * refreshLockInfo, which hides or shows the sync row. Only a successful response also syncs
     * professional mode when needed. Locksmith accounts report lock status 2 on every outcome.
     */
    public void backupAccountAndSync() {
        if (bluetoothBean != null && bluetoothBean.isHost()) {
            PGNetManager.getInstance().backupAccount(BackupLockBean.getBackupLockBean(bluetoothBean))
                    .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                        @Override
                        public void onNext(AccountBackupResponse response) {
                            super.onNext(response);
                            if (response.isSucess()) {
                                if (ProfessionModeUtil.needSyncProfessionMode(bluetoothBean)) {
                                    ProfessionModeUtil.syncProfessionMode(bluetoothBean);
                                }
                            } else {
                                UIUtil.showToastText(response.getErrorInfo());
                            }
                            bluetoothBean.setIsBackups(response.isSucess());
                            saveBluetoothBean(bluetoothBean);
                            updateDeviceRoom(bluetoothBean);
                            refreshLockInfo();
                            hideBleDialog();
                            if (AccountUserRole.INSTANCE.isLocksmith()) {
                                LocksmithUtil.INSTANCE.updateLockStatus(bluetoothBean.getUuid(), 2);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            bluetoothBean.setIsBackups(false);
                            saveBluetoothBean(bluetoothBean);
                            refreshLockInfo();
                            if (AccountUserRole.INSTANCE.isLocksmith()) {
                                LocksmithUtil.INSTANCE.updateLockStatus(bluetoothBean.getUuid(), 2);
                            }
                            hideBleDialog();
                        }
                    });
        }
    }

    /**
     * Only an OK result with a parsed ResultInfo starts work. Locks that take the zone directly go
     * through setGatewayTimeZone first, and every path ends in backupTimeZone and then
     * setLockTimeZone. The dialog opened here is closed by whichever step ends the chain.
     */
    public final void onTimeZoneResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null && intent.hasExtra("extra_result_time_zone_info")) {
                ResultInfo info = (ResultInfo) ExtendKt.getParcelableExtraCompat(intent,
                        "extra_result_time_zone_info", ResultInfo.class);
                if (info != null) {
                    String gmt = info.getGmt();
                    showBleDialog(getStringSafely(R.string.setting));
                    if (bluetoothBean.isSetTimeZoneToLock()) {
                        setGatewayTimeZone(gmt, info.getDisplayName(), info.getTimeZone().getID(), info.getCountry());
                    } else {
                        backupTimeZone(gmt, info.getDisplayName(), info.getTimeZone().getID(), info.getCountry());
                    }
                }
            }
        }
        // Allow the next resume to refresh again, also when the picker was cancelled
        timeZonePickerOpened = false;
    }

    /**
     * The label follows the state the switch actually has after setChecked, not the requested
     * value.
     */
    public final void setSwitchWithText(boolean checked, Switch switchView, TextView textView) {
        switchView.setChecked(checked);
        if (switchView.isChecked()) {
            textView.setText(R.string.switch_on);
            return;
        }
        textView.setText(R.string.switch_off);
    }

    /**
     * Only hosts and sub-admins back up. The backup flag on the bean follows the server's answer,
     * and an error clears it, so after refreshLockInfo the sync row reappears to offer another
     * try.
     */
    public void updateDeviceBackup() {
        if (bluetoothBean != null && (bluetoothBean.isHost() || bluetoothBean.userIsSubAdmin())) {
            PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(bluetoothBean))
                    .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                        @Override
                        public void onNext(AccountBackupResponse response) {
                            super.onNext(response);
                            if (!response.isSucess()) {
                                UIUtil.showToastText(response.getErrorInfo());
                            }
                            if (bluetoothBean != null) {
                                bluetoothBean.setIsBackups(response.isSucess());
                                saveBluetoothBean(bluetoothBean);
                            }
                            refreshLockInfo();
                            hideBleDialog();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (bluetoothBean != null) {
                                bluetoothBean.setIsBackups(false);
                                saveBluetoothBean(bluetoothBean);
                            }
                            refreshLockInfo();
                            hideBleDialog();
                        }
                    });
        }
    }

    /**
     * Only an OK result redraws; the upload flag is false, so nothing is sent to the server from
     * here.
     */
    public final void onAutoLockTimeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            updateLockSettings(false);
        }
    }

    /**
     * gmt must contain "GMT" followed by the offset, because the split runs outside the try. For
     * "GMT+05:30" offset is "+05:30", the hours 5 and the minutes 30 give 5.5. For "GMT-03:30" the
     * result is -3.5, and "GMT+08" gives 8.0. For "GMT-00:30" the hours parse as 0, which is why
     * the sign is read from the string, giving -0.5. A parse error keeps whatever value was
     * reached.
     */
    public final void setGatewayTimeZone(String gmt, String displayName, String timeZoneId, String country) {
        String offset = gmt.split("GMT")[1];
        String[] parts = offset.split(":");
        String hours = parts[0];
        float timeZoneValue = 0.0F;
        try {
            timeZoneValue = Integer.parseInt(hours);
            if (parts.length > 1 && Integer.parseInt(parts[1]) > 1) {
                // Half hour offsets move away from zero on both sides of GMT
                timeZoneValue += hours.startsWith("-") ? -0.5F : 0.5F;
            }
        } catch (Exception e) {
        }
        SetTimeZoneUtil.INSTANCE.updateTimeZone(bluetoothBean, timeZoneValue, timeZoneId, new SetGatewayTimeZoneListener() {
            @Override
            public void onFailure(CameraException e) {
                hideBleDialog();
            }

            // The bean's zone becomes the offset text, for example "+05:30". Only if LockerManager
            // accepts the updated bean does the chain go on to the server backup; otherwise the
            // dialog is closed here.
            @Override
            public void onSuccess(String result) {
                bluetoothBean.setTimeZone(offset);
                bluetoothBean.setTimeZoneId(timeZoneId);
                timeZoneText.setText(displayName);
                if (updateBluetoothBean(bluetoothBean)) {
                    backupTimeZone(gmt, displayName, timeZoneId, country);
                    return;
                }
                hideBleDialog();
            }
        });
    }

    /**
     * Collects only users whose name has not been backed up yet; with none left the dialog is
     * closed at once, because no upload will close it.
     */
    public final void syncTempUserNames() {
        if (bluetoothBean == null) {
            return;
        }
        List<TempUserBean> tempUsers = TempUserDao.getInstance().queryByUuid(bluetoothBean.getUuid());
        List<TempUserBean> notBackupUsers = new ArrayList<>();
        for (TempUserBean tempUserBean : tempUsers) {
            if (tempUserBean.isNotBackupName()) {
                notBackupUsers.add(tempUserBean);
            }
        }
        if (notBackupUsers.size() > 0) {
            uploadTempUserNames(notBackupUsers);
            return;
        }
        hideBleDialog();
    }

    /**
     * A failed wake-up marks this lock as still needing its configuration, which keeps the wake-up
     * row visible through updateWtLockCfg.
     */
    public final void onLockConfigError(ErrorInfo info) {
        if (bluetoothBean == null) {
            return;
        }
        LockerConfig.setWakeUpConfigNeeded(bluetoothBean.getUuid(), true);
    }

    /**
     * Stores the text after "GMT" as the bean's zone before backing up, so the server sees the new
     * offset. BackupLockUtil's reply goes to onTimeZoneBackedUp with all four values.
     */
    public final void backupTimeZone(String gmt, String displayName, String timeZoneId, String country) {
        if (bluetoothBean == null) {
            return;
        }
        String offset = gmt.split("GMT")[1];
        LogUtils.i("asmith:" + offset);
        bluetoothBean.setTimeZone(offset);
        BackupLockUtil.backup(bluetoothBean, (success, message) ->
                onTimeZoneBackedUp(gmt, displayName, timeZoneId, country, success, message));
    }

    /**
     * Inflates the settings layout, binds the views and then starts listening for firmware update
     * broadcasts and the event bus, in that order, because both update views that bindViews looks up.
     */
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_locker_setting);
        bindViews();
        registerUpdateReceiver();
        registerEventBus();
    }

    /**
     * Each temporary user becomes a "P" type account with its pwdid as pid, its name as first name
     * and an empty last name. Its permission flags and the lock's token are copied across. Users
     * are only marked as backed up after a successful response, so a failure leaves them to be
     * sent again next time.
     */
    public void uploadTempUserNames(List tempUsers) {
        if (bluetoothBean == null) {
            return;
        }
        List<UserAccount> userAccountList = new ArrayList<>();
        for (TempUserBean tempUserBean : (List<TempUserBean>) tempUsers) {
            UserAccount userAccount = new UserAccount();
            userAccount.setPid(tempUserBean.getPwdid());
            userAccount.setDuType("P");
            userAccount.setFirstName(tempUserBean.getName());
            userAccount.setLastName("");
            userAccount.setLongTerm(tempUserBean.isLongTerm());
            userAccount.setHasOacPermission(tempUserBean.isOacPermission());
            userAccount.setHasDoorbellPermission(tempUserBean.isHasDoorbellPermission());
            userAccount.setToken(bluetoothBean.getToken());
            userAccountList.add(userAccount);
        }
        PGNetManager.getInstance().backupUserName(bluetoothBean.getUuid(), userAccountList, null)
                .subscribe(new BaseSubscriber<com.pg.smartlocker.data.api.network.BaseResponseBean>() {
                    @Override
                    public void onNext(com.pg.smartlocker.data.api.network.BaseResponseBean responseBean) {
                        super.onNext(responseBean);
                        if (responseBean.isSucess()) {
                            for (TempUserBean user : (List<TempUserBean>) tempUsers) {
                                TempUserDao.getInstance().updateNotBackupName(user, false);
                            }
                            LogUtils.logDebug(R.string.logger_upload_user_name_success);
                            userNameSyncNeeded = false;
                            updateViews();
                        }
                        hideBleDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        LogUtils.logDebug(R.string.logger_upload_user_name_fail, e.getMessage());
                        hideBleDialog();
                    }
                });
    }

    /**
     * Clears the per-lock flag so that updateWtLockCfg hides the wake-up config row on the next
     * refresh.
     */
    public final void onLockConfigSuccess(LockConfigurationResponse response) {
        if (bluetoothBean == null) {
            return;
        }
        LockerConfig.setWakeUpConfigNeeded(bluetoothBean.getUuid(), false);
    }

    /**
     * Reuses one dialog and sets content and icon on every call. Types 1 and 2 use the auto-lock
     * and alarm icons. Types 3 and 4 choose between the on and off icons from the stored key tone
     * or pin-crazy value, where "1" means on. Other types show the dialog with whatever was set
     * last.
     */
    public final void showSettingsDisable829Dialog(int type) {
        if (bluetoothBean != null && bluetoothBean.isSupportSetting829Dialog()) {
            if (settingsDisable829Dialog == null) {
                settingsDisable829Dialog = new SettingsDisable829Dialog(getActivity());
            }
            if (type == 1) {
                settingsDisable829Dialog.setContent(R.string.dialog_settings_disable_829);
                settingsDisable829Dialog.setIcon(R.drawable.ic_auto_lock);
            } else if (type == 2) {
                settingsDisable829Dialog.setContent(R.string.dialog_settings_disable_829);
                settingsDisable829Dialog.setIcon(R.drawable.ic_alarm_mode);
            } else if (type == 3) {
                settingsDisable829Dialog.setContent(R.string.dialog_settings_disable_829_1);
                if (LockerConfig.getKeyTone(bluetoothBean.getUuid(), bluetoothBean.isKeyToneDefaultOff())
                        .equalsIgnoreCase("1")) {
                    settingsDisable829Dialog.setIcon(R.drawable.ic_audio);
                } else {
                    settingsDisable829Dialog.setIcon(R.drawable.ic_audio_down);
                }
            } else if (type == 4) {
                settingsDisable829Dialog.setContent(R.string.dialog_settings_disable_829_1);
                if (LockerConfig.getLockSettingPinCode(bluetoothBean.getUuid()).equalsIgnoreCase("1")) {
                    settingsDisable829Dialog.setIcon(R.drawable.ic_pin_crazy);
                } else {
                    settingsDisable829Dialog.setIcon(R.drawable.ic_pin_crazy_down);
                }
            }
            if (!settingsDisable829Dialog.isShowing()) {
                settingsDisable829Dialog.show();
            }
        }
    }

    /**
     * Only acts for a loaded lock; without one the row keeps its current visibility.
     */
    public final void updateAutoLockVisibility() {
        if (bluetoothBean != null) {
            if (bluetoothBean.isSupportAutoLock()) {
                autoLockLayout.setVisibility(View.VISIBLE);
                return;
            }
            autoLockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loading shows progress; Success and Failure both hide it, and a null state is ignored.
     */
    public final void onUiStateChanged(UiState state) {
        if (state != null) {
            if (state instanceof UiState.Loading) {
                showLoading();
                return;
            }
            if (state instanceof UiState.Success) {
                hideLoading();
                return;
            }
            if (state instanceof UiState.Failure) {
                hideLoading();
            }
        }
    }

    /**
     * The arrow is 8 by 12 dp and tinted gray. The right padding of 26 is in raw pixels, because
     * setPadding takes pixels.
     */
    public final void setRightArrow(TextView view) {
        Drawable drawable = ContextCompat.getDrawable(PGApp.getAppContext(), R.drawable.ic_direction_right);
        int color = ContextCompat.getColor(PGApp.getAppContext(), R.color.tint_color_gray);
        if (drawable != null) {
            drawable.setBounds(0, 0, CommonKt.dp2px(8), CommonKt.dp2px(12));
            DrawableCompat.setTint(drawable, color);
            view.setCompoundDrawables(null, null, drawable, null);
            view.setPadding(0, 0, 26, 0);
        }
    }

    /**
     * Skipped while the time zone picker is open, so that the return from the picker does not
     * reload the screen in the middle of applying the new zone.
     */
    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        if (!timeZonePickerOpened) {
            refreshSettings();
        }
    }

    /** The host activity's connecting dialog, shown while a lock command runs. */
    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showConnectingDialog();
        }
    }

    /** Closes the host activity's connecting dialog. */
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissBleDialog();
        }
    }

    /**
     * Dismissal is posted to the main handler, so it can be called from Bluetooth or network
     * callbacks. It runs after any showBleDialogMessage already in the queue.
     */
    public void hideBleDialog() {
        if (getActivity() != null) {
            PGApp.getHandler().post(() -> dismissBleDialog());
        }
    }

    /**
     * After a good connection, locks with random mode send the change directly. Other locks
     * confirm with a dialog before turning it on, while turning it off is sent at once. If the
     * connection fails, the switch is put back and its description matches the restored state: a
     * failed switch-off (checked false) returns it to on with the "enabled" description.
     */
    public final void onPinCrazyResult(boolean checked, int result) {
        if (result == 0) {
            if (bluetoothBean != null && bluetoothBean.isSupportRandomMode()) {
                queryStatusAndSetLockSetting(0, checked);
                return;
            }
            if (checked) {
                showPinCrazyDialog();
                return;
            }
            queryStatusAndSetLockSetting(0, false);
            return;
        }
        pinCrazySwitch.setChecked(!checked);
        if (!checked) {
            pinCrazySwitch.setContentDescription(UIUtil.getString(R.string.desc_random_mode_enabled));
            return;
        }
        pinCrazySwitch.setContentDescription(UIUtil.getString(R.string.desc_random_mode_disabled));
    }

    /**
     * Hidden for long-term users without video doorbell support, otherwise shown only for camera
     * locks.
     */
    public final boolean isSdCardStorageVisible() {
        if (bluetoothBean == null) {
            return false;
        }
        if (bluetoothBean.hasLongTermNoSupportVideoDoorbell()) {
            return false;
        }
        return bluetoothBean.isCameraLock();
    }

    @Override
    public void onPauseLazy() {
        super.onPauseLazy();
        HubBleBuilder.getInstance().stop();
    }

    /**
     * Only for locks that accept the wake-up command; the view model's result and error streams
     * update the wake-up flag through onLockConfigSuccess and onLockConfigError.
     */
    public final void sendWakeUpCmd() {
        if (bluetoothBean != null && bluetoothBean.isSupportWakeUpCmd()) {
            if (hostSettingsViewModelLazy != null && hostSettingsViewModelLazy.getValue() != null) {
                hostSettingsViewModelLazy.getValue().wakeUpLock(bluetoothBean);
            }
        }
    }

    /**
     * A good connection queries status and sends key tone as position 1; a failed one puts the
     * switch back.
     */
    public final void onKeyToneResult(boolean checked, int result) {
        if (result == 0) {
            queryStatusAndSetLockSetting(1, checked);
            return;
        }
        restoreKeyToneSwitch(1, checked);
    }

    /**
     * Hosts and sub-admins of alarm-capable locks see the row. The level text is only replaced
     * when the bean holds a non-empty alarm mode, so an empty mode keeps the previous text.
     */
    public final void updateAlarmLayout() {
        if (bluetoothBean != null && bluetoothBean.isSupportAlarm()
                && (bluetoothBean.isHost() || bluetoothBean.userIsSubAdmin())) {
            alarmLayout.setVisibility(View.VISIBLE);
            String alarmMode = bluetoothBean.getAlarmMode();
            if (!TextUtils.isEmpty(alarmMode)) {
                alarmLevelText.setText(getAlarmLevelText(alarmMode));
            }
            return;
        }
        alarmLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress() {
        UIUtil.setVisibility(View.GONE, progressBar);
    }

    /**
     * Voice is setting-2 position 11. A failed connection flips the switch back, because the user
     * has already moved it.
     */
    public final void onVoiceResult(boolean checked, int result) {
        if (result == 0) {
            sendLockSetting2(11, checked);
            return;
        }
        voiceSwitch.setChecked(!checked);
    }

    /**
     * Built once and kept; touches outside do not close it. Only confirm does anything: it opens
     * the help screen for the lock current at that time.
     */
    public final void showCalibrateDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (calibrateDialog == null) {
                calibrateDialog = new ConfirmAndCancel4Dialog(getActivity());
                calibrateDialog.setCanceledOutside(false);
                calibrateDialog.setIcon(R.drawable.ic_dialog_pw_ekey_icon);
                calibrateDialog.setContent(R.string.calibrate_content);
                calibrateDialog.setCancelText(R.string.cancel);
                calibrateDialog.setConfirmText(R.string.yes);
                calibrateDialog.setOnClickListener(new ConfirmAndCancel4Dialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        SixModeHelpActivity.start(getActivity(), bluetoothBean);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
            if (!calibrateDialog.isShowing()) {
                calibrateDialog.show();
            }
        }
    }

    /**
     * Reloads the bean, then fills the name and password from the host's or the long-term user's
     * stored record. For hosts the password starts masked with the text not selected, which
     * toggleOpenDoorPwd depends on. refreshLockInfo at the end reloads the bean again and runs the
     * shared updaters, even when the bean was null here.
     */
    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        BluetoothBean bean = LockerManager.getInstance().refreshBean(bluetoothBean);
        bluetoothBean = bean;
        if (bean != null) {
            if (bean.isHost()) {
                MyLockerBean lockerBean = MyLockerDao.getInstance().getLockerByUuid(bluetoothBean.getUuid());
                if (lockerBean != null) {
                    LogUtils.i("jdoe", lockerBean.getHouseBg() + "====bg");
                    if (!TextUtils.isEmpty(lockerBean.getPassword())) {
                        openDoorPwText.setSelected(false);
                        openDoorPwText.setText(StringUtils.mask(lockerBean.getPassword()));
                    }
                    String localName = lockerBean.getLocalName();
                    if (!TextUtils.isEmpty(localName)) {
                        lockerNameText.setText(localName);
                    }
                }
                updateProfessionModeSwitch();
            } else if (bluetoothBean.isLongTerm()) {
                // Locks opened with an app key have no door password row for long-term users.
                if (bluetoothBean.isAppKey()) {
                    openDoorPwLayout.setVisibility(View.GONE);
                }
                MyTempLockerBean tempLockerBean = MyTempLockerDao.getInstance().findByIdAndEnc(bluetoothBean.getUuid(), bluetoothBean.getEnc());
                if (tempLockerBean != null) {
                    if (!TextUtils.isEmpty(tempLockerBean.getPassword())) {
                        openDoorPwText.setText(tempLockerBean.getPassword());
                    }
                    String name = tempLockerBean.getName();
                    if (!TextUtils.isEmpty(name)) {
                        lockerNameText.setText(name);
                    }
                }
            }
            updateAutoLockText();
            if (bluetoothBean.isSupportAppPushSwitch()) {
                notificationLayout.setVisibility(View.VISIBLE);
                notificationSwitch.setChecked(LockerConfig.isUnlockPushOn(bluetoothBean.getUuid()));
            }
            updateRemoteState();
        }
        refreshLockInfo();
    }

    /**
     * For locks that use the 829 dialog instead of switches: the rows appear with on and off
     * labels in place of the switches, and the pin-crazy row only when the lock has a random
     * keyboard.
     */
    public final void showSwitchTexts() {
        if (bluetoothBean.isSupportRandomKeyboard()) {
            UIUtil.setVisibility(View.VISIBLE, pinCrazyLayout);
        }
        UIUtil.setVisibility(View.VISIBLE, keyToneLayout);
        UIUtil.setVisibility(View.GONE, pinCrazySwitch, keyToneSwitch);
        UIUtil.setVisibility(View.VISIBLE, pinCrazyText, keyToneText);
    }

    /**
     * Called after the backup step of enabling professional mode; the backup result itself is not
     * checked.
     */
    public final Unit onProfessionModeBackedUp(Integer code, String message) {
        onProfessionModeFinished();
        return null;
    }

    /**
     * Built once with an empty message and both buttons in the same blue. Confirm retries the
     * whole camera connection through startPingTest.
     */
    public final void showRetryDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (retryDialog == null) {
                retryDialog = new ConfirmAndCancel2Dialog(getActivity());
                retryDialog.setTitle(R.string.ping_dialog_title);
                retryDialog.setContent("");
                retryDialog.setCancelText(R.string.cancel);
                retryDialog.setConfirmText(R.string.lock_set_retry);
                int color = ContextCompat.getColor(getActivity(), R.color.color_blue_00);
                retryDialog.setCancelTextColor(color);
                retryDialog.setConfirmTextColor(color);
                retryDialog.setOnClickListener(new ConfirmAndCancel2Dialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        startPingTest();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            if (!retryDialog.isShowing()) {
                retryDialog.show();
            }
        }
    }

    /**
     * Runs on each resume unless the picker is open. With a loaded lock it reloads the bean and
     * redraws the time zone, switches, alarm, key tone, remote state, settings-2 rows and
     * everything under updateViews. It may also ask the lock for current settings. Without a lock
     * it only shows the phone's own zone.
     */
    public void refreshSettings() {
        if (bluetoothBean != null) {
            observeViewModel();
            if ((bluetoothBean = LockerManager.getInstance().refreshBean(bluetoothBean)) == null) {
                return;
            }
            updateAutoLockVisibility();
            String timeZoneId = LockerConfig.getTimeZoneId(bluetoothBean.getUuid());
            // The stored zone id is kept only if its current GMT text contains the bean's offset.
            // For example, a stored zone whose text is "GMT+05:30" matches a bean offset of
            // "+05:30". On a mismatch, such as a zone changed on another device, the stored id and
            // country are cleared and the bean's offset is shown instead.
            if (!TextUtils.isEmpty(timeZoneId)) {
                String gmtText = formatGmtOffset(TimeZone.getTimeZone(timeZoneId));
                if (gmtText.contains(bluetoothBean.getTimeZone())) {
                    timeZoneText.setText(gmtText);
                } else {
                    LockerConfig.saveTimeZoneId("", bluetoothBean.getUuid());
                    LockerConfig.saveTimeZoneCountryCode("", bluetoothBean.getUuid());
                    Util.setFormatText(timeZoneText, R.string.time_zone_text, bluetoothBean.getTimeZone());
                }
            } else {
                Util.setFormatText(timeZoneText, R.string.time_zone_text, bluetoothBean.getTimeZone());
            }
            userNameSyncNeeded = UserManager.getInstance().hasNotBackupNameUser(bluetoothBean.getUuid());
            if (bluetoothBean.supportEbadgeManager()) {
                ebadgeSyncNeeded = !LockerConfig.isEbadgeSynced(bluetoothBean.getUuid());
            }
            updateVersions();
            updateSwitches();
            updateAlarmLayout();
            updateKeyToneVisibility();
            updateRemoteState();
            updateAutoLockNote();
            // The voice and lock type rows depend on settings-2 support, and the touch-lock flag
            // hides lock type again.
            if (bluetoothBean.isSupportLockSetting2()) {
                voiceLayout.setVisibility(View.VISIBLE);
                if (bluetoothBean.isUnSupportTouchLock()) {
                    lockTypeLayout.setVisibility(View.GONE);
                } else {
                    lockTypeLayout.setVisibility(View.VISIBLE);
                }
                // Users without host, sub-admin or settings permission, and locks with neither a
                // remote controller nor camera control, draw from stored values. Everyone else
                // asks the lock once, until lockSettingsLoaded is set.
                if (!bluetoothBean.isHost() && !bluetoothBean.userIsSubAdmin() && !bluetoothBean.isHasSettingsPermission()
                        || !isSupportRemoteController() && !bluetoothBean.isCameraControl()) {
                    LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2(bluetoothBean);
                    setSwitchWithText(lockSetting2Bean.isBluetoothAudioOn(), voiceSwitch, voiceText);
                    setSwitchWithText(lockSetting2Bean.isCopyFingerprintAudioOn(),
                            copyFingerprintAudioSwitch, copyFingerprintAudioText);
                } else if (!lockSettingsLoaded) {
                    sendLockSetting2(13, false);
                }
            } else {
                voiceLayout.setVisibility(View.GONE);
                lockTypeLayout.setVisibility(View.GONE);
            }
            // This sends the general lock settings request (position 4, upload false) on top of
            // the settings-2 one, for 8-model non-camera locks with a remote controller.
            if (bluetoothBean.isSupportLockSetting2() && bluetoothBean.is8Model()
                    && isSupportRemoteController() && !bluetoothBean.isCameraLock()) {
                queryStatusAndSendLockSettings(4, true, false);
            }
            updateViews();
            loadLockConfig();
            if (bluetoothBean.isSupportOtherSettings()) {
                childKeyLayout.setVisibility(View.VISIBLE);
                return;
            }
            childKeyLayout.setVisibility(View.GONE);
            return;
        }
        timeZoneText.setText(formatGmtOffset(getDefaultTimeZone()));
    }

    /**
     * Enabling is followed by a backup; a failed enable goes straight to the shared finish step,
     * which redraws the switch from stored state.
     */
    public final Unit onProfessionModeEnabled(Boolean success, Integer code, String message) {
        if (success) {
            ProfessionModeUtil.backupProfessionMode(bluetoothBean, (resultCode, resultMessage) ->
                    onProfessionModeBackedUp(resultCode, resultMessage));
        } else {
            onProfessionModeFinished();
        }
        return null;
    }

    /**
     * The dialog object is built at once but shown through a posted call, so this can run off the
     * main thread. A message given while the dialog is already showing is not applied, because
     * showBleDialogMessage only acts on a hidden dialog.
     */
    public void showBleDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (bleConnectDialog == null) {
                bleConnectDialog = new BLEConnectDialog(getActivity());
                bleConnectDialog.setCancelOutside(false);
            }
            PGApp.getHandler().post(() -> showBleDialogMessage(message));
        }
    }

    /**
     * The switch is disabled once professional mode is on, so this screen can turn it on but never
     * off.
     */
    public final void updateProfessionModeSwitch() {
        professionModeSwitch.setChecked(LockerConfig.isProfessionMode(bluetoothBean.getUuid()));
        if (LockerConfig.isProfessionMode(bluetoothBean.getUuid())) {
            professionModeSwitch.setEnabled(false);
            return;
        }
        professionModeSwitch.setEnabled(true);
    }

    /**
     * Closing the subscription dialog always unchecks the switch, because the mode was not enabled
     * on that path.
     */
    public final Unit onPremiumDialogClosed() {
        professionModeSwitch.setChecked(false);
        return Unit.INSTANCE;
    }

    public final void updateHubConnectionDetection() {
        if (bluetoothBean != null && bluetoothBean.isMatterHub()) {
            UIUtil.setVisibility(View.VISIBLE, hubConnectionDetectionLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, hubConnectionDetectionLayout);
    }

    /**
     * Needs a lock, a view model, a live fragment and isAdded(); the check-out stream is then handled
     * by onCheckOutResource.
     */
    public final void doCheckOut() {
        if (bluetoothBean != null) {
            if (hostSettingsViewModelLazy != null && hostSettingsViewModelLazy.getValue() != null
                    && !isViewDestroyed() && isAdded()) {
                hostSettingsViewModelLazy.getValue().checkOut(bluetoothBean)
                        .observe(getViewLifecycleOwner(), resource -> onCheckOutResource(resource));
            }
        }
    }

    /**
     * A failed connection unchecks the switch. Without a premium subscription for this lock the
     * subscription dialog is shown instead of enabling. With one, the dialog and 6 s timeout cover
     * the enable and backup steps.
     */
    public final void onProfessionModeDialogResult(int result) {
        if (result == 0) {
            if (LockerConfig.isPremiumAccount(bluetoothBean.getUuid())) {
                showBleDialog(getStringSafely(R.string.loading));
                PGApp.getHandler().postDelayed(timeoutRunnable, 6000L);
                ProfessionModeUtil.enableProfessionMode(bluetoothBean, (success, code, message) ->
                        onProfessionModeEnabled(success, code, message));
                return;
            }
            PremiumSubscriptionDialog.Companion.newInstance().show(getChildFragmentManager(), () -> onPremiumDialogClosed());
            return;
        }
        professionModeSwitch.setChecked(false);
    }

    /**
     * The row shows only for wake-up capable locks still flagged as needing configuration; the
     * wake-up callbacks change that flag.
     */
    public final void updateWtLockCfg() {
        if (bluetoothBean != null && bluetoothBean.isSupportWakeUpCmd()
                && LockerConfig.isWakeUpConfigNeeded(bluetoothBean.getUuid())) {
            UIUtil.setVisibility(View.VISIBLE, wtLockCfgLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, wtLockCfgLayout);
    }

    public final void syncLock() {
        syncLockInfo(bluetoothBean, resource -> onSyncLockResource(resource));
    }

    /**
     * Reads the lock's info again from the server (HostLockListViewModel.fetchLockInfo) and hands
     * each state to callback; a failure also posts SyncLockInfoErrorEvent, which offers a retry, and
     * a success clears the configuration-error flag, posts RefreshLockInfoEvent with the lock read
     * and redraws the page from it.
     */
    public final void syncLockInfo(BluetoothBean bean, kotlin.jvm.functions.Function1<Resource, Unit> callback) {
        if (bean == null || !isAdded()) {
            return;
        }
        hostLockListViewModelLazy.getValue().fetchLockInfo(bean).observe(getViewLifecycleOwner(), resource -> {
            callback.invoke(resource);
            if (resource instanceof Resource.Error) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new SyncLockInfoErrorEvent());
            } else if (resource instanceof Resource.Success) {
                LockerConfig.setLockConfigError(bean.getUuid(), false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshLockInfoEvent((BluetoothBean) ((Resource.Success) resource).getData()));
                refreshSettings();
            }
        });
    }

    public final void onCheckOutResult(int result) {
        if (result == 0) {
            showCheckOutDialog();
        }
    }

    public final void showRandomAndAudioLayouts() {
        if (bluetoothBean.isSupportRandomKeyboard()) {
            UIUtil.setVisibility(View.VISIBLE, pinCrazyLayout);
        }
        UIUtil.setVisibility(View.VISIBLE, keyToneLayout);
    }

    /**
     * "0" to "3" pick the matching entry of the alarm array; any other non-empty value, for
     * example "7", falls back to the first entry, and null or "" gives an empty string.
     */
    public final String getAlarmLevelText(String level) {
        if (level != null && !level.equals("")) {
            String[] levels = UIUtil.getStringArray(R.array.select_alarm);
            switch (level) {
                case "0":
                    return levels[0];
                case "1":
                    return levels[1];
                case "2":
                    return levels[2];
                case "3":
                    return levels[3];
                default:
                    return levels[0];
            }
        }
        return "";
    }

    public final void onLockTypeResult(Activity activity, int result) {
        if (result == 0) {
            AutoLockTypeActivity.launch(activity, bluetoothBean);
        }
    }

    /**
     * The row is hidden for roles flagged to hide the door password, for screenless locks and for
     * credential managers; otherwise shown.
     */
    public final void updateOpenDoorPwVisibility() {
        if (!AccountUserRole.INSTANCE.shouldHideOpenDoorPwd() && !bluetoothBean.isNoScreen()
                && !bluetoothBean.isCredentialManager()) {
            UIUtil.setVisibility(View.VISIBLE, openDoorPwLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, openDoorPwLayout);
    }

    public final TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    public final Unit onTapComLoading() {
        showLoading();
        return Unit.INSTANCE;
    }

    /**
     * Firmware and model texts are always refreshed. The camera, fingerprint and screen rows are
     * only shown for camera locks when the app does not hide version info, and the sub-board row
     * only for locks with that OTA support.
     */
    public final void updateVersions() {
        if (bluetoothBean != null) {
            String firmware = Util.formatString(R.string.firmware, bluetoothBean.showFirmwareVersion());
            if (bluetoothBean.isCameraLock()) {
                if (LockerConfig.isBindVisionLight(bluetoothBean.getUuid())) {
                    lightVersionText.setVisibility(View.VISIBLE);
                    lightVersionText.setText(Util.formatString(R.string.light_version,
                            LockerConfig.getLightVersion(bluetoothBean.getUuid())));
                } else {
                    lightVersionText.setVisibility(View.GONE);
                }
            }
            firmwareText.setText(firmware);
            String lockModelName = BluetoothBean.getLockModelName(bluetoothBean.getLockType());
            modelText.setText(Util.formatString(R.string.model, lockModelName));
            if (!AppUtils.isHideVersionInfo() && bluetoothBean.isCameraLock()) {
                if (bluetoothBean.isSupportFingerPrintVersion()) {
                    fingerPrintVersionText.setVisibility(View.VISIBLE);
                    fingerPrintVersionText.setText(Util.formatString(R.string.finger_print_version,
                            LockerConfig.getFingerPrintVersion(bluetoothBean.getUuid())));
                }
                if (bluetoothBean.isSupportScreenVersion()) {
                    screenVersionText.setVisibility(View.VISIBLE);
                    screenVersionText.setText(Util.formatString(R.string.screen_version,
                            LockerConfig.getScreenVersion(bluetoothBean.getUuid())));
                }
                cameraVersionText.setVisibility(View.VISIBLE);
                devVersionText.setVisibility(View.VISIBLE);
                cameraVersionText.setText(Util.formatString(R.string.camversion,
                        bluetoothBean.getGatewayVersion(), bluetoothBean.getCameraVersion()));
                if (bluetoothBean.isSupportFingerPrintVersion()) {
                    fingerPrintVersionText.setVisibility(View.VISIBLE);
                    fingerPrintVersionText.setText(Util.formatString(R.string.finger_print_version,
                            LockerConfig.getFingerPrintVersion(bluetoothBean.getUuid())));
                }
                if (bluetoothBean.isSupportScreenVersion()) {
                    screenVersionText.setVisibility(View.VISIBLE);
                    screenVersionText.setText(Util.formatString(R.string.screen_version,
                            LockerConfig.getScreenVersion(bluetoothBean.getUuid())));
                }
            }
            if (bluetoothBean.isSupport103OTA()) {
                subBoardVersionText.setVisibility(View.VISIBLE);
                subBoardVersionText.setText(Util.formatString(R.string.sub_board_version,
                        LockerConfig.getSubVersion(bluetoothBean.getUuid())));
            }
        }
    }

    /**
     * Formats the current offset of the zone as GMT+HH:MM.
     */
    public final String formatGmtOffset(TimeZone timeZone) {
        // Example: an offset of 19800000 ms gives 5 hours and 30 minutes, so "GMT+05:30";
        // -12600000 gives "GMT-03:30"; 0 gives "GMT+00:00". Minutes always have two digits and a
        // colon, whatever the offset.
        StringBuilder builder = new StringBuilder();
        // The current time is cut down to the whole minute before asking for the offset, so the
        // result includes daylight saving as it stands now.
        int offset = timeZone.getOffset(System.currentTimeMillis() / 60000L * 60000L);
        builder.append("GMT");
        if (offset < 0) {
            builder.append('-');
        } else {
            builder.append('+');
        }
        int absOffset = Math.abs(offset);
        long hours = absOffset / 3600000L;
        if (hours < 10L) {
            builder.append("0");
        }
        builder.append(hours);
        int minutes = absOffset / 60000 % 60;
        if (minutes != 0) {
            builder.append(':');
            if (minutes < 10) {
                builder.append('0');
            }
            builder.append(minutes);
        } else {
            builder.append(":00");
        }
        return builder.toString();
    }

    /**
     * A successful check with a bound device opens the new Tapcom settings or the intercom
     * settings. A successful check with nothing bound opens the unbind screen. A failed check
     * opens the new Tapcom settings in its unbound mode, or the QR link screen for other locks.
     */
    public final Unit onTapComResult(Activity activity, Boolean isSuccess, Boolean isBind) {
        hideLoading();
        if (isSuccess && isBind) {
            if (isNewTapcomLock()) {
                NewTapcomSettingActivity.Companion.startActivity(activity, bluetoothBean, true);
            } else {
                IntercomSettingsActivity.start(activity, bluetoothBean);
            }
        } else if (isSuccess) {
            TapcomSettingUnbindActivity.start(activity, bluetoothBean);
        } else if (isNewTapcomLock()) {
            NewTapcomSettingActivity.Companion.startActivity(activity, bluetoothBean, false);
        } else {
            LinkQrCodeActivity.launchActivity(activity, bluetoothBean);
        }
        return Unit.INSTANCE;
    }

    public final void updateEnergySaving() {
        if (bluetoothBean != null && bluetoothBean.isSupportBatterySettings()) {
            UIUtil.setVisibility(View.VISIBLE, energySavingLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, energySavingLayout);
    }

    /**
     * ConfigUtil returns the config through onLockConfigLoaded, which stores and applies it.
     */
    public final void loadLockConfig() {
        if (bluetoothBean != null) {
            ConfigUtil.INSTANCE.getLockConfig(bluetoothBean.getUuid(), config -> onLockConfigLoaded(config));
        }
    }

    /**
     * A failed connection does nothing. The 829 notice comes first while it has not been shown for
     * this lock; otherwise the level picker opens with its last level hidden for the PGD728F
     * model.
     */
    public final void onAlarmDialogResult(int result) {
        if (result == 0) {
            if (!LockerConfig.isAlarm829DialogShown(bluetoothBean.getUuid()) && bluetoothBean.isSupportSetting829Dialog()) {
                showSettingsDisable829Dialog(2);
                return;
            }
            showAlarmSelectDialog(bluetoothBean.isPGD728F());
        }
    }

    public final void updateFaceSettings() {
        if (bluetoothBean != null && bluetoothBean.isSupportFaceSettings()) {
            UIUtil.setVisibility(View.VISIBLE, faceSettingsLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, faceSettingsLayout);
    }

    /**
     * Returns "" when the fragment is not added instead of calling getString, so the dialog helpers can be
     * called from callbacks that arrive late.
     */
    public final String getStringSafely(int resId) {
        if (isAdded()) {
            return getString(resId);
        }
        return "";
    }

    public final void onUpgradeResult(Activity activity, int result) {
        if (result == 0) {
            OtaActivity.Companion.start(activity, bluetoothBean);
        }
    }

    public final void updateWleNotification() {
        if (bluetoothBean != null && bluetoothBean.isSupportWleNotificationSettings()) {
            UIUtil.setVisibility(View.VISIBLE, wleNotificationLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, wleNotificationLayout);
    }

    /**
     * Drops the firmware broadcast receiver when this lifecycle step runs, and clears the field so
     * that a later registration builds a new one; leaves the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(PGApp.getAppContext()).unregisterReceiver(updateReceiver);
        }
        updateReceiver = null;
        unregisterEventBus();
    }

    /**
     * Locks with lock type support open the combined lock settings screen without connecting. The
     * rest connect first, then show the 829 notice or the auto-lock time screen.
     */
    public final void onAutoLockClicked() {
        if (bluetoothBean != null && bluetoothBean.isSupportSettingLockType()) {
            LockSettingActivity.launch(getActivity(), bluetoothBean);
            return;
        }
        ensureBleConnected(true, result -> onAutoLockConnected(result));
    }

    public final void onLockStatusQueried(int position, boolean checked, boolean upload) {
        sendLockSettings(position, checked, upload, 1);
    }

    public final void updateOpenDoorPing() {
        if (bluetoothBean != null && bluetoothBean.isSupportEnvCheck()) {
            UIUtil.setVisibility(View.VISIBLE, openDoorPingLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, openDoorPingLayout);
    }

    /**
     * Fields are read after the reply is parsed. Position 2 is the alarm level sent from the
     * picker's last entry, so it only shows level "3" text. Position 3 with a type other than 2
     * clears the settings-changed flag. Positions 0 and 1 log the new pin-crazy or key tone state.
     * Every position other than 2 redraws with upload deciding the backup. Callers here pass type
     * 1, so the toast shows for position 3 only.
     */
    public final void handleLockSettingsResult(LockSettingsCmd cmd, byte[] data, int position, boolean upload, int type) {
        cmd.receCmd(data);
        if (cmd.isSucess()) {
            lockSettingsLoaded = true;
            LockSettingBean lockSettingBean = LockerConfig.getLockSetting(bluetoothBean.getUuid(), bluetoothBean);
            if (position != 2) {
                if (position == 3 && type != 2) {
                    LockerConfig.setLockSettingChanged(bluetoothBean.getUuid(), false);
                } else if (position == 1) {
                    if (lockSettingBean.isKeyTone()) {
                        AnalyticsManager.getInstance().logEvent("openAudio", "Success", "Y");
                    } else {
                        AnalyticsManager.getInstance().logEvent("openAudio", "Success", "N");
                    }
                } else if (position == 0) {
                    if (lockSettingBean.isPinCrazy()) {
                        AnalyticsManager.getInstance().logEvent("pinCrazy", "Success", "Y");
                    } else {
                        AnalyticsManager.getInstance().logEvent("pinCrazy", "Success", "N");
                    }
                }
                updateLockSettings(upload);
            } else {
                alarmLevelText.setText(getAlarmLevelText("3"));
                AnalyticsManager.getInstance().logEvent("AlarmModel", "model", "3");
            }
            if (type == 2 || position == 3) {
                UIUtil.showToast(R.string.set_success);
            }
        }
    }

    /**
     * The payload is the stored settings with one position changed, made by getOtherSettingsHex,
     * and it is sent with command code 30. A failure redraws from stored values, which undoes the
     * toggled switch. A failed connection only closes the dialog.
     */
    public final void onLockSettingsConnected(int position, boolean checked, boolean upload, int type, int result) {
        if (result == 0) {
            LockSettingsCmd cmd = new LockSettingsCmd();
            cmd.setBluetoothBean(bluetoothBean);
            String otherSettingsHex = LockerConfig.getLockSetting(bluetoothBean.getUuid(), bluetoothBean)
                    .getOtherSettingsHex(position, checked);
            BleData data = cmd.getData(bluetoothBean, otherSettingsHex);
            CmdManager.getInstance().sendCmd(bluetoothBean, data, 30, new CmdManager.CmdListener() {
                @Override
                public void onFailure(CmdException e, int code) {
                    hideBleDialog();
                    updateLockSettings(false);
                }

                @Override
                public void onSuccess(byte[] bytes, int code, CmdArgs args) {
                    handleLockSettingsResult(cmd, bytes, position, upload, type);
                    hideBleDialog();
                }
            });
            return;
        }
        hideBleDialog();
    }

    /**
     * Each switch has its own path. Pin crazy, key tone, voice and professional mode connect
     * first. Notifications go through NotificationUtils. Fingerprint audio sends setting-2
     * position 17 without connecting, and the lock cover alarm runs a status query first.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only react to user changes, not to programmatic setChecked calls
        if (button.isPressed() || touchMoved) {
            int id = button.getId();
            if (R.id.switch_pin_crazy == id) {
                ensureBleConnected(true, result -> onPinCrazyResult(checked, result));
            } else if (R.id.switch_key_tone == id) {
                ensureBleConnected(true, result -> onKeyToneResult(checked, result));
            } else if (R.id.switch_voice == id) {
                ensureBleConnected(true, result -> onVoiceResult(checked, result));
            } else if (R.id.switch_turn_on_notification == id) {
                NotificationUtils.INSTANCE.switchNotification(checked, bluetoothBean.getAipnDid(), bluetoothBean.getUuid(),
                        new NotificationUtils.SwitchCallback() {
                            @Override
                            public void onResult(boolean success) {
                                hideBleDialog();
                                if (!success) {
                                    // A failed server switch rolls the switch back. That
                                    // setChecked runs with no press and touchMoved already
                                    // cleared, so it does not start this handler again.
                                    notificationSwitch.setChecked(!checked);
                                    UIUtil.showToast(R.string.try_again);
                                }
                            }

                            @Override
                            public void start() {
                                showBleDialog("");
                            }
                        });
            } else if (R.id.copy_fingerprint_audio_switch == id) {
                sendLockSetting2(17, checked);
            } else if (R.id.switch_profession_mode == id) {
                ensureBleConnected(true, result -> onProfessionModeDialogResult(result));
            } else if (R.id.activity_locker_setting_lock_cover_alarm == id) {
                setLockCoverAlarm(checked ? 1 : 0);
            }
        }
        // Cleared after every change, user or programmatic, so a single drag counts only once.
        touchMoved = false;
    }

    /**
     * Ignored without an activity or a lock. Rows that change the lock connect first through
     * ensureBleConnected; rows that only open another screen start it directly with the current
     * bluetoothBean.
     */
    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        if (activity == null || bluetoothBean == null) {
            return;
        }
        int id = view.getId();
        if (R.id.fl_alarm == id) {
            ensureBleConnected(true, result -> onAlarmDialogResult(result));
        } else if (R.id.line_more_set == id) {
            MoreSettingActivity.launch(activity, bluetoothBean);
        } else if (R.id.line_lock_data == id) {
            // Camera locks must be in Bluetooth mode to edit the lock data; otherwise a note
            // explains why nothing opens.
            if (bluetoothBean.isCameraLock() && !LockerConfig.isLockBleMode(bluetoothBean.getUuid())) {
                showBluetoothModeDialog();
                return;
            }
            onLockDataClicked();
        } else if (R.id.line_upgrade == id) {
            ensureBleConnected(true, result -> onUpgradeResult(activity, result));
        } else if (R.id.line_open_door_pw == id) {
            onOpenDoorPwClicked();
        } else if (R.id.line_auto_lock == id) {
            onAutoLockClicked();
        } else if (R.id.line_time_zone == id) {
            String country = LockerConfig.getTimeZoneCountryCode(bluetoothBean.getUuid());
            String timeZoneId = LockerConfig.getTimeZoneId(bluetoothBean.getUuid());
            // The flag must be set before launching, so the resume that follows the picker does
            // not run refreshSettings.
            timeZonePickerOpened = true;
            timeZoneLauncher.launch(TimeZonePickerMainActivity.createIntent(this, country, timeZoneId));
        } else if (R.id.tv_sync == id) {
            // Up to three independent jobs may start here: account backup, name upload and e-badge
            // sync. Each one that runs hides the shared dialog when it ends.
            showBleDialog("");
            if (!bluetoothBean.isBackup()) {
                backupAccountAndSync();
            }
            if (userNameSyncNeeded) {
                syncTempUserNames();
            }
            if (ebadgeSyncNeeded) {
                startEbadgeSync();
            }
        } else if (R.id.tv_sync_lock == id) {
            syncLock();
        } else if (R.id.tv_open_door_pw == id) {
            toggleOpenDoorPwd();
        } else if (R.id.fl_remote_control == id) {
            // Credential managers configure a hub from a server preset. Locks with a client id
            // open the cellular or Wi-Fi low energy settings, and all others go to the hub unbind
            // screen.
            if (bluetoothBean.isCredentialManager()) {
                fetchPreset();
                return;
            }
            if (bluetoothBean.isClientIdNotEmpty()) {
                if (bluetoothBean.isSupportLte()) {
                    CellularNetworkSettingActivity.start(requireContext(), bluetoothBean);
                    return;
                }
                WiFiLowEnergySettingsActivity.Companion.start(activity, bluetoothBean);
                return;
            }
            UnBindHubActivity.start(activity, bluetoothBean);
        } else if (R.id.line_wired == id) {
            if (bluetoothBean.isCameraLock() && bluetoothBean.isSelfSensor() && !bluetoothBean.isSupportSensor()
                    || bluetoothBean.isHasSettingsPermission()) {
                CameraSettingActivity.start(activity, bluetoothBean);
                return;
            }
            UnBindHubActivity.start(activity, bluetoothBean);
        } else if (R.id.remote_control_layout == id) {
            onRemoteControlClicked();
        } else if (R.id.activity_locker_setting_check_out == id) {
            // An expired key skips the Bluetooth connection and asks for confirmation at once;
            // otherwise the lock must connect first.
            if (LockerManager.getInstance().isKeyExpired(bluetoothBean)) {
                showCheckOutDialog();
                return;
            }
            ensureBleConnected(true, result -> onCheckOutResult(result));
        } else if (R.id.line_lock_type == id) {
            ensureBleConnected(true, result -> onLockTypeResult(activity, result));
        } else if (R.id.fl_pin_crazy == id) {
            showSettingsDisable829Dialog(4);
        } else if (R.id.fl_key_tone == id) {
            showSettingsDisable829Dialog(3);
        } else if (R.id.line_get_sd_card_storage == id) {
            DoorbellStorageSetting.launch(activity, bluetoothBean);
        } else if (R.id.line_smart_alert == id) {
            DoorbellSmartAlertActivity.launch(activity, bluetoothBean);
        } else if (R.id.line_open_door_ping == id) {
            startPingTest();
        } else if (R.id.fl_always_open == id) {
            // Locks with the 8-segment welcome mode get the list screen; the rest get the single
            // always-open screen.
            if (bluetoothBean.isSupport8SegmentWelcomeMode()) {
                WelcomeModeListActivity.start(activity, bluetoothBean);
                return;
            }
            AlwaysOpenModeActivity.launch(activity, bluetoothBean);
        } else if (R.id.line_vision_light == id) {
            VisionSecurityLightSettingActivity.start(activity, bluetoothBean);
        } else if (R.id.line_open_door_calibrate == id) {
            showCalibrateDialog();
        } else if (R.id.rain_mode_layout == id) {
            RainModeActivity.Companion.start(activity, bluetoothBean);
        } else if (R.id.fl_do_not_disturb == id) {
            DoNotDisturbModeActivity.start(activity, bluetoothBean);
        } else if (R.id.fl_doorbell_setting == id) {
            DoorbellSoundSettingActivity.start(activity, bluetoothBean);
        } else if (R.id.line_qrcode == id) {
            QrCodeActivity.start(activity, bluetoothBean);
        } else if (R.id.activity_locker_setting_peripheral == id) {
            // Launched through peripheralModeLauncher so the chosen mode comes back to
            // onPeripheralModeResult.
            Intent intent = PeripheralModeActivity.createIntent(activity, bluetoothBean);
            peripheralModeLauncher.launch(intent);
        } else if (R.id.activity_locker_setting_portal == id) {
            PortalRootActivity.start(activity, bluetoothBean);
        } else if (R.id.activity_locker_setting_start_handle == id) {
            StartHandleActivity.start(activity, bluetoothBean, 1);
        } else if (R.id.line_hub_connection_detection == id) {
            HubConnectFailCheckActivity.Companion.start(activity, bluetoothBean);
        } else if (R.id.tv_wt_lock_cfg == id) {
            sendWakeUpCmd();
        } else if (R.id.fl_energy_saving == id) {
            BatteryModeSettingsActivity.start(activity, bluetoothBean);
        } else if (R.id.wle_notification_settings_layout == id) {
            WleNotificationsSettingActivity.start(activity, bluetoothBean);
        } else if (R.id.fl_face_settings == id) {
            FaceRecognitionSettingsActivity.start(activity, bluetoothBean);
        } else if (R.id.line_test == id) {
            TestActivity.startWithBean(activity, bluetoothBean);
        } else if (R.id.activity_locker_setting_child_key == id) {
            ChildKeyActivity.start(activity, bluetoothBean);
        } else if (R.id.line_intercom_setting == id) {
            // Hosts first ask TapComUtil whether the lock has a bound device, using the fragment's
            // lifecycle scope; other users go straight to the intercom settings.
            if (bluetoothBean.isHost()) {
                TapComUtil.INSTANCE.isBindSn(LifecycleOwnerKt.getLifecycleScope(this), bluetoothBean.getUuid(),
                        () -> onTapComLoading(),
                        (isSuccess, isBind) -> onTapComResult(activity, isSuccess, isBind));
                return;
            }
            IntercomSettingsActivity.start(activity, bluetoothBean);
        }
    }

    /**
     * Returning false leaves the event to the switch, so toggling works as usual; this only
     * records that a drag happened.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchMoved = true;
        }
        return false;
    }

    /**
     * Builds the payload from the stored settings-2 values with one position changed and sends it
     * with command code 303. Both outcomes cancel the timeout and close the dialog. On failure,
     * positions 11 and 17 flip their switch back, because the user had already toggled it;
     * position 13 has nothing to undo.
     */
    public final void doSendLockSetting2(int position, boolean checked, boolean upload) {
        LockSettings2Cmd cmd = new LockSettings2Cmd();
        cmd.setBluetoothBean(bluetoothBean);
        String otherSettingsHex = LockerConfig.getLockSetting2(bluetoothBean).getOtherSettingsHex(position, checked);
        BleData data = cmd.getData(bluetoothBean, otherSettingsHex);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 303, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int code) {
                PGApp.getHandler().removeCallbacks(timeoutRunnable);
                hideBleDialog();
                if (position == 11) {
                    setSwitchWithText(!voiceSwitch.isChecked(), voiceSwitch, voiceText);
                } else if (position == 17) {
                    setSwitchWithText(!copyFingerprintAudioSwitch.isChecked(),
                            copyFingerprintAudioSwitch, copyFingerprintAudioText);
                }
            }

            @Override
            public void onSuccess(byte[] bytes, int code, CmdArgs args) {
                PGApp.getHandler().removeCallbacks(timeoutRunnable);
                lockSettingsLoaded = true;
                handleLockSettings2Result(cmd, bytes, position, upload);
                hideBleDialog();
            }
        });
    }

    /**
     * Decides both remote rows in this order: hidden for restricted roles; app-paired Z-Wave locks
     * show the layout with paired or unpaired text; locks that cannot bind a hub hide both. Wi-Fi
     * paired locks show only the entry, locks without accessories or sensors only the layout, and
     * the rest show both.
     */
    public final void updateRemoteControl() {
        if (bluetoothBean != null) {
            if (AccountUserRole.INSTANCE.shouldHideRemoteControl()) {
                remoteControlLayout.setVisibility(View.GONE);
                remoteControlEntry.setVisibility(View.GONE);
                return;
            }
            if (bluetoothBean.isSupportAppPairingZWAVE()) {
                remoteControlLayout.setVisibility(View.VISIBLE);
                remoteControlEntry.setVisibility(View.GONE);
                if (!LockerConfig.hasZWaveId(bluetoothBean.getUuid()) && !bluetoothBean.isPairHub()) {
                    remoteControlText.setText(R.string.host_setting_pair_z_wave);
                    return;
                }
                remoteControlText.setText(R.string.host_setting_paired_z_wave);
                return;
            }
            if (bluetoothBean.isNotSupportBindHub()) {
                remoteControlLayout.setVisibility(View.GONE);
                remoteControlEntry.setVisibility(View.GONE);
                return;
            }
            if (isPairedWiFi()) {
                remoteControlLayout.setVisibility(View.GONE);
                remoteControlEntry.setVisibility(View.VISIBLE);
                return;
            }
            if (!bluetoothBean.isSupportAccessories() && !bluetoothBean.isSupportSensor()) {
                remoteControlLayout.setVisibility(View.VISIBLE);
                remoteControlEntry.setVisibility(View.GONE);
                return;
            }
            remoteControlLayout.setVisibility(View.VISIBLE);
            remoteControlEntry.setVisibility(View.VISIBLE);
            return;
        }
        remoteControlLayout.setVisibility(View.GONE);
        remoteControlEntry.setVisibility(View.GONE);
    }

    public final void onRemoteControlClicked() {
        ensureBleConnected(true, result -> onRemoteControlConnected(result));
    }

    /**
     * Sends the new value with command code 156. CoverAlarmCmdListener keeps the state the lock
     * confirms in the lock config and saves it; a transport failure or an unsuccessful reply puts
     * the switch back to the other value, for example 0 after a failed attempt to set 1.
     */
    public final void doSetLockCoverAlarm(int value) {
        AlarmLockCoverCmd cmd = new AlarmLockCoverCmd();
        BleData setData = cmd.getSetData(bluetoothBean, value);
        CmdManager.getInstance().sendCmd(bluetoothBean, setData, 156, new CoverAlarmCmdListener(this, cmd, value));
    }

    public final void updateSmartAlert() {
        if (bluetoothBean != null && bluetoothBean.isCameraLock()) {
            UIUtil.setVisibility(View.VISIBLE, smartAlertLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, smartAlertLayout);
    }

    /**
     * The lock echoes the level it applied. Only when that echo equals the requested level, for
     * example "1" and "1", are the text, bean, LockerConfig and server backup updated; a mismatch
     * shows the failure toast, and a failed parse stays silent.
     */
    public final void handleAlarmLevelResult(SetAlarmCmd cmd, byte[] data, String level, String levelText) {
        UIUtil.setVisibility(View.GONE, progressBar);
        cmd.receCmd(data);
        if (cmd.isSucess()) {
            String resultLevel = cmd.getLevel();
            if (level.equals(resultLevel)) {
                alarmLevelText.setText(levelText);
                LogUtils.i("\u8bbe\u7f6e\u62a5\u8b66\u7b49\u7ea7\u6210\u529f : " + level + " = " + resultLevel);
                bluetoothBean.setAlarmMode(level);
                MyLockerDao.getInstance().updateAlarmMode(bluetoothBean.getUuid(), level);
                updateDeviceBackup();
                AnalyticsManager.getInstance().logEvent("AlarmModel", "model", level);
                UIUtil.showToast(R.string.set_success);
                return;
            }
            LogUtils.i("\u8bbe\u7f6e\u62a5\u8b66\u7b49\u7ea7\u5931\u8d25 : " + level + " = " + resultLevel);
            UIUtil.showToast(R.string.set_failure);
        }
    }

    /**
     * A successful backup goes on to the status query in setLockTimeZone, which stores the zone
     * locally; a failed one closes the dialog and shows the server's message.
     */
    public final Unit onTimeZoneBackedUp(String gmt, String displayName, String timeZoneId, String country,
                                         Boolean success, String message) {
        UIUtil.setVisibility(View.GONE, progressBar);
        if (success) {
            setLockTimeZone(gmt, displayName, timeZoneId, country);
        } else {
            hideBleDialog();
            UIUtil.showToastText(message);
        }
        return null;
    }

    /**
     * Assumes bluetoothBean is loaded; only refreshSettings calls it, after the reload.
     */
    public final void updateKeyToneVisibility() {
        if (bluetoothBean.isSupportAudio()) {
            keyToneLayout.setVisibility(View.VISIBLE);
            return;
        }
        keyToneLayout.setVisibility(View.GONE);
    }

    public final void hideRandomAndAudioLayouts() {
        UIUtil.setVisibility(View.GONE, pinCrazyLayout);
        UIUtil.setVisibility(View.GONE, keyToneLayout);
    }

    /**
     * Runs on the main thread through showBleDialog's post. A dialog cleared by dismissBleDialog
     * in between is skipped, and one already showing keeps its old message.
     */
    public final void showBleDialogMessage(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (bleConnectDialog != null && !bleConnectDialog.isShowing()) {
                bleConnectDialog.setMessage(message);
                bleConnectDialog.show();
            }
        }
    }

    /**
     * Camera-related rows are refreshed together from refreshLockInfo, before updateViews, so its
     * hide passes win.
     */
    public final void updateCameraItems() {
        updateSmartAlert();
        updateOpenDoorPing();
        updateSdCardStorage();
    }

    /**
     * Delivered on the main thread. The dialog only appears once the fragment is set up and
     * visible; its retry runs syncLock again, and its failure action brings back the sync lock
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncLockDataFailed(SyncLockInfoErrorEvent event) {
        if (isInit && fragmentStarted) {
            SyncLockDataFailedDialog.Companion.newInstance().show(getChildFragmentManager(), () -> onSyncLockRetry(), () -> onSyncLockFailed());
        }
    }

    public final void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Locks with real switches show them, draw stored values and may query the lock. Locks using
     * the 829 dialog show text labels instead. All others hide both rows.
     */
    public final void updateSwitches() {
        if (bluetoothBean.isSupportSwitch()) {
            initSwitches();
            return;
        }
        if (bluetoothBean.isSupportSetting829Dialog()) {
            showSwitchTexts();
            return;
        }
        hideRandomAndAudioLayouts();
    }

    /**
     * For long-term users with lock setting permission on locks that disallow app settings, every
     * lock-setting row is hidden; the auto-lock note is hidden along with its row.
     */
    public final void hideForNoAppSetting() {
        if (bluetoothBean != null && bluetoothBean.hasLongTermSupportLockSettingPermission()
                && !bluetoothBean.hasAppSetting()) {
            UIUtil.setVisibility(View.GONE, energySavingLayout);
            UIUtil.setVisibility(View.GONE, autoLockLayout);
            if (autoLockNote.getVisibility() == View.VISIBLE) {
                autoLockNote.setVisibility(View.GONE);
            }
            UIUtil.setVisibility(View.GONE, alwaysOpenLayout);
            UIUtil.setVisibility(View.GONE, faceSettingsLayout);
            UIUtil.setVisibility(View.GONE, rainModeLayout);
            UIUtil.setVisibility(View.GONE, voiceLayout);
            UIUtil.setVisibility(View.GONE, lockTypeLayout);
            UIUtil.setVisibility(View.GONE, pinCrazyLayout);
            UIUtil.setVisibility(View.GONE, copyFingerprintAudioLayout);
            UIUtil.setVisibility(View.GONE, keyToneLayout);
            UIUtil.setVisibility(View.GONE, alarmLayout);
        }
    }

    public final Unit onSyncLockRetry() {
        syncLock();
        return Unit.INSTANCE;
    }

    public final void updateSdCardStorage() {
        if (isSdCardStorageVisible()) {
            UIUtil.setVisibility(View.VISIBLE, sdCardStorageLayout);
            return;
        }
        UIUtil.setVisibility(View.GONE, sdCardStorageLayout);
    }

    /**
     * A refresh event redraws stored lock settings without uploading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAutoLockTime(RefreshEvent event) {
        if (event.isRefresh()) {
            updateLockSettings(false);
        }
    }

    /**
     * Takes the bean carried by the event as the current lock and hides the sync lock row, because
     * the sync that raised the event has completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(RefreshLockInfoEvent event) {
        bluetoothBean = event.getBluetoothBean();
        UIUtil.setVisibility(View.GONE, syncLockLayout);
    }

    /**
     * Any screen's status query for this lock failed, also checkLockStatus's (it said "Try again."):
     * the loading and its timeout close and the switches show the lock's state as stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockStatusQueryFailed(QueryLockStatusHelper.QueryFailedEvent event) {
        if (bluetoothBean == null || !bluetoothBean.getUuid().equals(event.uuid)) {
            return;
        }
        hideLoading();
        hideBleDialog();
        PGApp.getHandler().removeCallbacks(timeoutRunnable);
        updateLockSettings(false);
        updateLockCoverAlarm(lockConfig != null && lockConfig.getLockCoverAlarm() != null ? lockConfig.getLockCoverAlarm() : 0);
        LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2(bluetoothBean);
        setSwitchWithText(lockSetting2Bean.isBluetoothAudioOn(), voiceSwitch, voiceText);
        setSwitchWithText(lockSetting2Bean.isCopyFingerprintAudioOn(), copyFingerprintAudioSwitch, copyFingerprintAudioText);
    }

    /**
     * The content is chosen once, when the dialog is first built, from the lock current at that
     * time; later calls reuse it.
     */
    public final void showBluetoothModeDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (bluetoothModeDialog == null) {
                bluetoothModeDialog = new ConfirmDialog(getActivity());
                bluetoothModeDialog.setTitle(R.string.note);
                if (bluetoothBean.isSimpleAttendance()) {
                    bluetoothModeDialog.setContent(R.string.bluetooth_mode_ingress_tips);
                } else {
                    bluetoothModeDialog.setContent(R.string.bluetooth_mode_tips);
                }
                bluetoothModeDialog.setConfirmText(R.string.ok);
            }
            if (!bluetoothModeDialog.isShowing()) {
                bluetoothModeDialog.show();
            }
        }
    }

    public final Unit onSyncLockFailed() {
        UIUtil.setVisibility(View.VISIBLE, syncLockLayout);
        return Unit.INSTANCE;
    }

    /**
     * Assumes a loaded lock. The badge shows when either main or sub firmware has an update; the
     * first time it shows, a posted scroll brings the page to the bottom after layout.
     */
    public final void updateVersionNotify() {
        if (!LockerConfig.hasNewFirmware(bluetoothBean.getUuid()) && !LockerConfig.hasNewSubFirmware(bluetoothBean.getUuid())) {
            versionNotifyIcon.setVisibility(View.GONE);
            return;
        }
        versionNotifyIcon.setVisibility(View.VISIBLE);
        if (!scrollHintShown) {
            PGApp.getHandler().post(() -> scrollToBottom());
            scrollHintShown = true;
        }
    }

    /**
     * A lock with no stored password needs a Bluetooth connection to set one; otherwise the
     * password screen opens directly.
     */
    public final void onOpenDoorPwClicked() {
        if (isViewDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(bluetoothBean.getLockPwd())) {
            ensureBleConnected(true, result -> onSetPwdConnected(result));
            return;
        }
        SetOpenDoorPwdActivity.start(getActivity(), bluetoothBean);
    }

    /**
     * The result comes back to onAutoLockTimeResult, which redraws the stored settings.
     */
    public final void startAutoLockTimeSettings() {
        autoLockLauncher.launch(AutoLockTimeSettingsActivity.Companion.createIntent(requireActivity(), bluetoothBean));
    }

    /**
     * Looked up separately from bindViews and only ever made visible here, for hosts of locks that
     * support it; the click always opens the electronic lock screen.
     */
    public final void initElectronicLock() {
        electronicLockLayout = (LinearLayout) findViewById(R.id.electronic_lock_linear_layout);
        if (bluetoothBean != null && bluetoothBean.isSupportElectronicLockSetting() && bluetoothBean.isHost()) {
            electronicLockLayout.setVisibility(View.VISIBLE);
        }
        electronicLockLayout.setOnClickListener(view -> onElectronicLockClick(view));
    }

    public final void onLockDataClicked() {
        ensureBleConnected(true, result -> onModifyNameResult(result));
    }

    /**
     * The preset is built from the lock id and the response's hub and RF ids plus two empty
     * strings, but only its hub id goes into the request. Nothing opens if the activity is gone or
     * finishing.
     */
    public final void startConfiguratorHub(GetPresetResponse response) {
        PresetBean presetBean = new PresetBean(bluetoothBean.getUuid(), response.getHubid(), response.getRfid(), "", "");
        Activity activity = getActivity();
        BluetoothBean bean = bluetoothBean;
        if (activity != null && !activity.isFinishing() && bean != null) {
            ConfiguratorHubRequest request = new ConfiguratorHubRequest(presetBean.getHubId());
            ConfiguratorHubActivity.Companion.start(activity, bean, request);
        }
    }

    /**
     * Redraws the stored lock settings, then copies numeric auto-lock, pin-crazy and key-tone
     * strings into the bean; non-numeric values are skipped, so the bean keeps its old numbers.
     * With upload true the bean is then backed up to the server.
     */
    public final void updateLockSettings(boolean upload) {
        if (bluetoothBean != null) {
            LockSettingBean lockSettingBean = LockerConfig.getLockSetting(bluetoothBean.getUuid(), bluetoothBean);
            updateAutoLockText();
            alarmLevelText.setText(getAlarmLevelText(lockSettingBean.getAlarmMode()));
            pinCrazySwitch.setChecked(lockSettingBean.isPinCrazy());
            if (lockSettingBean.isPinCrazy()) {
                pinCrazySwitch.setContentDescription(UIUtil.getString(R.string.desc_random_mode_enabled));
                pinCrazyText.setText(R.string.switch_on);
            } else {
                pinCrazySwitch.setContentDescription(UIUtil.getString(R.string.desc_random_mode_disabled));
                pinCrazyText.setText(R.string.switch_off);
            }
            keyToneSwitch.setChecked(lockSettingBean.isKeyTone());
            if (lockSettingBean.isKeyTone()) {
                keyToneSwitch.setContentDescription(UIUtil.getString(R.string.desc_audio_enabled));
                keyToneText.setText(R.string.switch_on);
            } else {
                keyToneSwitch.setContentDescription(UIUtil.getString(R.string.desc_audio_disabled));
                keyToneText.setText(R.string.switch_off);
            }
            if (StringUtils.isNumeric(lockSettingBean.getAutoLock())) {
                bluetoothBean.setAutoLockTime(Integer.parseInt(lockSettingBean.getAutoLock()));
            }
            if (StringUtils.isNumeric(lockSettingBean.getPinCrazy())) {
                bluetoothBean.setPinCrazy(Integer.parseInt(lockSettingBean.getPinCrazy()));
            }
            if (StringUtils.isNumeric(lockSettingBean.getKeyTone())) {
                bluetoothBean.setAudio(Integer.parseInt(lockSettingBean.getKeyTone()));
            }
            if (upload) {
                updateDeviceBackup();
            }
        }
    }

    /**
     * The rows are shown and drawn from stored values first, so the screen is filled before the
     * lock answers the query.
     */
    public final void initSwitches() {
        showRandomAndAudioLayouts();
        updateLockSettings(false);
        queryLockSettings();
    }

    /**
     * Locks without a remote controller or LAP support, and screens that already loaded settings,
     * only redraw stored values. Otherwise a status query and settings request (position 4, upload
     * false) is sent.
     */
    public final void queryLockSettings() {
        if (bluetoothBean == null) {
            return;
        }
        if (!isSupportRemoteController() && !bluetoothBean.isSupportLap() || lockSettingsLoaded) {
            updateLockSettings(false);
            return;
        }
        queryStatusAndSendLockSettings(4, true, false);
    }

    /**
     * Camera locks always show a note, with sensor wording when an RF sensor is bound and treated
     * as not an RF sensor. 7-model settings-2 locks with an RF sensor show the general note, and
     * every other lock hides it.
     */
    public final void updateAutoLockNote() {
        if (bluetoothBean != null && bluetoothBean.isCameraLock()) {
            autoLockNote.setVisibility(View.VISIBLE);
            if (bluetoothBean.isBindRFSensor() && bluetoothBean.autoLockRegardAsNotRfSensor()) {
                autoLockNote.setText(R.string.auto_lock_note_camera_sensor);
                return;
            }
            autoLockNote.setText(R.string.auto_lock_note_camera);
            return;
        }
        if (bluetoothBean != null && bluetoothBean.isBindRFSensor() && bluetoothBean.isSupportLockSetting2()
                && bluetoothBean.is7Model()) {
            autoLockNote.setVisibility(View.VISIBLE);
            autoLockNote.setText(R.string.auto_lock_note);
            return;
        }
        autoLockNote.setVisibility(View.GONE);
    }

    /**
     * Inner class so it can call updateVersionNotify on this fragment; the action is compared
     * ignoring case, and a null action is ignored.
     */
    public class UpdateNewViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase("action_update_new_state_0509")) {
                updateVersionNotify();
            }
        }
    }

    // Accessors for the command listeners of this page (LockSettingsCmdListener,
    // LockSettings2CmdListener, CoverAlarmCmdListener).

    static BluetoothBean getBluetoothBean(HostSettingsFragment fragment) {
        return fragment.bluetoothBean;
    }

    static LockConfigBean getLockConfig(HostSettingsFragment fragment) {
        return fragment.lockConfig;
    }

    static void setLockConfig(HostSettingsFragment fragment, LockConfigBean config) {
        fragment.lockConfig = config;
    }

    static Runnable getTimeoutRunnable(HostSettingsFragment fragment) {
        return fragment.timeoutRunnable;
    }

    static Switch getVoiceSwitch(HostSettingsFragment fragment) {
        return fragment.voiceSwitch;
    }

    static TextView getVoiceText(HostSettingsFragment fragment) {
        return fragment.voiceText;
    }

    static Switch getCopyFingerprintAudioSwitch(HostSettingsFragment fragment) {
        return fragment.copyFingerprintAudioSwitch;
    }

    static TextView getCopyFingerprintAudioText(HostSettingsFragment fragment) {
        return fragment.copyFingerprintAudioText;
    }

    static void setLockSettingsLoaded(HostSettingsFragment fragment, boolean loaded) {
        fragment.lockSettingsLoaded = loaded;
    }

    static void invokeSetSwitchState(HostSettingsFragment fragment, boolean checked, Switch switchView, TextView textView) {
        fragment.setSwitchWithText(checked, switchView, textView);
    }

    static void invokeSetCoverAlarm(HostSettingsFragment fragment, int state) {
        fragment.updateLockCoverAlarm(state);
    }

    static void invokeRefreshLockSettingsUi(HostSettingsFragment fragment, boolean upload) {
        fragment.updateLockSettings(upload);
    }

    static void invokeUpdateKeyToneState(HostSettingsFragment fragment, int settingId, boolean checked) {
        fragment.restoreKeyToneSwitch(settingId, checked);
    }

    static void onLockSettingsResult(HostSettingsFragment fragment, LockSettingsCmd cmd, byte[] data, int settingId, boolean upload, int type) {
        fragment.handleLockSettingsResult(cmd, data, settingId, upload, type);
    }

    static void onLockSettings2ResultFrom(HostSettingsFragment fragment, LockSettings2Cmd cmd, byte[] data, int settingId, boolean upload) {
        fragment.handleLockSettings2Result(cmd, data, settingId, upload);
    }
}
