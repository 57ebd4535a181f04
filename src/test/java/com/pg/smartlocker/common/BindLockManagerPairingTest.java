package com.pg.smartlocker.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.PairBean;
import com.pg.smartlocker.data.ble.builder.BLERequest;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.ui.activity.bind.ConnectLockActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pairing from the connect screen with the initial code of a scanned pairing code: BindLockManager
 * sets the master code on the lock in range and the lock is stored under the device id it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class BindLockManagerPairingTest {

    private static BluetoothBean waitForStored(String uuid) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            BluetoothBean stored = LockerManager.getInstance().getLockByUuid(uuid);
            if (stored != null) {
                return stored;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void pairingWithInitialCodeStoresTheLock() throws Exception {
        // A request an earlier test left running would hold the queue: its timeout went with that
        // test's looper.
        BLERequest.getInstance().clear();
        CloudStandIn.start();
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:03", "PGD728-0003", "12345678", 10).inRange();
        Application app = RuntimeEnvironment.getApplication();
        ConnectLockActivity.start(app, 1, 0, null, new PairBean("SN0003", "12345678"),
                new BluetoothBean(lock.getMac(), lock.getName(), lock.getName()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(ConnectLockActivity.class, intent).setup();

        BluetoothBean stored = waitForStored(lock.getDeviceId());
        assertNotNull("the paired lock was not stored", stored);
        assertEquals(lock.getMasterCode(), stored.getMasterCode());
        assertEquals(lock.getMac(), stored.getMac());
    }
}
