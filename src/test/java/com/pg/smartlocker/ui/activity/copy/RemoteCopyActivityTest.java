package com.pg.smartlocker.ui.activity.copy;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.bean.RoomBean;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.cache.dao.HouseDao;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.RoomDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.mqtt.paho.PahoManager;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.LockListFragment;
import com.pg.smartlocker.ui.fragment.ProHostLockListFragment;
import com.pg.smartlocker.utils.Util;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInHub;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Copying codes between two of the owner's locks, each paired with a hub (both remote): from the
 * front door's page (its copy button), the back door picked, every code of the front door
 * chosen; the cloud carries out the copy through the two hubs, the progress screen goes on to the
 * result, and the guest code is on the back door.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemoteCopyActivityTest {
    private static final String OWNER = "copier@example.com";
    private final StandInLock front = new StandInLock("C0:FF:EE:00:00:61", "PGD728-0061", "12345678", 10).paired(MASTER_CODE, "135246");
    private final StandInLock back = new StandInLock("C0:FF:EE:00:00:62", "PGD728-0062", "12345678", 10).paired(MASTER_CODE, "975310");
    private StandInHub frontHub, backHub;

    /** The lock stored as the owner's, paired with its hub hubId, in house 7 (room 8); the cloud holds it too, with its MAC as the backup upload leaves it. */
    private static BluetoothBean hubLock(CloudStandIn cloud, StandInLock lock, String hubId, String name, String passcode) {
        BluetoothBean bean = ownersLock(lock);
        bean.setLockName(name);
        bean.setLockPwd(passcode);
        bean.setHubId(hubId);
        bean.setDeviceName(lock.getName());
        bean.setHouseId(7);
        bean.setRoomId(8);
        LockerManager.getInstance().saveLocker(bean);
        cloud.putLock(OWNER, "{\"id\":\"" + lock.getDeviceId() + "\",\"uuid\":\"" + lock.getDeviceId()
                + "\",\"mac\":\"" + lock.getMac() + "\",\"lockName\":\"" + name + "\",\"hubId\":\"" + hubId + "\",\"deviceName\":\"" + lock.getName() + "\",\"houseId\":7,\"roomId\":8}");
        return bean;
    }

    private static Intent next(Activity screen) {
        assertTrue(runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The row of the list showing text, laid out as on a phone screen; null when none does. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = Fixtures.row(list, i);
            TextView label = row.findViewById(R.id.text1);
            if (label != null && text.contentEquals(label.getText())) return row;
        }
        return null;
    }

    @Test
    public void guestCodeIsCopiedThroughBothHubsToTheOtherLock() throws Exception {
        CloudStandIn cloud = signedIn(OWNER, "Secret123");
        front.withCode(5, "802613", 30);
        String suffix = Long.toHexString(System.nanoTime()).toUpperCase();
        frontHub = new StandInHub("HUBF" + suffix, front).online(PahoManager.getServerUri());
        backHub = new StandInHub("HUBB" + suffix, back).online(PahoManager.getServerUri());
        BluetoothBean source = hubLock(cloud, front, frontHub.getHubId(), "Front door", "135246");
        hubLock(cloud, back, backHub.getHubId(), "Back door", "975310");
        // House 7 (room 8 in it) stored and chosen, as the sign-in leaves them.
        HouseDao.INSTANCE.save(new HouseBean(7, "Home", null, null, null));
        RoomDao.INSTANCE.saveRoom(new RoomBean(null, 8, "Hall", 7, 0, OWNER));
        LockerConfig.saveLastChooseHouse(7);
        cloud.account(OWNER).houses.put(7L, JsonParser.parseString("{\"houseId\":7,\"name\":\"Home\"}").getAsJsonObject());
        cloud.account(OWNER).rooms.put(8L, JsonParser.parseString("{\"roomId\":8,\"houseId\":7,\"name\":\"Hall\"}").getAsJsonObject());
        long now = System.currentTimeMillis();
        TempUserBean ann = new TempUserBean();
        ann.setUuid(source.getUuid());
        ann.setPwdid("5");
        ann.setPassword("802613");
        ann.setName("Ann");
        ann.setBeginDate(String.valueOf(now - 3_600_000L));
        ann.setEndDate(String.valueOf(now + 86_400_000L));
        TempUserDao.getInstance().saveTempUser(ann);

        // Main lists the two locks; a tap on the front door's row opens its page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LockListFragment home = (LockListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ProHostLockListFragment locks = (ProHostLockListFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        Fixtures.tap(Fixtures.gridRow(locks, "Front door").findViewById(R.id.fragment_locks_grid_item_body));
        Intent opened = next(main);
        assertEquals(HostLockActivity.class.getName(), opened.getComponent().getClassName());
        FragmentActivity lockScreen = Robolectric.buildActivity(HostLockActivity.class, opened).setup().get();
        HostFragment page = lockPage(lockScreen);
        // The page's copy button (the lock is out of Bluetooth range, reached through its hub).
        assertTrue(page.copyImage.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fixtures.tap(page.copyImage);

        // The locks to copy onto: the back door, in its house.
        Activity imitative = Robolectric.buildActivity(ImitativeLockActivity.class, next(lockScreen)).setup().get();
        RecyclerView houses = imitative.findViewById(R.id.recycler_view);
        assertTrue(runUntil(() -> row(houses, "Home") != null));
        assertTrue(runUntil(() -> row(houses, "Back door") != null));
        Fixtures.tap(row(houses, "Back door"));

        Activity access = Robolectric.buildActivity(AccessActivity.class, next(imitative)).setup().get();
        // The device-limit check has answered: the locks screen shows no dialog any more (a dialog is
        // built on its screen's context).
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == imitative));
        // The front door's codes, all chosen; confirm starts the remote copy.
        View confirm = access.findViewById(R.id.confirm_text_view);
        assertTrue(runUntil(confirm::isShown));
        Fixtures.tap(confirm);
        Intent copying = next(access);
        assertEquals(RemoteCopyActivity.class.getName(), copying.getComponent().getClassName());
        Activity progress = Robolectric.buildActivity(RemoteCopyActivity.class, copying).setup().get();
        Activity result = Robolectric.buildActivity(RemoteCopyResultActivity.class, next(progress)).setup().get();

        TextView summary = result.findViewById(R.id.tv_copy_result_summary);
        assertTrue(runUntil(() -> summary.getText().length() > 0));
        assertEquals(Util.getString(R.string.copy_result_summary, 1, 0), summary.getText().toString());
        assertEquals("802613", back.getCodes().get(5));
        assertTrue(back.enterCode("802613"));
    }

    @After
    public void tearDown() throws Exception {
        if (frontHub != null) frontHub.offline();
        if (backHub != null) backHub.offline();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
