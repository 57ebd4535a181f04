package com.pg.smartlocker.ui.fragment.permis;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.user.family.FamilyDetailActivity;
import com.pg.smartlocker.ui.activity.user.family.ModifyFamilyPwActivity;
import com.pg.smartlocker.ui.activity.user.onetime.OneTimeDetailsActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.PermissionFragment;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J10: the owner's permission tab reads the lock's guest codes and lists them at once; a family
 * member's code change and a one-time code's delete, from their rows, reach the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppKeyPermissionFragmentTest {

    @Test
    public void codesReadFromTheLockAreListed() throws Exception {
        signedIn("codes.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("2A").withCode(2, "802461", 3).withCode(3, "913572", 5).inRange();
        BluetoothBean bean = ownersLock(lock);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostFragment page = lockPage(main);
        page.tabLayout.getTabAt(2).select();
        settle();

        assertEquals(2, TempUserDao.getInstance().getTempUsers(bean).size());
        RecyclerView list = page.pagerAdapter.getItem(2).requireView().findViewById(R.id.recy_pwd_permission);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * A PGD7YFNM (no screen: the tab lists its family members and one-time codes too) paired earlier
     * with the code; Main › the permission tab (the lock's codes read) › the row of a kind (1 family
     * member, 4 one-time code): gives the screen it opens.
     */
    private static Intent tapRow(StandInLock lock, int kind) throws Exception {
        ownersLock(lock.model(123).inRange(), 123, "1.02.00");
        HostFragment page = lockPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        int tab = 0;
        while (!(page.pagerAdapter.getItem(tab) instanceof PermissionFragment)) tab++;
        page.tabLayout.getTabAt(tab).select();
        settle();
        RecyclerView list = page.pagerAdapter.getItem(tab).requireView().findViewById(R.id.recy_pwd_permission);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int row = 0;
        while (list.getAdapter().getItemViewType(row) != kind) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(page.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void familyCodeChangeReachesTheLock() throws Exception {
        signedIn("family.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("2B").withCode(3, "481530", 0);

        ActivityController<FamilyDetailActivity> member = Robolectric.buildActivity(FamilyDetailActivity.class,
                tapRow(lock, 1)).setup();
        member.get().findViewById(R.id.tv_modify_pw).performClick();
        Intent change = shadowOf(member.get()).getNextStartedActivityForResult().intent;
        member.pause().stop();
        ModifyFamilyPwActivity screen = Robolectric.buildActivity(ModifyFamilyPwActivity.class, change).setup().get();
        ((EditText) screen.findViewById(R.id.activity_modify_family_pw_code)).setText("592604");
        screen.findViewById(R.id.tv_next).performClick();

        assertTrue(runUntil(screen::isFinishing));
        assertEquals("592604", lock.getCodes().get(3));
        assertFalse(lock.enterCode("481530"));
        assertTrue(lock.enterCode("592604"));
    }

    @Test
    public void oneTimeCodeDeleteReachesTheLock() throws Exception {
        signedIn("once.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("2C").withCode(9, "903517", 1);

        OneTimeDetailsActivity details = Robolectric.buildActivity(OneTimeDetailsActivity.class, tapRow(lock, 4)).setup().get();
        details.findViewById(R.id.tv_right).performClick();

        assertTrue(runUntil(details::isFinishing));
        assertFalse(lock.getCodes().containsKey(9));
        assertFalse(lock.enterCode("903517"));
    }
}
