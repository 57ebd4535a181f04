/*
 * Drives the owner's and the staff member's password-change screens under Robolectric against
 * CloudStandIn, then checks each change twice: in the hash LockerConfig keeps and by signing in
 * again through PGNetManager. Passwords are always compared as SHA256Util.hash of the plain text,
 * the form the store holds and login takes. The owner flow must send the code first and wait for
 * the cloud to record it before typing it in. The refusal cases read the toast after one
 * main-looper idle. The staff flow reaches its screen through the personal centre's intent.
 */
package com.pg.smartlocker.ui.activity.sys;

import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account security: a signed-in owner asks for a code, enters it with a new password, and the
 * account then signs in with the new password only. A password too weak for the rules, or one
 * whose copies differ, is refused on the screen. A work space's staff member changes its password
 * with its old one: a wrong old one is refused, the right one changes it at the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserPwdActivityTest {
    /**
     * The same address is the signed-in account, the key sentCode looks the code up by, and the
     * login checked at the end.
     */
    private static final String EMAIL = "owner@example.com";

    @Test
    public void codeAndNewPasswordChangeTheAccountPassword() {
        // Seeds the account with OldPass123 and returns the cloud, which is used later to read the
        // code it sent.
        CloudStandIn cloud = signedIn(EMAIL, "OldPass123");

        ChangeUserPwdActivity screen = Robolectric.buildActivity(ChangeUserPwdActivity.class).setup().get();
        Fixtures.tap(screen.findViewById(R.id.send_code_text_view));
        // Sending the code goes through the cloud, so the test pumps until a code exists for
        // EMAIL; reading it at once could give null.
        CloudStandIn.idleUntil(() -> cloud.sentCode(EMAIL) != null);
        String code = cloud.sentCode(EMAIL);
        assertNotNull("no code was sent", code);
        ((EditText) screen.findViewById(R.id.et_set_verification_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText("NewPass456");
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("NewPass456");
        Fixtures.tap(screen.findViewById(R.id.next_text_view));
        // The new hash is stored only after the cloud answers, so the test waits for the stored
        // value to match rather than idling once.
        CloudStandIn.idleUntil(() -> SHA256Util.hash("NewPass456").equals(LockerConfig.getAccountPwdCiphertext()));

        assertEquals(SHA256Util.hash("NewPass456"), LockerConfig.getAccountPwdCiphertext());
        // The old hash must now fail and the new one succeed at the cloud, which shows the change
        // reached the server and not only the local store.
        assertFalse(CloudStandIn.await(PGNetManager.getInstance().login(EMAIL, SHA256Util.hash("OldPass123"), null)).isSucess());
        assertTrue(CloudStandIn.await(PGNetManager.getInstance().login(EMAIL, SHA256Util.hash("NewPass456"), null)).isSucess());
    }

    /**
     * Fills the owner screen with a fixed code and the two passwords, taps Next, and returns the
     * latest toast text, or null if none was shown.
     */
    private static String refusal(String password, String confirm) {
        ChangeUserPwdActivity screen = Robolectric.buildActivity(ChangeUserPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_set_verification_code)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        // Reset before the tap so a toast from an earlier call is never read as this one's answer.
        ShadowToast.reset();
        Fixtures.tap(screen.findViewById(R.id.next_text_view));
        // These refusals are expected after a single main-looper idle, with no wait on the cloud.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weakOrMismatchedPasswordIsRefusedOnScreen() {
        // No account is seeded, only the stored hash, which every refusal must leave at
        // OldPass123.
        CloudStandIn.start();
        LockerConfig.saveAccountPwdCiphertext(SHA256Util.hash("OldPass123"));
        Context app = RuntimeEnvironment.getApplication();

        // A letters-only password and the three-character "Ab1" both expect incorrect_password;
        // the pair differing only in the last digit expects match_password_tips.
        assertEquals(app.getString(R.string.incorrect_password), refusal("onlyletters", "onlyletters"));
        assertEquals(app.getString(R.string.incorrect_password), refusal("Ab1", "Ab1"));
        assertEquals(app.getString(R.string.match_password_tips), refusal("NewPass456", "NewPass457"));
        assertEquals(SHA256Util.hash("OldPass123"), LockerConfig.getAccountPwdCiphertext());
    }

    /** The staff screen's old, new and repeated password, then Next; gives the toast shown. */
    private static String submit(ChangeSubUserPwdActivity screen, String old) {
        ((EditText) screen.findViewById(R.id.et_set_verification_code)).setText(old);
        ((EditText) screen.findViewById(R.id.et_password)).setText("NewPass456");
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("NewPass456");
        ShadowToast.reset();
        Fixtures.tap(screen.findViewById(R.id.tv_find_pwd_next));
        // Waits for either outcome: a refusal toast, or confirmDialog being set. On the dialog
        // path the returned text may be null.
        CloudStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || screen.confirmDialog != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void staffMemberChangesItsPasswordWithItsOldOne() {
        CloudStandIn cloud = CloudStandIn.start();
        String staff = "staff@example.com";
        // The staff account is in one work space, pmcId 7, with AccountUserRole.STAFF; with that
        // role the personal centre's row opens ChangeSubUserPwdActivity, as asserted below.
        cloud.putAccount(staff, SHA256Util.hash("Secret123")).workSpaces.add(JsonParser.parseString(
                "{\"pmcId\":7,\"pmcName\":\"Acme Homes\",\"role\":\"" + AccountUserRole.STAFF + "\"}").getAsJsonObject());
        Fixtures.signInToAcmeHomes(staff);

        // Personal center › Change password.
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        Fixtures.tap(me.findViewById(R.id.item_change_password));
        // The personal centre only records the intent; building the screen from it passes on
        // whatever extras it carries.
        Intent opened = shadowOf(me).getNextStartedActivity();
        assertEquals(ChangeSubUserPwdActivity.class.getName(), opened.getComponent().getClassName());
        ChangeSubUserPwdActivity screen = Robolectric.buildActivity(ChangeSubUserPwdActivity.class, opened).setup().get();

        // A wrong old password gets code_error_906's text, and the following login shows Secret123
        // still works.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.code_error_906), submit(screen, "Wrong1234"));
        assertTrue(CloudStandIn.await(PGNetManager.getInstance().login(staff, SHA256Util.hash("Secret123"), null)).isSucess());
        submit(screen, "Secret123");
        // The right old password shows the confirm dialog, after which the cloud accepts only
        // NewPass456.
        assertTrue(screen.confirmDialog != null && screen.confirmDialog.isShowing());
        assertFalse(CloudStandIn.await(PGNetManager.getInstance().login(staff, SHA256Util.hash("Secret123"), null)).isSucess());
        assertTrue(CloudStandIn.await(PGNetManager.getInstance().login(staff, SHA256Util.hash("NewPass456"), null)).isSucess());
    }
}
