package com.pg.smartlocker.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner's lock page with a paired lock in range: a tap unlocks, the next one locks. */
@RunWith(RobolectricTestRunner.class)
public class HostLockUnlockTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void tapsUnlockThenLock() throws Exception {
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:05", "PGD728-0005", "12345678", 10)
                .paired("24681357", "1357").inRange();
        BluetoothBean bean = new BluetoothBean(lock.getMac(), lock.getName(), "Front door");
        bean.setUuid(lock.getDeviceId());
        bean.setMasterCode("24681357");
        bean.setHost(true);
        bean.setLockType("1");
        bean.setLockPwd("1357");
        LockerManager.getInstance().saveLocker(bean);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());

        // Resuming the hosted page (its lifecycle calls onPageResume) connects and reads the status.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HostLockFragment page = new HostLockFragment();
        page.setLockBean(bean);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
        assertTrue(page.locked);

        page.onDoorSensorLayoutClick();
        settle();
        assertTrue(lock.isOpen());
        assertFalse(page.locked);
        assertFalse(page.lockLoading);

        page.onDoorSensorLayoutClick();
        settle();
        assertFalse(lock.isOpen());
        assertTrue(page.locked);
        assertTrue(lock.getRecords().contains("lock"));
    }
}
