/*
 * Hosts a guest user's screen for one lock. It reads the lock's BluetoothBean from the launching
 * intent, titles the screen with the lock name and puts a GuestLockFragment for that lock into the
 * fragment container, all inside a side drawer menu. The base class drives setup through
 * getLayoutId, findViews and initData. findViews binds the drawer items and picks which ones show,
 * based on a stored account email, the account role, the workspace and the build checks in
 * AppUtils. Each menu click is logged with a running click count, and unread push counts are
 * reloaded into the notification badge on every resume. A broadcast receiver lives from onCreate
 * to onDestroy and finishes the screen on sign-out or on a profile-name update.
 */
package com.pg.smartlocker.ui.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarinor.smartlock.pro.R;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.PushMessageCommon;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MenuType;
import com.pg.smartlocker.data.callback.LoadingCallback;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity;
import com.pg.smartlocker.ui.activity.sys.AboutUsActivity;
import com.pg.smartlocker.ui.activity.sys.AdvancedFeatureActivity;
import com.pg.smartlocker.ui.activity.sys.AlexaLinkActivity;
import com.pg.smartlocker.ui.activity.sys.HelpCenterActivity;
import com.pg.smartlocker.ui.activity.sys.PersonalCenterActivity;
import com.pg.smartlocker.ui.base.floating.BaseFloatActionActivity;
import com.pg.smartlocker.ui.fragment.GuestLockFragment;
import com.pg.smartlocker.utils.AddLockUtil;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.DrawerFooterView;
import com.pg.smartlocker.view.MenuItemView;
import com.pg.smartlocker.view.UserMenuView;

public class GuestLockActivity extends BaseFloatActionActivity {

    /**
     * The drawer edge that toggleDrawer acts on. START follows the layout direction, so it is the
     * left edge in left-to-right locales.
     */
    public final int drawerGravity = Gravity.START; // 左滑

    public GuestLockFragment guestLockFragment;
    /**
     * The lock this screen shows. It stays null if the launching intent has no BluetoothBean
     * extra.
     */
    public BluetoothBean lockBean;
    public DrawerLayout drawerLayout;

    public UpdateDataReceiver updateDataReceiver;
    /**
     * Sent as "Times" with every menu analytics event and post-incremented, so the first click
     * logs 0 and the second logs 1. One drawer listener callback resets it to 0, and
     * setMenuClickCount can overwrite it.
     */
    public int menuClickTimes = 0;
    public MenuItemView newDeviceMenuItemView;
    public MenuItemView notificationCenterMenuItemView;
    public MenuItemView alexaMenuItemView;
    public MenuItemView receivedInvitationMenuItemView;
    public UserMenuView userMenuView;
    public DrawerFooterView footerView;

    /**
     * The null check stops a second registration if this runs twice. unregisterUpdateReceiver
     * nulls the field, so a later call would register a fresh receiver.
     */
    private void registerUpdateReceiver() {
        if (updateDataReceiver == null) {
            updateDataReceiver = new UpdateDataReceiver();
            IntentConfig.registerReceiver(updateDataReceiver, "com.pg.smartlocker.update_personal_name",
                    "action_sign_out_finish_activity");
        }
    }

    /**
     * Example: with menuClickTimes at 2, a HELP click logs event "menu" with Click set to HELP's
     * type and Times set to 2, and leaves the counter at 3.
     */
    private void trackMenuClick(MenuType menuType) {
        Bundle bundle = new Bundle();
        bundle.putInt("Click", menuType.getType());
        bundle.putInt("Times", menuClickTimes++);
        AnalyticsManager.getInstance().logEvent("menu", bundle);
    }

    private void setupPlaceholder() {

    }

    /**
     * Passes updatePushBadge as the callback, so the loaded unread count ends up in the
     * notification item's badge.
     */
    private void registerPushListener() {
        PushMessageCommon.INSTANCE.loadUnreadPushMessageCount(this::updatePushBadge);
    }

