package com.pg.smartlocker.ui.access.activity;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.OWNER_PASSCODE;
import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: a new user given the role Admin on the new-user screen goes on to choose its admin type. */
@RunWith(RobolectricTestRunner.class)
public class AdminTypeActivityTest {

    @Test
    public void adminRoleOpensTheAdminType() throws Exception {
        signedIn("owner@example.com", "secret-1");
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:1D", "PGD728-001D", "12345678", 10)
                .model(102).paired(MASTER_CODE, OWNER_PASSCODE).inRange();
        ownersLock(lock, 102, "");
        HostFragment page = lockPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        page.tabLayout.getTabAt(2).select();
        settle();
        page.pagerAdapter.getItem(2).requireView().findViewById(R.id.tv_access_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_user_view).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewUserActivity newUser = Robolectric.buildActivity(NewUserActivity.class, intent).setup().get();
        settle();
        newUser.<EditText>findViewById(R.id.user_name_edit_text).setText("Ada");
        newUser.findViewById(R.id.user_role_drop_down_view).performClick();
        settle();
        DialogFragment wheel = null;
        for (Fragment fragment : newUser.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) wheel = (DialogFragment) fragment;
        }
        assertNotNull(wheel);
        NumberPicker roles = wheel.requireView().findViewById(R.id.dialog_common_picker);
        roles.setValue(java.util.Arrays.asList(roles.getDisplayedValues()).indexOf(newUser.getString(R.string.user_role_admin)));
        wheel.requireView().findViewById(R.id.dialog_common_confirm).performClick();
        settle();
        newUser.<EditText>findViewById(R.id.user_email_edit_text).setText("ada@example.com");
        newUser.findViewById(R.id.next_text_view).performClick();
        settle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AdminTypeActivity.class.getName(), next.getComponent().getClassName());
    }
}
