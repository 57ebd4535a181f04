/*
 * A developer test screen that wires a set of controls to diagnostic actions on the lock held in
 * the inherited bluetoothBean. These actions export feedback logs, the database and OTA files,
 * fire a local test notification, download an OTA image, and send single BLE commands. Most
 * command handlers follow one path: show the connecting dialog, optionally run a lock status
 * query, build the command's BleData, send it through CmdManager with a fixed tag, and call
 * dismissBleDialog in both the success and failure callbacks. The four edit fields are shared
 * input for several commands, and initData seeds them only when a bean is present. Storage
 * exports go through a runtime permission request with code 100, and its success handler resumes
 * the feedback export.
 */
package com.pg.smartlocker.ui.activity.test;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.Config;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.common.download.DownloadFileManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.UnlockEBadge134CmdRequest;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.AccessUser122Cmd;
import com.pg.smartlocker.data.ble.cmd.EBadgeRandom133Cmd;
import com.pg.smartlocker.data.ble.cmd.EndPairingLightCmd;
import com.pg.smartlocker.data.ble.cmd.QueryOrSetupUserIdLength132Cmd;
import com.pg.smartlocker.data.ble.cmd.StartPairingLightCmd;
import com.pg.smartlocker.data.ble.cmd.UnlockEBadge134Cmd;
import com.pg.smartlocker.data.cache.dao.PushMessageDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.databinding.ActivityTestBinding;
import com.pg.smartlocker.permissiongen.PermissionFail;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.pg.smartlocker.permissiongen.PermissionSuccess;
import com.pg.smartlocker.ui.activity.hub.ChangeWifiActivity;
import com.pg.smartlocker.ui.activity.test.viewmodel.TestViewModel;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.ZipUtils;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialog;
import com.pingenie.push.bean.PushNotificationInfo;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.io.File;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Relies on BaseBluetoothActivity for bluetoothBean and for the dialog helpers
 * showConnectingDialog and dismissBleDialog; every BLE handler here returns immediately when
 * bluetoothBean is null.
 */
public class TestActivity extends BaseBluetoothActivity {

    /**
     * Assigned in onPrepareContent; observeClientId and observeStatus dereference it, so they fail
     * if they run before inflation.
     */
    public ActivityTestBinding binding;
    /**
     * Resolved through Koin on the first getValue() call; since it is a kotlin Lazy, every later
     * getValue() returns that same view model instance.
     */
    public Lazy<TestViewModel> viewModelLazy = KoinJavaComponent.inject(TestViewModel.class);

    /**
     * Requested together under code 100 whenever exportFeedback or exportDatabase finds storage
     * permission missing.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public TextView oacButton;
    public TextView logButton;
    public TextView queryLockLogButton;
    public TextView enterPairButton;
    public TextView quitPairButton;
    public TextView zwaveTextView;
    public LoadingDialog loadingDialog;

    /**
     * Code 100 ties the result to dpPermissionSuccess and doPermissionFail through their
     * annotations, which only works because onRequestPermissionsResult forwards to PermissionGen.
     */
    private void requestStoragePermission() {
        PermissionGen.with(this).addRequestCode(100)
                .permissions(PERMISSIONS)
                .request();
    }

    public static void start(Context context) {
        BaseActivity.startActivityFromContext(context, TestActivity.class);
    }

    public static void startWithBean(Context context, BluetoothBean bluetoothBean) {
        BaseBluetoothActivity.startActivityWithBluetooth(context, TestActivity.class, bluetoothBean);
    }

