/*
 * Scans for Bluetooth locks, connects to the one the user picks or that matches a known name, and
 * finishes binding it: the lock is saved locally and backed up, or a guest password is written to
 * it. Static launchers pack a request code, lock model and optional preset, pair or Bluetooth
 * beans into the intent, and readIntentExtras reads them back before any view or scan work. The
 * request code then picks the path: code 2 hands the picked device to code-entry or connect
 * screens, while codes 3 to 6 open a GATT connection and go on to status queries and save steps.
 * GattCallback, ScanCallback and the two timeout runnables hold the activity weakly and share its
 * connecting, retryCount, selectedDevice and loadingBar state. A 15-second connect timeout and a
 * 10-second no-scan timeout run on the shared PGApp handler and are cancelled when their condition
 * is met.
 */
package com.pg.smartlocker.ui.activity.bind;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.BleUtil;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.Callback;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.access.AccessUser115CmdReq;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.DeviceBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BLEConfig;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetPeriodicPwdCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockScannerConfigKt;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.manager.HubConnectionCloserManager;
import com.pg.smartlocker.permissiongen.PermissionFail;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.pg.smartlocker.permissiongen.PermissionSuccess;
import com.pg.smartlocker.service.JobSchedulerService;
import com.pg.smartlocker.service.MQTTService;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.adapter.DoorLockAdapter;
import com.pg.smartlocker.ui.adapter.superadapter.OnItemClickListener;
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity;
import com.pg.smartlocker.ui.viewmodels.ScanAndConnectViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.LocationUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.ConnectWrongDialog;
import com.pg.smartlocker.view.dialog.ScanAndConnectTipsDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * One activity serves every bind flow; most methods branch on requestCode, which stays 0 when the
 * launching intent carried no request extra.
 */
public class ScanAndConnectActivity extends BaseBindLockActivity {

    /**
     * Intent extra key for the request code; buildIntent and the launchers write it, and
     * readIntentExtras reads it back.
     */
    public static String requestKey = "request";

    public ViewStub contentStub;

    public ImageView loadingImage;

    public ProgressBar loadingBar;

    public RecyclerView recyclerView;

    public DoorLockAdapter doorLockAdapter;

    public TextView emptyView;

    /**
     * Passed to DoorLockAdapter in setupRecyclerView; scan results go through the adapter's
     * addDevice and clearDevices rather than through this list directly.
     */
    public List devices = new ArrayList<>();

    /**
     * Chooses the flow: 2 hands off after a tap, 3 to 6 connect over GATT, anything else only
     * reports the MAC through onMacReady.
     */
    public int requestCode;

    public int lockModel;

    public PresetBean presetBean;

    public PairBean pairBean;

    /**
     * Set only by OvertimeRunnable when the 15-second connect timer fires.
     */
    public boolean timedOut = false;

    /**
     * True while a scan or connection is wanted; handleConnectFailure retries only while it is
     * set, and onStop, the connect timeout and a successful connect clear it.
     */
    public boolean connecting = false;

    public ConfirmAndCancelDialog scanPermissionDialog;

    public ConfirmDialog existLockDialog;

    public TextView helpView;

    public String displayName;

    public TempKey tempKey;

    public ConfirmDialog permissionDialog;

    public ScanAndConnectTipsDialog tipsDialog;

    public ConfirmDialog visionDialog;

    public ConfirmDialog overtimeDialog;

    public ConnectWrongDialog connectWrongDialog;

    public FrameLayout tipsLayout;

    public TextView rescanView;

    public RelativeLayout scanLayout;

    public TextView titleView;

    /**
     * Koin supplies the view model lazily, so nothing is resolved until queryAccessUser first
     * calls getValue.
     */
    public Lazy<ScanAndConnectViewModel> viewModelLazy = KoinJavaComponent.inject(ScanAndConnectViewModel.class);

    /**
     * Created once and reused by queryLockStatus, so its time zone and received bytes carry over
     * between queries.
     */
    public QueryLockStatusCmd queryStatusCmd;

    /**
     * MAC of the last successful GATT connection; queryLockStatus copies it into the bean when the
     * bean has no MAC yet.
     */
    public String connectedMac;

    public long gattStartTime;

    public long scanStartTime;

