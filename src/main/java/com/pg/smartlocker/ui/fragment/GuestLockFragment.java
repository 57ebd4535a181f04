/*
 * Runs the lock screen for a guest or family user. It connects to the lock over Bluetooth, checks
 * the user's token with the server, queries the lock status, and then sends an unlock or lock
 * command built for the lock's protocol: eBadge, new/82, or legacy guest command. A successful
 * command updates the UI, saves and uploads an open record, and may schedule later status
 * re-queries. Ending a rental deletes the guest password, syncs records when supported, removes
 * the temporary locker and reports checkout before leaving the screen. The flows share lockBean,
 * isLocked and the query-task fields, and most button paths first pass through connectThenRun.
 */
package com.pg.smartlocker.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.CheckEffectiveBean;
import com.pg.smartlocker.data.api.network.response.GetSystemTimeBean;
import com.pg.smartlocker.data.api.network.response.PushUnlockResponse;
import com.pg.smartlocker.data.api.network.response.RefreshGuestDataResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockSystemFlagBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.UnlockEBadge134CmdRequest;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.BLERequest;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.Cmd;
import com.pg.smartlocker.data.ble.cmd.DeleteGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.GuestUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SyncUnlockRecordCmd;
import com.pg.smartlocker.data.ble.cmd.UnlockEBadge134Cmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.LockerRecordDao;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.user.GuestLockActivity;
import com.pg.smartlocker.ui.activity.user.PermissionsExpiredActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothLockerFragment;
import com.pg.smartlocker.ui.viewmodels.GuestLockViewModel;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.ConfigUtil;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.OnMultiClickListener;
import com.pg.smartlocker.utils.PeriodicUtil;
import com.pg.smartlocker.utils.ProfessionModeUtil;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.DoubleClickListener;
import com.pg.smartlocker.view.QuarinorBatteryView;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

/**
 * lockBean, resumed, isCmdSending, autoUnlock helpers, bgColorIds and boxIconIds are used here
 * but not declared here, so they are state inherited from the base fragment. Most buttons route
 * through the single onClick below.
 */
public class GuestLockFragment extends BaseBluetoothLockerFragment implements View.OnClickListener {
  public ConfirmAndCancelDialog endRentDialog;
  /**
   * Last known lock state. It starts true, so sendTempUnlock can send an unlock before any status
   * result arrives. Status results and successful commands flip it, and showStatus reads it to
   * choose the button background and the status text.
   */
  public boolean isLocked = true;

  public TextView adminLockOpenDoorView;
  public View openDoorView;
  public View closeDoorView;
  public LinearLayout openDoorBgLayout;
  public TextView connectStatusView;
  public TextView batteryTextView;
  public TextView startTimeView;
  public TextView endTimeView;
  public TextView reviewPinView;
  public TextView titleView;
  public LinearLayout timeItemLayout;
  public ImageView menuImageView;
  public TextView exitView;
  public TextView messageView;
  public TextView startTimeNoteView;
  public TextView endTimeNoteView;
  public TextView batteryBeginView, batteryWakeupView;
  /**
   * Records the flag most recently passed to showStatus.
   */
  public int lockFlag;
  public TextView statusView;
  public View circleLayout;
  public View boxLayout;
  public AppCompatImageView boxImageView;
  public TextView boxStatusView;
  public QuarinorBatteryView lockBatteryView;
  public FrameLayout failLayout;
  public ConfirmDialog confirmDialog;
  public TextView periodicView;
  public LinearLayout periodicLayout;
  public ConfirmDialog connectFailedDialog;
  public ConfirmDialog doorCodeExpiredDialog;
  public ConfirmDialog pendingDialog;

  /**
   * One scanner/connector is shared by connectThenRun and by the reconnect that follows a
   * wrong-password command result.
   */
  public final ScanAndConnectUtil scanAndConnectUtil2 = new ScanAndConnectUtil(this);
  public DeleteGuestPwdCmd deleteGuestPwdCmd;
  /**
   * deleteGuestPwd posts this runnable 5 s ahead, so checkout still happens if the delete result
   * never comes. onDestroy removes it.
   */
  public Runnable deleteTempLockRunnable = new DeleteTempLockRunnable(this);
  /**
   * The GuestLockViewModel is resolved through Koin only when deleteGuestPwd first calls getValue.
   */
  public Lazy viewModelLazy = KoinJavaComponent.inject(GuestLockViewModel.class);
  /**
   * Keeps the automatic temp unlock in handleQueryStatus to at most one send per fragment
   * instance.
   */
  public boolean hasSentTempPwd = false;

  /**
   * request_code 1 is what handleQueryStatus checks before it auto-sends the guest unlock on the
   * first status result.
   */
  public static GuestLockFragment newInstance() {
    Bundle bundle = new Bundle();
    bundle.putInt("request_code", 1);
    GuestLockFragment fragment = new GuestLockFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    setContentView(R.layout.fragment_guest_lock);
    // The views are looked up with findViewById, so they must be bound after setContentView. The
    // view argument is not used.
    initViews(null);
  }

  @Override
  public void initViews(View view) {
    adminLockOpenDoorView = (TextView) findViewById(R.id.adminlock_tv_open_door);
    // This single toggle button is shown for locks that support auto switch. A frozen lock shows
    // the info dialog and never starts a connection.
    adminLockOpenDoorView.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        if (LockerManager.getInstance().isLockFrozen(lockBean)) {
          showLockInfoDialog(lockBean);
          return;
        }
        connectThenRun(this::verifyTokenThenOpen);
      }

