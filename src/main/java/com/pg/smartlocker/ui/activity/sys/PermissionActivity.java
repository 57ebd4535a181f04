/*
 * Shows an explanation screen for one group of runtime permissions and then asks the system for
 * that group. The integer each launcher puts under "extraType" becomes mPermissionType in
 * onCreate. That value decides which tip views are adjusted and which permission array the next
 * button requests. PermissionGen sends the request with code 100, receives the system result
 * through onRequestPermissionsResult, and then calls the annotated success or fail method. Both of
 * those clear the static mIsLaunching flag and close the screen.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.BleUtil;
import com.pg.common.util.Constants;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.permissiongen.PermissionFail;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.pg.smartlocker.permissiongen.PermissionSuccess;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.UIUtil;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {
    // Set while the screen is open so launchOnce does not start it a second time
    public static boolean mIsLaunching;

    public TextView bleTip;
    public TextView cameraTip;
    public TextView locationTip;
    public TextView notificationTip;
    public TextView phoneTip;
    public TextView recordAudioTip;
    /**
     * Stays 0 for intents without "extraType". Values 1 to 4 select
     * Constants.AUDIO_LOCK_PERMISSIONS, CAMERA_PERMISSIONS, the BleUtil array and
     * NOTIFICATION_PERMISSIONS, and the matching tip handling in refreshPermissionViews. Any other
     * value takes the last branch in both methods.
     */
    public int mPermissionType = 0;
    public TextView storeTip;

    /**
     * Only builds the intent, leaving the launch method to the caller. It never adds the extra
     * flag the other launchers use, because the context is always an Activity here.
     */
    public static Intent createIntent(Activity context, int permissionType) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("extraType", permissionType);
        return intent;
    }

    /**
     * When the intent or the extra is missing, such as after launch, mPermissionType keeps its
     * initial 0.
     */
    private void readPermissionType() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("extraType")) {
            this.mPermissionType = intent.getIntExtra("extraType", 0);
        }
    }

    /**
     * Passes no "extraType", so the request falls back to Constants.permissions. It neither reads
     * nor sets mIsLaunching. Contexts that are not an Activity get an extra flag before
     * startActivity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This is the only launcher that reads and sets mIsLaunching. Once it starts the screen, later
     * calls do nothing until success, fail or onDestroy clears the flag.
     */
    public static void launchOnce(Context context, int permissionType) {
        if (!mIsLaunching) {
            Intent intent = new Intent(context, PermissionActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("extraType", permissionType);
            context.startActivity(intent);
            mIsLaunching = true;
        }
    }

    /**
     * The caller's onActivityResult gets result -1 under requestCode only through
     * dpPermissionSuccess. The fail path finishes without calling setResult.
     */
    public static void launchForResult(Activity context, int requestCode, int permissionType) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("extraType", permissionType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * locationTip always gets visibility 8, while phoneTip gets 8 only once phone state permission
     * is held. Types 1 and 2 give their own tip 8 only if that permission is already granted.
     * Types 3 and 4 set their tip to 0 regardless. Any other type gives all five group tips 8.
     * Example: type 2 with camera denied leaves cameraTip as the layout defines it, and store,
     * audio, BLE and notification tips get 8.
     */
    private void refreshPermissionViews() {
        UIUtil.setVisibility(8, this.locationTip);
        // When the permission is missing, only a debug line is logged and phoneTip keeps its
        // layout visibility.
        if (!RuntimeCheckUtils.hasPhoneStatePermission()) {
            LogUtils.logDebug(R.string.logger_permission_activity_phone_status);
        } else {
            UIUtil.setVisibility(8, this.phoneTip);
        }
        if (this.mPermissionType == 1) {
            UIUtil.setVisibility(8, this.storeTip);
            UIUtil.setVisibility(8, this.cameraTip);
            UIUtil.setVisibility(8, this.bleTip);
            UIUtil.setVisibility(8, this.notificationTip);
            if (RuntimeCheckUtils.hasRecordAudioPermission()) {
                UIUtil.setVisibility(8, this.recordAudioTip);
            }
        } else if (this.mPermissionType == 2) {
            UIUtil.setVisibility(8, this.storeTip);
            UIUtil.setVisibility(8, this.recordAudioTip);
            UIUtil.setVisibility(8, this.bleTip);
            UIUtil.setVisibility(8, this.notificationTip);
            if (RuntimeCheckUtils.hasCameraPermission()) {
                UIUtil.setVisibility(8, this.cameraTip);
            }
        } else if (this.mPermissionType == 3) {
            UIUtil.setVisibility(8, this.storeTip);
            UIUtil.setVisibility(8, this.cameraTip);
            UIUtil.setVisibility(8, this.recordAudioTip);
            UIUtil.setVisibility(8, this.notificationTip);
            UIUtil.setVisibility(0, this.bleTip);
        } else if (this.mPermissionType == 4) {
            UIUtil.setVisibility(8, this.storeTip);
            UIUtil.setVisibility(8, this.cameraTip);
            UIUtil.setVisibility(8, this.recordAudioTip);
            UIUtil.setVisibility(8, this.bleTip);
            UIUtil.setVisibility(0, this.notificationTip);
        } else {
            UIUtil.setVisibility(8, this.storeTip);
            UIUtil.setVisibility(8, this.cameraTip);
            UIUtil.setVisibility(8, this.recordAudioTip);
            UIUtil.setVisibility(8, this.bleTip);
            UIUtil.setVisibility(8, this.notificationTip);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before readPermissionType and refreshPermissionViews run,
        // because the refresh writes to them.
        setContentView(R.layout.activity_permission);
        LogUtils.logDebug(R.string.logger_permission_activity);
        // Uses style 1 with a white status bar colour on API 23 and up. There transparent is
        // not read.
        applyWindowStyle(false, UIUtil.getColor(R.color.color_white), 1);
        TextView tvNext = findViewById(R.id.tv_next);
        this.phoneTip = findViewById(R.id.tv_permission_phone);
        this.storeTip = findViewById(R.id.tv_permission_store);
        this.locationTip = findViewById(R.id.tv_permission_location);
        this.cameraTip = findViewById(R.id.tv_permission_camera);
        this.recordAudioTip = findViewById(R.id.tv_permission_record_audio);
        this.bleTip = findViewById(R.id.tv_permission_ble);
        this.notificationTip = findViewById(R.id.tv_permission_notification);
        readPermissionType();
        // Below API 23 the tips stay exactly as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            refreshPermissionViews();
        }
        // The click listener is attached only if the layout contains tv_next.
        if (tvNext != null) {
            tvNext.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            requestPermissions();
        }
    }

    /**
     * Starts from Constants.permissions and swaps in the group array for types 1 to 4. Below API
     * 23 nothing is requested, so tapping next leaves the screen open with mIsLaunching unchanged
     * until onDestroy.
     */
    public final void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = Constants.permissions;
            if (this.mPermissionType == 1) {
                permissions = Constants.AUDIO_LOCK_PERMISSIONS;
            } else if (this.mPermissionType == 2) {
                permissions = Constants.CAMERA_PERMISSIONS;
            } else if (this.mPermissionType == 3) {
                permissions = BleUtil.INSTANCE.blePermissionArray();
            } else if (this.mPermissionType == 4) {
                permissions = Constants.NOTIFICATION_PERMISSIONS;
            }
            // Request code 100 matches the code on the two annotated callbacks below. Changing it
            // here without changing them breaks the pairing.
            PermissionGen.with(this).addRequestCode(100).permissions(permissions).request();
        }
    }

    /**
     * Sets RESULT_OK for launchForResult callers, then clears mIsLaunching before finishing.
     */
    @PermissionSuccess(requestCode = 100)
    public void dpPermissionSuccess() {
        LogUtils.logDebug(R.string.logger_permission_activity_success);
        setResult(RESULT_OK);
        mIsLaunching = false;
        finish();
    }

    @PermissionFail(requestCode = 100)
    public void doPermissionFail() {
        LogUtils.logDebug(R.string.logger_permission_activity_fail);
        // Uses the application context because this activity finishes right after the call.
        PermissionUtils.onPermissionDenied(getApplicationContext());
        mIsLaunching = false;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the flag when the screen closes by back or system teardown, so launchOnce
        // can open it again.
        mIsLaunching = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionGen does not see the grant results that decide
        // between the success and fail callbacks.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // Lays the content out behind the status bar; lightStatus 1 switches to dark status bar icons
    public void applyWindowStyle(boolean transparent, int color, int lightStatus) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Below API 23 the color argument is ignored, and transparent chooses between
        // Color.TRANSPARENT and R.color.itemPressed.
        if (currentapiVersion < Build.VERSION_CODES.M) {
            if (transparent) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.itemPressed));
            }
        } else {
            getWindow().setStatusBarColor(color);
        }
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            // Styles other than 1 and 2 keep the flags set at the start of the method.
            switch (lightStatus) {
                case 1:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return;
                case 2:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    return;
                default:
                    return;
            }
        }
    }
}