    /**
     * Both actions it handles end the activity. The name-update case first refreshes the user
     * header if the screen is still live.
     */
    public class UpdateDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are dropped here, because a switch on a null String would
            // throw a NullPointerException.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "action_sign_out_finish_activity":
                    GuestLockActivity.this.finish();
                    break;
                case "com.pg.smartlocker.update_personal_name":
                    // 判断当前一账户资料更新了
                    if (!isFinishing() && userMenuView != null) {
                        refreshUserMenu();
                    }
                    // 关闭当前页面
                    finish();
                    break;
            }
        }
    }

    /**
     * Routes loading events to the base class's BLE dialogs. Whoever holds this callback can show
     * or hide the connecting dialog without touching the activity directly.
     */
    public final LoadingCallback loadingCallback = new LoadingCallback() {
        @Override
        public void hideLoading() {
            dismissBleDialog();
        }

        @Override
        public void showLoading() {
            showConnectingDialog();
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android refuses to
     * start an activity from such a context without it. The bean travels as a serializable extra
     * that readIntentBean reads back.
     */
    public static void start(Context context, BluetoothBean bluetoothBean) {
        Intent starter = new Intent(context, GuestLockActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(starter);
    }

    private void unregisterUpdateReceiver() {
        if (updateDataReceiver != null) {
            IntentConfig.unregisterReceiver(updateDataReceiver);
            updateDataReceiver = null;
        }
    }

    /**
     * Leaves lockBean unchanged when there is no intent or no extra. The cast relies on start()
     * having stored a BluetoothBean under EXTRA_BLUETOOTH.
     */
    private void readIntentBean() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            lockBean = (BluetoothBean) intent.
                    getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
    }

    /**
     * These static helpers let outside code reach the private refresh and the views through an
     * activity reference. The delayed runnable in toggleDrawer uses getDrawerLayout to read the
     * field when it runs.
     */
    public static void reloadUserMenu(GuestLockActivity activity) {
        activity.refreshUserMenu();
    }

    public static UserMenuView getUserMenuView(GuestLockActivity activity) {
        return activity.userMenuView;
    }

    public static DrawerLayout getDrawerLayout(GuestLockActivity activity) {
        return activity.drawerLayout;
    }

    public static void setMenuClickCount(GuestLockActivity activity, int count) {
        activity.menuClickTimes = count;
    }

    /**
     * Returns quietly when userMenuView has not been bound yet, so callers need not check.
     */
    private void refreshUserMenu() {
        if (userMenuView == null) {
            return;
        }

        userMenuView.refreshUserInfo();
    }

    /**
     * Of the four callbacks, only b does anything. It resets the click counter, so "Times" counts
     * clicks made since that drawer event.
     */
    private void setDrawerListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                menuClickTimes = 0;
            }
        });
    }

    /**
     * Does nothing once the activity is finishing, so no fragment is placed into a screen that is
     * closing.
     */
    private void showFragment(Fragment fragment) {
        if (isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The build checks run after the account checks, so they override the account result for
     * Alexa. Example: email stored, owner, no workspace, notification build gives New device
     * shown, Alexa hidden, Notification center shown and Received invitation hidden.
     */
    private void updateMenuVisibility() {
        refreshUserMenu();
        // 是否有账户
        if (!StringUtils.isEmpty(LockerConfig.getUserEmail())) {

            // Adding a device is offered only to an owner who is outside a workspace.
            if (AccountUserRole.INSTANCE.isNotOwner() || WorkSpaceUtil.isWorkSpaceSelected()) {
                newDeviceMenuItemView.setVisibility(View.GONE);
            } else {
                newDeviceMenuItemView.setVisibility(View.VISIBLE);
            }

            alexaMenuItemView.setVisibility(View.VISIBLE);
        } else {
            // With no account email stored, neither adding devices nor Alexa linking is offered.
            newDeviceMenuItemView.setVisibility(View.GONE);
            alexaMenuItemView.setVisibility(View.GONE);
        }

        // 显示通知菜单，隐藏接收邀请和Alexa菜单
        if (AppUtils.isNotificationBuild()) {
            // Alexa is hidden only in this branch. The other branches keep whatever the account
            // checks set.
            receivedInvitationMenuItemView.setVisibility(View.GONE);
            alexaMenuItemView.setVisibility(View.GONE);
            notificationCenterMenuItemView.setVisibility(View.VISIBLE);
        } else if (AppUtils.isNoInvitationBuild()) {
            // 隐藏接收邀请和通知菜单
            receivedInvitationMenuItemView.setVisibility(View.GONE);
            notificationCenterMenuItemView.setVisibility(View.GONE);
        } else {
            receivedInvitationMenuItemView.setVisibility(View.VISIBLE);
            notificationCenterMenuItemView.setVisibility(View.GONE);
        }

        setDrawerListener();
    }

    /**
     * Items that need only a click listener stay local variables. Every click, including the
     * profile layout, goes to this activity's onClick.
     */
    private void bindViews() {
        userMenuView = findViewById(R.id.personal_center_menu_item_view);
        footerView = findViewById(R.id.footer_view);

        MenuItemView homeMenuItemView = findViewById(R.id.home_menu_item_view);
        newDeviceMenuItemView = findViewById(R.id.new_device_menu_item_view);
        receivedInvitationMenuItemView = findViewById(R.id.received_invitation_menu_item_view);
        notificationCenterMenuItemView = findViewById(R.id.notification_center_menu_item_view);
        alexaMenuItemView = findViewById(R.id.alexa_menu_item_view);
        MenuItemView advancedFeaturesMenuItemView = findViewById(R.id.advanced_features_menu_item_view);
        MenuItemView storeMenuItemView = findViewById(R.id.store_menu_item_view);
        MenuItemView helpCenterMenuItemView = findViewById(R.id.help_menu_item_view);
        MenuItemView aboutMenuItemView = findViewById(R.id.about_menu_item_view);
        drawerLayout = findViewById(R.id.main_dl_root);

        setClickListeners(this,
                findViewById(R.id.iv_user_profile_layout));
        homeMenuItemView.setOnClickListener(this);
        newDeviceMenuItemView.setOnClickListener(this);
        receivedInvitationMenuItemView.setOnClickListener(this);
        notificationCenterMenuItemView.setOnClickListener(this);
        alexaMenuItemView.setOnClickListener(this);
        advancedFeaturesMenuItemView.setOnClickListener(this);
        storeMenuItemView.setOnClickListener(this);
        helpCenterMenuItemView.setOnClickListener(this);
        aboutMenuItemView.setOnClickListener(this);

        userMenuView.setOnClickListener(this);
    }

    /**
     * The count is formatted by formatCountBadge before it is shown. This reads
     * notificationCenterMenuItemView, which bindViews assigns.
     */
    public final void updatePushBadge(int count) {
        notificationCenterMenuItemView.setQuantityText(PushMessageCommon.INSTANCE.formatCountBadge(count));
    }

    /**
     * Returns early until drawerLayout is bound. If the check on the drawer holds and expand is
     * true, the drawer call is deferred by 500 ms on the main handler and the method returns.
     * Otherwise the other drawer call runs at once.
     */
    public void toggleDrawer(boolean expand) {
        if (drawerLayout == null) {
            return;
        }

        if (drawerLayout.isDrawerOpen(drawerGravity) && expand) {
            PGApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDrawerLayout(GuestLockActivity.this).closeDrawer(drawerGravity);
                }
            }, 500);
            return;
        }

        drawerLayout.openDrawer(drawerGravity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guest_lock;
    }

    @Override
    public void findViews(View view) {
        // bindViews must run first, because updateMenuVisibility uses the fields it assigns.
        bindViews();
        updateMenuVisibility();
    }

    @Override
    public void initData(Context context) {
        refreshUserMenu();
        setupPlaceholder();
        // Must run before the title and fragment lines below, which both use lockBean. The title
        // is the lock name with surrounding whitespace trimmed.
        readIntentBean();
        if (lockBean == null) {
            finish();
            return;
        }

        // 添加Fragment到容器
        setTitleText(lockBean.getLockName().trim());
        guestLockFragment = new GuestLockFragment();
        guestLockFragment.setLockBean(lockBean);
        showFragment(guestLockFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge catches messages read or received while another
        // screen was on top.
        registerPushListener();
    }

    /**
     * Each branch logs its menu type before navigating. Home simply finishes, which returns to the
     * previous screen. Ids with no branch here, such as iv_user_profile_layout, do nothing in this
     * method.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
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
            AddLockUtil.INSTANCE.addLock(this);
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
        // Registering here and unregistering in onDestroy keeps the receiver for the activity's
        // whole life. A sign-out broadcast therefore finishes the screen even while it sits in the
        // background.
        registerUpdateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUpdateReceiver();
    }
}
