package com.pg.smartlocker.ui.activity;

import static com.pg.standin.cloud.CloudStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's start chain against the cloud stand-in, for an account signed in on this phone
 * with one lock stored here and in the cloud: sign-in, beta and function lists, work space,
 * account query, payment check and the house for the lock that has none, then MainActivity. A
 * sign-in the cloud now refuses sends the user to BeginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenCloudTest {
    private static final String EMAIL = "owner@example.com";
    private static final String LOCK = "0A1B2C3D4E5F";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        cloud = CloudStandIn.start();
        cloud.putAccount(EMAIL, SHA256Util.hash("Secret123"));
        cloud.putLock(EMAIL, "{\"id\":\"" + LOCK + "\",\"uuid\":\"" + LOCK + "\",\"lockName\":\"Front door\"}");
        assertTrue(await(PGNetManager.getInstance().login(EMAIL, SHA256Util.hash("Secret123"), null)).isSucess());
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid(LOCK);
        lock.setLockName("Front door");
        lock.setHost(true);
        assertTrue(LockerManager.getInstance().saveLocker(lock));
    }

    private static String nextScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(CloudStandIn.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedInAccountWithLockOpensMainAfterItsLockGetsAHouse() {
        assertEquals(MainActivity.class.getName(), nextScreen());
        long house = cloud.account(EMAIL).locks.get(LOCK).get("houseId").getAsLong();
        assertTrue(house > 0);
        assertEquals(house, LockerConfig.getLastChooseHouse());
    }

    @Test
    public void signInRefusedByTheCloudOpensBegin() {
        cloud.putAccount(EMAIL, SHA256Util.hash("ChangedElsewhere1"));
        assertEquals(BeginActivity.class.getName(), nextScreen());
    }
}
