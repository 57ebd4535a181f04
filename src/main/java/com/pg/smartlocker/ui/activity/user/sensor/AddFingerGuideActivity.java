/*
 * Guides the user through adding a fingerprint sensor to a Bluetooth lock. It reads the lock, user
 * and sensor data from the launching intent and plays a guide video chosen by lock type. The
 * continue button then takes one of three paths. Locks that support copy-fingerprint or access
 * users call the sensor repository. Simple-attendance locks build a user from the next free id,
 * query lock status and enroll through SensorUtil. All other locks count stored sensors in the
 * background, stop at 99, and otherwise query lock status and send a StartSensorCmd over BLE;
 * every successful path opens EnrollSensorActivity.
 */
package com.pg.smartlocker.ui.activity.user.sensor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.ResponseThrowable;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.bean.VideoBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.bean.cmd.SensorResponse;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.StartSensorCmd;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.domain.repositories.SensorRepository;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.SensorUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.ViewClick;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddFingerGuideActivity extends BaseActivity implements ViewClick.OnClickListener {
    /**
     * Set only from the intent extra; when it stays null, onClick, querySensorList and startSensor
     * return early.
     */
    private BluetoothBean bluetoothBean;
    private FinishReceiver finishReceiver;
    /**
     * Defaults to 0 when the extra is missing; it is sent to the lock as a decimal string and
     * forwarded unchanged to EnrollSensorActivity and SensorUtil.addSensor.
     */
    private int sensorType;
    private JzvdStd videoPlayer;
    private TextView carryOnView;
    /**
     * Comes from the intent only on the start path; the simple-attendance branch of onClick
     * replaces it with a user built from the next free id.
     */
    private UserInfoBean userInfo;
    /**
     * Set only when launched through startWithSensorNo; otherwise it stays null (startSensor then
     * draws the code, and enrolment takes the one its response carries).
     */
    private String sensorNo;

    private boolean isPending = false;

    /**
     * Resolved through Koin, and getValue is called only on the copy-fingerprint or access-user
     * path.
     */
    private Lazy<SensorRepository> sensorRepository = KoinJavaComponent.inject(SensorRepository.class);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_finger;
    }

    /**
     * Every branch calls finish, so any matching broadcast closes this screen whichever action it
     * carries.
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action_finish_activity_for_add".equals(action)) {
                AddFingerGuideActivity.this.finish();
            } else if ("action_finish_Guest_GuideActivity".equals(action)) {
                finish();
            } else if ("action_finish_activity_for_another_sensor".equals(action)) {
                finish();
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int transparentColor = UIUtil.getColor(R.color.transparent);
        applyStatusBarStyle(false, transparentColor, 2);
    }

    private void registerFinishReceiver() {
        // The null check keeps a repeated loadIntentData from registering a second receiver.
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
            IntentConfig.registerReceiver(finishReceiver, "action_finish_activity_for_add", "action_finish_activity_for_another_sensor");
        }
    }


    /**
     * Each field is assigned only when its extra is present, so a missing extra leaves the field
     * null or 0.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("sensor_type")) {
                sensorType = intent.getIntExtra("sensor_type", 0);
            }
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }

            if (intent.hasExtra("extraUserInfo")) {
                userInfo = intent.getParcelableExtra("extraUserInfo");
            }

            if (intent.hasExtra("sensor_no")) {
                sensorNo = intent.getStringExtra("sensor_no");
            }

        }
    }

    private void loadGuideVideo() {
        VideoBean videoBean = null;
        // Types 4 and 8 share one video, 0 and 3 another, and any other value gets the default; for
        // example, type 3 uses getFingerprintGuideVideo7. This reads bluetoothBean, so parseIntent
        // must run first.
        int lockType = bluetoothBean.getLockType();
        switch (lockType) {
            case 4:
            case 8:
                videoBean = LockerConfig.getFingerprintGuideVideo8();
                break;
            case 0:
            case 3:
                videoBean = LockerConfig.getFingerprintGuideVideo7();
                break;
            default:
                videoBean = LockerConfig.getFingerprintGuideVideo6();
                break;
        }
        // With no video URL or no player view, nothing is set up; videoPlayer is assigned in
        // findViews.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getVideoUrl()) || videoPlayer == null) {
            return;
        }
        Jzvd.releaseAllVideos();
        final String url = videoBean.getVideoUrl();
        // The player is set up with an empty title in the normal screen mode, and the bean's image
        // URL is loaded through Glide into the player's poster view.
        videoPlayer.setUp(url, "", Jzvd.SCREEN_NORMAL);
        Glide.with(this)
                .load(videoBean.getImageUrl())
                .into(videoPlayer.posterImageView);
    }

    /**
     * Carries user info but no sensor_no, so sensorNo stays null on this entry.
     */
    public static void start(Context context, int sensorType, BluetoothBean bluetoothBean,
                             UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, AddFingerGuideActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sensor_type", sensorType);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("extraUserInfo", userInfoBean);
        context.startActivity(intent);
    }


    /**
     * Puts no user info, so userInfo stays null unless the simple-attendance branch builds one.
     */
    public static void startWithSensorNo(Context context, int sensorType, BluetoothBean bluetoothBean, String sensorNo) {
        Intent intent = new Intent(context, AddFingerGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sensor_type", sensorType);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("sensor_no", sensorNo);
        context.startActivity(intent);
    }


    public void unregisterFinishReceiver() {
        if (this.finishReceiver != null) {
            // Clearing the field stops a second unregister and lets registerFinishReceiver
            // register again.
            IntentConfig.unregisterReceiver(this.finishReceiver);
            this.finishReceiver = null;
        }
    }


    @Override
    public void loadIntentData(Context context) {
        registerFinishReceiver();

        // Must come before loadGuideVideo and reportRemoteControlMode, because both read
        // bluetoothBean.
        parseIntent();

        loadGuideVideo();
        reportRemoteControlMode();
    }


    /**
     * Called from LoadDataAsyncTask off the main thread; a null return counts as not full in
     * isSensorFull.
     */
    private List<SensorBean> querySensorList() {
        if (bluetoothBean == null) {
            return null;
        }
        return SensorDao.getInstance().getSensors(bluetoothBean.getUuid(), 1);
    }


    /**
     * Returns true only for a non-null throwable whose non-empty code equals the given string.
     */
    private boolean hasErrorCode(ResponseThrowable responseThrowable, String cancellation) {
        if (responseThrowable == null
                || TextUtils.isEmpty(responseThrowable.getCode())) {
            return false;
        }
        return responseThrowable.getCode().equals(cancellation);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press ends here and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_carry_on) {
            // The connecting dialog is shown before any branch; each path's failure callbacks call
            // dismissBleDialog.
            showConnectingDialog();
            if (bluetoothBean == null) {
                return;
            }
            // This check comes first, so a lock that also reports simple attendance still takes
            // the repository path.
            if (bluetoothBean.isSupportCopyFingerprint() || bluetoothBean.isSupportAccessUser()) {
                if (sensorRepository == null || sensorRepository.getValue() == null) {
                    return;
                }
                // The chain passes 30 * 1000 = 30000 with TimeUnit.MILLISECONDS; each response
                // reaching onNext opens EnrollSensorActivity with the sensorNo the lock took.
                this.sensorRepository.getValue().startSensor(this.bluetoothBean, sensorNo)
                        .subscribeOn(Schedulers.io())
                        .timeout(30 * 1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<SensorResponse>() {
                            @Override
                            public void onNext(SensorResponse sensorResponse) {
                                super.onNext(sensorResponse);
                                // User info is passed as null here, unlike the BLE command path,
                                // which passes userInfo.
                                EnrollSensorActivity.Companion.startWithSensorNo(AddFingerGuideActivity.this, bluetoothBean, sensorType, null, sensorResponse.getSensorNo());
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                //关闭loading
                                dismissBleDialog();
                                // Codes "10007" and "10008" never reach super.onError: "10007" shows
                                // fingerprint_lower_power_desc_tips and "10008" shows
                                // invalid_voltage_content. Any other code, like other
                                // throwables, goes to BaseSubscriber.
                                if (e instanceof ResponseThrowable) {
                                    ResponseThrowable responseThrowable = (ResponseThrowable) e;
                                    if (hasErrorCode(responseThrowable, "10007")) {
                                        UIUtil.showToastRes(R.string.fingerprint_lower_power_desc_tips);
                                        return;
                                    }
                                    if (hasErrorCode(responseThrowable, "10008")) {
                                        UIUtil.showToastRes(R.string.invalid_voltage_content);
                                        return;
                                    }
                                }
                                super.onError(e);
                            }
                        });
            } else if (bluetoothBean.isSimpleAttendance()) {
                // The next free id for this lock becomes the staff number; if nextSensorIndex
                // returns 5, userInfo becomes UserInfoBean("5", "", ""). Passing true to
                // queryLockStatus then routes to enrollSensor.
                String staffNo = String.valueOf(SensorUtil.INSTANCE.nextSensorIndex(bluetoothBean.getUuid(), 1));
                userInfo = new UserInfoBean(staffNo, "", "");
                queryLockStatus(true);
            } else {
                // Counts stored sensors before any BLE command is sent; the task keeps only a weak
                // reference to this activity.
                new LoadDataAsyncTask(AddFingerGuideActivity.this).execute();
            }
        }
    }

    /**
     * 上上报遥控器的埋点
     */
    private void reportRemoteControlMode() {
        // Logged on every loadIntentData call for remote-control locks, the same condition
        // onDestroy checks before its BleManager calls.
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y");
        }
    }

    private void startSensor() {
        LogUtils.i("alex", "开始startSensor");
        // Camera locks go ahead without a MAC; any other lock with a null MAC stops here.
        if (bluetoothBean == null || (bluetoothBean.isMacNull() && !bluetoothBean.isCameraLock())) {
            return;
        }
        final StartSensorCmd sensorCmd = new StartSensorCmd();
        // sensorType is sent as text, so type 2 becomes "2".
        BleData data = sensorCmd.getData(bluetoothBean, String.valueOf(sensorType));
        // True for every lock not in camera mode; it is passed to sendCmd with 25.
        final boolean isV3Lock = !bluetoothBean.isCameraMode();

        CmdManager.getInstance().sendCmd(bluetoothBean, data, 25, isV3Lock, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException exception, int rstCode) {
                UIUtil.showToast(exception.getErrorMsg());
                dismissBleDialog();
            }

            @Override
            public void onSuccess(byte[] rawData, int dataLen, CmdArgs cmdArgs) {

                // The raw reply must be parsed before isSucess and getErrorInfo are read; the
                // dialog closes on both outcomes.
                sensorCmd.receCmd(rawData);
                dismissBleDialog();
                if (sensorCmd.isSucess()) {
                    EnrollSensorActivity.Companion.startWithSensorNo(AddFingerGuideActivity.this,
                            bluetoothBean, sensorType, userInfo, sensorNo);
                } else {
                    // The same error text goes to analytics and to the toast.
                    AnalyticsManager.getInstance().logEvent("SensorStartFailed", "Sensor", sensorCmd.getErrorInfo());
                    UIUtil.showToast(sensorCmd.getErrorInfo());
                }
            }
        });
    }


    private void startQueryLockStatus() {
        queryLockStatus(false);
    }

    /**
     * After a successful status query, isEnroll picks the next step: true runs enrollSensor and
     * false runs startSensor. Failure shows try_again and closes the dialog, while success leaves
     * it open for the next step.
     */
    private void queryLockStatus(final boolean isEnroll) {
        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException exception) {
                UIUtil.showToastRes(R.string.try_again);
                dismissBleDialog();
            }

            @Override
            public void onSuccess() {
                if (isEnroll) {
                    enrollSensor();
                } else {
                    startSensor();
                }
            }
        });
    }

    private void enrollSensor() {
        // onSuccess and onFailure close the dialog; onCancel does nothing, so the dialog stays
        // open after a cancel.
        SensorUtil.INSTANCE.addSensor(bluetoothBean, userInfo, sensorType, new SensorUtil.Callback() {
            @Override
            public void onSuccess() {
                dismissBleDialog();
                EnrollSensorActivity.Companion.start(AddFingerGuideActivity.this, bluetoothBean, sensorType, userInfo);
            }

            @Override
            public void onFailure() {
                dismissBleDialog();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void findViews(View rootView) {
        videoPlayer = rootView.findViewById(R.id.video_player);

        carryOnView = rootView.findViewById(R.id.tv_carry_on);
        // The layout's text for this button is replaced with next_step.
        carryOnView.setText(UIUtil.getString(R.string.next_step));


        TextView desc = rootView.findViewById(R.id.tv_video_desc);

        // The guide text is formatted with 18 before it is shown.
        desc.setText(TextViewUtils.formatText(UIUtil.getString(R.string.fingerprint_guide), 18));

        // Clicks on tv_carry_on go to onClick through ViewClick.
        ViewClick.bind(this, carryOnView);

    }

    @Override
    public void onDestroy() {
        unregisterFinishReceiver();
        // The BleManager calls run only for remote-control locks, the same condition used by
        // reportRemoteControlMode.
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The same Jzvd.releaseAllVideos() call comes before setUp in loadGuideVideo.
        Jzvd.releaseAllVideos();
    }

    /**
     * Static so the task holds no implicit reference to the activity; it reaches it only through
     * activityRef.
     */
    public static class LoadDataAsyncTask extends AsyncTask<Void, Void, List<SensorBean>> {

        private WeakReference activityRef;

        public LoadDataAsyncTask(AddFingerGuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<SensorBean> doInBackground(Void... voids) {
            AddFingerGuideActivity activity = (AddFingerGuideActivity) activityRef.get();
            // Skips the query and returns null once the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                return activity.querySensorList();
            }
            return null;
        }

        private boolean isSensorFull(List<SensorBean> sensorList) {
            // Counts 99 or more as full: 98 sensors goes on to the status query, 99 shows
            // finger_print_full, and null is never full.
            return sensorList != null && sensorList.size() >= 99;
        }

        @Override
        protected void onPostExecute(List<SensorBean> result) {
            super.onPostExecute(result);
            AddFingerGuideActivity activity = (AddFingerGuideActivity) activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A full list closes the dialog and shows a toast; otherwise the status query runs
            // with isEnroll false and leads to startSensor.
            if (isSensorFull(result)) {
                activity.dismissBleDialog();
                UIUtil.showToastRes(R.string.finger_print_full);
            } else {
                activity.startQueryLockStatus();
            }
        }
    }
}
