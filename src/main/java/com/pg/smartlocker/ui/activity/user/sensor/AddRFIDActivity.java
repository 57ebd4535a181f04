/*
 * Shows a guide video for enrolling an RFID card and, when the user taps next, starts enrollment
 * on the lock before handing off to RfidActivity. Simple-attendance locks get the next user id,
 * have their lock status queried, and then have the sensor added through SensorUtil. Other locks
 * first load their stored sensors on a background task, and only if there is room do they query
 * lock status and send StartSensorCmd. The rfidStarted flag stops RfidActivity from being launched
 * twice. A receiver registered in initData and removed in onDestroy closes the screen when a finish
 * broadcast arrives.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.quarinor.smartlock.pro.R;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.bean.VideoBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.StartSensorCmd;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.RfIdUtil;
import com.pg.smartlocker.utils.SensorUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.ViewClick;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddRFIDActivity extends BaseBluetoothActivity implements View.OnClickListener,ViewClick.OnClickListener {

    /**
     * Cleared on every next-button tap and set once StartSensorCmd succeeds, so repeated success
     * callbacks launch RfidActivity only once per tap.
     */
    public boolean rfidStarted = false;

    /**
     * Non-null only between registerFinishReceiver and unregisterFinishReceiver; both methods
     * check it so neither runs twice.
     */
    public AddRFIDActivity.FinishReceiver finishReceiver;
    /**
     * Read from the "sensor_type" extra and stays 0 when that extra is absent; it is sent to the
     * lock in StartSensorCmd and passed on to RfidActivity.
     */
    public int sensorType;
    /**
     * Set from the "extraUserInfo" extra, or replaced by a freshly numbered user on the
     * simple-attendance path; it stays null when the activity came through start and no such tap
     * happened.
     */
    public UserInfoBean userInfo;
    public JzvdStd videoPlayer;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because starting an activity
     * from such a context needs a task to open in.
     */
    public static void start(Context context, int sensorType, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, AddRFIDActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sensor_type", sensorType);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    /**
     * Same as start but also carries userInfo, which parseBluetoothBean stores and RfidActivity
     * later receives.
     */
    public static void startWithUser(Context context, int sensorType, BluetoothBean bluetoothBean, UserInfoBean userInfo) {
        Intent intent = new Intent(context, AddRFIDActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sensor_type", sensorType);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("extraUserInfo", userInfo);
        context.startActivity(intent);
    }

    /**
     * Static accessors used by StartSensor108Listener to read the values it forwards to
     * RfidActivity.
     */
    public static int getSensorType(AddRFIDActivity activity) {
        return activity.sensorType;
    }

    public static BluetoothBean getBluetoothForCmd(AddRFIDActivity activity) {
        return activity.bluetoothBean;
    }

    public static UserInfoBean getUserInfo(AddRFIDActivity activity) {
        return activity.userInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_finger;
    }

    @Override
    public void findViews(View view) {
        TextView nextButton = view.findViewById(R.id.tv_carry_on);
        videoPlayer = view.findViewById(R.id.video_player);
        nextButton.setText(UIUtil.getString(R.string.next_step));
        ((TextView)view.findViewById(R.id.tv_video_desc)).setText(TextViewUtils.format(UIUtil.getString(R.string.rfid_guide_desc),18));

        // The back arrow is wired through setClickListener and the next button through ViewClick;
        // onClick below tells them apart by view id.
        setClickListeners(this,(ImageView) findViewById(R.id.iv_back));
        ViewClick.bind(this,nextButton);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        // parseBluetoothBean runs here, before any tap can read sensorType or userInfo.
        registerFinishReceiver();
        parseBluetoothBean();
        setupVideoPlayer();
        logAutoSwitchMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(false, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK sends the refresh_rfid broadcast and then closes this
        // screen.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            IntentConfig.sendBroadcast("com.pg.smartlocker.refresh_rfid");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps finish broadcasts from reaching an activity
        // that is being torn down.
        unregisterFinishReceiver();
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * 解析传入的传感器类型和用户信息
     */
    private void parseBluetoothBean() {
        Intent intent = getIntent();
        // A missing intent leaves sensorType at 0 and userInfo unchanged.
        if (intent == null) {
            return;
        }

        // The hasExtra checks keep the current values when an extra is absent, rather than
        // overwriting them with defaults.
        if (intent.hasExtra("sensor_type")) {
            sensorType = intent.getIntExtra("sensor_type", 0);
        }

        if (intent.hasExtra("extraUserInfo")) {
            userInfo = intent.getParcelableExtra("extraUserInfo");
        }
    }

    /**
     * 设置视频播放
     */
    private void setupVideoPlayer() {
        VideoBean videoBean = LockerConfig.getRfidGuideVideo8();
        // The player is only set up when there is both a video URL and a player view; otherwise
        // the guide stays static.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getVideoUrl())) {
            return;
        }
        if(videoPlayer == null) {
            return;
        }
        Jzvd.releaseAllVideos();
        String videoURL = videoBean.getVideoUrl();
        videoPlayer.setUp(videoURL, "", Jzvd.SCREEN_NORMAL);
        // The preview image is loaded into the player's poster view.
        Glide.with(this).load(videoBean.getImageUrl()).into(videoPlayer.posterImageView);
    }

    /**
     * 远程控制模式下记录自动切换蓝牙模式事件
     */
    private void logAutoSwitchMode() {
        // The event is logged only for locks in remote-control mode.
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_carry_on) {
            // Clearing the flag lets this tap launch RfidActivity again after an earlier
            // enrollment.
            rfidStarted = false;
            if(bluetoothBean != null && bluetoothBean.isSimpleAttendance()){
                // Simple attendance skips the capacity check: a new user id comes from SensorUtil
                // for this lock's uuid, is wrapped in a UserInfoBean with empty other fields, and
                // queryLockStatus(true) then leads to addSensor.
                String userId = String.valueOf(SensorUtil.INSTANCE.nextSensorIndex(bluetoothBean.getUuid(),2));
                userInfo = new UserInfoBean(userId,"","");
                queryLockStatus(true);
            }else {
                // Other locks first load their stored sensors off the main thread;
                // LoadDataAsyncTask decides whether enrollment continues.
                new LoadDataAsyncTask(this).execute();
            }
        }
    }

    /**
     * 查询Lock当前状态
     */
    private void checkLockStatus() {
        // Reached only from LoadDataAsyncTask, after the capacity check passes.
        queryLockStatus(false);
    }

    private void queryLockStatus(boolean isSimpleAttendance) {
        // The loading indicator stays up through the next step; failure hides it here, and success
        // leaves hiding it to startSensor or addSensor.
        showLoading();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                // The captured flag picks addSensor or startSensor once the lock answers.
                if(isSimpleAttendance){
                    addSensor();
                }else {
                    startSensor();
                }
            }

            @Override
            public void onFailure(CmdException e) {
                UIUtil.showToast(R.string.try_again);
                hideLoading();
            }
        });
    }

    /**
     * 发送开始录入RFID命令，成功后进入RfidActivity
     */
    private void startSensor() {
        // Without a bean nothing is sent; a missing MAC stops only non-camera locks, so camera
        // locks may proceed without one.
        if(bluetoothBean == null || (bluetoothBean.isMacNull() && !bluetoothBean.isCameraLock())) {
            return;
        }
        final StartSensorCmd cmd = new StartSensorCmd();
        // sensorType goes to the lock as its decimal string; for example, 2 becomes "2".
        BleData data = cmd.getData(bluetoothBean,String.valueOf(sensorType));
        // Flight-time measurement is requested for every lock that is not in camera mode; 25 is
        // passed to sendCmd alongside it.
        boolean isMeasureFlightTime = !bluetoothBean.isCameraMode();
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 25, isMeasureFlightTime, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int max) {
                hideLoading();
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess(byte[] response, int max, CmdArgs args) {
                // The response is parsed into cmd before isSucess is checked; on failure the error
                // text is logged and the user stays on this screen.
                cmd.receCmd(response);
                if (cmd.isSucess()) {
                    // 防止重复进入RfidActivity
                    if (!rfidStarted) {
                        rfidStarted = true;
                        RfidActivity.start(AddRFIDActivity.this,sensorType,bluetoothBean,userInfo);
                    }
                } else {
                    AnalyticsManager.getInstance().logEvent("SensorStartFailed", "Sensor", cmd.getErrorInfo());
                }
                // Loading is hidden after either outcome.
                hideLoading();
            }
        });
    }

    /**
     * 开始addSensor
     */
    private void addSensor() {
        // On success RfidActivity opens directly, without the rfidStarted guard; onStart does
        // nothing and onFailure only hides loading.
        SensorUtil.INSTANCE.addSensor(bluetoothBean, userInfo, sensorType, new SensorUtil.Callback() {
            @Override
            public void onSuccess() {
                hideLoading();
                RfidActivity.start(AddRFIDActivity.this,sensorType,bluetoothBean,userInfo);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    private void registerFinishReceiver() {
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
            // Registers the receiver for the add-finish and another-sensor finish actions.
            IntentConfig.registerReceiver(finishReceiver, "action_finish_activity_for_add",
                    "action_finish_activity_for_another_sensor");
        }
    }

    public void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            IntentConfig.unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each recognised action simply closes the screen.
            if ("action_finish_activity_for_add".equals(action)) {
                finish();
            }else if ("action_finish_Guest_GuideActivity".equals(action)) {
                finish();
            }else if ("action_finish_activity_for_another_sensor".equals(action)) {
                finish();
            }
        }
    }

    /**
     * The task is static and holds only a weak reference, so it does not keep a finished activity
     * alive while the database query runs.
     */
    public static class LoadDataAsyncTask extends AsyncTask<Void,Void,List<SensorBean>> {
        public final WeakReference activityRef;

        public LoadDataAsyncTask(AddRFIDActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public List<SensorBean> doInBackground(Void... voids) {
            AddRFIDActivity activity = (AddRFIDActivity) this.activityRef.get();
            // A collected or finishing activity yields null, as does querySensors when there is no
            // bean, and isRfidFull receives that null unchanged.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            return activity.querySensors();
        }

        @Override
        public void onPostExecute(List<SensorBean> bluetoothBeans) {
            super.onPostExecute(bluetoothBeans);

            // The activity may have been collected between the background and main-thread phases,
            // so it is fetched again here.
            AddRFIDActivity activity = (AddRFIDActivity) this.activityRef.get();
            if (activity == null) {
                return;
            }

            // The lock status query starts only when RfIdUtil reports room for another card;
            // otherwise the tap ends here.
            if(!RfIdUtil.INSTANCE.isRfidFull(bluetoothBeans,activity.bluetoothBean)) {
                activity.checkLockStatus();
            }
        }
    }

    private List<SensorBean> querySensors() {
        if (bluetoothBean == null) {
            return null;
        }
        return SensorDao.getInstance().getSensors(bluetoothBean.getUuid(),2);
    }
}
