package com.pg.smartlocker.ui.activity.lock;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: the owner picks an auto-lock delay on the lock's settings; the lock in range takes it. */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTimeSettingsActivityTest {

    @Test
    public void pickedDelayReachesTheLock() {
        CloudStandIn.start();
        StandInLock door = pairedLock("0B").inRange();
        BluetoothBean lock = ownersLock(door);

        AutoLockTimeSettingsActivity screen = Robolectric.buildActivity(AutoLockTimeSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AutoLockTimeSettingsActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        ListView list = screen.findViewById(R.id.auto_lock_time_list);
        int ten = java.util.Arrays.asList(LockerConfig.getAutoLockTimeOptions(lock)).indexOf("10");
        list.performItemClick(list.getChildAt(ten), ten, ten);

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertEquals(10, door.getAutoLockSeconds());
        assertEquals("10", LockerConfig.getAutoLock(lock.getUuid()));
    }
}
