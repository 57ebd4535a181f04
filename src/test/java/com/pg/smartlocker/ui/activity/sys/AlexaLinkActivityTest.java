package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J24, Alexa linking: the account-linking redirect, routed to the screen by the manifest's filter,
 * that carries the state this app handed out binds its code to the account, and the screen then
 * shows the account linked; a redirect with another state is refused and binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkActivityTest {

    /**
     * Signs in, hands out state-1 as the link button does, and comes back with the given state at
     * the redirect address, which the manifest routes to this screen.
     */
    private static AlexaLinkActivity redirectWithState(String state) {
        CloudStandIn.start().putAccount("owner@example.com", SHA256Util.hash("secret-1"));
        CloudStandIn.await(PGNetManager.getInstance().login("owner@example.com", SHA256Util.hash("secret-1"), null));
        LockerConfig.saveAlexaLinkState("state-1");
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(PgConfig.getAlexaUrl() + "alexa?code=auth-1&state=" + state))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0).activityInfo;
        assertEquals(AlexaLinkActivity.class.getName(), target.name);
        assertTrue(target.exported);
        redirect.setClassName(target.packageName, target.name);
        return Robolectric.buildActivity(AlexaLinkActivity.class, redirect).setup().get();
    }

    @Test
    public void redirectWithHandedOutStateLinksAccount() {
        AlexaLinkActivity screen = redirectWithState("state-1");
        CloudStandIn.idleUntil(LockerConfig::isAlexaLinked);

        assertTrue(LockerConfig.isAlexaLinked());
        assertEquals("", LockerConfig.getAlexaLinkState());
        assertEquals(screen.getString(R.string.alexa_linked),
                ((TextView) screen.findViewById(R.id.tv_alexa_state)).getText().toString());
    }

    @Test
    public void redirectWithOtherStateIsRefused() {
        AlexaLinkActivity screen = redirectWithState("state-2");
        CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.alexa_link_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(CloudStandIn.await(PGNetManager.getInstance().getAlexaState()).isSucess());
        assertEquals("state-1", LockerConfig.getAlexaLinkState());
    }
}
