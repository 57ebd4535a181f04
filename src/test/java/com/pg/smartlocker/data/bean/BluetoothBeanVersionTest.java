/*
 * Checks BluetoothBean's firmware gates against versions set through setVersion. Each gate is
 * closed below its threshold, open at or above it, and closed when the version is empty or null.
 */
package com.pg.smartlocker.data.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Firmware gates compare the lock's version with the threshold segment by segment, as numbers. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothBeanVersionTest {

    private static BluetoothBean withVersion(String version) {
        BluetoothBean bean = new BluetoothBean();
        bean.setVersion(version);
        return bean;
    }

    @Test
    public void gateOpensAtItsThreshold() {
        assertFalse(withVersion("1.99.99").support_V2_00_00());
        assertTrue(withVersion("2.00.00").support_V2_00_00());
        // "10.00.00" passes only if the first segment is compared as a number, because as text "1"
        // sorts before "2".
        assertTrue(withVersion("10.00.00").support_V2_00_00());
        assertTrue(withVersion("1.02.100").support628F_V1_02_27());
        // Against 1.02.27, "1.02.100" passes and "1.02.9" fails only under numeric comparison: 100
        // > 27 > 9, while as text "9" would sort after "27".
        assertFalse(withVersion("1.02.9").support628F_V1_02_27());
    }

    @Test
    public void unknownVersionOpensNoGate() {
        assertFalse(withVersion("").support_V2_00_00());
        assertFalse(withVersion(null).support628F_V1_02_27());
    }
}
