package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.pg.smartlocker.testing.Fixtures;

/**
 * Alexa linking: the link button opens the Alexa app's account linking with a state and the
 * address to come back to; the redirect there, routed to the screen by the manifest's filter, that
 * carries that state binds its code to the account, and the screen then shows the account linked;
 * a redirect with another state is refused and binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkActivityTest {

    /**
     * Signs in, taps the link button, which opens the Alexa app's link, and comes back as the Alexa
     * app does at the address the link names, with the link's state or another, to the screen the
     * manifest routes it to.
     */
    private static AlexaLinkActivity redirectWithState(boolean handedOut) {
        CloudStandIn.start().putAccount("owner@example.com", SHA256Util.hash("secret-1"));
        CloudStandIn.await(PGNetManager.getInstance().login("owner@example.com", SHA256Util.hash("secret-1"), null));
        AlexaLinkActivity screen = Robolectric.buildActivity(AlexaLinkActivity.class).setup().get();
        Fixtures.tap(screen.findViewById(R.id.tv_alexa_action));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.amazon.dee.app", link.getPackage());
        Uri asked = link.getData();
        assertEquals(PgConfig.getAlexaUrl() + "alexa", asked.getQueryParameter("redirect_uri"));
        String state = handedOut ? asked.getQueryParameter("state") : "state-2";
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(asked.getQueryParameter("redirect_uri") + "?code=auth-1&state=" + state))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0).activityInfo;
        assertEquals(AlexaLinkActivity.class.getName(), target.name);
        assertTrue(target.exported);
        redirect.setClassName(target.packageName, target.name);
        return Robolectric.buildActivity(AlexaLinkActivity.class, redirect).setup().get();
    }

    @Test
    public void redirectWithHandedOutStateLinksAccount() {
        AlexaLinkActivity screen = redirectWithState(true);
        // The first screen's state query may report the link before the bind's own reply lands.
        CloudStandIn.idleUntil(() -> LockerConfig.isAlexaLinked() && LockerConfig.getAlexaLinkState().isEmpty());

        assertTrue(LockerConfig.isAlexaLinked());
        assertEquals("", LockerConfig.getAlexaLinkState());
        assertEquals(screen.getString(R.string.alexa_linked),
                ((TextView) screen.findViewById(R.id.tv_alexa_state)).getText().toString());
    }

    @Test
    public void redirectWithOtherStateIsRefused() {
        AlexaLinkActivity screen = redirectWithState(false);
        CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.alexa_link_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(CloudStandIn.await(PGNetManager.getInstance().getAlexaState()).isSucess());
        assertFalse(LockerConfig.getAlexaLinkState().isEmpty());
    }
}
