/*
 * Stores a lock through LockerManager, then fetches it by uuid again, renames that copy and saves
 * it. It checks that refreshLocker, given the first copy, returns the stored name, and that a lock
 * never stored comes back as the very object passed in.
 */
package com.pg.smartlocker.data.cache.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pg.smartlocker.data.bean.BluetoothBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen coming back to the front reloads its lock (MoreSettingActivity.onRestart). */
@RunWith(RobolectricTestRunner.class)
public class LockerManagerRefreshTest {

    @Test
    public void refreshGivesWhatOtherScreensStoredMeanwhile() {
        LockerManager manager = LockerManager.getInstance();
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        lock.setHost(true);
        assertTrue(manager.saveLocker(lock));
        BluetoothBean held = manager.getLockByUuid("0A1B2C3D4E5F");

        BluetoothBean renamed = manager.getLockByUuid("0A1B2C3D4E5F");
        renamed.setLockName("Back door");
        // The rename is saved before refreshLocker is called on held. The name asserted below can
        // therefore only come from storage.
        assertTrue(manager.saveLocker(renamed));

        assertEquals("Back door", manager.refreshLocker(held).getLockName());
        BluetoothBean notStored = new BluetoothBean();
        notStored.setUuid("FFEEDDCCBBAA");
        notStored.setHost(true);
        // For a uuid with no stored row, refreshLocker returns its argument itself, not a copy, as
        // assertSame checks.
        assertSame(notStored, manager.refreshLocker(notStored));
    }
}
