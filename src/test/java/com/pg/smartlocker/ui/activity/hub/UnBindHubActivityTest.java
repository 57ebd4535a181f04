package com.pg.smartlocker.ui.activity.hub;

import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Removing the hub a lock is linked to: once the cloud drops the link, the stored lock keeps
 * no hub and leaves remote mode for Bluetooth, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnBindHubActivityTest {
    private static final String EMAIL = "owner@example.com";

    @Test
    public void removedHubLeavesTheLockOnBluetooth() {
        signedIn(EMAIL, "Secret123");
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setHost(true);
        lock.setHubId("HUB0001");
        lock.setRemoteControl(true);
        // The later read goes by this uuid, so a failed save would leave nothing to check.
        assertTrue(LockerManager.getInstance().saveLocker(lock));

        UnBindHubActivity screen = Robolectric.buildActivity(UnBindHubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindHubActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        Fixtures.tap(screen.findViewById(R.id.tv_remove_hub));
        // The confirm button of the dialog the remove tap opened is what sends the removal.
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));

        // The stored lock is read only after the screen finishes.
        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        BluetoothBean stored = LockerManager.getInstance().getLockByUuid(lock.getUuid());
        // isEmpty accepts either null or an empty hub id.
        assertTrue(TextUtils.isEmpty(stored.getHubId()));
        assertFalse(stored.isRemoteControl());
    }
}
