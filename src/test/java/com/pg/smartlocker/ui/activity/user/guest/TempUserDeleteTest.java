package com.pg.smartlocker.ui.activity.user.guest;

import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.SplashScreen;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * An owner deletes a guest who accepted his key (the access tab › the guest › Delete user): the
 * guest's code leaves the lock, the share leaves the cloud, and the guest's next account sync (the
 * app started again) drops the key from his phone.
 */
@RunWith(RobolectricTestRunner.class)
public class TempUserDeleteTest {
    private static final String OWNER = "owner@example.com", GUEST = "gus@example.com";

    /** The screens opened, to be closed as the app's process ends. */
    private final Fixtures.Screens screens = new Fixtures.Screens();

    @Test
    public void ownerDeletesAGuestWhoAcceptedTheKey() throws Exception {
        // The owner's front door and the guest code he shares for Gus (set at the lock).
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        StandInLock front = pairedLock("94");
        BluetoothBean frontBean = Fixtures.backedUpLock(cloud, OWNER, front, "Front door");
        String token = Fixtures.shareGuestCode(screens.open(AddTempUserNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddTempUserNameActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, frontBean)), "Gus", screens::next);
        assertEquals(1, front.getCodes().size());

        // Gus, who has a lock of his own, accepts it on his phone: the token entered, the scan at the lock.
        Fixtures.acceptAsGuest(cloud, GUEST, token, screens);
        assertEquals(GUEST, cloud.shares.get(token).get("guest").getAsString());
        assertEquals(1, MyTempLockerDao.getInstance().getByAccount(GUEST).size());

        // The owner: the lock page's people tab › Gus › Delete user › Confirm › (his code is in use)
        // Do now: the code is deleted at the lock, the share in the cloud.
        Fixtures.signIn(OWNER);
        MainActivity main = screens.open(MainActivity.class, null);
        View tab = Fixtures.openTab(Fixtures.lockPage(main), 2);
        assertTrue(Fixtures.runUntil(() -> !tab.<SwipeRefreshLayout>findViewById(R.id.swp_refresh).isRefreshing()));
        RecyclerView people = tab.findViewById(R.id.recy_pwd_permission);
        assertEquals(1, people.getAdapter().getItemCount());
        assertEquals("Gus", ((TextView) Fixtures.row(people, 0).findViewById(R.id.title_text_view)).getText().toString());
        Fixtures.tap(Fixtures.row(people, 0));
        Activity detail = screens.next(main);
        Fixtures.tap(detail.findViewById(R.id.tv_right));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        settle();
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        assertTrue(Fixtures.runUntil(detail::isFinishing));
        assertTrue(front.getCodes().isEmpty());
        assertFalse(cloud.shares.containsKey(token));

        // Gus's app starts again: its account sync drops the key.
        screens.restartApp();
        Fixtures.signIn(GUEST);
        screens.next(screens.open(SplashScreen.class, null));
        assertEquals(0, MyTempLockerDao.getInstance().getByAccount(GUEST).size());
    }
}
