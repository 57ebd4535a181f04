/*
 * Sets up the app lock through its screens and checks the code entry that guards the app. Each
 * screen is built from the intent the previous one started. Codes are entered by tapping keypad
 * buttons found by their labels. One test goes from turning the lock on, through setting and
 * confirming a code, to a check screen that opens the main screen only on the right code. The
 * other counts wrong codes until the check screen locks entry out, and checks that the lockout
 * shows again when the screen is reopened.
 */
package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.pg.smartlocker.testing.Fixtures;

/** The app lock, set and checked through its screens. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Builds an activity through its full setup, so its views can be found and tapped at once.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the intent the screen started last and removes it from the queue; null when nothing
     * was started.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the code on the screen's keypad. */
    private static void type(Activity screen, String code) {
        // The keypad lives under fragment_container, so the screen's keypad fragment must be in
        // place once setup is done.
        ViewGroup keypad = screen.findViewById(R.id.fragment_container);
        for (char digit : code.toCharArray()) {
            Fixtures.tap(key(keypad, String.valueOf(digit)));
        }
    }

    /**
     * Depth-first search for the Button whose text matches the label; it returns the first match
     * and null if none is found.
     */
    private static Button key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            // Nested groups are searched recursively, so keys inside rows or columns are still
            // found.
            Button inside = child instanceof ViewGroup ? key((ViewGroup) child, label) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    @Test
    public void setPasswordThenCheckPwdRefusesWrongAndOpensMainOnRight() {
        AppLockActivity appLock = open(AppLockActivity.class, new Intent());
        // Ticking the enable box starts the set-code screen, whose code must then be confirmed on
        // the verify keypad.
        Fixtures.tap(appLock.findViewById(R.id.cb_enable_password));
        SetAppPwdActivity set = open(SetAppPwdActivity.class, next(appLock));
        ((EditText) set.findViewById(R.id.et_pwd)).setText("246810");
        Fixtures.tap(set.findViewById(R.id.tv_ok));
        VerifyAppPwdActivity verify = open(VerifyAppPwdActivity.class, next(set));
        type(verify, "246810");
        // The lock counts as on, with the new code stored, only after the verify screen has been
        // typed.
        assertTrue(LockerConfig.isAppLockOpen());
        assertEquals("246810", LockerConfig.getAppLockPwd());

        CheckPwdActivity check = open(CheckPwdActivity.class, new Intent());
        // A wrong code starts nothing and keeps the screen open.
        type(check, "135790");
        assertNull(next(check));
        assertFalse(check.isFinishing());
        // The right code opens the main screen and finishes the check screen.
        type(check, "246810");
        assertEquals(MainActivity.class.getName(), next(check).getComponent().getClassName());
        assertTrue(check.isFinishing());
    }

    @Test
    public void wrongEntriesLockCheckPwdOut() {
        // The lock is switched on and a code is stored directly, so the test starts at the check
        // screen.
        LockerConfig.saveOpenAppLockStatus(1);
        LockerConfig.saveAppLockPwd("246810");
        ActivityController<CheckPwdActivity> screen = Robolectric.buildActivity(CheckPwdActivity.class, new Intent()).setup();
        CheckPwdActivity check = screen.get();
        // Four wrong six-digit entries, each typed in full.
        for (int i = 0; i < 4; i++) {
            type(check, "111111");
        }
        // Each wrong entry counts once: four leave the screen open.
        assertEquals(4, LockerConfig.getWrongPasswordTimes());
        // Before a lockout the wait view is not in the layout at all, so findViewById returns
        // null.
        assertNull(check.findViewById(R.id.tv_disabled_time));
        type(check, "111111");
        // The fifth starts a lockout: the count starts over and the wait is shown.
        assertEquals(0, LockerConfig.getWrongPasswordTimes());
        assertTrue(LockerConfig.getDelayTime() > 0);
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_disabled_time).getVisibility());

        // The screen opened again while the lockout runs shows the wait too.
        screen.pause().stop().destroy();
        CheckPwdActivity again = open(CheckPwdActivity.class, new Intent());
        View waitShown = again.findViewById(R.id.tv_disabled_time);
        assertTrue(waitShown != null && waitShown.getVisibility() == View.VISIBLE);
    }
}
