package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pg.smartlocker.testing.Fixtures;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the account's phone: an empty number and one with a leading plus (the country code
 * goes apart) are refused; a valid number needs the human check first, and a wrong answer to it
 * tells the user to try again and lets the number be edited.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPhoneActivityTest {

    private static String send(SetPhoneActivity screen, String phone) {
        ShadowToast.reset();
        screen.getCodeInput().setText(phone);
        Fixtures.tap(screen.getSendVcView());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void numberIsCheckedBeforeTheHumanCheck() {
        SetPhoneActivity screen = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();

        assertEquals(screen.getString(R.string.please_enter_phone), send(screen, ""));
        assertEquals(screen.getString(R.string.phone_number_error_format), send(screen, "+15551234567"));
        send(screen, "5551234567");
        Fixtures.answerHumanCheck(screen, false);
        assertEquals(screen.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.getCodeInput().isEnabled());
        assertTrue(screen.getSendVcView().isEnabled());
    }
}
