package com.pg.smartlocker.ui.activity.lock;

import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.fragment.AutoScannerLockFragment;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;
import com.qw.soul.permission.SoulPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scan for a lock with Bluetooth on, its permissions not yet given and location off: the
 * permissions are granted from the notice, location is turned on from the next one's settings, and
 * back from there (a screen that reports no OK) the scan starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoScannerLockActivityTest {

    @Test
    public void locationTurnedOnInItsSettingsStartsTheScan() {
        StandInLock lock = pairedLock("B3").outOfRange();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        SoulPermission.init(RuntimeEnvironment.getApplication());
        AutoScannerLockActivity screen = Robolectric.buildActivity(AutoScannerLockActivity.class, new Intent()
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, new BluetoothBean(lock.getMac(), lock.getName(), "Front door"))).setup().get();

        // The permissions notice's OK, and the system's request granted.
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        // All PERMISSION_GRANTED (0).
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // Location off: its notice's "Set now" opens the location settings, where it is turned on.
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(location).setLocationEnabled(true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AutoScannerLockFragment);
    }
}
