/*
 * Seeds CloudStandIn with one account whose hash is SHA256Util.hash("Secret123"), then signs in
 * through LoginActivity by typing the email and a password and tapping Login. The outcome comes
 * after the cloud answers: either a started activity or a toast, each waited for with idleUntil.
 * LockerConfig's stored email then shows whether the sign-in was kept.
 */
package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Signing in on the login screen against the cloud stand-in: the registered account's password
 * opens MainActivity with the account stored; a wrong password is refused with the server's code
 * and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String EMAIL = "owner@example.com";

    /**
     * Runs before each test, so each one starts a fresh cloud holding only this account.
     */
    @Before
    public void setUp() {
        CloudStandIn.start().putAccount(EMAIL, SHA256Util.hash("Secret123"));
    }

    /**
     * Builds the screen with the "account" extra set to 1 and returns right after the tap, before
     * the cloud answers, so callers must wait for the outcome themselves.
     */
    private static LoginActivity signIn(String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("account", 1)).setup().get();
        ((EditText) screen.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        Fixtures.tap(screen.findViewById(R.id.tv_login));
        return screen;
    }

    @Test
    public void registeredAccountSignsInAndOpensMain() {
        LoginActivity screen = signIn("Secret123");
        // peekNextStartedActivity leaves the intent queued so that getNextStartedActivity can read
        // it below. The wait's result is asserted, so a timeout fails here.
        assertTrue(CloudStandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EMAIL, LockerConfig.getUserEmail());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity screen = signIn("Wrong4567");
        assertTrue(CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null));
        // A wrong password shows code_error_906's text, starts no activity, and leaves the stored
        // email empty.
        assertEquals(screen.getString(R.string.code_error_906), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", LockerConfig.getUserEmail());
    }
}
