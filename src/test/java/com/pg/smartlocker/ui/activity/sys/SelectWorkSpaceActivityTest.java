package com.pg.smartlocker.ui.activity.sys;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.provider.HostLockData;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.fragment.HostLockFragment;
import com.pg.smartlocker.ui.fragment.LockListFragment;
import com.pg.smartlocker.ui.fragment.ProHostLockListFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A member of two work spaces signs in and picks "Quay Lofts": Main lists the space's two locks
 * under its building, a tap on one opens its page (its record fetched from the space) and unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectWorkSpaceActivityTest {
    private static final String MANAGER = "manager@example.com", MEMBER = "member@example.com";
    private final StandInLock lobby = new StandInLock("C0:FF:EE:00:00:71", "PGD728-0071", "12345678", 10).paired(MASTER_CODE, "135246").inRange();
    private final StandInLock gym = new StandInLock("C0:FF:EE:00:00:72", "PGD728-0072", "12345678", 10).paired(MASTER_CODE, "975310").inRange();

    /** The lock as the manager's backup keeps it, in the space (pmcId 9), house 7, room 8. */
    private static String spaceLock(StandInLock lock, String name, String passcode) {
        return "{\"id\":\"" + lock.getDeviceId() + "\",\"mac\":\"" + lock.getMac() + "\",\"lockName\":\"" + name
                + "\",\"lockType\":\"1\",\"masterCode\":\"" + MASTER_CODE + "\",\"lockPwd\":\"" + passcode
                + "\",\"bleName\":\"" + lock.getName() + "\",\"pmcId\":9,\"houseId\":7,\"roomId\":8}";
    }

    /** The rows the home screen's lock list was handed: a building's name, or a lock's id. */
    private static List<String> shownRows(ProHostLockListFragment locks) throws ReflectiveOperationException {
        Field items = ProHostLockListFragment.class.getDeclaredField("lockItems");
        items.setAccessible(true);
        List<String> rows = new ArrayList<>();
        Iterable<?> shown = (Iterable<?>) items.get(locks);
        for (Object row : shown == null ? List.of() : shown) {
            HostLockData data = (HostLockData) row;
            rows.add(data.isHeader() ? data.getName() : data.getBluetoothBean().getUuid());
        }
        return rows;
    }

    @Test
    public void memberPicksASpaceAndUnlocksOneOfItsLocks() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        CloudStandIn.Account manager = cloud.putAccount(MANAGER, SHA256Util.hash("Secret123"));
        manager.houses.put(7L, JsonParser.parseString("{\"houseId\":7,\"name\":\"Block A\"}").getAsJsonObject());
        manager.rooms.put(8L, JsonParser.parseString("{\"roomId\":8,\"houseId\":7,\"name\":\"Lobby\"}").getAsJsonObject());
        cloud.putLock(MANAGER, spaceLock(lobby, "Lobby door", "135246"));
        cloud.putLock(MANAGER, spaceLock(gym, "Gym door", "975310"));
        CloudStandIn.Account member = cloud.putAccount(MEMBER, SHA256Util.hash("Secret123"));
        member.workSpaces.add(JsonParser.parseString("{\"pmcId\":7,\"pmcName\":\"Acme Homes\",\"role\":\"STAFF\"}").getAsJsonObject());
        member.workSpaces.add(JsonParser.parseString("{\"pmcId\":9,\"pmcName\":\"Quay Lofts\",\"role\":\"STAFF\"}").getAsJsonObject());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        SelectWorkSpaceActivity spaces = Robolectric.buildActivity(SelectWorkSpaceActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListView list = spaces.findViewById(R.id.work_space_list);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        int quay = 0;
        while (!"Quay Lofts".equals(list.getAdapter().getItem(quay))) quay++;
        shadowOf(list).performItemClick(quay);
        assertTrue(runUntil(spaces::isFinishing));

        // Main: the space's property, its building and the building's two locks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(spaces).getNextStartedActivity()).setup().get();
        LockListFragment home = (LockListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(runUntil(() -> home.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProHostLockListFragment));
        ProHostLockListFragment locks = (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Quay Lofts", ((TextView) home.requireView().findViewById(R.id.fragment_lock_list_title_text_view)).getText().toString());
        List<String> expected = List.of("Block A", lobby.getDeviceId(), gym.getDeviceId());
        assertTrue(runUntil(() -> {
            try {
                return expected.equals(shownRows(locks));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));

        // A tap on the lobby door's tile opens its page; its lock tab unlocks it.
        assertTrue(runUntil(() -> locks.requireView().findViewById(R.id.fragment_locks_grid_recycler) != null));
        RecyclerView grid = locks.requireView().findViewById(R.id.fragment_locks_grid_recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(1));
        grid.getAdapter().bindViewHolder(tile, 1);
        tile.itemView.findViewById(R.id.fragment_locks_grid_item_body).performClick();
        assertTrue(runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HostLockActivity.class.getName(), opened.getComponent().getClassName());
        HostLockActivity screen = Robolectric.buildActivity(HostLockActivity.class, opened).setup().get();
        HostLockFragment lockTab = (HostLockFragment) lockPage(screen).pagerAdapter.getItem(0);
        settle();
        lockTab.onDoorSensorLayoutClick();
        assertTrue(runUntil(lobby::isOpen));
        assertFalse(gym.isOpen());
    }
}
