/*
 * Signs in, pairs a lock that is in range and stores it as the owner's. It then sets the util's
 * tempKey and invite fields directly before calling sendAccessUserCmd. The command completes
 * asynchronously, so the test polls with runUntil until the lock holds access user 7.
 */
package com.pg.smartlocker.utils;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.Invite;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A key added over the doorbell's link is written to the lock as an access user. */
@RunWith(RobolectricTestRunner.class)
public class SubAdminDoorbellUtilTest {

    @Test
    public void unlimitedUsKeyReachesTheLockWithoutTimes() {
        signedIn("doorbell-us@example.com", "secret-1");
        StandInLock lock = pairedLock("5E").model(102).inRange();
        BluetoothBean bean = ownersLock(lock, 102, "");
        SubAdminDoorbellUtil util = SubAdminDoorbellUtil.getInstance();
        // us is true and bt and et are both 0, so no begin or end time is given. userId 7 is the
        // slot the assertions read back.
        util.tempKey = new Gson().fromJson("{\"us\":true,\"bt\":0,\"et\":0,\"pwd\":\"482916\",\"pwdid\":\"3\","
                + "\"userId\":7,\"userType\":33,\"tz\":\"GMT-05:00\",\"odt\":1,\"extendTempKey\":{}}", TempKey.class);
        util.invite = new Invite(bean.getUuid(), "t", "Front door", "m", null, "doorbell-us@example.com");

        util.sendAccessUserCmd(bean);

        assertTrue(runUntil(() -> lock.getAccessUser(7) != null));
        // Ten 0xFF bytes are the window the lock is expected to hold for a key sent without times.
        byte[] none = new byte[10];
        Arrays.fill(none, (byte) 0xFF);
        assertArrayEquals(none, lock.getAccessUser(7).window);
    }
}
