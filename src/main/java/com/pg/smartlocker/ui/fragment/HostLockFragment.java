/*
 * Runs the main control screen for one lock: it finds its connection, reads the lock's status and
 * sends lock and unlock commands over Bluetooth or through a hub. A tap goes toggleLockState →
 * startPasswordOperation → queryLockStatusBeforeCommand (or a fresh remote status query) →
 * sendHostUnlockCmd → sendUnlockData. The reply is then parsed by onHostUnlockResult or
 * onNewUnlockResult, which update locked, save a record and redraw through showStatus. Status
 * queries go through refreshLockStatus with an operation code, and onLockStatusReceived keeps the
 * reply in queryLockStatusCmd for the daily report and the once-a-day record sync. Door-sensor
 * state arrives from MQTT EventBus events, the Matter view model and server fetches, and is drawn
 * by refreshDoorSensorDisplay, which is held back while the animation flags are set.
 */
package com.pg.smartlocker.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.alink.linksdk.channel.core.persistent.PersistentConnectState;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.common.util.SizeUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.CommonKt;
import com.pg.smartlocker.common.MQTTMessageEvent;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.CacheStatus;
import com.pg.smartlocker.data.api.network.response.GetDoorSensorStatusResponse;
import com.pg.smartlocker.data.api.network.response.HubStatusBean;
import com.pg.smartlocker.data.api.network.response.OtaVerBean;
import com.pg.smartlocker.data.bean.APIDialog;
import com.pg.smartlocker.data.bean.BatteryUiModel;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.DailyReportInfo;
import com.pg.smartlocker.data.bean.DialogInfo;
import com.pg.smartlocker.data.bean.DoorSensorRFSensor;
import com.pg.smartlocker.data.bean.LockSystemFlagBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.PageLoadDialog;
import com.pg.smartlocker.data.bean.PushResult;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.QueryOACUnlockRecordCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.LockerRecordDao;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.data.manager.HubConnectionCloserManager;
import com.pg.smartlocker.data.mqtt.model.response.DeviceState;
import com.pg.smartlocker.data.provider.LocksmithBean;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.service.MQTTService;
import com.pg.smartlocker.ui.activity.hub.HubNoteActivity;
import com.pg.smartlocker.ui.activity.lock.NetworkCheckerGuideActivity;
import com.pg.smartlocker.ui.activity.lock.RemoteOptionActivity;
import com.pg.smartlocker.ui.activity.user.PermissionsExpiredActivity;
import com.pg.smartlocker.ui.activity.wle.WiFiLowEnergyGuideActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothLockerFragment;
import com.pg.smartlocker.ui.viewmodels.DoorSensorStateViewModel;
import com.pg.smartlocker.ui.viewmodels.LogViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DailyReportUtil;
import com.pg.smartlocker.utils.LockCacheUtil;
import com.pg.smartlocker.utils.LocksmithUtil;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.SpecialOtaUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.SubAdminUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.WrongPassword;
import com.pg.smartlocker.view.DoubleClickListener;
import com.pg.smartlocker.view.QuarinorBatteryView;
import com.pg.smartlocker.view.NetworkErrorView;
import com.pg.smartlocker.view.PopupFactory;
import com.pg.smartlocker.view.SingleUnlockButtonGuidePopup;
import com.pg.smartlocker.view.dialog.ConfirmAndCancel2Dialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelFragmentDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import razerdp.basepopup.BasePopupWindow;

import rx.Observable;
import rx.Observer;

/**
 * Implements LockCacheInterface so LockCacheUtil can report cached lock state to
 * onLockCacheResult. Implements OnClickListener so one onClick handles every control wired in
 * findViews, dispatching by view id.
 */
