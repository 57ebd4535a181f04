package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.ota.OtaActivity;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The lock page's once-a-day tip to update a PGD798's Vision Light or the lock itself: shown when
 * one of the two is new enough for the light's power setting and the other is not.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionLightTipTest {

    /**
     * An owner's PGD798 on 1.08.94 with a light on 0.03.50: on a later visit its lock page (the
     * camera's live page) queries the lock's status and shows the tip, whose Upgrade opens the
     * update screen with the lock's and the light's firmware.
     */
    @Test
    public void newFirmwareWithAnOldLightShowsTheTip() throws Exception {
        signedIn("tip.owner@example.com", "Secret123");
        StandInLock door = pairedLock("73").model(35).firmware("1.08.94").pairLight("0.03.50").directionChecked().inRange();
        ownersLock(door, 35, "1.08.94");
        // The first visit asks about one-time access codes: Not now.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        lockPage(first.get());
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(first.get().getString(R.string.set_oac_dialog_message),
                ((TextView) asked.findViewById(R.id.dialog_common_content)).getText().toString());
        Fixtures.tap(asked.findViewById(R.id.dialog_common_cancel));
        first.pause().stop().destroy();

        // The next visit: the page's status query brings the tip.
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = phone.get();
        Fragment lockTab = lockPage(main).pagerAdapter.getItem(0);

        assertTrue(runUntil(() -> lockTab.getChildFragmentManager().findFragmentByTag("OtaVisionLightDialog") != null));
        DialogFragment tip = (DialogFragment) lockTab.getChildFragmentManager().findFragmentByTag("OtaVisionLightDialog");
        assertTrue(tip.getDialog().isShowing());
        assertEquals(main.getString(R.string.dialog_upgrade_lock_title),
                ((TextView) tip.requireView().findViewById(R.id.dialog_common_title)).getText().toString());
        assertEquals(main.getString(R.string.dialog_ota_vision_light_content),
                ((TextView) tip.requireView().findViewById(R.id.dialog_common_content)).getText().toString());

        Fixtures.tap(tip.requireView().findViewById(R.id.dialog_common_confirm));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), started.getComponent().getClassName());
        phone.pause().stop();
        OtaActivity update = Robolectric.buildActivity(OtaActivity.class, started).setup().get();
        assertEquals(main.getString(R.string.firmware, "1.08.94"),
                ((TextView) update.findViewById(R.id.ota_lock_firmware_version)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.ota_light_firmware).getVisibility());
        assertEquals(main.getString(R.string.firmware, "0.03.50"),
                ((TextView) update.findViewById(R.id.ota_light_firmware_version)).getText().toString());
        phone.destroy();
    }
}
