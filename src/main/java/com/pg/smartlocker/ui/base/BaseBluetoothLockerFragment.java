/*
 * Shared base for lock pages. It keeps the current lockBean, connects to the lock over BLE, sends
 * a status query, and turns the parsed reply into calls to abstract hooks that concrete pages
 * implement. Control starts in onPageResume, which reloads the bean, arms a 30-second timeout and
 * calls queryLockStatusAuto. From there it runs through ScanAndConnectUtil, sendLockStatusCmd and
 * CmdManager to handleLockStatusBytes, and failures loop back through retryQueryLockStatus while
 * autoQueryEnabled is true. Every connection state reaches showStatus through postShowStatus, and
 * prompts share one dialogShowing flag and one analytics map. It also writes guest and periodic
 * passwords to the lock, reports the check-in to the server, and queues a JobScheduler job when
 * that report fails.
 */
package com.pg.smartlocker.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AutoSwitchBleHelper;
import com.pg.smartlocker.common.Callback;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.common.OfflineAccessUtils;
import com.pg.smartlocker.common.ProcessDialogHelper;
import com.pg.smartlocker.common.ProcessorDialog;
import com.pg.smartlocker.common.RainModeCommon;
import com.pg.smartlocker.common.RefreshLockInfoEvent;
import com.pg.smartlocker.common.ShinModeCommon;
import com.pg.smartlocker.common.ViewExtensionsKt;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.common.lock.LowBatteryMessageResolver;
import com.pg.smartlocker.common.lock.RainModeResourceManager;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.RemoteRepository;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.Ad;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.api.network.response.GetSystemTimeBean;
import com.pg.smartlocker.data.api.network.response.OtaVerBean;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.api.network.response.TempPasswordDataBean;
import com.pg.smartlocker.data.api.network.response.TempTokenDataBeanListResponse;
import com.pg.smartlocker.data.bean.APIDialog;
import com.pg.smartlocker.data.bean.AlwaysOpenModeBean;
import com.pg.smartlocker.data.bean.BatteryUiModel;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.cache.dao.AccessUserDao;
import com.pg.smartlocker.ui.activity.user.sensor.UnableRecognizeFingerprintActivity;
import com.pg.smartlocker.data.bean.DialogInfo;
import com.pg.smartlocker.data.bean.DialogType;
import com.pg.smartlocker.data.bean.GuideBean;
import com.pg.smartlocker.data.bean.NewFeature;
import com.pg.smartlocker.data.bean.PageLoadDialog;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.UiState;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.BLERequest;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.builder.HubBleBuilder;
import com.pg.smartlocker.data.ble.cmd.AlwaysOpenModeCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetPeriodicPwdCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.pg.smartlocker.service.JobSchedulerService;
import com.pg.smartlocker.ui.activity.bind.InputMasterCodeActivity;
import com.pg.smartlocker.ui.activity.bind.ProductAddressActivity;
import com.pg.smartlocker.ui.activity.bind.StartHandleActivity;
import com.pg.smartlocker.ui.activity.ota.DoubleOtaActivity;
import com.pg.smartlocker.ui.activity.ota.OtaActivity;
import com.pg.smartlocker.ui.activity.ota.OtaLockActivity;
import com.pg.smartlocker.ui.activity.ota.OtaLowPowerGuideActivity;
import com.pg.smartlocker.ui.activity.ota.viewmodel.LockFirmwareUpgradeCheckerViewModel;
import com.pg.smartlocker.ui.base.impl.IBaseFragment;
import com.pg.smartlocker.ui.fragment.HostLazyFragment;
import com.pg.smartlocker.ui.fragment.dialog.GuestPwdPremiumFeatureDialog;
import com.pg.smartlocker.ui.viewmodels.CheckPayViewModel;
import com.pg.smartlocker.ui.viewmodels.HostLockViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.BackupLockUtil;
import com.pg.smartlocker.utils.MyTempLockerUtil;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.OtaVersion;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.ConfirmAndCancel4Dialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;
import com.pg.smartlocker.view.dialog.DirectionUnlockDialog;
import com.pg.smartlocker.view.dialog.DirectionUnlockGuideDialog;
import com.pg.smartlocker.view.dialog.GatewayOfflineDialog;
import com.pg.smartlocker.view.dialog.IDialog;
import com.pg.smartlocker.view.dialog.NewConfirmDialog;
import com.pg.smartlocker.view.dialog.NewFeatureDialog;
import com.pg.smartlocker.view.dialog.NewFingerprintFeatureDialog;
import com.pg.smartlocker.view.dialog.OtaVisionLightDialog;
import com.pg.smartlocker.view.dialog.RainModeDialog;
import com.pg.smartlocker.view.dialog.RemoteControlDialog;
import com.pg.smartlocker.view.dialog.ShinModeDialog;
import com.pg.smartlocker.view.dialog.UpgradeHubDialog;
import com.pg.smartlocker.view.dialog.UpgradeLockDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Concrete pages supply the abstract hooks below. The status values passed to showStatus here are
 * 0 while connecting or querying, 1 after a good reply, -1 on failure or master code error, 2 when
 * BleManager.getInstance().isBlueEnable() is false, and 4 after a disconnect.
 */
public abstract class BaseBluetoothLockerFragment extends HostLazyFragment implements IBaseFragment {
    /**
     * Holds the simple name of the concrete subclass, not of this base class, so log lines show
     * which page wrote them.
     */
    public final String TAG;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it listens only between those two
     * calls.
     */
    public MyReceiver receiver;
    /**
     * Each of these three arrays has three entries, filled in the constructor, so valid indices
     * run from 0 to 2.
     */
    public int[] bgColorIds; //背景图id
    public int[] lockBgIds; //锁的背景框图片ID
    public int[] boxIconIds;
    /**
     * The lock this page acts on. It is replaced by onPageResume, MyReceiver, updateData,
     * activateSubAdmin and setLockBean, so a reference kept across an async callback can go stale.
     * Most methods return early when it is null.
     */
    public BluetoothBean lockBean;

    /** True while a lock or unlock command is on its way to the lock. */
    public boolean isCmdSending;
    /**
     * Cleared by cancelRotateAnimation, which both cancels it and drops the reference.
     */
    public RotateAnimation rotateAnimation;  //转圈对象
    /**
     * Starts true from the constructor. handleLockStatusBytes clears it after a good reply, and
     * ReConnectRunnable clears it when the 30-second timeout fires. While it is true,
     * retryQueryLockStatus re-queues a query instead of showing the failure status.
     */
    public boolean autoQueryEnabled;  //是否自动查询锁的状态
    /**
     * Written through setUpdateNotifyEnabled, which also persists it per lock uuid. It is passed
     * into the OTA dialog and flow to choose the low-power guide route.
     */
    public boolean updateNotifyEnabled; //是否需要提示ota

    /**
     * Only cancelSubscription touches it here; it unsubscribes and nulls the field, and onDestroy calls
     * it.
     */
    public Subscription subscription;
    //产品注册弹窗
    public NewConfirmDialog productRegistrationDialog;
    // 弱网状态下显示网络提示
    public ConfirmDialog poorNetworkDialog;
    // 低电压告警dialog
    public ConfirmDialog batteryDialog;
    // 低电量dialog
    public ConfirmDialog lowPowerDialog;
    // 锁低电量dialog
    public ConfirmDialog lowBatteryDialog;
    public boolean pendingFlag = false;
    // 是否有dialog正在显示中
    public boolean dialogShowing = false;
    /**
     * Most dialog fields are built on first use and reused, so texts fixed at creation keep their
     * first values. The poor-network, switch-BLE-mode, gateway-offline, reconnect and OAC dialogs
     * are rebuilt on every call instead.
     */
    public ConfirmAndCancel4Dialog openModeDialog;
    public RainModeDialog rainModeDialog;
    public ShinModeDialog shinModeDialog;
    public ConfirmAndCancelDialog switchBleModeDialog;
    // 获取读写权限的对话框
    public ConfirmAndCancelDialog sdCardPermissionDialog;

    public ConfirmDialog lockInfoDialog; //锁的帮助信息
    public NewFingerprintFeatureDialog fingerprintFeatureDialog;
    public ConfirmAndCancelDialog wlePermissionDialog;
    public ConfirmAndCancelDialog oacDialog;
    public ConfirmDialog tempPasswordDialog; //临时密码
    public ConfirmDialog welcomeModeDialog; //欢迎模式
    /**
     * Koin resolves these lazily on the first getValue(). The observe methods still null-check the
     * value before casting it.
     */
    public Lazy remoteRepository = KoinJavaComponent.inject(RemoteRepository.class);
    public Lazy checkPayViewModel = KoinJavaComponent.inject(CheckPayViewModel.class);
    public final Lazy firmwareCheckViewModel = KoinJavaComponent.inject(LockFirmwareUpgradeCheckerViewModel.class);
    public final Lazy hostLockViewModel = KoinJavaComponent.inject(HostLockViewModel.class);

    public ConfirmAndCancelDialog reconnectDialog; //蓝牙重连的dialog
    public ConfirmAndCancelDialog startHandleDialog; //开启手柄的dialog
    public ConfirmDialog securityBoxGuideDialog;
    public DirectionUnlockDialog directionUnlockDialog;
    public DirectionUnlockGuideDialog directionUnlockGuideDialog;
    public GatewayOfflineDialog gatewayOfflineDialog;
    public Context context = null;
    public ConfirmDialog remarkDialog;
    public ConfirmDialog noPasswordDialog;
    /**
     * Source of JobScheduler job ids for this fragment instance. It starts at 0 and is bumped once
     * per scheduled guest job, so ids do not repeat within one instance.
     */
    public int guestJobId = 0;
    /**
     * Posted with a 30 000 ms delay on each onPageResume as the "no answer" timeout.
     * handleLockStatusBytes removes it once a good status arrives.
     */
    public ReConnectRunnable reConnectRunnable = new ReConnectRunnable(this);
    public BleCallBack bleCallBack = new BleCallBack(this);
    /**
     * Posted by retryQueryLockStatus 600 ms after a failed query while auto-query is on.
     */
    public ReConnect reConnectTask = new ReConnect(this);
    /**
     * One map is shared by every dialog. Show methods put "Type" and logDialogShown adds "Show",
     * and keys stay in the map between calls, so a method that skips "Type" logs the previous one.
     */
    public ArrayMap<Object, Object> dialogAnalyticsParams = new ArrayMap<>();
    /**
     * True between onPageResume and onPagePause. scheduleStatusQuery checks it so reconnect loops
     * stop while the page is paused.
     */
    public boolean resumed;
    public final ScanAndConnectUtil scanAndConnectUtil = new ScanAndConnectUtil(this);
    private boolean viewModelObserversBound;

    /**
     * Sets up the per-page icon tables and starts with auto-query enabled, so the first failed
     * query after opening is retried.
     */
    public BaseBluetoothLockerFragment() {
        TAG = this.getClass().getSimpleName();
        bgColorIds = new int[]{R.drawable.bj_bai, R.drawable.bj_hong, R.drawable.bj_lv};
        lockBgIds = new int[]{R.drawable.bj_bai, R.drawable.ic_red_lock_bg, R.drawable.ic_blue_lock_bg};
        boxIconIds = new int[]{R.drawable.bj_bai, R.drawable.ic_box_lock, R.drawable.ic_box_unlock};
        autoQueryEnabled = true;
    }

    /**
     * Called from every onPageResume. On the first call it binds the firmware result, loading
     * state, refresh event and error toast observers with this fragment as owner.
     */
    private void initViewModelObservers() {
        if (viewModelObserversBound) return;
        viewModelObserversBound = true;
        observeFirmwareCheck();
        observeHostLockState();
        observeReconnect();
        observeTryAgain();
    }

    /**
     * Upgrade results from checkFirmwareUpgrade come back here and go to onFirmwareResult.
     */
    public final void observeFirmwareCheck() {
        if (firmwareCheckViewModel.getValue() != null) {
            ((LockFirmwareUpgradeCheckerViewModel) firmwareCheckViewModel.getValue()).getUpgradeResult().observe(this, this::onFirmwareResult);
        }
    }

    /**
     * Each error event from HostLockViewModel only shows the "try again" toast.
     */
    public final void observeTryAgain() {
        if (hostLockViewModel.getValue() != null) {
            ((HostLockViewModel) hostLockViewModel.getValue()).getErrorEvent().observe(this, info -> UIUtil.showToast(R.string.try_again));
        }
    }

    /**
     * Turns the view model's UiState into showLoading or hideLoading through
     * onHostLockStateChanged.
     */
    private void observeHostLockState() {
        if (hostLockViewModel.getValue() != null) {
            ((HostLockViewModel) hostLockViewModel.getValue()).getUiState().observe(this, this::onHostLockStateChanged);
        }
    }

    /**
     * A refresh event triggers onFirmwareCheckRetry, which redraws the lock view one second later.
     */
    public final void observeReconnect() {
        if (hostLockViewModel.getValue() != null) {
            ((HostLockViewModel) hostLockViewModel.getValue()).getRefreshEvent().observe(this, this::onFirmwareCheckRetry);
        }
    }

    /**
     * Closes page dialogs when the page stops. Dialogs that have a dismiss listener clear
     * dialogShowing through it.
     */
    @Override
    public void onPageStop() {
        super.onPageStop();
        dismissAllDialogs();
    }

