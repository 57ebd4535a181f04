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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.user.RentalHistoryActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The owner's permission tab reads the lock's guest codes and lists them at once, each with
 * its state and its period; a one-time code still valid at the lock is not in the rental history;
 * a family member's code change and a one-time code's delete, from their rows, reach the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AppKeyPermissionFragmentTest {
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    private static Set<String> rows(RecyclerView list, int... ids) {
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View shown = Fixtures.row(list, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : " | ").append(((TextView) shown.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void codesReadFromTheLockAreListed() throws Exception {
        signedIn("codes.owner@example.com", "Secret123");
        long now = System.currentTimeMillis();
        // Slot 9 holds the lock's one-time code, valid for a day.
        StandInLock lock = pairedLock("2A").withCode(2, "802461", 3).withCode(3, "913572", 5)
                .withCode(9, "903517", 1).inRange();
        BluetoothBean bean = ownersLock(lock);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostFragment page = lockPage(main);
        View tab = Fixtures.openTab(page, 2);
        settle();

        assertEquals(2, TempUserDao.getInstance().getTempUsers(bean).size());
        assertFalse(OneTimePwdDao.getInstance().getOneTimePwds(bean.getUuid()).isEmpty());
        RecyclerView list = tab.findViewById(R.id.recy_pwd_permission);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row: its state and its period (to the minute, the phone's zone here), the lock's window read
        // an hour narrower at each end, so it starts in an hour.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        String soon = main.getString(R.string.coming_soon) + " | " + format.format(now + HOUR) + " - ";
        assertEquals(Set.of(soon + format.format(now + 3 * DAY - HOUR), soon + format.format(now + 5 * DAY - HOUR)),
                rows(list, R.id.status_text_view, R.id.date_text_view));

        // Rental history lists no entry for the one-time code still valid at the lock.
        Fixtures.tap(tab.findViewById(R.id.tv_pwd_rental_history));
        assertTrue(runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RentalHistoryActivity.class.getName(), intent.getComponent().getClassName());
        RentalHistoryActivity history = Robolectric.buildActivity(RentalHistoryActivity.class, intent).setup().get();
        settle();
        Set<String> listed = rows(history.findViewById(R.id.rental_history_list), R.id.rental_history_name, R.id.rental_history_time);
        assertFalse(listed.isEmpty());
        for (String row : listed) {
            assertTrue(row, !row.contains(history.getString(R.string.access_code_expired)));
        }
    }

    /**
     * A PGD7YFNM (no screen: the tab lists its family members and one-time codes too) paired earlier
     * with the code; Main › the permission tab (the lock's codes read) › the row of a kind (1 family
     * member, 4 one-time code): gives the screen it opens.
     */
    private static Intent tapRow(StandInLock lock, int kind) throws Exception {
        ownersLock(lock.model(123).inRange(), 123, "1.02.00");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HostFragment page = lockPage(main.get());
        int tab = 0;
        while (!(page.pagerAdapter.getItem(tab) instanceof PermissionFragment)) tab++;
        RecyclerView list = Fixtures.openTab(page, tab).findViewById(R.id.recy_pwd_permission);
        settle();
        int row = 0;
        while (list.getAdapter().getItemViewType(row) != kind) row++;
        Fixtures.tap(Fixtures.row(list, row));
        main.pause().stop();
        return shadowOf(page.requireActivity()).getNextStartedActivity();
    }

    /**
     * Out of the lock's reach, Next says "Try again." and closes its loading, the code unchanged;
     * back in reach, the same Next changes the code at the lock.
     */
    @Test
    public void familyCodeChangeOutOfReachLetsGoThenReachesTheLock() throws Exception {
        signedIn("family.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("2B").withCode(3, "481530", 0);
        ActivityController<FamilyDetailActivity> member = Robolectric.buildActivity(FamilyDetailActivity.class,
                tapRow(lock, 1)).setup();
        Fixtures.tap(member.get().findViewById(R.id.tv_modify_pw));
        Intent change = shadowOf(member.get()).getNextStartedActivityForResult().intent;
        member.pause().stop();
        ActivityController<ModifyFamilyPwActivity> screen = Robolectric.buildActivity(ModifyFamilyPwActivity.class, change).setup();
        ((EditText) screen.get().findViewById(R.id.activity_modify_family_pw_code)).setText("592604");
        String tryAgain = screen.get().getString(R.string.try_again);
        lock.outOfRange();
        ShadowToast.reset();
        Fixtures.tap(screen.get().findViewById(R.id.tv_next));
        assertTrue(runUntil(() -> tryAgain.equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertFalse(screen.get().loadingDialog.isShowing());
        assertEquals("481530", lock.getCodes().get(3));

        lock.inRange();
        Fixtures.tap(screen.get().findViewById(R.id.tv_next));
        assertTrue(runUntil(screen.get()::isFinishing));
        assertEquals("592604", lock.getCodes().get(3));
        assertFalse(lock.enterCode("481530"));
        assertTrue(lock.enterCode("592604"));
        screen.pause().stop().destroy();
        member.destroy();
    }

    @Test
    public void oneTimeCodeDeleteReachesTheLock() throws Exception {
        signedIn("once.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("2C").withCode(9, "903517", 1);

        OneTimeDetailsActivity details = Robolectric.buildActivity(OneTimeDetailsActivity.class, tapRow(lock, 4)).setup().get();
        Fixtures.tap(details.findViewById(R.id.tv_right));

        assertTrue(runUntil(details::isFinishing));
        assertFalse(lock.getCodes().containsKey(9));
        assertFalse(lock.enterCode("903517"));
    }
}
