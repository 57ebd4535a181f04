package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settingsTab;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signInOnASecondPhone;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.cmd.Cmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.sys.DetectionDistanceActivity;
import com.pg.smartlocker.ui.activity.sys.DoorbellPushEventActivity;
import com.pg.smartlocker.ui.activity.sys.DoorbellPushSecondReminderActivity;
import com.pg.smartlocker.ui.activity.sys.DoorbellSmartAlertActivity;
import com.pg.smartlocker.ui.activity.sys.WanderingAlarmActivity;
import com.pg.smartlocker.ui.activity.user.GuestLockActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothLockerFragment;
import com.pg.smartlocker.utils.ConfigUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.TitleTextView;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The lock pages under BaseBluetoothLockerFragment: a status reply draws the lock's state on the
 * owner's page (the raw battery voltages only in a debug build); the owner's lock page, settings
 * tab included, shows no unfilled text template, and a failed "Sync the lock" there shows its dialog; a camera lock's settings reach the lock (cover
 * alarm, smart alerts' detection distance, second reminder and event alerts), and out of reach its
 * cover alarm and second reminder say "Try again." and show the lock's state; a retried sync that
 * succeeds hides its row and shows the lock's values; the key tone switched off reaches the lock
 * (its alarm bit as it was) and reads back off on reopening and on a second phone; a connect
 * refused outright (912) gives the guest page its retry layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPageStatusTest {

    private static BluetoothBean lock(boolean host) {
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        lock.setHost(host);
        lock.setMasterCode("24681357");
        lock.setBeginDate(String.valueOf(System.currentTimeMillis()));
        lock.setEndDate(String.valueOf(System.currentTimeMillis() + 86_400_000L));
        return lock;
    }

    /** The lock's reply to the page's status query (old layout: status byte bit 1 is the open flag). */
    private static QueryLockStatusCmd statusReply(BluetoothBean lock, boolean open) {
        QueryLockStatusCmd reply = new QueryLockStatusCmd();
        reply.getData(lock);
        reply.receCmd(Cmd.buildFrame(Cmd.DIRECTION_REPLY, 1, 0, 0x09,
                Cmd.fromHex("00000001" + (open ? "02" : "00") + "64" + "181231120000" + "00")));
        assertTrue(reply.isSucess());
        return reply;
    }

    @Test
    public void statusReplyDrawsTheLockState() {
        HostLockFragment page = new HostLockFragment();
        BluetoothBean lock = lock(true);
        page.setLockBean(lock);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        new BaseBluetoothLockerFragment.BleCallBack(page).onQueryReady(statusReply(lock, false));
        assertEquals(String.format(UIUtil.getString(R.string.desc_lock_state_locked), "Front door"),
                page.openDoorText.getContentDescription().toString());

        new BaseBluetoothLockerFragment.BleCallBack(page).onQueryReady(statusReply(lock, true));
        assertEquals(String.format(UIUtil.getString(R.string.desc_lock_state_unlocked), "Front door"),
                page.openDoorText.getContentDescription().toString());
        // The raw battery voltages are a debug build's lines only.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.tv_battery_begin).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.tv_battery_wakeup).getVisibility());
    }

    /** The texts shown under view that still hold a template's "%1$s". */
    private static void collectUnfilled(View view, StringBuilder found) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().contains("%1$s")) {
            found.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectUnfilled(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void ownersLockPageShowsNoUnfilledTemplates() throws Exception {
        signedIn("page.owner@example.com", "Secret123");
        BluetoothBean lock = ownersLock(pairedLock("43").inRange());
        // The configuration error the lock's more-settings screen left: settings offer "Sync the lock".
        LockerConfig.setLockConfigError(lock.getUuid(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostFragment page = lockPage(main);
        Fixtures.openTab(page, 3);
        settle();
        StringBuilder unfilled = new StringBuilder();
        for (int tab : new int[]{0, 3}) collectUnfilled(page.pagerAdapter.getItem(tab).requireView(), unfilled);
        assertEquals("", unfilled.toString());

        // The account's cloud does not hold this lock (never backed up): the sync fails, and says so.
        Fragment settings = page.pagerAdapter.getItem(3);
        assertEquals(View.VISIBLE, settings.requireView().findViewById(R.id.fl_sync_lock).getVisibility());
        Fixtures.tap(settings.requireView().findViewById(R.id.tv_sync_lock));
        assertTrue(runUntil(() -> settings.getChildFragmentManager().findFragmentByTag("SyncLockDataFailedDialog") != null));
        DialogFragment failed = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("SyncLockDataFailedDialog");
        assertTrue(failed.getDialog().isShowing());
        assertEquals(main.getString(R.string.dialog_sync_lock_data_failed_content),
                ((TextView) failed.requireView().findViewById(R.id.dialog_common_content)).getText().toString());
    }

    /** A paired camera lock (model 80, 2.01.00) in range, stored as the owner's with its camera's id. */
    private static StandInLock cameraLock(String id) throws Exception {
        StandInLock door = pairedLock(id).model(80).firmware("2.01.00").inRange();
        BluetoothBean lock = ownersLock(door, 80, "2.01.00");
        lock.setAipnDid("PGD798NV-" + id);
        lock.setAipnPassword("camera-" + id);
        LockerManager.getInstance().saveLocker(lock);
        return door;
    }

    /** Shown in the window with a size, so it can be read and tapped. */
    private static void assertShown(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0);
    }

    /**
     * A camera lock's settings tab in a phone-sized window: the cover alarm switch turns the lock's
     * cover alarm on (read back on reopening and on a second phone) and off; smart alerts (each row with its title) › loitering › detection
     * distance 3 reaches the lock, is saved and is shown on the loitering screen; smart alerts'
     * second reminder and event alerts reach the lock and read back from it.
     */
    @Test
    public void cameraLockTakesCoverAlarmAndDetectionDistance() throws Exception {
        signedIn("camera.owner@example.com", "Secret123");
        StandInLock door = cameraLock("46");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        SwitchCompat cover = settingsTab(first.get()).findViewById(R.id.activity_locker_setting_lock_cover_alarm);
        Fixtures.tap(cover);
        assertTrue(runUntil(door::isCoverAlarmOn));
        settle();
        assertTrue(cover.isChecked());

        // Settings reopened read the alarm back, and so does a second phone, which holds none of
        // the lock's settings but the account's.
        first.pause().stop().destroy();
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(((SwitchCompat) settingsTab(reopened.get()).findViewById(R.id.activity_locker_setting_lock_cover_alarm)).isChecked());
        reopened.pause().stop().destroy();
        ConfigUtil.INSTANCE.clearConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View settings = settingsTab(main);
        cover = settings.findViewById(R.id.activity_locker_setting_lock_cover_alarm);
        assertTrue(cover.isChecked());
        Fixtures.tap(cover);
        assertTrue(runUntil(() -> !door.isCoverAlarmOn()));
        settle();
        assertFalse(cover.isChecked());

        Fixtures.tap(settings.findViewById(R.id.line_smart_alert));
        Intent alertsAsked = shadowOf(main).getNextStartedActivity();
        DoorbellSmartAlertActivity alerts = Robolectric.buildActivity(DoorbellSmartAlertActivity.class, alertsAsked).setup().get();
        settle();
        for (int row : new int[]{R.id.alert_push_text_view, R.id.alert_custom_event_text_view, R.id.alert_wandering_text_view}) {
            TitleTextView shown = alerts.findViewById(row);
            assertShown(shown);
            assertTrue(shown.getTitle().length() > 0);
        }
        Fixtures.tap(alerts.findViewById(R.id.alert_wandering_text_view));
        WanderingAlarmActivity loitering = Robolectric.buildActivity(WanderingAlarmActivity.class,
                shadowOf(alerts).getNextStartedActivity()).setup().get();
        Fixtures.tap(loitering.findViewById(R.id.wandering_distance_layout));
        Intent asked = shadowOf(loitering).getNextStartedActivityForResult().intent;
        DetectionDistanceActivity distance = Robolectric.buildActivity(DetectionDistanceActivity.class, asked).setup().get();
        settle();
        ((SeekBar) distance.findViewById(R.id.activity_detection_distance_seek_bar)).setProgress(2);
        Fixtures.tap(distance.findViewById(R.id.activity_detection_distance_ok));
        assertTrue(runUntil(distance::isFinishing));
        assertEquals(3, door.getPirSensitivity());
        assertEquals(Activity.RESULT_OK, shadowOf(distance).getResultCode());

        shadowOf(loitering).receiveResult(asked, Activity.RESULT_OK, null);
        TextView level = loitering.findViewById(R.id.tv_wandering_distance_value);
        String three = loitering.getString(R.string.wandering_distance_level, 3);
        assertTrue(runUntil(() -> three.contentEquals(level.getText())));

        // Second reminder on (10) and doorbell event alerts › locked off reach the lock; smart
        // alerts opened again with nothing kept on the phone read both from the lock.
        Fixtures.tap(alerts.findViewById(R.id.alert_push_text_view));
        DoorbellPushSecondReminderActivity reminder = Robolectric.buildActivity(
                DoorbellPushSecondReminderActivity.class, shadowOf(alerts).getNextStartedActivity()).setup().get();
        Fixtures.tap(reminder.rePushSwitch);
        assertTrue(runUntil(() -> "10".contentEquals(reminder.rePushTimeText.getText())));
        Fixtures.tap(alerts.findViewById(R.id.alert_custom_event_text_view));
        DoorbellPushEventActivity events = Robolectric.buildActivity(DoorbellPushEventActivity.class,
                shadowOf(alerts).getNextStartedActivity()).setup().get();
        assertTrue(events.lockPushSwitch.isChecked());
        Fixtures.tap(events.lockPushSwitch);
        assertTrue(runUntil(() -> !DoorbellSmartAlertActivity.mLockState.isLockPush()));
        DoorbellSmartAlertActivity.mLockState = null;
        DoorbellSmartAlertActivity again = Robolectric.buildActivity(DoorbellSmartAlertActivity.class, alertsAsked).setup().get();
        assertTrue(runUntil(() -> DoorbellSmartAlertActivity.mLockState != null));
        Fixtures.tap(again.findViewById(R.id.alert_push_text_view));
        DoorbellPushSecondReminderActivity reminderAgain = Robolectric.buildActivity(
                DoorbellPushSecondReminderActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("10", reminderAgain.rePushTimeText.getText().toString());
        assertTrue(reminderAgain.rePushSwitch.isChecked());
        Fixtures.tap(again.findViewById(R.id.alert_custom_event_text_view));
        DoorbellPushEventActivity eventsAgain = Robolectric.buildActivity(DoorbellPushEventActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertFalse(eventsAgain.lockPushSwitch.isChecked());
        assertTrue(eventsAgain.appUnlockPushSwitch.isChecked());
    }

    /**
     * Out of reach, a camera lock's settings let go: the cover alarm switch turned on says "Try
     * again." and shows the lock's state (off); smart alerts (read while near) › second reminder
     * turned on closes its "Connecting…", says so too and shows it off.
     */
    @Test
    public void outOfReachSettingsSayTryAgain() throws Exception {
        signedIn("far.owner@example.com", "Secret123");
        StandInLock door = cameraLock("47");
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        View settings = settingsTab(phone.get());
        String tryAgain = phone.get().getString(R.string.try_again);
        door.outOfRange();
        SwitchCompat cover = settings.findViewById(R.id.activity_locker_setting_lock_cover_alarm);
        Fixtures.tap(cover);
        assertTrue(runUntil(() -> tryAgain.equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertFalse(cover.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        door.inRange();
        Fixtures.tap(settings.findViewById(R.id.line_smart_alert));
        phone.pause().stop();
        ActivityController<DoorbellSmartAlertActivity> alerts = Robolectric.buildActivity(DoorbellSmartAlertActivity.class,
                shadowOf(phone.get()).getNextStartedActivity()).setup();
        assertTrue(runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        door.outOfRange();
        Fixtures.tap(alerts.get().findViewById(R.id.alert_push_text_view));
        alerts.pause().stop();
        ActivityController<DoorbellPushSecondReminderActivity> reminder = Robolectric.buildActivity(
                DoorbellPushSecondReminderActivity.class, shadowOf(alerts.get()).getNextStartedActivity()).setup();
        ShadowToast.reset();
        Fixtures.tap(reminder.get().rePushSwitch);
        assertTrue(runUntil(() -> tryAgain.equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reminder.get().rePushSwitch.isChecked());
        reminder.pause().stop().destroy();
        alerts.destroy();
        phone.destroy();
    }

    /**
     * "Sync the lock" failed (the account's cloud did not hold the lock); once the lock's backup is
     * there (key tone off), Retry hides the row and the page shows the key tone off.
     */
    @Test
    public void syncRetriedHidesTheRowAndShowsTheLocksValues() throws Exception {
        CloudStandIn cloud = signedIn("sync.owner@example.com", "Secret123");
        BluetoothBean lock = ownersLock(pairedLock("48").inRange());
        LockerConfig.setLockConfigError(lock.getUuid(), true);
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        View settings = settingsTab(phone.get());
        Switch keyTone = settings.findViewById(R.id.switch_key_tone);
        assertTrue(keyTone.isChecked());
        Fixtures.tap(settings.findViewById(R.id.tv_sync_lock));
        HostFragment page = lockPage(phone.get());
        Fragment tab = page.pagerAdapter.getItem(page.viewPager.getCurrentItem());
        assertTrue(runUntil(() -> tab.getChildFragmentManager().findFragmentByTag("SyncLockDataFailedDialog") != null));
        DialogFragment failed = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("SyncLockDataFailedDialog");

        cloud.putLock("sync.owner@example.com", "{\"id\":\"" + lock.getUuid() + "\",\"uuid\":\"" + lock.getUuid()
                + "\",\"lockName\":\"Front door\",\"lockType\":\"1\",\"masterCode\":\"" + lock.getMasterCode() + "\",\"audio\":0}");
        Fixtures.tap(failed.requireView().findViewById(R.id.dialog_common_confirm));
        View row = settings.findViewById(R.id.fl_sync_lock);
        assertTrue(runUntil(() -> row.getVisibility() == View.GONE));
        settle();
        assertFalse(keyTone.isChecked());
        phone.pause().stop().destroy();
    }

    /**
     * Key tone switched off on the settings tab reaches the lock, its alarm bit as it was, and
     * reads back off on reopening and on a second phone signed in to the account (the lock out of
     * its reach, so its page shows what the backup the change uploaded gave).
     */
    @Test
    public void keyToneOffReadsBackAtTheLockAndOnASecondPhone() throws Exception {
        signedIn("tone.owner@example.com", "Secret123");
        StandInLock door = pairedLock("49").inRange();
        ownersLock(door);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        View settings = settingsTab(first.get());
        int alarm = door.getSettings() & 0x04;
        Switch keyTone = settings.findViewById(R.id.switch_key_tone);
        assertTrue(keyTone.isChecked());
        Fixtures.tap(keyTone);
        assertTrue(runUntil(() -> (door.getSettings() & 0x02) == 0));
        settle();
        assertFalse(keyTone.isChecked());
        assertEquals(alarm, door.getSettings() & 0x04);
        first.pause().stop().destroy();
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(((Switch) settingsTab(reopened.get()).findViewById(R.id.switch_key_tone)).isChecked());
        reopened.pause().stop().destroy();

        signInOnASecondPhone("tone.owner@example.com", "Secret123");
        door.outOfRange();
        ShadowToast.reset();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Switch restored = settingsTab(second.get()).findViewById(R.id.switch_key_tone);
        String tryAgain = second.get().getString(R.string.try_again);
        assertTrue(runUntil(() -> tryAgain.equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertFalse(restored.isChecked());
        second.pause().stop().destroy();
    }

    /** A security box's page (model 71) on a phone shows its box in place of the round button. */
    @Test
    public void boxLocksPageShowsNoRoundButton() throws Exception {
        signedIn("box.owner@example.com", "Secret123");
        ownersLock(pairedLock("4A").model(71).inRange(), 71, "");
        View lockTab = lockPage(Robolectric.buildActivity(MainActivity.class).setup().get()).pagerAdapter.getItem(0).requireView();
        settle();
        assertFalse(lockTab.findViewById(R.id.adminlock_tv_open_door).isShown());
        assertShown(lockTab.findViewById(R.id.box_layout));
    }

    @Test
    public void refusedConnectShowsTheGuestRetryLayout() {
        GuestLockActivity screen = Robolectric.buildActivity(GuestLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuestLockActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock(false))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GuestLockFragment page = screen.guestLockFragment;
        int[] given = {0};

        page.onScanConnectResult(code -> given[0] = code, 912, "");

        assertEquals(-1, given[0]);
        assertEquals(View.VISIBLE, page.failLayout.getVisibility());
        assertEquals(View.GONE, page.openDoorBgLayout.getVisibility());
    }
}
