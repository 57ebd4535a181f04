/*
 * Looks up four type codes in LockTypeCodeMap.getAllCodes. It expects labels from three different
 * groups in the one map, and no entry for 0x83.
 */
package com.pg.smartlocker.common.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock-model label that DeviceManager shows for the type code a lock reports. */
@RunWith(RobolectricTestRunner.class)
public class LockTypeCodeMapTest {
    @Test
    public void typeCodesMapToModelLabelsAcrossGroups() {
        assertEquals("1E", LockTypeCodeMap.INSTANCE.getAllCodes().get(0x34));
        assertEquals("1J", LockTypeCodeMap.INSTANCE.getAllCodes().get(0x8E));
        assertEquals("8G", LockTypeCodeMap.INSTANCE.getAllCodes().get(0x80));
        // A code with no entry gives null from the map rather than a default label.
        assertNull(LockTypeCodeMap.INSTANCE.getAllCodes().get(0x83));
    }
}