    private void dismissAllDialogs() {
        dismissDialogIfShowing(startHandleDialog);
        dismissDialogIfShowing(directionUnlockDialog);
        dismissDialogIfShowing(productRegistrationDialog);
        dismissDialogIfShowing(poorNetworkDialog);
        dismissDialogIfShowing(batteryDialog);
        dismissDialogIfShowing(lowPowerDialog);
        dismissDialogIfShowing(gatewayOfflineDialog);
        dismissDialogIfShowing(remarkDialog);
        dismissDialogIfShowing(reconnectDialog);
        dismissDialogIfShowing(rainModeDialog);
        dismissDialogIfShowing(shinModeDialog);
        dismissDialogIfShowing(switchBleModeDialog);
        dismissDialogIfShowing(wlePermissionDialog);
    }

    /**
     * The order is fixed: mark resumed, bind observers, and show the early connection status. Only
     * after that is lockBean checked, so the status and observer steps run even when no lock is
     * set.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        resumed = true;
        //绑定ViewModel的监听
        initViewModelObservers();
        //检查下 页面如果由后台回到前台了，是否刷新下锁的状态
        queryLockStatusOnStart();
        if (lockBean == null) {
            return;
        }

        // Offline-access and pay checks run only for host or long-term users. The OAC check is
        // skipped once its dialog was recorded as shown or when the lock lacks OMK support.
        if (lockBean.isHost() || lockBean.isLongTerm()) {
            if (!LockerConfig.isOacSettingDialogShown(lockBean.getUuid()) && lockBean.isSupportOMK()) {
                checkOfflineAccess(lockBean);
            }
            // 主人或长期租客才会有权限关联付费信息
            if (checkPayViewModel != null && checkPayViewModel.getValue() != null) {
                ((CheckPayViewModel) checkPayViewModel.getValue()).checkPay(lockBean);
            }
        }
        // 弹出产品注册的弹窗
        if (needWarrantyFill(lockBean)) {
            // While the host has not registered the product, this resume ends here. The bean is
            // not reloaded, no timeout is armed and no status query is sent.
            showPageLoadDialog(PageLoadDialog.FILL_IN_PRODUCT_WARRANTY, lockBean);
            return;
        }
        // The door sensor value is read before the bean is replaced by the stored copy and then
        // written back onto it. Without this, the reading from the last status query would be lost
        // on each resume.
        final int doorSensorStatus = lockBean.getDoorSensorStatus();//doorSensorStatus属性不要丢失
        // Host, long-term and staff locks are reloaded through getLocker. Other users reload
        // through getTempLocker by uuid and token, and if the lookup returns null the current bean
        // stays.
        if ((lockBean.isHost() || lockBean.isLongTerm() || lockBean.isStaff())) {
            BluetoothBean lockerBean = LockerManager.getInstance().getLocker(lockBean);
            if (lockerBean != null) {
                lockBean = lockerBean;
                lockBean.setDoorSensorStatus(doorSensorStatus);
            }
        } else {
            BluetoothBean lockerBean = LockerManager.getInstance().getTempLocker(lockBean.getUuid(), lockBean.getToken());
            if (lockerBean != null) {
                lockBean = lockerBean;
                lockBean.setDoorSensorStatus(doorSensorStatus);
            }
        }
        // Remote-control and camera locks are not queried over BLE on resume, so no timeout is
        // armed for them.
        if (lockBean == null || lockBean.isRemoteControl() || lockBean.isCameraLock()) return;
        //超过时间没有获取到，就认为失败
        PGApp.getHandler().postDelayed(reConnectRunnable, 30000);
        queryLockStatusAuto();
    }

    /**
     * Draws the lock for the current lockBean first (refreshLockView) and then calls attachActivity
     * with getActivity().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLockView();
        attachActivity(getActivity());
    }

    /**
     * The receiver is registered on the app-wide LocalBroadcastManager for one action, and onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("com.pg.smartlocker.update_bluetooth");
        LocalBroadcastManager.getInstance(PGApp.getAppContext()).registerReceiver(receiver, filter);
    }

    /**
     * On the update_bluetooth action it replaces lockBean with whatever getLockerByUuid returns
     * for the same uuid. When lockBean is null, nothing is looked up.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "com.pg.smartlocker.update_bluetooth":
                    if (lockBean != null) {
                        lockBean = LockerManager.getInstance().getLockerByUuid(lockBean.getUuid());
                    }
                    break;
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate and cancels any open Rx subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(PGApp.getAppContext()).unregisterReceiver(receiver);
        cancelSubscription();
    }

    /**
     * Clears resumed first, so scheduleStatusQuery stops posting, and then releases HubBleBuilder.
     */
    @Override
    public void onPagePause() {
        super.onPagePause();
        resumed = false;
        HubBleBuilder.getInstance().release();
    }

    @Override
    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Locks that support 8-segment welcome mode close it through HostLockViewModel. Other locks
     * get an always-open close command over BLE.
     */
    public final void handleWelcomeModeBean(BluetoothBean bean) {
        if (bean != null) {
            if (bean.isSupport8SegmentWelcomeMode()) {
                if (hostLockViewModel.getValue() != null) {
                    ((HostLockViewModel) hostLockViewModel.getValue()).closeWelcomeMode(bean);
                }
            } else {
                sendAlwaysOpenCmd(bean);
            }
        }
    }

