package com.pg.smartlocker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.sys.CheckPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Where the launcher sends a user who is not signed in (no login is tried), by what the app has
 * stored: PGApp comes from the manifest, the stored state goes through LockerConfig and
 * LockerManager as the app writes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenRoutingTest {

    private static String nextScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("SplashScreen started no screen", next);
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void nothingStoredOpensBegin() {
        assertEquals(BeginActivity.class.getName(), nextScreen());
    }

    @Test
    public void appLockPasswordOpensCheckPwd() {
        LockerConfig.saveOpenAppLockStatus(1);
        LockerConfig.saveAppLockPwd("2580");
        assertEquals(CheckPwdActivity.class.getName(), nextScreen());
    }

    @Test
    public void storedLockOpensMain() {
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        lock.setHost(true);
        assertTrue(LockerManager.getInstance().saveLocker(lock));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