public class HostLockFragment extends BaseBluetoothLockerFragment implements View.OnClickListener,
        LockCacheUtil.LockCacheInterface {
    /**
     * Pending delayed status re-query posted by scheduleLockStatusRetry, or null when none is
     * queued; that null check keeps a second one from stacking. removeTimeoutCallback cancels and
     * clears it on pause and after each successful lock or unlock.
     */
    public Runnable queryStatusRunnable;
    public int connectedColor;
    public LinearLayout mainLayout;
    public int disconnectedColor;
    public LinearLayout secondaryLayout;
    public NetworkErrorView networkErrorView;
    public TextView connectStatusText;
    public TextView openDoorText;
    public TextView batteryText;
    public TextView lithiumBatteryText;
    /**
     * Last percentage read from a status reply in updateBatteryUi. onClick passes it to the
     * low-battery dialog as it stands, so before any reply it is still 0.
     */
    public int batteryPower;
    public TextView lockClockText;
    public SingleUnlockButtonGuidePopup singleUnlockGuidePopup;
    public ImageView switchImage;
    public TextView messageText;
    public UpdateReceiver updateReceiver;
    public IBleCallBack bleCallBack;
    public TextView statusText;
    public FrameLayout doorSensorStatusLayout;
    public ConfirmAndCancelFragmentDialog confirmDialog;
    public FrameLayout failLayout;
    public AppCompatImageView doorSensorStatusImage;
    public TextView batteryBeginText;
    public TextView batteryWakeupText;
    public AppCompatImageView animationImage;
    public AppCompatImageView animationTipImage;
    public FrameLayout animationLayout;
    public View circleLayout;
    public View boxLayout;
    public AppCompatImageView boxImage;
    public TextView boxStatusText;
    public QuarinorBatteryView batteryView;
    public TextView doorStatusText;
    public TextView deadStatusText;
    public AppCompatImageView doorStatusTip;
    public AppCompatImageView deadStatusTip;
    public LinearLayout statusLayout;
    public SwipeRefreshLayout refreshLayout;
    public ImageView lithiumAlertImage;
    public ImageView aaAlertImage;
    public View lithiumBatteryLayout;
    public View aaBatteryLayout;
    public HostUnlockCmd hostUnlockCmd;
    public NewUnlockCmd newUnlockCmd;
    public QueryLockStatusCmd queryLockStatusCmd;
    public AnimationDrawable doorSensorAnimation;
    /**
     * Records gathered from the log view model and, for locks with the new OAC format, from the
     * lock itself. Each log view model load starts the list afresh; the lock's records are
     * appended to it, and the whole list goes to postRecords.
     */
    public final ArrayList oacRecords = new ArrayList<>();
    /**
     * True from showLoadingAnimation until showAnimationResult or resetAnimationState. While it is
     * set, taps on the door-sensor tile and the animation image are ignored.
     */
    public boolean lockLoading = false;
    /**
     * Counts the status re-queries queued after an unlock. It starts at 1 and
     * scheduleLockStatusRetry stops at 3, so at most two are queued between resets in initLockUi.
     */
    public int retryCount = 1;
    /**
     * App-side view of the bolt, where true means locked. It is set from status replies (as the
     * opposite of isOpen), from cached status and from successful command replies. toggleLockState
     * reads it to choose between lock and unlock.
     */
    public boolean locked = true;
    /**
     * Makes sendPendingRequest act only once for each fragment instance.
     */
    public boolean requestHandled = false;
    /**
     * True while a loading or result animation runs. refreshDoorSensorDisplay does nothing while
     * it is set, so the sensor tile cannot replace a running animation.
     */
    public boolean animationActive = false;
    /**
     * Read by the end listener of the first result animation. When true, that listener resets the
     * UI; when false, it chains into playResultAnimationStep2 and then step 3. showAnimationResult
     * sets it to true before each run.
     */
    public boolean repeatAnimation = true;
    /**
     * Gate for refreshDoorSensorDisplay. It is set by showStatus(1) in Bluetooth mode and by a
     * result-1 animation, and cleared at the start of each result and on failure.
     */
    public boolean sensorReady = false;
    /**
     * Time of the last successful status query. startPasswordOperation compares it with a
     * three-minute window in remote mode; its start value of 0 means the first remote command
     * always queries status first.
     */
    public long lastRemoteTime = 0L;
    /**
     * True while the mode-switch guide is shown. resumeAfterDelay then skips the cache query, and
     * removing the guide runs a refresh in its place.
     */
    public boolean guideShowing = false;
    /**
     * Runs syncLockRecordsIfNeeded. scheduleUnlockTimeout posts it 3 s ahead, and both send paths
     * remove it before a command goes out, so a sync never starts while a command is in flight.
     */
    public final Runnable syncRunnable;
    public final Lazy<LogViewModel> logViewModelLazy;
    public final ScanAndConnectUtil scanAndConnectUtil;
    public final Lazy<DoorSensorStateViewModel> doorSensorViewModelLazy;
    public final LockCacheUtil lockCacheUtil;
    /**
     * True while showStatus(0), the connecting state, is current. While it is set, onClick refuses
     * the mode switch for locks that have a client id.
     */
    public boolean wifiConnecting;
    /**
     * Main-looper handler that carries only message 100, posted 2 s after updateRemarkAndCheck.
     * onPageDestroy clears all of its messages.
     */
    public Handler mainHandler;
    /**
     * Start time of a visible remote status query, or -1 when the query is silent or goes over
     * Bluetooth. reportConnectTime ignores non-positive values, so only the visible remote queries
     * are timed.
     */
    public long queryStartTime;
    /**
     * Posted for 15 s by onConnectResult and removed by onLockConnected. If it fires first, the
     * stored bleCallBack fails.
     */
    public Runnable connectTimeoutRunnable;

    /**
     * Members that need a reference to this fragment are built here. The Koin injections are lazy,
     * so the view models are only resolved on their first getValue().
     */
    public HostLockFragment() {
        syncRunnable = this::syncLockRecordsIfNeeded;
        logViewModelLazy = KoinJavaComponent.inject(LogViewModel.class);
        scanAndConnectUtil = new ScanAndConnectUtil(this);
        doorSensorViewModelLazy = KoinJavaComponent.inject(DoorSensorStateViewModel.class);
        lockCacheUtil = new LockCacheUtil(this);
        wifiConnecting = false;
        // The handler is bound to the main looper, so the guide activity starts on the UI thread.
        // lockBean is checked when the message arrives, not when it is posted.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // 100: delayed check whether the lock requires WiFi configuration
                if (message.what == 100 && lockBean != null && lockBean.isForcedConfigWifi()) {
                    WiFiLowEnergyGuideActivity.start(requireContext(), 0, lockBean);
                }
            }
        };
        queryStartTime = -1L;
        connectTimeoutRunnable = this::onConnectTimeout;
    }

    /**
     * onLockStatusReceived sets pendingFlag when a reply asks for a battery check. After a
     * successful command this clears the flag first and then runs one visible status query, so the
     * query is not repeated by the next result.
     */
    private void refreshIfBatteryCheckPending() {
        if (pendingFlag) {
            pendingFlag = false;
            refreshLockStatus(false);
        }
    }

    /**
     * Called from onCreateViewLazy and undone in onDestroy through unregisterUpdateReceiver. The
     * null check keeps the same broadcast from being registered twice.
     */
    private void registerUpdateReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            IntentConfig.registerReceiver(updateReceiver, "action_refresh_hub");
        }
    }

    /**
     * Cancels the queued post-unlock status query, if any, and clears the field so
     * scheduleLockStatusRetry can queue a new one.
     */
    private void removeTimeoutCallback() {
        if (queryStatusRunnable != null) {
            PGApp.getMainHandler().removeCallbacks(queryStatusRunnable);
            queryStatusRunnable = null;
        }
    }

    /**
     * Closes the hub link only for hub-paired locks. Success does nothing; failure shows the
     * server's error text for the numeric code.
     */
    private void disconnectHubIfPaired() {
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isPairHub()) {
            HubConnectionCloserManager.closeConnection(lockBean, () -> Unit.INSTANCE, (errorCode, msg) -> {
                UIUtil.showErrorToast(BaseResponseBean.getErrorMessage(String.valueOf(errorCode)));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Common entry for every lock and unlock send once the connection is ready. If the bean
     * carries week data and the current time falls outside its begin and end dates in the lock's
     * time zone, it only shows a warning and still sends. showStatus(3) then displays the
     * in-progress text before dispatchUnlockCommand chooses the command format.
     */
    private void sendHostUnlockCmd(String password, String command, int cmdType) {
        LogUtils.logDebug("sendHostUnlock\uff0c mBluetoothBean\uff1a" + DES3Utils.encrypt(String.valueOf(lockBean)));
        BluetoothBean bean = lockBean;
        if (bean == null) {
            return;
        }
        if (bean.getWeekBean().getWeekData() > 0 && !TimeUtils.isCurrentInTimeScope(Long.parseLong(lockBean.getBeginDate()),
                Long.parseLong(lockBean.getEndDate()), TimeZoneUtil.getInstance().getTimeZone(lockBean))) {
            UIUtil.showToast(R.string.periodic_pwd_not_within);
        }
        showStatus(3);
        dispatchUnlockCommand(password, command, cmdType);
    }

    /**
     * Runs at most one record sync per calendar day. If the lock supports record sync and the
     * saved sync date is not today, records load through the log view model and continue in
     * onOacResourceLoaded. If the view model or the fragment state cannot be used, nothing
     * happens. Locks without sync support, or already synced today, go straight to the daily
     * report, which needs an earlier status reply.
     */
    private void syncLockRecordsIfNeeded() {
        if (lockBean != null) {
            String recordSyncDate = LockerConfig.getSyncUnlockRecordUpdateDate();
            String todayDateString = TimeUtils.getTodayDateString();
            String oacSyncDate = LockerConfig.getOacSyncDate();
            if (lockBean.isSupportSyncLockRecord() && !TextUtils.equals(recordSyncDate, todayDateString)) {
                Lazy<LogViewModel> lazy = logViewModelLazy;
                if (lazy != null && lazy.getValue() != null && !isViewDestroyed() && isAdded()) {
                    // Observed with the view's lifecycle owner, so a result that arrives after the
                    // view is destroyed is not delivered.
                    logViewModelLazy.getValue().loadRecords(lockBean, 0L, 0L)
                            .observe(getViewLifecycleOwner(),
                                    resource -> onOacResourceLoaded(oacSyncDate, todayDateString, resource));
                    return;
                }
            } else {
                // This branch is the already-synced or not-supported case; the report is skipped
                // if no status reply has been stored yet.
                QueryLockStatusCmd cmd = this.queryLockStatusCmd;
                if (cmd != null) {
                    reportDailyStatus(cmd.getPower(), this.queryLockStatusCmd.getLockType());
                }
            }
        }
    }

    /**
     * Subscribes to the requests from buildHubStatusRequests and routes each emitted item by type:
     * a HubStatusBean stores the hub version, and an OtaVerBean may offer a hub upgrade. Errors
     * are only logged. onOtaVersion compares against the stored hub version, so it sees the fresh
     * value only if the status item arrived before it.
     */
    private void fetchHubStatusAndOta(BluetoothBean bean) {
        Observable.merge(buildHubStatusRequests(bean)).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                LogUtils.logDebug("coding", "onCompleted");
                onHubStatusFetched(bean);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logDebug("coding", "fetchData:onError:" + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                if (o instanceof HubStatusBean) {
                    onHubStatus(bean, o);
                    return;
                }
                if (o instanceof OtaVerBean) {
                    onOtaVersion(bean, o);
                }
            }
        });
        // Runs right after subscribing; it does not wait for the hub results.
        checkFirmwareUpgrade(bean);
    }

    /**
     * Chooses one battery display, in this order: the charging flag, then simple-attendance locks
     * (which hide the text), then lithium locks (battery view, plus a percentage label when
     * supported), then the AA text label. The charging and attendance paths return early, so
     * batteryPower and the low-power alert keep their old values in those cases.
     */
    private void updateBatteryUi(QueryLockStatusCmd cmd) {
        if (getContext() != null) {
            LockSystemFlagBean lockSystemFlag = cmd.getLockSystemFlag();
            if (lockSystemFlag != null && lockSystemFlag.isCharging()) {
                batteryText.setVisibility(View.GONE);
                batteryView.setVisibility(View.VISIBLE);
                batteryView.setCharging(true);
                return;
            }
            if (lockBean.isSimpleAttendance()) {
                setTextViewDrawable(batteryText, R.drawable.ic_battery_high);
                batteryText.setTextColor(ContextCompat.getColor(getContext(), R.color.battery_high_color));
                batteryText.setText("");
                batteryText.setVisibility(View.GONE);
                return;
            }
            // Stored before branching, so updateBatteryText and the dialog opened from onClick
            // read the same percentage.
            batteryPower = cmd.getPower();
            updateLowPowerTip(batteryPower);
            if (lockBean.lithiumBattery()) {
                batteryText.setVisibility(View.GONE);
                batteryView.setVisibility(View.VISIBLE);
                batteryView.setPower(batteryPower);
                if (lockBean.isSupportBatteryPercentage()) {
                    UIUtil.setVisibility(View.VISIBLE, lithiumBatteryText);
                    BatteryUiModel uiModel = BatteryUiModel.createBatteryUIModel(batteryPower);
                    TextView textView = lithiumBatteryText;
                    if (textView != null) {
                        textView.setTextColor(UIUtil.getColor(uiModel.getTextColorId()));
                        Util.setFormatText(lithiumBatteryText, R.string.battery, String.valueOf(batteryPower));
                    }
                } else {
                    UIUtil.setVisibility(View.GONE, lithiumBatteryText);
                }
            } else {
                updateBatteryText();
            }
            // Only the log line differs by battery type: lithium locks log the percentage alone,
            // other locks add the start voltage.
            BluetoothBean bean = lockBean;
            if (bean != null && bean.lithiumBattery()) {
                LogUtils.logInfo(R.string.lock_electric_quantity, new Object[]{batteryPower + "%  \u9502\u7535\u6c60"});
            } else {
                LogUtils.logInfo(R.string.lock_electric_quantity,
                        new Object[]{batteryPower + "%  \u7535\u538b:" + cmd.startVoltage});
            }
            // Debug builds also show the raw begin and wake-up voltages beside the percentage.
            if (AppUtils.isDebugMode()) {
                batteryBeginText.setVisibility(View.VISIBLE);
                batteryWakeupText.setVisibility(View.VISIBLE);
                Util.setFormatText(batteryBeginText, R.string.battery_begin, String.valueOf(cmd.getBeginVoltage()));
                Util.setFormatText(batteryWakeupText, R.string.battery_wakeup, String.valueOf(cmd.getWakeupVoltage()));
            }
        }
    }

    /**
     * Enables or disables all three tap targets together. Callers disable them while a command or
     * query is in flight and enable them again on every result path.
     */
    private void setOperationEnabled(boolean enabled) {
        openDoorText.setEnabled(enabled);
        animationImage.setEnabled(enabled);
        boxLayout.setEnabled(enabled);
    }

    /**
     * Security-box locks show the box image, with the loading image until a status arrives, in
     * place of the round button; other locks hide the box views. Nothing changes when the activity
     * is finishing or no lock is set.
     */
    private void updateBoxLayout() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            BluetoothBean bean = lockBean;
            if (bean != null) {
                if (bean.isSecurityBoxLock()) {
                    boxLayout.setVisibility(View.VISIBLE);
                    circleLayout.setVisibility(View.GONE);
                    boxStatusText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    Glide.with(getActivity()).clear(boxImage);
                    Glide.with(getActivity()).load(R.drawable.lock_loading).into(boxImage);
                    return;
                }
                boxLayout.setVisibility(View.GONE);
                circleLayout.setVisibility(View.VISIBLE);
                boxStatusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes door-sensor states from the view model to onDoorSensorStateChanged while the
     * fragment's lifecycle is active.
     */
    private void initViewModelObservers() {
        doorSensorViewModelLazy.getValue().getDeviceState().removeObservers(this);
        doorSensorViewModelLazy.getValue().getDeviceState().observe(this, this::onDoorSensorStateChanged);
    }

    /**
     * A pull to refresh only stops the spinner and runs a visible status query through
     * onRefreshRequested.
     */
    private void initRefreshLayout() {
        SwipeRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setColorSchemeResources(R.color.color_base_master);
            this.refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        }
    }

    /**
     * Publishes the gathered record list on EventBus, then asks JobService to sync records for
     * this lock. It runs on the main thread.
     */
    private void postRecords(ArrayList list) {
        EventBus.getDefault().post(list);
        JobService.syncRecords(lockBean);
    }

    /**
     * Sets up the page for a lock the user may operate; only long-term access or locks already
     * activated on this device get past the check. It resets the battery-check flag and the retry
     * counter, and starts MQTT and EventBus for remote or RF-sensor locks. It then either enters
     * remote mode and loads cached status 100 ms later, or, in Bluetooth mode, shows the Bluetooth
     * icon and the loading animation.
     */
    private void initLockUi() {
        updateBoxLayout();
        BluetoothBean bean = lockBean;
        if (bean != null) {
            if (bean.isMatterHubPairedDoorSensor()) {
                bindDoorSensor(lockBean);
            }
            // Locks that pass neither check keep their controls in whatever state findViews left
            // them.
            if (lockBean.isLongTerm() || LockerConfig.isLockActivated(lockBean.getUuid())) {
                setOperationEnabled(true);
                pendingFlag = false;
                retryCount = 1;
                BluetoothBean longTermBean = lockBean;
                if (longTermBean != null && longTermBean.isLongTerm()) {
                    checkSubAdminExpired();
                }
                BluetoothBean remoteBean = lockBean;
                // The MQTT push channel is also needed in Bluetooth mode when an RF sensor is
                // bound, because sensor updates arrive through mqttEventBus.
                if (remoteBean != null && (remoteBean.isRemoteControl() || lockBean.isBindRFSensor())) {
                    MQTTService.start(lockBean);
                    registerEventBus();
                }
                openDoorText.setEnabled(true);
                doorSensorStatusLayout.setVisibility(View.GONE);
                doorSensorStatusImage.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                if (lockBean.isSecurityBoxLock()) {
                    showPageLoadDialog(PageLoadDialog.SECURITY_BOX_GUIDE, lockBean);
                }
                // resumeAfterDelay runs on the main handler 100 ms later and skips the cache query
                // if the guide is showing by then.
                BluetoothBean modeBean = lockBean;
                if (modeBean != null && modeBean.isRemoteControl()) {
                    switchOperationMode(lockBean.isRemoteControl(), true);
                    PGApp.getMainHandler().postDelayed(this::resumeAfterDelay, 100L);
                } else if (lockBean != null) {
                    animationLayout.setVisibility(View.GONE);
                    updateSwitchIcon();
                    showLoadingAnimation();
                }
                // Fetched last, so the door-sensor redraw it triggers comes after the layout
                // choices above.
                BluetoothBean sensorBean = lockBean;
                if (sensorBean != null && sensorBean.isSupportGetDoorSensorCacheStatus()) {
                    fetchDoorSensorStatus();
                }
            }
        }
    }

    private void unregisterUpdateReceiver() {
        UpdateReceiver receiver = updateReceiver;
        if (receiver != null) {
            IntentConfig.unregisterReceiver(receiver);
            updateReceiver = null;
        }
    }

    /**
     * Sends an unlock with the saved password only when a password exists and the lock is shown as
     * locked. Type 20 is passed for long-term access and 18 otherwise. Both send paths remap
     * long-term types, so the 20 ends up as 37, since every value other than 18 becomes 37.
     */
    private void unlockWithStoredPassword() {
        BluetoothBean bean = lockBean;
        if (bean != null && !StringUtils.isEmpty(bean.getLockPwd()) && locked) {
            int cmdType = lockBean.isLongTerm() ? 20 : 18;
            sendHostUnlockCmd(lockBean.getLockPwd(), MessageManage.CMD_UNLOCK, cmdType);
        }
    }

    /**
     * request_code 1 is the value sendPendingRequest looks for. A fragment built here therefore
     * performs one automatic unlock with the stored password after its first qualifying status
     * reply.
     */
    public static HostLockFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("request_code", 1);
        HostLockFragment fragment = new HostLockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Chooses the action from locked. With no stored password it shows the no-password dialog.
     * When locked it unlocks, but remote locks flagged as not supported must confirm first. When
     * unlocked it refuses during welcome mode unless locking is allowed there, and refuses locks
     * the app cannot lock.
     */
    private void toggleLockState() {
        BluetoothBean bean = lockBean;
        if (bean == null) {
            return;
        }
        if (bean.isNotLockPwd()) {
            showPageLoadDialog(PageLoadDialog.NO_PASSWORD, lockBean);
            return;
        }
        if (locked) {
            BluetoothBean remoteBean = lockBean;
            if (remoteBean != null && remoteBean.isRemoteControl() && lockBean.isNotSupportedLock()) {
                showCantUnlockDialog();
                return;
            }
            unlockDoor();
            return;
        }
        BluetoothBean welcomeBean = lockBean;
        if (welcomeBean != null && welcomeBean.getAlwaysBean().isWithin() && !lockBean.isAllowLockInWelcomeMode()) {
            showWelcomeModeTip(false);
            return;
        }
        BluetoothBean lockableBean = lockBean;
        if (lockableBean != null && lockableBean.isNotSupportedLock()) {
            UIUtil.showToast(R.string.cannot_lock_door);
            return;
        }
        lockDoor();
    }

    /**
     * Operation 1 with command type 18 marks an unlock, while lockDoor uses 2 and 19.
     * refreshLockStatus replays the operation code when the remote status was too old.
     */
    private void unlockDoor() {
        startPasswordOperation(1, MessageManage.CMD_UNLOCK, 18);
    }

    /**
     * Operation 0 is a plain status refresh with no command afterwards.
     */
    private void refreshLockStatus(boolean silent) {
        refreshLockStatus(silent, 0);
    }

    @Override
    public void onAutoUnlock() {
        unlockWithStoredPassword();
    }

    /**
     * Asks the lock for its OAC unlock records through CmdManager; the reply is parsed off the UI
     * thread in handleOacRecords. On failure it only logs, so neither postRecords nor the daily
     * report runs on that pass.
     */
    public final void queryOacRecordsFromLock(String oacSyncDate, String today) {
        if (lockBean == null) {
            return;
        }
        LogUtils.logDebug(R.string.logger_oac_unlock_query_from_lock);
        QueryOACUnlockRecordCmd cmd = new QueryOACUnlockRecordCmd(lockBean);
        BleData data = cmd.getData(lockBean);
        CmdManager.getInstance().sendCmdWithCount(lockBean, data, 3, 39, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int channel) {
                LogUtils.logDebug(R.string.logger_oac_unlock_load_fail, new Object[]{e.getErrorInfo()});
            }

            @Override
            public void onSuccess(byte[] bytes, int channel, CmdArgs args) {
                handleOacRecords(bytes, cmd, oacSyncDate, today);
            }
        });
    }

    /**
     * Runs the automatic unlock requested by newInstance at most once. requestHandled is set even
     * when unlockWithStoredPassword sends nothing, for example with no password or a lock that is
     * already unlocked.
     */
    public final void sendPendingRequest() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt("request_code") == 1 && !requestHandled) {
            unlockWithStoredPassword();
            requestHandled = true;
        }
    }

    /**
     * Only for model 6 or 7 locks while resumed. It queues one silent status query after a delay
     * taken from the saved auto-lock time. Only one is queued at a time, and retryCount limits
     * this to two per reset.
     */
    public final void scheduleLockStatusRetry() {
        if (resumed && (lockBean.is7Model() || lockBean.is6Model())) {
            if (retryCount < 3) {
                retryCount++;
                // Worked values: 0 (off or unsaved) gives 10 s; 30 gives 20 s; 15 stays 15 s,
                // because only values of 20 or more, or negative ones, are reduced by 10.
                int seconds = getAutoLockSeconds();
                if (seconds == 0) {
                    seconds = 10;
                } else if (seconds <= 0 || seconds >= 20) {
                    seconds -= 10;
                }
                long delay = seconds * 1000;
                if (queryStatusRunnable == null) {
                    queryStatusRunnable = new QueryLockStatusRunnable();
                    PGApp.getMainHandler().postDelayed(queryStatusRunnable, delay);
                }
            }
        }
    }

    /**
     * In remote mode the refresh button queries status through the helper; in Bluetooth mode it
     * hides the animation and reconnects.
     */
    public final void onRefreshTriggered() {
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isRemoteControl()) {
            hideErrorViews();
            mainLayout.setVisibility(View.VISIBLE);
            refreshLockStatus(false);
            return;
        }
        hideErrorViews();
        mainLayout.setVisibility(View.VISIBLE);
        animationLayout.setVisibility(View.GONE);
        queryLockStatusAuto();
    }

    @Override
    public void lockDoor() {
        startPasswordOperation(2, MessageManage.CMD_LOCK, 19);
    }

    /**
     * Parses on a new thread. After a successful parse the lock's records are added to those
     * already gathered and the list is posted, both on the main thread. The daily report then runs whether or not parsing
     * succeeded, provided a status reply exists.
     */
    public final void handleOacRecords(byte[] bytes, QueryOACUnlockRecordCmd cmd, String oacSyncDate, String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cmd.receCmd(bytes);
                LogUtils.logDebug(R.string.logger_oac_unlock_load_success);
                if (cmd.isSucess()) {
                    List oacUnlockRecordArrayList = cmd.getOacUnlockRecordArrayList();
                    LogUtils.logDebug(R.string.logger_unlock_query_from_lock_count,
                            new Object[]{Integer.valueOf(oacUnlockRecordArrayList.size())});
                    PGApp.getMainHandler().post(() -> {
                        oacRecords.addAll(oacUnlockRecordArrayList);
                        postRecords(oacRecords);
                    });
                } else {
                    LogUtils.logDebug(R.string.logger_oac_unlock_query_from_lock_none);
                }
                if (queryLockStatusCmd != null) {
                    int power = queryLockStatusCmd.getPower();
                    String lockType = queryLockStatusCmd.getLockType();
                    reportDailyStatus(power, lockType);
                }
            }
        }).start();
    }

    /**
     * For long-term access with a remark, it shows the message link and opens the remark dialog
     * when LockerConfig says the remark should be shown. Other activated or long-term locks hide
     * the link. Whatever the lock, it then posts message 100 for 2 s later.
     */
    public final void updateRemarkAndCheck() {
        if (lockBean.isLongTerm() || LockerConfig.isLockActivated(lockBean.getUuid())) {
            BluetoothBean bean = lockBean;
            if (bean != null && bean.isLongTerm() && !StringUtils.isEmpty(lockBean.getRemark())) {
                messageText.setVisibility(View.VISIBLE);
                if (shouldShowRemark(lockBean)) {
                    showPageLoadDialog(PageLoadDialog.VIEW_REMARK, lockBean);
                }
            } else {
                messageText.setVisibility(View.GONE);
            }
        }
        Handler handler = mainHandler;
        handler.sendMessageDelayed(handler.obtainMessage(100), 2000L);
    }

    /**
     * Logs a hostLockConnect event with the duration rounded to whole seconds. For example, 2600
     * ms gives 2.6 + 0.5 = 3.1, cast to 3, and 2400 ms gives 2.9, cast to 2. A start of 0 or -1
     * sends nothing. Success adds a Success=Y key; a failure is known only by that key being
     * absent.
     */
    public final void reportConnectTime(long startTime, long endTime, boolean success, int errorCode, String errorInfo) {
        if (startTime > 0L) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("time", (int) ((endTime - startTime) / 1000.0F + 0.5));
                if (success) {
                    bundle.putString("Success", "Y");
                }
                bundle.putInt("errorCode", errorCode);
                bundle.putString("errorInfo", errorInfo);
                AnalyticsManager.getInstance().logEvent("hostLockConnect", bundle);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Copies firmware version and lock type from a status reply into the bean. Locks with 103 OTA
     * support also store the same version as the main board version. Only host locks are written
     * back through LockerManager.
     */
    public final void updateBeanVersion(String version, String lockType) {
        BluetoothBean bean = lockBean;
        if (bean != null) {
            bean.setVersion(version);
            if (lockBean.isSupport103OTA()) {
                lockBean.setMainBoardVersion(version);
            }
            lockBean.setLockType(lockType);
            if (lockBean.isHost()) {
                LockerManager.getInstance().updateLock(lockBean);
            }
        }
    }

    /**
     * Asks SubAdminUtil whether this access has expired; its callback leaves the page through
     * onPermissionExpired.
     */
    public final void checkSubAdminExpired() {
        SubAdminUtil.INSTANCE.checkEffective(lockBean.getUuid(), lockBean.getToken(), () -> onPermissionExpired());
    }

    /**
     * Saves a local record of a successful app unlock and uploads it if the insert succeeds;
     * nothing is saved while welcome mode is active. Open type and password id depend on the role,
     * checked in this order: access-code user gives type 54 with the bean's password id; long-term
     * access gives 25 and family user 5, both using the user id when access users are supported;
     * anyone else gets type 1 with id 0.
     */
    public final void saveUnlockRecord(boolean fromNewCmd, long lockId) {
        BluetoothBean bean = lockBean;
        if (bean != null && bean.getAlwaysBean().isWithin()) {
            return;
        }
        LockerRecordBean record = new LockerRecordBean();
        if (AccountUserRole.Companion.isAccessCodeUser()) {
            record.setPwdId(lockBean.getPwdId());
            record.setOpenType("54");
        } else if (lockBean.isLongTerm()) {
            if (lockBean.isSupportAccessUser()) {
                record.setPwdId(String.valueOf(lockBean.getUserId()));
            } else {
                record.setPwdId(lockBean.getPwdId());
            }
            record.setOpenType("25");
        } else if (lockBean.isFamilyUser()) {
            if (lockBean.isSupportAccessUser()) {
                record.setPwdId(String.valueOf(lockBean.getUserId()));
            } else {
                record.setPwdId(lockBean.getPwdId());
            }
            record.setOpenType("5");
        } else {
            record.setPwdId("0");
            record.setOpenType("1");
        }
        record.setUserName(UserManager.getInstance().getUserName());
        record.setOpenDate("" + System.currentTimeMillis());
        record.setRecordSource(true);
        record.setUuid(lockBean.getUuid());
        if (fromNewCmd) {
            record.setUnLockBackId(true);
        } else {
            record.setUnLockBackId(false);
        }
        record.setLockId(lockId);
        if (LockerRecordDao.getInstance().insert(record)) {
            uploadGuestHistory(record);
            LogUtils.i("\u4fdd\u5b58\u9501\u8bb0\u5f55\u6210\u529f");
            return;
        }
        LogUtils.i("\u4fdd\u5b58\u9501\u8bb0\u5f55\u5931\u8d25");
    }

    /**
     * Sends the daily report built from the last status reply. Model 6 and 8 locks report the
     * wake-up voltage and all others the begin voltage. It reads queryLockStatusCmd without a null
     * check, so every caller checks it first. The result may bring up low-fingerprint tips in
     * onDailyReportResult.
     */
    public final void reportDailyStatus(int power, String lockType) {
        int voltage = !lockBean.is6Model() && !lockBean.is8Model()
                ? queryLockStatusCmd.getBeginVoltage() : queryLockStatusCmd.getWakeupVoltage();
        DailyReportUtil.getInstance()
                .report(lockBean, lockType, power, voltage, queryLockStatusCmd.getFirstTimeCheckScreenError(),
                        queryLockStatusCmd.getLastTimeCheckScreenError(),
                        queryLockStatusCmd.getTimesCheckScreenError(), this::onDailyReportResult);
    }

    /**
     * Ends any loading or result animation and restores the default layout. It then redraws the
     * door sensor, which animationActive had been holding back.
     */
    public final void resetAnimationState() {
        animationActive = false;
        lockLoading = false;
        animationImage.setVisibility(View.GONE);
        animationLayout.setVisibility(View.GONE);
        showDefaultLayout();
        refreshDoorSensorDisplay();
    }

    /**
     * Sends the built frame and passes the reply to the parser for the format the caller chose.
     * The start time measures command duration, which is reported only when the reply comes on
     * channel 2. On failure it shows status -1, ends the loading and enables the controls at
     * once. The final argument is a connect listener that shows status 4.
     */
    public final void sendUnlockData(String command, int cmdType, BleData data, boolean isNewCmd) {
        long startTime = System.currentTimeMillis();
        CmdManager.getInstance().sendUnlockCmd(lockBean, data, cmdType, new CmdManager.CmdListener() {
            private void enableOperation() {
                setOperationEnabled(true);
            }

            @Override
            public void onFailure(CmdException e, int channel) {
                if (channel == 2) {
                    ReportAnalytics.getInstance().reportCmdDuration(lockBean, command, startTime);
                    if (e != null) {
                        ReportAnalytics.getInstance().reportCmdError(lockBean, command, String.valueOf(e.getErrorCode()));
                        UIUtil.showToast(R.string.service_connection_timeout);
                    }
                }
                showStatus(-1);
                // A remote lock's loading (showStatus leaves it on) ends as a failed status query's does.
                showAnimationResult(-1);
                setOperationEnabled(true);
            }

            @Override
            public void onSuccess(byte[] bytes, int channel, CmdArgs args) {
                if (channel == 2) {
                    ReportAnalytics.getInstance().reportCmdDuration(lockBean, command, startTime);
                    ReportAnalytics.getInstance().reportCmdSuccess(hostUnlockCmd, command);
                }
                if (isNewCmd) {
                    onNewUnlockResult(command, bytes, false, cmdType);
                } else {
                    onHostUnlockResult(command, bytes, false, cmdType);
                }
                // Controls stay disabled for 3 s after a reply, so a second tap cannot follow
                // right away.
                PGApp.getMainHandler().postDelayed(this::enableOperation, 3000L);
            }
        }, this::onBleConnected);
    }

    /**
     * Fetches hub status and OTA information only when the saved hub check date differs from
     * today; a null bean is ignored.
     */
    public final void checkHubUpdateDaily(BluetoothBean bean) {
        if (bean != null) {
            String todayDateString = TimeUtils.getTodayDateString();
            if (!TextUtils.equals(LockerConfig.getHubCheckDate(), todayDateString)) {
                fetchHubStatusAndOta(bean);
            }
        }
    }

    /**
     * Locks that support neither the new lock protocol nor the 82 command get the legacy
     * HostUnlockCmd. Either flag selects NewUnlockCmd, whose reply is also read for door-sensor
     * state and an event id.
     */
    public final void dispatchUnlockCommand(String password, String command, int cmdType) {
        if (!lockBean.isSupportNewLock() && !lockBean.isSupport82Cmd()) {
            sendLegacyUnlock(password, command, cmdType);
            return;
        }
        sendNewUnlock(password, command, cmdType);
    }

    /**
     * Ignored while the loading animation runs, so a second tap cannot start another command.
     */
    public final void onDoorSensorLayoutClick() {
        if (lockLoading) {
            return;
        }
        toggleLockState();
    }

    /**
     * Returns an empty list for locks without a hub. For hub-paired locks it always adds the OTA
     * request, built with the hub version already saved, and adds the status request only for
     * non-Matter hubs.
     */
    public final List buildHubStatusRequests(BluetoothBean bean) {
        List list = new ArrayList<>();
        if (bean.isPairHub()) {
            Observable<HubStatusBean> status = PGNetManager.getInstance().getStatus(LockerConfig.getUserEmail(), bean.getHubId());
            String hubVersion = LockerConfig.getHubLastVersion(bean.getHubId());
            Observable<OtaVerBean> otaVersion = PGNetManager.getInstance().otaVer(bean.getHubId(), hubVersion);
            if (bean.isNotMatterHub()) {
                list.add(status);
            }
            list.add(otaVersion);
        }
        return list;
    }

    /**
     * When the bean says a tip is needed, it shows the alert icon on the battery layout that
     * matches the battery type and makes that layout open the low-battery dialog through onClick.
     * Otherwise both icons are hidden.
     */
    public final void updateLowPowerTip(int power) {
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isNeedShowLowPowerTips(power)) {
            if (lockBean.lithiumBattery()) {
                UIUtil.setVisibility(View.VISIBLE, lithiumAlertImage);
                View layout = this.lithiumBatteryLayout;
                if (layout != null) {
                    layout.setOnClickListener(this);
                    return;
                }
            } else {
                UIUtil.setVisibility(View.VISIBLE, aaAlertImage);
                View layout = this.aaBatteryLayout;
                if (layout != null) {
                    layout.setOnClickListener(this);
                }
            }
            return;
        }
        UIUtil.setVisibility(View.GONE, lithiumAlertImage, aaAlertImage);
    }

    /**
     * Reads the saved auto-lock time in seconds. A missing or non-numeric value counts as 0, which
     * scheduleLockStatusRetry turns into 10 s.
     */
    public final int getAutoLockSeconds() {
        String value = LockerConfig.getAutoLock(lockBean.getUuid());
        if (StringUtils.isNumeric(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * Fetches the server's cached wireless-sensor state by hub id and RF id, stores it for this
     * lock and redraws. Errors are dropped.
     */
    public void fetchDoorSensorStatus() {
        String hubId = lockBean.getHubId();
        String rfid = lockBean.getRfid();
        PGNetManager.getInstance().getDoorSensorStatus(hubId, rfid)
                .subscribe(new BaseSubscriber<GetDoorSensorStatusResponse>() {
            @Override
            public void onNext(GetDoorSensorStatusResponse response) {
                super.onNext(response);
                if (response.isSucess()) {
                    LockerConfig.saveWirelessDoorSensorStatus(lockBean.getUuid(), response.getSensorStatus());
                    refreshDoorSensorDisplay();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {}
        });
    }

    /**
     * Affects security-box locks only. imageIndex picks from the inherited boxIconIds; callers
     * use 1 for locked and 2 for unlocked. The same text is set as the content description.
     */
    public final void updateBoxStatus(int textRes, int imageIndex) {
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isSecurityBoxLock()) {
            String text = UIUtil.getString(textRes);
            CommonKt.setTextSafely(boxStatusText, text);
            boxStatusText.setContentDescription(text);
            boxImage.setImageDrawable(ContextCompat.getDrawable(PGApp.getAppContext(), boxIconIds[imageIndex]));
        }
    }

    /**
     * Handles a reply in the legacy format. It first posts the record sync for 3 s later and
     * clears the loading animation, then parses. On success the command sets the new state: an
     * unlock saves a record, marks the lock open and may queue the re-query; a lock calls
     * onLockSuccess. Any other failure is only logged.
     */
    public final void onHostUnlockResult(String command, byte[] bytes, boolean viaHub, int cmdType) {
        scheduleUnlockTimeout();
        resetAnimationState();
        if (hostUnlockCmd != null) {
            String hex = HexUtil.formatHexString(bytes, true);
            String data = hex.replaceAll(" ", "");
            LogUtils.i(TAG, "\u63a5\u6536\u5230\u7684\u5b8c\u6574\u5f00\u5173\u95e8\u6570\u636e:" + data);
            hostUnlockCmd.receCmd(bytes);
            String bluetoothText = UIUtil.getString(R.string.lock_unlock_bluetooth);
            String hubText = UIUtil.getString(R.string.lock_unlock_hub);
            if (hostUnlockCmd.isSucess()) {
                LogUtils.i("pg_ble", "sendHostUnlock \u5f00/\u5173 \u9501\u6210\u529f");
                removeTimeoutCallback();
                refreshIfBatteryCheckPending();
                if (command.equals(MessageManage.CMD_UNLOCK)) {
                    scheduleLockStatusRetry();
                    LogUtils.logInfo(R.string.lock_unlock_success, new Object[]{viaHub ? hubText : bluetoothText});
                    BluetoothBean bean = lockBean;
                    String lockType = bean != null ? String.valueOf(bean.getLockType()) : "";
                    AnalyticsManager.getInstance().logEvent("OpenLock", "Type" + lockType, "H");
                    saveUnlockRecord(false, 0L);
                    UIUtil.showToast(R.string.unlock_success);
                    BluetoothBean openBean = lockBean;
                    if (openBean != null) {
                        LockerConfig.setLockOpen(openBean.getUuid(), true);
                    }
                    this.locked = false;
                    updateBoxStatus(R.string.box_unlocked_tips, 2);
                } else {
                    LogUtils.logInfo(R.string.lock_lock_success, new Object[]{viaHub ? hubText : bluetoothText});
                    onLockSuccess();
                    BluetoothBean bean = lockBean;
                    if (bean != null) {
                        LockerConfig.setLockOpen(bean.getUuid(), false);
                    }
                    this.locked = true;
                }
            } else if (hostUnlockCmd.isWrongPassword()) {
                // Long-term access without the new e-badge sends the password command again and
                // returns before the showStatus(1) redraw; everyone else goes through
                // handleWrongPassword.
                if (isLongTermWithoutEBadge()) {
                    sendPasswordCmd(lockBean, command);
                    return;
                }
                handleWrongPassword(command, cmdType);
            } else {
                LogUtils.i("pg_ble",
                        "sendHostUnlock \u5f00/\u5173 \u6210\u529f\u8fd4\u56de \u547d\u4ee4\u6ca1\u6709\u6210\u529f\u6267\u884c");
                LogUtils.logInfo(R.string.lock_unlock_fail, viaHub ? hubText : bluetoothText, hostUnlockCmd.getErrorInfo());
            }
            showStatus(1);
        }
    }

    /**
     * Locks with a paired sensor use the two-row layout. The first row shows the text and is
     * tinted gray for status 1 and in the connected colour for 2. The second row appears only with
     * an RF sensor and shows the stored wireless state: 1 reads as open, 2 as closed, anything
     * else blank. Locks without a paired sensor show the text in the single status line.
     */
    public final void showDoorStatusText(String text, int status) {
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isPairsSensor()) {
            statusText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            if (lockBean.isBindRFSensor()) {
                deadStatusTip.setVisibility(View.VISIBLE);
                deadStatusText.setVisibility(View.VISIBLE);
                int sensorStatus = LockerConfig.getWirelessDoorSensorStatus(lockBean.getUuid());
                String sensorText;
                if (sensorStatus != 1) {
                    if (sensorStatus != 2) {
                        sensorText = "";
                    } else {
                        deadStatusTip.setImageTintList(ColorStateList.valueOf(connectedColor));
                        sensorText = lockBean.getSensorName() + "  " + UIUtil.getString(R.string.door_sensor_close);
                    }
                } else {
                    deadStatusTip.setImageTintList(ColorStateList.valueOf(disconnectedColor));
                    sensorText = lockBean.getSensorName() + "  " + UIUtil.getString(R.string.door_sensor_open);
                }
                deadStatusText.setText(sensorText);
            } else {
                deadStatusTip.setVisibility(View.GONE);
                deadStatusText.setVisibility(View.GONE);
            }
            if (1 == status) {
                doorStatusTip.setImageTintList(ColorStateList.valueOf(disconnectedColor));
            } else if (2 == status) {
                doorStatusTip.setImageTintList(ColorStateList.valueOf(connectedColor));
            }
            doorStatusText.setText(text);
            return;
        }
        statusText.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        statusText.setText(text);
    }

    public final void hideErrorViews() {
        secondaryLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    /**
     * Owners get the master-code error dialog; long-term access and sub-admins only see a long
     * toast.
     */
    @Override
    public void onMasterCodeError(String code) {
        if (!lockBean.isLongTerm() && !AccountUserRole.Companion.isSubAdmin()) {
            showMasterCodeErrorDialog();
            return;
        }
        UIUtil.showLongToast(R.string.sub_admin_cmd_f3_error);
    }

    /**
     * Builds the legacy frame from the password and the command. Long-term access remaps the type:
     * 18 becomes 36 and anything else 37, so 19 becomes 37. The pending record sync is removed
     * first, and in remote mode the controls stay disabled until the reply.
     */
    public final void sendLegacyUnlock(String password, String command, int cmdType) {
        if (hostUnlockCmd == null) {
            hostUnlockCmd = new HostUnlockCmd();
        }
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isLongTerm()) {
            if (cmdType == 18) {
                cmdType = 36;
            } else {
                cmdType = 37;
            }
        }
        PGApp.getMainHandler().removeCallbacks(syncRunnable);
        BleData data = hostUnlockCmd.getData(password, command, lockBean);
        BluetoothBean remoteBean = lockBean;
        if (remoteBean != null && remoteBean.isRemoteControl()) {
            setOperationEnabled(false);
            LogUtils.logDebug("HubBle HostLock sendHostUnlock");
        }
        sendUnlockData(command, cmdType, data, false);
    }

    /**
     * Binds every view through findViewById and wires one shared click handler; the view argument is
     * not used. The security box gets a double-click-filtered listener instead. Battery views
     * start hidden until the first status reply.
     */
    public final void findViews(View view) {
        LogUtils.logDebug("\u521d\u59cb\u5316openDoorTv");
        openDoorText = (TextView) findViewById(R.id.adminlock_tv_open_door);
        LogUtils.logDebug("openDoorTv is null:" + (openDoorText == null));
        connectStatusText = (TextView) findViewById(R.id.tv_connect_status);
        batteryText = (TextView) findViewById(R.id.tv_battery);
        lithiumBatteryText = (TextView) findViewById(R.id.tv_lithium_battery);
        lockClockText = (TextView) findViewById(R.id.tv_lock_clock);
        messageText = (TextView) findViewById(R.id.tv_message);
        switchImage = (ImageView) findViewById(R.id.tv_switch);
        animationImage = (AppCompatImageView) findViewById(R.id.fragment_host_lock_animation);
        animationImage.setVisibility(View.GONE);
        mainLayout = (LinearLayout) findViewById(R.id.fragment_host_lock_ll1);
        secondaryLayout = (LinearLayout) findViewById(R.id.fragment_host_lock_ll2);
        networkErrorView = (NetworkErrorView) findViewById(R.id.fragment_host_lock_network_error_view);
        hideErrorViews();
        View refreshView = findViewById(R.id.fragment_host_lock_refresh);
        animationTipImage = (AppCompatImageView) findViewById(R.id.fragment_host_lock_animation_tip);
        animationLayout = (FrameLayout) findViewById(R.id.fragment_host_lock_animation_layout);
        statusText = (TextView) findViewById(R.id.fragment_host_lock_status);
        doorSensorStatusLayout = (FrameLayout) findViewById(R.id.fragment_host_door_sensor_status_layout);
        doorSensorStatusImage = (AppCompatImageView) findViewById(R.id.iv_fragment_host_door_sensor_status);
        batteryBeginText = (TextView) findViewById(R.id.tv_battery_begin);
        batteryWakeupText = (TextView) findViewById(R.id.tv_battery_wakeup);
        circleLayout = findViewById(R.id.circle_layout);
        boxLayout = findViewById(R.id.box_layout);
        boxImage = (AppCompatImageView) findViewById(R.id.box_image_view);
        boxStatusText = (TextView) findViewById(R.id.box_status_text_view);
        batteryView = (QuarinorBatteryView) findViewById(R.id.fragment_host_lock_battery);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        statusLayout = (LinearLayout) findViewById(R.id.fragment_host_lock_status_layout);
        doorStatusText = (TextView) findViewById(R.id.fragment_host_lock_door_status);
        deadStatusText = (TextView) findViewById(R.id.fragment_host_lock_dead_status);
        doorStatusTip = (AppCompatImageView) findViewById(R.id.fragment_host_lock_door_status_tip);
        deadStatusTip = (AppCompatImageView) findViewById(R.id.fragment_host_lock_dead_status_tip);
        failLayout = (FrameLayout) findViewById(R.id.fragment_host_lock_fail);
        lithiumBatteryLayout = findViewById(R.id.fragment_host_lock_lithium_battery_layout);
        aaBatteryLayout = findViewById(R.id.fragment_host_lock_aa_battery_layout);
        lithiumAlertImage = (ImageView) findViewById(R.id.fragment_host_lock_lithium_battery_alert_image_view);
        aaAlertImage = (ImageView) findViewById(R.id.fragment_host_lock_aa_battery_alert_image_view);
        failLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        messageText.setOnClickListener(this);
        doorSensorStatusLayout.setOnClickListener(this);
        openDoorText.setOnClickListener(this);
        animationImage.setOnClickListener(this);
        batteryText.setVisibility(View.GONE);
        batteryView.setVisibility(View.GONE);
        networkErrorView.setOnClickListener(this);
        // The box can only be opened from here. When it is already unlocked, a tap shows the
        // cannot-lock toast instead of toggling.
        boxLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!locked) {
                    UIUtil.showToast(R.string.cannot_lock_door);
                    return;
                }
                toggleLockState();
            }
        });
    }

    /**
     * Text display for non-lithium batteries: an icon and text chosen from the percentage, plus an
     * accessibility description. It also hides the lithium battery view.
     */
    public final void updateBatteryText() {
        updateBatteryView(batteryText, batteryPower);
        Util.setFormatText(batteryText, R.string.battery, String.valueOf(batteryPower));
        batteryText.setContentDescription(String.format(UIUtil.getString(R.string.desc_batter_level), Integer.valueOf(batteryPower)));
        batteryView.setVisibility(View.GONE);
        batteryText.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the main button with the door-sensor tile; status 1 is open and 2 closed. Locked
     * and open uses the warning background and the animated warning image. Locked and closed uses
     * the locked-closed icon. Any unlocked state uses background 1 with an open or closed icon.
     * Other values leave the tile visible with no new image or text.
     */
    public final void updateDoorSensorState(int status) {
        if (!lockBean.isSecurityBoxLock()) {
            openDoorText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            doorSensorStatusLayout.setVisibility(View.VISIBLE);
            doorSensorStatusImage.setVisibility(View.VISIBLE);
            doorSensorStatusLayout.setEnabled(true);
            stopDoorSensorAnimation();
            if (locked) {
                if (status == 1) {
                    doorSensorStatusLayout.setBackgroundResource(lockBgIds[1]);
                    startDoorSensorWarningAnim();
                    showDoorStatusText(UIUtil.getString(R.string.door_sensor_open) + "/" + UIUtil.getString(R.string.door_close), status);
                    return;
                }
                if (status == 2) {
                    doorSensorStatusLayout.setBackgroundResource(lockBgIds[2]);
                    doorSensorStatusImage.setImageResource(R.drawable.ic_close_locked);
                    showDoorStatusText(UIUtil.getString(R.string.door_sensor_close) + "/" + UIUtil.getString(R.string.door_close), status);
                    return;
                }
            } else {
                doorSensorStatusLayout.setBackgroundResource(lockBgIds[1]);
                if (status == 1) {
                    doorSensorStatusImage.setImageResource(R.drawable.ic_open_unlocked);
                    showDoorStatusText(UIUtil.getString(R.string.door_sensor_open) + "/" + UIUtil.getString(R.string.door_open), status);
                    return;
                }
                if (status == 2) {
                    doorSensorStatusImage.setImageResource(R.drawable.ic_close_unlocked);
                    showDoorStatusText(UIUtil.getString(R.string.door_sensor_close) + "/" + UIUtil.getString(R.string.door_open), status);
                    return;
                }
            }
        }
    }

    /**
     * These users handle a wrong password by sending the password command again, not through the
     * WrongPassword flow.
     */
    public final boolean isLongTermWithoutEBadge() {
        BluetoothBean bean = lockBean;
        return bean != null && bean.isLongTerm() && !lockBean.isNewEBadge();
    }

    /**
     * The secondary layout is always shown. The network-error view, which opens the network
     * checker when tapped, is shown only in remote mode.
     */
    public final void showNetworkError() {
        secondaryLayout.setVisibility(View.VISIBLE);
        if (lockBean.isRemoteControl()) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are bound before the receiver is registered, because its broadcast calls
     * switchOperationMode, which touches them.
     */
    @Override
    public void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);
        setContentView(R.layout.fragment_host_lock);
        initViews(null);
        registerUpdateReceiver();
    }

    public final boolean shouldShowRemark(BluetoothBean bean) {
        return LockerConfig.canShowRemark(bean.getUuid(), bean.getEnc());
    }

    /**
     * Sets both lockLoading and animationActive, which block repeated taps and sensor redraws
     * until showAnimationResult or resetAnimationState clears them. All state views are hidden
     * behind the loading image, and updateBoxLayout shows the box view again for security boxes.
     */
    public final void showLoadingAnimation() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            lockLoading = true;
            animationActive = true;
            animationLayout.setVisibility(View.VISIBLE);
            animationImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).clear(animationImage);
            Glide.with(getActivity()).load(R.drawable.lock_loading).into(animationImage);
            openDoorText.setVisibility(View.GONE);
            statusText.setVisibility(View.INVISIBLE);
            doorSensorStatusLayout.setVisibility(View.GONE);
            doorSensorStatusImage.setVisibility(View.GONE);
            updateBoxLayout();
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus is registered only for remote or RF-sensor locks, so only those unregister here.
     * Registration happens again in initLockUi or switchOperationMode.
     */
    @Override
    public void onPageStop() {
        super.onPageStop();
        if (getActivity() != null) {
            BluetoothBean bean = lockBean;
            if (bean != null && (bean.isRemoteControl() || lockBean.isBindRFSensor())) {
                unregisterEventBus();
            }
        }
    }

    /**
     * Second step of the daily sync. Locks with the new OAC format and a stored OAC entry also
     * read the lock's own OAC records before posting. Other locks post the gathered records now
     * and send the daily report if a status reply exists.
     */
    public final void onLockRecordsLoaded(String oacSyncDate, String today) {
        OACBean oacBean = OACDao.getInstance().getOac(lockBean);
        if (lockBean.isSupportNewOAC() && oacBean != null) {
            queryOacRecordsFromLock(oacSyncDate, today);
            return;
        }
        postRecords(oacRecords);
        QueryLockStatusCmd cmd = this.queryLockStatusCmd;
        if (cmd != null) {
            reportDailyStatus(cmd.getPower(), this.queryLockStatusCmd.getLockType());
        }
    }

    /**
     * Acts only while the loading animation is current, so a result that arrives after a reset
     * only clears animationActive. Result 1 shows a blue circle when locked with the door not
     * reported open (status other than 1), otherwise red. Result -1 replaces the main layout with
     * the network error. Only result 1 plays lock_animation; other values leave the image cleared.
     */
    public final void showAnimationResult(int result) {
        animationActive = false;
        if (lockLoading && getActivity() != null && !getActivity().isFinishing() && lockBean != null) {
            lockLoading = false;
            sensorReady = false;
            repeatAnimation = true;
            Glide.with(getActivity()).clear(animationImage);
            if (result == 1) {
                sensorReady = true;
                if (locked) {
                    if (lockBean.getDoorSensorStatus() != 1) {
                        Glide.with(getActivity()).load(R.drawable.ic_blue_circle).into(animationImage);
                    } else {
                        Glide.with(getActivity()).load(R.drawable.ic_red_circle).into(animationImage);
                    }
                } else {
                    Glide.with(getActivity()).load(R.drawable.ic_red_circle).into(animationImage);
                }
            } else if (result == -1) {
                showNetworkError();
                mainLayout.setVisibility(View.GONE);
                sensorReady = false;
            }
            // sensorReady is true here only for result 1, so it doubles as the "play animation"
            // switch.
            if (sensorReady) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lock_animation);
                animationImage.setAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (repeatAnimation) {
                            resetAnimationState();
                            animationImage.setAnimation(null);
                            return;
                        }
                        playResultAnimationStep2();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationStart(Animation animation) {}
                });
                animationActive = true;
                animation.start();
            }
        }
    }

    /**
     * Long-term access on locks with access users is checked first; initLockUi then runs from
     * onAccessUserChecked together with the remark check. Other locks set up at once and get their
     * remark check from onPageResume.
     */
    @Override
    public void onPageStart() {
        super.onPageStart();
        BluetoothBean bean = lockBean;
        if (bean != null) {
            if (bean.isSupportAccessUser() && lockBean.isLongTerm()) {
                checkAccessUser(lockBean, () -> onAccessUserChecked());
                return;
            }
            initLockUi();
        }
    }

    @Override
    public void onConnectionStateChanged() {}

    /**
     * Opens the expired-permission screen, releases the scan-and-connect helper and closes the
     * host activity. Skipped when the activity is gone or finishing.
     */
    public final void onPermissionExpired() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            PermissionsExpiredActivity.start(getActivity(), lockBean);
            scanAndConnectUtil.release();
            getActivity().finish();
        }
    }

    /** A status reply refused for lost authorisation (error 252): the permission has expired. */
    @Override
    public void handleAuthError() {
        onPermissionExpired();
    }

    public final void showDefaultLayout() {
        mainLayout.setVisibility(View.VISIBLE);
        hideErrorViews();
        openDoorText.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the warning animation and drops any queued status query, so nothing fires while the
     * page is paused.
     */
    @Override
    public void onPagePause() {
        super.onPagePause();
        stopDoorSensorAnimation();
        removeTimeoutCallback();
    }

    /**
     * Shown when a connection attempt fails outright; tapping it runs the recovery in onClick.
     */
    @Override
    public void showConnectFailLayout() {
        failLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        hideErrorViews();
        openDoorText.setVisibility(View.GONE);
    }

    /**
     * Shows low-fingerprint tips only when the daily report flags it and the lock should show
     * them.
     */
    public final void onDailyReportResult(DailyReportInfo info) {
        if (info != null && info.isLowFingerprintRecognition() && shouldShowFingerprintTips(lockBean)) {
            showLowFingerprintTips();
        }
    }

    /**
     * Shows the single-unlock guide popup only while resumed, only for locks without automatic
     * switching, and only when LockerConfig allows it. The popup is created once and reused. Its
     * anchor is the main button when visible, else the door-sensor tile when visible, else still
     * the main button.
     */
    public final void showSwitchModeGuide() {
        if (!isViewDestroyed() && resumed && !lockBean.isSupportAutoSwitch() && LockerConfig.isSingleUnlockButtonGuideShown()) {
            if (singleUnlockGuidePopup == null) {
                singleUnlockGuidePopup = PopupFactory.createUnlockGuidePopup(requireContext());
            }
            if (!singleUnlockGuidePopup.isShowing()) {
                View anchor = openDoorText;
                if (anchor.getVisibility() == View.VISIBLE) {
                    anchor = openDoorText;
                } else if (doorSensorStatusLayout.getVisibility() == View.VISIBLE) {
                    anchor = doorSensorStatusLayout;
                }
                singleUnlockGuidePopup.setBackground(null);
                singleUnlockGuidePopup.setOffsetY(SizeUtils.dp2px(32));
                singleUnlockGuidePopup.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                singleUnlockGuidePopup.showPopupWindow(anchor);
            }
        }
    }

    /**
     * Clears every pending message, including the delayed WiFi-configuration check.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStatusRestored() {
        super.onStatusRestored();
        showStatus(1);
    }

    /** Redraws the lock from its last status reply; before the first reply there is nothing to draw. */
    @Override
    public void refreshLockView() {
        if (queryLockStatusCmd != null) {
            onStatusRestored();
        }
    }

    /** The pending request is the unlock with the stored passcode. */
    @Override
    public void onPendingQueryDone() {
        onAutoUnlock();
    }

    /** A connect refused outright (code 912) shows the fail layout. */
    @Override
    public void onScanRefused() {
        showConnectFailLayout();
    }

    /**
     * Stops the pull spinner at once; progress then shows through showStatus and the loading
     * animation.
     */
    public final void onRefreshRequested() {
        refreshLayout.setRefreshing(false);
        refreshLockStatus(false);
    }

    /**
     * Offers hub setup to locksmiths. Locks with Z-Wave support go to the remote option screen,
     * others to the hub note screen; cancel does nothing.
     */
    public final void showLocksmithDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ConfirmAndCancel2Dialog dialog = new ConfirmAndCancel2Dialog(activity);
            dialog.setConfirmText(R.string.set_up);
            dialog.setCancelText(R.string.alexa_not_now);
            dialog.setContentText(R.string.locksmith_not_set_hub);
            dialog.setTitleText("");
            dialog.setOnDialogClickListener(new ConfirmAndCancel2Dialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    if (lockBean != null) {
                        if (lockBean.isSupportZWAVE()) {
                            RemoteOptionActivity.Companion.start(activity, lockBean);
                            return;
                        }
                        HubNoteActivity.start(activity, 0, lockBean);
                    }
                }

                @Override
                public void onCancel() {}
            });
            dialog.show();
        }
    }

    /**
     * The remark and forced-WiFi checks run again on every resume.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (lockBean != null) {
            updateRemarkAndCheck();
        }
    }

    /**
     * Sends again with the stored password, using type 18 for an unlock (matched without regard to
     * case) and 19 for anything else. The long-term remapping happens later in the send paths.
     */
    @Override
    public void retryLockCommand(String command) {
        super.retryLockCommand(command);
        if (command.equalsIgnoreCase(MessageManage.CMD_UNLOCK)) {
            dispatchUnlockCommand(lockBean.getLockPwd(), command, 18);
            return;
        }
        dispatchUnlockCommand(lockBean.getLockPwd(), command, 19);
    }

    /**
     * Fires 15 s after a connection wait starts if it has not finished. bleCallBack is the
     * callback queryLockStatusBeforeCommand stored last.
     */
    public final void onConnectTimeout() {
        IBleCallBack callBack = bleCallBack;
        bleCallBack = null;
        if (callBack != null) {
            callBack.onFailure();
        }
    }

    /**
     * Built once and kept in confirmDialog, so later calls only show it again. dialogShowing is
     * set while it is visible and cleared by onDialogDismissed. Confirming unlocks through the
     * normal path.
     */
    public final void showCantUnlockDialog() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            int textColor = ContextCompat.getColor(activity, R.color.color_black);
            if (confirmDialog == null) {
                confirmDialog = new ConfirmAndCancelFragmentDialog(getChildFragmentManager());
                confirmDialog.setTitleText("");
                confirmDialog.setCancelOutside(false);
                confirmDialog.setContentText(R.string.cant_unlock_with_app);
                confirmDialog.setCancelText(R.string.no);
                confirmDialog.setConfirmText(R.string.yes_button);
                confirmDialog.setCancelTextColor(textColor);
                confirmDialog.setConfirmTextColor(textColor);
                confirmDialog.setOnDialogClickListener(new ConfirmAndCancelFragmentDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        unlockDoor();
                    }

                    @Override
                    public void onCancel() {}
                });
                confirmDialog.setOnDismissListener(this::onDialogDismissed);
            }
            if (!confirmDialog.isDialogShowing()) {
                dialogShowing = true;
                confirmDialog.showDialog();
            }
        }
    }

    /**
     * Highlights the mode switch. While the guide is shown, dialogShowing and guideShowing are
     * true; removing it runs the visible status query that resumeAfterDelay skipped.
     */
    @Override
    public void showNewbieGuide() {
        super.showNewbieGuide();
        NewbieGuide.with(this).setLabel("switch_model")
                .addGuidePage(GuidePage.newInstance().addHighLight(switchImage, HighLight.Shape.CIRCLE, 5)
                        .setLayoutRes(R.layout.switch_model_guide_layout))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                dialogShowing = true;
                guideShowing = true;
            }

            @Override
            public void onRemoved(Controller controller) {
                dialogShowing = false;
                guideShowing = false;
                refreshLockStatus(false);
            }
        }).show();
    }

    /**
     * Applies a Matter-hub sensor state to the bean and redraws; ignored once the fragment state
     * is invalid.
     */
    public final void onDoorSensorStateChanged(DeviceState state) {
        LogUtils.logDebug("doorSensorStateViewModelLazy.getValue() response:" + state);
        if (!isViewDestroyed()) {
            BluetoothBean bean = lockBean;
            if (bean != null) {
                bean.setDoorSensorStatus(state);
                refreshDoorSensorDisplay();
            }
        }
    }

    /**
     * Second stage after lock_animation: the gray circle with lock_animation2, then step 3 when it
     * ends.
     */
    public final void playResultAnimationStep2() {
        if (getActivity() != null && !getActivity().isFinishing() && lockBean != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lock_animation2);
            Glide.with(getActivity()).clear(animationImage);
            Glide.with(getActivity()).load(R.drawable.ic_gray_circle1).into(animationImage);
            animationImage.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    playResultAnimationStep3();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
            animation.start();
        }
    }

    /**
     * Guarded because initLockUi and switchOperationMode can both call this, and EventBus rejects
     * registering the same subscriber twice.
     */
    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs after a plain successful status query. It records the low-power OTA flag, checks for a
     * special OTA unless another dialog is open, and runs the once-a-day hub check.
     */
    @Override
    public void onStatusUpdate(QueryLockStatusCmd cmd) {
        Context context = getContext();
        setLowPowerOta(cmd.isLowPowerOTA());
        if (context != null && !dialogShowing) {
            SpecialOtaUtil.INSTANCE.checkSpecialOta(context, getChildFragmentManager(), lockBean, this, cmd.isLowPowerOTA());
        }
        checkHubUpdateDaily(lockBean);
    }

    /**
     * Callback for the fail-layout recovery in onClick. The remote flag was cleared so the query
     * would go over Bluetooth, and it is put back to its old value here. Result 0 refreshes
     * silently, -1 shows the fail layout again, and other values change nothing more.
     */
    public final void applyRemoteControlChange(boolean remoteControl, int result) {
        lockBean.setRemoteControl(remoteControl);
        if (result == 0) {
            refreshLockStatus(true, 0);
            return;
        }
        if (result == -1) {
            showConnectFailLayout();
        }
    }

    /**
     * Final stage: restores the default layout and hides the tip while lock_animation3 plays, then
     * resets the animation state when it ends.
     */
    public final void playResultAnimationStep3() {
        if (getActivity() != null && !getActivity().isFinishing() && lockBean != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lock_animation3);
            Glide.with(getActivity()).clear(animationImage);
            Glide.with(getActivity()).load(R.drawable.ic_gray_circle1).into(animationImage);
            animationImage.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animationImage.setAnimation(null);
                    resetAnimationState();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
            showDefaultLayout();
            animationTipImage.setVisibility(View.GONE);
            animation.start();
        }
    }

    /**
     * With cached status, the clock, locked flag and sensor state show at once, and a silent query
     * with operation 3 then checks them without any failure UI. A SUCCESS with null status still
     * runs that query. With no cache or an error, remote mode falls back to a silent query and
     * Bluetooth mode reconnects.
     */
    @Override
    public void onLockCacheResult(LockCacheUtil.LockCacheState state, CacheStatus status, Throwable e) {
        switch (state) {
            case SUCCESS:
                if (status != null) {
                    lockClockText.setText(status.getLockFormatTime(lockBean));
                    locked = status.getLockStatus();
                    lockBean.setDoorSensorStatus(status);
                    if (status.getHasWirelessDoorSensor()) {
                        LockerConfig.saveWirelessDoorSensorStatus(lockBean.getUuid(), status.wirelessDoorSensor());
                    }
                    showStatus(1);
                    showAnimationResult(1);
                }
                refreshLockStatus(true, 3);
                return;
            case NOT_SUPPORT:
            case ERROR:
                {
                    BluetoothBean bean = lockBean;
                    if (bean != null && bean.isRemoteControl()) {
                        refreshLockStatus(true);
                        return;
                    }
                    resetAnimationState();
                    queryLockStatusWithFlag(true, this::onReconnectResult);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Callback for the remote-to-Bluetooth switch in onClick; the old remote flag is restored
     * first. Result 0 completes the switch through switchOperationMode(false, false), which clears
     * the flag again. Any other result leaves remote mode as it was and asks the user to try
     * again.
     */
    public final void applyRemoteSwitchResult(boolean remoteControl, int result) {
        lockBean.setRemoteControl(remoteControl);
        if (result == 0) {
            setOperationEnabled(true);
            switchOperationMode(false, false);
            return;
        }
        UIUtil.showToast(R.string.try_again);
    }

    /**
     * The warning drawable is an AnimationDrawable. stopDoorSensorAnimation first clears the
     * cached reference, so the animation taken from the newly set image is the one started.
     */
    public void startDoorSensorWarningAnim() {
        stopDoorSensorAnimation();
        LogUtils.i("devlog", "\u663e\u793a\u52a8\u753b");
        doorSensorStatusImage.setImageResource(R.drawable.door_sensor_warning);
        if (doorSensorAnimation == null) {
            doorSensorAnimation = (AnimationDrawable) doorSensorStatusImage.getDrawable();
        }
        doorSensorAnimation.start();
    }

    @Override
    public void initViews(View view) {
        findViews(view);
    }

    public final void onAccessUserChecked() {
        initLockUi();
        updateRemarkAndCheck();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        configureView(false, 1);
    }

    /**
     * Result 0 after reconnecting runs a silent query; any other result shows the fail layout.
     */
    public final void onReconnectResult(int result) {
        if (result == 0) {
            refreshLockStatus(true);
            return;
        }
        showConnectFailLayout();
    }

    /**
     * The timeout and the inherited status-query callback are removed; the command continues
     * through callBack.onSuccess only if callBack is still the stored bleCallBack (a wait that
     * outlived its 15 s timeout sends nothing).
     */
    public final void onLockConnected(IBleCallBack callBack) {
        PGApp.getMainHandler().removeCallbacks(connectTimeoutRunnable);
        QueryLockStatusHelper.getInstance().removeCallback(super.bleCallBack);
        if (callBack != null && callBack == bleCallBack) {
            callBack.onSuccess();
        }
    }

    /**
     * Clears the reference so startDoorSensorWarningAnim reads the drawable again next time.
     */
    public final void stopDoorSensorAnimation() {
        AnimationDrawable animation = this.doorSensorAnimation;
        if (animation != null) {
            animation.stop();
            this.doorSensorAnimation = null;
        }
    }

    /**
     * Result 0 means the query has started: it shows "connecting", sets the 15 s timeout and waits
     * for the helper's connection signal. -1 also shows the fail layout. Every non-zero result
     * fails the callback, which resets the animation and enables the controls again.
     */
    public final void onConnectResult(IBleCallBack callBack, int result) {
        if (result == 0) {
            showStatus(0);
            PGApp.getMainHandler().postDelayed(connectTimeoutRunnable, 15000L);
            QueryLockStatusHelper.getInstance().waitForConnection(lockBean, () -> onLockConnected(callBack));
            return;
        }
        if (result == -1) {
            showConnectFailLayout();
            callBack.onFailure();
            return;
        }
        callBack.onFailure();
    }

    /**
     * Registers the observer, then starts the view model listening for this lock's sensor.
     */
    public final void bindDoorSensor(BluetoothBean bean) {
        initViewModelObservers();
        doorSensorViewModelLazy.getValue().startListening(bean);
    }

    /**
     * Hides the mode switch for long-term access without a client id. Locksmiths whose status is 2
     * get the hub setup dialog. The sensor tint colours are set here, so showDoorStatusText relies
     * on initData having run.
     */
    @Override
    public void initData(Context context) {
        if (switchImage != null) {
            BluetoothBean bean = lockBean;
            if (bean != null && bean.isLongTerm() && !lockBean.isClientIdNotEmpty()) {
                switchImage.setVisibility(View.GONE);
            } else {
                switchImage.setVisibility(View.VISIBLE);
            }
        }
        if (needDeepScan(lockBean)) {
            showFingerprintDeepScanDialog();
        }
        if (AccountUserRole.Companion.isLocksmith()) {
            LocksmithBean locksmith = LocksmithUtil.INSTANCE.getLocksmithBean();
            if (locksmith != null && locksmith.getStatus() == 2) {
                showLocksmithDialog();
            }
        }
        connectedColor = ContextCompat.getColor(context, R.color.unlock_host);
        disconnectedColor = ContextCompat.getColor(context, R.color.gray8e);
        initRefreshLayout();
    }

    /**
     * The day's sync date is saved as soon as the record load succeeds, before any OAC step. A
     * later OAC failure therefore does not bring another attempt that day. A load error shows
     * status -1.
     */
    public final void onOacResourceLoaded(String oacSyncDate, String today, Resource resource) {
        if (!isViewDestroyed() && isAdded()) {
            if (resource instanceof Resource.Success) {
                LockerConfig.saveSyncUnlockRecordUpdateDate(TimeUtils.getTodayDateString());
                List data = (List) ((Resource.Success) resource).getData();
                oacRecords.clear();
                oacRecords.addAll(data);
                onLockRecordsLoaded(oacSyncDate, today);
                return;
            }
            if (resource instanceof Resource.Error) {
                LogUtils.logDebug(R.string.logger_unlock_load_fail,
                        new Object[]{((Resource.Error) resource).getThrowable().toString()});
                showStatus(-1);
            }
        }
    }

    public final void switchToBluetoothMode(boolean fromReceiver) {
        handleBluetoothDisconnect(fromReceiver);
    }

    /**
     * Connect listener for sends; status 4 keeps the button's background unchanged in showStatus.
     */
    public final void onBleConnected(boolean connected, BleDevice device, BluetoothGatt gatt, int status) {
        showStatus(4);
    }

    /**
     * Finishes the switch to Bluetooth mode. The hub disconnect runs only when the user started
     * the switch (fromReceiver false). The not-connected toast also needs that, and only appears
     * for locks not paired with WiFi. WiFi-paired locks remember Bluetooth mode in LockerConfig.
     */
    public final void handleBluetoothDisconnect(boolean fromReceiver) {
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().disconnectAllDevice();
        }
        updateSwitchIcon();
        animationLayout.setVisibility(View.GONE);
        hideErrorViews();
        if (!TextUtils.isEmpty(lockBean.getHubId()) && !fromReceiver) {
            disconnectHubIfPaired();
        }
        lockBean.setRemoteControl(false);
        showDefaultLayout();
        if (!lockBean.isPairWiFi() && !fromReceiver) {
            UIUtil.showToast(R.string.not_connected_hub);
        }
        if (lockBean.isPairWiFi()) {
            LockerConfig.setLockBleMode(true, lockBean.getUuid());
        }
    }

    /**
     * Handles hub push messages on the main thread. Only s2m topics with action 3 whose device id
     * matches this lock are used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttEventBus(MQTTMessageEvent event) {
        LogUtils.logDebug("push", "messageEvent:" + (event == null));
        if (event != null) {
            LogUtils.logDebug("push", "messageEvent:" + event);
            LogUtils.i("devlog", "HostLockFragment messageEvent:" + event);
            if (event.getTopic() != null && event.getTopic().endsWith("s2m")) {
                LogUtils.logDebug("push", "messageEvent s2m");
                if (event.getAction() == 3) {
                    LogUtils.logDebug("push", "messageEvent action is 3");
                    PushResult result = event.getPushResult();
                    LogUtils.logDebug("push", "messageEvent uuid:" + (lockBean != null ? lockBean.getUuid() : null)
                            + " did:" + result.getDid());
                    if (lockBean != null && result.getDid().equalsIgnoreCase(lockBean.getUuid())) {
                        DoorSensorRFSensor rfSensor = result.getRfSensor();
                        LogUtils.logDebug("push", "messageEvent action isPairsSensor:" + lockBean.isPairsSensor() + "  "
                                + (rfSensor != null && rfSensor.getId().equalsIgnoreCase(lockBean.getRfid())));
                        BluetoothBean bean = lockBean;
                        if (bean != null && bean.isPairsSensor() && rfSensor != null) {
                            // An RF id of FFFFFFFF is handled as the wired sensor, and its status
                            // 1 or 2 goes into the bean. Any other id updates the stored wireless
                            // status.
                            if (!rfSensor.getId().equalsIgnoreCase("FFFFFFFF")) {
                                LogUtils.logDebug("push", "messageEvent is not Wired");
                                LockerConfig.saveWirelessDoorSensorStatus(lockBean.getUuid(), rfSensor.getStatus());
                                refreshDoorSensorDisplay();
                                return;
                            }
                            LogUtils.logDebug("push", "messageEvent isWired");
                            int status = rfSensor.getStatus();
                            if (status == 1 || status == 2) {
                                lockBean.setDoorSensorStatus(status);
                                refreshDoorSensorDisplay();
                                return;
                            }
                        } else if (rfSensor != null && rfSensor.getId().equalsIgnoreCase(lockBean.getRfid())) {
                            if (lockBean.getDoorSensorStatus() != rfSensor.getStatus()) {
                                AnalyticsManager.getInstance().logEvent("dsStatus", "Status", lockBean.getDidHasCode());
                            }
                            if (rfSensor.isTamper()) {
                                if (PGApp.isForeground) {
                                    UIUtil.showMessage(Util.formatString(R.string.sensor_tamper_notification_content, lockBean.getLockName()));
                                }
                            } else if (rfSensor.isLowVoltage() && resumed) {
                                UIUtil.showMessage(Util.formatString(R.string.sensor_low_voltage_notification_content, lockBean.getLockName()));
                            }
                            int status = rfSensor.getStatus();
                            if (status == 1 || status == 2) {
                                lockBean.setDoorSensorStatus(status);
                                refreshDoorSensorDisplay();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the hub refresh receiver and stops MQTT for remote or RF-sensor locks before the
     * base class runs.
     */
    @Override
    public void onDestroy() {
        unregisterUpdateReceiver();
        BluetoothBean bean = lockBean;
        if (bean != null && (bean.isRemoteControl() || lockBean.isBindRFSensor())) {
            MQTTService.stop();
        }
        super.onDestroy();
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * Shows the Bluetooth icon (a switch variant for WiFi-paired locks) and saves Bluetooth mode.
     * It stops MQTT unless an RF sensor still needs it.
     */
    public final void updateSwitchIcon() {
        switchImage.setSelected(false);
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isPairWiFi()) {
            switchImage.setImageDrawable(ContextCompat.getDrawable(PGApp.getAppContext(), R.drawable.ic_switch_bluetooth));
        } else {
            switchImage.setImageDrawable(ContextCompat.getDrawable(PGApp.getAppContext(), R.drawable.ic_bluetooth));
        }
        switchImage.setContentDescription(UIUtil.getString(R.string.desc_bluetooth_control_mode));
        LockerManager.getInstance().saveBluetoothMode(lockBean);
        BluetoothBean sensorBean = lockBean;
        if (sensorBean == null || !sensorBean.isBindRFSensor()) {
            MQTTService.stop();
        }
        showDefaultLayout();
    }

    /**
     * If the guide is up, it only hides the animation layout; the guide's removal runs a refresh
     * instead.
     */
    public final void resumeAfterDelay() {
        if (!guideShowing) {
            showLoadingAnimation();
            lockCacheUtil.queryCache(lockBean);
            return;
        }
        animationLayout.setVisibility(View.GONE);
    }

    /**
     * Remote mode needs a WiFi-paired lock; asking for remote on any other lock takes the
     * Bluetooth branch. Entering remote mode sets and saves the flag, registers EventBus and turns
     * off Bluetooth auto-connect. The Bluetooth branch hands off to switchToBluetoothMode.
     */
    public final void switchOperationMode(boolean toRemote, boolean fromReceiver) {
        if (lockBean != null) {
            stopDoorSensorAnimation();
            switchImage.setVisibility(View.VISIBLE);
            doorSensorStatusLayout.setEnabled(true);
            LockerConfig.saveSwitchMode(lockBean.getUuid(), true);
            if (toRemote && lockBean.isPairWiFi()) {
                LogUtils.logInfo(R.string.lock_switch_hub, new Object[0]);
                String event = lockBean.getDidHasCode() + "_M";
                AnalyticsManager.getInstance().logEvent("modeSwitch", "Remote", event);
                showPageLoadDialog(PageLoadDialog.SWITCH_CONNECT_MODE, lockBean);
                PGApp.getMainHandler().postDelayed(this::showWleBlePermission, 100L);
                switchImage.setSelected(true);
                switchImage.setImageDrawable(ContextCompat.getDrawable(PGApp.getAppContext(), R.drawable.ic_switch_remote_control));
                switchImage.setContentDescription(UIUtil.getString(R.string.desc_remote_control_mode));
                lockBean.setRemoteControl(true);
                LockerManager.getInstance().saveRemoteMode(lockBean);
                registerEventBus();
                if (BleManager.getInstance().isConnected(lockBean.getMac())) {
                    BleManager.getInstance().disconnectAllDevice();
                }
                LockerConfig.setAutoConnectBle(false);
                LogUtils.logDebug(R.string.logger_connect_mqtt, new Object[]{PersistentNet.getInstance().getConnectState()});
                // MQTT is started only when the persistent connection does not already report
                // CONNECTED.
                if (PersistentNet.getInstance().getConnectState() != PersistentConnectState.CONNECTED) {
                    MQTTService.start(lockBean);
                    return;
                }
            } else {
                LogUtils.logInfo(R.string.lock_switch_bluetooth, new Object[0]);
                String event = lockBean.getDidHasCode() + "_M";
                AnalyticsManager.getInstance().logEvent("modeSwitch", "BLE", event);
                switchToBluetoothMode(fromReceiver);
            }
        }
    }

    /**
     * Dispatches every tap by view id. The battery layouts only respond after updateLowPowerTip
     * has attached this listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.adminlock_tv_open_door == id) {
            toggleLockState();
        } else if (R.id.fragment_host_door_sensor_status_layout == id || R.id.fragment_host_lock_animation == id) {
            onDoorSensorLayoutClick();
        } else if (R.id.tv_switch == id) {
            BluetoothBean bean = lockBean;
            // While a WiFi connection is in progress (status 0), mode switching is refused for
            // locks with a client id.
            if (bean != null && bean.isClientIdNotEmpty() && wifiConnecting) {
                UIUtil.showToast(R.string.wlw_connect_wifi_content);
                return;
            }
            // A selected icon means remote mode. The flag is cleared so the status query goes over
            // Bluetooth, and applyRemoteSwitchResult decides the outcome; an unselected icon
            // starts remote mode.
            boolean selected = switchImage.isSelected();
            lockBean.isLongTerm();
            if (selected) {
                boolean remoteControl = lockBean.isRemoteControl();
                lockBean.setRemoteControl(false);
                disconnectHubIfPaired();
                queryLockStatusWithCallback(result -> applyRemoteSwitchResult(remoteControl, result));
                return;
            }
            setOperationEnabled(true);
            switchOperationMode(true, false);
        } else if (R.id.fragment_host_lock_refresh == id) {
            onRefreshTriggered();
        } else if (R.id.tv_message == id) {
            dialogShowing = false;
            showPageLoadDialog(PageLoadDialog.VIEW_REMARK, lockBean);
        } else if (R.id.fragment_host_lock_fail == id) {
            failLayout.setVisibility(View.GONE);
            showDefaultLayout();
            boolean remoteControl = lockBean.isRemoteControl();
            lockBean.setRemoteControl(false);
            if (remoteControl) {
                disconnectHubIfPaired();
            }
            queryLockStatusWithCallback(result -> applyRemoteControlChange(remoteControl, result));
        } else if (R.id.fragment_host_lock_network_error_view == id) {
            NetworkCheckerGuideActivity.start(requireActivity(), lockBean);
        } else if (R.id.fragment_host_lock_lithium_battery_layout == id || R.id.fragment_host_lock_aa_battery_layout == id) {
            showLowBatteryDialog(lockBean, batteryPower);
        }
    }

    public final void showWleBlePermission() {
        showPageLoadDialog(PageLoadDialog.WLE_WITHOUT_BLE_PERMISSION, lockBean);
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Same flow as onHostUnlockResult, for the new command format, with three differences. It does
     * not post the record sync. A success also updates welcome mode, and the door-sensor state
     * from the reply. The saved record carries the reply's event id.
     */
    public final void onNewUnlockResult(String command, byte[] bytes, boolean viaHub, int cmdType) {
        resetAnimationState();
        if (newUnlockCmd != null) {
            String hex = HexUtil.formatHexString(bytes, true);
            String data = hex.replaceAll(" ", "");
            LogUtils.i(TAG, "\u63a5\u6536\u5230\u7684\u5b8c\u6574\u5f00\u5173\u95e8\u6570\u636e:" + data);
            newUnlockCmd.receCmd(bytes);
            String bluetoothText = UIUtil.getString(R.string.lock_unlock_bluetooth);
            String hubText = UIUtil.getString(R.string.lock_unlock_hub);
            if (newUnlockCmd.isSucess()) {
                handleWelcomeModeStatus(lockBean, queryLockStatusCmd, command);
                if (lockBean.isWiredDoorSensorStatus() || lockBean.isPairsSensor()) {
                    lockBean.setDoorSensorStatus(newUnlockCmd);
                }
                LogUtils.i("pg_ble", "sendHostUnlock \u5f00/\u5173 \u9501\u6210\u529f");
                removeTimeoutCallback();
                refreshIfBatteryCheckPending();
                if (command.equals(MessageManage.CMD_UNLOCK)) {
                    LogUtils.logInfo(R.string.lock_unlock_success, new Object[]{viaHub ? hubText : bluetoothText});
                    scheduleLockStatusRetry();
                    BluetoothBean bean = lockBean;
                    String lockType = bean != null ? String.valueOf(bean.getLockType()) : "";
                    AnalyticsManager.getInstance().logEvent("OpenLock", "Type" + lockType, "H");
                    LogUtils.i("devlog", "\u5f00\u9501\u7684eventId:" + newUnlockCmd.getEventId());
                    saveUnlockRecord(true, newUnlockCmd.getEventId());
                    UIUtil.showToast(R.string.unlock_success);
                    BluetoothBean openBean = lockBean;
                    if (openBean != null) {
                        LockerConfig.setLockOpen(openBean.getUuid(), true);
                    }
                    this.locked = false;
                    updateBoxStatus(R.string.box_unlocked_tips, 2);
                } else {
                    LogUtils.logInfo(R.string.lock_lock_success, new Object[]{viaHub ? hubText : bluetoothText});
                    onLockSuccess();
                    BluetoothBean bean = lockBean;
                    if (bean != null) {
                        LockerConfig.setLockOpen(bean.getUuid(), false);
                    }
                    this.locked = true;
                }
            } else if (newUnlockCmd.isWrongPassword()) {
                if (isLongTermWithoutEBadge()) {
                    sendPasswordCmd(lockBean, command);
                    return;
                }
                handleWrongPassword(command, cmdType);
            } else if (newUnlockCmd.isWelcomeMode() && !lockBean.isAllowLockInWelcomeMode()) {
                showWelcomeModeTip(false);
            } else {
                LogUtils.logInfo(R.string.lock_unlock_fail, viaHub ? hubText : bluetoothText, newUnlockCmd.getErrorInfo());
                LogUtils.i("pg_ble",
                        "sendHostUnlock \u5f00/\u5173 \u6210\u529f\u8fd4\u56de \u547d\u4ee4\u6ca1\u6709\u6210\u529f\u6267\u884c");
            }
            showStatus(1);
        }
    }

    /**
     * Central state redraw; the codes are -1 failure, 0 connecting, 1 state known, 2
     * connect_status2 text (Bluetooth mode only), 3 command in progress, 4 connected. Code 4 keeps
     * the button's background. Code 1 sets the button colour and description from locked, updates
     * the box or plain door text, and in Bluetooth mode sets sensorReady. Every code ends by
     * redrawing the door sensor.
     */
    @Override
    public void showStatus(int status) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            BluetoothBean bean = lockBean;
            if (bean != null) {
                cancelRotateAnimation();
                Util.setText(connectStatusText, "");
                Util.setText(openDoorText, "");
                if (status != 4) {
                    LogUtils.logDebug("openDoorTv is null" + (openDoorText == null));
                    openDoorText.setBackgroundResource(bgColorIds[0]);
                    openDoorText.setContentDescription(UIUtil.getString(R.string.desc_door_default_state));
                }
                switch (status) {
                    case -1:
                        wifiConnecting = false;
                        if (!bean.isRemoteControl()) {
                            resetAnimationState();
                        }
                        break;
                    case 0:
                        wifiConnecting = true;
                        Util.setTextRes(connectStatusText, R.string.connect_status1);
                        break;
                    case 1:
                        wifiConnecting = false;
                        if (!bean.isRemoteControl()) {
                            resetAnimationState();
                        }
                        if (locked) {
                            openDoorText.setBackgroundResource(bgColorIds[2]);
                            openDoorText.setContentDescription(String.format(UIUtil.getString(R.string.desc_lock_state_locked),
                                    bean.getLockName()));
                        } else {
                            openDoorText.setBackgroundResource(bgColorIds[1]);
                            openDoorText.setContentDescription(String.format(UIUtil.getString(R.string.desc_lock_state_unlocked),
                                    bean.getLockName()));
                        }
                        if (!bean.isRemoteControl() && bean.isBindRFSensor()) {
                            updateDoorSensorState(bean.getDoorSensorStatus());
                        }
                        if (!bean.isRemoteControl()) {
                            sensorReady = true;
                        }
                        if (bean.isSecurityBoxLock()) {
                            if (locked) {
                                updateBoxStatus(R.string.box_locked_tips, 1);
                            } else {
                                updateBoxStatus(R.string.box_unlocked_tips, 2);
                            }
                        } else if (!bean.isPairedDoorSensor()) {
                            statusText.setVisibility(View.VISIBLE);
                            if (locked) {
                                String tip = UIUtil.getString(R.string.door_close);
                                statusText.setText(tip);
                                statusText.setContentDescription(tip);
                            } else {
                                String tip = UIUtil.getString(R.string.door_open);
                                statusText.setText(tip);
                                statusText.setContentDescription(tip);
                            }
                        }
                        if (!bean.isRemoteControl() && bean.isBindRFSensor() && bean.isWiredDoorSensorStatus()) {
                            BleManager.getInstance().disconnectAllDevice();
                        }
                        showSwitchModeGuide();
                        break;
                    case 2:
                        if (!bean.isRemoteControl()) {
                            Util.setTextRes(connectStatusText, R.string.connect_status2);
                        }
                        break;
                    case 3:
                        if (locked) {
                            Util.setTextRes(connectStatusText, R.string.connect_status4);
                        } else {
                            Util.setTextRes(connectStatusText, R.string.connect_status3);
                        }
                        break;
                    default:
                        break;
                }
                refreshDoorSensorDisplay();
            }
        }
    }

    /**
     * Remote mode builds the frame for the hub, Bluetooth mode for direct delivery. The type
     * remapping and the removal of the pending sync match sendLegacyUnlock.
     */
    public final void sendNewUnlock(String password, String command, int cmdType) {
        if (newUnlockCmd == null) {
            newUnlockCmd = new NewUnlockCmd();
        }
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isLongTerm()) {
            if (cmdType == 18) {
                cmdType = 36;
            } else {
                cmdType = 37;
            }
        }
        PGApp.getMainHandler().removeCallbacks(syncRunnable);
        BluetoothBean remoteBean = lockBean;
        BleData data;
        if (remoteBean != null && remoteBean.isRemoteControl()) {
            LogUtils.logDebug("HubBle HostLock sendHostUnlock");
            data = newUnlockCmd.getDataForHub(lockBean, password, command);
        } else {
            data = newUnlockCmd.getDataForBluetooth(lockBean, password, command);
        }
        sendUnlockData(command, cmdType, data, true);
    }

    /**
     * Common path for lock and unlock taps; controls are disabled first. In remote mode, with
     * status older than 180000 ms, it queries again with the operation code and the success path
     * calls unlockDoor or lockDoor again. Example: last success at 0 s, tap at 200 s → query
     * first, which sets lastRemoteTime, so the repeated call sends. Otherwise it waits for the
     * connection and sends on success.
     */
    public final void startPasswordOperation(int operation, String command, int cmdType) {
        if (lockBean != null && !isAppUnlockUnsupported()) {
            setOperationEnabled(false);
            long currentTimeMillis = System.currentTimeMillis();
            // remote status older than 3 minutes is queried again first
            if (lockBean.isRemoteControl() && currentTimeMillis - lastRemoteTime > 180000L) {
                refreshLockStatus(true, operation);
                return;
            }
            showLoadingAnimation();
            queryLockStatusBeforeCommand(new IBleCallBack() {
                @Override
                public void onSuccess() {
                    sendHostUnlockCmd(lockBean.getLockPwd(), command, cmdType);
                }

                @Override
                public void onFailure() {
                    resetAnimationState();
                    setOperationEnabled(true);
                }
            });
        }
    }

    /**
     * Applies a status reply and keeps it in queryLockStatusCmd for the daily report. If records
     * were not synced today, the sync is posted for 3 s later and any pending auto-unlock runs;
     * otherwise offline keys are checked when flagged. It saves the auto-lock time when auto-lock
     * is on, and updates versions, clock, battery and locked. An open lock queues the re-query.
     */
    @Override
    public void onLockStatusReceived(QueryLockStatusCmd cmd) {
        this.queryLockStatusCmd = cmd;
        setOperationEnabled(true);
        if (cmd.isSucess()) {
            BluetoothBean bean = lockBean;
            if (bean != null && bean.isLongTerm()) {
                activateSubAdmin(lockBean);
            }
            // Only one of the two branches runs on a given reply: the record sync takes priority
            // over the offline-key check until the day's sync date is saved.
            if (!TextUtils.equals(LockerConfig.getSyncUnlockRecordUpdateDate(), TimeUtils.getTodayDateString())) {
                scheduleUnlockTimeout();
                sendPendingRequest();
            } else if (LockerConfig.needSyncOfflineKey(lockBean.getUuid()) && lockBean.isSupportOMK()) {
                checkOfflineAccess(lockBean);
            }
            String formatVer = cmd.getFormatVer();
            boolean open = cmd.isOpen();
            String lockType = cmd.getLockType();
            if (LockerConfig.isAutoLockOn(lockBean.getUuid()) && LockerConfig.getAutoLockSeconds(lockBean.getUuid()) > 0) {
                LockerConfig.saveAutoLock(lockBean.getUuid(), String.valueOf(cmd.getAutoUnLockTime()));
            }
            if (!TextUtils.isEmpty(cmd.getSubFormatVer())) {
                lockBean.setSubBoardVersion(cmd.getSubFormatVer());
            }
            updateBeanVersion(formatVer, lockType);
            lockClockText.setText(cmd.getLockFormatTime());
            updateBatteryUi(cmd);
            locked = !open;
            showStatus(1);
            if (open) {
                scheduleLockStatusRetry();
            }
            if (lockBean != null) {
                if (cmd.isNeedCheckBattery()) {
                    pendingFlag = true;
                }
                handleLockStatusAlerts(lockBean, cmd);
            }
        }
    }

    /**
     * Draws sensor state only for locks with an RF sensor, or remote locks with a paired sensor,
     * and only when no animation runs and sensorReady is set. Status 2 (closed) also hides the
     * animation views, while status 1 (open) shows the tile over them. Other values leave only
     * statusLayout hidden.
     */
    public final void refreshDoorSensorDisplay() {
        if (lockBean != null && !isViewDestroyed() && !lockBean.isSecurityBoxLock()) {
            statusLayout.setVisibility(View.GONE);
            LogUtils.logDebug("push",
                    "updateDoorSensorUI :" + (lockBean.isBindRFSensor() || lockBean.isRemoteControl() && lockBean.isPairsSensor())
                            + " " + !animationActive + "  " + sensorReady);
            BluetoothBean bean = lockBean;
            if (bean != null && (bean.isBindRFSensor() || lockBean.isRemoteControl() && lockBean.isPairsSensor())
                    && !animationActive && sensorReady) {
                LogUtils.logDebug("push", "updateDoorSensorUI :" + lockBean.getDoorSensorStatus());
                int doorSensorStatus = lockBean.getDoorSensorStatus();
                if (doorSensorStatus != 1) {
                    if (doorSensorStatus == 2) {
                        LogUtils.logInfo(R.string.lock_door_sensor,
                                new Object[]{UIUtil.getString(R.string.lock_door_sensor_close)});
                        statusText.setVisibility(View.VISIBLE);
                        animationLayout.setVisibility(View.GONE);
                        animationImage.setVisibility(View.GONE);
                        showDefaultLayout();
                        updateDoorSensorState(lockBean.getDoorSensorStatus());
                        return;
                    }
                } else {
                    LogUtils.logInfo(R.string.lock_door_sensor, new Object[]{UIUtil.getString(R.string.lock_door_sensor_open)});
                    statusText.setVisibility(View.VISIBLE);
                    showDefaultLayout();
                    updateDoorSensorState(lockBean.getDoorSensorStatus());
                }
            }
        }
    }

    /**
     * The daily hub check ran: today's date is stored, so checkHubUpdateDaily skips the fetch until
     * tomorrow.
     */
    public final void onHubStatusFetched(BluetoothBean bean) {
        LockerConfig.saveHubCheckDate(TimeUtils.getTodayDateString());
    }

    /** True when the server offers a hub version newer than the one stored for the lock's hub. */
    public final boolean needUpgradeHub(BluetoothBean bean, String currentVersion, OtaVerBean response) {
        return bean != null && bean.isPairHub()
                && com.pg.smartlocker.utils.HexUtils.isNewVersion(currentVersion, response.getHubver());
    }

    /** A lock command succeeded: the locked toast and, for a security box, its locked image. */
    public final void onLockSuccess() {
        UIUtil.showToast(R.string.lock_success);
        updateBoxStatus(R.string.box_locked_tips, 1);
    }

    /** The low-power OTA flag from the last status reply. */
    public boolean lowPowerOta;

    public final void setLowPowerOta(boolean lowPowerOta) {
        this.lowPowerOta = lowPowerOta;
    }

    /** The lock refused the owner's master code: explains it and how to recover. */
    public final void showMasterCodeErrorDialog() {
        if (getActivity() == null || !isPageActive()) {
            return;
        }
        com.pg.smartlocker.view.dialog.ConfirmDialog dialog = new com.pg.smartlocker.view.dialog.ConfirmDialog(getActivity());
        dialog.setTitle(R.string.note);
        dialog.setContent(R.string.dialog_input_master_code_inital_error_content);
        dialog.setConfirmText(R.string.ok);
        showDialogWithoutCallback(dialog);
    }

    /**
     * Stores the reported hub version, which onOtaVersion compares against.
     */
    public final void onHubStatus(BluetoothBean bean, Object o) {
        HubStatusBean response = (HubStatusBean) o;
        if (response.isSucess()) {
            LockerConfig.saveHubLastVersion(bean.getHubId(), response.getVer());
        }
    }

    /**
     * Uploads the saved record; a record with an event id is sent with flag 1, else 0. Results and
     * errors are ignored.
     */
    public void uploadGuestHistory(LockerRecordBean record) {
        PGNetManager.getInstance()
                .uploadGuestHistory(lockBean.getUuid(), record.getIntPwdId(), record.getOpenType(), record.getLongOpenDate(),
                        record.getUserName(), record.getLockId(), record.isUnLockBackId() ? 1 : 0)
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {}
        });
    }

    /**
     * Offers the hub upgrade dialog when the response succeeds and needUpgradeHub reports the
     * stored version as out of date.
     */
    public final void onOtaVersion(BluetoothBean bean, Object o) {
        OtaVerBean response = (OtaVerBean) o;
        if (response.isSucess() && needUpgradeHub(bean, LockerConfig.getHubLastVersion(bean.getHubId()), response)) {
            DialogInfo info = new DialogInfo(response.getTitle(), response.getContent());
            showApiDialog(APIDialog.UPGRADE_HUB, bean, info, null, false);
        }
    }

    /**
     * WrongPassword may supply an updated bean. It replaces lockBean, and the command is sent
     * again with the new password and the same type. If that retry fails, the F3 master-code error
     * handling runs.
     */
    public final void handleWrongPassword(String command, int cmdType) {
        WrongPassword.INSTANCE.handle(getChildFragmentManager(), lockBean, this, new WrongPassword.Callback() {
            @Override
            public void onPasswordUpdated(BluetoothBean bean) {
                lockBean = bean;
                sendHostUnlockCmd(lockBean.getLockPwd(), command, cmdType);
            }

            @Override
            public void onRetryFailed() {
                onMasterCodeError("F3");
            }
        });
    }

    /**
     * Posts syncRunnable, the daily record sync, to run 3 s later; both send paths remove it
     * again.
     */
    public final void scheduleUnlockTimeout() {
        PGApp.getMainHandler().postDelayed(syncRunnable, 3000L);
    }

    /**
     * Stores the callback where onConnectTimeout can reach it. A missing bean or a missing
     * password fails at once, and a missing password also shows the no-password dialog. Otherwise
     * the query's result goes to onConnectResult.
     */
    public final void queryLockStatusBeforeCommand(IBleCallBack callBack) {
        bleCallBack = callBack;
        LogUtils.logDebug("queryLockStatus\uff0c mBluetoothBean\uff1a" + DES3Utils.encrypt(String.valueOf(lockBean)));
        BluetoothBean bean = lockBean;
        if (bean == null) {
            callBack.onFailure();
            return;
        }
        if (bean.isNotLockPwd()) {
            callBack.onFailure();
            showPageLoadDialog(PageLoadDialog.NO_PASSWORD, lockBean);
            return;
        }
        queryLockStatusWithCallback(result -> onConnectResult(callBack, result));
    }

    /**
     * Operation codes: 0 plain refresh, 1 and 2 unlock or lock once the status arrives, 3 a silent
     * check of cached state whose failures show nothing. Only a visible query in remote mode is
     * timed and shows the loading animation. On success, the reply's door-sensor and open state
     * are stored even when the reply reports an error.
     */
    public final void refreshLockStatus(boolean silent, int operation) {
        hideErrorViews();
        mainLayout.setVisibility(View.VISIBLE);
        queryStartTime = -1L;
        BluetoothBean bean = lockBean;
        if (bean != null && bean.isRemoteControl() && !silent) {
            queryStartTime = System.currentTimeMillis();
            showLoadingAnimation();
        }
        QueryLockStatusHelper.getInstance().queryLockStatus(lockBean, new QueryLockStatusHelper.BleCallBack() {
            @Override
            public void onQueryResult(QueryLockStatusCmd cmd, int code, String msg) {
                setOperationEnabled(true);
                reportConnectTime(queryStartTime, System.currentTimeMillis(), false, code, msg);
                if (operation != 3) {
                    showStatus(-1);
                    showAnimationResult(-1);
                    UIUtil.showToast(R.string.service_connection_timeout);
                }
            }

            @Override
            public void onQueryReady(QueryLockStatusCmd cmd) {
                // success and errorCode feed reportConnectTime; a null reply counts as a failure
                // with code 0.
                boolean success = false;
                int errorCode;
                if (cmd != null) {
                    lockBean.setDoorSensorStatus(cmd);
                    if (lockBean != null) {
                        LockerConfig.setLockOpen(lockBean.getUuid(), cmd.isOpen());
                    }
                    if (cmd.isSucess()) {
                        LogUtils.i("devlogH", "\u67e5\u8be2\u6210\u529f:" + System.currentTimeMillis());
                        lastRemoteTime = System.currentTimeMillis();
                        onLockStatusReceived(cmd);
                        if (operation == 1) {
                            unlockDoor();
                        } else if (operation == 2) {
                            lockDoor();
                        } else {
                            onStatusUpdate(cmd);
                            if (operation != 3) {
                                showAnimationResult(1);
                            }
                        }
                        errorCode = 0;
                        success = true;
                    } else if (cmd.isMasterCodeError()) {
                        errorCode = cmd.getErrorCode();
                        showAnimationResult(-1);
                        if (AccountUserRole.Companion.isSubAdmin()) {
                            UIUtil.showLongToast(R.string.sub_admin_cmd_f3_error);
                        } else {
                            UIUtil.showToast(R.string.host_connect_failed_dialog_title);
                        }
                    } else if (operation != 3) {
                        errorCode = cmd.getErrorCode();
                        showStatus(-1);
                        showAnimationResult(-1);
                    } else {
                        errorCode = 0;
                    }
                    refreshDoorSensorDisplay();
                } else {
                    if (operation != 3) {
                        showAnimationResult(-1);
                    }
                    success = false;
                    errorCode = 0;
                }
                setOperationEnabled(true);
                reportConnectTime(queryStartTime, System.currentTimeMillis(), success, errorCode, "");
            }
        });
    }

    /**
     * Result of waiting for a lock connection before a command. startPasswordOperation sends on
     * success and resets the screen on failure.
     */
    public interface IBleCallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * On action_refresh_hub it applies the current mode again with fromReceiver true, which skips
     * the hub disconnect and the not-connected toast.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals("action_refresh_hub")) {
                return;
            }
            switchOperationMode(lockBean.isRemoteControl(), true);
        }
    }

    /**
     * Clears its own reference before querying, so scheduleLockStatusRetry can queue another query
     * after this one.
     */
    public class QueryLockStatusRunnable implements Runnable {
        @Override
        public void run() {
            removeTimeoutCallback();
            refreshLockStatus(true);
        }
    }
}
