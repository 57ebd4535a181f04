package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.SplashScreen;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing out from the personal centre (Main's drawer › the profile › Sign out) starts the app
 * again from its splash screen at Begin, and the signed-out account's main screen finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
    private static final String OWNER = "signout.owner@example.com";

    /** The screens opened, to be closed as the app's process ends. */
    private final Fixtures.Screens screens = new Fixtures.Screens();

    @Test
    public void signOutFinishesTheMainScreen() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        Fixtures.backedUpLock(cloud, OWNER, Fixtures.pairedLock("A1"), "Front door");
        MainActivity main = (MainActivity) screens.next(screens.open(SplashScreen.class, null));

        // Once the main screen shows the lock's page: its side menu › the profile › Sign out.
        Fixtures.lockPage(main);
        Fixtures.openDrawer(main);
        Fixtures.tap(main.findViewById(R.id.personal_center_menu_item_view));
        Activity centre = screens.next(main);
        assertEquals(PersonalCenterActivity.class, centre.getClass());
        Fixtures.tap(centre.findViewById(R.id.item_logout));

        Activity splash = screens.next(centre);
        assertEquals(SplashScreen.class, splash.getClass());
        assertEquals(BeginActivity.class, screens.next(splash).getClass());
        assertTrue("the signed-out account's main screen is still running", Fixtures.runUntil(main::isFinishing));
    }
}
