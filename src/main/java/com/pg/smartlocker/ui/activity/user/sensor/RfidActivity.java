/*
 * Enrols an RFID sensor on a lock over Bluetooth, names it and hands off to SensorSucActivity.
 * Tapping the ok note first queries the lock status. startSensorQuery then asks the lock for its
 * sensor list, matches an entry on a background executor and posts the match back to the main
 * thread. If the lock supports names, setSensorName sends a SetSensorNameCmd before moving on.
 * Back, the back icon and the end note all go through queryLockAndStopSensor, which stops sensor
 * mode on the lock and broadcasts finish actions. sensorType, userInfo and bluetoothBean come from
 * the launch intent, and the loading bar is shown at each step and hidden on each outcome.
 */
package com.pg.smartlocker.ui.activity.user.sensor;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetSensorNameCmd;
import com.pg.smartlocker.data.ble.cmd.StopSensorCmd;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.RfIdUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.keyboard.ViewUtils;

import java.util.List;

public class RfidActivity extends BaseBluetoothActivity implements View.OnTouchListener {

    /**
     * Intent extra keys: start writes them and parseBluetoothBean reads them back, so both sides
     * must use the same strings.
     */
    private static final String EXTRA_SENSOR_TYPE = "sensor_type";
    private static final String EXTRA_USER_INFO = "extraUserInfo";

    private boolean pendingFinish = false;
    private UserInfoBean userInfo;
    private TextView noteView;
    private TextView noteContentView;
    private TextView noteEndView;
    private CheckBox acceptBox;
    private TextView nameFingerView;
    private ProgressBar loadingBar;
    private EditText nameInput;
    private RfidActivity.FinishReceiver finishReceiver;
    private ScrollView scrollView;
    /**
     * Stays 0 when the extra is absent. It is sent to the lock as text in StopSensorCmd and passed
     * to SensorDao to pick the matching sensor from the list.
     */
    private int sensorType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                close();
                break;

