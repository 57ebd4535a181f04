/*
 * Sets an always-open schedule on a paired lock in range and checks the bytes the lock stores. The
 * schedule is first set to Monday 08:00-18:00, then changed to Tuesday and Saturday. The lock is
 * saved locally and CloudStandIn is started before the screen opens. The screen waits until it has
 * read the lock's current schedule before the switch is tapped. Opening the screen again must show
 * the saved day, so the schedule is read back and not only written.
 */
package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
import com.pg.smartlocker.testing.Fixtures;

/**
 * The owner turns the always-open mode on for Mondays 08:00-18:00; the lock in range keeps it,
 * the screen opened again shows Monday, and the next plan, Tuesday and Saturday, reaches the lock
 * as those two days.
 */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOpenModeActivityTest {

    @Test
    public void scheduleReachesTheLock() {
        CloudStandIn.start();
        // A lock that is paired and in range, so the screen's command can reach it over the
        // simulated link.
        StandInLock door = new StandInLock("C0:FF:EE:00:00:46", "PGD728-0046", "12345678", 10)
                .paired("24681357", "1357").inRange();
        // BLE permissions are granted up front so the screen does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        BluetoothBean lock = new BluetoothBean(door.getMac(), door.getName(), "Front door");
        lock.setUuid(door.getDeviceId());
        lock.setMasterCode("24681357");
        lock.setHost(true);
        lock.setLockType("1");
        LockerManager.getInstance().saveLocker(lock);

        AlwaysOpenModeActivity screen = open(lock);
        // The switch is tapped only after the screen has loaded the lock's schedule; before that,
        // getWeek is null.
        assertTrue(CloudStandIn.idleUntil(() -> screen.bluetoothBean.getAlwaysBean().getWeek() != null));
        Fixtures.tap(screen.openSwitch);
        // A picked day looks picked: its word changes colour.
        TextView monday = screen.findViewById(R.id.activity_always_open_mode_monday_text);
        // The colour is read before the tap so the check holds whatever colours the theme uses.
        int unpicked = monday.getCurrentTextColor();
        Fixtures.tap(screen.findViewById(R.id.activity_always_open_mode_monday));
        assertNotEquals(unpicked, monday.getCurrentTextColor());
        // The day starts at midnight in the lock's time zone, so adding 8 and 18 hours gives 08:00
        // and 18:00 on the lock's clock; the fields are set directly instead of through the time
        // pickers.
        long day = TimeUtils.getStartTimeMillisOfDay(System.currentTimeMillis(),
                TimeZoneUtil.getInstance().getTimeZoneFromBean(lock));
        screen.startTime = day + 8 * 3_600_000L;
        screen.endTime = day + 18 * 3_600_000L;
        Fixtures.tap(screen.findViewById(R.id.activity_always_open_mode_set));

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertEquals(AlwaysOpenModeSuccessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The first byte holds the day bits, with only Monday's bit 0 set (1), followed by 8, 0
        // and 18, 0 for the start and end hour and minute.
        assertArrayEquals(new byte[]{1, 8, 0, 18, 0}, door.getAlwaysOpen());

        AlwaysOpenModeActivity again = open(lock);
        // The reopened screen must read Monday back as picked and Sunday as not.
        assertTrue(CloudStandIn.idleUntil(again.mondayText::isSelected));
        assertFalse(again.sundayText.isSelected());
        // Tapping Monday again unpicks it, so the days become Tuesday (2) plus Saturday (32), 34
        // in all, while the hours are kept.
        Fixtures.tap(again.findViewById(R.id.activity_always_open_mode_monday));
        Fixtures.tap(again.findViewById(R.id.activity_always_open_mode_tuesday));
        Fixtures.tap(again.findViewById(R.id.activity_always_open_mode_saturday));
        Fixtures.tap(again.findViewById(R.id.activity_always_open_mode_set));
        assertTrue(CloudStandIn.idleUntil(again::isFinishing));
        // Tuesday is bit 1 and Saturday bit 5 of the lock's days (Monday bit 0).
        assertArrayEquals(new byte[]{0x22, 8, 0, 18, 0}, door.getAlwaysOpen());
    }

    /**
     * Builds the screen with the lock in the intent extra under BluetoothBean.EXTRA_BLUETOOTH, as
     * each use of the screen needs.
     */
    private static AlwaysOpenModeActivity open(BluetoothBean lock) {
        return Robolectric.buildActivity(AlwaysOpenModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlwaysOpenModeActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
    }
}