    /**
     * Registered while the activity is being constructed, as AndroidX requires registration before
     * the activity starts; results go to handleHelpResult.
     */
    public ActivityResultLauncher<Intent> helpLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::handleHelpResult);

    /**
     * No Bluetooth bean is passed, so the bind relies on later scan and tap input; the request
     * goes through launchWithOptions and its already-running check.
     */
    public static void launchForGuest(Context context, int requestCode, int model) {
        launchWithBluetooth(context, requestCode, null, model);
    }

    public static void launchForBean(Context context, int requestCode, BluetoothBean bluetoothBean) {
        // Each launcher returns silently if this activity or AddTempLockActivity is already
        // running, so repeated triggers never stack two bind screens.
        if (AppUtils.isActivityRunning(context, ScanAndConnectActivity.class)
                || AppUtils.isActivityRunning(context, AddTempLockActivity.class)) {
            return;
        }
        Intent intent = new Intent();
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra(requestKey, requestCode);
        intent.setClass(context, ScanAndConnectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike launchForBean, the caller receives the result under its own code; saveAndFinish sets
     * RESULT_OK with a "mac" extra for request codes 4, 5 and 6.
     */
    public static void startForResult(Activity activity, int requestCode,
                                      BluetoothBean bluetoothBean, int code) {
        if (AppUtils.isActivityRunning(activity, ScanAndConnectActivity.class)
                || AppUtils.isActivityRunning(activity, AddTempLockActivity.class)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra(requestKey, requestCode);
        intent.setClass(activity, ScanAndConnectActivity.class);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Central launcher that every other launch* method delegates to; null extras are written as
     * given, and readIntentExtras checks only whether each key is present.
     */
    public static void launchWithOptions(Context context, int requestCode,
                                         BluetoothBean bluetoothBean, int model,
                                         PresetBean presetBean, PairBean pairBean) {
        if (AppUtils.isActivityRunning(context, ScanAndConnectActivity.class)
                || AppUtils.isActivityRunning(context, AddTempLockActivity.class)) {
            return;
        }
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra(requestKey, requestCode);
        intent.putExtra("extra_key_model", model);
        intent.putExtra("extra_preset_hub", presetBean);
        intent.putExtra("pairBean", pairBean);
        intent.setClass(context, ScanAndConnectActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithBluetooth(Context context, int requestCode,
                                           BluetoothBean bluetoothBean, int model) {
        launchWithOptions(context, requestCode, bluetoothBean, model, null, null);
    }

    public static void launchWithPresetBean(Context context, int requestCode, int model,
                                            PresetBean presetBean) {
        launchWithOptions(context, requestCode, null, model, presetBean, null);
    }

    public static void launchWithPairBean(Context context, int requestCode, int model,
                                          PairBean pairBean) {
        launchWithOptions(context, requestCode, null, model, null, pairBean);
    }

    /**
     * Fixes the request code to 5 and the activity result code to 999; request code 5 takes the
     * GATT path in onDeviceChosen and the result path in saveAndFinish.
     */
    public static void startForActivation(Activity activity, BluetoothBean bluetoothBean) {
        if (AppUtils.isActivityRunning(activity, ScanAndConnectActivity.class)
                || AppUtils.isActivityRunning(activity, AddTempLockActivity.class)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra(requestKey, 5);
        intent.setClass(activity, ScanAndConnectActivity.class);
        activity.startActivityForResult(intent, 999);
    }

    /**
     * Builds the same intent as startForResult but skips the already-running check and starts
     * nothing; the caller launches it.
     */
    public static Intent buildIntent(Activity activity, int requestCode, BluetoothBean bluetoothBean) {
        Intent intent = new Intent();
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra(requestKey, requestCode);
        intent.setClass(activity, ScanAndConnectActivity.class);
        return intent;
    }

    /**
     * On devices that need runtime permissions, three outcomes are possible: every BLE permission
     * granted with location available starts the scan, a missing location service opens the
     * location dialog, and a missing permission shows the tip dialog whose confirm starts the
     * request.
     */
    private void checkPermissionsAndScan() {
        if (DeviceUtils.needRuntimePermission()) {
            if (!(getMissingPermissions().size() > 0)) {
                if (LocationUtils.isLocationAvailable()) {
                    startBleScan();
                } else {
                    showPermissionDialog(true);
                }
            } else {
                showPermissionTipDialog();
                // The permission tip flag is cleared each time the tip dialog is shown.
                LockerConfig.setPermissionTipFlag(false);
            }
        } else {
            startBleScan();
        }
    }

    /**
     * Returns only the entries of BleUtil's permission list that are not yet granted; an empty
     * result means scanning may proceed.
     */
    private List getMissingPermissions() {
        List missingPermissions = new ArrayList();
        for (String blePermission : BleUtil.INSTANCE.blePermissions()) {
            if (ContextCompat.checkSelfPermission(this, blePermission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(blePermission);
            }
        }
        return missingPermissions;
    }

    @Override
    public int getLayoutResId() {
        // Called by the base class to get the layout; the status bar is styled here as a side
        // effect before the layout id is returned.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.layout_background_fe), 1);
        return R.layout.activity_door_lock;
    }

    @Override
    public void onInitialize(Context context) {
        // Order matters: extras are read before the views and adapter are set up, because
        // initViews and updateTitle test lockModel and requestCode, and connecting is set before
        // the first scan.
        super.onInitialize(context);
        LogUtils.logDebug(R.string.logger_scan_and_connect_activity);
        registerFinishReceiver("action_finish_Guest_GuideActivity");
        BleManager.getInstance().disconnectAllDevice();
        readIntentExtras();
        initViews();
        setupRecyclerView();
        connecting = true;
        // May show dialogs or ask to enable Bluetooth instead of scanning; see
        // checkPermissionsAndScan and startBleScan.
        checkPermissionsAndScan();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(requestKey)) {
            // The default of 1 applies only when the key exists with a non-int value; a missing
            // key leaves requestCode at 0.
            requestCode = intent.getIntExtra(requestKey, 1);
            LogUtils.logDebug(R.string.logger_request_code, requestCode);
        }
        if (intent.hasExtra("extra_key_model")) {
            // Same rule for the model: a missing key leaves the field at 0, not at -1.
            lockModel = intent.getIntExtra("extra_key_model", -1);
            LogUtils.logDebug(R.string.logger_guide_lock_model, lockModel);
        }
        if (intent.hasExtra("extra_preset_hub")) {
            presetBean = (PresetBean) ExtendKt.getSerializable(intent, "extra_preset_hub",
                    PresetBean.class);
        }
        // Flow 2 also listens for a second finish broadcast, besides the one registered in
        // onInitialize.
        if (requestCode == 2) {
            registerFinishReceiver("action_finish_activity");
        }
        if (intent.hasExtra("pairBean")) {
            pairBean = (PairBean) ExtendKt.getSerializable(intent, "pairBean", PairBean.class);
        }
    }

    /**
     * The adapter gets tempKey, displayName and bluetoothBean as they stand at setup time; later
     * setDisplayName or setTempKey calls do not reach it.
     */
    private void setupRecyclerView() {
        int layoutId = R.layout.listitem_door_lock;
        doorLockAdapter = new DoorLockAdapter(this, devices, layoutId);
        doorLockAdapter.setTempKey(tempKey);
        doorLockAdapter.setDisplayName(displayName);
        doorLockAdapter.setBluetoothBean(bluetoothBean);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(doorLockAdapter);
        doorLockAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // stopScan cancels scanning and shows the loading bar, and the 100 ms delay lets
                // the cancel go through before the connect starts.
                stopScan();
                PGApp.getHandler().postDelayed(() -> selectDevice(position), 100);
            }

            public final void selectDevice(int position) {
                // Each new selection restarts the retry count, so earlier failed attempts don't
                // shorten the nine attempts handleConnectFailure allows.
                retryCount = 1;
                selectedDevice = (DeviceBean) doorLockAdapter.getItem(position);
                if (selectedDevice != null) {
                    onDeviceChosen();
                } else {
                    // A null item, such as a stale position, only hides the loading bar that
                    // stopScan made visible.
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void findViews(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(R.id.activity_door_lock_empty);
        contentStub = (ViewStub) findViewById(R.id.view_stub);
        helpView = (TextView) findViewById(R.id.activity_scan_and_connect_help);
    }

    // This method is used to show the guest overtime dialog
    public final void showGuestOvertimeDialog() {
        // if the overtime dialog is not initialized, initialize it
        if (overtimeDialog == null) {
            // new ConfirmDialog instance with a single confirm button
            overtimeDialog = new ConfirmDialog(this, 1);
            // set the title of the dialog
            overtimeDialog.setTitle(R.string.guest_overtimer_dialog_title);
            // set the confirm button text
            overtimeDialog.setConfirmText(R.string.ok);
            // The dialog can't be dismissed by tapping outside; it is built once and reused on
            // later calls.
            overtimeDialog.setOutsideCancelable(false);
        }
        // if the activity is not finishing and the dialog is not already showing
        if (!isFinishing() && !overtimeDialog.isShowing()) {
            // show the dialog
            overtimeDialog.show();
        }
    }

    /**
     * The model passed in is replaced when the Bluetooth bean reports a 6, 7 or 8 model flag; with
     * no bean, or none of those flags, the caller's model is used unchanged.
     */
    public final void showTipsDialog(int model) {
        if (tipsDialog == null) {
            tipsDialog = new ScanAndConnectTipsDialog(this);
        }
        if (bluetoothBean != null) {
            if (bluetoothBean.is6Model()) {
                model = 6;
            } else if (bluetoothBean.is7Model()) {
                model = 1;
            } else if (bluetoothBean.is8Model()) {
                model = 3;
            }
        }
        tipsDialog.showWithModel(model);
    }

    /**
     * Reached from onDeviceChosen in flow 2 when MyLockerDao already has the picked MAC, so the
     * lock is not bound twice.
     */
    private void showExistLockDialog() {
        if (existLockDialog == null) {
            existLockDialog = new ConfirmDialog(this);
        }
        existLockDialog.setTitle(R.string.note);
        existLockDialog.setConfirmText(R.string.ok);
        existLockDialog.setContent(R.string.lock_exist);
        if (!isFinishing() && !existLockDialog.isShowing()) {
            existLockDialog.show();
        }
    }

    /**
     * The analytics event is logged only when the dialog is actually shown; confirming leaves this
     * screen for the device list through openDeviceList.
     */
    private void showVisionDialog(String bleName) {
        if (visionDialog == null) {
            visionDialog = new ConfirmDialog(this);
            visionDialog.setConfirmText(R.string.reset_vision);
        }
        visionDialog.setTitle(R.string.note);
        visionDialog.setContent(R.string.not_support_vision);
        visionDialog.setContentColor(getResources().getColor(R.color.text_color_hint));
        if (!visionDialog.isShowing() && !isFinishing()) {
            AnalyticsManager.getInstance().logEvent("selectBle798", "bleName", bleName);
            visionDialog.show();
        }
        visionDialog.setOnConfirmListener(() -> openDeviceList());
    }

    /**
     * Confirming starts the runtime permission request; there is no cancel path, and outside taps
     * are disabled.
     */
    private void showPermissionTipDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this, 1);
            permissionDialog.setTitle(R.string.quanxian_info_1);
            permissionDialog.setConfirmText(R.string.ok);
            permissionDialog.setOutsideCancelable(false);
            permissionDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    LogUtils.logDebug(R.string.logger_scan_permission_confirm);
                    requestBlePermissions();
                }
            });
        }
        if (!isFinishing() && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void requestBlePermissions() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(BleUtil.INSTANCE.blePermissionArray())
                .setListener(new PermissionGen.PermissionListener() {
                    @Override
                    public void onPermissionFail() {
                        doPermissionFail();
                    }

                    @Override
                    public void onPermissionSuccess() {
                        doPermissionSuccess();
                    }
                }).request();
    }

    /**
     * On Android 12 (S) and later the generic permission text is used whatever openLocation says;
     * openLocation still decides which settings screen the confirm button opens.
     */
    private void showPermissionDialog(boolean openLocation) {
        LogUtils.logDebug(R.string.logger_scan_permission);
        if (scanPermissionDialog == null) {
            scanPermissionDialog = new ConfirmAndCancelDialog(this);
            scanPermissionDialog.setOutsideCancelable(false);
            scanPermissionDialog.setConfirmText(R.string.set_now);
            scanPermissionDialog.setCancelText(R.string.cancel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            scanPermissionDialog.setContent(R.string.permission_info);
        } else if (openLocation) {
            scanPermissionDialog.setContent(R.string.quanxian_info_3);
        } else {
            scanPermissionDialog.setContent(R.string.quanxian_info_2);
        }
        // The listener is replaced on every call so it captures the current openLocation;
        // cancelling closes the whole activity.
        scanPermissionDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                LogUtils.logDebug(R.string.logger_scan_permission_confirm);
                if (openLocation) {
                    openLocationSettings();
                } else {
                    openAppSettings();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.logDebug(R.string.logger_scan_permission_cancel);
                finish();
            }
        });
        if (!isFinishing() && !scanPermissionDialog.isShowing()) {
            scanPermissionDialog.show();
        }
    }

    @PermissionSuccess(requestCode = 100)
    public void doPermissionSuccess() {
        LogUtils.logDebug(R.string.logger_scan_permission_success);
        // Granting the permissions is not enough on its own: location must also be enabled, or the
        // location settings dialog is shown.
        if (LocationUtils.isLocationEnabled()) {
            startBleScan();
        } else {
            showPermissionDialog(true);
        }
    }

    @PermissionFail(requestCode = 100)
    public void doPermissionFail() {
        LogUtils.logDebug(R.string.logger_scan_permission_fail);
        showPermissionDialog(false);
    }

    /**
     * Opens this app's system detail page so denied permissions can be granted by hand; coming
     * back triggers onRestart, which checks again.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public final void initViews() {
        // The stub must have its layout set and be inflated before the findViewById calls below,
        // which look up views inside the inflated layout.
        contentStub.setLayoutResource(R.layout.view_master_choose_bluetooth_new);
        if (contentStub != null) {
            contentStub.inflate();
        }
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        TextView connectTv = (TextView) findViewById(R.id.tv_scan_connect_content);

        initScanViews();
        // The lockModel extra takes precedence; the bean's own generation flag is consulted only
        // when the model does not already mark a third-generation lock.
        if (BluetoothBean.isThirdGenerationLock(lockModel)) {
            Util.setText(connectTv, R.string.scan_connect_title_tip2);
        } else if (bluetoothBean != null) {
            BleManager.getInstance().disconnectAllDevice();
            if (bluetoothBean.isThirdGenerationLock()) {
                Util.setText(connectTv, R.string.scan_connect_title_tip2);
            } else {
                Util.setText(connectTv, R.string.scan_connect_title_tip1);
            }
        }
        updateTitle();
    }

    public final void initScanViews() {
        tipsLayout = (FrameLayout) findViewById(R.id.view_master_choose_bluetooth_new_tips);
        rescanView = (TextView) findViewById(R.id.view_master_choose_bluetooth_new_rescan);
        scanLayout = (RelativeLayout) findViewById(R.id.view_master_choose_bluetooth_new_scan);
        scanLayout.setVisibility(View.VISIBLE);
        // The help view found in findViews shares this activity's click handler with the tips and
        // rescan views.
        setClickListeners(this, tipsLayout, rescanView, helpView);
    }

    /**
     * Each start clears the device list and hides the empty view; the scan itself is ended by the
     * no-scan timer, a matching device, an item tap or onStop, not by a rule timeout.
     */
    private void startBleScan() {
        emptyView.setVisibility(View.GONE);
        doorLockAdapter.clearDevices();
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(BLEConfig.getScanConfig())
                .setScanTimeOut(0L)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        if (BleManager.getInstance().isBlueEnable()) {
            ScanCallback scanCallback = new ScanCallback(this);
            BleManager.getInstance().scan(scanCallback);
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // If Bluetooth is off, the system enable prompt is shown under code 5, and
            // onActivityResult resumes or finishes.
            startActivityForResult(enableBtIntent, 5);
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Code 4 marks the return from location settings in onActivityResult.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This parameter hides the field of the same name: 4 and 5 are the codes used by
        // openLocationSettings and startBleScan, and refusing either one finishes the activity.
        if (requestCode == 4) {
            if (LocationUtils.isLocationEnabled()) {
                LogUtils.logDebug(R.string.logger_scan_on_location);
                startBleScan();
            } else {
                LogUtils.logDebug(R.string.logger_scan_off_location);
                finish();
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.logDebug(R.string.logger_scan_on_bluetooth);
                startBleScan();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.logDebug(R.string.logger_scan_off_bluetooth);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Title priority: the BLE name for codes 3 to 6 with a bean, then the temp key's name, then
     * the display name; if none applies, the text is left as it was.
     */
    public final void updateTitle() {
        if (titleView == null) {
            return;
        }
        if ((requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6)
                && bluetoothBean != null) {
            titleView.setText(bluetoothBean.getBleName());
        } else if (tempKey != null) {
            titleView.setText(tempKey.getNa());
        } else if (!TextUtils.isEmpty(displayName)) {
            titleView.setText(displayName);
        }

        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(UIUtil.getColor(R.color.color_base_master));
        Drawable txDrawable = PGApp.getContext().getResources().getDrawable(R.drawable.ic_lylogo);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        txDrawable.setBounds(0, 0, txDrawable.getMinimumWidth(), txDrawable.getMinimumHeight());
        titleView.setCompoundDrawables(txDrawable, null, null, null);
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setTempKey(TempKey tempKey) {
        this.tempKey = tempKey;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.view_master_choose_bluetooth_new_tips == id) {
            showTipsDialog(lockModel);
        } else if (R.id.view_master_choose_bluetooth_new_rescan == id) {
            BleManager.getInstance().disconnectAllDevice();
            // A rescan goes through the permission checks again and then refreshes the adapter.
            checkPermissionsAndScan();
            doorLockAdapter.refresh();
        } else if (R.id.activity_scan_and_connect_help == id) {
            Intent intent = NotScanBleHelpActivity.newIntent(this, lockModel);
            helpLauncher.launch(intent);
        }
    }

    /**
     * Empty here; receives the MAC in flows other than 2 through 6, after a tap or a successful
     * connect.
     */
    public void onMacReady(String mac) {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        connecting = true;
        checkPermissionsAndScan();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing connecting makes any later GATT failure stop retrying instead of reconnecting
        // in the background.
        connecting = false;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        // The no-scan timer goes with the scan; onRestart's scan posts it again.
        PGApp.getHandler().removeCallbacks(noScanRunnable);
        BleManager.getInstance().cancelScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissExistLockDialog();
        ReportAnalytics.getInstance().reset();
    }

    private void dismissExistLockDialog() {
        // The field is nulled only when the dialog was showing.
        if (existLockDialog != null && existLockDialog.isShowing()) {
            existLockDialog.dismiss();
            existLockDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the PermissionGen request made in requestBlePermissions can reach
        // doPermissionSuccess or doPermissionFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Holds the activity weakly so a pending BLE callback does not keep a destroyed activity
     * alive; each callback re-reads it and does nothing once it is gone.
     */
    public static class GattCallback extends BleGattCallback {
        public final WeakReference weakActivity;

        /**
         * The device this connection was made for, passed back to handleConnectFailure so a retry
         * reconnects to the same MAC.
         */
        public DeviceBean deviceBean;

        public GattCallback(ScanAndConnectActivity activity, DeviceBean bean) {
            weakActivity = new WeakReference(activity);
            deviceBean = bean;
        }

        public final ScanAndConnectActivity getActivity() {
            if (weakActivity.get() != null) {
                return (ScanAndConnectActivity) weakActivity.get();
            }
            return null;
        }

        @Override
        public void onStartConnect() {
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                // Stored when a connection attempt starts; no shown code reads it.
                activity.gattStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // Failures are never handled here: the activity decides in handleConnectFailure
            // whether to retry.
            LogUtils.logDebug(R.string.logger_ble_connect_fail, exception.getDescription());
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                activity.handleConnectFailure(deviceBean);
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                LogUtils.logDebug(R.string.logger_ble_connect_success);
                // Success ends the attempt: connecting is cleared, the 15-second timer is removed
                // and retryCount goes back to 1 before the flow continues.
                activity.connecting = false;
                PGApp.getHandler().removeCallbacks(activity.overtimeRunnable);
                activity.retryCount = 1;
                activity.connectedMac = bleDevice.getMac();
                activity.loadingBar.setVisibility(View.GONE);
                if (activity.requestCode == 2) {
                    activity.proceedAfterConnect();
                } else if (activity.requestCode == 3 || activity.requestCode == 4
                        || activity.requestCode == 5 || activity.requestCode == 6) {
                    // The bean takes the connected device's MAC and name, which later commands and
                    // saves depend on.
                    activity.bluetoothBean.setMac(bleDevice.getMac());
                    activity.bluetoothBean.setBleName(bleDevice.getName());
                    // Long-term, staff, e-badge and non-host beans take the guest route; only a
                    // plain host bean goes through queryLockStatus first.
                    if (activity.bluetoothBean.isLongTerm()
                            || activity.bluetoothBean.isStaff()
                            || activity.bluetoothBean.isEBadge()
                            || !activity.bluetoothBean.isHost()) {
                        // A long-term bean in flow 4 whose guest time LockerManager reports as
                        // overtime gets only the overtime dialog, and binding stops there.
                        if (isLongTermRegistrable(activity.bluetoothBean, activity.requestCode)) {
                            activity.showGuestOvertimeDialog();
                        } else {
                            activity.routeAfterLockStatus();
                        }

                    } else {
                        activity.queryLockStatus();
                    }
                } else {
                    activity.onMacReady(bleDevice.getMac());
                }
                activity.loadingBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, final int status) {
            LogUtils.logDebug(R.string.logger_ble_connect_disconnect, isActiveDisConnected);
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                activity.loadingBar.setVisibility(View.GONE);
            }
        }

        /**
         * True only for a non-null long-term bean, request code 4 and a guest marked overtime by
         * LockerManager; any other combination returns false.
         */
        public final boolean isLongTermRegistrable(BluetoothBean bean, int requestCode) {
            return bean != null && bean.isLongTerm() && requestCode == 4
                    && LockerManager.getInstance().isGuestOvertime(bean);
        }
    }

    public final void launchConnectLock(BluetoothBean bean, PairBean pairBean) {
        ConnectLockActivity.Companion.start(this, 1, lockModel, null, pairBean, bean);
    }

    /**
     * With retryCount starting at 1, each failure adds one and retries after 600 ms while the
     * count stays below 10, so there are at most nine attempts; the ninth failure shows the
     * connect-fail toast.
     */
    public final void handleConnectFailure(DeviceBean deviceBean) {
        if (connecting) {
            retryCount += 1;
            if (retryCount < 10) {
                PGApp.getHandler().postDelayed(() -> retryConnect(deviceBean), 600);
            } else {
                connecting = false;
                PGApp.getHandler().removeCallbacks(overtimeRunnable);
                UIUtil.showToast(R.string.connect_fail);
                loadingBar.setVisibility(View.GONE);
            }
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Weakly bound like GattCallback; it feeds each scan result into the adapter and checks it
     * against the expected lock name.
     */
    public static class ScanCallback extends BleScanCallback {

        public final WeakReference weakActivity;

        public ScanCallback(ScanAndConnectActivity activity) {
            weakActivity = new WeakReference(activity);
        }

        public final ScanAndConnectActivity getActivity() {
            if (weakActivity.get() != null) {
                return (ScanAndConnectActivity) weakActivity.get();
            }
            return null;
        }

        @Override
        public void onScanStarted(boolean success) {
            LogUtils.logDebug(R.string.logger_start_scan_ble);
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                // Starts the 10-second no-scan timer and records the start time that
                // onDeviceChosen later reports in flow 2.
                activity.scheduleNoScanTimeout();
                activity.scanStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                if (activity.requestCode == 2) {
                    String name = bleDevice.getName();
                    DeviceBean deviceBean = new DeviceBean(name, bleDevice.getMac(), bleDevice.getRssi());
                    activity.doorLockAdapter.addDevice(deviceBean);
                } else {
                    DeviceBean deviceBean =
                            new DeviceBean(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi());
                    activity.doorLockAdapter.addDevice(deviceBean);
                }
                activity.handleFoundDevice(bleDevice);
            }
        }

        @Override
        public void onScanFinished(List scanResultList) {
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                if (scanResultList != null && scanResultList.size() > 0) {
                    String deviceString = scanResultList.toString();
                    // The result list is logged only after passing through DES3Utils.encrypt, and
                    // only when it has entries.
                    LogUtils.logDebug(R.string.logger_end_scan, DES3Utils.encrypt(deviceString));
                }
                activity.onScanStopped();
                int count = activity.doorLockAdapter.getDeviceCount();
                // The empty view appears only when the adapter ended the scan with no devices.
                if (count <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Flow 2 only: other request codes just finish. A camera-named device stops at the vision
     * dialog, and otherwise the preset bean, then the pair bean, picks the next screen.
     */
    public final void proceedAfterConnect() {
        if (requestCode != 2) {
            finish();
            return;
        }

        if (selectedDevice != null) {
            // The selected device's name fills both name slots of the new bean.
            BluetoothBean bluetoothBean = new BluetoothBean(
                    selectedDevice.getMac(),
                    selectedDevice.getName(),
                    selectedDevice.getName());

            Boolean isCamera = BluetoothBean.isCameraByName(selectedDevice.getName());
            if (isCamera) {
                showVisionDialog(selectedDevice.getName());
                return;
            }
            if (presetBean != null) {
                // A preset with an initial code goes straight to connecting; without one, the
                // master code is asked for first.
                if (!TextUtils.isEmpty(presetBean.getInitialCode())) {
                    ConnectLockActivity.Companion.start(this, 1, lockModel, presetBean, null, bluetoothBean);
                } else {
                    InputMasterCodeActivity.launchWithPreset(this, bluetoothBean, lockModel, 1, presetBean);
                }
            } else if (pairBean != null
                    && !TextUtils.isEmpty(pairBean.getInitialCode())) {
                launchConnectLock(bluetoothBean, pairBean);
            } else {
                // Reached also when pairBean is null, so InputMasterCodeActivity may receive a
                // null pair bean.
                InputMasterCodeActivity.launchForPair(this, bluetoothBean, lockModel, pairBean);
            }
        }
    }

    /**
     * Set by a list tap or by an automatic name match, then read by onDeviceChosen and
     * proceedAfterConnect.
     */
    public DeviceBean selectedDevice;

    public int retryCount = 1;

    /**
     * Connect timeout in milliseconds: OvertimeRunnable runs 15 s after onDeviceChosen starts a
     * GATT connect, unless a success removes it first.
     */
    public int connectTimeout = 15000;

    /**
     * One instance per activity, so removeCallbacks in the success and give-up paths cancels
     * exactly the runnable that was posted.
     */
    public OvertimeRunnable overtimeRunnable = new OvertimeRunnable(this);

    /**
     * Flow 2 does not connect here: it reports the scan time, refuses locks already stored, and
     * hands off. Codes 3 to 6 arm the connect timer and connect, and other codes pass the MAC to
     * onMacReady.
     */
    public final void onDeviceChosen() {
        LogUtils.logDebug(R.string.logger_scan_and_connect_choose,
                selectedDevice.getMac(), selectedDevice.getName());
        if (requestCode == 2) {
            loadingBar.setVisibility(View.GONE);
            ReportAnalytics.getInstance().reportScanTime(scanStartTime);
            if (MyLockerDao.getInstance().isLockExist(selectedDevice.getMac(), "")) {
                showExistLockDialog();
            } else {
                proceedAfterConnect();
            }
        } else if (requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6) {
            LogUtils.logDebug(R.string.logger_scan_connect);
            PGApp.getHandler().postDelayed(overtimeRunnable, connectTimeout);
            connectDevice(selectedDevice);
        } else {
            loadingBar.setVisibility(View.GONE);
            onMacReady(selectedDevice.getMac());
        }
    }

    public void connectDevice(DeviceBean deviceBean) {
        LogUtils.logDebug(R.string.logger_reconnect, retryCount);
        // Every attempt creates a new GattCallback carrying the device, so a failure can retry the
        // same one.
        BleManager.getInstance().connect(deviceBean.getMac(), new GattCallback(this, deviceBean));
    }

    public static class OvertimeRunnable implements Runnable {

        public final WeakReference weakActivity;

        public OvertimeRunnable(ScanAndConnectActivity activity) {
            this.weakActivity = new WeakReference(activity);
        }

        public final ScanAndConnectActivity getActivity() {
            if (weakActivity.get() != null) {
                return (ScanAndConnectActivity) weakActivity.get();
            }
            return null;
        }

        /**
         * On timeout, connecting is cleared so handleConnectFailure stops retrying, and timedOut
         * records why.
         */
        @Override
        public void run() {
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                activity.timedOut = true;
                activity.connecting = false;
                BleManager.getInstance().disconnectAllDevice();
                UIUtil.showToast(R.string.connect_fail);
            }
        }
    }

    /**
     * A match selects the device without a tap: scanning stops, the no-scan timer is cancelled,
     * and after 500 ms restartScan goes on to onDeviceChosen.
     */
    public final void handleFoundDevice(BleDevice bleDevice) {
        if (isTargetDevice(bleDevice)) {
            selectedDevice = new DeviceBean(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi());
            stopScan();
            PGApp.getHandler().removeCallbacks(noScanRunnable);
            PGApp.getHandler().postDelayed(() -> restartScan(), 500);
        }
    }

    public static class NoScanRunnable implements Runnable {

        public final WeakReference weakActivity;

        public NoScanRunnable(ScanAndConnectActivity activity) {
            this.weakActivity = new WeakReference(activity);
        }

        public final ScanAndConnectActivity getActivity() {
            if (weakActivity.get() != null) {
                return (ScanAndConnectActivity) weakActivity.get();
            }
            return null;
        }

        /**
         * Cancels the scan 10 s after it started; onScanFinished then shows the empty view when
         * nothing was found.
         */
        @Override
        public void run() {
            ScanAndConnectActivity activity = getActivity();
            if (activity != null) {
                BleManager.getInstance().cancelScan();
            }
        }
    }

    /**
     * One instance per activity, so handleFoundDevice can cancel the exact runnable
     * scheduleNoScanTimeout posted.
     */
    public NoScanRunnable noScanRunnable = new NoScanRunnable(this);

    private void scheduleNoScanTimeout() {
        PGApp.getHandler().removeCallbacks(noScanRunnable);
        PGApp.getHandler().postDelayed(noScanRunnable, scanTimeout);
    }

    public int scanTimeout = 10 * 1000;

    /**
     * A device with a null or empty name is compared by its MAC string. A temp key name match wins
     * first; failing that, the bean's BLE name must match exactly, and with neither a temp key nor
     * a bean nothing ever matches.
     */
    public final boolean isTargetDevice(BleDevice bleDevice) {
        String name = bleDevice.getName();
        if (name == null || name.isEmpty()) {
            name = bleDevice.getMac();
        }
        if (tempKey != null) {
            String deviceName = tempKey.getNa();
            if (deviceName != null && deviceName.equals(name)) {
                return true;
            }
        }
        if (bluetoothBean != null) {
            String bleName = bluetoothBean.getBleName();
            return bleName != null && bleName.equals(name);
        }
        return false;
    }

    /**
     * Empty hook called by stopScan and onScanFinished.
     */
    public void onScanStopped() {

    }

    /**
     * Connects rather than scans: it resets the retry count and runs onDeviceChosen for the device
     * handleFoundDevice selected.
     */
    public final void restartScan() {
        retryCount = 1;
        onDeviceChosen();
    }

    /**
     * The loading bar is made visible here because a connect or hand-off usually follows; the
     * callers hide it again.
     */
    public final void stopScan() {
        onScanStopped();
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        BleManager.getInstance().cancelScan();
    }

    public final void openDeviceList() {
        // The lock-scanner config picks which device list opens, and this activity finishes either
        // way.
        if (LockScannerConfigKt.isScannerEnabled()) {
            ScannerDeviceActivity.Companion.start(this, 1);
        } else {
            DeviceListActivity.Companion.start(this);
        }
        finish();
    }

    public final void retryConnect(DeviceBean deviceBean) {
        connectDevice(deviceBean);
    }

    /**
     * Only hub-paired beans have a hub connection to close.
     */
    public final void releaseHubConnection() {
        if (bluetoothBean != null && bluetoothBean.isPairHub()) {
            HubConnectionCloserManager.close(bluetoothBean);
        }
    }

    public final void stopMqttService() {
        Intent stopIntent = new Intent(PGApp.getContext(), MQTTService.class);
        PGApp.getContext().stopService(stopIntent);
    }

    /**
     * Called from queryLockStatus in flow 4: remote control is turned off in the bean and in the
     * stored record (0), the hub connection is closed and the MQTT service stopped.
     */
    public final void resetRemoteControl() {
        bluetoothBean.setRemoteControl(false);
        MyLockerDao.getInstance().updateRemoteControl(bluetoothBean.getUuid(), 0);
        releaseHubConnection();
        stopMqttService();
    }

    /**
     * Routes a guest bind after showLoading: access-user locks go through the view model;
     * otherwise a week mask above 0 writes a periodic password, and 0 writes a one-off guest
     * password.
     */
    public final void processBindBean(BluetoothBean bluetoothBean) {
        showLoading();
        if (bluetoothBean.isSupportAccessUser()) {
            queryAccessUser(bluetoothBean);
            return;
        }
        int weekData = bluetoothBean.getWeekBean().getWeekData();
        if (weekData > 0) {
            // A new WeekBean is filled from the bean's week mask and passed on, instead of the
            // bean's own object.
            WeekBean weekBean = new WeekBean();
            weekBean.setWeekBean(bluetoothBean.getWeekBean().getWeekData());
            setPeriodicPassword(bluetoothBean, weekBean);
        } else {
            setGuestPassword(bluetoothBean);
        }
    }

    /**
     * An already-active or null bean skips the network call. Otherwise exactly one of onCompleted
     * and onError follows the request under the Rx contract, so the callback runs once either way;
     * onNext only records success in MyTempLockerDao.
     */
    public final void activateSubAdmin(BluetoothBean bluetoothBean, Callback callback) {
        if (bluetoothBean == null || bluetoothBean.isSubAdminActive()) {
            callback.call();
        } else {
            String token = bluetoothBean.getToken();
            PGNetManager.getInstance().activeSubAdmin(token, true).subscribe(
                    new Observer<BaseResponseBean>() {
                        @Override
                        public void onCompleted() {
                            if (callback != null) {
                                callback.call();
                            }
                        }

                        @Override
                        public void onNext(BaseResponseBean responseBean) {
                            if (responseBean.isSucess()) {
                                MyTempLockerDao.getInstance().updateSubAdminActive(bluetoothBean, true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.call();
                            }
                        }
                    });
        }
    }

    /**
     * Sends a status query built from the whole bean, then routes on the result: request 6 saves
     * host or user data by role; other codes send non-host beans that still need guest activation
     * to processBindBean and save the rest.
     */
    private void routeAfterLockStatus() {
        if (bluetoothBean == null) {
            return;
        }
        QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData bleData = queryLockStatusCmd.getData(bluetoothBean);
        // A send failure hides the loading bar and shows the connect-fail toast.
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int code) {
                loadingBar.setVisibility(View.GONE);
                UIUtil.showToast(R.string.connect_fail);
            }

            @Override
            public void onSuccess(byte[] bytes, int code, CmdArgs args) {
                queryLockStatusCmd.receCmd(bytes);
                if (queryLockStatusCmd.isSucess()) {
                    if (bluetoothBean != null) {
                        if (requestCode == 6) {
                            if (bluetoothBean.isHost()) {
                                saveLockData();
                            } else {
                                saveUserData();
                            }
                        } else {
                            if (!bluetoothBean.isHost()) {
                                if (bluetoothBean.isNeedActiveGuest()) {
                                    processBindBean(bluetoothBean);
                                } else {
                                    saveUserData();
                                }
                            } else {
                                saveLockData();
                            }
                        }
                    }
                } else {
                    // Even when the query reports failure, error code 0xfc is enough to save the
                    // lock data; any other failure ends here with nothing shown.
                    if (queryLockStatusCmd.getErrorCode() == 0xfc) {
                        saveLockData();
                    }
                }
            }
        });

    }

    /**
     * The check-in timestamp uses the bean's time zone. A network error or a non-success reply
     * hands the same values to scheduleAddGuestJob, so the report is kept for a background job.
     */
    private void uploadCheckIn(BluetoothBean bluetoothBean,
                               String token, String fullPwd, String uuid, String pwdId,
                               String bleWrite, String beginTime) {
        long timestamp = TimeUtils.getTimestamp(bluetoothBean.getTimeZone());
        PGNetManager.getInstance().rptchkin(token, fullPwd, uuid, pwdId, timestamp)
                .subscribe(new Observer<RptchkinBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logDebug(R.string.logger_upload_check_in_fail,
                                e.getMessage());
                        scheduleAddGuestJob(token, fullPwd, uuid, pwdId, timestamp);
                    }

                    @Override
                    public void onNext(RptchkinBean rptchkinBean) {
                        if (rptchkinBean != null) {
                            LogUtils.logDebug(R.string.logger_upload_check_in,
                                    rptchkinBean.getErrorInfo());
                            if (rptchkinBean.isSucess()) {
                                AnalyticsManager.getInstance().logCheckIn("O");
                            } else {
                                scheduleAddGuestJob(token, fullPwd, uuid, pwdId, timestamp);
                            }
                        }
                    }
                });
    }

    /**
     * Incremented for each scheduled job so that jobs from this instance have different ids, since
     * JobScheduler replaces a pending job that has the same id.
     */
    public int jobId = 0;

    private void scheduleAddGuestJob(String token, String name, String uuid, String pwdId,
                                     long timeStamp) {
        // A zero-delay post moves the scheduling onto the shared handler, after the current Rx
        // callback returns.
        PGApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ComponentName componentName =
                        new ComponentName(ScanAndConnectActivity.this,
                                JobSchedulerService.class);
                JobInfo.Builder builder = new JobInfo.Builder(jobId++, componentName);
                // An override deadline of 1 s makes the job run within about a second, whatever
                // other constraints apply.
                builder.setOverrideDeadline(1 * 1000);
                PersistableBundle bundle = new PersistableBundle();
                bundle.putString("action", "com.pingenie.action.add.guest");
                bundle.putString("token", token);
                // The "name" key carries the value passed in as fullPwd.
                bundle.putString("name", name);
                bundle.putString("uuid", uuid);
                bundle.putString("pwid", pwdId);
                bundle.putLong("timeStamp", timeStamp);
                builder.setExtras(bundle);
                JobScheduler jobScheduler =
                        (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
        }, 0);
    }

    // 设置临时用户密码
    private void setGuestPassword(final BluetoothBean bluetoothBean) {
        // The date window is widened only for US beans with both dates parsed above 0; for
        // example, a 10:00 to 18:00 window is sent to the lock as 09:00 to 19:00.
        if (bluetoothBean == null) {
            return;
        }
        final SetGuestPwdCmd setGuestPwdCmd = new SetGuestPwdCmd();

        long bt = LockerManager.getInstance().parseDate(bluetoothBean.getBeginDate());
        long et = LockerManager.getInstance().parseDate(bluetoothBean.getEndDate());
        if (bluetoothBean.isUS()) {
            if (bt > 0 && et > 0) {
                //时间往前调1小时
                bt -= 3600000L;
                //时间往后调1小时
                et += 3600000L;
            }
        }

        // Both ends are formatted in the bean's own time zone, not the phone's.
        final String startTime = TimeUtils.getNum10StringByLong(bt, bluetoothBean.getTimeZone());
        final String endTime = TimeUtils.getNum10StringByLong(et, bluetoothBean.getTimeZone());

        final String uuid = LockerConfig.getUserName(bluetoothBean.getEnc());
        BleData createGuestBleData;
        // Three payloads: a long-term bean not set up by a long-term user gets the long-term form,
        // a bean set up by a long-term user gets the long-term guest form, and all others get the
        // plain form.
        if (!bluetoothBean.isByLongTerm() && bluetoothBean.isLongTerm()) {
            LogUtils.i("jdoe", "长租客绑定:" + bluetoothBean);
            createGuestBleData =
                    setGuestPwdCmd.getDataForLongTerm(bluetoothBean, bluetoothBean.getLockPwd(),
                            bluetoothBean.getPwdId(), startTime, endTime, uuid);
            LogUtils.i("jdoe", "AddTempLockActivity " +
                    "锁主人设置长租客 start:" + startTime + "  end:" + endTime + "  bt:" + bt + "  et:" + et);
        } else {
            if (bluetoothBean.isByLongTerm()) {
                createGuestBleData =
                        setGuestPwdCmd.getLongTermData(bluetoothBean, bluetoothBean.getLockPwd(),
                                bluetoothBean.getPwdId(), startTime, endTime, uuid);
                LogUtils.i("jdoe", "长租客设置临时用户");
            } else {
                createGuestBleData =
                        setGuestPwdCmd.getData(bluetoothBean, bluetoothBean.getLockPwd(),
                                bluetoothBean.getPwdId(), startTime, endTime, uuid);
                LogUtils.i("jdoe", "锁主人设置临时用户");
            }
        }

        // The command goes by MAC with code 3; a failure only hides loading and logs the error
        // code to analytics.
        CmdManager.getInstance().sendCmdByMac(bluetoothBean.getMac(), createGuestBleData,
                3, new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException exception, int requestCode) {
                        hideLoading();
                        AnalyticsManager.getInstance()
                                .logError("" + exception.getCode(), exception.toString());
                    }

                    @Override
                    public void onSuccess(byte[] bytes, int requestCode, CmdArgs args) {
                        setGuestPwdCmd.receCmd(bytes);
                        hideLoading();
                        // The check-in upload is not awaited: saveUserData runs right after the
                        // lock accepts the password.
                        if (setGuestPwdCmd.isSucess()) {
                            uploadCheckIn(bluetoothBean, bluetoothBean.getToken(), uuid,
                                    bluetoothBean.getUuid(), bluetoothBean.getPwdId(), startTime,
                                    endTime);
                            saveUserData();
                        }
                    }
                });

    }

    // 设置定时密码
    private void setPeriodicPassword(final BluetoothBean bluetoothBean, final WeekBean weekBean) {

        // The periodic window is formatted with the separate periodic begin and end formatters in
        // the bean's time zone; unlike the guest path, no hour padding is added.
        long bt = LockerManager.getInstance().parseDate(bluetoothBean.getBeginDate());
        long et = LockerManager.getInstance().parseDate(bluetoothBean.getEndDate());
        LogUtils.i("jdoe", "周期密码时间: bt:" + bt + "    et:" + et);
        final String beginTime = TimeUtils.getFormatPeriodicTime(bt, bluetoothBean.getTimeZone());
        final String endTime = TimeUtils.getFormatPeriodicEndTime(et, bluetoothBean.getTimeZone());
        LogUtils.i("jdoe", "设到锁里的时间:" + beginTime + "   - " + endTime);

        final SetPeriodicPwdCmd setPeriodicPwdCmd = new SetPeriodicPwdCmd();
        LogUtils.logInfo("设置的周期密码时间段(" + beginTime + " - " + endTime + ")");
        final String uuid = LockerConfig.getUserName(bluetoothBean.getEnc());
        BleData createGuestBleData;
        // Only the long-term-created case uses the sub-admin payload; the week mask travels in
        // both forms.
        if (bluetoothBean.isByLongTerm()) {
            createGuestBleData = setPeriodicPwdCmd.getSubAdminData(bluetoothBean,
                    bluetoothBean.getLockPwd(), bluetoothBean.getPwdId(), weekBean,
                    beginTime, endTime, uuid);
            LogUtils.i("jdoe", "长租客设置临时用户");
        } else {
            createGuestBleData = setPeriodicPwdCmd.getData(bluetoothBean, bluetoothBean.getLockPwd(),
                    bluetoothBean.getPwdId(), weekBean, beginTime, endTime, uuid);
            LogUtils.i("jdoe", "锁主人设置临时用户");
        }
        CmdManager.getInstance().sendCmdByMac(bluetoothBean.getMac(), createGuestBleData,
                41, new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException exception, int requestCode) {
                        hideLoading();
                        AnalyticsManager.getInstance()
                                .logError("" + exception.getCode(), exception.toString());
                        LogUtils.i("jdoe", "设置周期密码失败:" + exception);
                    }

                    @Override
                    public void onSuccess(byte[] bytes, int requestCode, CmdArgs args) {
                        // On success it follows the same path as the guest password: an unawaited
                        // check-in upload, then saveUserData.
                        setPeriodicPwdCmd.receCmd(bytes);
                        hideLoading();
                        if (setPeriodicPwdCmd.isSucess()) {
                            uploadCheckIn(bluetoothBean, bluetoothBean.getToken(), uuid,
                                    bluetoothBean.getUuid(), bluetoothBean.getPwdId(), beginTime,
                                    endTime);
                            saveUserData();
                        }
                    }
                });
    }

    /**
     * Nothing happens if the DAO save fails. Codes 4, 5 and 6 return RESULT_OK with the MAC and
     * broadcast an update to listeners; every other code opens MainActivity without finishing
     * here.
     */
    public final void saveAndFinish(MyLockerBean bean) {
        boolean isSuccess = MyLockerDao.getInstance().save(bean);
        if (isSuccess) {
            if (requestCode != 5
                    && requestCode != 4
                    && requestCode != 6) {
                MainActivity.startMainActivity(ScanAndConnectActivity.this);
            } else {
                Intent intent = new Intent();
                intent.putExtra("mac", bean.getMacAddrss());
                setResult(RESULT_OK, intent);
                finish();
                IntentConfig.sendBroadcast("com.pg.smartlocker.update_bluetooth");
            }
        }
    }

    /**
     * Loading states are ignored. Success continues to saveUserData, and any other state only
     * hides loading; both are skipped once the activity is finishing.
     */
    public final void onLockSaveResult(Resource resource) {

        if (resource instanceof Resource.Loading) {
            return;
        }
        if (resource instanceof Resource.Success) {
            if (!isFinishing()) {
                hideLoading();
                saveUserData();
            }
        } else if (!isFinishing()) {
            hideLoading();
        }

    }

    private void queryLockStatus() {
        if (bluetoothBean == null) {
            return;
        }
        // The host uses the host-encrypted key with user type 1; anyone else uses the guest key
        // with type 2.
        String cmdKey = "";
        int cmdUserType = -1;
        if (bluetoothBean.isHost()) {
            cmdKey = bluetoothBean.getHostEncryptMc();
            cmdUserType = 1;
        } else {
            cmdKey = bluetoothBean.getGuestEncryptMc();
            cmdUserType = 2;
        }
        if (queryStatusCmd == null) {
            queryStatusCmd = new QueryLockStatusCmd();
        }
        BleData queryStatusBleData = queryStatusCmd.getData(cmdKey, cmdUserType);
        queryStatusCmd.setTimeZone(bluetoothBean.getTimeZone());
        CmdManager.getInstance().sendCmd(bluetoothBean, queryStatusBleData, 23, true, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int code) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(byte[] bytes, int code, CmdArgs args) {
                loadingBar.setVisibility(View.GONE);
                queryStatusCmd.receCmd(bytes);
                if (bluetoothBean.isMacNull()) {
                    bluetoothBean.setMac(connectedMac);
                }
                if (queryStatusCmd.isSucess()) {
                    if (!TextUtils.isEmpty(queryStatusCmd.getLockType())) {
                        // The lock type goes through an int so leading zeros are dropped; for
                        // example, "07" is stored as "7".
                        String type = String.valueOf(Integer.parseInt(queryStatusCmd.getLockType()));
                        bluetoothBean.setLockType(type);
                    }
                    if (!TextUtils.isEmpty(queryStatusCmd.getFormatVer())) {
                        bluetoothBean.setVersion(queryStatusCmd.getFormatVer());
                    }
                    if (requestCode == 4) {
                        String didcode = bluetoothBean.getDidHasCode();
                        didcode = didcode + "_M";
                        AnalyticsManager.getInstance().logEvent("modeSwitch", "BLE", didcode);
                        resetRemoteControl();
                    }
                    // Locks with AES support get a second status query through
                    // routeAfterLockStatus before anything is saved; others save the lock data
                    // directly.
                    if (bluetoothBean.isSupportAesEncrypt()) {
                        routeAfterLockStatus();
                    } else {
                        saveLockData();
                    }
                } else {
                    // Only a master-code error shows the failure dialog; other failures just leave
                    // the loading bar hidden.
                    if (queryStatusCmd.isMasterCodeError()) {
                        showConnectFailedDialog();
                    }
                }
            }
        });
    }

    public ConfirmAndCancelDialog connectFailedDialog;

    /**
     * Confirming leads to the wrong-connection dialog, and cancelling only closes this dialog.
     */
    public final void showConnectFailedDialog() {
        if (connectFailedDialog == null) {
            connectFailedDialog = new ConfirmAndCancelDialog(this);
            connectFailedDialog.setOutsideCancelable(false);
            connectFailedDialog.setContentTextSize(12.0F);
            connectFailedDialog.setConfirmText(R.string.connected);
            connectFailedDialog.setCancelText(R.string.check_now);
        }
        connectFailedDialog.setContent(R.string.connect_failed_dialog_title);
        connectFailedDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                showConnectWrongDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        if (!isFinishing() && !connectFailedDialog.isShowing()) {
            connectFailedDialog.show();
        }
    }

    public final void showConnectWrongDialog() {
        if (connectWrongDialog == null) {
            // Created once with the bean as it is at that moment; later calls reuse that instance.
            connectWrongDialog = new ConnectWrongDialog(this, bluetoothBean);
        }
        if (!connectWrongDialog.isShowing()) {
            connectWrongDialog.show();
        }
    }

    public final void queryAccessUser(BluetoothBean bluetoothBean) {

        int userRole = bluetoothBean.getUserType();
        // The user index is converted through its string form; for example, an index of 3 becomes
        // "3" and then the int 3.
        int indexNum = Integer.parseInt(String.valueOf(bluetoothBean.getUserIndex()));
        long userId = bluetoothBean.getUserId();
        long adminId = bluetoothBean.getAdminId();
        String userName = LockerManager.getInstance().getUserName(bluetoothBean);
        String lockPwd = bluetoothBean.getLockPwd();
        int multipleVerification = bluetoothBean.getMultipleVerification();
        AccessUser115CmdReq accessUser115CmdReq =
                new AccessUser115CmdReq(bluetoothBean, userRole, indexNum, userId, adminId,
                        userName, lockPwd, multipleVerification);

        // The result is observed with this activity as lifecycle owner, so updates stop when it is
        // destroyed, and no request is made once the activity is finishing.
        if (viewModelLazy != null && viewModelLazy.getValue() != null && !isFinishing()) {
            viewModelLazy.getValue().addAccessUser(accessUser115CmdReq).observe(this, resource -> {
                onLockSaveResult(resource);
            });
        }
    }

    /**
     * Sub and shared accounts save locally at once. Other accounts continue only for host beans,
     * which are backed up to the server first and then saved by backupLockData.
     */
    private void saveLockData() {
        MyLockerBean myLockerBean = UserManager.getInstance().toMyLockerBean(bluetoothBean);
        if (myLockerBean != null) {
            if (AccountUserRole.INSTANCE.isSubAccount() || AccountUserRole.INSTANCE.isSharedAccount()) {
                saveAndFinish(myLockerBean);
            } else {
                if (bluetoothBean != null && bluetoothBean.isHost()) {
                    backupLockData(myLockerBean);
                }
            }
            LogUtils.logDebug(R.string.logger_save_lock_data_success);
        } else {
            LogUtils.logDebug(R.string.logger_save_lock_data_fail);
            UIUtil.showToast(R.string.save_doorpwd_error);
        }
    }

    /**
     * Requires the temp locker to exist already. Long-term beans not created by a long-term user
     * and without access-user support activate sub-admin first; either way MainActivity opens
     * next.
     */
    public final void saveUserData() {
        if (UserManager.getInstance().existsTempLocker(bluetoothBean)) {
            LogUtils.logDebug(R.string.logger_save_lock_data_success);
            if (bluetoothBean != null && !bluetoothBean.isByLongTerm() && bluetoothBean.isLongTerm()
                    && !bluetoothBean.isSupportAccessUser()) {
                activateSubAdmin(bluetoothBean, () -> openMain());
            } else {
                MainActivity.startMainActivity(this);
            }
        } else {
            LogUtils.logDebug(R.string.logger_save_lock_data_fail);
            UIUtil.showToast(R.string.save_doorpwd_error);
        }
    }

    public final void openMain() {
        MainActivity.startMainActivity(this);
    }

    /**
     * The lock is saved locally whether the backup succeeds or not; only its backup flag differs,
     * and a server-side failure also shows the server's error text.
     */
    private void backupLockData(final MyLockerBean bean) {
        if (bean == null) {
            return;
        }
        final BackupLockBean backupLockBean = BackupLockBean.getBackupLockBean(LockerManager.toBluetoothBean(bean));
        PGNetManager.getInstance().updateDevice(backupLockBean)
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                    @Override
                    public void onNext(AccountBackupResponse accountBackupResponse) {
                        super.onNext(accountBackupResponse);
                        if (!accountBackupResponse.isSucess()) {
                            LogUtils.logDebug(R.string.logger_backup_lock_data_success);
                            UIUtil.showToastText(accountBackupResponse.getErrorInfo());
                        }
                        bean.setIsBackups(accountBackupResponse.isSucess());
                        saveAndFinish(bean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bean.setIsBackups(false);
                        saveAndFinish(bean);
                        LogUtils.logDebug(R.string.logger_backup_lock_data_fail, e.getMessage());
                    }
                });
    }

    /**
     * Rescans only when the help screen returns RESULT_OK.
     */
    private void handleHelpResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startBleScan();
        }
    }
}
