/*
 * Hosts the main screen for one lock together with a side drawer menu. findViews binds the menu
 * items, then shows or hides them by login state, user role and app settings. loadData
 * picks the content fragment, connects a camera for camera locks and records the lock in
 * WorkSpaceUtil, which onDestroy clears. Menu taps are logged to analytics with a running count
 * and open other screens. A local receiver, registered in onCreate and removed in onDestroy,
 * closes the screen on sign-out or name updates, and onResume reloads the unread notification
 * badge.
 */
package com.pg.smartlocker.ui.activity.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.PushMessageCommon;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MenuType;
import com.pg.smartlocker.data.ble.builder.BLERequest;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity;
import com.pg.smartlocker.ui.activity.sys.AboutUsActivity;
import com.pg.smartlocker.ui.activity.sys.AdvancedFeatureActivity;
import com.pg.smartlocker.ui.activity.sys.AlexaLinkActivity;
import com.pg.smartlocker.ui.activity.sys.HelpCenterActivity;
import com.pg.smartlocker.ui.activity.sys.PersonalCenterActivity;
import com.pg.smartlocker.ui.activity.user.GuestGuideActivity;
import com.pg.smartlocker.ui.base.floating.FloatActionBluetoothActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.SyncLockTimeFragment;
import com.pg.smartlocker.utils.AddLockUtil;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.DrawerFooterView;
import com.pg.smartlocker.view.MenuItemView;
import com.pg.smartlocker.view.UserMenuView;

public class HostLockActivity extends FloatActionBluetoothActivity {

    /**
     * Non-null only between registerUpdateReceiver and unregisterUpdateReceiver; the null check in
     * each keeps the receiver registered at most once.
     */
    @Nullable
    public UpdateDataReceiver updateDataReceiver;
    public UserMenuView userMenuView;
    public DrawerLayout drawerLayout;
    public HostFragment hostFragment;
    public MenuItemView newDeviceMenuItem;
    public MenuItemView invitationMenuItem;
    public MenuItemView notificationMenuItem;
    public MenuItemView alexaMenuItem;
    public DrawerFooterView footerView;
    /**
     * Read from the launching intent's request_code extra; 1 selects HostFragment.newInstance(),
     * and any other value, including the default 0, selects the plain constructor.
     */
    public int requestCode = 0;

    public final int drawerGravity = Gravity.START;

    /**
     * Number of menu taps sent as Times in analytics; reset to 0 by the drawer listener.
     */
    public int menuClickCount = 0;

    /**
     * Adds NEW_TASK for non-Activity callers, as Android requires, and passes the lock under
     * BluetoothBean.EXTRA_BLUETOOTH.
     */
    public static void start(Context context, BluetoothBean lock) {
        Intent intent = new Intent(context, HostLockActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock);
        context.startActivity(intent);
    }