      public final void verifyTokenThenOpen() {
        // The token type sent to the server is "TU" for family users and "GU" for everyone else.
        // The same mapping is repeated in the other token-check paths.
        String type = lockBean.isFamilyUser() ? "TU" : "GU";
        checkTokenEffective(type, new Callback() {
          @Override
          public void onFailure() {
            clearConnectStatus();
          }

          @Override
          public void onSuccess() {
            // After the token is accepted, the status query decides whether the next command opens
            // or locks.
            openDoorWithQuery();
          }
        });
      }
    });
    openDoorView = findViewById(R.id.tv_open_door);
    closeDoorView = findViewById(R.id.tv_close_door);
    openDoorBgLayout = (LinearLayout) findViewById(R.id.open_door_bg_layout);
    connectStatusView = (TextView) findViewById(R.id.tv_connect_status);
    batteryTextView = (TextView) findViewById(R.id.tv_battery);
    lockBatteryView = (QuarinorBatteryView) findViewById(R.id.fragment_guest_lock_battery);
    startTimeView = (TextView) findViewById(R.id.guestlock_tv_starttime);
    endTimeView = (TextView) findViewById(R.id.guestlock_tv_endtime);
    reviewPinView = (TextView) findViewById(R.id.tv_review_my_door_pin);
    titleView = (TextView) findViewById(R.id.tv_title);
    timeItemLayout = (LinearLayout) findViewById(R.id.ll_time_item);
    menuImageView = (ImageView) findViewById(R.id.main_iv_menu);
    exitView = (TextView) findViewById(R.id.tv_exit);
    messageView = (TextView) findViewById(R.id.tv_message);
    startTimeNoteView = (TextView) findViewById(R.id.tv_start_time_note);
    endTimeNoteView = (TextView) findViewById(R.id.tv_end_time_note);
    batteryBeginView = (TextView) findViewById(R.id.tv_battery_begin);
    batteryWakeupView = (TextView) findViewById(R.id.tv_battery_wakeup);
    circleLayout = findViewById(R.id.circle_layout);
    boxLayout = findViewById(R.id.box_layout);
    boxImageView = (AppCompatImageView) findViewById(R.id.box_image_view);
    boxStatusView = (TextView) findViewById(R.id.box_status_text_view);
    View titleRightView = findViewById(R.id.title_right);

    failLayout = (FrameLayout) findViewById(R.id.fragment_guest_lock_fail);

    // The fail layout appears when the connect code is 912, and tapping it retries through
    // onClick.
    failLayout.setOnClickListener(this);
    openDoorView.setOnClickListener(this);
    closeDoorView.setOnClickListener(this);
    // Both battery views stay hidden until updateBatteryInfo receives a status result.
    batteryTextView.setVisibility(View.GONE);
    lockBatteryView.setVisibility(View.GONE);
    statusView = (TextView) findViewById(R.id.fragment_guest_lock_status);
    periodicLayout = (LinearLayout) findViewById(R.id.fragment_guest_lock_periodic_layout);
    periodicView = (TextView) findViewById(R.id.fragment_guest_lock_periodic);
    setOnClickListeners(this, reviewPinView, menuImageView, exitView, messageView, titleRightView);

    // The security box layout opens on a double tap. Unlike the toggle button, it refuses when the
    // door is already unlocked, because openDoorWithQuery would otherwise send a lock.
    boxLayout.setOnClickListener(new DoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        if (LockerManager.getInstance().isLockFrozen(lockBean)) {
          showLockInfoDialog(lockBean);
          return;
        }
        connectThenRun(this::openDoorIfAllowed);
      }

      public final void openDoorIfAllowed() {
        if (!isLocked) {
          UIUtil.showToast(R.string.cannot_lock_door);
          return;
        }
        openDoorWithQuery();
      }
    });
  }

  @Override
  public void initData(Context context) {
    // For a guest whose locker has a remark, the remark dialog appears only the first time for
    // that uuid and pwdId pair. It is marked as shown right after being displayed. eBadge, app-key
    // and no-screen locks also lose the Review PIN entry.
    if (lockBean != null) {
      MyTempLockerDao tempLockerDao = MyTempLockerDao.getInstance();

      String uuid = lockBean.getUuid();
      String pwdId = lockBean.getPwdId();

      boolean firstLoad = tempLockerDao.isFirstShowRemark(uuid, pwdId);
      boolean isGuest = !lockBean.isFamilyUser();
      boolean hasRemark = !android.text.TextUtils.isEmpty(lockBean.getRemark());

      if (firstLoad && isGuest && hasRemark) {
        showRemarkDialog(lockBean);
        tempLockerDao.setRemarkShown(uuid, pwdId);
      }
      // Hide Review PIN for these lock types
      if (lockBean.isAppKey() ||
              lockBean.isNoScreen() ||
              lockBean.isEBadge()) {
        reviewPinView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Sends a LOCK command with bleLock 20. A periodic password outside its window gets a toast and
   * sends nothing.
   */
  @Override
  public void lock() {
    if (lockBean == null) {
      return;
    }
    if (isPeriodicPwd() && isPeriodicExpired()) {
      UIUtil.showToast(R.string.periodic_pwd_not_within);
      return;
    }
    sendLockCmd(lockBean.getLockPwd(), lockBean.getPwdId(), MessageManage.LOCK, 20);
  }

  /**
   * The checks live in sendTempUnlock: the periodic window, a non-empty password and isLocked.
   */
  @Override
  public void onUnlock() {
    sendTempUnlock();
  }

  /**
   * Scans for the lock and connects to it, then runs the function inside the callback only when
   * the code is 0. Code 912 hides both open buttons and shows the retry layout. Any other nonzero
   * code only shows a try-again toast and drops the function.
   */
  private void connectThenRun(final ScanAndConnectUtil.Function function) {

    scanAndConnectUtil2.scanAndConnect(lockBean, false, true, (code, mac) -> {
      if (code == 0) {

        function.invoke();
      } else {
        if (912 == code) {
          failLayout.setVisibility(View.VISIBLE);
          adminLockOpenDoorView.setVisibility(View.GONE);
          openDoorBgLayout.setVisibility(View.GONE);
        } else {
          UIUtil.showToast(R.string.try_again);
        }
      }
      return null;
    });
  }

  /**
   * The dialog is built only while the field is null and is reused afterwards. Later calls show it
   * again unless it is already showing, and dismissAllDialogs dismisses it without clearing the field.
   */
  public final void showConnectFailedDialog() {
    if (getActivity() != null) {
      if (connectFailedDialog == null) {
        connectFailedDialog = new ConfirmDialog(getActivity(), 1);
        connectFailedDialog.setConfirmText(R.string.ok);
        connectFailedDialog.setTouchOutsideCancel(false);
        connectFailedDialog.setTitle(R.string.guest_connect_failed_dialog_title);
      }
      if (!getActivity().isFinishing()) {
        if (connectFailedDialog != null && !connectFailedDialog.isShowing()) {
          connectFailedDialog.show();
        }
      }
    }
  }

  /**
   * Only pendingDialog and the helper's shared dialog are set to null. The other dialogs are kept
   * so their lazy builders can reuse them.
   */
  private void dismissAllDialogs() {
    if (endRentDialog != null) {
      endRentDialog.dismiss();
    }
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    if (connectFailedDialog != null) {
      connectFailedDialog.dismiss();
    }
    if (doorCodeExpiredDialog != null) {
      doorCodeExpiredDialog.dismiss();
    }
    if (pendingDialog != null && pendingDialog.isShowing()) {
      pendingDialog.dismiss();
      pendingDialog = null;
    }
    if (QueryLockStatusHelper.getInstance().dialog != null) {
      QueryLockStatusHelper.getInstance().dialog.dismiss();
      QueryLockStatusHelper.getInstance().dialog = null;
    }
  }

  /**
   * Error code "F3" triggers a server refresh of the guest data followed by a new status query.
   * Every other code shows the connect-failed dialog.
   */
  @Override
  public void showBleError(String code) {
    if (code.equalsIgnoreCase("F3")) {
      refreshGuestData();
      return;
    }
    showConnectFailedDialog();
  }

  /**
   * The lock refused the guest's stored code (a master code error: F3, FF or FA): as showBleError
   * does for F3, the guest data is refreshed from the server and the status queried again. The
   * error code itself is not handed on (cmdType is the reply's type, not the code).
   */
  @Override
  public void onMasterCodeError(String cmdType) {
    refreshGuestData();
  }

  /** Redraws the guest's lock details (name, validity, buttons) for the current lockBean. */
  @Override
  public void refreshLockView() {
    if (lazyLoaded) {
      updateLockInfo();
    }
  }

  /** The pending request is the unlock with the stored code. */
  @Override
  public void onPendingQueryDone() {
    onUnlock();
  }

  /** As connectThenRun on code 912: the open buttons give way to the retry layout. */
  @Override
  public void onScanRefused() {
    failLayout.setVisibility(View.VISIBLE);
    adminLockOpenDoorView.setVisibility(View.GONE);
    openDoorBgLayout.setVisibility(View.GONE);
  }

  /**
   * A successful response updates the local locker data. An unsuccessful response or a network
   * error shows the connect-failed dialog.
   */
  public final void refreshGuestData() {
    PGNetManager.getInstance()
            .refresh(lockBean.getToken(), lockBean.getGuestKey())
            .subscribe(new BaseSubscriber<RefreshGuestDataResponse>() {
              @Override
              public void onNext(RefreshGuestDataResponse response) {
                super.onNext(response);
                if (response.isSucess()) {
                  updateGuestData(response);
                  return;
                }
                showConnectFailedDialog();
              }

              @Override
              public void onCompleted() {
                super.onCompleted();
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                showConnectFailedDialog();
              }
            });
  }

  /**
   * The DAO update runs on a new thread. That thread replaces lockBean with the returned bean and
   * then calls queryLockStatusAuto itself.
   */
  public final void updateGuestData(RefreshGuestDataResponse response) {
    new Thread(() -> {
      lockBean = MyTempLockerDao.getInstance().updateLocker(lockBean, response);
      queryLockStatusAuto();
    }).start();
  }

  /**
   * Access-user locks first fetch their temporary passwords and refresh in the callback, which
   * also calls updateLockInfo. All other locks refresh right away.
   */
  @Override
  public void onFragmentStartLazy() {
    resumed = true;
    if (lockBean != null && lockBean.isSupportAccessUser()) {
      fetchTempPasswords(lockBean, this::resetAndRefresh);
      return;
    }
    refreshLockState();
  }

  /**
   * Opens the expired-permissions screen for this lock and closes the current activity, but only
   * while that activity is not finishing.
   */
  @Override
  public void handleAuthError() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      PermissionsExpiredActivity.start(getActivity(), lockBean);
      getActivity().finish();
    }
  }

  public final void resetAndRefresh() {
    refreshLockState();
    updateLockInfo();
  }

  /**
   * Removes any pending status re-query so it cannot fire while the fragment is paused.
   */
  @Override
  public void onPauseLazy() {
    super.onPauseLazy();
    cancelQueryTask();
  }

  @Override
  public void onBleAuthError() {
  }

  /**
   * This is called from network callbacks, so the view may not be bound yet.
   */
  public final void clearConnectStatus() {
    if (connectStatusView != null) {
      connectStatusView.setText("");
    }
  }

  @Override
  public void onFragmentStopLazy() {
    resumed = false;
  }

  /**
   * Clears the stored config entry for the deleted lock's uuid on the app executor. init runs
   * before setConfig.
   */
  @Override
  public void onDeleteLock(BluetoothBean bean) {
    super.onDeleteLock(bean);
    PGApp.executor.execute(() -> {
      if (bean != null) {
        ConfigUtil configUtil = ConfigUtil.INSTANCE;
        configUtil.init();
        configUtil.setConfig(bean.getUuid(), null);
      }
    });
  }

  /**
   * Runs after a successful connection in refreshLockState. It first switches between the box and
   * circle layouts, then starts the time-then-status query.
   */
  public final void onRefreshLock() {
    updateBoxLayout();
    if (lockBean != null) {
      fetchServerTime(lockBean);
    }

  }

  /**
   * When the network is available, it asks the server for the current time in the lock's time
   * zone. Success passes the formatted time to sendLockStatusQuery(true, time), and failure or
   * error passes null. When NetworkUtil reports no network, neither the request nor the status
   * query is made from here.
   */
  public void fetchServerTime(BluetoothBean lockBean) {
    if (lockBean == null) return;

    if (!NetworkUtil.isNetworkUnavailable()) {
      String timeZone = "" + lockBean.getTimeZone();

      PGNetManager.getInstance()
              .getSystemTime(timeZone)
              .subscribe(new BaseSubscriber<GetSystemTimeBean>() {
                @Override
                public void onNext(GetSystemTimeBean getSystemTimeBean) {
                  super.onNext(getSystemTimeBean);
                  if (getSystemTimeBean.isSucess()) {
                    LogUtils.i("guest_lock", "从服务器获取时间:" + getSystemTimeBean.getSt());
                    String stTime = getSystemTimeBean.getStFormat(lockBean.getTimeZone());
                    LogUtils.logInfo(R.string.lock_guest_get_server_time, stTime, lockBean.getTimeZone());
                    sendLockStatusQuery(true, stTime);
                  } else {
                    LogUtils.logInfo(R.string.lock_guest_get_server_time_fail);
                    sendLockStatusQuery(true, null);
                  }
                }

                @Override
                public void onError(Throwable e) {
                  sendLockStatusQuery(true, null);
                }
              });
    }
  }

  /**
   * A master-code error also shows the connect-failed dialog. Every failure resets the button
   * through showStatus(-1).
   */
  public final void onQueryLockStatusFailed(QueryLockStatusCmd cmd) {

    if (cmd.isMasterCodeError()) {
      showConnectFailedDialog();
    }
    LogUtils.i("guest_lock", "点击开门 一个button  查询锁状态失败");
    showStatus(-1);
  }

  /**
   * Both commands are created lazily and reused. The success callbacks parse the reply with the
   * same instance that built the data.
   */
  public GuestUnlockCmd guestUnlockCmd;
  public NewUnlockCmd newUnlockCmd;

  /**
   * Used as a toggle. A locked state sends the open command, and an unlocked state sends LOCK with
   * bleLock 21. With a null cmd, isLocked keeps its previous value and decides the direction.
   */
  public final void onQueryLockStatusSuccess(QueryLockStatusCmd cmd) {
    if (cmd != null) {
      ProfessionModeUtil.checkProfessionMode(lockBean);
      onLockStatusReceived(cmd);
      isLocked = !cmd.isOpen();
    }
    if (isLocked) {
      LogUtils.i("guest_lock", "点击开门 一个button ");
      sendOpenCmd();
    } else {
      sendLockCmd(lockBean.getLockPwd(), lockBean.getPwdId(), MessageManage.LOCK, 21);
    }
  }

  /**
   * queryLockStatusCmd holds the latest status for handleWelcomeModeStatus. A non-null
   * queryStatusTask means a re-query is already posted. The two flags drive the two-step count in
   * checkPendingQuery.
   */
  public QueryLockStatusCmd queryLockStatusCmd;
  public Runnable queryStatusTask;
  public boolean awaitingUnlockResult = false;
  public boolean firstResultReceived = false;

  /**
   * Used by the open button path after the token check. A result with errorCode other than -1
   * resets the status, and a ready result continues to startUnlock.
   */
  public final void queryLockStatusForDoor() {
    QueryLockStatusHelper.getInstance().queryLockStatus(lockBean, new QueryLockStatusHelper.BleCallBack() {
      @Override
      public void onQueryResult(QueryLockStatusCmd cmd, int errorCode, String error) {
        clearConnectStatus();
        if (cmd.isMasterCodeError()) {
          showConnectFailedDialog();
        }
        if (errorCode != -1) {
          showStatus(-1);
        }
      }

      @Override
      public void onQueryReady(QueryLockStatusCmd cmd) {
        startUnlock();
      }
    });
  }

  /**
   * Same query as queryLockStatusForDoor, but the connect text is left in place and a ready result
   * calls lock().
   */
  public final void queryLockStatusForClose() {
    QueryLockStatusHelper.getInstance().queryLockStatus(lockBean, new QueryLockStatusHelper.BleCallBack() {
      @Override
      public void onQueryResult(QueryLockStatusCmd cmd, int errorCode, String error) {
        if (cmd.isMasterCodeError()) {
          showConnectFailedDialog();
        }
        if (errorCode != -1) {
          showStatus(-1);
        }
      }

      @Override
      public void onQueryReady(QueryLockStatusCmd cmd) {
        lock();
      }
    });
  }

  /**
   * showStatus(0) disables the button and shows the connecting text before
   * queryLockStatusAndSwitch runs. The callback holds only a weak reference to this fragment.
   */
  public final void openDoorWithQuery() {
    if (isPeriodicPwd() && isPeriodicExpired()) {
      UIUtil.showToast(R.string.periodic_pwd_not_within);
      return;
    }

    showStatus(0);
    QueryLockStatusHelper.getInstance().queryLockStatusAndSwitch(lockBean, new BleCallBack(this));
  }

  /**
   * The weak reference keeps the query helper from keeping the fragment alive. Results that arrive
   * after the fragment is collected are dropped.
   */
  public static final class BleCallBack implements QueryLockStatusHelper.BleCallBack {

    public WeakReference<GuestLockFragment> fragmentRef;

    public BleCallBack(GuestLockFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onQueryResult(QueryLockStatusCmd cmd, int errorCode, String error) {
      GuestLockFragment fragment = getFragment();
      // An errorCode of -1 is ignored, and any other value is treated as a failure.
      if (fragment != null && errorCode != -1) {
        fragment.onQueryLockStatusFailed(cmd);
      }

    }

    @Override
    public void onQueryReady(QueryLockStatusCmd cmd) {
      GuestLockFragment fragment = getFragment();
      if (fragment != null) {
        fragment.onQueryLockStatusSuccess(cmd);
      }

    }

    public final GuestLockFragment getFragment() {
      return fragmentRef.get() != null ? fragmentRef.get() : null;
    }
  }

  /**
   * Periodic passwords show the sending status first and send UNLOCK one second later. The delayed
   * lambda reads lockBean when it runs. Other passwords send UNLOCK with bleLock 20 at once.
   */
  public final void sendOpenCmd() {
    if (isPeriodicPwd()) {
      if (lockBean.isSupportAutoSwitch()) {
        showStatus(3);
      } else {
        connectStatusView.setText(R.string.connect_status4);
      }
      PGApp.getHandler().postDelayed(() -> unlockWithPwd(), 1000L);
    } else {
      sendLockCmd(lockBean.getLockPwd(), lockBean.getPwdId(), MessageManage.UNLOCK, 20);
    }
  }

  public final void unlockWithPwd() {
    String lockPwd = lockBean.getLockPwd();
    String pwdId = lockBean.getPwdId();
    sendLockCmd(lockPwd, pwdId, MessageManage.UNLOCK, 20);
  }

  /**
   * Sets the status text first: showStatus(3) for auto-switch locks, otherwise connect_status3 for
   * LOCK and connect_status4 for any other command. The protocol is then picked in order: new
   * eBadge, new-lock or 82 support, and finally the legacy guest command.
   */
  public final void sendLockCmd(String lockPwd, String pwdId, String command, int bleLock) {
    if (lockBean.isSupportAutoSwitch()) {
      showStatus(3);
    } else {
      if (command.equals(MessageManage.LOCK)) {
        connectStatusView.setText(R.string.connect_status3);
      } else {
        connectStatusView.setText(R.string.connect_status4);
      }
    }

    if (hasNewEBadge()) {
      unlockEBadge(command, bleLock);
      return;
    }

    if (lockBean.isSupportNewLock() || lockBean.isSupport82Cmd()) {
      unlockNewLock(lockPwd, pwdId, command, bleLock);
      return;
    }

    sendLegacyUnlockCmd(lockPwd, pwdId, command, bleLock);
  }

  /**
   * The request carries the command mapped to an eBadge lock type, the eBadge random number, begin
   * and end dates parsed by LockerManager, the access user id and the open level. On success, the
   * reply is parsed and handled before isCmdSending is cleared and showStatus(1) runs.
   */
  public final void unlockEBadge(final String command, int bleLock) {
    final UnlockEBadge134Cmd unlockEBadgeCmd = new UnlockEBadge134Cmd();
    long beginDate = LockerManager.getInstance().parseDate(lockBean.getBeginDate());
    long endDate = LockerManager.getInstance().parseDate(lockBean.getEndDate());
    UnlockEBadge134CmdRequest request = new UnlockEBadge134CmdRequest(
            UnlockEBadge134CmdRequest.LockType.Companion.mappingLockType(command),
            lockBean.geteBadgeRandomNumber(),
            beginDate, endDate,
            getAccessUserId(),
            lockBean.getOpenLevel()
    );
    BleData data = unlockEBadgeCmd.getData(lockBean, request);
    CmdManager.getInstance().sendCmd(lockBean, data, bleLock, true, new CmdManager.CmdListener() {
      @Override
      public void onFailure(CmdException cmdException, int type) {
        showStatus(-1);
      }

      @Override
      public void onSuccess(byte[] bleData, int sendMethod, CmdArgs cmdArgs) {
        unlockEBadgeCmd.receCmd(bleData);
        onUnlockCmdResult(unlockEBadgeCmd, unlockEBadgeCmd.getEventId(), command);
        isCmdSending = false;
        showStatus(1);
        BleManager.getInstance().disconnectAllDevice();
      }
    });
  }

  /**
   * isNew is true here, so the success callback parses the reply with newUnlockCmd and passes its
   * eventId to onUnlockCmdResult.
   */
  public final void unlockNewLock(String lockPwd, String pwdId, String command, int bleLock) {
    if (newUnlockCmd == null) {
      newUnlockCmd = new NewUnlockCmd();
    }
    BleData data = newUnlockCmd.getDataForBluetooth(lockBean, lockPwd, command);
    sendUnlockCmd(command, bleLock, data, true);
  }

  public final void sendLegacyUnlockCmd(String lockPwd, String pwdId, String command, int bleLock) {
    if (guestUnlockCmd == null) {
      guestUnlockCmd = new GuestUnlockCmd();
    }
    LogUtils.i("guest_record", "=======pwid:" + pwdId);
    sendUnlockCmd(command, bleLock, guestUnlockCmd.getData(lockPwd, pwdId, command, lockBean), false);
  }

  /**
   * isNew selects which command parses the reply. The result handler runs before showStatus(1), so
   * showStatus reads the isLocked value that the handler just set.
   */
  public final void sendUnlockCmd(final String command, int bleLock, BleData data, final boolean isNew) {
    CmdManager.getInstance().sendCmd(lockBean, data, bleLock, true, new CmdManager.CmdListener() {
      @Override
      public void onFailure(CmdException cmdException, int type) {
        showStatus(-1);
      }

      @Override
      public void onSuccess(byte[] bleData, int sendMethod, CmdArgs cmdArgs) {
        if (isNew) {
          newUnlockCmd.receCmd(bleData);
          onUnlockCmdResult(newUnlockCmd, newUnlockCmd.getEventId(), command);
        } else {
          handleGuestUnlockResponse(command, bleData);
        }
        isCmdSending = false;
        showStatus(1);
      }
    });
  }

  /**
   * A successful UNLOCK schedules a status re-query and logs an analytics event with "M" for
   * family users or "V" for guests. It also saves a record with unlockBack false and eventId 0,
   * then marks the lock unlocked with box image 2. A successful LOCK saves a record only for
   * eBadge locks and marks the lock locked. A wrong-password reply reconnects without a callback.
   */
  public final void handleGuestUnlockResponse(String command, byte[] bleData) {
    guestUnlockCmd.receCmd(bleData);
    if (guestUnlockCmd.isSucess()) {
      if (command.equals(MessageManage.UNLOCK)) {
        scheduleQueryRetry(autoUnlockTime);
        checkPendingQuery();
        String lockType;
        if (lockBean != null) {
          lockType = String.valueOf(lockBean.getLockType());
        } else {
          lockType = "";
        }
        if (lockBean.isFamilyUser()) {
          AnalyticsManager.getInstance().logEvent("OpenLock", "Type" + lockType, "M");
        } else {
          AnalyticsManager.getInstance().logEvent("OpenLock", "Type" + lockType, "V");
        }
        LogUtils.logInfo(R.string.lock_guest_unlock_success);
        saveUnlockRecord(false, 0L, command);
        UIUtil.showToast(R.string.unlock_success);
        isLocked = false;
        updateBoxStatus(R.string.box_unlocked_tips, 2);
        return;
      }
      if (lockBean.isEBadge()) {
        saveUnlockRecord(false, 0L, command);
      }
      checkPendingQuery();
      showLockResultToast();
      LogUtils.logInfo(R.string.lock_guest_lock_fail, guestUnlockCmd.getErrorInfo());
      isLocked = true;
      return;
    }
    if (guestUnlockCmd != null && guestUnlockCmd.isWrongPassword()) {
      scanAndConnectUtil2.scanAndConnect(lockBean, false, true, null);
    }
  }

  // Re-queries the lock status once the second result arrives while awaiting an unlock result.
  private void checkPendingQuery() {
    // Example with awaitingUnlockResult true: the first call only sets firstResultReceived. The
    // second call clears both flags and queries. Further calls do nothing until
    // awaitingUnlockResult is set again, and refreshLockState clears it.
    if (awaitingUnlockResult) {
      if (firstResultReceived) {
        firstResultReceived = false;
        awaitingUnlockResult = false;
        queryLockStatusAuto();
        return;
      }
      firstResultReceived = true;
    }
  }

  /**
   * Handles results for the new-lock and eBadge paths. Unlike the legacy handler, it passes the
   * lock's eventId with unlockBack true and applies welcome-mode handling from the last status. It
   * also sends the push notice after both lock and unlock successes.
   */
  public final void onUnlockCmdResult(Cmd cmd, long eventId, String command) {
    if (cmd.isSucess()) {
      handleWelcomeModeStatus(lockBean, queryLockStatusCmd, command);
      if (command.equals(MessageManage.UNLOCK)) {
        scheduleQueryRetry(autoUnlockTime);
        String lockType = "";
        if (lockBean != null) {
          lockType = String.valueOf(lockBean.getLockType());
        }
        if (lockBean != null && lockBean.isFamilyUser()) {
          AnalyticsManager.getInstance().logEvent("OpenLock", "Type" + lockType, "M");
        } else {
          AnalyticsManager.getInstance().logEvent("OpenLock", "Type" + lockType, "V");
        }
        LogUtils.logInfo(R.string.lock_guest_unlock_success);
        saveUnlockRecord(true, eventId, command);
        UIUtil.showToast(R.string.unlock_success);
        isLocked = false;
        updateBoxStatus(R.string.box_unlocked_tips, 2);
      } else {
        if (lockBean.isEBadge()) {
          saveUnlockRecord(true, eventId, command);
        }
        showLockResultToast();
        LogUtils.logInfo(R.string.lock_guest_lock_success);
        isLocked = true;
      }
      pushUnlockNotice(command);
    } else {
      LogUtils.i("guest_lock", "指令失败:" + cmd.getReceCmd());
      LogUtils.logInfo(R.string.lock_guest_lock_fail, cmd.getErrorInfo());
      if (cmd.isWrongPassword()) {
        scanAndConnectUtil2.scanAndConnect(lockBean, false, true, null);
      }
    }
  }

  /**
   * Builds and stores a local open record. Access-user locks use the user id in place of the
   * pwdId. The open type is "63" or "64" for eBadge by command. Family users get "27" for
   * long-term, "54" for staff and "5" otherwise. Other users get "26" for long-term and "3"
   * otherwise. Example: a family, non-long-term, staff-capable lock gets "54".
   */
  public final void saveUnlockRecord(boolean unlockBack, long eventId, String command) {
    LockerRecordBean recordBean = new LockerRecordBean();
    String pwdId = lockBean.getPwdId();
    recordBean.setPwdId(lockBean.isSupportAccessUser() ? String.valueOf(lockBean.getUserId()) : pwdId);
    if (lockBean.isEBadge()) {
      if (command.equals(MessageManage.UNLOCK)) {
        recordBean.setOpenType("63");
      } else {
        recordBean.setOpenType("64");
      }
    } else if (lockBean.isFamilyUser()) {
      LogUtils.i("guest_record", "isFamily");
      recordBean.setOpenType(lockBean.isByLongTerm() ? "27" : lockBean.isSupportStaff() ? "54" : "5");
    } else if (lockBean.isByLongTerm()) {
      recordBean.setOpenType("26");
    } else {
      LogUtils.i("guest_record", "NotisFamily");
      recordBean.setOpenType("3");
    }
    recordBean.setOpenDate(String.valueOf(System.currentTimeMillis()));
    String userName;
    // Locks flagged isNotBackupName store an empty user name instead of looking one up.
    if (!lockBean.isNotBackupName()) {
      // The guest's key (token) names its temp user; family users are found by slot.
      userName = UserManager.getInstance().getUserNameByType(recordBean.getOpenType(), lockBean.getUuid(),
              recordBean.getPwdId(), lockBean.getToken());
    } else {
      userName = "";
    }
    String openType = recordBean.getOpenType();
    LogUtils.i("guest_record", "setName:" + userName);
    recordBean.setUserName(userName);
    recordBean.setUuid(lockBean.getUuid());
    recordBean.setRecordSource(true);
    recordBean.setLockId(eventId);
    recordBean.setUnLockBackId(unlockBack);
    LogUtils.i("guest_record", "\u7528\u6237\uff1a" + userName + " \u7c7b\u578b\uff1a" + openType);
    recordBean.setUuid(lockBean.getUuid());
    // The record is uploaded only when the local insert succeeds.
    if (LockerRecordDao.getInstance().insert(recordBean)) {
      String savedUserName = recordBean.getUserName();
      String savedOpenType = recordBean.getOpenType();
      uploadGuestHistory(recordBean);
      LogUtils.i("guest_record", "\u4fdd\u5b58\u4e34\u65f6\u7528\u6237\u6210\u529f:" + savedUserName + " type:" + savedOpenType);
      return;
    }
    LogUtils.i("guest_record", "\u4fdd\u5b58\u4e34\u65f6\u7528\u6237\u5931\u8d25");
  }

  /**
   * Sent only for locks that support the push API. isPush is true only for the LOCK command, and
   * the response is not used.
   */
  public final void pushUnlockNotice(String command) {
    if (lockBean != null && lockBean.isSupportSendPushApi()) {
      boolean isPush = command.equals(MessageManage.LOCK);
      PGNetManager.getInstance()
              .pushUnlock(lockBean.getUuid(), lockBean.getToken(), isPush)
              .subscribe(new BaseSubscriber<PushUnlockResponse>() {

                @Override
                public void onNext(PushUnlockResponse response) {
                  super.onNext(response);
                  response.isSucess();
                }

                @Override
                public void onError(Throwable e) {
                  super.onError(e);
                }
              });
    }
  }

  /**
   * The user name is blanked again for isNotBackupName locks, and the unlockBack flag is sent as 1
   * or 0. Errors are ignored, so a failed upload is not retried from here.
   */
  public void uploadGuestHistory(LockerRecordBean bleUnlockRecordBean) {
    String accessName = bleUnlockRecordBean.getUserName();
    String userName = lockBean.isNotBackupName() ? "" : accessName;
    PGNetManager.getInstance()
            .uploadGuestHistory(lockBean.getUuid(),
                    bleUnlockRecordBean.getIntPwdId(),
                    bleUnlockRecordBean.getOpenType(),
                    bleUnlockRecordBean.getLongOpenDate(),
                    userName,
                    bleUnlockRecordBean.getLockId(),
                    bleUnlockRecordBean.isUnLockBackId() ? 1 : 0)
            .subscribe(new BaseSubscriber<BaseResponseBean>() {

              @Override
              public void onNext(BaseResponseBean baseResponseBean) {
                super.onNext(baseResponseBean);
                LogUtils.i(baseResponseBean.toString());
              }

              @Override
              public void onCompleted() {
                super.onCompleted();
              }

              @Override
              public void onError(Throwable e) {

              }
            });
  }

  /**
   * Stops when lockBean is null. A periodic password outside its window also clears the status
   * text before returning.
   */
  private void startUnlock() {
    if (lockBean == null) {
      return;
    }

    if (isPeriodicPwd() && isPeriodicExpired()) {
      UIUtil.showToast(R.string.periodic_pwd_not_within);
      clearConnectStatus();
      return;
    }

    sendOpenCmd();
  }

  /**
   * autoUnlockTime is the value from the latest status. queryRetryCount starts at 1 and is reset
   * by refreshLockState.
   */
  public int autoUnlockTime = 0;
  public int queryRetryCount = 1;

  // Re-queries the lock status a limited number of times while the door is open.
  public final void scheduleQueryRetry(int autoUnLockTime) {
    // Runs only while resumed and only for model 6 or 7 locks. The count check allows two
    // schedules after each reset (1→2, 2→3). The counter still rises when a task is already
    // pending, but no second task is posted. Delay example: 0 gives 10 s, 15 gives 15 s, and 30
    // gives 20 s.
    if (resumed && (lockBean.is7Model() || lockBean.is6Model())) {
      if (queryRetryCount < 3) {
        queryRetryCount++;
        int delaySeconds;
        if (autoUnLockTime == 0) {
          delaySeconds = 10;
        } else if (autoUnLockTime > 0 && autoUnLockTime < 20) {
          delaySeconds = autoUnLockTime;
        } else {
          delaySeconds = autoUnLockTime - 10;
        }
        long delayMs = delaySeconds * 1000;
        if (queryStatusTask == null) {
          queryStatusTask = new QueryLockStatusRunnable(this);
          PGApp.getHandler().postDelayed(queryStatusTask, delayMs);
        }
      }
    }
  }

  /**
   * Holds the fragment weakly. run clears the task field first so a later scheduleQueryRetry can
   * post again, then queries.
   */
  public static final class QueryLockStatusRunnable implements Runnable {
    public final WeakReference<GuestLockFragment> fragmentRef;

    public QueryLockStatusRunnable(GuestLockFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
      GuestLockFragment fragment = getFragment();
      if (fragment != null) {
        fragment.cancelQueryTask();
        fragment.queryLockStatusAuto();
      }
    }

    public final GuestLockFragment getFragment() {
      return fragmentRef.get() != null ? fragmentRef.get() : null;
    }
  }

  /**
   * Setting the field to null matters, because scheduleQueryRetry posts only when queryStatusTask
   * is null.
   */
  public final void cancelQueryTask() {
    if (queryStatusTask != null) {
      PGApp.getHandler().removeCallbacks(queryStatusTask);
      queryStatusTask = null;
    }
  }

  /**
   * Starts the on-start query, then reloads lockBean from LockerManager by uuid and enc, keeping
   * the old bean when the lookup is null. It then connects and refreshes. The re-query state is
   * reset, and the status line stays hidden until showStatus(1) shows it again for model 6.
   */
  public final void refreshLockState() {
    queryLockStatusOnStart();
    if (lockBean != null) {
      BluetoothBean newBean = LockerManager.getInstance().getLocker(lockBean.getUuid(), lockBean.getEnc());
      if (newBean != null) {
        lockBean = newBean;
      }
    }
    connectThenRun(this::onRefreshLock);
    awaitingUnlockResult = false;
    queryRetryCount = 1;
    statusView.setVisibility(View.GONE);
  }

  /**
   * Keeps the latest status so onUnlockCmdResult can pass it to handleWelcomeModeStatus.
   */
  @Override
  public void onLockStatusReceived(QueryLockStatusCmd cmd) {
    queryLockStatusCmd = cmd;
    handleQueryStatus(cmd);
  }

  /**
   * A reported lock type is saved to the DAO and to lockBean, and it can switch which open button
   * is shown. For non-periodic guests, the first status sends the automatic unlock once when
   * request_code is 1, then checks whether the end date has passed.
   */
  public final void handleQueryStatus(QueryLockStatusCmd cmd) {
    if (!TextUtils.isEmpty(cmd.getLockType())) {
      MyTempLockerDao.getInstance().updateLockType(lockBean.getEnc(), cmd.getLockType());
      lockBean.setLockType(cmd.getLockType());
      updateButtonVisibility();
    }
    if (!lockBean.isFamilyUser() && !isPeriodicPwd()) {
      Bundle bundle = getArguments();
      if (bundle != null) {
        int request_code = bundle.getInt("request_code");
        LogUtils.i("guest_args", "ddd:" + lockBean.getUuid());
        if (request_code == 1 && !hasSentTempPwd) {
          sendTempUnlock();
          hasSentTempPwd = true;
        }
      }
      long currentTime = System.currentTimeMillis();
      long endTime = Long.parseLong(lockBean.getEndDate());
      // End date may be given in seconds
      if (endTime < 10000000000L) {
        endTime = endTime * 1000L;
      }
      if (endTime < currentTime && endTime > 0) {
        showDoorCodeExpiredDialog();
      }
    }

    // On success, family users see the lock's own clock in the start-time field. isLocked is
    // updated before showStatus(1), and an open door schedules a re-query with the lock's
    // auto-unlock time.
    if (cmd.isSucess()) {
      boolean isOpen = cmd.isOpen();
      if (lockBean.isFamilyUser()) {
        startTimeView.setText(cmd.getLockFormatTime());
        startTimeNoteView.setText(UIUtil.getString(R.string.the_clock_of_the_lock));
      }

      handleLowPowerStatus(lockBean, cmd);
      updateBatteryInfo(cmd);
      isLocked = !isOpen;
      showStatus(1);

      LogUtils.i("guest_lock", "isOpen:" + isOpen + "  autoUnlockTime:" + cmd.getAutoUnLockTime());

      autoUnlockTime = cmd.getAutoUnLockTime();

      if (isOpen) {

        scheduleQueryRetry(autoUnlockTime);
      }

      if (lockBean != null && lockBean.isSecurityBoxLock()) {
        if (isLocked) {
          updateBoxStatus(R.string.box_locked_tips, 1);
        } else {
          updateBoxStatus(R.string.box_unlocked_tips, 2);
        }
      }
    }
  }

  /**
   * The dialog is built once and reused. Confirming finishes the activity and then starts
   * MainActivity from that same activity reference.
   */
  public final void showDoorCodeExpiredDialog() {
    if (getActivity() != null) {
      if (doorCodeExpiredDialog == null) {
        doorCodeExpiredDialog = new ConfirmDialog(getActivity());
        doorCodeExpiredDialog.setTitle(R.string.door_code_expired);
        doorCodeExpiredDialog.setContent(Util.formatString(R.string.door_code_expired_content, lockBean.getLockName().trim()));
        doorCodeExpiredDialog.setConfirmText(R.string.ok);
        doorCodeExpiredDialog.setOnConfirmListener(new ConfirmDialog.OnClickListener() {
          @Override
          public void onConfirm() {
            if (getActivity() != null && !getActivity().isFinishing()) {
              getActivity().finish();
              MainActivity.startMainActivity(getActivity());
            }
          }
        });
      }
      if (!getActivity().isFinishing() && !doorCodeExpiredDialog.isShowing()) {
        doorCodeExpiredDialog.show();
      }
    }
  }

  /**
   * Shows the unlock-in-progress text before the token request, so a failure clears it. Success
   * runs the status query and then startUnlock.
   */
  private void checkTokenForOpen() {
    if (lockBean != null) {
      String type = lockBean.isFamilyUser() ? "TU" : "GU";
      if (connectStatusView != null) {
        connectStatusView.setText(R.string.connect_status4);
      }
      checkTokenEffective(type, new Callback() {
        @Override
        public void onFailure() {
          clearConnectStatus();
        }

        @Override
        public void onSuccess() {
          queryLockStatusForDoor();
        }
      });
    }
  }

  /**
   * Shows the locking text before the token request. Success runs the close query, which then
   * calls lock().
   */
  public final void checkTokenForClose(String type) {
    if (connectStatusView != null) {
      connectStatusView.setText(R.string.connect_status3);
    }
    checkTokenEffective(type, new Callback() {
      @Override
      public void onFailure() {
        clearConnectStatus();
      }

      @Override
      public void onSuccess() {
        queryLockStatusForClose();
      }
    });
  }

  /**
   * No callback is passed, so the only visible effect is the expired-permissions redirect on code
   * 950 or 905.
   */
  private void checkTokenQuiet() {
    if (lockBean != null) {
      checkTokenEffective(lockBean.isFamilyUser() ? "TU" : "GU", null);
    }
  }

  public final void checkTokenSilently(String type) {
    checkTokenEffective(type, null);
  }

  public interface Callback {
    void onFailure();

    void onSuccess();
  }

  /**
   * A success with a listener calls onSuccess. A success without a listener falls through to the
   * code check. Codes "950" and "905" open the expired-permissions screen and finish the activity.
   * Any other code, and any network error, calls onFailure when a listener exists.
   */
  public final void checkTokenEffective(String type, Callback listener) {
    if (lockBean == null) return;
    PGNetManager.getInstance()
            .checkTokenEffective(lockBean.getUuid(), lockBean.getToken(), type, String.valueOf(lockBean.getAdminId()))
            .subscribe(new BaseSubscriber<CheckEffectiveBean>() {

              @Override
              public void onNext(CheckEffectiveBean checkEffectiveBean) {
                super.onNext(checkEffectiveBean);
                LogUtils.i("guest_lock", "临时用户获取是否有效:" + checkEffectiveBean);
                if (checkEffectiveBean.isSucess() && listener != null) {
                  listener.onSuccess();
                  return;
                }
                if (!checkEffectiveBean.getCod().equalsIgnoreCase("950") && !checkEffectiveBean.getCod().equalsIgnoreCase("905")) {
                  if (listener != null) {
                    listener.onFailure();
                  }
                } else if (getActivity() != null && !getActivity().isFinishing()) {
                  PermissionsExpiredActivity.start(getActivity(), lockBean);
                  getActivity().finish();
                }
              }

              @Override
              public void onCompleted() {
                super.onCompleted();
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                  listener.onFailure();
                }
              }
            });
  }

  /**
   * Only the begin/end window is checked here, not the weekday test used by isPeriodicExpired. An
   * unlock is sent only for a non-empty password while isLocked is true.
   */
  private void sendTempUnlock() {
    if (isPeriodicPwd() && !TimeUtils.isCurrentInTimeScope(Long.parseLong(lockBean.getBeginDate()),
            Long.parseLong(lockBean.getEndDate()), TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean))) {
      UIUtil.showToast(R.string.periodic_pwd_not_within);
      return;
    }
    LogUtils.i("guest_lock", "\u4e34\u65f6\u7528\u6237\u7684pwdid:" + lockBean.getPwdId());
    if (lockBean != null && !StringUtils.isEmpty(lockBean.getLockPwd()) && isLocked) {
      sendLockCmd(lockBean.getLockPwd(), lockBean.getPwdId(), MessageManage.UNLOCK, 20);
    }
  }

  /**
   * Family users see only the start field, later filled with the lock clock, and a Back label on
   * the exit button. Guests see both times: recurring times plus weekday text for periodic
   * passwords, or full date strings in the lock's time zone otherwise. Guests also get an exit
   * button only when checkout is supported.
   */
  private void updateLockInfo() {
    if (lockBean == null) return;
    titleView.setText(lockBean.getLockName());
    updateButtonVisibility();
    if (lockBean.isFamilyUser()) {
      timeItemLayout.setVisibility(View.VISIBLE);
      startTimeNoteView.setVisibility(View.VISIBLE);
      endTimeNoteView.setVisibility(View.GONE);
      endTimeView.setVisibility(View.GONE);
      if (StringUtils.isEmpty(lockBean.getRemark())) {
        messageView.setVisibility(View.GONE);
      } else {
        messageView.setVisibility(View.VISIBLE);
      }
      exitView.setText(R.string.back);
    } else {
      if (StringUtils.isEmpty(lockBean.getRemark())) {
        messageView.setVisibility(View.GONE);
      } else {
        messageView.setVisibility(View.VISIBLE);
      }
      timeItemLayout.setVisibility(View.VISIBLE);


      long beginDate = Long.parseLong(lockBean.getBeginDate());
      long endDate = Long.parseLong(lockBean.getEndDate());
      if (isPeriodicPwd()) {
        String beginRecurringTime = TimeUtils.getRecurringLockTime(beginDate, TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean));
        String endRecurringTime = TimeUtils.getRecurringLockTime(endDate, TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean));
        startTimeView.setText(beginRecurringTime);
        endTimeView.setText(endRecurringTime);
        periodicLayout.setVisibility(View.VISIBLE);
        String weekText = PeriodicUtil.getInstance().getWeekText(requireContext(), lockBean.getWeekBean());
        periodicView.setText(weekText);
      } else {
        startTimeView.setText(TimeUtils.millis2String(beginDate, TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean)));
        endTimeView.setText(TimeUtils.millis2String(endDate, TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean)));
        periodicLayout.setVisibility(View.GONE);
      }

      if (lockBean.isSupportCheckOut()) {
        exitView.setText(R.string.lock_info_exit);
        UIUtil.setVisibility(View.VISIBLE, exitView);
      } else {
        UIUtil.setVisibility(View.GONE, exitView);
      }
    }
  }

  /**
   * Also hides the fail layout, so calling it restores the normal buttons after a 912 connect
   * result.
   */
  private void updateButtonVisibility() {
    failLayout.setVisibility(View.GONE);
    if (lockBean.isSupportAutoSwitch()) {
      adminLockOpenDoorView.setVisibility(View.VISIBLE);
      openDoorBgLayout.setVisibility(View.GONE);
      return;
    }
    openDoorBgLayout.setVisibility(View.VISIBLE);
    adminLockOpenDoorView.setVisibility(View.GONE);
  }

  /**
   * Returns true when lockBean is null, when now is outside the begin/end window in the lock's
   * time zone, or when the week settings do not include today.
   */
  public final boolean isPeriodicExpired() {
    return lockBean == null
            || !TimeUtils.isCurrentInTimeScope(Long.parseLong(lockBean.getBeginDate()),
            Long.parseLong(lockBean.getEndDate()), TimeZoneUtil.getInstance().getTimeZoneFromBean(lockBean))
            || !lockBean.getWeekBean().isToday();
  }

  /**
   * True only for locks that support periodic passwords and whose week data is positive.
   */
  public final boolean isPeriodicPwd() {
    return lockBean != null && lockBean.isSupportPeriodicPwd() && lockBean.getWeekBean().getWeekData() > 0;
  }

  /**
   * Returns null when the host is not a GuestLockActivity, so callers must check.
   */
  public GuestLockActivity getGuestLockActivity() {
    return getActivity() instanceof GuestLockActivity ? (GuestLockActivity) getActivity() : null;
  }

  public MainActivity getMainActivity() {
    return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initStatusBar(false, UIUtil.getColor(R.color.color_white), 1);
  }

  /**
   * Re-enables the box button, runs a silent token check that may redirect to the expired screen,
   * and redraws the lock info.
   */
  @Override
  public void onResumeLazy() {
    super.onResumeLazy();

    setOpenButtonEnabled(true);

    if (lockBean != null) {
      if (lockBean.isFamilyUser()) {
        checkTokenSilently("TU");
      } else {
        checkTokenSilently("GU");
      }
    }

    updateLockInfo();
  }


  @Override
  public void onPause() {
    super.onPause();
    // Clearing resumed stops scheduleQueryRetry from posting, and cancelQueryTask removes any task
    // already posted.
    resumed = false;
    cancelQueryTask();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removing deleteTempLockRunnable keeps a pending 5 s checkout fallback from running after
    // this point.
    dismissAllDialogs();
    UIUtil.removeCallbacks(deleteTempLockRunnable);
  }


  @Override
  public void onStatusUpdate(QueryLockStatusCmd statusCmd) {
  }

  /**
   * A charging lock shows the graphic battery view. Simple-attendance locks hide both battery
   * views. Lithium locks show the graphic view with the power level, and other locks show the
   * percentage text. Debug builds also show the begin and wakeup voltages.
   */
  public final void updateBatteryInfo(QueryLockStatusCmd cmd) {
    if (getContext() == null) return;
    LockSystemFlagBean lockSystemFlagBean = cmd.getLockSystemFlag();
    if (lockSystemFlagBean != null && lockSystemFlagBean.isCharging()) {
      batteryTextView.setVisibility(View.GONE);
      lockBatteryView.setVisibility(View.VISIBLE);
      lockBatteryView.setCharging(true);
    } else {
      if (lockBean.isSimpleAttendance()) {
        setTextViewDrawable(batteryTextView, R.drawable.ic_battery_high);
        batteryTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.battery_high_color));
        batteryTextView.setText("");
        batteryTextView.setVisibility(View.GONE);
        lockBatteryView.setVisibility(View.GONE);
      } else {
        int power = cmd.getPower();

        if (lockBean.lithiumBattery()) {
          batteryTextView.setVisibility(View.GONE);
          lockBatteryView.setVisibility(View.VISIBLE);
          lockBatteryView.setPower(power);
        } else {
          updateBatteryView(batteryTextView, power);
          Util.setFormatText(batteryTextView, R.string.battery, String.valueOf(power));
          batteryTextView.setContentDescription(String.format(UIUtil.getString(R.string.desc_batter_level), power));
          lockBatteryView.setVisibility(View.GONE);
          batteryTextView.setVisibility(View.VISIBLE);
        }
        if (lockBean != null && lockBean.lithiumBattery()) {
          LogUtils.logInfo(R.string.lock_electric_quantity, power + "%  锂电池");
        } else {
          LogUtils.logInfo(R.string.lock_electric_quantity, power + "%  电压:" + cmd.startVoltage);
        }
        if (AppUtils.isDebug()) {
          batteryBeginView.setVisibility(View.VISIBLE);
          batteryWakeupView.setVisibility(View.VISIBLE);
          Util.setFormatText(batteryBeginView, R.string.battery_begin, String.valueOf(cmd.getBeginVoltage()));
          Util.setFormatText(batteryWakeupView, R.string.battery_wakeup, String.valueOf(cmd.getWakeupVoltage()));
        }
      }
    }
  }

  /**
   * imageIndex selects an entry of boxIconIds. The callers here pass 1 for locked and 2 for
   * unlocked.
   */
  public final void updateBoxStatus(int textRes, int imageIndex) {
    String text = UIUtil.getString(textRes);
    boxStatusView.setText(text);
    boxStatusView.setContentDescription(text);
    boxImageView.setImageDrawable(ContextCompat.getDrawable(PGApp.getAppContext(), boxIconIds[imageIndex]));
  }

  /**
   * Only the box layout is toggled. The other open buttons stay enabled.
   */
  public final void setOpenButtonEnabled(boolean enabled) {
    boxLayout.setEnabled(enabled);
  }

  /**
   * Posts the 5 s checkout fallback before the request starts. The view model result is observed
   * only while the fragment is added and not detached, and it goes to onDeleteResult.
   */
  public final void deleteGuestPwd(String lockPwd, String pwdId) {
    if (lockBean != null) {
      if (deleteGuestPwdCmd == null) {
        deleteGuestPwdCmd = new DeleteGuestPwdCmd();
      }
      UIUtil.postDelayed(deleteTempLockRunnable, 5000L);
      if (viewModelLazy != null && viewModelLazy.getValue() != null) {
        if (!isDetached() && isAdded()) {
          ((GuestLockViewModel) viewModelLazy.getValue()).deleteGuestPwd(lockBean, lockPwd, pwdId)
                  .observe(getViewLifecycleOwner(), resource -> onDeleteResult(resource));
        }
      }
    }
  }

  /**
   * Success and error both log analytics and then continue to record sync and checkout. Other
   * resource states are ignored.
   */
  public final void onDeleteResult(Resource resource) {
    if (resource instanceof Resource.Success) {
      trackCheckOut(true);
      syncRecordsIfNeeded();
    } else if (resource instanceof Resource.Error) {
      trackCheckOut(false);
      syncRecordsIfNeeded();
    }
  }

  /**
   * Logs "periodicOut" for periodic passwords and "vistorOut" otherwise, with "Y" or "N" for the
   * delete result.
   */
  public final void trackCheckOut(boolean success) {
    String successStr = success ? "Y" : "N";
    if (isPeriodicPwd()) {
      AnalyticsManager.getInstance().logEvent("periodicOut", "Success", successStr);
    } else {
      AnalyticsManager.getInstance().logEvent("vistorOut", "Success", successStr);
    }
  }

  /**
   * Record sync runs only for locks that support it and are not access-user locks. All other locks
   * go straight to checkout.
   */
  public final void syncRecordsIfNeeded() {
    if (lockBean != null && lockBean.isSupportSyncLockRecord() && !lockBean.isSupportAccessUser()) {
      syncUnlockRecords();
    } else {
      checkoutIfTemp();
    }
  }

  /**
   * A failed sync still continues to checkout, so ending the rental does not depend on the sync.
   */
  public final void syncUnlockRecords() {
    if (lockBean == null) {
      checkoutIfTemp();
      return;
    }
    final SyncUnlockRecordCmd syncCmd = new SyncUnlockRecordCmd(lockBean);
    BleData bleData = syncCmd.getData(lockBean);
    CmdManager.getInstance().sendCmdWithPriority(lockBean, bleData, 3, 8, true, new CmdManager.CmdListener() {
      @Override
      public void onFailure(CmdException cmdException, int type) {
        checkoutIfTemp();
      }

      @Override
      public void onSuccess(byte[] data, int sendMethod, CmdArgs cmdArgs) {
        handleSyncRecordResponse(data, syncCmd);
      }
    });
  }

  /**
   * Checkout runs before success is checked. On success, today's date is stored as the last sync
   * date and the records are posted.
   */
  public final void handleSyncRecordResponse(byte[] bleData, SyncUnlockRecordCmd syncCmd) {
    syncCmd.receCmd(bleData);
    checkoutIfTemp();
    if (syncCmd.isSucess()) {
      LockerConfig.saveSyncUnlockRecordUpdateDate(TimeUtils.getTodayDateString());
      postUnlockRecords(syncCmd.getUnlockRecords());
    }
  }

  /**
   * EventBus delivers the list to subscribers of the ArrayList type, and JobService then starts
   * its own record sync for this lock.
   */
  public final void postUnlockRecords(ArrayList records) {
    EventBus.getDefault().post(records);
    JobService.startSyncRecord(lockBean);
  }

  /**
   * Holds the fragment weakly, so a fallback firing after the fragment is collected does nothing.
   */
  public static final class DeleteTempLockRunnable implements Runnable {
    public WeakReference<GuestLockFragment> fragmentRef;

    public DeleteTempLockRunnable(GuestLockFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
      GuestLockFragment fragment = getFragment();
      if (fragment != null) {
        fragment.checkoutIfTemp();
      }
    }

    public final GuestLockFragment getFragment() {
      return fragmentRef.get() != null ? fragmentRef.get() : null;
    }
  }

  /**
   * The checkout is reported only when MyTempLockerDao.removeLocker returns true.
   */
  public final void checkoutIfTemp() {
    if (lockBean != null && MyTempLockerDao.getInstance().removeLocker(lockBean)) {
      reportCheckout();
    }
  }

  /**
   * The screen is left on completion and on error alike, so a failed report does not keep the user
   * here.
   */
  public final void reportCheckout() {
    String uuid = lockBean.getUuid();
    String token = lockBean.getToken();

    PGNetManager.getInstance()
            .newRptchkout(uuid, token)
            .subscribe(new BaseSubscriber<BaseResponseBean>() {
              @Override
              public void onNext(BaseResponseBean baseResponseBean) {
                super.onNext(baseResponseBean);
                LogUtils.i(baseResponseBean.toString());
              }

              @Override
              public void onCompleted() {
                super.onCompleted();
                finishAfterDeleteGuest();
              }

              @Override
              public void onError(Throwable e) {
                finishAfterDeleteGuest();
              }
            });
  }

  /**
   * Finishes the activity and broadcasts action_finish_activity. It then opens BeginActivity when
   * the user is logged out with no lockers left, and MainActivity otherwise.
   */
  private void finishAfterDeleteGuest() {
    if (getActivity() != null) {
      getActivity().finish();
      getActivity().sendBroadcast(new Intent("action_finish_activity"));
      if (!UserManager.getInstance().hasLockerCredentials() && !LockerManager.getInstance().hasLockers()) {
        BeginActivity.start(getActivity());
      } else {
        MainActivity.startMainActivity(getActivity());
      }
      BleManager.getInstance().disconnectAllDevice();
      BleManager.getInstance().destroy();
      LogUtils.logDebug("\u5220\u9664\u5ba2\u4eba\u5bc6\u7801\u6210\u529f");
      return;
    }
    LogUtils.logDebug("\u5220\u9664\u5ba2\u4eba\u5bc6\u7801\u5931\u8d25");
  }

  /**
   * Does nothing while the activity is finishing or lockBean is null. Security box locks with a
   * MAC show the box layout and a loading animation, cleared before loading so Glide does not
   * reuse the old image. All other locks show the circle layout.
   */
  public final void updateBoxLayout() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    if (lockBean == null) {
      return;
    }
    if (lockBean.isSecurityBoxLock() && !lockBean.isMacNull()) {
      boxLayout.setVisibility(View.VISIBLE);
      circleLayout.setVisibility(View.GONE);
      boxStatusView.setVisibility(View.VISIBLE);
      statusView.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(lockBean.getMac())) {
        Glide.with(getActivity()).clear(boxImageView);
        Glide.with(getActivity()).load(R.drawable.lock_loading).into(boxImageView);
      }
    } else {
      boxLayout.setVisibility(View.GONE);
      circleLayout.setVisibility(View.VISIBLE);
      boxStatusView.setVisibility(View.GONE);
    }
  }

  /**
   * Each call resets the texts and the animation. Flag 4 keeps the current button background, and
   * every other flag restores bgColorIds[0].
   */
  @Override
  public void showStatus(int flag) {
    LogUtils.i("updateLockFlag flag : " + flag);
    lockFlag = flag;

    cancelRotateAnimation();
    connectStatusView.setText("");
    adminLockOpenDoorView.setText("");
    if (flag != 4) {
      adminLockOpenDoorView.setBackgroundResource(bgColorIds[0]);
      adminLockOpenDoorView.setContentDescription(UIUtil.getString(R.string.desc_door_default_state));
    }
    switch (flag) {
      // -1 re-enables the button. 0 disables it with the connecting text. 2 only sets text. 3
      // disables it with unlock or lock text chosen by isLocked. 1 re-enables it, picks
      // bgColorIds[2] for locked or [1] for unlocked, and shows the door text for model 6 locks
      // that are not security boxes.
      case -1: {
        setOpenButtonEnabled(true);
      }
      break;
      case 0: {
        connectStatusView.setText(R.string.connect_status1);
        setOpenButtonEnabled(false);
      }
      break;
      case 2: {
        connectStatusView.setText(R.string.connect_status2);
      }
      break;
      case 3: {
        setOpenButtonEnabled(false);
        if (isLocked) {
          connectStatusView.setText(R.string.connect_status4);
        } else {
          connectStatusView.setText(R.string.connect_status3);
        }
      }
      break;
      case 1: {

        setOpenButtonEnabled(true);
        if (isLocked) {
          adminLockOpenDoorView.setBackgroundResource(bgColorIds[2]);
          adminLockOpenDoorView.setContentDescription(String.format(UIUtil.getString(R.string.desc_lock_state_locked), lockBean.getLockName()));
        } else {
          adminLockOpenDoorView.setBackgroundResource(bgColorIds[1]);
          adminLockOpenDoorView.setContentDescription(String.format(UIUtil.getString(R.string.desc_lock_state_unlocked), lockBean.getLockName()));
        }
        if (lockBean != null && lockBean.is6Model() && !lockBean.isSecurityBoxLock()) {
          statusView.setVisibility(View.VISIBLE);
          if (isLocked) {
            String status = UIUtil.getString(R.string.door_close);
            statusView.setText(status);
            statusView.setContentDescription(status);
          } else {
            String status = UIUtil.getString(R.string.door_open);
            statusView.setText(status);
            statusView.setContentDescription(status);
          }
        }

      }
      break;
      default:
        break;
    }
  }

  /**
   * The dialog is built once, but the confirm listener is set again on every call. Confirming
   * removes the local record of an eBadge locker and leaves. Family users check out directly.
   * Guests first delete the password through the view model.
   */
  public final void showEndRentDialog() {
    if (endRentDialog == null) {
      endRentDialog = new ConfirmAndCancelDialog(getActivity());
      endRentDialog.setTitle(R.string.dialog_end_rent_title);
      endRentDialog.setContent(R.string.dialog_end_rent_content);
      endRentDialog.setConfirmText(R.string.confirm);
      endRentDialog.setCancelText(R.string.cancel);
    }
    endRentDialog.setOnConfirmListener(new ConfirmAndCancelDialog.OnClickListener() {
      @Override
      public void onConfirm() {
        if (lockBean != null) {
          if (lockBean.isEBadge()) {
            if (MyTempLockerDao.getInstance().removeLocker(lockBean)) {
              finishAfterDeleteGuest();
            }
          } else if (lockBean.isFamilyUser()) {
            checkoutIfTemp();
          } else {
            deleteGuestPwd(lockBean.getLockPwd(), lockBean.getPwdId());
          }
        }
      }

      @Override
      public void onCancel() {
      }
    });
    if (getActivity() != null && !getActivity().isFinishing() && !endRentDialog.isShowing()) {
      endRentDialog.show();
    }
  }

  /**
   * The open and close paths both check for a frozen lock, then connect before any token check.
   * Exit returns to the lock list for family users and asks about ending the rental for guests.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();

    if (R.id.tv_open_door == id) {
      if (LockerManager.getInstance().isLockFrozen(lockBean)) {
        showLockInfoDialog(lockBean);
      } else {
        connectThenRun(this::checkTokenForOpen);
      }
    } else if (R.id.tv_close_door == id) {
      if (LockerManager.getInstance().isLockFrozen(lockBean)) {
        showLockInfoDialog(lockBean);
      } else {
        // The type is computed before connecting, and the lambda captures it.
        String type = (lockBean != null && lockBean.isFamilyUser()) ? "TU" : "GU";
        connectThenRun(() -> checkTokenForClose(type));
      }
    } else if (R.id.tv_review_my_door_pin == id) {
      showTempPasswordDialog();
    } else if (R.id.tv_exit == id) {
      if (lockBean != null && lockBean.isFamilyUser()) {
        if (getMainActivity() != null) {
          getMainActivity().showLockListFragment();
        } else if (getGuestLockActivity() != null) {
          getGuestLockActivity().finish();
        }
      } else {
        showEndRentDialog();
      }
    } else if (R.id.tv_message == id) {
      if (lockBean != null)
        showRemarkDialog(lockBean);
    } else if (R.id.main_iv_menu == id) {
      if (getMainActivity() != null) {
        getMainActivity().toggleDrawer(true);
      } else if (getGuestLockActivity() != null) {
        getGuestLockActivity().toggleDrawer(true);
      }
    } else if (R.id.title_right == id) {
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      // Cancels the queued BLE requests before opening MainActivity with request_code 5.
      BLERequest.getInstance().cancelAll();
      Intent intent = new Intent(getActivity(), MainActivity.class);
      intent.putExtra("request_code", 5);
      startActivity(intent);
    } else if (R.id.fragment_guest_lock_fail == id) {

      // Restores the normal buttons first, then retries the connection and runs only a silent
      // token check.
      updateButtonVisibility();
      connectThenRun(this::checkTokenQuiet);
    }
  }

}
