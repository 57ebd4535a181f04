/*
 * Main screen that picks what fills the fragment container from the saved locks, the account role
 * and a request code carried in the launching intent, and that hosts the side drawer menu.
 * onCreate registers two broadcast receivers and starts the invite check. onInitialize then runs
 * the startup chain: retrying the token upload, menu visibility, lock content, expired temporary
 * access, a once-a-day upgrade check that can lead into a flexible in-app update, and the
 * notification prompt. onNewIntent re-reads the request code and rebuilds the content. Database
 * and network work runs on background executors and returns to the UI through PGApp's main
 * handler.
 */
package com.pg.smartlocker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.common.DES3Utils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.PushMessageCommon;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.AppUpgradeResponse;
import com.pg.smartlocker.data.api.network.response.InviteListResponse;
import com.pg.smartlocker.data.api.network.response.InviteResponse;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.api.network.response.UserTokenUploadBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MenuType;
import com.pg.smartlocker.data.bean.MyTempLockerBean;
import com.pg.smartlocker.data.bean.PushMessage;
import com.pg.smartlocker.data.bean.PushType;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.PushMessageDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.event.RefreshUnReadPushEvent;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.service.JobService;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity;
import com.pg.smartlocker.ui.activity.sys.AboutUsActivity;
import com.pg.smartlocker.ui.activity.sys.AdvancedFeatureActivity;
import com.pg.smartlocker.ui.activity.sys.AlexaLinkActivity;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.sys.HelpCenterActivity;
import com.pg.smartlocker.ui.activity.sys.PermissionActivity;
import com.pg.smartlocker.ui.activity.sys.PersonalCenterActivity;
import com.pg.smartlocker.ui.activity.user.GuestGuideActivity;
import com.pg.smartlocker.ui.activity.user.PermissionsExpiredActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothLockerFragment;
import com.pg.smartlocker.ui.base.BaseFragment;
import com.pg.smartlocker.ui.base.floating.BaseFloatActionActivity;
import com.pg.smartlocker.ui.fragment.GuestLockFragment;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.LockListFragment;
import com.pg.smartlocker.ui.fragment.SyncLockTimeFragment;
import com.pg.smartlocker.ui.fragment.dialog.MigrationGuideDialog;
import com.pg.smartlocker.ui.fragment.order.OrderManagementFragment;
import com.pg.smartlocker.ui.viewmodels.HostLockListViewModel;
import com.pg.smartlocker.utils.AddLockUtil;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.FamilyUtil;
import com.pg.smartlocker.utils.NotificationUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.DrawerFooterView;
import com.pg.smartlocker.view.MenuItemView;
import com.pg.smartlocker.view.UserMenuView;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.EnablePushNotificationDialog;
import com.pg.smartlocker.utils.StringUtils;
import com.pingenie.push.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * <p>
 *  主 页
 * </p>
 */
public class MainActivity extends BaseFloatActionActivity implements View.OnClickListener, LockListFragment.LockListFragmentListener {

    /**
     * Null means not registered, so registerUpdateReceiver and unregisterUpdateReceiver can each
     * run more than once without double registration.
     */
    private UpdateDataReceiver updateDataReceiver;
    private BaseFragment currentFragment;
    /**
     * Cached guest lock fragment. Every method that shows another kind of screen clears it, so the
     * next guest lock gets a new instance.
     */
    private BaseBluetoothLockerFragment bluetoothLockerFragment;
    /**
     * Reused across host-type locks while non-null. showHostLock dereferences it without a check,
     * so showLockFragment must assign it before showHostLock is called.
     */
    private HostFragment hostFragment;
    private LockListFragment lockListFragment;

    /**
     * Steers refreshLockContent. 3 opens HostLockActivity for the intent's uuid after the list is
     * shown, 4 opens the lock matching the intent's uuid, 5 forces the list for a single lock, and
     * 6 skips the single-lock shortcut. 0 means no special handling.
     */
    private int requestCode = 0;
    private DrawerLayout drawerLayout;
    private UserMenuView userMenuView;
    private DrawerFooterView drawerFooterView;
    /**
     * Every drawer call in toggleDrawer uses this gravity, and the drawer listener reacts to the
     * same side.
     */
    final int drawerGravity = Gravity.START;
    /**
     * Read only in refreshLockContent. While it is false, a single saved lock opens directly
     * instead of showing the list.
     */
    private boolean skipLockSelection;
    private MenuItemView newDeviceMenuItem;
    private MenuItemView notificationMenuItem;
    private MenuItemView alexaMenuItem;
    private MenuItemView receivedInvitationMenuItem;
    /**
     * Set while the drawer is sliding open, so that a later shrinking offset can be detected as a
     * close in the slide callback.
     */
    private boolean drawerOpen = false;
    private ConfirmAndCancelDialog inviteDialog;
    /**
     * Previous slide offset, kept between callbacks so each new offset can be compared with it to
     * find the direction.
     */
    private float lastSlideOffset;

    /**
     * Stays null until the first checkAppUpdate call. That call creates it and takes the full
     * availability path; later calls only look for a finished download.
     */
    AppUpdateManager appUpdateManager;

    private final InstallStateUpdatedListener installStateListener = this::onInstallStateChanged;

    /**
     * Shared between checkAppUpgrade, which adds "check", and onAppUpdateInfo, which adds
     * "update_available" and then logs the whole map as one event.
     */
    protected ArrayMap analyticsParams = new ArrayMap();

    /**
     * Kotlin Lazy holder. The view model is only obtained through getValue inside
     * showLockFragment, when a lock has unsynced info.
     */
    Lazy<HostLockListViewModel> lockListViewModelLazy = KoinJavaComponent.inject(HostLockListViewModel.class);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Click counter sent with menu analytics. It is reset to 0 by one of the drawer listener
     * callbacks.
     */
    private int menuClickCount = 0;

