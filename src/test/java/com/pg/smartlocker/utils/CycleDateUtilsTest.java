package com.pg.smartlocker.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** The recurring window sent to the lock: weekday mask, then HHmm HHmm in the lock's zone, one byte per pair. */
@RunWith(RobolectricTestRunner.class)
public class CycleDateUtilsTest {

    private static long utc(int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(2024, Calendar.JANUARY, 1, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void windowIsEncodedInTheLockZoneAndMidnightEndsTheDay() {
        // 01:30 UTC is 09:30 at +8:00; 16:00 UTC is 00:00 there, which ends the day as 24:00.
        assertEquals("7f091E1800", CycleDateUtils.encodeCycle(utc(1, 30), utc(16, 0), 0x7f, "+8:00"));
        // The same instants at -5:00 are 20:30 and 11:00.
        assertEquals("05141E0B00", CycleDateUtils.encodeCycle(utc(1, 30), utc(16, 0), 0x05, "-5:00"));
    }
}