    private void readRequestCode() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("request_code")) {
            this.requestCode = intent.getIntExtra("request_code", 0);
        }
    }

    private void showFragment(@NonNull Fragment fragment) {
        // Skipped once the activity is finishing, so no fragment change is committed on a closing
        // screen.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void observeNotificationCount() {
        // The result is handed to updateNotificationCount, which formats the count as the
        // notification item's badge.
        PushMessageCommon.instance.loadUnreadPushMessageCount(this::updateNotificationCount);
    }

    private void updateNotificationCount(int count) {
        notificationMenuItem.setQuantityText(PushMessageCommon.instance.formatCountBadge(count));
    }

    private void registerUpdateReceiver() {
        if (updateDataReceiver == null) {
            updateDataReceiver = new UpdateDataReceiver();
            // Listens for name updates and sign-out; UpdateDataReceiver decides what each one
            // does.
            IntentConfig.registerReceiver(updateDataReceiver,
                    "com.pg.smartlocker.update_personal_name", "action_sign_out_finish_activity");
        }
    }

    private void unregisterUpdateReceiver() {
        if (updateDataReceiver != null) {
            IntentConfig.unregisterReceiver(updateDataReceiver);
            updateDataReceiver = null;
        }
    }

    private void setupDrawerListener() {
        // Only the second callback acts: it zeroes menuClickCount, so Times restarts from 0 on the
        // next tracked tap.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                menuClickCount = 0;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });
    }

    public void toggleDrawer(boolean withDelay) {
        // Returns quietly if called before the views are bound.
        if (drawerLayout == null) {
            return;
        }

        // With withDelay set and the first check on drawerGravity true, the call is posted 500 ms
        // later on the main handler; otherwise an open drawer closes and a closed one opens at once.
        if (drawerLayout.isDrawerOpen(drawerGravity) && withDelay) {
            PGApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(drawerGravity);
                }
            }, 500L);
        } else if (drawerLayout.isDrawerOpen(drawerGravity)) {
            drawerLayout.closeDrawer(drawerGravity);
        } else {
            drawerLayout.openDrawer(drawerGravity);
        }
    }

    private void refreshUserMenu() {
        if (userMenuView == null) {
            return;
        }
        userMenuView.refresh();
    }

    private void trackMenuClick(@NonNull MenuType menuType) {
        Bundle bundle = new Bundle();
        bundle.putInt("Click", menuType.getType());
        // Post-increment means the first tap logs Times 0, the next 1, and so on until the drawer
        // listener resets the count.
        bundle.putInt("Times", menuClickCount++);
        AnalyticsManager.getInstance().logEvent("menu", bundle);
    }

    private void bindViews() {
        userMenuView = findViewById(R.id.personal_center_menu_item_view);

        footerView = findViewById(R.id.footer_view);

        MenuItemView homeMenuItem = findViewById(R.id.home_menu_item_view);
        newDeviceMenuItem = findViewById(R.id.new_device_menu_item_view);
        invitationMenuItem = findViewById(R.id.received_invitation_menu_item_view);
        notificationMenuItem = findViewById(R.id.notification_center_menu_item_view);
        alexaMenuItem = findViewById(R.id.alexa_menu_item_view);

        MenuItemView advancedFeaturesMenuItem = findViewById(R.id.advanced_features_menu_item_view);
        MenuItemView storeMenuItem = findViewById(R.id.store_menu_item_view);
        MenuItemView helpMenuItem = findViewById(R.id.help_menu_item_view);
        MenuItemView aboutMenuItem = findViewById(R.id.about_menu_item_view);
        drawerLayout = findViewById(R.id.main_dl_root);

        setClickListeners(this,
                findViewById(R.id.iv_user_profile_layout));

        homeMenuItem.setOnClickListener(this);
        newDeviceMenuItem.setOnClickListener(this);
        invitationMenuItem.setOnClickListener(this);
        notificationMenuItem.setOnClickListener(this);
        alexaMenuItem.setOnClickListener(this);
        advancedFeaturesMenuItem.setOnClickListener(this);
        storeMenuItem.setOnClickListener(this);
        helpMenuItem.setOnClickListener(this);
        aboutMenuItem.setOnClickListener(this);
        userMenuView.setOnClickListener(this);
    }

    private void updateMenuVisibility() {
        refreshUserMenu();
        // A stored email gates the new device and Alexa items; guests and users with a workspace
        // selected also lose new device.
        if (!StringUtils.isEmpty(LockerConfig.getUserEmail())) {
            if (AccountUserRole.Companion.isGuest() || WorkSpaceUtil.isWorkSpaceSelected()) {
                newDeviceMenuItem.setVisibility(View.GONE);
            } else {
                newDeviceMenuItem.setVisibility(View.VISIBLE);
            }
            alexaMenuItem.setVisibility(View.VISIBLE);
        } else {
            newDeviceMenuItem.setVisibility(View.GONE);
            alexaMenuItem.setVisibility(View.GONE);
        }

        // Runs after the email check and can override it: a restricted user loses new device,
        // invitation and Alexa; otherwise an enabled notification center replaces the invitation
        // item and also hides Alexa. Example: signed-in owner, no workspace, notification center
        // on gives new device and notifications shown, invitation and Alexa hidden.
        if (AccountUserRole.isRestrictedUser()) {
            UIUtil.setVisibility(View.GONE, newDeviceMenuItem);
            UIUtil.setVisibility(View.GONE, invitationMenuItem);
            UIUtil.setVisibility(View.GONE, alexaMenuItem);
        } else if (AppUtils.isNotificationCenterEnabled()) {
            invitationMenuItem.setVisibility(View.GONE);
            alexaMenuItem.setVisibility(View.GONE);
            notificationMenuItem.setVisibility(View.VISIBLE);
        } else if (AppUtils.isInvitationDisabled()) {
            invitationMenuItem.setVisibility(View.GONE);
            notificationMenuItem.setVisibility(View.GONE);
        } else {
            invitationMenuItem.setVisibility(View.VISIBLE);
            notificationMenuItem.setVisibility(View.GONE);
        }
        // The drawer listener is attached here, each time menu visibility is set up from
        // findViews.
        setupDrawerListener();
    }

    private void emptyHook() {
    }

    @Override
    public void findViews(@NonNull View root) {
        bindViews();
        // Visibility works on the fields bindViews fills, so binding must come first.
        updateMenuVisibility();
    }

    @Override
    public void loadData(@NonNull Context context) {
        super.loadData(context);
        readRequestCode();
        refreshUserMenu();
        emptyHook();

        // bluetoothBean comes from the base class and may be null, which the checks below allow for.
        BluetoothBean currentLock = bluetoothBean;

        // Restricted users with a lock see only SyncLockTimeFragment; the early return skips the
        // host fragment, the camera connection and the WorkSpaceUtil update.
        if (AccountUserRole.isRestrictedUser() && currentLock != null) {
            showFragment(SyncLockTimeFragment.newInstance(currentLock));
            return;
        }

        // An existing hostFragment is kept, so on a repeat call only its lock is replaced.
        if (requestCode == 1) {
            if (hostFragment == null) {
                hostFragment = HostFragment.newInstance();
            }
        } else {
            if (hostFragment == null) {
                hostFragment = new HostFragment();
            }
        }

        hostFragment.setLockBean(currentLock);

        // Camera locks open a camera session with the lock's Aipn credentials; onBackPressed
        // disconnects all sessions.
        if (null != currentLock && currentLock.isCameraLock()) {
            CameraManager.getInstance().connect(
                    currentLock.getAipnDid(),
                    currentLock.getAipnPassword(),
                    currentLock.getAipnName(),
                    currentLock.getAipnType());
        }

        // Cleared again in onDestroy, so the workspace reference does not outlive this screen.
        WorkSpaceUtil.INSTANCE.setBluetoothBean(currentLock);

        showFragment(hostFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending BLE requests and camera connections are dropped when leaving by back.
        BLERequest.getInstance().cancelAll();
        CameraManager.getInstance().disconnect();
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        int id = view.getId();
        // Each branch logs the menu type first and then navigates; home only finishes this screen,
        // and unmatched ids do nothing beyond the base handler.
        if (R.id.home_menu_item_view == id) {
            trackMenuClick(MenuType.HOME);
            finish();
        } else if (R.id.personal_center_menu_item_view == id) {
            trackMenuClick(MenuType.USER_PROFILE);
            PersonalCenterActivity.start(this);
        } else if (R.id.received_invitation_menu_item_view == id) {
            trackMenuClick(MenuType.RECEIVED_INVITATION);
            GuestGuideActivity.Companion.start(this);
        } else if (R.id.new_device_menu_item_view == id) {
            trackMenuClick(MenuType.NEW_DEVICE);
            AddLockUtil.INSTANCE.startAddLock(this);
        } else if (R.id.help_menu_item_view == id) {
            trackMenuClick(MenuType.HELP);
            HelpCenterActivity.start(this);
        } else if (R.id.about_menu_item_view == id) {
            trackMenuClick(MenuType.ABOUT_US);
            AboutUsActivity.start(this);
        } else if (R.id.store_menu_item_view == id) {
            trackMenuClick(MenuType.STORE);
            Util.openUrl(LockerConfig.getStoreLink(), this);
        } else if (R.id.notification_center_menu_item_view == id) {
            trackMenuClick(MenuType.PUSH_MESSAGE);
            NotificationCenterActivity.Companion.start(this);
        } else if (R.id.alexa_menu_item_view == id) {
            trackMenuClick(MenuType.SETTING_ALEXA);
            AlexaLinkActivity.start(this);
        } else if (R.id.advanced_features_menu_item_view == id) {
            trackMenuClick(MenuType.ADVANCED_FEATURES);
            AdvancedFeatureActivity.start(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        // Registered in onCreate and paired with unregistration in onDestroy, so the receiver
        // follows the activity's lifetime.
        registerUpdateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUpdateReceiver();
        CameraManager.getInstance().disconnect();

        WorkSpaceUtil.INSTANCE.setBluetoothBean(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the badge is refreshed after returning from other screens.
        observeNotificationCount();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_host_lock;
    }

    public class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "action_sign_out_finish_activity":
                    finish();
                    break;

                case "com.pg.smartlocker.update_personal_name":
                    // The menu is refreshed only while the screen is not finishing and the view is
                    // bound; both handled actions end by finishing the activity.
                    if (!isFinishing() && userMenuView != null) {
                        refreshUserMenu();
                    }
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}
