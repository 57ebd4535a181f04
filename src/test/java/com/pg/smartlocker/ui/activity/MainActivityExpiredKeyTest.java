package com.pg.smartlocker.ui.activity;

import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pg.common.DES3Utils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.user.PermissionsExpiredActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserNameActivity;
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
    private static final String OWNER = "owner@example.com", GUEST = "eve@example.com";
    private static final long TWO_DAYS = 2 * 86_400_000L;

    /** The screens opened, to be closed as the app's process ends. */
    private final Fixtures.Screens screens = new Fixtures.Screens();

    @Test
    public void endedKeysNoticeIsShownOnce() throws Exception {
        // The owner shares a guest code for his front door (temporary: from now for a day).
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        BluetoothBean front = Fixtures.backedUpLock(cloud, OWNER, pairedLock("93"), "Front door");
        String token = Fixtures.shareGuestCode(screens.open(AddTempUserNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddTempUserNameActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, front)), "Eve", screens::next);

        // Eve (an account of this test alone: the cloud stand-in keeps its shares for the whole run), who
        // has a lock of her own, accepts it: the token entered, the scan at the lock.
        Fixtures.acceptAsGuest(cloud, GUEST, token, screens);

        // Two days on, the key has ended: the share as the cloud holds it, its window two days earlier.
        JsonObject share = cloud.shares.get(token);
        JsonObject key = JsonParser.parseString(DES3Utils.decrypt(share.get("tp").getAsString())).getAsJsonObject();
        for (String time : new String[]{"bt", "et"}) key.addProperty(time, key.get(time).getAsLong() - TWO_DAYS);
        share.addProperty("tp", DES3Utils.encrypt(key.toString()));
        share.addProperty("endate", share.get("endate").getAsLong() - TWO_DAYS);

        // Eve's app starts again: the notice opens; its OK opens the main screen, which opens none.
        screens.restartApp();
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