    /**
     * The runtime check applies only from API 23; older versions go straight to zipping, and on
     * newer ones a grant later resumes the export through dpPermissionSuccess.
     */
    private void exportFeedback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RuntimeCheckUtils.hasStoragePermission()) {
            requestStoragePermission();
        } else {
            exportFeedbackZip();
        }
    }

    /**
     * Shared parameter inputs: valueEdit carries the length for command 132, the code for 133 and
     * the lock type for 134; startTimeEdit is both the timeout for 132 and the start time for 134;
     * indexEdit is the index for 134.
     */
    public EditText valueEdit;
    public EditText startTimeEdit;
    public EditText endTimeEdit;
    public EditText indexEdit;

    @Override
    public void findViews(View contentView) {
        // Applies the base class status bar style before the views are looked up.
        setStatusBarStyle(false, 1);

        oacButton = findViewById(R.id.btn_test_oac);
        logButton = findViewById(R.id.btn_get_log);
        View button = findViewById(R.id.btn_get_db);
        queryLockLogButton = findViewById(R.id.btn_query_lock_log);
        View otaButton = findViewById(R.id.btn_get_ota);
        View pingButton = findViewById(R.id.btn_ping);
        enterPairButton = findViewById(R.id.btn_enter_pair);
        quitPairButton = findViewById(R.id.btn_quit_pair);
        //服务器地址
        TextView textView = findViewById(R.id.http_url_text_view);
        // Shows the API base URL from PgConfig so the tester sees which server this build talks
        // to.
        textView.setText("服务器地址:" + PgConfig.getSmtlkApiUrl());

        zwaveTextView = findViewById(R.id.zwave_text_view);
        TextView transferAdminTextView = findViewById(R.id.transfer_admin_text_view);
        TextView setupUserIdLengthTextView = findViewById(R.id.query_or_setup_userid_length_text_view);
        TextView pushTextView = findViewById(R.id.push_text_view);
        TextView pushMessaegTextView = findViewById(R.id.push_message_text_view);
        TextView setupEBadgeRandomTextView = findViewById(R.id.query_or_setup_ebadge_random_text_view);
        TextView unlockEBadgeTextView = findViewById(R.id.unlock_ebage_text_view);
        TextView cmd122TextView = findViewById(R.id.cmd_122_text_view);
        TextView testTextView = findViewById(R.id.test_text_view);
        TextView testFloatingTextView = findViewById(R.id.test_floating_text_view);
        TextView testEnergyScheduleModeTextView = findViewById(R.id.test_energy_saving_schedule_mode);
        TextView testWelcomeModeTextView = findViewById(R.id.test_welcome_mode);
        TextView testSuotaTextView = findViewById(R.id.test_suota);

        valueEdit = findViewById(R.id.edit_text);
        startTimeEdit = findViewById(R.id.edit1_text);
        endTimeEdit = findViewById(R.id.edit2_text);
        indexEdit = findViewById(R.id.edit3_text);

        // Registers this activity as the one listener for every control, so all taps dispatch
        // through onClick by view id; a new control needs an entry here and a matching case there.
        setClickListeners(this, oacButton, logButton, button, queryLockLogButton, pingButton, otaButton, enterPairButton, quitPairButton, zwaveTextView, transferAdminTextView, pushTextView, pushMessaegTextView,
                setupUserIdLengthTextView, setupEBadgeRandomTextView, unlockEBadgeTextView, cmd122TextView, testTextView, testFloatingTextView, testEnergyScheduleModeTextView,
                testWelcomeModeTextView, testSuotaTextView);
    }

    @Override
    public void initData(Context savedInstanceState) {
        super.initData(savedInstanceState);
        // Lock-specific controls are revealed only with a bean; the pairing-light buttons also
        // need a camera lock and the Z-Wave entry needs Z-Wave support.
        if (bluetoothBean != null) {
            oacButton.setVisibility(View.VISIBLE);
            queryLockLogButton.setVisibility(View.VISIBLE);
            if (bluetoothBean.isCameraLock()) {
                enterPairButton.setVisibility(View.VISIBLE);
                quitPairButton.setVisibility(View.VISIBLE);
            }

            if (bluetoothBean.isSupportZWAVE()) {
                zwaveTextView.setVisibility(View.VISIBLE);
            }
            valueEdit.setText("1");
            // Both times are formatted in the lock's own time zone, so getStartTime and getEndTime
            // later parse them back in that same zone.
            startTimeEdit.setText(TimeUtils.millis2String(System.currentTimeMillis(), TimeZoneUtil.getInstance().getTimeZoneFromString(bluetoothBean.getTimeZone())));
            endTimeEdit.setText(TimeUtils.millis2String(TimeUtils.getCurTimeAddDayLong(1), TimeZoneUtil.getInstance().getTimeZoneFromString(bluetoothBean.getTimeZone())));
            indexEdit.setText("1");

        }
        // Observers are registered even without a bean; their query buttons then pass a null bean
        // to the view model.
        observeClientId();
        observeStatus();
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first; ids with no case below only get that base handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_log:
                exportFeedback();
                break;
            case R.id.btn_get_db:
                exportDatabase();
                // OAC starts for the bean right after the export call, even when the export only
                // raised a permission request instead of copying.
                OACManager.getInstance().startOac(bluetoothBean);
                break;
            case R.id.btn_get_ota:
                exportOtaZip();
                break;
            case R.id.btn_test_oac:
                testOac();
                break;
            case R.id.btn_query_lock_log:
                // This control opens ChangeWifiActivity.
                startActivity(new Intent(this, ChangeWifiActivity.class));
                break;
            case R.id.btn_enter_pair:
                startPairingLight();
                break;
            case R.id.push_text_view:
                PushMessageDao.INSTANCE.insertTestData();
                break;
            case R.id.push_message_text_view:
                // POST_NOTIFICATIONS is a runtime permission only from API 33; on older versions
                // the test notification is sent without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.POST_NOTIFICATIONS, new CheckRequestPermissionListener() {
                        @Override
                        public void onPermissionDenied(Permission permissionDenied) {
                            //权限被拒绝
                            UIUtil.showToast("Permission denied");
                        }

                        @Override
                        public void onPermissionOk(Permission permissionApplied) {
                            //权限 通过
                            sendTestPush();
                        }
                    });
                } else {
                    sendTestPush();
                }
                break;
            case R.id.btn_quit_pair:
                endPairingLight();
                break;
            case R.id.query_or_setup_userid_length_text_view:
                sendUserIdLengthCmd();
                break;
            case R.id.query_or_setup_ebadge_random_text_view:
                sendEBadgeRandomCmd();
                break;
            case R.id.unlock_ebage_text_view:
                sendUnlockEBadgeCmd();
                break;
            case R.id.zwave_text_view:
                // These sub-screens receive the current bean, which may be null when the activity
                // was opened through start.
                TestZwaveActivity.Companion.start(this, bluetoothBean);
                break;
            case R.id.cmd_122_text_view:
                sendAccessUserCmd();
                break;
            case R.id.test_floating_text_view:
                TestFloatingActivity.Companion.start(this);
                break;
            case R.id.test_energy_saving_schedule_mode:
                TestEnergySavingScheduleModeActivity.Companion.start(this, bluetoothBean);
                break;
            case R.id.test_welcome_mode:
                TestWelcomeModeActivity.Companion.start(this, bluetoothBean);
                break;
            case R.id.test_suota:
                TestSuotaScannerActivity.Companion.start(this, bluetoothBean);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loading dialog after the base teardown so no dialog outlives the activity.
        releaseLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding PermissionGen never invokes the annotated code-100 handlers.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A grant after a permission request resumes exportFeedbackZip, not this method, so the
     * database export needs another tap once permission is given.
     */
    public final void exportDatabase() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RuntimeCheckUtils.hasStoragePermission()) {
            requestStoragePermission();
        } else {
            String name = "quarinor_db";
            // Copies the database file from the app's private database path into a databases
            // folder under Config.BASE_PATH_OUT.
            FileUtils.copyFile(getDatabasePath(name).getAbsolutePath(), Config.BASE_PATH_OUT + "databases/" + name, false);
            UIUtil.showToastById(R.string.success);
        }
    }

    /**
     * Builds a fixed sample notification with a fresh random message id on each tap and hands it
     * to broadcastPushNotification, so no push service is involved.
     */
    public final void sendTestPush() {
        PushNotificationInfo info = new PushNotificationInfo();
        info.setMessageId(UUID.randomUUID().toString());
        info.setTitle("Hello");
        info.setContent("Raindrops detected. Keypad will be inactive during the rain. Rotate key cover to reactivate the keypad if needed.");
        info.setBody("Share The Invitation");
        info.setPayload("eyJmcm9tIjoic3kiLCJ0eXBlIjozLCJkdiI6IjQ1MDAzMzAwMzUzMDUxMTUzNDM2MzUzMiIsImxvY2tOYW1lIjoiTE9DS0xZM0QwMTk1OCIsImZyb21OYW1lIjoiY3kiLCJ0b2tlbiI6IjNaTlhLOU02REciLCJ0aW1lSW50ZXJ2YWwiOjE2NjE4NDYzNTgwNjUsIm1zZ0lkIjoyOTJ9");
        info.setPushTimestamp("1661504876419");
        info.setPushId("pm_18rt9292d81s");
        info.setRequestId("46002D003530511534363532");
        info.setAg("FCM");
        broadcastPushNotification(info);
    }

    /**
     * Queries lock status first and sends command 122 only on success; a failure at either stage
     * dismisses the dialog and shows nothing else.
     */
    public final void sendAccessUserCmd() {
        if (bluetoothBean == null) {
            return;
        }
        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException ex) {
                dismissBleDialog();
            }

            @Override
            public void onSuccess() {
                AccessUser122Cmd cmd = new AccessUser122Cmd();
                BleData data = cmd.getData(bluetoothBean, 1);
                CmdManager.getInstance().sendCmd(bluetoothBean, data, 0x142, new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException e, int tag) {
                        dismissBleDialog();
                    }

                    @Override
                    public void onSuccess(byte[] resultBytes, int tag, CmdArgs cmdArgs) {
                        // The reply is parsed before the dialog is dismissed, so an exception in
                        // receCmd leaves the dialog showing.
                        cmd.receCmd(resultBytes);
                        dismissBleDialog();
                    }
                });
            }
        });
    }

    /**
     * Same status-then-command flow as sendAccessUserCmd, using tag 0x146 and logging the parsed
     * success flag.
     */
    public final void sendEBadgeRandomCmd() {
        if (bluetoothBean == null) {
            return;
        }
        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException ex) {
                dismissBleDialog();
            }

            @Override
            public void onSuccess() {
                // Parsed only after the status query succeeds; an empty or non-numeric field
                // throws NumberFormatException inside this callback.
                int code = Integer.parseInt(valueEdit.getText().toString());
                EBadgeRandom133Cmd cmd = new EBadgeRandom133Cmd();
                BleData data = cmd.getData(bluetoothBean, code);
                CmdManager.getInstance().sendCmd(bluetoothBean, data, 0x146, new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException e, int tag) {
                        dismissBleDialog();
                        LogUtils.i(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(byte[] resultBytes, int tag, CmdArgs cmdArgs) {
                        dismissBleDialog();
                        cmd.receCmd(resultBytes);
                        LogUtils.i(String.valueOf(cmd.isSucess()));
                    }
                });
            }
        });
    }

    /**
     * Sent without a status query; the tag 0x130 is shared with endPairingLight and
     * sendUserIdLengthCmd.
     */
    public final void startPairingLight() {
        if (bluetoothBean == null) {
            return;
        }
        showConnectingDialog();
        StartPairingLightCmd cmd = new StartPairingLightCmd();
        BleData data = cmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 0x130, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int tag) {
                dismissBleDialog();
                LogUtils.i(e.getErrorMsg());
            }

            @Override
            public void onSuccess(byte[] resultBytes, int tag, CmdArgs cmdArgs) {
                dismissBleDialog();
                cmd.receCmd(resultBytes);
                LogUtils.i(String.valueOf(cmd.isSucess()));
            }
        });
    }

    public final void broadcastPushNotification(PushNotificationInfo pushNotificationInfo) {
        String packageName = getApplication().getPackageName();
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers inside this app; the action string and
        // the extra key must match what the receiving side reads.
        intent.setPackage(packageName);
        intent.setAction("com.pingenie.push.action.notification.data");
        intent.putExtra("push_notification_data", pushNotificationInfo);
        sendBroadcast(intent);
    }

    /**
     * Both fields are parsed before anything is sent. For example, value "6" and start field "30"
     * give getData(bean, 6, 30).
     */
    public final void sendUserIdLengthCmd() {
        if (bluetoothBean == null) {
            return;
        }
        int length;
        int timeout;
        try {
            length = Integer.parseInt(valueEdit.getText().toString());
            // After initData this field holds a formatted date, which parseInt rejects; it must
            // be replaced with a plain integer first, otherwise the command is not sent.
            timeout = Integer.parseInt(startTimeEdit.getText().toString());
        } catch (NumberFormatException e) {
            UIUtil.showToast("Invalid number");
            return;
        }
        showConnectingDialog();
        QueryOrSetupUserIdLength132Cmd cmd = new QueryOrSetupUserIdLength132Cmd();
        BleData data = cmd.getData(bluetoothBean, length, timeout);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 0x130, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int tag) {
                dismissBleDialog();
                LogUtils.i(e.getErrorMsg());
            }

            @Override
            public void onSuccess(byte[] resultBytes, int tag, CmdArgs cmdArgs) {
                dismissBleDialog();
                cmd.receCmd(resultBytes);
                LogUtils.i(String.valueOf(cmd.isSucess()));
            }
        });
    }

    /**
     * Mirror of startPairingLight: same direct send without a status query and the same 0x130 tag,
     * with EndPairingLightCmd in its place.
     */
    public final void endPairingLight() {
        if (bluetoothBean == null) {
            return;
        }
        showConnectingDialog();
        EndPairingLightCmd cmd = new EndPairingLightCmd();
        BleData data = cmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 0x130, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int tag) {
                dismissBleDialog();
                LogUtils.i(e.getErrorMsg());
            }

            @Override
            public void onSuccess(byte[] resultBytes, int tag, CmdArgs cmdArgs) {
                dismissBleDialog();
                cmd.receCmd(resultBytes);
                LogUtils.i(String.valueOf(cmd.isSucess()));
            }
        });
    }

    public final void sendUnlockEBadgeCmd() {
        if (bluetoothBean == null) {
            return;
        }
        showConnectingDialog();
        // Parsed before the status query, so bad input throws right after the dialog appears,
        // before any BLE traffic.
        int type = Integer.parseInt(valueEdit.getText().toString());
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException ex) {
                dismissBleDialog();
            }

            @Override
            public void onSuccess() {
                UnlockEBadge134Cmd cmd = new UnlockEBadge134Cmd();
                UnlockEBadge134CmdRequest.LockType lockType = UnlockEBadge134CmdRequest.LockType.UNLOCKED;
                // Only 2 selects LOCKED; any other number, including the default 1, stays
                // UNLOCKED.
                if (type == 2) {
                    lockType = UnlockEBadge134CmdRequest.LockType.LOCKED;
                }
                // An empty index field yields 0, which takes the low random number branch below.
                int index = getIndexValue();
                long startTime = getStartTime();
                long endTime = getEndTime();
                String randomNumber;
                // Index 9 uses the stored high random number for this lock's uuid; every other
                // index uses the low one.
                if (index == 9) {
                    randomNumber = LockerConfig.getEBadgeHighRandomNumber(bluetoothBean.getUuid());
                } else {
                    randomNumber = LockerConfig.getEBadgeLowRandomNumber(bluetoothBean.getUuid());
                }
                UnlockEBadge134CmdRequest request = new UnlockEBadge134CmdRequest(lockType, randomNumber, startTime, endTime, 10L, index);
                BleData data = cmd.getData(bluetoothBean, request);
                // Tag 0x147 identifies this request to CmdManager; its reply is parsed and only
                // logged.
                CmdManager.getInstance().sendCmd(bluetoothBean, data, 0x147, new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException e, int tag) {
                        dismissBleDialog();
                        LogUtils.i(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(byte[] resultBytes, int tag, CmdArgs cmdArgs) {
                        dismissBleDialog();
                        cmd.receCmd(resultBytes);
                        LogUtils.i(String.valueOf(cmd.isSucess()));
                    }
                });
            }
        });
    }


    /**
     * Only triggers the sample OTA image download below.
     */
    public final void testOac() {
        downloadOtaImage();
    }

    public final void downloadOtaImage() {
        final String url = "https://s3.us-west-2.amazonaws.com/ota-bucket-dev01/lock/dev/PGK798HK_V1.14.14.img";

        // file name part of the URL
        final String fileName = url.substring(61);
        // The image is saved under Config.OTA_PATH, the same folder exportOtaZip later packs. Each
        // callback returns Unit.INSTANCE because it is a Kotlin function type called from Java.
        DownloadFileManager.download(url, Config.OTA_PATH, fileName, integer -> {
            // The integer is logged as a percentage, for example 42 becomes "download progress:
            // 42%".
            LogUtils.debugCommand("download progress: " + String.valueOf(integer) + "%");
            return Unit.INSTANCE;
        }, file -> {
            LogUtils.debugCommand("download success: " + file.getAbsolutePath());
            return Unit.INSTANCE;
        }, e -> {
            LogUtils.debugCommand("download fail: " + e.getMessage());
            return Unit.INSTANCE;
        });
    }

    /**
     * An empty field means now. Otherwise the text is parsed with YYYYMMDDHHMM_FORMAT in the
     * lock's time zone, which needs a non-null bean.
     */
    public final long getStartTime() {
        long startTime = System.currentTimeMillis();
        String timeString = startTimeEdit.getText().toString();
        if (!TextUtils.isEmpty(timeString)) {
            startTime = TimeUtils.string2Millis(timeString, TimeUtils.YYYYMMDDHHMM_FORMAT, TimeZoneUtil.getInstance().getTimeZoneFromString(bluetoothBean.getTimeZone()));
        }
        return startTime;
    }

    /**
     * Same rule as getStartTime, but an empty field falls back to
     * TimeUtils.getCurTimeAddDayLong(1).
     */
    public final long getEndTime() {
        long endTime = TimeUtils.getCurTimeAddDayLong(1);
        String timeString = endTimeEdit.getText().toString();
        if (!TextUtils.isEmpty(timeString)) {
            endTime = TimeUtils.string2Millis(timeString, TimeUtils.YYYYMMDDHHMM_FORMAT, TimeZoneUtil.getInstance().getTimeZoneFromString(bluetoothBean.getTimeZone()));
        }
        return endTime;
    }

    /**
     * Empty text gives 0; non-numeric text throws NumberFormatException from parseInt.
     */
    public final int getIndexValue() {
        int index = 0;
        String indexString = indexEdit.getText().toString();
        if (!TextUtils.isEmpty(indexString)) {
            index = Integer.parseInt(indexString);
        }
        return index;
    }

    /**
     * Runs when code 100 is granted and always resumes the feedback export, even when the database
     * button raised the request.
     */
    @PermissionSuccess(requestCode = 100)
    public void dpPermissionSuccess(){
        LogUtils.logDebug(R.string.logger_permission_activity_success);
        exportFeedbackZip();
    }

    @PermissionFail(requestCode = 100)
    public void doPermissionFail(){
        LogUtils.logDebug(R.string.logger_permission_activity_fail);
        PermissionUtils.handlePermissionDenied(getApplicationContext());
    }

    /**
     * The millisecond timestamp keeps each zip name unique in the cache folder. Any exception
     * during zipping is logged and turns into a null return, so callers must check for null.
     */
    private File zipFeedbackFile() {
        File zipFile = null;
        try {
            String zipPath = Config.BASE_CACHE_PATH + "fb" + System.currentTimeMillis() + ".zip";
            ZipUtils.zipFiles(Config.FEEDBACK_PATH, zipPath);
            zipFile = new File(zipPath);
        } catch (Exception e) {
            LogUtils.i("zip file failure!");
        }
        return zipFile;
    }

    /**
     * The copy in BASE_PATH_OUT gets a time-of-day suffix, and the success toast appears only when
     * zipping returned a file.
     */
    public final void exportFeedbackZip() {
        File file = zipFeedbackFile();
        if (file != null) {
            FileUtils.copyFile(zipFeedbackFile().getPath(), Config.BASE_PATH_OUT + "fb" + TimeUtils.getLogDateHHmmssString() + ".zip", false);
            UIUtil.showToastById(R.string.success);
        }
    }

    /**
     * Same scheme as zipFeedbackFile, but packs Config.OTA_PATH under an "ota" prefix.
     */
    public final File zipOtaFile() {
        File zipFile = null;
        try {
            String zipPath = Config.BASE_CACHE_PATH + "ota" + System.currentTimeMillis() + ".zip";
            ZipUtils.zipFiles(Config.OTA_PATH, zipPath);
            zipFile = new File(zipPath);
        } catch (Exception e) {
            LogUtils.i("zip file failure!");
        }
        return zipFile;
    }

    public final void exportOtaZip() {
        File file = zipOtaFile();
        if (file != null) {
            FileUtils.copyFile(zipOtaFile().getPath(), Config.BASE_PATH_OUT + "ota" + TimeUtils.getLogDateHHmmssString() + ".zip", false);
            UIUtil.showToastById(R.string.success);
        }
    }

    /**
     * Stops the dialog, dismisses it, then nulls the field, so a second call does nothing.
     */
    private void releaseLoadingDialog(){
        if (loadingDialog != null){
            loadingDialog.stop();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void observeClientId() {
        // Registered with this activity as owner; each client id the view model publishes is only
        // logged.
        viewModelLazy.getValue().getClientIdLiveData().observe(this, result -> {
            LogUtils.i("Tester", "clientId = " + result);
        });
        // The cmd169 control starts the query, and its result comes back through the observer
        // above.
        binding.cmd169TextView.setOnClickListener(this::onFetchClick);
    }

    public final void onFetchClick(View view) {
        // Returns nothing; the outcome reaches observeClientId's observer instead.
        viewModelLazy.getValue().queryClientId(bluetoothBean);
    }

    public final void onStatusClick(View view) {
        // Passes the fixed argument "01" with the bean; the status arrives through observeStatus.
        viewModelLazy.getValue().queryLteConnectStatus(bluetoothBean, "01");
    }

    @Override
    public void onPrepareContent() {
        super.onPrepareContent();
        // Inflated here and set as the content view; findViews' findViewById lookups and the
        // binding fields both resolve against this layout.
        binding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public final void observeStatus() {
        // Same pattern as observeClientId: the status is only logged, and the cmd170 control
        // triggers the query.
        viewModelLazy.getValue().getLteConnectStatusLiveData().observe(this, result -> {
            LogUtils.i("Tester", "status = " + result);
        });
        binding.cmd170TextView.setOnClickListener(this::onStatusClick);
    }
}
