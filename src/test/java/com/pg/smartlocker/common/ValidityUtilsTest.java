/*
 * Checks ValidityUtils' time-range rules against one fixed minute boundary in milliseconds. The
 * rules covered are same-minute comparison, a 9999-hour length cap, start-after-end order, and a
 * lock window whose dates are stored in seconds.
 */
package com.pg.smartlocker.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pg.smartlocker.data.bean.BluetoothBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of access-time ranges: same minute, too long, start after end. */
@RunWith(RobolectricTestRunner.class)
public class ValidityUtilsTest {

    /**
     * Lies on a whole-minute boundary, so +59 000 ms stays in that minute and +60 000 ms reaches
     * the next.
     */
    private static final long MINUTE_START = 1_704_067_200_000L; // 2024-01-01 00:00:00 UTC

    @Test
    public void sameMinuteIgnoresSecondsButNotTheMinute() {
        assertTrue(ValidityUtils.INSTANCE.isSameMinute(MINUTE_START, MINUTE_START + 59_000L));
        // These are only 1000 ms apart, yet the result is false, because the minutes are compared
        // and not the gap.
        assertFalse(ValidityUtils.INSTANCE.isSameMinute(MINUTE_START + 59_000L, MINUTE_START + 60_000L));
    }

    @Test
    public void rangeLimitIs9999HoursAndOrderIsChecked() {
        long hour = 3_600_000L;
        // Exactly 9999 hours is allowed and one millisecond more is not, so the limit is
        // inclusive.
        assertFalse(ValidityUtils.INSTANCE.isRangeTooLong(MINUTE_START, MINUTE_START + 9999 * hour));
        assertTrue(ValidityUtils.INSTANCE.isRangeTooLong(MINUTE_START, MINUTE_START + 9999 * hour + 1));
        assertTrue(ValidityUtils.INSTANCE.isStartAfterEnd(MINUTE_START + 1, MINUTE_START));
        // A start equal to the end does not count as start after end.
        assertFalse(ValidityUtils.INSTANCE.isStartAfterEnd(MINUTE_START, MINUTE_START));
    }

    /** A lock whose validity dates are stored in seconds bounds ranges given in millis. */
    @Test
    public void lockWindowStoredInSecondsBoundsMillisecondRanges() {
        long hour = 3_600_000L;
        BluetoothBean lock = new BluetoothBean();
        lock.setBeginDate(String.valueOf(MINUTE_START / 1000));
        lock.setEndDate(String.valueOf((MINUTE_START + 30 * 24 * hour) / 1000));
        assertFalse(ValidityUtils.INSTANCE.isOutsideBeginEndWindow(lock, MINUTE_START + hour, MINUTE_START + 2 * hour));
        // An end at 31 days passes the stored 30-day end, so the range falls outside.
        assertTrue(ValidityUtils.INSTANCE.isOutsideBeginEndWindow(lock, MINUTE_START + hour, MINUTE_START + 31 * 24 * hour));
    }
}
