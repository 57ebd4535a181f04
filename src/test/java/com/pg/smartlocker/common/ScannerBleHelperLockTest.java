/*
 * Checks that ensureConnected can reach a stored owner's lock that has a uuid and name but no MAC.
 * It finds the StandInLock in range by name, runs the found callback and leaves the lock's MAC in
 * the record LockerManager keeps under that uuid.
 */
package com.pg.smartlocker.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/** A stored lock without a MAC is looked for by its name; the scan finds the lock in range. */
@RunWith(RobolectricTestRunner.class)
public class ScannerBleHelperLockTest {

    @Test
    public void scanFindsLockByNameAndStoresItsMac() {
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:02", "PGD728-0002", "12345678", 10).inRange();
        BluetoothBean bean = new BluetoothBean();
        bean.setUuid(lock.getDeviceId());
        bean.setLockName(lock.getName());
        bean.setHost(true);
        // Saved first so that the lookup by uuid at the end has a record to read.
        LockerManager.getInstance().saveLocker(bean);
        // A one-element array lets the lambdas record which callback ran. The value stays "none"
        // if no callback ran.
        String[] outcome = {"none"};

        ScannerBleHelperKt.ensureConnected(bean,
                () -> { outcome[0] = "found"; return Unit.INSTANCE; },
                () -> { outcome[0] = "failed"; return Unit.INSTANCE; },
                () -> { outcome[0] = "not found"; return Unit.INSTANCE; });
        // Runs the posted main-looper work so a callback has fired before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("found", outcome[0]);
        assertEquals(lock.getMac(), LockerManager.getInstance().getLockByUuid(lock.getDeviceId()).getMac());
    }
}
