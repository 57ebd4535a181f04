package com.pg.smartlocker.ui.activity.intercom;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.sys.PersonalCenterActivity;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.cloud.TapComBindings;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;
import com.quarinor.webrtc.WebRtcCallback;
import com.quarinor.webrtc.bean.JoinedRoomBean;

import java.lang.reflect.Field;

import kotlin.Lazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A call from the owner's lock is answered; "Unlock now" cannot reach the lock (out of range),
 * so the screen has the cloud issue a one-time TapCom code for a new access user and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomActivityTest {

    private static String title(Dialog dialog) {
        TextView title = dialog.findViewById(R.id.dialog_common_title);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void unlockOutOfRangeGetsATapComCode() throws ReflectiveOperationException {
        CloudStandIn cloud = Fixtures.signedIn("owner@example.com", "Secret123");
        // A PGK728WHK whose main board takes access users without a lock command.
        StandInLock lock = pairedLock("93").model(104);
        BluetoothBean bean = ownersLock(lock, 104, "");
        bean.setMainBoardVersion("1.00.87");
        LockerManager.getInstance().saveLocker(bean);
        cloud.putLock("owner@example.com", "{\"id\":\"" + bean.getUuid() + "\"}");

        // The account page's intercom entry rings the first lock; the call is accepted.
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        Fixtures.tap(me.findViewById(R.id.item_intercom_test));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        Intent call;
        do {
            call = shadowOf(me).getNextStartedActivity();
        } while (!IntercomActivity.class.getName().equals(call.getComponent().getClassName()));
        IntercomActivity screen = Robolectric.buildActivity(IntercomActivity.class, call).setup().get();

        // No signaling server or intercom peer runs here: the room's join reaches the screen as the
        // server's reply does, through its WebRTC callback, and the in-call bar with Unlock shows.
        Field callback = IntercomActivity.class.getDeclaredField("webRtcCallback$delegate");
        callback.setAccessible(true);
        ((WebRtcCallback) ((Lazy<?>) callback.get(screen)).getValue()).onJoinedRoom(new JoinedRoomBean("room"));
        assertTrue(screen.findViewById(R.id.activity_intercom_bottom_unlock).isShown());
        Fixtures.tap(screen.findViewById(R.id.activity_intercom_bottom_unlock));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.intercom_unlock_title), title(ask));
        Fixtures.tap(ask.findViewById(R.id.dialog_common_confirm));

        String made = screen.getString(R.string.intercom_tapcom_created_title), failed = screen.getString(R.string.intercom_unlock_fail_title);
        assertTrue(runUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && (made.equals(title(d)) || failed.equals(title(d))))));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && made.equals(title(d))));
        assertEquals(1, TapComBindings.of(cloud.account("owner@example.com")).codes.size());
        JsonObject credential = TapComBindings.of(cloud.account("owner@example.com")).codes.values().iterator().next();
        assertEquals(1, credential.get("oneTime").getAsInt());
    }
}
