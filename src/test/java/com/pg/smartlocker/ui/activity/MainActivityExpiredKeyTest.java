package com.pg.smartlocker.ui.activity;

import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.common.DES3Utils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.bind.AddTempLockActivity;
import com.pg.smartlocker.ui.activity.bind.InputKeyActivity;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.user.PermissionsExpiredActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserNameActivity;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A guest whose plain temporary key has ended starts the app: the notice that his access has
 * expired opens; after its OK, the main screen it opens shows no notice again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExpiredKeyTest {
    private static final String OWNER = "owner@example.com", GUEST = "gus@example.com";
    private static final long TWO_DAYS = 2 * 86_400_000L;

    /** The screens opened, to be closed as the app's process ends. */
    private final Fixtures.Screens screens = new Fixtures.Screens();

    @Test
    public void endedKeysNoticeIsShownOnce() throws Exception {
        // The owner shares a guest code for his front door (temporary: from now for a day).
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        BluetoothBean front = Fixtures.backedUpLock(cloud, OWNER, pairedLock("93"), "Front door");
        String token = Fixtures.shareGuestCode(screens.open(AddTempUserNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddTempUserNameActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, front)), "Gus", screens::next);

        // Gus, who has a lock of his own, accepts it: the token entered, the scan at the lock.
        cloud.putAccount(GUEST, SHA256Util.hash("Secret123"));
        cloud.putLock(GUEST, Fixtures.cloudLock("0A1B2C3D4E5F", "Garage"));
        Fixtures.signIn(GUEST);
        InputKeyActivity input = Fixtures.inputKeyScreen(screens.open(BeginActivity.class, null), screens::next);
        input.etInputId.setText(token);
        AddTempLockActivity scan = Fixtures.keyAtTheLock(input, screens::next);
        assertTrue(Fixtures.runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null));

        // Two days on, the key has ended: the share as the cloud holds it, its window two days earlier.
        JsonObject share = cloud.shares.get(token);
        JsonObject key = JsonParser.parseString(DES3Utils.decrypt(share.get("tp").getAsString())).getAsJsonObject();
        for (String time : new String[]{"bt", "et"}) key.addProperty(time, key.get(time).getAsLong() - TWO_DAYS);
        share.addProperty("tp", DES3Utils.encrypt(key.toString()));
        share.addProperty("endate", share.get("endate").getAsLong() - TWO_DAYS);

        // Gus's app starts again: the notice opens; its OK opens the main screen, which opens none.
        screens.closeAll();
        BleManager.getInstance().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity main = screens.next(screens.open(SplashScreen.class, null));
        assertEquals(MainActivity.class, main.getClass());
        Activity notice = screens.next(main);
        assertEquals(PermissionsExpiredActivity.class, notice.getClass());
        assertEquals(UIUtil.getString(R.string.permissionsExpired),
                ((TextView) notice.findViewById(R.id.long_tenant_expired_title)).getText().toString());
        Fixtures.tap(notice.findViewById(R.id.activity_permissions_expired_button));
        Activity again = screens.next(notice);
        assertEquals(MainActivity.class, again.getClass());
        Fixtures.settle();
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals(PermissionsExpiredActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
