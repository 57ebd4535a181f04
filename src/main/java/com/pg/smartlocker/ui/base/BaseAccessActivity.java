/*
 * Base of the access-user screens (users, passcodes, e-keys, e-badges, fingerprints and cards of
 * one lock). The lock comes from the intent through BaseBluetoothActivity, the access user the
 * screen works on from the "extra_access_user" extra. After a screen changed a user it calls
 * notifyAccessUserChanged, which marks the lock's access list for reloading and tells the open
 * user screens.
 */
package com.pg.smartlocker.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.pg.common.util.BleUtil;
import com.pg.smartlocker.utils.AppUtils;

import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;

public abstract class BaseAccessActivity extends BaseBluetoothActivity {

    public static final String EXTRA_ACCESS_USER = "extra_access_user";
    /** Broadcast after an access user was added, changed or removed. */
    public static final String ACTION_ACCESS_USER_CHANGED = "com.pg.smartlocker.update_permission_password";

    /** The access user passed in the intent, or null. */
    public AccessUser getAccessUserExtra() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_ACCESS_USER)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra(EXTRA_ACCESS_USER, AccessUser.class);
        }
        Parcelable user = intent.getParcelableExtra(EXTRA_ACCESS_USER);
        return user instanceof AccessUser ? (AccessUser) user : null;
    }

    /** Same as getAccessUserExtra (the names other screens use). */
    public AccessUser getCurrentAccessUser() {
        return getAccessUserExtra();
    }

    public AccessUser getIntentAccessUser() {
        return getAccessUserExtra();
    }

    public AccessUser loadAccessUser() {
        return getAccessUserExtra();
    }

    /**
     * Runs the action when the lock can be reached over Bluetooth: first asks for the missing
     * Bluetooth permissions, then for Bluetooth to be switched on; the user retries afterwards.
     */
    public void runWithBleCheck(Runnable action) {
        if (!BleUtil.INSTANCE.isBlePermission(this)) {
            ActivityCompat.requestPermissions(this, BleUtil.INSTANCE.blePermissionArray(), REQUEST_BLE_CHECK);
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            AppUtils.requestEnableBluetooth(this);
            return;
        }
        action.run();
    }

    private static final int REQUEST_BLE_CHECK = 0x61;

    public void notifyAccessUserChanged() {
        if (bluetoothBean != null) {
            LockerConfig.saveRefreshAccess(bluetoothBean.getUuid(), true);
        }
        IntentConfig.sendBroadcast(ACTION_ACCESS_USER_CHANGED);
    }
}
