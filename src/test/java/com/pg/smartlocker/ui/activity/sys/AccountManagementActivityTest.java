package com.pg.smartlocker.ui.activity.sys;

import static com.pg.standin.cloud.CloudStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Switching account: Profile › Account management lists the accounts signed in on this phone;
 * picking the other one and typing its password makes it the current account (the app then speaks
 * for it), a wrong password is refused and the current account stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {
    private static final String ALICE = "switch.alice@example.com", BOB = "switch.bob@example.com";

    /** Selects the other account's row, presses Switch and confirms the password dialog with this password. */
    private static AccountManagementActivity switchTo(String email, String password) {
        AccountManagementActivity screen = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.activity_account_management_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_text_view);
            if (email.contentEquals(title.getText())) Fixtures.tap(list.getChildAt(i));
        }
        Fixtures.tap(screen.findViewById(R.id.switch_account_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_common_input)).setText(password);
        Fixtures.tap(dialog.findViewById(R.id.dialog_common_confirm));
        return screen;
    }

    @Test
    public void theOtherAccountsPasswordSwitchesAndAWrongOneIsRefused() {
        Fixtures.signedIn(BOB, "BobSecret1");
        Fixtures.signedIn(ALICE, "AliceSecret1");

        AccountManagementActivity refused = switchTo(BOB, "NotBobs1");
        assertTrue(CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(refused.getString(R.string.code_error_906), ShadowToast.getTextOfLatestToast());
        // The loading dialog is gone, so the user can try again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ALICE, LockerConfig.getUserEmail());

        AccountManagementActivity switched = switchTo(BOB, "BobSecret1");
        assertTrue(CloudStandIn.idleUntil(switched::isFinishing));
        assertEquals(BOB, LockerConfig.getUserEmail());
        // The app's session is now the new account's: its name change reaches that account.
        await(PGNetManager.getInstance().modifyUserName(BOB, "", "Robert", "Bee"));
        assertEquals("Robert", await(PGNetManager.getInstance().queryAccount(BOB)).getFn());
    }
}
