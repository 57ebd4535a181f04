package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pg.common.util.BleUtil;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: the owner turns the always-open mode on for Mondays 08:00-18:00; the lock in range keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOpenModeActivityTest {

    @Test
    public void scheduleReachesTheLock() {
        CloudStandIn.start();
        StandInLock door = new StandInLock("C0:FF:EE:00:00:46", "PGD728-0046", "12345678", 10)
                .paired("24681357", "1357").inRange();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        BluetoothBean lock = new BluetoothBean(door.getMac(), door.getName(), "Front door");
        lock.setUuid(door.getDeviceId());
        lock.setMasterCode("24681357");
        lock.setHost(true);
        lock.setLockType("1");
        LockerManager.getInstance().saveLocker(lock);

        AlwaysOpenModeActivity screen = Robolectric.buildActivity(AlwaysOpenModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlwaysOpenModeActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        assertTrue(CloudStandIn.idleUntil(() -> screen.bluetoothBean.getAlwaysBean().getWeek() != null));
        screen.openSwitch.setPressed(true);
        screen.openSwitch.performClick();
        screen.findViewById(R.id.activity_always_open_mode_monday).performClick();
        long day = TimeUtils.getStartTimeMillisOfDay(System.currentTimeMillis(),
                TimeZoneUtil.getInstance().getTimeZoneFromBean(lock));
        screen.startTime = day + 8 * 3_600_000L;
        screen.endTime = day + 18 * 3_600_000L;
        screen.findViewById(R.id.activity_always_open_mode_set).performClick();

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertEquals(AlwaysOpenModeSuccessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new byte[]{1, 8, 0, 18, 0}, door.getAlwaysOpen());
    }
}