            // Sensor lookup starts only after the lock status query succeeds; on failure the
            // loading bar is hidden again so the user can tap to retry.
            case R.id.tv_note_ok:
                UIUtil.setVisibility( View.VISIBLE,loadingBar );
                QueryLockStatusHelper.getInstance().queryLockStatus( bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
                    @Override
                    public void onSuccess() {
                        startSensorQuery();
                    }

                    @Override
                    public void onFailure(CmdException e) {
                        UIUtil.showShortToast( R.string.try_again );
                        UIUtil.setVisibility( View.GONE,loadingBar );
                    }
                } );

                break;

            // Ends enrolment without adding a sensor, through the same stop path as back.
            case R.id.tv_note_end:
                UIUtil.setVisibility( View.VISIBLE,loadingBar );
                queryLockAndStopSensor();

                break;
            default:
                break;
        }
    }

    /**
     * Never finishes directly: the screen closes only once the lock confirms the stop command, so
     * a failed stop leaves it open.
     */
    private void close() {
        queryLockAndStopSensor();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        applyStatusBarStyle( false, UIUtil.getColor( R.color.color_white ), 1 );
        initTitleBar();
        setTitleText( UIUtil.getString( R.string.rfiding_title ) );
    }

    @Override
    public void findViews(View v) {
        ImageView iconView = v.findViewById( R.id.iv_suc_icon );
        iconView.setImageResource( R.drawable.ic_rfiding );
        noteView = v.findViewById( R.id.tv_note );
        //加载rfid设置的note
        noteView.setText( UIUtil.getString( R.string.rfiding_note ) );
        noteContentView = v.findViewById( R.id.tv_note_content );
        noteContentView.setText( UIUtil.getString( R.string.rfid_note ) );
        noteEndView = v.findViewById( R.id.tv_note_end );
        // Looked up on the activity rather than on v; its checked state is forwarded to
        // SensorSucActivity.
        acceptBox = findViewById( R.id.cb_accept );
        View okView = v.findViewById( R.id.tv_note_ok );

        nameInput = v.findViewById( R.id.et_name );

        nameFingerView = v.findViewById( R.id.tv_name_finger );
        loadingBar = v.findViewById( R.id.progressBar_loading );
        scrollView = findViewById( R.id.scroll_view );

        nameFingerView.setText( R.string.rfid_name );
        nameInput.setFilters( TextViewUtils.getInputFilters( nameInput ) );
        setClickListeners( this, noteEndView, okView );
        // Touches on the name field scroll the page to the bottom (see onTouch), which keeps the
        // field and buttons in view while typing.
        nameInput.setOnTouchListener( this );
    }

    @Override
    public void initData(Context context) {
        super.initData( context );
        registerFinishReceiver();
        // userInfo must be parsed before the prefill below, which joins the names with two spaces,
        // e.g. "Ann" and "Lee" give "Ann  Lee".
        parseBluetoothBean();
        if (userInfo != null) {
            String nameStr = userInfo.getFirstName() + "  " + userInfo.getLastName();
            nameInput.setText( nameStr );
            nameInput.setEnabled( true );
        }

    }

    /**
     * The null guard means repeated calls register only one receiver, for the add and
     * another-sensor finish actions.
     */
    private void registerFinishReceiver() {
        if (finishReceiver == null) {
            finishReceiver = new RfidActivity.FinishReceiver();
            IntentConfig.registerReceiver( finishReceiver, "action_finish_activity_for_add",
                    "action_finish_activity_for_another_sensor" );
        }
    }


    private void parseBluetoothBean() {
        Intent intent = getIntent();
        if (intent != null) {
            // hasExtra checks keep the field defaults when an extra is missing.
            if (intent.hasExtra( EXTRA_SENSOR_TYPE )) {
                sensorType = intent.getIntExtra( EXTRA_SENSOR_TYPE, 0 );
            }
            if (intent.hasExtra( EXTRA_USER_INFO )) {
                userInfo = intent.getParcelableExtra( EXTRA_USER_INFO );
            }
        }
    }

    private void startSensorQuery() {
        // Nothing is queried without a bean, or when a lock that is not a camera lock has no MAC.
        if (bluetoothBean == null || (bluetoothBean.isMacNull() && !bluetoothBean.isCameraLock())) {
            return;
        }
        // Filtering is off only in camera mode; setSensorName and the stop command use the same
        // rule.
        boolean needFilter = !bluetoothBean.isCameraMode();
        RfIdUtil.INSTANCE.querySensor( bluetoothBean, needFilter, new RfIdUtil.SensorQueryCallback() {
            @Override
            public void onConnectFail(boolean success, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                super.onConnectFail( success, bleDevice, gatt, status );
                UIUtil.setVisibility( View.GONE,loadingBar );
                UIUtil.showToast( R.string.try_again );
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSensorListReceived(List list) {
                // The SensorDao lookup runs on PGApp.executor, and its result is posted back to
                // the main handler because onSensorFound touches views.
                PGApp.executor.execute(  () -> querySensorFromList( list ) );
            }

            @Override
            public void onFailure(CmdException exception, int status) {
                UIUtil.setVisibility( View.GONE,loadingBar );
                UIUtil.showToast( R.string.try_again );
            }

            private void querySensorFromList(List list) {
                SensorBean sensor = SensorDao.getInstance()
                        .findSensor( list, sensorType, bluetoothBean.getUuid() );
                PGApp.getHandler().post( () -> onSensorFound( sensor ) );
            }

            private void onSensorFound(SensorBean sensor) {
                UIUtil.setVisibility( View.GONE,loadingBar );
                if (sensor != null) {
                    UIUtil.setVisibility( View.GONE,loadingBar );
                    // A blank name field falls back to the permission_rfid label followed by the
                    // sensor id, e.g. id 5 gives that label then "5".
                    String name = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty( name )) {
                        name = UIUtil.getString( R.string.permission_rfid ) + sensor.getSensorId();
                    }
                    sensor.setSensorName( name );
                    if (userInfo != null) {
                        sensor.setUserNo( userInfo.getUserNo() );
                    }
                    // With name support, finishing waits for the name command to succeed;
                    // otherwise the success screen opens at once.
                    if (bluetoothBean.isSupportUseName()) {//有名字功能，需要设置名字
                        setSensorName( sensor );
                    } else {
                        SensorSucActivity.launch( RfidActivity.this, sensor, bluetoothBean, acceptBox.isChecked(), userInfo );
                        finish();
                    }
                } else {
                    // A null match means no sensor of sensorType was found in the list for this
                    // lock's uuid.
                    UIUtil.showToast( R.string.entry_fail_note );
                }
            }
        } );
    }

    /**
     * Package-private so RfidDetailCallback can reuse it. Only a reply that cmd parses as
     * successful opens the success screen and finishes; any other reply or a failure leaves the
     * user here with hideLoading called.
     */
    void setSensorName(SensorBean sensor) {
        SetSensorNameCmd cmd = new SetSensorNameCmd();
        BleData data = cmd.getData( bluetoothBean, String.valueOf( sensor.getSensorType() ),
                sensor.getSensorId(), sensor.getSensorName() );
        boolean needFilter = !bluetoothBean.isCameraMode();
        CmdManager.getInstance().sendCmd( bluetoothBean, data, 28, needFilter, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] bytes, int id, CmdArgs args) {
                cmd.receCmd( bytes );
                if (cmd.isSucess()) {
                    SensorSucActivity.launch( RfidActivity.this, sensor, bluetoothBean, acceptBox.isChecked(), userInfo );
                    finish();
                }
                hideLoading();
            }

            @Override
            public void onFailure(CmdException exception, int id) {
                UIUtil.showToast( R.string.try_again );
                hideLoading();
            }
        } );
    }

    /**
     * NEW_TASK is added for non-activity contexts, which Android requires to start an activity
     * from outside an activity.
     */
    public static void start(Context context, int sensorType, BluetoothBean bluetoothBean, UserInfoBean userInfo) {
        Intent intent = new Intent( context, RfidActivity.class );
        if (!(context instanceof Activity)) {
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        intent.putExtra( EXTRA_SENSOR_TYPE, sensorType );
        intent.putExtra( BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean );
        intent.putExtra( EXTRA_USER_INFO, userInfo );
        context.startActivity( intent );
    }

    /**
     * Accessors used by RfidDetailCallback, which shares this activity's loading bar and lock
     * bean.
     */
    ProgressBar getLoadingBar() {
        return loadingBar;
    }

    BluetoothBean getLockBluetoothBean() {
        return bluetoothBean;
    }

    /**
     * ACTION_UP calls performClick so click handling still fires. Returning false lets the
     * EditText process the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        ViewUtils.scrollToBottom( scrollView );
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Request code 1 or 2 with RESULT_OK broadcasts an RFID list refresh and closes this
        // screen.
        if ((requestCode == 1 || requestCode == 2)
                && resultCode == RESULT_OK) {
            IntentConfig.sendBroadcast( "com.pg.smartlocker.refresh_rfid" );
            finish();
        }
    }

    /**
     * Two steps: a lock status query, then a StopSensorCmd carrying sensorType.
     */
    private void queryLockAndStopSensor() {
        QueryLockStatusHelper.getInstance().queryLockStatus( bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onFailure(CmdException e) {
                UIUtil.setVisibility( View.GONE,loadingBar );
                UIUtil.showToast( R.string.try_again );
            }

            // Passed as the connection-failure callback of the stop command; it only hides the
            // loading bar.
            private void onStopConnectFail(boolean success, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                UIUtil.setVisibility( View.GONE,loadingBar );
            }

            @Override
            public void onSuccess() {
                if (bluetoothBean == null) {
                    return;
                }
                StopSensorCmd cmd = new StopSensorCmd();
                UIUtil.setVisibility( View.VISIBLE,loadingBar );
                BleData data = cmd.getData( bluetoothBean, String.valueOf( sensorType ) );
                boolean needFilter = !bluetoothBean.isCameraMode();

                CmdManager.getInstance().sendQueryCmd( bluetoothBean,
                        null, data, 2, 28, needFilter, new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] bytes, int id, CmdArgs args) {
                        cmd.receCmd( bytes );
                        // On a confirmed stop it broadcasts the fingerprint update and the
                        // finish-for-add action, which also reaches this activity's own
                        // FinishReceiver, then finishes.
                        if (cmd.isSucess()) {
                            LogUtils.i("alex_doe", "stop sensor");
                            IntentConfig.sendBroadcast( "com.pg.smartlocker.update_finger_print" );
                            IntentConfig.sendBroadcast( "action_finish_activity_for_add" );
                            RfidActivity.this.finish();
                        }
                        UIUtil.setVisibility( View.GONE,loadingBar );
                    }

                    @Override
                    public void onFailure(CmdException exception, int id) {
                        UIUtil.setVisibility( View.GONE,loadingBar );
                    }
                }, (success, bleDevice, gatt, status) -> onStopConnectFail( success, bleDevice, gatt, status ), null );
            }
        } );
    }

    /**
     * Inner, non-static, so onReceive can finish the enclosing activity; each of the three matched
     * actions finishes it.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_finish_activity_for_add".equals( action )) {
                finish();
            } else if ("action_finish_Guest_GuideActivity".equals( action )) {
                finish();
            } else if ("action_finish_activity_for_another_sensor".equals( action )) {
                finish();
            }
        }
    }

    /**
     * Cleared after unregistering, so a second call does nothing and registerFinishReceiver could
     * register again.
     */
    public void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            IntentConfig.unregisterReceiver( finishReceiver );
            finishReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first so no finish broadcast reaches it while the activity is
        // being destroyed.
        unregisterFinishReceiver();
        super.onDestroy();
        UIUtil.setVisibility( View.GONE,loadingBar );
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen at once; closing waits on the stop
        // command.
        close();
    }
}