    /**
     * Builds the close payload, sends it with command code 43 and parses the reply. The loading
     * indicator is hidden on both success and failure before anything else runs.
     */
    public final void sendAlwaysOpenCmd(BluetoothBean bean) {
        AlwaysOpenModeCmd cmd = new AlwaysOpenModeCmd();
        BleData bleData = cmd.getCloseData(bean);
        CmdManager.getInstance().sendCmd(bean, bleData, 43, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int from) {
                hideLoadingAfterAlwaysOpenFail(BaseBluetoothLockerFragment.this);
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess(byte[] result, int src, CmdArgs msg) {
                hideLoadingAfterAlwaysOpen(BaseBluetoothLockerFragment.this);
                cmd.receCmd(result);
                if (cmd.isSucess()) {
                    // The bean's always-open settings are updated in place from the reply's week,
                    // start and end values. The backup runs on PGApp.executor so it stays off the
                    // callback thread.
                    AlwaysOpenModeBean mBean = bean.getAlwaysBean();
                    mBean.setWeek(cmd.getWeekBean());
                    mBean.setStartTime(cmd.getStartTime());
                    mBean.setEndTime(cmd.getEndTime());
                    bean.setAlwaysBean(mBean);
                    PGApp.executor.execute(() -> BackupLockUtil.backupLock(bean));
                    // The view is redrawn through scheduleRefresh, one second after the command
                    // succeeds.
                    invokeScheduleRefresh(BaseBluetoothLockerFragment.this);
                } else {
                    UIUtil.showToast(R.string.try_again);
                }
            }
        });
    }

    /**
     * Delays refreshLockView by 1000 ms on the app handler. It is not cancelled on pause.
     */
    public final void scheduleRefresh() {
        PGApp.getHandler().postDelayed(this::refreshLockView, 1000L);
    }

    /**
     * Reconnect path after a failed GATT connect. The 600 ms post is skipped once the page has
     * been paused.
     */
    private void scheduleStatusQuery() {
        if (resumed) {
            PGApp.getHandler().postDelayed(() -> connectOrQuery(), 600L);
        }
    }

    /**
     * Acts only when the lock has a MAC or is a camera lock. If already connected it queries
     * straight away. Otherwise it connects with a new GattCallback, whose onConnectSuccess starts
     * the query.
     */
    public final void connectOrQuery() {
        if (lockBean != null && (!lockBean.isMacNull() || lockBean.isCameraLock())) {
            if (BleManager.getInstance().isConnected(lockBean.getMac())) {
                queryLockStatusAuto();
                return;
            }
            BleManager.getInstance().connect(lockBean.getMac(), new GattCallback(this));
        }
    }

    /**
     * 查询门锁的状态，可带上同步的时间
     */
    public void sendLockStatusQuery(boolean isSync, String time) {
        if (lockBean == null) return;
        // The status command code depends on the user's role. A host sends 221, a long-term user
        // sends 23, and every other user sends the default 231.
        int cmd = 231;
        if (lockBean.isHost()) {
            cmd = 221;
        } else if (lockBean.isLongTerm()) {
            cmd = 23;
        }
        sendLockStatusCmd(cmd, isSync, time);
    }

    /**
     * 查询门锁的状态
     */
    public void queryLockStatusAuto() {
        // Chain: ScanAndConnectUtil.connect, then onQueryConnectResult turns the result into 0, -1
        // or -2, and onAutoQueryResult sends the status query only when it gets 0.
        LogUtils.i("lockdev", "开始自动查询");
        if (lockBean != null) {
            queryLockStatusWithCallback(i -> onAutoQueryResult(i));
        }
    }

    /**
     * Same as queryLockStatusWithFlag with isNeedKillTask set to false.
     */
    public void queryLockStatusWithCallback(ScanAndConnectUtil.Function1 function) {
        queryLockStatusWithFlag(false, function);
    }

    /**
     * The connect result is not returned; it reaches the caller's function through
     * onQueryConnectResult.
     */
    public void queryLockStatusWithFlag(boolean isNeedKillTask, ScanAndConnectUtil.Function1 function) {
        scanAndConnectUtil.connect(lockBean, isNeedKillTask, true, (integer, s) -> onQueryConnectResult(function, integer, s));
    }

    /**
     * Maps the util's code for the caller. 0 gives 0, 912 gives -1 and then calls onScanRefused,
     * and any other code gives -2. For example, code 5 gives -2. The caller's function always runs
     * before onScanRefused, and null is returned as the Unit value.
     */
    public final Unit onQueryConnectResult(ScanAndConnectUtil.Function1 function, Integer code, String message) {
        if (code.intValue() == 0) {
            function.invoke(0);
        } else if (912 == code.intValue()) {
            function.invoke(-1);
            onScanRefused();
        } else {
            function.invoke(-2);
        }
        return null;
    }

    /**
     * Does nothing without a lock. Its result is mapped exactly like the connect path, by
     * onScanConnectResult.
     */
    public final void scanAndConnect(ScanAndConnectUtil.Function1 function) {
        if (lockBean != null) {
            scanAndConnectUtil.scanAndConnect(lockBean, true, true, (integer, s) -> onScanConnectResult(function, integer, s));
        }
    }

    public final Unit onScanConnectResult(ScanAndConnectUtil.Function1 function, Integer code, String message) {
        if (code.intValue() == 0) {
            function.invoke(0);
        } else if (912 == code.intValue()) {
            function.invoke(-1);
            onScanRefused();
        } else {
            function.invoke(-2);
        }
        return null;
    }

    /**
     * With isSync, the time string is built into the query payload; otherwise the plain payload is
     * used. Status 0 is shown before sending.
     */
    public final void sendLockStatusCmd(int cmd, boolean isSync, String time) {
        if (lockBean == null) return;
        QueryLockStatusCmd queryLockStatusCmd = new QueryLockStatusCmd();
        BleData bleData;
        if (isSync) {
            bleData = queryLockStatusCmd.getData(lockBean, time);
        } else {
            bleData = queryLockStatusCmd.getData(lockBean);
        }
        postShowStatus(0);
        CmdManager.getInstance().sendQueryCmd(lockBean, null, bleData, 2, cmd, true, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int from) {
                // A -9999 failure only shows status -1 and does not retry. Every other failure
                // goes to handleQueryLockStatusResult, which checks for a master code error or
                // retries.
                if (e.getCode() == -9999) {
                    invokeShowStatus(BaseBluetoothLockerFragment.this, -1);
                } else {
                    invokeHandleQueryResult(BaseBluetoothLockerFragment.this, queryLockStatusCmd);
                }
            }

            @Override
            public void onSuccess(byte[] result, int src, CmdArgs msg) {
                invokeHandleLockStatus(BaseBluetoothLockerFragment.this, result, queryLockStatusCmd);
            }
        }, (isActiveDisConnected, device, gatt, status) -> onQueryDisconnected(isActiveDisConnected, device, gatt, status), null);
    }

    /**
     * Any disconnect during the query goes to retryQueryLockStatus with reason 4. That requeues
     * the query while auto-query is on, and otherwise shows status 4.
     */
    public final void onQueryDisconnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        retryQueryLockStatus(4);
    }

    public final void handleLockStatusBytes(byte[] result, QueryLockStatusCmd queryStatusCmd) {
        if (lockBean == null) return;
        // The reply is logged as hex with spaces removed before parsing, so the raw bytes stay
        // visible even when parsing fails.
        String hexString = HexUtil.formatHexString(result, true);
        hexString = hexString.replaceAll(" ", "");
        LogUtils.i(TAG, "接收到的完整锁状态数据:" + hexString);
        queryStatusCmd.receCmd(result);
        if (queryStatusCmd.isSucess()) {
            // Wired and paired sensors report through a separate field. The value is stored as 1
            // when the reading is true and 2 when it is false; for example, a closed wired sensor
            // reading false stores 2.
            if (lockBean.isWiredDoorSensorStatus() || lockBean.isPairsSensor()) {
                lockBean.setDoorSensorStatus(queryStatusCmd.getWiredDoorSensorStatus() ? 1 : 2);
            } else {
                lockBean.setDoorSensorStatus(queryStatusCmd.getDoorSensorStatus() ? 1 : 2);
            }
            if (lockBean != null) {
                lockBean.setOpen(queryStatusCmd.isOpen());
            }
            // The 30-second timeout is removed only on this success path.
            PGApp.getHandler().removeCallbacks(reConnectRunnable);
            // The hook order is fixed: onLockStatusReceived, then status 1 if the page is active,
            // then onStatusUpdate.
            onLockStatusReceived(queryStatusCmd);
            if (isPageActive()) {
                postShowStatus(1);
            }
            onStatusUpdate(queryStatusCmd);
            // onPendingQueryDone runs only when the global pending flag is set and at least one
            // locker is stored. The flag is cleared afterwards in either case.
            if (LockerConfig.isQueryPending() && LockerManager.getInstance().hasLocker()) {
                onPendingQueryDone();
            }
            LogUtils.i("lockdev 查询锁状态 成功");
            LockerConfig.setQueryPending(false);
            // After a good reply, later query failures show their status instead of retrying.
            autoQueryEnabled = false;
        } else {
            // Three failure routes: a master code error shows -1 and calls onMasterCodeError,
            // error code 252 calls handleAuthError without any status, and anything else retries
            // with reason -1.
            if (queryStatusCmd.isMasterCodeError()) {
                if (isPageActive()) {
                    postShowStatus(-1);
                }
                LogUtils.i("lockdev 查询锁状态 MastercodeError");
                onMasterCodeError(queryStatusCmd.cmdType);
            } else if (queryStatusCmd.getErrorCode() == 252) {
                handleAuthError();
            } else {
                LogUtils.i("lockdev 查询锁状态 重连");
                retryQueryLockStatus(-1);
            }
        }
    }

    /**
     * Holds the fragment weakly so the 30-second post does not keep a dead page alive. On run it
     * turns off auto-query, calls BleManager.getInstance().disconnectAllDevice() and shows status -1 if the page is
     * active.
     */
    public static class ReConnectRunnable implements Runnable {
        public final WeakReference fragmentRef;

        public ReConnectRunnable(BaseBluetoothLockerFragment baseBluetoothLockerFragment) {
            fragmentRef = new WeakReference<>(baseBluetoothLockerFragment);
        }

        public final BaseBluetoothLockerFragment getFragment() {
            return fragmentRef.get() != null ? (BaseBluetoothLockerFragment) fragmentRef.get() : null;
        }

        @Override
        public void run() {
            BaseBluetoothLockerFragment baseBluetoothLockerFragment = getFragment();
            if (baseBluetoothLockerFragment != null) {
                setAutoQueryEnabled(baseBluetoothLockerFragment, false);
                BleManager.getInstance().disconnectAllDevice();
                if (baseBluetoothLockerFragment.isPageActive())
                    invokeShowStatus(baseBluetoothLockerFragment, -1);
            }
        }
    }

    /**
     * Status callback for QueryLockStatusHelper, holding the fragment weakly. On failure it reacts
     * only to a master code error. On success it runs onLockStatusReceived, status 1 and the
     * pending-query step, but does not touch the door sensor, open state or timeout.
     */
    public static class BleCallBack implements QueryLockStatusHelper.BleCallBack {
        public final WeakReference fragmentRef;

        public BleCallBack(BaseBluetoothLockerFragment baseBluetoothLockerFragment) {
            fragmentRef = new WeakReference<>(baseBluetoothLockerFragment);
        }

        @Override
        public void onQueryResult(QueryLockStatusCmd queryLockStatusCmd, int errorCode, String message) {
            LogUtils.i("queryLockStatusCmd :" + queryLockStatusCmd);
            BaseBluetoothLockerFragment fragment = getFragment();
            if (fragment == null || queryLockStatusCmd == null) return;
            LogUtils.i("isMasterCodeError :" + queryLockStatusCmd.isMasterCodeError());
            if (queryLockStatusCmd.isMasterCodeError()) {
                if (fragment.isPageActive()) {
                    invokeShowStatus(fragment, -1);
                }
                fragment.onMasterCodeError(queryLockStatusCmd.cmdType);
            }
        }

        @Override
        public void onQueryReady(QueryLockStatusCmd queryLockStatusCmd) {
            BaseBluetoothLockerFragment fragment = getFragment();
            if (fragment != null) {
                fragment.onLockStatusReceived(queryLockStatusCmd);
                if (fragment.isPageActive()) {
                    invokeShowStatus(fragment, 1);
                }
                if (LockerConfig.isQueryPending() && LockerManager.getInstance().hasLocker()) {
                    fragment.onPendingQueryDone();
                }
                LockerConfig.setQueryPending(false);
            }
        }

        public final BaseBluetoothLockerFragment getFragment() {
            return fragmentRef.get() != null ? (BaseBluetoothLockerFragment) fragmentRef.get() : null;
        }
    }

    /**
     * Locks that need manual handling get the "close the handle" toast instead of the plain
     * success toast.
     */
    public void showLockResultToast() {
        if (lockBean != null && lockBean.isNeedUserManualHandle()) {
            UIUtil.showToast(R.string.lock_close_handle_toast);
        } else {
            UIUtil.showToast(R.string.lock_success);
        }
    }

    /**
     * Long-term users sync the lock clock with server time in the lock's time zone. If there is no
     * network, the time call fails or the call errors, the query is sent without a time instead.
     */
    private void fetchServerTime(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null || NetworkUtil.isNetworkUnavailable()) {
            sendLockStatusQuery(false, null);
            return;
        }
        // The numeric time zone is turned into a string for the request. The same value is later
        // used to format the returned time.
        String timeZone = bluetoothBean.getTimeZone() + "";
        PGNetManager.getInstance().getSystemTime(timeZone)
                .subscribe(new BaseSubscriber<GetSystemTimeBean>() {
                    @Override
                    public void onNext(GetSystemTimeBean getSystemTimeBean) {
                        super.onNext(getSystemTimeBean);
                        if (getSystemTimeBean.isSucess()) {
                            LogUtils.i("lockdev", "从服务器获取时间:" + getSystemTimeBean.getSt());
                            String timeWithTimeZone = getSystemTimeBean.getStFormat(bluetoothBean.getTimeZone());
                            LogUtils.logInfo(R.string.lock_guest_get_server_time, timeWithTimeZone, bluetoothBean.getTimeZone());
                            sendLockStatusQuery(true, timeWithTimeZone);
                        } else {
                            LogUtils.logInfo(R.string.lock_guest_get_server_time_fail);
                            sendLockStatusQuery(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendLockStatusQuery(false, null);
                    }
                });
    }

    /**
     * Returns the user id for locks that support access users, otherwise the password id when it
     * is numeric, otherwise 0. For example, pwdId "12" gives 12 and "A1" gives 0.
     */
    public long getAccessUserId() {
        if (lockBean != null) {
            if (lockBean.isSupportAccessUser()) {
                return lockBean.getUserId();
            } else if (StringUtils.isNumber(lockBean.getPwdId())) {
                return Integer.parseInt(lockBean.getPwdId());
            }
        }
        return 0L;
    }

    /**
     * Clearing the field lets the next caller start a fresh animation.
     */
    public void cancelRotateAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    /**
     * Premium locks open a fragment dialog instead. Otherwise the password is formatted with '-'
     * separators by insertSeparator and set as the message on every call, so the reused dialog
     * shows the current value. This dialog does not go through the dialogShowing gate.
     */
    public void showTempPasswordDialog() {
        if (lockBean == null) return;
        if (LockerConfig.isGuestPwdPremium(lockBean.getUuid())) {
            //弹出临时密码高级功能的dialog
            showTempPwdPremium(lockBean);
        } else {
            if (tempPasswordDialog == null) {
                tempPasswordDialog = new ConfirmDialog(getActivity(), 1);
                tempPasswordDialog.setTitle(R.string.dialog_temp_pwd_title);
                tempPasswordDialog.setConfirmText(R.string.ok);
            }
            String tempPassword = StringUtils.insertSeparator(lockBean.getLockPwd(), '-', true);
            tempPasswordDialog.setMessage(tempPassword);
            tempPasswordDialog.setMessageSize(18.0F);
            if (!tempPasswordDialog.isShowing()) {
                tempPasswordDialog.show();
            }
        }
    }

    /**
     * 弹出临时密码高级功能的dialog
     */
    public final void showTempPwdPremium(BluetoothBean lockBean) {
        // Shown through the child fragment manager with the lock passed in.
        GuestPwdPremiumFeatureDialog.newInstance(lockBean).showDialog(getChildFragmentManager());
    }

    /**
     * Rebuilt on each call so the confirm action uses the processorDialog passed this time. The
     * confirm is forwarded only when one was given.
     */
    public final void showPoorNetworkDialog(ProcessorDialog processorDialog) {
        if (isPageActive()) {
            poorNetworkDialog = new ConfirmDialog(getActivity());
            poorNetworkDialog.setTitle(R.string.notice);
            poorNetworkDialog.setContent(R.string.no_network_tip);
            poorNetworkDialog.setConfirmText(R.string.ok);
            poorNetworkDialog.setOnDismissListener(dialogInterface -> dialogShowing = false);
            poorNetworkDialog.setOnConfirmListener(() -> {
                if (processorDialog != null) {
                    processorDialog.onConfirm();
                }
            });
            dialogAnalyticsParams.put("Type", DialogType.POOR_NETWORK.getType());
            showDialogWithoutCallback(poorNetworkDialog);
        }
    }

    public final void showSwitchBleModeDialog(ProcessorDialog processorDialog) {
        if (getActivity() == null || !isPageActive()) return;
        switchBleModeDialog = new ConfirmAndCancelDialog(getActivity());
        switchBleModeDialog.setTitle(R.string.note);
        switchBleModeDialog.setContent(R.string.last_is_ble_mode);
        // The labels are swapped: the button reading "no" triggers processorDialog.onConfirm and
        // the one reading "yes" triggers onCancel.
        switchBleModeDialog.setConfirmText(R.string.no);
        switchBleModeDialog.setCancelText(R.string.yes);
        switchBleModeDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                if (processorDialog != null) {
                    processorDialog.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (processorDialog != null) {
                    processorDialog.onCancel();
                }
            }
        });
        dialogAnalyticsParams.put("Type", DialogType.SWITCH_BLE_MODE.getType());
        showDialogWithoutCallback(switchBleModeDialog);
    }

    /**
     * Built once. Both buttons clear dialogShowing themselves because no dismiss listener is set.
     */
    public final void showWlePermissionDialog() {
        if (isPageActive()) {
            if (wlePermissionDialog == null) {
                wlePermissionDialog = new ConfirmAndCancelDialog(getActivity());
                wlePermissionDialog.setTitle(R.string.wle_without_ble_permission_dialog_title);
                wlePermissionDialog.setContent(R.string.wle_without_ble_permission_dialog_message);
                wlePermissionDialog.setConfirmText(R.string.wle_without_ble_permission_dialog_positive_button);
                wlePermissionDialog.setCancelText(R.string.wle_without_ble_permission_dialog_negative_button);
                wlePermissionDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        dialogShowing = false;
                        //触发蓝牙扫描与连接
                        invokeScanAndConnect(BaseBluetoothLockerFragment.this, i -> {
                            // Any result other than 0 from scan-and-connect, either -1 or -2,
                            // shows the "try again" toast.
                            if (i != 0) {
                                UIUtil.showToast(R.string.try_again);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        dialogShowing = false;
                    }
                });
            }
            showDialogWithoutCallback(wlePermissionDialog);
        }
    }

    /**
     * The invalid-voltage check wins. The low-power path runs only when the reply does not ask for
     * a battery check.
     */
    public void handleLowPowerStatus(BluetoothBean bluetoothBean, QueryLockStatusCmd queryStatusCmd) {
        if (isBatteryCheckNeeded(bluetoothBean, queryStatusCmd)) {
            showBatteryDialog(bluetoothBean);
        } else if (isLowPowerCmd(queryStatusCmd)) {
            handleLowPowerResult(bluetoothBean, queryStatusCmd.getPower());
        }
    }

    /**
     * cmdType must not be null, and the tip says "unlock" only when it equals
     * MessageManage.UNLOCK.
     */
    public void handleWelcomeModeStatus(BluetoothBean bluetoothBean, QueryLockStatusCmd lockStatusCmd, String cmdType) {
        if (isWelcomeModeCmdValid(bluetoothBean, lockStatusCmd)) {
            showWelcomeModeTip(cmdType.equals(MessageManage.UNLOCK));
        }
    }

    /**
     * True only when both objects exist, the lock allows locking in welcome mode, and the reply
     * reports welcome mode status 1.
     */
    public final boolean isWelcomeModeCmdValid(BluetoothBean bluetoothBean, QueryLockStatusCmd lockStatusCmd) {
        return bluetoothBean != null && lockStatusCmd != null &&
                bluetoothBean.isAllowLockInWelcomeMode() &&
                1 == lockStatusCmd.getWelcomeModeStatus();
    }

    /**
     * The decision rests only on the reply's flag; the lock bean is not consulted.
     */
    public final boolean isBatteryCheckNeeded(BluetoothBean bbf, QueryLockStatusCmd lockStatusCmd) {
        return lockStatusCmd.isNeedCheckBattery();
    }

    public final boolean isLowPowerCmd(QueryLockStatusCmd lockStatusCmd) {
        return lockStatusCmd.isLowPower();
    }

    /**
     * Locks with the low-power-disable feature that are in the warning state get the
     * level-specific dialog. Every other case gets the generic low-power dialog.
     */
    public void handleLowPowerResult(BluetoothBean bbf, int power) {
        //电量的方法
        if (bbf.isSupportLowPowerDisableFeature()) {
            if (bbf.isShowLowPowerTips()) {//在预警状态中
                showLowBatteryDialog(bbf, power);
            } else {//非预警状态
                showLowPowerDialog();
            }
        } else {
            showLowPowerDialog();
        }
    }

    /**
     * Releases the shared dialog gate when the generic low-power dialog closes.
     */
    public final void onLowPowerDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    public final void onLowBatteryDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    /**
     * The message resource is resolved from the power level only when the dialog is first built.
     * Later calls save the new level per uuid and show the same dialog again.
     */
    public void showLowBatteryDialog(BluetoothBean bean, int power) {
        if (isPageActive() && bean.isSupportLowPowerDisableFeature()) {
            if (lowBatteryDialog == null) {
                int resourceId = LowBatteryMessageResolver.INSTANCE.resolveLowBatteryMessage(bean, power);
                lowBatteryDialog = new ConfirmDialog(getActivity(), 1);
                lowBatteryDialog.setCloseVisible(false);
                lowBatteryDialog.setContent(resourceId);
                lowBatteryDialog.setConfirmText(R.string.lower_battery_dialog_button);
                lowBatteryDialog.setOnDismissListener(this::onLowBatteryDismiss);
            }
            LockerConfig.saveBatteryLevel(bean.getUuid(), power);
            showDialog(lowBatteryDialog);
        }
    }

    /**
     * Weak-reference task posted by retryQueryLockStatus. It restarts the full connect-and-query
     * chain if the fragment still exists.
     */
    public static class ReConnect implements Runnable {
        public final WeakReference fragmentRef;

        public ReConnect(BaseBluetoothLockerFragment baseBluetoothLockerFragment) {
            this.fragmentRef = new WeakReference<>(baseBluetoothLockerFragment);
        }

        public final BaseBluetoothLockerFragment getFragment() {
            return fragmentRef.get() != null ? (BaseBluetoothLockerFragment) fragmentRef.get() : null;
        }

        @Override
        public void run() {
            BaseBluetoothLockerFragment baseBluetoothLockerFragment = getFragment();
            if (baseBluetoothLockerFragment != null) {
                baseBluetoothLockerFragment.queryLockStatusAuto();
            }
        }
    }

    /**
     * The reason doubles as the status code shown when no retry happens. For example, a disconnect
     * with auto-query off shows 4, and a plain failure shows -1.
     */
    public final void retryQueryLockStatus(int reason) {
        if (autoQueryEnabled) {
            PGApp.getHandler().postDelayed(reConnectTask, 600L);
        } else if (isPageActive()) {
            postShowStatus(reason);
        }
    }

    public final boolean needDeepScan(BluetoothBean bluetoothBean) {
        return false;
    }

    /**
     * True only for a host whose lock supports handle learning and whose start-handle step is not
     * recorded as done. An analytics event is sent each time it returns true.
     */
    public final boolean checkStudyHandleRequired(BluetoothBean lockBean) {
        boolean needGuide = lockBean.isHost() && lockBean.isSupportStudyHandle() && !LockerConfig.isStartHandle(lockBean.getUuid());

        if (needGuide) {
            Bundle params = new Bundle();
            params.putBoolean("isHost", lockBean.isHost());
            params.putInt("lockType", lockBean.getLockType());
            params.putString("version", lockBean.getVersion());
            params.putBoolean("isStartHandle", !LockerConfig.isStartHandle(lockBean.getUuid()));
            AnalyticsManager.getInstance().logEvent("studyHandleId", params);
        }
        return needGuide;
    }

    /**
     * Only a successful connect, code 0, leads to a query. Long-term users first fetch server
     * time, and everyone else queries without a time.
     */
    public final void onAutoQueryResult(int code) {
        if (code == 0) {
            if (lockBean != null && lockBean.isLongTerm()) {
                fetchServerTime(lockBean);
            } else {
                sendLockStatusQuery(false, null);
            }
        }
    }

    /**
     * Connect callback used by connectOrQuery, holding the fragment weakly.
     */
    public static class GattCallback extends BleGattCallback {
        public final WeakReference fragmentRef;

        public GattCallback(BaseBluetoothLockerFragment baseBluetoothLockerFragment) {
            fragmentRef = new WeakReference<>(baseBluetoothLockerFragment);
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtils.i("pg_ble", "BaseBluetoothLockerFragment 连接失败");
            BaseBluetoothLockerFragment fragment = getFragment();
            if (fragment == null) return;
            if (fragment.isPageActive()) {
                invokeShowStatus(fragment, -1);
            }
            // Retries after 1200 ms, and scheduleStatusQuery adds another 600 ms, so the next
            // attempt comes about 1.8 s after a failure. This loops until a connect succeeds or
            // the page pauses.
            PGApp.getHandler().postDelayed(() -> invokeScheduleStatusQuery(fragment), 1200L);
        }

        @Override
        public void onStartConnect() {
            LogUtils.i("pg_ble", "BaseBluetoothLockerFragment 开始连接蓝牙");
            BaseBluetoothLockerFragment baseBluetoothLockerFragment = getFragment();
            if (baseBluetoothLockerFragment != null) {
                if (baseBluetoothLockerFragment.isPageActive()) {
                    invokeShowStatus(baseBluetoothLockerFragment, 0);
                }
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.i("pg_ble", "BaseBluetoothLockerFragment 蓝牙连接成功");
            BaseBluetoothLockerFragment baseBluetoothLockerFragment = getFragment();
            if (baseBluetoothLockerFragment != null) {
                baseBluetoothLockerFragment.queryLockStatusAuto();
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            LogUtils.i("pg_ble", "BaseBluetoothLockerFragment蓝牙连接中断isActiveDisConnected:" + isActiveDisConnected);
            BaseBluetoothLockerFragment baseBluetoothLockerFragment = getFragment();
            if (baseBluetoothLockerFragment != null && baseBluetoothLockerFragment.isPageActive()) {
                // A disconnect shows status 4 and clears BLERequest whether or not the fragment is
                // still there.
                invokeShowStatus(baseBluetoothLockerFragment, 4);
            }
            BLERequest.getInstance().clear();
        }

        public final BaseBluetoothLockerFragment getFragment() {
            return fragmentRef.get() != null ? (BaseBluetoothLockerFragment) fragmentRef.get() : null;
        }
    }

    /**
     * Here the master-code hook runs before status -1 is shown, the reverse of the order in
     * handleLockStatusBytes. Any other error retries with reason -1.
     */
    public final void handleQueryLockStatusResult(QueryLockStatusCmd queryStatusCmd) {
        LogUtils.i("isMasterCodeError :" + queryStatusCmd.isMasterCodeError());
        if (queryStatusCmd.isMasterCodeError()) {
            onMasterCodeError(queryStatusCmd.cmdType);
            if (isPageActive()) {
                postShowStatus(-1);
            }
            LogUtils.i("lockdev 查询锁状态 错误 MastercodeError");
        } else {
            LogUtils.i("lockdev 查询锁状态 错误 ");
            retryQueryLockStatus(-1);
        }
    }

    /**
     * These static forwarders let anonymous and static nested classes reach members of this
     * fragment without their own references.
     */
    public static void invokeShowStatus(BaseBluetoothLockerFragment fragment, int status) {
        fragment.postShowStatus(status);
    }

    public static void invokeHandleLockStatus(BaseBluetoothLockerFragment fragment, byte[] result, QueryLockStatusCmd cmd) {
        fragment.handleLockStatusBytes(result, cmd);
    }

    public static void invokeHandleQueryResult(BaseBluetoothLockerFragment fragment, QueryLockStatusCmd cmd) {
        fragment.handleQueryLockStatusResult(cmd);
    }

    public static void invokeScheduleAddGuestJob(BaseBluetoothLockerFragment fragment, String token, String name, String uuid, String pwdId, long time) {
        fragment.scheduleAddGuestJob(token, name, uuid, pwdId, time);
    }

    public static void invokeSaveLockData(BaseBluetoothLockerFragment fragment, String tempPassword) {
        fragment.saveLockData(tempPassword);
    }

    public static void invokeUploadCheckIn(BaseBluetoothLockerFragment fragment, BluetoothBean bluetoothBean, String token, String name, String uuid, String pwdId, String start, String end) {
        fragment.uploadCheckIn(bluetoothBean, token, name, uuid, pwdId, start, end);
    }

    public static void invokeScheduleStatusQuery(BaseBluetoothLockerFragment fragment) {
        fragment.scheduleStatusQuery();
    }

    /**
     * The pair is used by scheduleAddGuestJob to take the current id and store id plus one.
     */
    public static int getGuestJobId(BaseBluetoothLockerFragment fragment) {
        return fragment.guestJobId;
    }

    public static void setGuestJobId(BaseBluetoothLockerFragment fragment, int newId) {
        fragment.guestJobId = newId;
    }

    /**
     * Used by ReConnectRunnable to stop retries once the timeout fires.
     */
    public static void setAutoQueryEnabled(BaseBluetoothLockerFragment fragment, boolean isEnabled) {
        fragment.autoQueryEnabled = isEnabled;
    }

    public static void invokeScheduleRefresh(BaseBluetoothLockerFragment fragment) {
        fragment.scheduleRefresh();
    }

    public static void invokeSetOacPage(BaseBluetoothLockerFragment fragment, BluetoothBean bluetoothBean) {
        fragment.setOacBean(bluetoothBean);
    }

    public static void invokeHandleWelcomeModeBean(BaseBluetoothLockerFragment fragment, BluetoothBean bluetoothBean) {
        fragment.handleWelcomeModeBean(bluetoothBean);
    }

    public static void invokeScanAndConnect(BaseBluetoothLockerFragment fragment, ScanAndConnectUtil.Function1 function) {
        fragment.scanAndConnect(function);
    }

    /**
     * The hideLoading wrappers that follow all behave the same way; only the calling path differs.
     */
    public static void hideLoadingAfterTempToken(BaseBluetoothLockerFragment fragment) {
        fragment.hideLoading();
    }

    public static void hideLoadingAfterShareFail(BaseBluetoothLockerFragment fragment) {
        fragment.hideLoading();
    }

    public static void hideLoadingAfterAlwaysOpen(BaseBluetoothLockerFragment fragment) {
        fragment.hideLoading();
    }

    public static void hideLoadingAfterAlwaysOpenFail(BaseBluetoothLockerFragment fragment) {
        fragment.hideLoading();
    }

    public static void invokeShowLoading(BaseBluetoothLockerFragment fragment) {
        fragment.showLoading();
    }

    public static void hideLoadingAfterOacSuccess(BaseBluetoothLockerFragment fragment) {
        fragment.hideLoading();
    }

    public static void hideLoadingAfterOacFail(BaseBluetoothLockerFragment fragment) {
        fragment.hideLoading();
    }

    /**
     * Built once. Its dismiss listener frees the shared gate, and it shows only if the gate is
     * open and the dialog is not already up.
     */
    public final void showLowPowerDialog() {
        if (isPageActive()) {
            if (lowPowerDialog == null) {
                lowPowerDialog = new ConfirmDialog(getActivity(), 1);
                lowPowerDialog.setTitle(R.string.dialog_dianliang_title);
                lowPowerDialog.setContent(R.string.dialog_dianliang_content);
                lowPowerDialog.setConfirmText(R.string.ok);
                lowPowerDialog.setOnDismissListener(this::onLowPowerDismiss);
            }
            showDialog(lowPowerDialog);
        }
    }

    public final void showBatteryDialog(BluetoothBean bean) {
        if (isPageActive()) {
            if (batteryDialog == null) {
                batteryDialog = new ConfirmDialog(getActivity());
                batteryDialog.setTitle(R.string.invalid_voltage_content);
                batteryDialog.setConfirmText(R.string.ok);
                batteryDialog.setOutsideCancelable(false);
                batteryDialog.setOnDismissListener(this::onBatteryDialogDismiss);
            }
            if (!batteryDialog.isShowing()) {
                // -50 is stored as the battery level for this uuid only when the dialog is not
                // already up, so repeated calls do not write it again.
                LockerConfig.saveBatteryLevel(bean.getUuid(), -50);
            }
            dialogAnalyticsParams.put("Type", DialogType.CHECK_BATTERY.getType());
            showDialog(batteryDialog);
        }
    }

    public final void onBatteryDialogDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * The result arrives asynchronously through the observer bound in observeFirmwareCheck.
     */
    public void checkFirmwareUpgrade(BluetoothBean lockBean) {
        if (firmwareCheckViewModel.getValue() != null) {
            ((LockFirmwareUpgradeCheckerViewModel) firmwareCheckViewModel.getValue()).checkUpgrade(lockBean);
        }
    }

    /**
     * Every attempt is logged with its outcome, shown or not. The gate is closed before show() so
     * nested show calls in the same pass are refused.
     */
    public final void showDialog(Dialog dialog) {
        boolean show = shouldShowDialog(dialog);
        logDialogShown(show);
        if (show) {
            dialogShowing = true;
            dialog.show();
        }
    }

    public final void showDialogWithoutCallback(Dialog dialog) {
        showDialogWithCallback(dialog, null);
    }

    /**
     * The callback learns the decision before the dialog appears. showOacDialog uses this to
     * record the dialog as shown only when it really was.
     */
    public final void showDialogWithCallback(Dialog dialog, DialogCallback callback) {
        boolean show = shouldShowDialog(dialog);
        logDialogShown(show);
        if (callback != null) callback.onResult(show);
        if (show) {
            dialogShowing = true;
            dialog.show();
        }
    }

    /**
     * An IDialog offers no isShowing here, so only the page state and the gate are checked.
     */
    public final void showIDialog(IDialog dialog) {
        boolean show = canShowDialog();
        logDialogShown(show);
        if (show) {
            dialogShowing = true;
            dialog.showDialog();
        }
    }

    /**
     * A dialog is refused if the page is inactive, another gated dialog is up, or this dialog is
     * already showing.
     */
    public final boolean shouldShowDialog(Dialog dialog) {
        return canShowDialog() && !dialog.isShowing();
    }

    public final boolean canShowDialog() {
        return isPageActive() && !dialogShowing;
    }

    /**
     * Active means not destroyed, so a stopped but live page still counts as active.
     */
    public boolean isPageActive() {
        return !isViewDestroyed();
    }

    public final void dismissDialogIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void markDialogNotShowing() {
        dialogShowing = false;
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function reference, as showAdDialog does.
     */
    public final Unit markDialogShowing() {
        dialogShowing = true;
        return Unit.INSTANCE;
    }

    /**
     * Sends whatever keys the shared map holds at this moment, plus the new "Show" value.
     */
    public final void logDialogShown(boolean show) {
        dialogAnalyticsParams.put("Show", show);
        AnalyticsManager.getInstance().logEvent("show_dialog", (java.util.Map) dialogAnalyticsParams);
    }

    public interface DialogCallback {
        void onResult(boolean shown);
    }

    public void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Empty hook reached through dispatchPageLoadDialog for VIEW_VIDEO when no dialog is up.
     */
    public void onViewVideo() {
    }

    /**
     * Empty hook reached through dispatchPageLoadDialog for SWITCH_CONNECT_MODE when no dialog is
     * up.
     */
    public void onSwitchConnectMode() {
    }

    public boolean hasNewEBadge() {
        return lockBean != null && lockBean.isNewEBadge();
    }

    public void queryLockStatusOnStart() {
        // Status 2 when BleManager.getInstance().isBlueEnable() is false. Otherwise status 0 is shown if the
        // lock is connected or has a MAC, and nothing is shown when there is no lock or no MAC.
        if (!BleManager.getInstance().isBlueEnable()) {
            if (isPageActive()) {
                postShowStatus(2);
            }
        } else if (lockBean != null && BleManager.getInstance().isConnected(lockBean.getMac())) {
            if (isPageActive()) {
                postShowStatus(0);
            }
        } else {
            if (isPageActive() && lockBean != null && !lockBean.isMacNull()) {
                postShowStatus(0);
            }
        }
    }

    public final void showSecurityBoxDialog(BluetoothBean bluetoothBean) {
        if (isPageActive()) {
            if (securityBoxGuideDialog == null) {
                securityBoxGuideDialog = new ConfirmDialog(getActivity(), 1);
                securityBoxGuideDialog.setTitle(R.string.security_Box_Guide_dialog_title);
                securityBoxGuideDialog.setContent(R.string.security_Box_Guide_dialog_content);
                securityBoxGuideDialog.setConfirmText(R.string.security_Box_Guide_dialog_confirm);
                // The listener captures the bean from the first call. It frees the gate and
                // records the guide as shown for that uuid.
                securityBoxGuideDialog.setOnDismissListener(dialogInterface -> onSecurityBoxDismiss(bluetoothBean, dialogInterface));
            }
            showDialogWithoutCallback(securityBoxGuideDialog);
        }
    }

    public final void onSecurityBoxDismiss(BluetoothBean bluetoothBean, DialogInterface dialogInterface) {
        dialogShowing = false;
        //记录下来
        LockerConfig.setSecurityBoxGuideDismissed(bluetoothBean.getUuid());
    }

    /**
     * Built with requireContext() and the first lock passed in. Both direction dialogs report the same
     * analytics type.
     */
    public final void showDirectionUnlockDialog(BluetoothBean lockBean) {
        if (isPageActive()) {
            if (directionUnlockDialog == null) {
                directionUnlockDialog = new DirectionUnlockDialog(requireContext(), lockBean);
                directionUnlockDialog.setOnDismissListener(this::onDirectionUnlockDismiss);
            }
            dialogAnalyticsParams.put("Type", DialogType.CHECK_LOCK_DIRECTION.getType());
            showDialog(directionUnlockDialog);
        }
    }

    public final void onDirectionUnlockDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    /**
     * Rebuilt each time. Both buttons do nothing, and the title and note change for
     * simple-attendance locks.
     */
    public final void showGatewayOfflineDialog(BluetoothBean bluetoothBean) {
        if (!isPageActive()) {
            return;
        }
        gatewayOfflineDialog = new GatewayOfflineDialog(getActivity());
        gatewayOfflineDialog.setOnButtonClickListener(new GatewayOfflineDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        if (bluetoothBean.isSimpleAttendance()) {
            gatewayOfflineDialog.setTitle(R.string.dialog_gateway_offline_title_ingress);
            gatewayOfflineDialog.setNote(R.string.dialog_gateway_offline_note_ingress);
        } else {
            gatewayOfflineDialog.setTitle(R.string.dialog_gateway_offline_title);
            gatewayOfflineDialog.setNote(R.string.dialog_gateway_offline_note);
        }
        dialogAnalyticsParams.put("Type", DialogType.GATEWAY_OFFLINE.getType());
        showDialogWithoutCallback(gatewayOfflineDialog);
    }

    public void showRemarkDialog(BluetoothBean bluetoothBean) {
        if (isPageActive()) {
            if (remarkDialog == null) {
                remarkDialog = new ConfirmDialog(getActivity(), 0);
                // The title and content come from the first bean's remark at creation. An empty
                // remark shows the "no message from the host" title instead.
                if (TextUtils.isEmpty(bluetoothBean.getRemark())) {
                    remarkDialog.setTitle(R.string.guest_no_message_from_the_host);
                } else {
                    remarkDialog.setTitleText(UIUtil.getString(R.string.remark_title));
                    remarkDialog.setContentText(bluetoothBean.getRemark());
                }
                remarkDialog.setConfirmText(R.string.ok);
                remarkDialog.setOutsideCancelable(false);
                remarkDialog.setOnConfirmListener(() -> markDialogNotShowing());
            }
            if (!remarkDialog.isShowing()) {
                // The unread-remark flag for this uuid and enc is cleared before the dialog is
                // shown, unless it is already up.
                LockerConfig.setRemarkState(bluetoothBean.getUuid(), bluetoothBean.getEnc(), false);
            }
            dialogAnalyticsParams.put("Type", DialogType.VIEW_REMARK.getType());
            showDialogWithoutCallback(remarkDialog);
        }
    }

    /**
     * Built once. Its dismiss listener frees the shared gate, and outside taps do not close it.
     */
    public final void showNoPasswordDialog() {
        if (isPageActive()) {
            if (noPasswordDialog == null) {
                noPasswordDialog = new ConfirmDialog(getActivity(), 1);
                noPasswordDialog.setTitle(R.string.dialog_host_not_pwd_title);
                noPasswordDialog.setConfirmText(R.string.ok);
                noPasswordDialog.setOutsideCancelable(false);
                noPasswordDialog.setOnDismissListener(this::onNoPasswordDismiss);
            }
            dialogAnalyticsParams.put("Type", DialogType.NO_PASSWORD.getType());
            showDialogWithoutCallback(noPasswordDialog);
        }
    }

    public final void onNoPasswordDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    public final void showSdCardPermissionDialog() {
        if (getActivity() == null || !isPageActive()) return;
        if (sdCardPermissionDialog == null) {
            sdCardPermissionDialog = new ConfirmAndCancelDialog(getActivity());
            sdCardPermissionDialog.setTitle(R.string.note);
            sdCardPermissionDialog.setContent(R.string.no_permission_tip);
            sdCardPermissionDialog.setConfirmText(R.string.ok);
            sdCardPermissionDialog.setCancelText(R.string.cancel);
            sdCardPermissionDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Requests write and read external storage with request code 1000. The result
                    // is delivered outside this class.
                    PermissionGen.with(getActivity()).addRequestCode(1000).permissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }).request();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dialogAnalyticsParams.put("Type", DialogType.SD_CARD_PERMISSION.getType());
        showDialogWithoutCallback(sdCardPermissionDialog);
    }

    /**
     * A refresh event from HostLockViewModel redraws the lock view after one second.
     */
    public final void onFirmwareCheckRetry(Unit unit) {
        scheduleRefresh();
    }

    /**
     * The gate is closed whenever showing is allowed, but the dialog is created and shown only
     * while the field is still null.
     */
    public void showFingerprintDeepScanDialog() {//指纹深度扫描
        dialogAnalyticsParams.put("Type", DialogType.FINGERPRINT_DEEP_SCAN_FEATURE.getType());
        final boolean show = canShowDialog();
        logDialogShown(show);
        if (show) {
            dialogShowing = true;
            if (fingerprintFeatureDialog == null) {
                fingerprintFeatureDialog = new NewFingerprintFeatureDialog();
                fingerprintFeatureDialog.showDialog(getChildFragmentManager());
            }
        }
    }

    /**
     * Checks the lock against the version string stored for its uuid.
     */
    public final boolean supportsV1_08_94(BluetoothBean lockBean) {
        return lockBean.support798_V1_08_94(LockerConfig.getVersion798(lockBean.getUuid()));
    }

    public final boolean supportsV0_03_56(BluetoothBean lockBean) {
        return lockBean.support098_V0_03_56(LockerConfig.getVersion098(lockBean.getUuid()));
    }

    /**
     * All must hold: the reply reports a paired LED, the lock lacks vision-light power, either
     * stored version passes, the tip is enabled, and the saved date is not today. A date saved
     * yesterday passes; one saved today blocks.
     */
    public final boolean needVisionLightDialog(BluetoothBean bbf, QueryLockStatusCmd cmd) {
        final String today = TimeUtils.getTodayDateString();
        String dateString = LockerConfig.getLastVisionDialogDate();
        return cmd.isPairLED() && bbf.isNotSupportVisionLightPower()
                && (supportsV1_08_94(bbf) || supportsV0_03_56(bbf))
                && !TextUtils.equals(dateString, today) && LockerConfig.shouldShowVisionLightOtaDialog();
    }

    public final void showVisionLightDialog(BluetoothBean lockBean) {
        dialogAnalyticsParams.put("Type", DialogType.UPGRADE_VISION_LIGHT.getType());
        boolean show = canShowDialog();
        logDialogShown(show);
        if (show) {
            dialogShowing = true;
            // Today's date is saved before showing, so the tip appears at most once per day.
            LockerConfig.saveLastVisionDialogDate(TimeUtils.getTodayDateString());
            OtaVisionLightDialog.Companion.newInstance().showDialog(getChildFragmentManager(), () -> openOtaActivity(lockBean));
        }
    }

    public final void openOtaActivity(BluetoothBean lockBean) {
        OtaActivity.Companion.start(getActivity(), lockBean);
    }

    public final boolean needCheckLockDirection(BluetoothBean lockBean, QueryLockStatusCmd cmd) {
        return lockBean.isSelfChecked() && cmd.isNeedCheckLockDirection();
    }

    public final void showRainModeDialog(BluetoothBean lockBean) {
        // Returns when getActivity() is null, finishing or the page is inactive. The guide is rebuilt from
        // the lock on each call while the dialog itself is reused.
        if (getActivity() == null || getActivity().isFinishing() || !isPageActive()) return;
        if (rainModeDialog == null) {
            rainModeDialog = new RainModeDialog(getActivity());
            rainModeDialog.setOnDismissListener(this::onRainModeDismiss);
        }
        if (lockBean != null) {
            GuideBean guideBean = RainModeResourceManager.createRainModeGuide(lockBean);
            rainModeDialog.setGuide(guideBean);
        }
        rainModeDialog.setOnConfirmClickListener(view -> {
        });
        dialogAnalyticsParams.put("Type", DialogType.RAIN_MODEL.getType());
        showDialog(rainModeDialog);
    }

    public final void onRainModeDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    public final void showShinModeDialog() {
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        if (!isPageActive()) return;
        if (shinModeDialog == null) {
            shinModeDialog = new ShinModeDialog(getActivity());
            shinModeDialog.setOnDismissListener(this::onShinDialogDismiss);
        }
        shinModeDialog.setOnConfirmClickListener(view -> {
        });
        // Picks the image by mode: 5-mode, then 2-mode, and the "o" image as the fallback,
        // including when lockBean is null.
        if (lockBean != null && lockBean.is5Mode()) {
            shinModeDialog.setImage(R.drawable.ic_shin_mode_5);
        } else if (lockBean != null && lockBean.is2Mode()) {
            shinModeDialog.setImage(R.drawable.ic_shin_mode_2);
        } else {
            shinModeDialog.setImage(R.drawable.ic_shin_mode_o);
        }
        showDialog(shinModeDialog);
    }

    public final void onShinDialogDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    /**
     * At most one alert per status reply, tried in this priority order and only when getUserVisibleHint() is true.
     * For example, a reply needing a battery check on a rain-mode lock shows only the battery
     * dialog.
     */
    public void handleLockStatusAlerts(BluetoothBean bluetoothBean, QueryLockStatusCmd queryStatusCmd) {
        if (getUserVisibleHint()) {
            if (checkStudyHandleRequired(bluetoothBean)) {
                showStartHandleDialog(bluetoothBean);
            } else if (needCheckLockDirection(bluetoothBean, queryStatusCmd)) {
                showSelfCheckOrDirectionDialog();
            } else if (isBatteryCheckNeeded(bluetoothBean, queryStatusCmd)) {
                showBatteryDialog(bluetoothBean);
            } else if (isLowPowerCmd(queryStatusCmd)) {
                handleLowPowerResult(bluetoothBean, queryStatusCmd.getPower());
            } else if (needDeepScan(bluetoothBean)) {
                showFingerprintDeepScanDialog();
            } else if (needVisionLightDialog(bluetoothBean, queryStatusCmd)) {
                showVisionLightDialog(bluetoothBean);
            } else if (RainModeCommon.instance.isRainModeAvailable(bluetoothBean)) {
                showRainModeDialog(bluetoothBean);
            } else if (ShinModeCommon.INSTANCE.canUseShinMode(bluetoothBean)) {
                showShinModeDialog();
            } else if (LockerConfig.hasLockModelNewFeature(bluetoothBean.getLockType())) {
                showNewFeatureDialog(bluetoothBean);
            } else if (LockerConfig.hasAdDialog()) {
                showAdDialog();
            }
        }
    }

    /**
     * Locks that support the self-check guide get the guide dialog; the rest get the direction
     * unlock dialog.
     */
    public final void showSelfCheckOrDirectionDialog() {
        // 如果具有自检功能则显示自检提示dialog
        if (!isPageActive() || lockBean == null) return;
        if (lockBean.isSupportShowSelfCheckGuide()) {
            showDirectionGuideDialog(lockBean);
        } else {
            showDirectionUnlockDialog(lockBean);
        }
    }

    /**
     * Emitted items are told apart by type: a NewFeature is saved for this lock and an Ad is saved
     * for the app. Errors are dropped without any user message.
     */
    public void loadNewFeatureAndAd(BluetoothBean bluetoothBean) {
        Observable.merge(buildObservableList(bluetoothBean)).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                LogUtils.logDebug("coding", "onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object object) {
                if (object instanceof NewFeature) {
                    ProcessDialogHelper.instance.saveNewFeature(bluetoothBean, object);
                } else if (object instanceof Ad) {
                    ProcessDialogHelper.instance.saveAd(object);
                }
            }
        });
    }

    /**
     * The list holds two items in a fixed order: the new-feature request for this lock type, then
     * the ad request.
     */
    public final List buildObservableList(BluetoothBean bluetoothBean) {
        Observable lockTypeObservable = getLockTypeObservable(bluetoothBean);
        Observable networkObservable = getNetworkObservable();
        List<Observable> observableList = new ArrayList<>();
        observableList.add(lockTypeObservable);
        observableList.add(networkObservable);
        return observableList;
    }

    public final Observable getLockTypeObservable(BluetoothBean bluetoothBean) {
        return ((RemoteRepository) remoteRepository.getValue()).getNewFeature(bluetoothBean.getLockType());
    }

    public final Observable getNetworkObservable() {
        return ((RemoteRepository) remoteRepository.getValue()).getAd();
    }

    /**
     * Built once with the first bean. Confirm opens StartHandleActivity with mode 1, and dismissal
     * frees the shared gate.
     */
    public final void showStartHandleDialog(BluetoothBean bluetoothBean) {
        if (isPageActive()) {
            if (startHandleDialog == null) {
                startHandleDialog = new ConfirmAndCancelDialog(getActivity());
                startHandleDialog.setTitle(R.string.notice);
                startHandleDialog.setCancelText(R.string.cancel);
                startHandleDialog.setConfirmText(R.string.yes);
                startHandleDialog.setContent(R.string.start_handle_not_completed_content);
                startHandleDialog.setOnDismissListener(this::onStartHandleDismiss);
                startHandleDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        StartHandleActivity.start(getActivity(), bluetoothBean, 1);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            dialogAnalyticsParams.put("Type", DialogType.CONFIGURE_LOCK.getType());
            showDialog(startHandleDialog);
        }
    }

    public final void onStartHandleDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    /**
     * Reused like the unlock dialog. Its dismiss listener frees the shared gate.
     */
    public final void showDirectionGuideDialog(BluetoothBean lockBean) {
        if (isPageActive()) {
            if (directionUnlockGuideDialog == null) {
                directionUnlockGuideDialog = new DirectionUnlockGuideDialog(requireContext(), lockBean);
                directionUnlockGuideDialog.setOnDismissListener(this::onDirectionGuideDismiss);
            }
            dialogAnalyticsParams.put("Type", DialogType.CHECK_LOCK_DIRECTION.getType());
            showDialog(directionUnlockGuideDialog);
        }
    }

    public final void onDirectionGuideDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    /**
     * Locks supporting 103 OTA go to DoubleOtaActivity; all others go to OtaLockActivity.
     */
    public final void openOtaDirect(BluetoothBean bluetoothBean, GetOtaUpdateBean otaBean) {
        if (bluetoothBean.isSupport103OTA()) {
            DoubleOtaActivity.start(requireContext(), otaBean, bluetoothBean);
        } else {
            OtaLockActivity.start(requireContext(), otaBean, bluetoothBean);
        }
    }

    /**
     * True only when notifications are on, the lock supports EB and the server marks the package
     * as needing a special guide.
     */
    public static boolean isSpecialGuideOta(BluetoothBean bluetoothBean, GetOtaUpdateBean otaBean, boolean updateNotifyEnabled) {
        return updateNotifyEnabled && bluetoothBean.isSupportEB() && otaBean.isSpecialGuide();
    }

    /**
     * Three outcomes: the low-power guide page, the BLE switch prompt for remote-control locks, or
     * a direct OTA start. The "updateNow" event is logged on both non-guide routes.
     */
    public final void startOtaFlow(BluetoothBean bluetoothBean, GetOtaUpdateBean otaBean, boolean updateNotifyEnabled) {
        if (isSpecialGuideOta(bluetoothBean, otaBean, updateNotifyEnabled)) {
            OtaLowPowerGuideActivity.Companion.start(requireContext(), otaBean, bluetoothBean);
        } else {
            AnalyticsManager.getInstance().logEvent("specialOta", "Click", "updateNow");
            if (bluetoothBean.isRemoteControl()) {
                showAutoSwitchDialog(bluetoothBean, otaBean);
            } else {
                openOtaDirect(bluetoothBean, otaBean);
            }
        }
    }

    public final Unit onUpgradeClick(BluetoothBean bluetoothBean, GetOtaUpdateBean otaBean, boolean updateNotifyEnabled) {
        startOtaFlow(bluetoothBean, otaBean, updateNotifyEnabled);
        return Unit.INSTANCE;
    }

    /**
     * The OTA opens with the bean handed back by the switch dialog, not the one passed in.
     */
    public final void showAutoSwitchDialog(final BluetoothBean nbBluetoothBean, final GetOtaUpdateBean otaBean) {
        AutoSwitchBleHelper.INSTANCE.showSwitchDialog(getChildFragmentManager(), nbBluetoothBean, (bean, dialogX) -> onOtaDialogConfirm(otaBean, bean, dialogX));
    }

    public final Unit onOtaDialogConfirm(GetOtaUpdateBean otaBean, BluetoothBean nbBluetoothBean, RemoteControlDialog dialogX) {
        openOtaDirect(nbBluetoothBean, otaBean);
        return Unit.INSTANCE;
    }

    /**
     * Not gated by dialogShowing. Only the "no" button does anything: it ends welcome mode through
     * handleWelcomeModeBean, while "yes" and close do nothing.
     */
    public void showOpenModeDialog(BluetoothBean bluetoothBean) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (openModeDialog == null) {
            openModeDialog = new ConfirmAndCancel4Dialog(getActivity());
            openModeDialog.setTitle(R.string.notice);
            openModeDialog.setContent(R.string.open_mode_unlock_tip);
            openModeDialog.setConfirmText(R.string.yes);
            openModeDialog.setCancelText(R.string.no);
            openModeDialog.setOnButtonClickListener(new ConfirmAndCancel4Dialog.OnClickListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    // Captures the bean from the first call, because the dialog and its listener
                    // are built only once.
                    invokeHandleWelcomeModeBean(BaseBluetoothLockerFragment.this, bluetoothBean);
                }

                @Override
                public void onClose() {
                }
            });
        }
        if (!openModeDialog.isShowing()) {
            openModeDialog.show();
        }
    }

    public void showReconnectDialog() {
        if (isPageActive()) {
            reconnectDialog = new ConfirmAndCancelDialog(getActivity());
            reconnectDialog.setOutsideCancelable(false);
            reconnectDialog.setConfirmText(R.string.reconnect_now);
            reconnectDialog.setCancelText(R.string.later);
            reconnectDialog.setContent(R.string.host_connect_failed_dialog_title);
            reconnectDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Picks the lock type for master code entry. 6-model gives 43 for 6S Lite, 40
                    // for PGD6S, else 6. 7-model gives 55 for PGD7Y, 39 for PGD7S, else 1. Any
                    // other lock uses getLockType().
                    int lockType = lockBean.is6Model()
                            ? lockBean.is6SLite() ? 43 : lockBean.isPGD6S() ? 40 : 6
                            : lockBean.is7Model()
                            ? lockBean.isPGD7Y() ? 55 : lockBean.isPGD7S() ? 39 : 1
                            : lockBean.getLockType();
                    InputMasterCodeActivity.launchWithModel(getActivity(), lockBean, 2, lockType, 0);
                }

                @Override
                public void onCancel() {
                }
            });
            // Logs a cmd failure event each time the dialog is actually shown. This dialog does
            // not use the shared gate.
            if (isPageActive() && !reconnectDialog.isShowing()) {
                AnalyticsManager.getInstance().logEvent("cmd", "Failure", "243");
                reconnectDialog.show();
            }
        }
    }

    public void showLockInfoDialog(BluetoothBean bluetoothBean) {
        if (lockInfoDialog == null) {
            lockInfoDialog = new ConfirmDialog(requireContext(), 1);
            // The info text is read once at creation, so later calls show the first lock's info.
            final String information = LockerManager.getInstance().getLockInfo(bluetoothBean);
            lockInfoDialog.setTitleText(information);
            lockInfoDialog.setConfirmText(R.string.ok);
            lockInfoDialog.setOutsideCancelable(false);
        }
        if (isPageActive() && !lockInfoDialog.isShowing()) {
            showDialogWithoutCallback(lockInfoDialog);
        }
    }

    /**
     * Host screen whose connecting dialog showLoading / hideLoading drive; set when the view is
     * created, and held weakly so the page does not keep a closed screen alive.
     */
    public WeakReference<Activity> hostActivity;

    public void attachActivity(Activity activity) {
        hostActivity = activity != null ? new WeakReference<>(activity) : null;
    }

    private BaseActivity getHostActivity() {
        Activity activity = hostActivity != null ? hostActivity.get() : getActivity();
        return activity instanceof BaseActivity && !activity.isFinishing() ? (BaseActivity) activity : null;
    }

    public void showLoading() {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.showConnectingDialog();
        }
    }

    public void hideLoading() {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.dismissBleDialog();
        }
    }

    /**
     * 更新连接状态的提示
     */
    public abstract void showStatus(int connectStatus);

    /**
     * Called on the main handler one second after scheduleRefresh.
     */
    public abstract void refreshLockView();

    /**
     * Called after a good status when the global query-pending flag is set and a locker is stored.
     */
    public abstract void onPendingQueryDone();

    /*
     * Members the lock pages (HostLockFragment, GuestLockFragment) override, each under its own
     * names (lockDoor and lock lock the door; onAutoUnlock and onUnlock unlock with the stored
     * passcode). The base calls none of them and adds no step of its own; the pages point the
     * abstract hooks at them (onPendingQueryDone, onScanRefused, refreshLockView).
     */

    public void lock() {
    }

    public void onUnlock() {
    }

    public void lockDoor() {
    }

    public void onAutoUnlock() {
    }

    public void onConnectionStateChanged() {
    }

    public void onStatusRestored() {
    }

    public void retryLockCommand(String command) {
    }

    public void showNewbieGuide() {
    }

    public void showBleError(String code) {
    }

    public void onBleAuthError() {
    }

    /** The lock was removed from this account: nothing more is sent to it. */
    public void onDeleteLock(BluetoothBean bean) {
        isCmdSending = false;
        PGApp.getHandler().removeCallbacks(reConnectRunnable);
        PGApp.getHandler().removeCallbacks(reConnectTask);
    }

    /**
     * A long-term tenant on a lock with access users: when the lock's stored list holds the
     * tenant's own user and that user was deleted, the access is gone (handleAuthError); otherwise
     * the page goes on with onChecked. The list is read off the main thread.
     */
    public void checkAccessUser(BluetoothBean bean, Runnable onChecked) {
        PGApp.executor.execute(() -> {
            AccessUser user = AccessUserDao.getAccessUser(bean, bean.getUserId());
            boolean deleted = user != null;
            if (user != null) {
                for (AccessUser effective : AccessUserDao.getEffectiveUsers(bean)) {
                    if (effective.getUserId() == user.getUserId()) {
                        deleted = false;
                        break;
                    }
                }
            }
            final boolean accessGone = deleted;
            PGApp.getMainHandler().post(() -> {
                if (isViewDestroyed()) {
                    return;
                }
                if (accessGone) {
                    handleAuthError();
                } else {
                    onChecked.run();
                }
            });
        });
    }

    /** The owner of a fingerprint lock is told when the lock recognises fingerprints badly. */
    public boolean shouldShowFingerprintTips(BluetoothBean bean) {
        return bean != null && bean.isHost() && bean.isSupportFingerprint();
    }

    /** Opens the screen that explains the poor recognition and offers the firmware update. */
    public void showLowFingerprintTips() {
        if (lockBean != null && getActivity() != null && !getActivity().isFinishing()) {
            startActivity(UnableRecognizeFingerprintActivity.Companion.createIntent(getActivity(), lockBean));
        }
    }

    /**
     * Called with the reply's cmdType when the lock reports a master code error.
     */
    public abstract void onMasterCodeError(String cmdType);

    /**
     * Called when a status reply fails with error code 252.
     */
    public abstract void handleAuthError();

    /**
     * Called after the caller's function when a connect or scan returns code 912.
     */
    public abstract void onScanRefused();

    public void showConnectFailLayout() {
    }

    /**
     * Called after onLockStatusReceived and the status 1 update, with the same parsed reply.
     */
    public abstract void onStatusUpdate(QueryLockStatusCmd queryStatusCmd);

    /**
     * First hook run on a good reply, after the door sensor and open state are written to
     * lockBean.
     */
    public abstract void onLockStatusReceived(QueryLockStatusCmd queryStatusCmd);

    public boolean isUpdateNotifyEnabled() {
        return updateNotifyEnabled;
    }

    /**
     * The new value is persisted for the current lock's uuid when a lock is set; otherwise only
     * the field changes.
     */
    public void setUpdateNotifyEnabled(boolean mUpdateNotifyEnabled) {
        this.updateNotifyEnabled = mUpdateNotifyEnabled;
        if (lockBean != null) {
            LockerConfig.setLockOtaUpdateNotify(lockBean.getUuid(), mUpdateNotifyEnabled);
        }
    }

    public void setLockBean(BluetoothBean bluetoothBean) {
        lockBean = bluetoothBean;
    }

    public boolean isAppUnlockUnsupported() {
        return lockBean != null && lockBean.isUnSupportAppUnLock();
    }

    /**
     * 弹出广告
     */
    public final void showAdDialog() {
        // The gate is closed by markDialogShowing through the helper's callback rather than here.
        dialogAnalyticsParams.put("Type", DialogType.AD.getType());
        boolean show = canShowDialog();
        logDialogShown(show);
        if (show) {
            //弹出广告
            ProcessDialogHelper.instance.showAd(requireContext(), this::markDialogShowing);
        }
    }

    public final void postShowStatus(int status) {
        // BLE callbacks may arrive on other threads, so showStatus is moved onto the app handler
        // then; main-thread calls run at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PGApp.getHandler().post(() -> onQueryStatusDispatch(status));
            return;
        }
        showStatus(status);
    }

    public final void onQueryStatusDispatch(int status) {
        showStatus(status);
    }

    /**
     * Empty hook called with the temp password after saveLockData stores the lock.
     */
    public void onLockDataSaved(String mBaseCallbackData) {
    }

    /**
     * Empty hook for any failed password command or save.
     */
    public void onSaveFailed() {
    }

    /**
     * A new dialog every call. Its upgrade button runs startOtaFlow with the values captured here.
     */
    public final void showUpgradeLockDialog(BluetoothBean bean, DialogInfo info, final GetOtaUpdateBean otaBean, boolean updateNotifyEnabled) {
        if (getActivity() == null || !isPageActive()) return;
        dialogAnalyticsParams.put("Type", DialogType.UPGRADE_LOCK.getType());
        UpgradeLockDialog upgradeDialog = new UpgradeLockDialog(requireContext(), bean, info);
        upgradeDialog.setOnUpgradeListener(() -> onUpgradeClick(bean, otaBean, updateNotifyEnabled));
        showIDialog(upgradeDialog);
    }

    public final void showNewFeatureDialog(BluetoothBean bean) {
        if (isPageActive()) {
            NewFeature newFeature = LockerConfig.getLockModelNewFeature(bean.getLockType());
            // Nothing is shown when no feature is stored for this lock type. Closing the dialog
            // records the type as shown.
            if (newFeature != null) {
                NewFeatureDialog ft = NewFeatureDialog.Companion.newInstance(requireContext(), newFeature);
                ft.setOnCloseListener(() -> {
                    LockerConfig.clearLockModelNewFeature(bean.getLockType());
                    return Unit.INSTANCE;
                });
                dialogAnalyticsParams.put("Type", DialogType.NEW_FEATURE.getType());
                showIDialog(ft);
            }
        }
    }

    /**
     * 是否需要填  保修卡
     */
    public final boolean needWarrantyFill(BluetoothBean bluetoothBean) {
        // Only hosts are asked, and only until the product is recorded as registered for this
        // uuid.
        return bluetoothBean.isHost() && !LockerConfig.isProductRegistrationUploaded(bluetoothBean.getUuid());
    }

    public final void openProductAddress(BluetoothBean bluetoothBean) {
        if (isPageActive()) {
            ProductAddressActivity.Companion.start(getActivity(),
                    bluetoothBean, 1, null, false, null);
        }
    }

    public final void showProductWarrantyDialog(final BluetoothBean bluetoothBean) {
        // Also skipped when the app-wide PGApp.isWarrantyDialogDisabled flag is set. The confirm
        // button opens the registration page for the first bean passed in.
        if (!isPageActive() || PGApp.isWarrantyDialogDisabled) {
            return;
        }
        if (productRegistrationDialog == null) {
            productRegistrationDialog =
                    new NewConfirmDialog(getActivity());
            productRegistrationDialog.setTitle(R.string.note);
            productRegistrationDialog.setTitleColor(getResources().getColor(R.color.set_retry_btn));
            productRegistrationDialog.setContent(R.string.dialog_product_registration_tip);
            productRegistrationDialog.setConfirmText(R.string.dialog_product_registration_button);
            //打开产品注册的activity
            productRegistrationDialog.setOnConfirmListener(() -> openProductAddress(bluetoothBean));
        }
        dialogAnalyticsParams.put("Type", DialogType.FILL_IN_PRODUCT_WARRANTY.getType());
        showDialogWithoutCallback(productRegistrationDialog);
    }

    public void showPageLoadDialog(PageLoadDialog pageDialog, BluetoothBean bluetoothBean) {
        dispatchPageLoadDialog(pageDialog, bluetoothBean, null);
    }

    /**
     * Each case calls the matching show method. processDialog is used only by the poor-network and
     * switch-BLE-mode cases.
     */
    public void dispatchPageLoadDialog(PageLoadDialog dialog, BluetoothBean lockBean, ProcessorDialog processDialog) {
        switch (dialog) {
            case FILL_IN_PRODUCT_WARRANTY://填写产品注册提示
                showProductWarrantyDialog(lockBean);
                break;
            case SWITCH_CONNECT_MODE://切换蓝牙连接方式的提示
                // These two cases run their hooks only while no gated dialog is up.
                if (!dialogShowing) {
                    onSwitchConnectMode();
                }
                break;
            case VIEW_VIDEO:
                if (!dialogShowing) {
                    onViewVideo();
                }
                break;
            case VIEW_REMARK://展示锁主的备注信息
                showRemarkDialog(lockBean);
                break;
            case POOR_NETWORK://弱网情况下提示？
                showPoorNetworkDialog(processDialog);
                break;
            case SWITCH_BLE_MODE://是否切回蓝牙模式?
                showSwitchBleModeDialog(processDialog);
                break;
            case GATEWAY_OFFLINE://离线的弹窗
                showGatewayOfflineDialog(lockBean);
                break;
            case SD_CARD_PERMISSION://存储权限
                showSdCardPermissionDialog();
                break;
            case NO_PASSWORD://无主人、子管理密码
                showNoPasswordDialog();
                break;
            case SECURITY_BOX_GUIDE:
                if (LockerConfig.isSecurityBoxGuideShown(lockBean.getUuid())) {
                    showSecurityBoxDialog(lockBean);
                }
                break;
            // Shown only while no gated dialog is up and the lock needs Bluetooth permission.
            case WLE_WITHOUT_BLE_PERMISSION:
                if (!dialogShowing && lockBean.isNeedBluetoothPermission()) {
                    showWlePermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the update flag and main board version for the lock and broadcasts the change. The
     * upgrade dialog follows only when an update is needed and the package is important.
     */
    public final void onFirmwareResult(GetOtaUpdateBean otaBean) {
        if (otaBean == null || lockBean == null) return;
        BluetoothBean bluetoothBean = lockBean;
        boolean newState = otaBean.isNeedUpdate(bluetoothBean);
        LockerConfig.setNeedUpdate(bluetoothBean.getUuid(), newState);
        LockerConfig.setMainBoardVersion(bluetoothBean.getUuid(), otaBean.getMainBoardVersion());
        IntentConfig.sendBroadcast("action_update_new_state_0509");
        if (newState && isImportantOta(bluetoothBean, otaBean)) {
            DialogInfo info = new DialogInfo(otaBean.getTitle(), otaBean.getContent());
            showApiDialog(APIDialog.UPGRADE_LOCK, bluetoothBean, info, otaBean, updateNotifyEnabled);
        }
    }

    /**
     * Needs a lock, a newer version from OtaVersion and the server's important flag.
     */
    public boolean isImportantOta(BluetoothBean bluetoothBean, GetOtaUpdateBean otaBean) {
        return bluetoothBean != null && OtaVersion.getInstance().hasNewVersion(bluetoothBean, otaBean) && otaBean.isImportantOTA();
    }

    /**
     * Stores the notify flag first, whatever the result. It then needs alert level at least 2, the
     * current time within the stored limit and no notice yet today; for example, level 1 returns
     * false.
     */
    public boolean shouldShowOtaNotify(BluetoothBean bluetoothBean, String version, OtaVerBean otaVerBean) {
        boolean showNotify = otaVerBean.showNotify(version);
        LockerConfig.setOtaNotify(bluetoothBean.getUuid(), showNotify);
        long currentTime = Util.getCurrentTime();
        String notifyDate = LockerConfig.getOtaNotifyDate(bluetoothBean.getUuid());
        String todayDateString = TimeUtils.getTodayDateString();
        return showNotify && otaVerBean.getAlertLevel() >= 2 && currentTime <= LockerConfig.getOtaNotifyLimit()
                && !TextUtils.equals(notifyDate, todayDateString);
    }

    /**
     * Nothing is shown unless the info has both a non-empty title and content.
     */
    public void showApiDialog(APIDialog status, BluetoothBean lockBean, DialogInfo info, final GetOtaUpdateBean otaBean, boolean updateNotifyEnabled) {
        if (!hasValidDialogInfo(info)) {
            return;
        }
        switch (status) {
            case UPGRADE_LOCK:
                showUpgradeLockDialog(lockBean, info, otaBean, updateNotifyEnabled);
                break;
            case UPGRADE_HUB:
                showUpgradeHubDialog(lockBean, info);
                break;
            default:
                break;
        }
    }

    public final boolean hasValidDialogInfo(DialogInfo info) {
        return !(info == null || TextUtils.isEmpty(info.getTitle()) || TextUtils.isEmpty(info.getContent()));
    }

    public final void showUpgradeHubDialog(BluetoothBean bluetoothBean, DialogInfo info) {
        if (getActivity() == null || getActivity().isFinishing() || bluetoothBean == null || !isPageActive()) return;
        dialogAnalyticsParams.put("Type", DialogType.UPGRADE_HUB.getType());
        UpgradeHubDialog upgradeDialog = new UpgradeHubDialog(requireContext(), bluetoothBean, info);
        // The analytics report and today's date are recorded only when the gate is open at this
        // point. showIDialog then checks the gate again itself.
        if (canShowDialog()) {
            ReportAnalytics.getInstance().reportHubUpgrade(bluetoothBean);
            LockerConfig.setHubUpgradeDate(bluetoothBean.getUuid(), TimeUtils.getTodayDateString());
        }
        showIDialog(upgradeDialog);
    }

    /**
     * Any state other than Loading, including errors, hides the loading indicator.
     */
    public final void onHostLockStateChanged(UiState state) {
        if (state == null) return;
        if (state instanceof UiState.Loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * One returned entry is parsed into a TempKey and its extended fields copied before the lock
     * is updated. Several entries are written in bulk, and an empty list or failed response
     * changes nothing. The callback runs on completion or error.
     */
    public void fetchTempPasswords(BluetoothBean bluetoothBean, Callback callback) {
        PGNetManager.getInstance().getTokenDataList(bluetoothBean.getToken())
                .subscribe(new BaseSubscriber<TempTokenDataBeanListResponse>() {
                    private boolean hasSingleToken(List<TempPasswordDataBean> tempPasswordDataBeanList) {
                        return tempPasswordDataBeanList.size() == 1;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideLoadingAfterTempToken(BaseBluetoothLockerFragment.this);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingAfterShareFail(BaseBluetoothLockerFragment.this);
                        LogUtils.logDebug(R.string.logger_enter_get_share_fail, e.getMessage());
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onNext(TempTokenDataBeanListResponse tempTokenDataResponse) {
                        super.onNext(tempTokenDataResponse);
                        if (tempTokenDataResponse.isSucess()) {
                            List<TempPasswordDataBean> tempPasswordDataBeanList = tempTokenDataResponse.getTempPasswordDataBeanList();
                            // Entries with an empty tp, or whose tp does not parse into a key, are
                            // skipped.
                            if (tempTokenDataResponse.isSucess() && !tempPasswordDataBeanList.isEmpty()) {
                                if (hasSingleToken(tempPasswordDataBeanList)) {
                                    TempPasswordDataBean tempPasswordDataBean = tempPasswordDataBeanList.get(0);
                                    String tp = tempPasswordDataBean.getTp();
                                    if (!TextUtils.isEmpty(tp)) {
                                        TempKey tempKey = KeyFactory.parseTempKey(tp);
                                        if (null != tempKey) {
                                            KeyFactory.setExtendTp(tempKey, tempPasswordDataBean.getExtendTp());
                                            KeyFactory.setNewExtendTp(tempKey, tempPasswordDataBean.getNewExtendTp());
                                            MyTempLockerUtil.INSTANCE.updateTempLockerBean(bluetoothBean, tempKey, bluetoothBean.getToken());
                                        }
                                    }
                                } else {
                                    MyTempLockerUtil.INSTANCE.updateTempLockerBeans(bluetoothBean.getToken(), tempPasswordDataBeanList);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Only non-host users whose sub-admin flag is off are activated. On success the flag is saved
     * and lockBean is replaced by the reloaded bean, while errors are dropped.
     */
    public void activateSubAdmin(BluetoothBean bluetoothBean) {
        if (bluetoothBean != null && !bluetoothBean.isHost() && !bluetoothBean.isSubAdminActive()) {
            String token = bluetoothBean.getToken();
            PGNetManager.getInstance().activeSubAdmin(token, true)
                    .subscribe(new Observer<BaseResponseBean>() {
                        @Override
                        public void onNext(BaseResponseBean bean) {
                            if (bean.isSucess()) {
                                MyTempLockerDao.getInstance().setSubAdminActive(bluetoothBean, true);
                                lockBean = LockerManager.reload(bluetoothBean);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * Puts the drawable on the left of the text with 5 px padding.
     */
    public void setBatteryIcon(TextView view, int drawableId) {
        ViewExtensionsKt.setDrawableLeft(view, drawableId);
        view.setCompoundDrawablePadding(5);
    }

    /**
     * Text color and icon both come from the BatteryUiModel for the given power, and a null view
     * is ignored.
     */
    public void updateBatteryView(TextView view, int power) {
        if (view == null) {
            return;
        }
        BatteryUiModel model = BatteryUiModel.createBatteryUIModel(power);
        view.setTextColor(UIUtil.getColor(model.getTextColorId()));
        setBatteryIcon(view, model.getDrawableId());
    }

    public void showWelcomeModeTip(boolean isUnlock) {
        if (lockBean == null) return;
        if (welcomeModeDialog == null) {
            welcomeModeDialog = new ConfirmDialog(requireActivity());
            welcomeModeDialog.setOutsideCancelable(false);
            welcomeModeDialog.setConfirmText(R.string.ok);
        }
        // The title text is set on every call, so the reused dialog shows the current mode. It is
        // not gated by dialogShowing.
        String title = (isUnlock) ? getString(R.string.welcome_mode_unlock_tip) : getString(R.string.welcome_mode_lock_tip);
        welcomeModeDialog.setTitleText(title);
        if (!welcomeModeDialog.isShowing()) {
            welcomeModeDialog.show();
        }
    }

    public final void showOacDialog(BluetoothBean bluetoothBean) {
        if (getActivity() == null || !isPageActive()) return;
        oacDialog = new ConfirmAndCancelDialog(getActivity());
        oacDialog.setTitle(R.string.set_oac_dialog_title);
        oacDialog.setContent(R.string.set_oac_dialog_message);
        oacDialog.setConfirmText(R.string.set_oac_dialog_positive_button);
        oacDialog.setCancelText(R.string.set_oac_dialog_negative_button);
        oacDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() { //确定按钮
                dialogShowing = false;
                invokeSetOacPage(BaseBluetoothLockerFragment.this, bluetoothBean);
            }

            @Override
            public void onCancel() {
                dialogShowing = false;
            }
        });
        // The dialog is recorded as shown for this uuid only when the gate actually let it appear.
        showDialogWithCallback(oacDialog, show -> {
            if (show) {
                LockerConfig.setOacSettingDialogShown(bluetoothBean.getUuid(), true);
            }
        });
    }

    /**
     * The async result goes to onGatewayOfflineResult with the same bean.
     */
    public void checkOfflineAccess(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) return;
        OfflineAccessUtils.instance.checkSetOac(bluetoothBean, isSet -> onGatewayOfflineResult(bluetoothBean, isSet));
    }

    /**
     * Shows loading when setOac starts and hides it with a toast on either outcome.
     */
    public final void setOacBean(final BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) {
            return;
        }
        OACManager.getInstance().setOac(bluetoothBean, new OACManager.OnListener() {
            @Override
            public void onStart() {
                invokeShowLoading(BaseBluetoothLockerFragment.this);
            }

            @Override
            public void onFail() {
                hideLoadingAfterOacFail(BaseBluetoothLockerFragment.this);
                UIUtil.showToast(R.string.set_oac_fail);
            }

            @Override
            public void onSuccess() {
                hideLoadingAfterOacSuccess(BaseBluetoothLockerFragment.this);
                UIUtil.showToast(R.string.set_oac_success);
            }
        });
    }

    public final Unit onGatewayOfflineResult(BluetoothBean bluetoothBean, Boolean isSet) {
        // Nothing happens when OAC is already set. If it is unset and the dialog was shown before,
        // the setting is synced without asking; otherwise the user is asked.
        if (!isSet) {
            if (LockerConfig.isOacSettingDialogShown(bluetoothBean.getUuid())) {
                OACManager.getInstance().syncOac(bluetoothBean);
            } else {
                showOacDialog(bluetoothBean);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The bean from each refresh event replaces lockBean on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(RefreshLockInfoEvent event) {
        lockBean = event.getBean();
    }

    public final void sendGuestPwdCmd(final BluetoothBean bluetoothBean, String tempPassword) {
        SetGuestPwdCmd cmd = new SetGuestPwdCmd();
        long bt = LockerManager.getInstance().parseDate(bluetoothBean.getBeginDate());
        long et = LockerManager.getInstance().parseDate(bluetoothBean.getEndDate());
        if (bluetoothBean.isUS()) {
            // US locks widen the window by one hour each side. For example, 10:00 to 18:00 becomes
            // 09:00 to 19:00 before formatting in the lock's time zone.
            bt = bt - 3600000L;
            et = et + 3600000L;
        }

        final String start = TimeUtils.getNum10StringByLong(bt, bluetoothBean.getTimeZone());
        final String end = TimeUtils.getNum10StringByLong(et, bluetoothBean.getTimeZone());
        final String name = LockerConfig.getUserName(bluetoothBean.getEnc());
        BleData data;
        // Picks the payload by role: a long-term user not added by a long-term user, one added by
        // a long-term user, or an ordinary guest.
        if (!bluetoothBean.isByLongTerm() && bluetoothBean.isLongTerm()) {
            LogUtils.i("lockdev", "长租客绑定:" + bluetoothBean);
            data = cmd.getDataForLongTerm(bluetoothBean, bluetoothBean.getLockPwd(),
                    bluetoothBean.getPwdId(), start, end, name);
            LogUtils.i("lockdev", "AddTempLockActivity 锁主人设置长租客 start:" + start + "  end:" + end +
                    "  bt:" + bt + "  et:" + et);
        } else if (bluetoothBean.isByLongTerm()) {
            data = cmd.getLongTermData(bluetoothBean, bluetoothBean.getLockPwd(),
                    bluetoothBean.getPwdId(), start, end, name);
            LogUtils.i("lockdev", "长租客设置临时用户");
        } else {
            data = cmd.getData(bluetoothBean, bluetoothBean.getLockPwd(),
                    bluetoothBean.getPwdId(), start, end, name);
            LogUtils.i("lockdev", "锁主人设置临时用户");
        }
        // Sent with command code 3. On success the check-in upload starts first, then the lock is
        // saved; a failure or bad reply calls onSaveFailed.
        CmdManager.getInstance().sendPwdCmd(bluetoothBean, data, 3, false, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int from) {
                onSaveFailed();
                AnalyticsManager.getInstance().logError(String.valueOf(e.getCode()), e.toString());
            }

            @Override
            public void onSuccess(byte[] result, int src, CmdArgs msg) {
                cmd.receCmd(result);
                if (cmd.isSucess()) {
                    invokeUploadCheckIn(BaseBluetoothLockerFragment.this, bluetoothBean, bluetoothBean.getToken(), name, bluetoothBean.getUuid(), bluetoothBean.getPwdId(), start, end);
                    invokeSaveLockData(BaseBluetoothLockerFragment.this, tempPassword);
                } else {
                    onSaveFailed();
                }
            }
        });
    }

    /**
     * 设置周期密码
     */
    public final void sendPeriodicPwdCmd(final BluetoothBean bluetoothBean, final WeekBean weekBean, String tempPassword) {
        // Start and end use the periodic formatters, and the payload follows the sub-admin or host
        // route. The week bean passed in is sent with them.
        long bt = LockerManager.getInstance().parseDate(bluetoothBean.getBeginDate());
        long et = LockerManager.getInstance().parseDate(bluetoothBean.getEndDate());
        LogUtils.i("lockdev", "周期密码时间: bt:" + bt + "    et:" + et);
        String start = TimeUtils.getFormatPeriodicTime(bt, bluetoothBean.getTimeZone());
        String end = TimeUtils.getFormatPeriodicEndTime(et, bluetoothBean.getTimeZone());
        LogUtils.i("lockdev", "设到锁里的时间:" + start + "   - " + end);
        SetPeriodicPwdCmd cmd = new SetPeriodicPwdCmd();
        LogUtils.logInfo("设置的周期密码时间段(" + start + " - " + end + ")");
        final String name = LockerConfig.getUserName(bluetoothBean.getEnc());
        BleData data;
        if (bluetoothBean.isByLongTerm()) {
            data = cmd.getSubAdminData(bluetoothBean, bluetoothBean.getLockPwd(),
                    bluetoothBean.getPwdId(), weekBean, start, end, name);
            LogUtils.i("lockdev", "长租客设置临时用户");
        } else {
            data = cmd.getData(bluetoothBean, bluetoothBean.getLockPwd(),
                    bluetoothBean.getPwdId(), weekBean, start, end, name);
            LogUtils.i("lockdev", "锁主人设置临时用户");
        }
        // Sent with command code 41, with the same success and failure handling as the guest
        // password command.
        CmdManager.getInstance().sendPwdCmd(bluetoothBean, data, 41, false, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int from) {
                onSaveFailed();
                AnalyticsManager.getInstance().logError(String.valueOf(e.getCode()), e.toString());
                LogUtils.i("lockdev", "设置周期密码失败:" + e);
            }

            @Override
            public void onSuccess(byte[] result, int src, CmdArgs msg) {
                cmd.receCmd(result);
                if (cmd.isSucess()) {
                    invokeUploadCheckIn(BaseBluetoothLockerFragment.this, bluetoothBean, bluetoothBean.getToken(), name, bluetoothBean.getUuid(), bluetoothBean.getPwdId(), start, end);
                    invokeSaveLockData(BaseBluetoothLockerFragment.this, tempPassword);
                } else {
                    onSaveFailed();
                }
            }
        });
    }

    public void sendPasswordCmd(BluetoothBean bluetoothBean, String tempPassword) {
        if (bluetoothBean == null) return;
        // A non-zero week mask means a periodic password, sent with a copied WeekBean; zero sends
        // a one-off guest password.
        if (bluetoothBean.getWeekBean().getWeekData() > 0) {
            WeekBean weekBean = new WeekBean();
            weekBean.setWeekBean(bluetoothBean.getWeekBean().getWeekData());
            sendPeriodicPwdCmd(bluetoothBean, weekBean, tempPassword);
        } else {
            sendGuestPwdCmd(bluetoothBean, tempPassword);
        }
    }

    /**
     * Saves the lockBean field, not the bean the command was sent for, then calls onLockDataSaved
     * or onSaveFailed.
     */
    public final void saveLockData(String tempPassword) {
        if (UserManager.getInstance().saveLock(lockBean)) {
            LogUtils.logDebug(R.string.logger_save_lock_data_success);
            onLockDataSaved(tempPassword);
        } else {
            LogUtils.logDebug(R.string.logger_save_lock_data_fail);
            onSaveFailed();
        }
    }

    /**
     * The timestamp is taken in the lock's time zone. Both a network error and an unsuccessful
     * reply schedule a job to retry the report with the same values.
     */
    private void uploadCheckIn(BluetoothBean bluetoothBean, String token, String name, String uuid, String pwdId, String start, String end) {
        long timeStamp = TimeUtils.getTimestamp(bluetoothBean.getTimeZone());
        PGNetManager.getInstance().rptchkin(token, name, uuid, pwdId, timeStamp)
                .subscribe(new Observer<RptchkinBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logDebug(R.string.logger_upload_check_in_fail, e.getMessage());
                        invokeScheduleAddGuestJob(BaseBluetoothLockerFragment.this, token, name, uuid, pwdId, timeStamp);
                    }

                    @Override
                    public void onNext(RptchkinBean bean) {
                        if (bean != null) {
                            LogUtils.logDebug(R.string.logger_upload_check_in, bean.getErrorInfo());
                            if (bean.isSucess()) {
                                AnalyticsManager.getInstance().logCheckIn("O");
                            } else {
                                invokeScheduleAddGuestJob(BaseBluetoothLockerFragment.this, token, name, uuid, pwdId, timeStamp);
                            }
                        }
                    }
                });
    }

    /**
     * Posted to the main handler with no delay. The job id is taken and the counter bumped before
     * building, so each job gets its own id; the job must run within 1000 ms.
     */
    private void scheduleAddGuestJob(String token, String name, String uuid, String pwdId, long timeStamp) {
        PGApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = PGApp.getAppContext();
                ComponentName componentName = new ComponentName(context, JobSchedulerService.class);
                int jobId = getGuestJobId(BaseBluetoothLockerFragment.this);
                setGuestJobId(BaseBluetoothLockerFragment.this, jobId + 1);
                JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
                builder.setOverrideDeadline(1000L);
                PersistableBundle extras = new PersistableBundle();
                // The action and these extra keys are what JobSchedulerService is expected to read
                // back.
                extras.putString("action", "com.pingenie.action.add.guest");
                extras.putString("token", token);
                extras.putString("name", name);
                extras.putString("uuid", uuid);
                extras.putString("pwid", pwdId);
                extras.putLong("timeStamp", timeStamp);
                builder.setExtras(extras);
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(builder.build());
            }
        }, 0L);
    }
}
