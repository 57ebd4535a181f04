package com.pg.smartlocker.ui.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.ui.fragment.LockListFragment;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** J8: with locks stored, the home screen shows the lock list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLockListTest {

    private static void store(String uuid, String name) {
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid(uuid);
        lock.setLockName(name);
        lock.setHost(true);
        assertTrue(LockerManager.getInstance().saveLocker(lock));
    }

    @Test
    public void storedLocksShowTheLockList() {
        store("0A1B2C3D4E5F", "Front door");
        store("0A1B2C3D4E60", "Back door");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LockListFragment);
    }
}
