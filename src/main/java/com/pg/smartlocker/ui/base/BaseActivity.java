/*
 * Base screen for the app's activities. onCreate applies the window compat settings and builds the
 * content, either the shared activity_base shell with the subclass layout inside it or the
 * subclass's own view. It then binds the toolbar and back button, registers the activity with the
 * application, and either runs onInitialize or sends the user to PermissionActivity first. Every
 * instance listens for local intercom broadcasts; one that arrives while the screen is resumed
 * opens a calling dialog backed by a WebRTC room connection with a 30 second timeout. The
 * remaining methods are shared helpers for reusable dialogs, the right-hand toolbar slot and
 * status bar styling, and onDestroy tears down receivers, dialogs, EventBus registration and the
 * camera.
 */
package com.pg.smartlocker.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.quarinor.smartlock.pro.R;
import com.quarinor.webrtc.WebRtcSocketUtil;
import com.quarinor.webrtc.bean.AnswerMessage;
import com.quarinor.webrtc.bean.CandidateMessage;
import com.quarinor.webrtc.bean.ErrorMessage;
import com.quarinor.webrtc.bean.IceServerMessage;
import com.quarinor.webrtc.bean.JoinedRoomBean;
import com.quarinor.webrtc.bean.LeavedRoomMessage;
import com.quarinor.webrtc.bean.OfferMessage;
import com.quarinor.webrtc.bean.OtherLeftRoomMessage;
import com.quarinor.webrtc.bean.RoomClosedBean;
import com.pg.camera.sdk.CameraManager;
import com.pg.common.util.Constants;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SeamBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.activity.intercom.IntercomActivity;
import com.pg.smartlocker.ui.activity.sys.PermissionActivity;
import com.pg.smartlocker.ui.base.impl.IBaseActivity;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.SeamUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WebRtcSocketManager;
import com.pg.smartlocker.view.BaseTitle;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.BLEConnectDialog;
import com.pg.smartlocker.view.dialog.CallingDialog;
import com.pg.smartlocker.view.dialog.ConnectAndCancelDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import compat.ActivityWindowCompat;

