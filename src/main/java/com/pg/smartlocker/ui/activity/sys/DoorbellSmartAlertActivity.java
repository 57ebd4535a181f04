/*
 * Shows the doorbell smart-alert menu for the lock passed in the launch intent, and shows or hides
 * each menu row by the device's capability and permission flags. On start it queries the lock
 * state over BLE through QueryLockStatusHelper. If the helper reports the offline code, it
 * connects through CameraManager and repeats the query once connected. The returned LockState is
 * cached in the static mLockState, which supplies the re-push time shown on the push row and gates
 * some sub-screens. updateLockState and sendLockState write a changed state back, copy its
 * LED-push flag to the bean, redraw the row and back up the lock off the main thread.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.bean.HostDevBean;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.ConnectListener;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockState;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetLockStateCmd;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.activity.lock.PushSettingsActivity;
import com.pg.smartlocker.ui.activity.lock.VisionPushSettingsActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.BackupLockUtil;
import com.pg.smartlocker.utils.P2pTimeOutUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.TitleTextView;
import com.pg.smartlocker.view.ToolbarView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description：可视门铃智能提醒
 */
public class DoorbellSmartAlertActivity extends BaseActivity {

    /**
     * Rows and dividers that initData shows or hides; mPushText also displays the cached re-push
     * time.
     */
    public TitleTextView mPushText;
    public TitleTextView mWanderingText;
    public View mPushDivider;
    public View mWanderingDivider;
    public BluetoothBean mBluetoothBean;
    /**
     * Static, so the last queried state outlives a single instance of this screen; it is null
     * until a query succeeds, and onClick treats null as not loaded yet and queries again.
     */
    public static LockState mLockState;
    public TitleTextView mVideoSetting;
    /**
     * Set in findViews; initData only sets the title, starts the query and applies visibility when
     * this is true, so it relies on findViews having run first.
     */
    public boolean mInitViewFlag = false;
    /**
     * Receives the activity, the device uuid and the camera exception when a doorbell connection
     * fails.
     */
    public final P2pTimeOutUtil P2P_TIME_OUT_UTIL = new P2pTimeOutUtil();

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorbell_smart_alert;
    }

    @Override
    public void findViews(View viewRoot) {
        mInitViewFlag = true;
        mPushText = findViewById(R.id.alert_push_text_view);
        View customEventText = findViewById(R.id.alert_custom_event_text_view);
        mWanderingText = findViewById(R.id.alert_wandering_text_view);
        mVideoSetting=findViewById(R.id.video_setting_text_view);
        mPushDivider = findViewById(R.id.alert_push_divider);
        mWanderingDivider = findViewById(R.id.alert_wandering_divider);

        ToolbarView toolbarView = findViewById(R.id.activity_doorbell_smart_alert_toolbar_view);
        // All menu rows route their clicks to onClick, which dispatches by view id.
        setClickListeners(this, mPushText, customEventText, mWanderingText, mWanderingText,mVideoSetting);
        toolbarView.setOnBackButtonClickListener(v -> onBackButtonClick(v));
    }

    private void onBackButtonClick(View v) {
        finish();
    }

    @Override
    public void initData(Context savedInstanceState) {
        // The camera SDK is initialised here so that connectDoorbell can later call connect on it.
        CameraManager.getInstance().init(this);
        setStatusBarStyle(false, 1);
        // 依然需要初始化toolbar相关内容
        findToolbarViews();
        // 加载蓝牙参数
        loadBluetoothBean();
        registerEventBus();
        if (mInitViewFlag) {
            setToolbarTitleRes(R.string.doorbell_smart_alert_title);
            // The menu drops the state it cached for the lock it last showed, so that lock's
            // values are not shown or edited for this one; the sub-screens keep the menu's state.
            mLockState = null;
            queryLockStatus();
            // Without a bean, every row keeps the visibility set in the layout.
            if (mBluetoothBean != null) {
                //判断设备是否支持PIR
                if (supportsPirAlert()) {
                    UIUtil.setVisibility(View.VISIBLE, mPushDivider, mWanderingText);
                } else {
                    UIUtil.setVisibility(View.GONE, mPushDivider, mWanderingText);
                }
                // 只要支持音视事件信道就可以显示
                if (supportsPushChannel()) {
                    UIUtil.setVisibility(View.VISIBLE, mVideoSetting, mWanderingDivider);
                } else {
                    UIUtil.setVisibility(View.GONE, mVideoSetting, mWanderingDivider);
                }

                // 有相应权限时才显示二次提醒
                if (hasAlertPermission()) {
                    UIUtil.setVisibility(View.VISIBLE, mPushText);
                } else {
                    UIUtil.setVisibility(View.GONE, mPushText);
                }
            }
        }


    }

    /**
     * Returns false without a bean, and the long-term no-video-doorbell flag overrides the
     * push-channel flag; for example, a bean with isSupportPushChannel true but
     * hasLongTermNoSupportVideoDoorbell true yields false.
     */
    public final boolean supportsPushChannel() {
        if (null == mBluetoothBean) {
            return false;
        }
        if (mBluetoothBean.hasLongTermNoSupportVideoDoorbell()) {
            return false;
        } else {
            return mBluetoothBean.isSupportPushChannel();
        }
    }


    /**
     * Requires PIR support plus at least one of host, settings permission or video doorbell; for
     * example, a non-host with settings permission and PIR gets true, while the same user without
     * PIR gets false.
     */
    public final boolean supportsPirAlert() {
        if (null == mBluetoothBean) {
            return false;
        }
        boolean supportPir = mBluetoothBean.isSupportPir();
        boolean host = mBluetoothBean.isHost();
        boolean hasSettingsPermission = mBluetoothBean.isHasSettingsPermission();
        boolean hasVideoDoorbell = mBluetoothBean.hasVideoDoorbell();
        return supportPir && (host || hasSettingsPermission || hasVideoDoorbell);
    }

    /**
     * Uses the same access test as supportsPirAlert without the PIR requirement; it controls both
     * the visibility of the second-reminder row and whether tapping it opens the reminder screen.
     */
    public final boolean hasAlertPermission() {
        if (null == mBluetoothBean) {
            return false;
        }
        boolean host = mBluetoothBean.isHost();
        boolean hasSettingsPermission = mBluetoothBean.isHasSettingsPermission();
        boolean hasVideoDoorbell = mBluetoothBean.hasVideoDoorbell();
        return host || hasSettingsPermission || hasVideoDoorbell;
    }

    /**
     * 显示门铃的smart-alert数据
     */
    private void queryLockStatus() {
        // The dialog is dismissed by the command callbacks below or by the connect callbacks in
        // connectDoorbell.
        showConnectingDialog();

        // 使用统一查询方法，门锁和门铃均可使用
        QueryLockStatusHelper.getInstance().checkLockStatus(mBluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                // 在连接中补发了状态查询
                LockState lockState = new LockState();
                // The query builds SetLockStateCmd with true and an empty LockState, whereas
                // sendLockState builds the same command with false and the caller's values.
                SetLockStateCmd cmd = new SetLockStateCmd();
                BleData data = cmd.getData(mBluetoothBean, true, lockState);
                // The reply bytes are parsed into cmd by receCmd before isSucess and getLockState
                // are read.
                CmdManager.getInstance().sendCmd(mBluetoothBean, data, 42, new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] value, int type, CmdArgs args) {
                        cmd.receCmd(value);
                        if (cmd.isSucess()) {
                            LogUtils.i("alex","查询的返回结果:"+cmd.getLockState().toString());
                            mLockState = cmd.getLockState();
                            // 刷新二次提醒的时间
                            refreshRePushTime();
                        } else {
                            UIUtil.showToast(R.string.try_again);
                        }
                        dismissBleDialog();
                    }

                    @Override
                    public void onFailure(CmdException e, int type) {
                        UIUtil.showMessage(e.toString());
                        dismissBleDialog();
                    }
                });
            }

            @Override
            public void onFailure(CmdException e) {
                // 8: 门铃离线，需要先连接
                if (e.getCode() == 8) {
                    // onConnected calls queryLockStatus again, so the query restarts once the
                    // doorbell is reachable; on any failure the helper has said "Try again." and
                    // onLockStatusQueryFailed closes the dialog.
                    connectDoorbell();
                }
            }
        });
    }

    private void connectDoorbell() {
        CameraManager.getInstance().connect(this, new ConnectListener() {
            @Override
            public void onStatusChanged(int state) {
                LogUtils.i("alexLin", "连接状态改变:$status");
            }

            @Override
            public void onFailure(CameraException e) {
                dismissBleDialog();
                UIUtil.showLongToast(R.string.connect_doorbell_time_out);

                P2P_TIME_OUT_UTIL.handleTimeout(DoorbellSmartAlertActivity.this, mBluetoothBean.getUuid(), e);
            }

            @Override
            public void onConnected(HostDevBean value) {
                dismissBleDialog();
                // Re-entering queryLockStatus shows the dialog again and repeats the helper check
                // now that the connection is up.
                queryLockStatus();
            }
        });
    }

    /**
     * 加载蓝牙相关参数
     */
    private void loadBluetoothBean() {
        // The bean arrives as the Serializable extra that launch puts in; with no extra,
        // mBluetoothBean stays null and initData skips all the visibility logic.
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            mBluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the cached state's re-push time whenever the screen returns to the
        // foreground; does nothing while mLockState is null.
        refreshRePushTime();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android
     * requires it to start an activity from a non-activity context.
     */
    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, DoorbellSmartAlertActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The second reminder needs a loaded lock state; while it is null, a tap only starts a
        // query and the user must tap again.
        if (R.id.alert_push_text_view == id) {
            //二次提醒
            if (null == mLockState) {
                queryLockStatus();
                return;
            }
            if (hasAlertPermission()) {
                DoorbellPushSecondReminderActivity.launch(this, mBluetoothBean);
            }
        } else if (R.id.alert_custom_event_text_view == id) {
            //自定义事件
            if (mBluetoothBean.isSupportPushChannel()) {
                // Push-channel devices go to the channel-based push settings without needing a
                // lock state; other devices need mLockState first. This checks the bean flag
                // directly rather than supportsPushChannel.
                PushSettingsActivity.launch(this, mBluetoothBean);
            } else {
                // 判断是否已拿到门锁状态
                if (null != mLockState) {
                    DoorbellPushEventActivity.launch(this, mBluetoothBean);
                } else {
                    queryLockStatus();
                }
            }
        } else if (R.id.alert_wandering_text_view == id) {
            //游荡侦测
            WanderingAlarmActivity.Companion.start(this, mBluetoothBean);
        } else if (R.id.video_setting_text_view == id) {
            //视频门铃设置
            VisionPushSettingsActivity.launch(this, mBluetoothBean);
        }
    }


    /**
     * Shows rePushTime as plain number text, guarded against both a missing state and views that
     * were never bound.
     */
    public void refreshRePushTime() {
        // 刷新二次提醒的时间
        if (null != mLockState&&mPushText!=null) {
            mPushText.setText(String.valueOf(mLockState.rePushTime));
        }
    }

    /**
     * The dialog is shown before the helper waits for the device; sendLockState's callbacks
     * dismiss it.
     */
    public void updateLockState(LockState lockState) {
        showConnectingDialog();

        // The send is deferred through runWhenReady, so it only starts once the helper considers
        // the device ready.
        QueryLockStatusHelper.getInstance().runWhenReady(mBluetoothBean, () -> sendLockState(lockState));   // 开始发送数据
    }

    /**
     * Any screen's query for this lock failed, also checkLockStatus's (the helper said
     * "Try again."): the dialog closes and the rows show the state last read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockStatusQueryFailed(QueryLockStatusHelper.QueryFailedEvent event) {
        if (mBluetoothBean != null && mBluetoothBean.getUuid().equals(event.uuid)) {
            refreshRePushTime();
            dismissBleDialog();
        }
    }

    public final void sendLockState(LockState value) {
        SetLockStateCmd cmd = new SetLockStateCmd();
        BleData data = cmd.getData(mBluetoothBean, false, value);
        CmdManager.getInstance().sendCmd(mBluetoothBean, data, 42, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] value, int type, CmdArgs args) {
                cmd.receCmd(value);
                if (cmd.isSucess()) {
                    LogUtils.logDebug("各种状态的返回结果:" + cmd.getLockState().toString());
                    // The device's reply, not the value that was sent, becomes the cached state,
                    // and its LED push flag is copied to the in-memory bean.
                    mLockState = cmd.getLockState();
                    mBluetoothBean.setLedPush(mLockState.isLedPush());
                    refreshRePushTime();
                    dismissBleDialog();
                    // The backup runs on the app executor so that it stays off the main thread.
                    PGApp.executor.execute(() -> {
                        backupLock();
                    });
                } else {
                    UIUtil.showToast(R.string.smart_alert_fail);
                    refreshRePushTime();
                    dismissBleDialog();
                }
            }

            private void backupLock() {
                BackupLockUtil.backup(mBluetoothBean);
            }

            @Override
            public void onFailure(CmdException e, int type) {
                LogUtils.logDebug(e.toString());
                UIUtil.showToast(R.string.smart_alert_fail);
                // On failure the row is redrawn from the previously cached state, so it shows the
                // last confirmed value.
                refreshRePushTime();
                dismissBleDialog();
            }
        });
    }
}