    /**
     * Starting an activity from a non-Activity context such as a service or the application
     * requires FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the current task.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startMainActivity, plus the "request_code" extra that readRequestCodeFromIntent
     * copies into the requestCode field.
     */
    public static void startMainActivityWithRequestCode(Context context, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    /**
     * One dialog instance is created per activity object and reused. Its isDialogShowing state is
     * what stops both the notification prompt and the invite dialog from stacking.
     */
    EnablePushNotificationDialog pushNotificationDialog = EnablePushNotificationDialog.Companion.newInstance();


    /**
     * Registered while the activity is being constructed, which is required before it starts.
     * Whatever PermissionActivity returns is routed to onPermissionResult, which ignores the
     * result and re-checks the live notification setting.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPermissionResult
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUpdateReceiver();
        registerHomeReceiver();
        JobService.startAction("com.pingenie.push.action.upload.sensor");
        // The invite check is skipped for this launch while the migration guide is shown, so the
        // two dialogs do not compete.
        if (MigrationGuideDialog.shouldShow()) {
            MigrationGuideDialog.newInstance().showDialog(getSupportFragmentManager());
        } else {
            checkPushMessagesAsync();
        }
    }

    @Override
    public void onInitialize(Context context) {
        // updateMenuVisibility below dereferences the menu items without null checks, so bindViews
        // (called from findViews) must have run before this point.
        registerEventBus();
        resetUserMenu();
        // The "Type" parameter is "H" when a user email is stored and "UH" when none is.
        if (!StringUtils.isNullOrEmpty(LockerConfig.getUserEmail())) {
            AnalyticsManager.getInstance().logEvent("S_OpenAPP", "Type", "H");
        } else {
            AnalyticsManager.getInstance().logEvent("S_OpenAPP", "Type", "UH");
        }
        // The order below matters. readRequestCodeFromIntent must run before updateMenuVisibility
        // and refreshLockContent, which depend on the request code and the role it sets up.
        uploadUserToken();
        handleFirstLaunch();
        readRequestCodeFromIntent();
        clearPendingState();
        updateMenuVisibility();
        refreshLockContent();
        checkExpiredPermissions();
        // needsDailyUpgradeCheck gates the server query, so the check runs at most once per day
        // unless the stored date is left unchanged.
        if (needsDailyUpgradeCheck()) {
            checkAppUpgrade();
        }
        connectPahoIfSignedIn();
        checkNotificationPermission();
        logCurrentProperty();
    }

    /**
     * Skipped when no locker credentials are stored.
     */
    private void connectPahoIfSignedIn() {
        if (UserManager.getInstance().hasLockerCredentials()) {
            PahoManager.INSTANCE.connect();
        }
    }

    /**
     * 是否需要每天检查app更新
     */
    private boolean needsDailyUpgradeCheck() {
        String lastUpdateInfo = LockerConfig.getLastUpdateAppVersionDate();
        String today = TimeUtils.getTodayDateString();
        // True only when the language is not Simplified Chinese and the stored date string differs
        // from today's. The same string on a second launch the same day gives false.
        return !LanguageManager.isSimplifiedChinese() && !TextUtils.equals(lastUpdateInfo, today);
    }

    private void checkAppUpgrade() {
        // The stored date is only updated when the server says an upgrade should be shown. An
        // error, or a response without that flag, leaves it unchanged, so the check is repeated on
        // the next launch.
        PGNetManager.getInstance().checkUpgradeApp().subscribe(new BaseSubscriber<ResponseData<AppUpgradeResponse>>() {
            @Override
            public void onNext(ResponseData appUpgradeResponseResponseData) {
                super.onNext(appUpgradeResponseResponseData);
                if (isUpgradeAvailable(appUpgradeResponseResponseData)) {
                    analyticsParams.put("check", "Y");
                    LockerConfig.saveLastUpdateAppVersionDate(TimeUtils.getTodayDateString());
                    // Play's own update check runs only after the server agrees, and "check" = "Y"
                    // travels with the later "upgrade_app" event.
                    checkAppUpdate();
                }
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

    /**
     * 是否显示升级提示
     */
    private boolean isUpgradeAvailable(ResponseData response) {
        AppUpgradeResponse data = (AppUpgradeResponse) response.getData();
        // All three must hold: a success flag, non-null data and the show flag. An error response
        // with null data gives false instead of a NullPointerException.
        return response.isSucess() && data != null && data.isShowAppUpgrade();
    }

    private boolean shouldSkipNotificationPrompt() {
        // Used by showPushNotificationDialog so the prompt is neither shown on a finishing
        // activity nor stacked on itself.
        return isFinishing() || pushNotificationDialog.isDialogShowing();
    }

    private void checkNotificationPermission() {
        // When notifications are already enabled, this method does nothing.
        if (!NotificationUtils.INSTANCE.areNotificationsEnabled()) {
            showPushNotificationDialog();
        }
    }

    private void updateMenuVisibility() {
        // With an email stored, "new device" is shown only if device adding is not restricted and
        // no workspace is selected. Alexa is shown for any signed-in user. With no email, both are
        // hidden.
        if (!com.pg.smartlocker.utils.StringUtils.isNullOrEmpty(LockerConfig.getUserEmail())) {
            if(!AccountUserRole.INSTANCE.isDeviceAddRestricted() && !WorkSpaceUtil.isWorkSpaceSelected()){
                newDeviceMenuItem.setVisibility(View.VISIBLE);
            }else {
                newDeviceMenuItem.setVisibility(View.GONE);
            }
            alexaMenuItem.setVisibility(View.VISIBLE);
        } else {
            newDeviceMenuItem.setVisibility(View.GONE);
            alexaMenuItem.setVisibility(View.GONE);
        }

        // The role checks below run after the email checks and can override them. A time-sync-only
        // account hides "new device", invitations and Alexa even when the block above made them
        // visible.
        if (AccountUserRole.isTimeSyncOnly()) {
            UIUtil.setVisibility(View.GONE, newDeviceMenuItem);
            UIUtil.setVisibility(View.GONE, receivedInvitationMenuItem);
            UIUtil.setVisibility(View.GONE, alexaMenuItem);
        } else if (AppUtils.isNotificationCenterEnabled()) {
            receivedInvitationMenuItem.setVisibility(View.GONE);
            alexaMenuItem.setVisibility(View.GONE);
            notificationMenuItem.setVisibility(View.VISIBLE);
        } else if (AppUtils.isInboxHidden()) {
            receivedInvitationMenuItem.setVisibility(View.GONE);
            notificationMenuItem.setVisibility(View.GONE);
        } else {
            receivedInvitationMenuItem.setVisibility(View.VISIBLE);
            notificationMenuItem.setVisibility(View.GONE);
        }
    }

    /**
     * 打印当前属性
     */
    private void logCurrentProperty() {
        // Any exception from reading the last chosen house is printed and swallowed, so logging
        // can never stop startup.
        try {
            String logFalg = "当前property: " + LockerConfig.getLastChooseHouse();
            LogUtils.logDebug(logFalg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadUserToken() {
        // The upload needs the runtime check to pass, both email and password ciphertext to be
        // non-empty, and the failure flag to be set. Otherwise nothing is sent.
        if (RuntimeCheckUtils.isRuntimeSafe()) {
            String email = LockerConfig.getUserEmail();
            String pwd = LockerConfig.getAccountPwdCiphertext();
            if (!(StringUtils.isNullOrEmpty(email) || StringUtils.isNullOrEmpty(pwd))) {
                // The flag works as a retry marker. It is cleared only when the server reports
                // success, so an error or a failed code leaves it set and the next launch tries
                // again.
                if (LockerConfig.isUploadTokenFailure()) {
                    PGNetManager.getInstance().uploadUserToken(email, pwd).subscribe(new Observer<UserTokenUploadBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logDebug(R.string.logger_main_upload_token_fail, e.getMessage());
                        }

                        @Override
                        public void onNext(UserTokenUploadBean userTokenUploadBean) {
                            if (userTokenUploadBean.isSucess()) {
                                LogUtils.logDebug(R.string.logger_main_upload_token_success);
                                LockerConfig.setUploadTokenFailure(false);
                            } else {
                                LogUtils.logDebug(R.string.logger_main_upload_token_fail, userTokenUploadBean.getCod());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置第一启动
     */
    private void handleFirstLaunch() {
        // The "action_finish_activity" local broadcast is sent only on the first pass, and the
        // splash flag then stops it from being sent again.
        if (!LockerConfig.isSplashOpen()) {
            IntentConfig.sendBroadcast("action_finish_activity");
            LockerConfig.setOpenSplash(true);
        }
    }

    private void requestNotificationPermission() {
        NotificationUtils notificationUtils = NotificationUtils.INSTANCE;
        // When notifications are off, PermissionActivity is launched with code 4 and its result
        // comes back through activityResultLauncher. When they are already on, the system
        // notification settings are opened directly.
        if (!notificationUtils.areNotificationsEnabled()) {
            Intent intent = PermissionActivity.createIntent(this, 4);
            activityResultLauncher.launch(intent);
        } else {
            notificationUtils.openNotificationSettings(this);
        }
    }

    private void checkPushMessagesAsync() {
        // hasUnreadInvitePush queries the database, so the whole check runs on the background
        // executor.
        PGApp.executor.execute(this::checkPushOrInvites);
    }

    private boolean hasUnreadInvitePush() {
        // Both lists are read in full on the calling thread, which is expected to be a background
        // thread.
        List<PushMessage> messageList = PushMessageDao.INSTANCE.queryAll();
        List<MyTempLockerBean> tempLockerBeans = MyTempLockerDao.getInstance().getAllTempLockers();
        // Example: an unread message titled "Front Door" with a temporary locker named "front
        // door" matches ignoring case and is queued for an update. An unread message whose title
        // matches no locker returns true at once.
        for (PushMessage pushMessage : messageList) {
            if (pushMessage.isUnRead()) {
                boolean deleted = true;
                for (MyTempLockerBean tempLockerBean : tempLockerBeans) {
                    if (tempLockerBean.getName().equalsIgnoreCase(pushMessage.getTitle())) {
                        deleted = false;
                        // The update is queued on the database executor rather than run inline, so
                        // the loop continues before the update finishes.
                        PGApp.dbExecutor.execute(() -> PushMessageDao.INSTANCE.update(pushMessage));
                        break;
                    }
                }
                // Read messages never reach this test, so only an unread message with no matching
                // locker name can make the method return true.
                if (deleted) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkPushOrInvites() {
        // The dialog is shown on the main handler because this method runs on the background
        // executor. When no unread invite is pending locally, the server invite list is loaded
        // instead.
        if (hasUnreadInvitePush()) {
            PGApp.getMainHandler().post(this::showInviteDialog);
        } else {
            loadInvites();
        }
    }

    @Override
    public void findViews(View view) {
        // resetUserMenu is safe to call here even if onInitialize already called it, because it
        // only refreshes the bound view.
        bindViews();
        resetUserMenu();
        setupDrawerListener();
        registerOrderListListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge count is reloaded on every resume, so messages read in other screens are
        // reflected when the user returns.
        subscribePushCount();
        Utils.checkGoogleApi(this);
    }

    private void subscribePushCount() {
        PushMessageCommon.INSTANCE.loadUnreadPushMessageCount(this::updatePushCount);
    }

    private void updatePushCount(int count) {
        notificationMenuItem.setQuantityText(PushMessageCommon.INSTANCE.formatCountBadge(count));
    }

    private void loadInvites() {
        // The network callback only schedules the database work, and all of it runs on the
        // background executor.
        PGNetManager.getInstance().fetchInviteList().subscribe(new BaseSubscriber<InviteListResponse>() {
            @Override
            public void onNext(InviteListResponse inviteListResponse) {
                super.onNext(inviteListResponse);
                if (inviteListResponse.isSucess()) {
                    List<InviteResponse> list = inviteListResponse.getInviteList();
                    // A null or empty invite list writes nothing and shows no dialog.
                    if (list != null && list.size() > 0) {
                        List<PushMessage> pushMessageList = new ArrayList<>();
                        // pushMessageList is created on the callback thread but filled only inside
                        // this single background task, so it is never touched by two threads.
                        PGApp.executor.execute(() -> {
                            List<MyTempLockerBean> tempLockerBeanList = MyTempLockerDao.getInstance().getAllTempLockers();
                            for (InviteResponse inviteResponse : list) {
                                // isShowInstall is 1 when the invite's token matches a stored
                                // temporary locker's token ignoring case, and 0 otherwise.
                                // Example: three invites where only the second token is already
                                // stored give 0, 1, 0.
                                int isShowInstall = 0;
                                for (MyTempLockerBean tempLockerBean : tempLockerBeanList) {
                                    if (tempLockerBean.getToken().equalsIgnoreCase(inviteResponse.getToken())) {
                                        isShowInstall = 1;
                                        break;
                                    }
                                }
                                // Each invite gets a new random UUID as its id, so loading the
                                // same invites again inserts new rows rather than matching earlier
                                // ones.
                                PushMessage pushMessage = new PushMessage(UUID.randomUUID().toString(), inviteResponse.getSharedMsgId(), inviteResponse.getLockName(), inviteResponse.getFormName(), isShowInstall, inviteResponse.getTimeInterval(), PushType.INVITE, LockerConfig.getUserEmail());
                                pushMessageList.add(pushMessage);
                            }
                            PushMessageDao.INSTANCE.insertAll(pushMessageList);

                            EventBus.getDefault().post(new RefreshUnReadPushEvent());
                            // The unread test runs again after the insert, so newly inserted
                            // invites whose lock names match no temporary locker bring up the
                            // invite dialog on the main thread.
                            if (hasUnreadInvitePush()) {
                                Handler handler = PGApp.getMainHandler();
                                handler.post(MainActivity.this::showInviteDialog);
                            }
                        });
                    }
                }
            }
        });
    }

    private void bindViews() {
        userMenuView = findViewById(R.id.personal_center_menu_item_view);
        drawerFooterView = findViewById(R.id.footer_view);

        MenuItemView homeView = findViewById(R.id.home_menu_item_view);

        newDeviceMenuItem = findViewById(R.id.new_device_menu_item_view);
        receivedInvitationMenuItem = findViewById(R.id.received_invitation_menu_item_view);
        notificationMenuItem = findViewById(R.id.notification_center_menu_item_view);
        alexaMenuItem = findViewById(R.id.alexa_menu_item_view);
        MenuItemView banchFeatureView = (MenuItemView) findViewById(R.id.advanced_features_menu_item_view);
        MenuItemView smartGuardView = findViewById(R.id.store_menu_item_view);
        MenuItemView helpView = findViewById(R.id.help_menu_item_view);
        MenuItemView aboutUsView = findViewById(R.id.about_menu_item_view);
        drawerLayout = findViewById(R.id.main_dl_root);
        // The profile layout shares onClick but has no matching branch there, so a tap on it only
        // reaches the drawer call at the end of onClick.
        setClickListeners(this, findViewById(R.id.iv_user_profile_layout));
        homeView.setOnClickListener(this);
        newDeviceMenuItem.setOnClickListener(this);
        receivedInvitationMenuItem.setOnClickListener(this);
        notificationMenuItem.setOnClickListener(this);
        alexaMenuItem.setOnClickListener(this);
        banchFeatureView.setOnClickListener(this);
        smartGuardView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        userMenuView.setOnClickListener(this);
    }

    private void showPushNotificationDialog() {
        // The enable listener is attached after showDialog on each call, so every time the prompt
        // is shown it routes the enable button to requestNotificationPermission.
        if (shouldSkipNotificationPrompt()) {
            return;
        }
        pushNotificationDialog.showDialog(getSupportFragmentManager(), () -> Unit.INSTANCE);
        pushNotificationDialog.setOnEnableClickListener(this::requestNotificationPermissionAfterDialog);
    }

    /**
     * Returns Unit so it can be passed where the dialog's listener expects a function that returns
     * Unit.
     */
    private Unit requestNotificationPermissionAfterDialog() {
        requestNotificationPermission();
        return Unit.INSTANCE;
    }

    private void onPermissionResult(ActivityResult result) {
        // Re-running the check after the permission screen means the prompt comes back if
        // notifications are still off.
        checkNotificationPermission();
    }

    /**
     * 刷新内容
     */
    public void refreshLockContent() {
        // Order managers with credentials always get the order screen, whatever locks are stored,
        // and "new device" is hidden again in case updateMenuVisibility showed it.
        if (UserManager.getInstance().hasLockerCredentials() && AccountUserRole.INSTANCE.isOrderManager()) {
            UIUtil.setVisibility(View.GONE, newDeviceMenuItem);
            replaceFragment(OrderManagementFragment.Companion.newInstance());
            setTitleResource(R.string.app_name);
        } else {
            List<BluetoothBean> bluetoothBeans = LockerManager.getInstance().getAllLocks();
            if (null != bluetoothBeans && bluetoothBeans.size() > 0) {
                // The camera-lock scan runs off the main thread. The lock list is logged only in
                // DES3-encrypted form, next to its size.
                checkNotificationTokenAsync(bluetoothBeans);
                LogUtils.logDebug(R.string.logger_main_lock_info, bluetoothBeans.size(), DES3Utils.encrypt(bluetoothBeans.toString()));
                LogUtils.logInfo(R.string.log_lock_quantity, bluetoothBeans.size());
                // The list is non-empty here, so this reduces to exactly one lock,
                // skipLockSelection false and requestCode not 6. Example: one lock with code 0
                // goes to its own screen, while two locks, or code 6, go to the else branch.
                if (bluetoothBeans.size() <= 1 && (bluetoothBeans.size() < 1 || !skipLockSelection) && requestCode != 6) {
                    if (bluetoothBeans.size() == 1) {
                        BluetoothBean bluetoothBean = bluetoothBeans.get(0);
                        // Code 5 shows the list even when only one lock exists.
                        if (requestCode == 5) {
                            showLockListFragment();
                        } else if (bluetoothBean != null) {
                            // A lock flagged for forced Wi-Fi setup is sent to the list instead of
                            // its own lock screen.
                            if (bluetoothBean.isForcedConfigWifi()) {
                                showLockListFragment();
                            } else {
                                showLockFragment(bluetoothBean);
                            }
                        } else {
                            if (UserManager.getInstance().hasLockerCredentials())
                                showLockListFragmentDefault();
                            else
                                BeginActivity.start(this);
                        }
                    }
                } else {
                    // With code 4 and no lock matching the intent's uuid, nothing is replaced and
                    // the current screen stays.
                    if (requestCode == 4) {
                        Intent intent = getIntent();
                        String uuid = intent.getStringExtra("uuid");
                        BluetoothBean bluetoothBean = findBluetoothBeanByUuid(bluetoothBeans, uuid);
                        if(bluetoothBean != null) {
                            showLockFragment(bluetoothBean);
                        }

                    } else {
                        showLockListFragment();
                    }
                }
            } else {
                // No locks: users with credentials see the default list, and anyone else is sent
                // to BeginActivity.
                LogUtils.logDebug(R.string.logger_main_lock_info, 0, null);
                LogUtils.logInfo(R.string.log_lock_zero);
                if (UserManager.getInstance().hasLockerCredentials())
                    showLockListFragmentDefault();
                else
                    BeginActivity.start(this);
            }
        }
    }

    private BluetoothBean findBluetoothBeanByUuid(List<BluetoothBean> data, final String uuid) {
        for (BluetoothBean bluetoothBean : data) {
            // Returns the first non-null entry whose uuid equals the given one. A null or unknown
            // uuid gives null.
            if (bluetoothBean != null && bluetoothBean.getUuid().equals(uuid)) {
                return bluetoothBean;
            }
        }
        return null;
    }

    public void showLockListFragment() {
        /*锁在切换的时候 把这个复位*/
        WorkSpaceUtil.INSTANCE.setBluetoothBean(null);
        // Dropping the cached fragments makes the next showLockFragment create new ones.
        if (hostFragment != null) {
            this.hostFragment = null;
        }
        if (currentFragment != null) {
            this.currentFragment = null;
        }
        if (bluetoothLockerFragment != null) {
            this.bluetoothLockerFragment = null;
        }
        replaceFragment(new LockListFragment());
        setTitleResource(R.string.main_my_locks);
        // For code 3, the saved locks are searched first and then the temporary ones. The code is
        // reset to 0 so a later refreshLockContent does not open HostLockActivity again.
        if (requestCode == 3) {
            Intent intent = getIntent();
            String uuid = intent.getStringExtra("uuid");
            BluetoothBean bluetoothBean = LockerManager.getInstance().getLockByUuid(uuid);
            if (bluetoothBean == null) {
                bluetoothBean = LockerManager.getInstance().getTempLockByUuid(uuid);
            }
            HostLockActivity.start(this, bluetoothBean);
            requestCode = 0;
        }

    }

    private void showLockListFragmentDefault() {
        if (hostFragment != null) {
            this.hostFragment = null;
        }
        if (lockListFragment != null) {
            this.lockListFragment = null;
        }
        if (bluetoothLockerFragment != null) {
            this.bluetoothLockerFragment = null;
        }
        // Unlike showLockListFragment, this path uses the app name as title and neither touches
        // the workspace lock nor handles code 3.
        replaceFragment(new LockListFragment());
        setTitleResource(R.string.app_name);
    }

    private void showLockFragment(BluetoothBean bluetoothBean) {
        // Time-sync-only accounts get the sync screen for any lock, and none of the cached
        // fragments or the workspace lock are changed.
        if (AccountUserRole.isTimeSyncOnly() && bluetoothBean != null) {
            replaceFragment(SyncLockTimeFragment.newInstance(bluetoothBean));
            setTitleResource(R.string.app_name);
            return;
        }


        if (currentFragment != null) {
            this.currentFragment = null;
        }
        if (lockListFragment != null) {
            this.lockListFragment = null;
        }

        // Host, long-term, staff and family-member locks all use the host screen. Every other lock
        // falls to the guest screen.
        if (bluetoothBean != null && (bluetoothBean.isHost() || bluetoothBean.isLongTerm() || bluetoothBean.isStaff() || FamilyUtil.isFamilyMember(bluetoothBean))) {
            // Code 4 builds the fragment through newInstance and every other code through the
            // plain constructor. In both cases an existing cached fragment is reused.
            if (requestCode == 4) {
                if (hostFragment == null) {
                    hostFragment = HostFragment.newInstance();
                }
            } else {
                if (hostFragment == null) {
                    hostFragment = new HostFragment();
                }
            }
            if (bluetoothLockerFragment != null) {
                this.bluetoothLockerFragment = null;
            }
            // Locks with unsynced info are refreshed once before showing
            if (bluetoothBean.unSyncLockInfo()) {
                // If the view model cannot be obtained or the activity is finishing, the lock is
                // shown without refreshing.
                if (lockListViewModelLazy == null || lockListViewModelLazy.getValue() == null || isFinishing()) {
                    showHostLock(bluetoothBean);
                } else {
                    HostLockListViewModel lockListViewModel = lockListViewModelLazy.getValue();
                    // Each emission is checked for finishing first. Loading shows the connecting
                    // dialog, and any other resource, success or failure, dismisses it and shows
                    // the lock, so a failed refresh still opens the lock.
                    lockListViewModel.fetchLockInfo(bluetoothBean).observe(this, resource -> {
                        if (!isFinishing()) {
                            if (resource instanceof Resource.Loading) {
                                showConnectingDialog();
                            } else {
                                dismissBleDialog();
                                showHostLock(bluetoothBean);
                            }
                        }
                    });
                }
            } else {
                showHostLock(bluetoothBean);
            }
        } else {
            // Mirrors the host branch. Code 4 uses the factory method, and a cached guest fragment
            // is reused.
            if (requestCode == 4) {
                if (bluetoothLockerFragment == null) {
                    bluetoothLockerFragment = GuestLockFragment.newInstance();
                }
            } else {
                if (bluetoothLockerFragment == null) {
                    bluetoothLockerFragment = new GuestLockFragment();
                }
            }
            if (hostFragment != null) {
                this.hostFragment = null;
            }
            bluetoothLockerFragment.setLockBean(bluetoothBean);
            // Camera locks get their device set up before the fragment is shown.
            if (bluetoothBean.isCameraLock()) {
                CameraManager.getInstance().setDeviceInfo(bluetoothBean.getAipnDid(),
                        bluetoothBean.getAipnPassword(),
                        bluetoothBean.getAipnName(),
                        bluetoothBean.getAipnType());
            }
            WorkSpaceUtil.INSTANCE.setBluetoothBean(bluetoothBean);
            replaceFragment(this.bluetoothLockerFragment);
        }
        // The lock's name, trimmed, becomes the title. An empty name falls back to the app name.
        if (TextUtils.isEmpty(bluetoothBean.getLockName())) {
            setTitleResource(R.string.app_name);
        } else {
            setTitleText(bluetoothBean.getLockName().trim());
        }
    }

    private void showHostLock(BluetoothBean bluetoothBean) {
        // hostFragment must already be set, which showLockFragment does before every call to this
        // method.
        hostFragment.setLockBean(bluetoothBean);
        if (bluetoothBean.isCameraLock()) {
            CameraManager.getInstance().setDeviceInfo(bluetoothBean.getAipnDid(),
                    bluetoothBean.getAipnPassword(),
                    bluetoothBean.getAipnName(),
                    bluetoothBean.getAipnType());
        }
        WorkSpaceUtil.INSTANCE.setBluetoothBean(bluetoothBean);
        replaceFragment(hostFragment);
    }

    private void replaceFragment(Fragment fragment) {
        // Once the activity is finishing, no transaction is started at all.
        if (isFinishing())
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    private HomeReceiver localReceiver = null;

    private void registerHomeReceiver() {
        if (localReceiver == null) {
            localReceiver = new HomeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Only ACTION_CLOSE_SYSTEM_DIALOGS is added to the filter, so that is the action this
            // receiver gets through this registration.
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            ExtendKt.registerReceiverCompat(this, localReceiver, intentFilter);
        }
    }

    private void unregisterHomeReceiver() {
        // Any exception from unregistering is swallowed, so onDestroy still goes on to release the
        // camera.
        try {
            if (localReceiver != null) {
                unregisterReceiver(localReceiver);
                localReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    private void registerUpdateReceiver() {
        if (updateDataReceiver == null) {
            updateDataReceiver = new UpdateDataReceiver();
            // These three actions are the only ones UpdateDataReceiver handles; anything else
            // falls to its default case.
            IntentConfig.registerReceiver(updateDataReceiver, "com.pg.smartlocker.update_personal_name", "action_sign_out_finish_activity", "action_refresh_main_activity");
        }
    }

    private void unregisterUpdateReceiver() {
        if (updateDataReceiver != null) {
            IntentConfig.unregisterReceiver(updateDataReceiver);
            updateDataReceiver = null;
        }
    }

    /**
     * 读取Intent传递的参数
     */
    private void readRequestCodeFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The field is only overwritten when the extra is present, so an intent without it keeps
        // the previous code. Example: code 3 resets to 0 in showLockListFragment, while code 4
        // stays 4.
        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }
        LogUtils.logDebug(R.string.logger_request_code, requestCode);
    }

    /**
     * HostBar背景色处理
     */
    private void updateHostBar() {
        FragmentManager fm = getSupportFragmentManager();
        if (null == fm) {
            return;
        }
        // The host bar style is applied only when the container already holds a fragment.
        if (null != fm.findFragmentById(R.id.fragment_container)) {
            applyStatusBarStyle(false, UIUtil.getColor(R.color.host_bar_color), 2);
        }
    }

    private void resetUserMenu() {
        // Returns quietly when the view is not bound yet, so this can be called before or after
        // findViews.
        if (userMenuView == null) return;
        userMenuView.refresh();
    }

    @Override
    public void onMenuClick() {
        // Called through LockListFragmentListener. Passing true takes the delayed path in
        // toggleDrawer when its drawer check passes.
        toggleDrawer(true);
    }

    private void showInviteDialog() {
        // The invite dialog yields to the notification prompt and is not shown on a finishing
        // activity.
        if (!isFinishing() && !pushNotificationDialog.isDialogShowing()) {
            // Built once and then reused. It cannot be dismissed from outside, and confirming
            // opens the notification center with argument 1.
            if (inviteDialog == null) {
                inviteDialog = new ConfirmAndCancelDialog(this);
                inviteDialog.setDismissible(false);
                inviteDialog.setContentText(R.string.invite_dialog_content);
                inviteDialog.setConfirmText(R.string.invite_dialog_ok);
                inviteDialog.setCancelText(R.string.cancel);
                inviteDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        NotificationCenterActivity.Companion.launch(MainActivity.this, 1);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            if (inviteDialog != null && !inviteDialog.isShowing()) {
                inviteDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so it does not outlive the visible activity. It only comes back when
        // showInviteDialog is called again.
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }

    void checkExpiredPermissions() {
        // Each expired temporary locker of the current user starts its own
        // PermissionsExpiredActivity, so two expired lockers start the screen twice.
        List<MyTempLockerBean> tempLockerBeanList = MyTempLockerDao.getInstance().queryByUser(LockerConfig.getUserEmail());
        for (MyTempLockerBean tempLockerBean : tempLockerBeanList) {
            if (isPermissionExpired(tempLockerBean)) {
                PermissionsExpiredActivity.startWithTempLocker(MainActivity.this, tempLockerBean);
            }
        }
    }

    private boolean isPermissionExpired(MyTempLockerBean tempLockerBean) {
        BluetoothBean bluetoothBean = LockerManager.toBluetoothBean(tempLockerBean);
        // No matching lock, a lock that allows unlimited time, or a long-term reminder all count
        // as not expired.
        if (bluetoothBean == null) {
            return false;
        } else if (bluetoothBean.isAdminSupportUnlimitedTime()) {
            return false;
        } else {
            if (tempLockerBean.isLongTermRemind()) {
                return false;
            } else {
                String formCode = tempLockerBean.getBeginDate();
                String toDate = tempLockerBean.getEndDate();
                String timeZone = tempLockerBean.getTimeZone();
                // Expired means the begin date, end date and time zone of the temporary locker
                // fail TimeUtils.checkStartDate.
                return !TimeUtils.checkStartDate(formCode, toDate, timeZone);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed to startUpdateFlowForResult. The requestCode parameter
        // hides the field of the same name here.
        if (requestCode == 100) {
            switch (resultCode) {
                // If the update is canceled or fails,
                // you can request to start the update again.
                case Activity.RESULT_CANCELED:
                    UIUtil.showToast(R.string.toast_update_cancelled);
                    break;
                case Activity.RESULT_OK:
                    UIUtil.showToast(R.string.toast_update_started);
                    break;
                case com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    UIUtil.showToast(R.string.toast_update_failed);
                    break;
            }
        }
    }

    private void checkAppUpdate() {
        // Later calls only look for an update that has already been downloaded, and do not start a
        // new flow.
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateInfoLoaded);
        } else {
            // The first call creates the manager and keeps the task, so that onAppUpdateInfo can
            // read its result.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
            task.addOnSuccessListener(appUpdateInfo -> onAppUpdateInfo(task, appUpdateInfo));
        }

    }

    private void showUpdateDownloadedSnackbar() {
        // INDEFINITE keeps the snackbar up until the user acts. Its RESTART action calls
        // onRestartUpdateClick.
        if (appUpdateManager != null) {
            Snackbar snackbar =
                    Snackbar.make(
                            findViewById(R.id.main_layout),
                            getText(R.string.snackbar_bar_downloaded),
                            Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", this::onRestartUpdateClick);
            snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
            snackbar.show();
        }
    }

    public void onRestartUpdateClick(View view) {
        appUpdateManager.completeUpdate();
    }

    private void onUpdateInfoLoaded(AppUpdateInfo appUpdateInfo) {
        // The status value is compared with InstallStatus.DOWNLOADED, and the restart snackbar is
        // shown on a match.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar();
        }
    }

    private void onAppUpdateInfo(Task<AppUpdateInfo> task, AppUpdateInfo appUpdateInfo) {
        // True only when the value compared with UPDATE_AVAILABLE matches and the flexible type is
        // allowed. An immediate-only update gives false and no flow starts.
        boolean isFlexibleUpdateAllowed = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
        // The event is logged whether or not an update will start, together with any "check" value
        // already in the map.
        analyticsParams.put("update_available", isFlexibleUpdateAllowed);
        AnalyticsManager.getInstance().logEvent("upgrade_app", analyticsParams);
        if (isFlexibleUpdateAllowed) {
            startAppUpdateFlow(appUpdateManager, task);
        }
    }

    private void startAppUpdateFlow(AppUpdateManager appUpdateManager, Task<AppUpdateInfo> task) {
        try {
            // The time is saved and the install-state callback is handed to the manager before the
            // flow starts with request code 100, so download progress reaches
            // onInstallStateChanged.
            LockerConfig.saveLastShowNewFeatureTime(System.currentTimeMillis());
            appUpdateManager.registerListener(installStateListener);
            // task.getResult() is read here only after its success listener has fired. A
            // SendIntentException is printed and the flow is not retried.
            appUpdateManager.startUpdateFlowForResult(task.getResult(), AppUpdateType.FLEXIBLE, this, 100);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void onInstallStateChanged(InstallState state) {
        int status = state.installStatus();
        // Every status is logged as an integer, and only DOWNLOADED brings up the restart
        // snackbar.
        boolean hasDownloaded = status == InstallStatus.DOWNLOADED;
        AnalyticsManager.getInstance().logEvent("upgrade_app", "Download", status);
        if (hasDownloaded) {
            showUpdateDownloadedSnackbar();
        }
    }

    public void toggleDrawer(boolean showFooter) {
        if (drawerLayout == null) {
            return;
        }
        // When showFooter is true and the check on drawerGravity passes, the drawer call is
        // deferred by 500 ms on the main handler. In every other case the other drawer call runs
        // at once.
        if (drawerLayout.isDrawerOpen(drawerGravity) && showFooter) {
            PGApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(drawerGravity);
                }
            }, 500);
        } else {
            drawerLayout.openDrawer(drawerGravity);
        }
    }

    private void setupDrawerListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
                menuClickCount = 0;
                updateHostBar();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // A growing offset means the drawer is opening. Example: 0.2 then 0.5 sets
                // drawerOpen and makes the status bar transparent.
                if (lastSlideOffset < slideOffset) {
                    drawerOpen = true;
                    setStatusBarTransparent();
                }
                // A shrinking offset after opening counts as closing. Example: 0.5 then 0.3 clears
                // drawerOpen and restores the host bar colour.
                if (drawerOpen && lastSlideOffset > slideOffset) {
                    drawerOpen = false;
                    updateHostBar();
                }
                lastSlideOffset = slideOffset;
            }

        });
    }

    private void reportMenuClick(MenuType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Click", type.getType());
        // Post-increment sends the count before the click, so the first click after a reset
        // reports Times 0 and the second reports 1.
        bundle.putInt("Times", menuClickCount++);
        AnalyticsManager.getInstance().logEvent("menu", bundle);
    }

    private void checkNotificationTokenAsync(List<BluetoothBean> bluetoothBeans) {
        // A new single-thread executor is created on each call to run the camera-lock scan.
        Executors.newSingleThreadExecutor().execute(() -> checkNotificationToken(bluetoothBeans));
    }

    private void registerOrderListListener() {
        // A result under "order_list_fragment" calls toggleDrawer with false, which always takes
        // its immediate path.
        getSupportFragmentManager().setFragmentResultListener("order_list_fragment", this, (requestKey, result) -> {
            toggleDrawer(false);
        });
    }

    @Override
    public void onFloatingViewClick(View view) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.home_menu_item_view == id) {
            reportMenuClick(MenuType.HOME);
        } else if (R.id.new_device_menu_item_view == id) {
            reportMenuClick(MenuType.NEW_DEVICE);
            AddLockUtil.INSTANCE.startAddLock(this);
        } else if (R.id.received_invitation_menu_item_view == id) {
            reportMenuClick(MenuType.RECEIVED_INVITATION);
            GuestGuideActivity.Companion.start(this);
        } else if (R.id.notification_center_menu_item_view == id) {
            reportMenuClick(MenuType.PUSH_MESSAGE);
            NotificationCenterActivity.Companion.launch(MainActivity.this);
        } else if (R.id.alexa_menu_item_view == id) {
            reportMenuClick(MenuType.SETTING_ALEXA);
            AlexaLinkActivity.start(this);
        } else if (R.id.advanced_features_menu_item_view == id) {
            reportMenuClick(MenuType.ADVANCED_FEATURES);
            AdvancedFeatureActivity.start(MainActivity.this);
        } else if (R.id.store_menu_item_view == id) {
            reportMenuClick(MenuType.STORE);
            Util.openLink(LockerConfig.getStoreLink(), this);
        } else if (R.id.help_menu_item_view == id) {
            reportMenuClick(MenuType.HELP);
            HelpCenterActivity.start(this);
        } else if (R.id.about_menu_item_view == id) {
            reportMenuClick(MenuType.ABOUT_US);
            AboutUsActivity.start(this);
        } else if (R.id.personal_center_menu_item_view == id) {
            reportMenuClick(MenuType.USER_PROFILE);
            // Users with credentials open the personal center, and anyone else is sent to
            // BeginActivity.
            if (UserManager.getInstance().hasLockerCredentials())
                PersonalCenterActivity.start(MainActivity.this);
            else
                BeginActivity.start(this);
        }
        // Runs after every click, including clicks whose id matched no branch.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void checkNotificationToken(List<BluetoothBean> bluetoothBeans) {
        // The JobService action is posted back to the main handler, and only when at least one
        // stored lock is a camera lock.
        if (hasCameraLock(bluetoothBeans)) {
            PGApp.getMainHandler().post(() -> JobService.startAction("com.pingenie.push.action.notification.check.token"));
        }
    }

    private boolean hasCameraLock(List<BluetoothBean> bluetoothBeans) {
        for (BluetoothBean bluetoothBean : bluetoothBeans) {
            if (bluetoothBean.isCameraLock()) {
                return true;
            }
        }
        return false;
    }

    public class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action is ignored.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.pg.smartlocker.update_personal_name":
                        // The name refresh is skipped while finishing or before the menu view is
                        // bound.
                        if (isFinishing() || null == userMenuView) return;
                        resetUserMenu();
                        break;
                    case "action_sign_out_finish_activity":
                        finish();
                        break;
                    // Reloading lies on top of the current request code, which
                    // readRequestCodeFromIntent may have left at an earlier value.
                    case "action_refresh_main_activity":
                        refreshLockContent();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public class HomeReceiver extends BroadcastReceiver {

        private final String reasonKey = "reason";
        private final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        // The app is locked only when the close reason is exactly "homekey" and
                        // the app lock setting is on.
                        String reason = intent.getStringExtra(reasonKey);
                        if (reason != null && reason.equals(homeKeyValue)) {
                            if (LockerConfig.isAppLockOpen()) {
                                PGApp.getInstance().lockApp();
                            }
                        }
                        break;
                    case "action_finish_begin_activity":
                        if (LockerConfig.isAppLockOpen()) {
                            PGApp.getInstance().lockApp();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void clearPendingState() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered and the camera manager released here, matching the
        // registrations made in onCreate and the camera setup in the lock screens.
        super.onDestroy();
        unregisterUpdateReceiver();
        unregisterHomeReceiver();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        CameraManager.getInstance().release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so readRequestCodeFromIntent, and the uuid lookups in
        // refreshLockContent, read the new intent's extras rather than the old ones.
        setIntent(intent);
        readRequestCodeFromIntent();
        updateMenuVisibility();
        refreshLockContent();
    }
}