/**
 * Hooks called here but not defined, such as getLayoutId and onInitialize, are left to subclasses
 * together with findViews; a layout id of 0 selects the onPrepareContent path instead of the
 * shared shell.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity, View.OnClickListener {

    public PGApp app = null;
    /**
     * Weak handle given to the application's activity list, so that list does not keep a destroyed
     * screen reachable; added in initLayout and removed in onDestroy.
     */
    public WeakReference activityRef = null;

    public AppBarLayout appBarLayout;
    public ViewGroup rootLayout = null;
    public View contentView;
    public TextView toolbarTitleView;


    public BaseTitle titleBar;

    public BLEConnectDialog bleConnectDialog;

    public CallingDialog callingDialog;

    public ConnectAndCancelDialog connectDialog;

    public SwipeRefreshView swipeRefreshView;

    /**
     * True only between onResume and onPause; InterComReceiver drops calls while it is false, so a
     * screen in the background never opens the calling dialog.
     */
    public boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings are applied before initLayout sets any content view.
        initWindowCompat();
        initLayout();
        parseIntent();
        // The intercom receiver is registered whether or not permissions are granted, and stays
        // registered until onDestroy.
        registerInterComReceiver();

    }

    public void initWindowCompat() {
        ActivityWindowCompat.apply(this);
    }

    private void parseIntent() {
        getIntent();
    }


    private void initLayout() {

        // A non-zero id wraps the subclass layout in activity_base and makes rootLayout the
        // content. With 0 the subclass sets its own content in onPrepareContent and rootLayout
        // stays null, so findViews below receives null.
        if (getLayoutId() != 0) {//need automatically inflate base layout
            inflateBaseLayout();
            setContentView(rootLayout);
        } else {
            onPrepareContent();
        }

        // onPreInit runs once the content exists but before the toolbar lookup and findViews, so
        // subclasses can adjust the views first.
        onPreInit();

        //findToolbarViews in base layout,must be called after onPrepareContent,or the instance of toolbar and toolbar_title will be null
        findToolbarViews();
        if (getTitleRes() != 0) {
            setToolbarTitleRes(getTitleRes());
        }

        // The application tracks open activities through this weak reference; onDestroy removes
        // the same reference.
        app = (PGApp) getApplicationContext();
        activityRef = new WeakReference(this);
        app.addActivity(activityRef);

        //Binding view events
        findViews(rootLayout);
        //Binding title back button
        setBackClickListener();

        // Initialization waits when any required permission is missing: PermissionActivity is
        // started, and onInitialize then runs only from onActivityResult on RESULT_OK.
        if (isPermissionsGranted()) {
            onInitialize(this);
        } else {
            startPermissionActivity();
        }
    }

    /**
     * Check whether the permissions are granted
     */
    public boolean isPermissionsGranted() {
        // Below API 23 there are no runtime permissions, so this always returns true. From 23 on
        // it is true only when none of Constants.permissions is denied; for example, one missing
        // permission makes the list size 1 and the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List permissions = getDeniedPermissions();
            if (permissions.size() > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private List getDeniedPermissions() {
        List deniedPermissions = new ArrayList();
        // Collects every entry that is not currently granted; an empty Constants.permissions
        // yields an empty list, which counts as granted.
        for (String permission : Constants.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * The startup permissions authorization page
     */
    public final void startPermissionActivity() {
        Intent permissionIntent = new Intent(this, PermissionActivity.class);
        // Request code 100 is the value onActivityResult matches, so the two must change together.
        startActivityForResult(permissionIntent, 100);
    }

    /**
     * Custom layout
     */
    public void onPrepareContent() {
    }

    public void onPreInit() {
    }

    /** The toolbar title a screen sets by overriding this; 0 = none. */
    public int getTitleRes() {
        return 0;
    }

    /**
     * View binding and event binding
     *
     * @param rootView
     */
    public abstract void findViews(View rootView);


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public ImageView getRightImageView() {
        // Null until initRightIcon, setRightIcon or setRightText looks it up.
        return rightImageView;
    }

    /**
     * hide the left back button
     */
    public void hideBackButton() {
        UIUtil.setVisibility(View.GONE, (ImageView) findViewById(R.id.iv_back));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission screen's result is handled here. Any result other than RESULT_OK
        // closes this activity, because it never initialized.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                //If the permissions granted,initialize
                onInitialize(this);
            } else {
                finish();
            }
        }
    }

    public void setBackClickListener() {
        // The back view exists only in layouts that include it, so a missing view is skipped; its
        // clicks are handled in onClick.
        View backIcon = (ImageView) findViewById(R.id.iv_back);
        if (null != backIcon) {
            backIcon.setOnClickListener(this);
        }
    }

    /**
     * Hook called just before finish() when a back view is tapped; subclasses can clean up here
     * but cannot cancel the finish.
     */
    public void onBackClicked() {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Both back ids fall through to the same handling, and the activity finishes after the
            // hook whatever the hook does.
            case R.id.iv_back:
            case R.id.iv_left_icon:
                onBackClicked();
                finish();
                break;

            // The right icon and right text share one handler; they reach it only after
            // initRightIcon, setRightIcon or setRightText has attached this listener.
            case R.id.iv_right:
            case R.id.tv_right:
                onRightClick(v);
                break;

            default:
                break;
        }
    }

    /**
     * Must run after the content view is set, or both lookups return null. Views absent from the
     * layout stay null, and the toolbar setters below check for that.
     */
    public void findToolbarViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);
        toolbarTitleView = (TextView) findViewById(R.id.tv_toolbar_title);
    }

    /**
     * One FinishReceiver instance is reused, and each call registers it for one more action with
     * the app-wide LocalBroadcastManager. A screen can therefore listen for several actions, but
     * it finishes only for the ones listed in FinishReceiver.
     */
    public void registerFinishReceiver(String action) {
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(PGApp.getInstance()).registerReceiver(finishReceiver, intentFilter);

    }

    /**
     * The check keeps repeated calls from registering twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // activityRef is null if initLayout never reached the registration, in which case there is
        // nothing to remove.
        if (activityRef != null) {
            app.removeActivity(activityRef);
        }

        // Both unregister helpers null their fields, so a later second call does nothing.
        unregisterFinishReceiver();
        unregisterInterComReceiver();

        if (bleConnectDialog != null) {
            bleConnectDialog.dismissDialog();
        }

        if (connectDialog != null) {
            connectDialog.dismiss();
        }
        PGApp.getHandler().removeCallbacks(dismissRunnable);
        if (callingDialog != null && callingDialog.isShowing()) {
            endIntercomCall();
        }
        EventBus.getDefault().unregister(this);
        LogUtils.i("samLee", " BaseActivity onDestroy");
        // The camera manager singleton is released whenever any screen derived from this class is
        // destroyed, not only camera screens.
        CameraManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    public void setTitleBarEnabled(boolean enabled) {
        // Does nothing while titleBar is unset.
        if (titleBar != null) {
            titleBar.setTitleEnabled(enabled);
        }
    }


    public void setBackIcon(@DrawableRes int resource) {
        ImageView backIcon = (ImageView) findViewById(R.id.iv_back);
        // Changing the back icon also hides the whole right-side slot.
        FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        UIUtil.setVisibility(View.GONE, rightLayout);
        if (null != backIcon) {
            backIcon.setImageDrawable(getDrawable(resource));
        }
    }


    /**
     * Created once per activity and registered in onCreate; set back to null when unregistered in
     * onDestroy.
     */
    public InterComReceiver interComReceiver;

    public final void registerInterComReceiver() {
        if (interComReceiver == null) {
            interComReceiver = new InterComReceiver();
        }
        // The same action string that InterComReceiver checks in onReceive.
        IntentFilter intentFilter = new IntentFilter("com.pg.smartlocker.action_notify_inter_com");
        LocalBroadcastManager.getInstance(PGApp.getInstance()).registerReceiver(interComReceiver, intentFilter);
    }

    public void unregisterInterComReceiver() {
        if (interComReceiver != null) {
            IntentConfig.unregisterReceiver(interComReceiver);
            interComReceiver = null;
        }
    }

    public final void inflateBaseLayout() {

        // The shell holds the shared toolbar, and its root_view FrameLayout receives the subclass
        // content.
        rootLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout layout = (FrameLayout) rootLayout.findViewById(R.id.root_view);

        // Inflating with rootLayout as the parent but attachToRoot false builds LayoutParams from
        // the XML without attaching the view; addView then places it inside root_view with those
        // params.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), rootLayout, false);
        layout.addView(contentView, contentView.getLayoutParams());
    }

    /**
     * Posted with a 30 s delay by startIntercomCall and removed on accept or decline, so it runs
     * only when a call goes unanswered; it closes the calling dialog and the room connection.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // A finishing activity is left alone, so neither the dialog nor the socket is touched
            // at that point.
            if (isFinishing()) {
                return;
            }
            if (callingDialog != null) {
                callingDialog.dismiss();
            }
            WebRtcSocketManager.INSTANCE.disconnect();
        }
    };

    public FinishReceiver finishReceiver;

    /**
     * Starting an activity from a non-Activity context, such as the application, requires
     * FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the current task.
     */
    public static void startActivityFromContext(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes the host activity for any of the listed actions and ignores all others, including
     * null or empty ones. Which actions actually arrive depends on what was passed to
     * registerFinishReceiver.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "action_finish_activity_for_set_door_code":
                    case "action_finish_activity_for_pairing_vision":
                    case "action_finish_activity":
                    case "action_sign_out_finish_activity":
                    case "com.pg.smartlocker.action_switch_work_space":
                    case "action_finish_Guest_GuideActivity":
                    case "action_finish_activity_for_upgrade_hub":
                    case "com.pg.smartlocker.action_finish_activity_initial_code_auth":
                    case "action_finish_activity_ota":
                    case "action_guide_finish_activity":
                    case "com.pg.smartlocker.action_finish_link_qr_code_success":
                    case "action_finish_activity_for_add_doorbell":
                    case "action_finish_activity_for_forget":
                    case "action_finish_access_user_activity":
                    case "com.pg.smartlocker.action_finish_copy":
                    case "action_finish_activity_add_hub":
                    case "action_finish_activity_for_add":
                        BaseActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            IntentConfig.unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    public boolean isBleDialogShowing() {
        // False when no dialog has been built yet, or after dismissBleDialog has cleared it.
        return bleConnectDialog != null && bleConnectDialog.isShowing();
    }

    public void setClickListeners(View.OnClickListener listener, View... views) {
        // Null or empty varargs do nothing, and null entries are skipped, so optional views can be
        // passed directly.
        if (views == null || views.length <= 0) return;
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public void showConnectingDialog() {
        showBleDialogCancelable(R.string.connecting, true);
    }

    public void showConnectingDialogCancelable(boolean isCancelable) {
        showBleDialogCancelable(R.string.connecting, isCancelable);
    }


    public void showBleDialogMessage(int resId) {
        showBleDialogCancelable(resId, true);
    }


    /**
     * Hook that runs whenever the BLE dialog is dismissed, by the user or by code, through
     * onBleDialogDismiss.
     */
    public void onBleDialogDismissed() {

    }

    /**
     * Reuses one dialog per activity. Each call resets cancelability, hides the progress, and
     * replaces the message and dismiss listener. show is called only when the dialog is not
     * already up, so a second call while it is visible just updates the text.
     */
    public void showBleDialogCancelable(int resId, boolean isCancelable) {
        // A finishing activity never creates or shows the dialog.
        if (isFinishing()) return;
        if (bleConnectDialog == null) {
            bleConnectDialog = new BLEConnectDialog(this);
        }
        bleConnectDialog.setCancelable(isCancelable);
        bleConnectDialog.setShowProgress(false);
        bleConnectDialog.setMessage(getString(resId));
        bleConnectDialog.setOnDismissListener(dialog -> BaseActivity.this.onBleDialogDismiss(dialog));
        if (bleConnectDialog != null && !bleConnectDialog.isShowing()) {
            bleConnectDialog.show();
        }
    }

    public final void onBleDialogDismiss(DialogInterface dialog) {
        onBleDialogDismissed();
    }

    /**
     * Uses the same reuse pattern as the BLE dialog; the listener passed last replaces any earlier
     * one.
     */
    public void showCancelableConnectDialog(int resId, ConnectAndCancelDialog.OnDismissListener listener) {
        if (isFinishing()) return;
        if (connectDialog == null) {
            connectDialog = new ConnectAndCancelDialog(this);
        }
        connectDialog.setMessage(resId);
        connectDialog.setDismissListener(listener);
        if (connectDialog != null && !connectDialog.isShowing()) {
            connectDialog.showDialog();
        }
    }


    public void showConnectDialogWithListener(ConnectAndCancelDialog.OnDismissListener listener) {
        showCancelableConnectDialog(R.string.connecting, listener);
    }

    /** Cancels the pending call timeout, closes the calling dialog and ends the room connection. */
    private void endIntercomCall() {
        PGApp.getHandler().removeCallbacks(dismissRunnable);
        if (callingDialog != null) {
            callingDialog.dismiss();
        }
        WebRtcSocketManager.INSTANCE.disconnect();
    }

    public final void startIntercomCall(BluetoothBean bluetoothBean, SeamBean seamBean, final String roomId, boolean supportVideo, int limitDuration) {
        // When both beans are null there is no device, so nothing happens. An already showing
        // dialog or a finishing activity also returns before any connection is made, so only one
        // call is handled at a time.
        if (bluetoothBean == null && seamBean == null) {
            return;
        }
        if (callingDialog == null) {
            callingDialog = new CallingDialog(this);
        }
        if (callingDialog.isShowing() || isFinishing()) {
            return;
        }
        // Only room rejection and room closure are acted on here; the other socket events are
        // ignored while the dialog waits for the user.
        WebRtcSocketManager.INSTANCE.connect(roomId, new WebRtcSocketUtil.WebRtcInterface() {
            @Override
            public void onIceServers(IceServerMessage message) {

            }

            @Override
            public void onJoinedRoomAsHost(JoinedRoomBean data) {

            }

            @Override
            public void onOtherJoinedRoom(JoinedRoomBean data) {

            }

            @Override
            public void onRejectedJoinRoom() {
                // A rejected join ends the connection, closes the dialog and cancels the pending
                // timeout.
                endIntercomCall();
            }

            @Override
            public void onJoinedRoom(JoinedRoomBean data) {

            }

            @Override
            public void onLeftRoom(LeavedRoomMessage message) {

            }

            @Override
            public void onOtherLeftRoom(OtherLeftRoomMessage message) {

            }

            @Override
            public void onOffer(OfferMessage message) {

            }

            @Override
            public void onAnswer(AnswerMessage message) {

            }

            @Override
            public void onHostCandidate(CandidateMessage message) {

            }

            @Override
            public void onPeerCandidate(CandidateMessage message) {

            }

            @Override
            public void onRoomClosed(RoomClosedBean data) {
                // A closed room shuts the dialog and the connection and shows the room-not-found
                // message; the pending timeout is cancelled.
                endIntercomCall();
                UIUtil.showToast(R.string.intercom_room_not_found);
            }

            @Override
            public void onError(ErrorMessage message) {

            }

            @Override
            public void onDisconnected() {

            }
        });
        callingDialog.setOnClickListener(new CallingDialog.OnClickListener() {
            @Override
            public void onAccept() {
                // The timeout is removed first, so it cannot dismiss the dialog or drop the socket
                // while IntercomActivity starts; the false argument is passed to launch as is.
                PGApp.getHandler().removeCallbacks(dismissRunnable);
                IntercomActivity.start(BaseActivity.this, roomId, bluetoothBean, seamBean, false, supportVideo, limitDuration);
            }

            @Override
            public void onDecline() {
                // Declining cancels the timeout and closes the room connection.
                PGApp.getHandler().removeCallbacks(dismissRunnable);
                WebRtcSocketManager.INSTANCE.disconnect();
            }
        });
        // 30 * 1000 = 30000 ms, so an unanswered call is cleared after 30 seconds by
        // dismissRunnable.
        PGApp.getHandler().postDelayed(dismissRunnable, 30 * 1000);
        // The Bluetooth lock's name wins when both beans exist. The seam device name is used only
        // when bluetoothBean is null, and the early return guarantees seamBean is then non-null.
        String deviceName = bluetoothBean != null ? bluetoothBean.getLockName() : seamBean.getDeviceName();
        callingDialog.setDeviceName(deviceName);
    }

    /**
     * Turns an intercom broadcast into a calling dialog, but only on a resumed screen and only
     * when no room connection is already open.
     */
    public class InterComReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.pg.smartlocker.action_notify_inter_com")) {
                    if (!resumed) {
                        return;
                    }

                    if (WebRtcSocketManager.INSTANCE.isConnected()) {
                        LogUtils.i("sam", "ignore intercom call");
                        return;
                    }

                    // Missing extras fall back to an empty string, false and 0, which are passed
                    // on as they are.
                    String roomId = intent.hasExtra("roomId") ? intent.getStringExtra("roomId") : "";
                    LogUtils.i("sam", "interCom Receiver roomId:" + roomId);
                    String deviceId = intent.hasExtra("deviceId") ? intent.getStringExtra("deviceId") : "";
                    boolean supportVideo = intent.hasExtra("supportVideo") ? intent.getBooleanExtra("supportVideo", false) : false;
                    int limitDuration = intent.hasExtra("limitDuration") ? intent.getIntExtra("limitDuration", 0) : 0;
                    // The id is looked up in both the lock cache and the seam cache; the call is
                    // dropped when neither knows it.
                    BluetoothBean bluetoothBean = LockerManager.getInstance().getLockByDeviceId(deviceId);
                    SeamBean seamBean = SeamUtil.INSTANCE.getCachedDevice(deviceId);
                    if (bluetoothBean == null && seamBean == null) {
                        return;
                    }
                    startIntercomCall(bluetoothBean, seamBean, roomId, supportVideo, limitDuration);
                }
            }
        }
    }

    public void showSwipeRefresh() {
        // Created lazily and kept until dismissSwipeRefresh sets it back to null.
        if (swipeRefreshView == null) {
            swipeRefreshView = new SwipeRefreshView();
        }
        swipeRefreshView.show(this);
    }

    public void showSwipeRefreshWithColor(@ColorInt int color) {
        if (swipeRefreshView == null) {
            swipeRefreshView = new SwipeRefreshView();
        }
        swipeRefreshView.show(this);
        // The color is applied after show, on the same instance.
        swipeRefreshView.setColor(color);
    }

    public void dismissConnectDialog() {
        // Skipped while finishing, since onDestroy dismisses the dialogs itself. Clearing the
        // field makes the next show build a fresh dialog.
        if (isFinishing())
            return;
        if (connectDialog != null) {
            connectDialog.dismiss();
            connectDialog = null;
        }

    }

    public void dismissBleDialog() {
        // Same rule as dismissConnectDialog: nothing happens while finishing, and the field is
        // cleared so the next show builds a new dialog.
        if (isFinishing())
            return;
        if (bleConnectDialog != null) {
            bleConnectDialog.dismissDialog();
            bleConnectDialog = null;
        }
    }

    public void dismissSwipeRefresh() {
        // Clearing the field makes the next show create a new view.
        if (swipeRefreshView != null) {
            swipeRefreshView.dismiss();
            swipeRefreshView = null;
        }
    }

    public void setToolbarTitleRes(@StringRes int resId) {
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(resId);
        }
    }

    public void setToolbarTextSize(int size){
        if (toolbarTitleView != null){
            toolbarTitleView.setTextSize(size);
        }
    }

    public void setToolbarTitle(CharSequence title) {
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(title);
        }
    }

    /**
     * Looked up by initRightIcon, setRightIcon and setRightText, and null before one of them runs;
     * setRightIconTint checks for that.
     */
    public ImageView rightImageView;
    public TextView rightTextView;


    /**
     * Shows the right slot in icon mode; the text is made INVISIBLE rather than GONE, so it keeps
     * its space in the layout.
     */
    public void initRightIcon() {
        FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        UIUtil.setVisibility(View.VISIBLE, rightLayout);
        UIUtil.setVisibility(View.VISIBLE, rightImageView);
        UIUtil.setVisibility(View.INVISIBLE, rightTextView);
        if (null != rightImageView) {
            rightImageView.setOnClickListener(this);
        }
    }

    public void setStatusBarTransparent() {
        // On API 23 and up this clears the status bar color and sets dark icons over content drawn
        // under the bar; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void setLightStatusBar() {
        // Passes color 0, which as an ARGB int is fully transparent, and lightStatus 1, so on API
        // 23+ the bar becomes transparent with dark icons.
        setStatusBarStyle(false, 1);
    }

    public void setStatusBarStyle(boolean transparent, int lightStatus) {
        applyStatusBarStyle(transparent, 0, lightStatus);
    }

    public void applyStatusBarStyle(boolean transparent, int statusBarColor, int lightStatus) {
        int version = Build.VERSION.SDK_INT;
        // setSystemUiVisibility replaces the whole flag set, so a later call in the switch
        // overrides these flags rather than adding to them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Before API 23 the statusBarColor argument is ignored, and transparent chooses between
        // Color.TRANSPARENT and itemPressed. From 23 on, statusBarColor is used and transparent is
        // ignored.
        if (version < Build.VERSION_CODES.M) {
            if (transparent) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.itemPressed));
            }
        } else {
            getWindow().setStatusBarColor(statusBarColor);
        }
        if (version >= Build.VERSION_CODES.M) {
            // 1 gives dark status bar icons, 2 sets the stable fullscreen layout again, and any
            // other value keeps the flags set above.
            switch (lightStatus) {
                case 1:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
                case 2:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
                default:
                    break;

            }
        }
    }

    public void setRootFitsSystemWindows() {
        View rootLayout = findViewById(R.id.root_view);
        // Applies only before API 23, the branch where applyStatusBarStyle can set a solid color;
        // the view is null when the content has no root_view.
        if (rootLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            rootLayout.setFitsSystemWindows(true);
        }
    }

    public void setRightIconTint(int color) {
        if (rightImageView != null) {
            rightImageView.setImageTintList(ColorStateList.valueOf(color));
        }
    }

    public void onRightClick(View view) {

    }

    public void setRightIconVisibility(int visibility) {
        UIUtil.setVisibility(visibility, rightImageView);
    }

    /**
     * Same setup as initRightIcon plus the drawable. Help and close icons get a matching content
     * description for accessibility, while other icons keep whatever description the view already
     * had.
     */
    public void setRightIcon(@DrawableRes int resource) {
        FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        UIUtil.setVisibility(View.VISIBLE, rightLayout);
        UIUtil.setVisibility(View.VISIBLE, rightImageView);
        UIUtil.setVisibility(View.INVISIBLE, rightTextView);
        if (null != rightImageView) {
            rightImageView.setImageDrawable(ContextCompat.getDrawable(this, resource));
            if (resource == R.drawable.ic_help || resource == R.drawable.bangzhu) {
                rightImageView.setContentDescription(getString(R.string.desc_help));
            } else if (resource == R.drawable.guanbi) {
                rightImageView.setContentDescription(getString(R.string.desc_close_window));
            }
            rightImageView.setOnClickListener(this);
        }
    }

    /**
     * Mirror of setRightIcon for text mode: the icon becomes INVISIBLE and the text gets this
     * activity as its click listener.
     */
    public void setRightText(@StringRes int textRes) {
        FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        UIUtil.setVisibility(View.VISIBLE, rightLayout);
        UIUtil.setVisibility(View.VISIBLE, rightTextView);
        UIUtil.setVisibility(View.INVISIBLE, rightImageView);
        if (null != rightTextView) {
            rightTextView.setText(textRes);
            rightTextView.setOnClickListener(this);
        }
    }

    public void setRightTextColor(@ColorInt int color) {
        // Call after setRightText or another right-slot setter, which looks up rightTextView.
        rightTextView.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        UIUtil.setVisibility(visibility, rightTextView);
    }

    public void setTitleText(String titleText) {
        // Empty or null text is ignored and the previous title stays; the call also does nothing
        // while titleBar is unset.
        if (!TextUtils.isEmpty(titleText) && titleBar != null) {
            titleBar.setTitleText(titleText);
        }
    }

    public void setTitleResource(@StringRes int resourceId) {
        setTitleText(getString(resourceId));
    }
}
