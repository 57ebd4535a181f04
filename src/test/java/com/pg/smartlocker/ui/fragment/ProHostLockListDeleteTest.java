package com.pg.smartlocker.ui.fragment;

import static com.pg.standin.cloud.CloudStandIn.await;
import static com.pg.smartlocker.testing.Fixtures.cloudLock;
import static com.pg.smartlocker.testing.Fixtures.shownLocks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.RoomBean;
import com.pg.smartlocker.data.cache.dao.RoomDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * J8: the owner deletes a lock from the home screen's lock list (its delete control, then the
 * dialog's delete): the cloud drops it from the account, so a pull to refresh does not bring it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProHostLockListDeleteTest {
    private static final String EMAIL = "owner@example.com";



    /** The home screen's lock list (the home screen puts a new one up when its locks change). */
    private static ProHostLockListFragment lockList(MainActivity main) {
        LockListFragment home = (LockListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The row the list page draws for this lock (the page's adapter binds it), once the page shows it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(ProHostLockListFragment locks, String name) {
        RecyclerView list = locks.requireView().findViewById(R.id.fragment_locks_list_recycler);
        RecyclerView.Adapter rows = list == null ? null : list.getAdapter();
        for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            TextView shownName = row.itemView.findViewById(R.id.fragment_locks_list_item_name);
            if (name.contentEquals(shownName.getText())) return row.itemView;
        }
        return null;
    }

    @Test
    public void deletedLockStaysDeletedAfterRefresh() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        JsonObject house = new JsonObject();
        house.addProperty("houseId", 7);
        house.addProperty("name", "Home");
        cloud.putAccount(EMAIL, SHA256Util.hash("Secret123")).houses.put(7L, house);
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E5F", "Front door"));
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E60", "Back door"));
        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E61", "Side door"));
        PGNetManager net = PGNetManager.getInstance();
        assertTrue(await(net.login(EMAIL, SHA256Util.hash("Secret123"), null)).isSucess());
        UserManager.getInstance().syncAccountInfo(await(net.queryAccount(EMAIL)), EMAIL, SHA256Util.hash("Secret123"));
        RoomDao.INSTANCE.saveRoom(new RoomBean(null, 8, "Hall", 7, 0, EMAIL));
        LockerConfig.saveLastChooseHouse(7);
        LockerConfig.saveHostListDailyCheckDate(TimeUtils.getTodayDateString());
        // The owner shows the locks as a list (its rows carry the delete control).
        LockerConfig.saveLastChooseListMode(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ProHostLockListFragment locks = lockList(main);
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(locks).equals(Set.of("Front door", "Back door", "Side door"))));

        View[] frontDoor = new View[1];
        assertTrue(CloudStandIn.idleUntil(() -> (frontDoor[0] = row(locks, "Front door")) != null));
        frontDoor[0].findViewById(R.id.tv_delete).performClick();
        DeleteLockDialogFragment[] dialog = new DeleteLockDialogFragment[1];
        assertTrue(CloudStandIn.idleUntil(() -> (dialog[0] = (DeleteLockDialogFragment) locks.getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DeleteLockDialogFragment).findFirst().orElse(null)) != null));
        dialog[0].requireView().findViewById(R.id.dialog_common_confirm).performClick();
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(lockList(main)).equals(Set.of("Back door", "Side door"))));
        assertFalse(cloud.account(EMAIL).locks.containsKey("0A1B2C3D4E5F"));

        cloud.putLock(EMAIL, cloudLock("0A1B2C3D4E62", "Garage"));
        ProHostLockListFragment refreshed = lockList(main);
        SwipeRefreshLayout pull = refreshed.requireView().findViewById(R.id.fragment_host_lock_list_srl);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertTrue(CloudStandIn.idleUntil(() -> shownLocks(refreshed).contains("Garage")));
        assertEquals(Set.of("Back door", "Side door", "Garage"), shownLocks(refreshed));
    }
}
