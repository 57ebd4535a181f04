package com.pg.smartlocker.ui.activity.bind;

import static com.pg.standin.cloud.CloudStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J7: a signed-in guest enters the short token an owner's share (gentptoken) gave: the screen checks
 * the token, fetches its key list and binds the token to the guest's account. (The key inside is
 * encrypted with the app key, which the native key stand-in does not hold, so it is not decoded
 * here.) A token no owner issued is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class InputKeyActivityTest {
    private static final String OWNER = "owner@example.com", GUEST = "guest@example.com", LOCK = "0A1B2C3D4E5F";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        cloud = CloudStandIn.start();
        cloud.putAccount(OWNER, SHA256Util.hash("Secret123"));
        cloud.putLock(OWNER, "{\"id\":\"" + LOCK + "\",\"uuid\":\"" + LOCK + "\",\"lockName\":\"Front door\"}");
        cloud.putAccount(GUEST, SHA256Util.hash("Secret123"));
    }

    private static void signIn(String email) {
        assertTrue(await(PGNetManager.getInstance().login(email, SHA256Util.hash("Secret123"), null)).isSucess());
        assertTrue(await(PGNetManager.getInstance().queryAccount(email)).isSucess());
    }

    private static void enter(String token) {
        InputKeyActivity screen = Robolectric.buildActivity(InputKeyActivity.class).setup().get();
        screen.etInputId.setText(token);
        screen.findViewById(R.id.tv_ok_input_key).performClick();
    }

    @Test
    public void guestBindsTheTokenTheOwnerShared() {
        signIn(OWNER);
        String token = await(PGNetManager.getInstance().generateTempPassword("{\"id\":\"" + LOCK + "\"}", LOCK, "V", "")).getToken();
        signIn(GUEST);
        enter(token);
        JsonObject share = cloud.shares.get(token);
        assertTrue(CloudStandIn.idleUntil(() -> share.has("guest")));
        assertEquals(GUEST, share.get("guest").getAsString());
        assertEquals(share.get("ekSecret").getAsString(), LockerConfig.getEkSecret(token));
    }

    @Test
    public void tokenNoOwnerIssuedIsRefused() {
        signIn(GUEST);
        enter("AB12CD34");
        assertTrue(CloudStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(UIUtil.getString(R.string.code_error_902), ShadowToast.getTextOfLatestToast());
        assertEquals("", LockerConfig.getEkSecret("AB12CD34"));
    }
}
