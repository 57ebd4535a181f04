package com.pg.smartlocker.ui.activity.lock;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settingsTab;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.help.SixModeHelpActivity;
import com.pg.smartlocker.ui.activity.help.SixModeHelpSendActivity;
import com.pg.smartlocker.ui.activity.sys.ChildKeyActivity;
import com.pg.smartlocker.ui.fragment.HostLockFragment;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * More settings of an owner's lock in range. A factory reset empties the lock (its codes gone,
 * back to its initial code) and removes it from the phone and the account; a delete removes it
 * from the phone and the account and leaves the lock as it is. Pair again gives a lock reset on its
 * keypad a new master code from its initial code. The settings tab's child key (a PGD899B) is set
 * at the lock and read back from it. The settings tab's door calibration ends with the lock
 * locked; rain mode switched on out of the lock's range goes back to off. Only a camera lock's
 * More settings offer the switch to Bluetooth mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

    private static MoreSettingActivity open(CloudStandIn cloud, String email, BluetoothBean lock) {
        cloud.putLock(email, "{\"id\":\"" + lock.getUuid() + "\",\"lockName\":\"Front door\"}");
        return Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
    }

    @Test
    public void factoryResetEmptiesTheLockAndRemovesIt() {
        CloudStandIn cloud = signedIn("reset30@example.com", "Reset-30");
        StandInLock door = pairedLock("30").inRange();
        BluetoothBean lock = ownersLock(door);
        MoreSettingActivity screen = open(cloud, "reset30@example.com", lock);

        Fixtures.tap(screen.findViewById(R.id.line_reset_lock));
        assertTrue(CloudStandIn.idleUntil(() -> screen.resetLockDialog != null && screen.resetLockDialog.isShowing()));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertNull(door.getMasterCode());
        assertFalse(door.enterCode(Fixtures.OWNER_PASSCODE));
        assertNull(LockerManager.getInstance().getLockByUuid(lock.getUuid()));
        assertFalse(cloud.account("reset30@example.com").locks.containsKey(lock.getUuid()));
        assertEquals(screen.getString(R.string.delete_lock_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheLockFromTheAccountToo() {
        CloudStandIn cloud = signedIn("delete30@example.com", "Delete-30");
        StandInLock door = pairedLock("31").inRange();
        BluetoothBean lock = ownersLock(door);
        MoreSettingActivity screen = open(cloud, "delete30@example.com", lock);

        Fixtures.tap(screen.findViewById(R.id.line_del_lock_set));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertNull(LockerManager.getInstance().getLockByUuid(lock.getUuid()));
        assertFalse(cloud.account("delete30@example.com").locks.containsKey(lock.getUuid()));
        assertEquals(Fixtures.MASTER_CODE, door.getMasterCode());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pairAgainGivesTheResetLockANewMasterCodeThatOpensIt() throws Exception {
        CloudStandIn cloud = signedIn("pair35@example.com", "Pair-35");
        // Reset to factory on its keypad: the lock takes its initial code again.
        StandInLock door = new StandInLock("C0:FF:EE:00:00:35", "PGD728-0035", "12345678", 10).inRange();
        BluetoothBean lock = ownersLock(door);
        cloud.putLock("pair35@example.com", "{\"id\":\"" + lock.getUuid() + "\",\"lockName\":\"Front door\"}");

        // Main › the lock's settings tab › More settings › Pair again.
        Fixtures.tap(settingsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.line_more_set));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreSettingActivity.class.getName(), started.getComponent().getClassName());
        MoreSettingActivity screen = Robolectric.buildActivity(MoreSettingActivity.class, started).setup().get();
        Fixtures.tap(screen.findViewById(R.id.line_repair));
        assertTrue(CloudStandIn.idleUntil(() -> screen.initialCodeDialog != null && screen.initialCodeDialog.isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_common_input)).setText("12345678");
        Fixtures.tap(dialog.findViewById(R.id.dialog_common_confirm));

        assertTrue(runUntil(() -> door.getMasterCode() != null
                && door.getMasterCode().equals(LockerManager.getInstance().getLockByUuid(lock.getUuid()).getMasterCode())));
        HostLockFragment lockTab = (HostLockFragment) lockPage(Robolectric.buildActivity(MainActivity.class).setup().get()).pagerAdapter.getItem(0);
        settle();
        Fixtures.tapLock(lockTab);
        settle();
        assertTrue(door.isOpen());
    }

    @Test
    public void childKeySetAtTheLockIsReadBack() throws Exception {
        signedIn("child41@example.com", "Child-41");
        StandInLock door = pairedLock("41").model(130).firmware("5.03.00").inRange();
        ownersLock(door, 130, "5.03.00");

        // Main › the lock's settings tab › Child key.
        Fixtures.tap(settingsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.activity_locker_setting_child_key));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChildKeyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ChildKeyActivity> screen = Robolectric.buildActivity(ChildKeyActivity.class, started).setup();
        SwitchCompat childKey = screen.get().findViewById(R.id.child_key_switch);
        assertTrue(runUntil(childKey::isEnabled));
        assertFalse(childKey.isChecked());
        Fixtures.tap(childKey);

        assertTrue(runUntil(() -> door.isSetting168On(1)));
        // Back, and in again: the screen asks the lock.
        screen.pause().stop().destroy();
        ChildKeyActivity again = Robolectric.buildActivity(ChildKeyActivity.class, started).setup().get();
        SwitchCompat shown = again.findViewById(R.id.child_key_switch);
        assertTrue(runUntil(shown::isEnabled));
        assertTrue(shown.isChecked());
    }

    /** The lock's page as the lock list opens it › its settings tab › this row: the screen it starts, opened; the page is left stopped. */
    private static <T extends Activity> ActivityController<T> fromSettingsTab(BluetoothBean lock, int row, Class<T> type) throws InterruptedException {
        ActivityController<HostLockActivity> page = Robolectric.buildActivity(HostLockActivity.class,
                new Intent().putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup();
        Fixtures.tap(settingsTab(page.get()).findViewById(row));
        Intent started = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        page.pause().stop();
        return Robolectric.buildActivity(type, started).setup();
    }

    private static ActivityController<MoreSettingActivity> moreSettings(BluetoothBean lock) throws InterruptedException {
        return fromSettingsTab(lock, R.id.line_more_set, MoreSettingActivity.class);
    }

    /** The settings tab's door calibration (3 rounds for a PGD628) unlocks and locks the lock in turn and leaves it locked. */
    @Test
    public void calibrationEndsWithTheLockLocked() throws Exception {
        signedIn("calibrate62@example.com", "Calibrate-62");
        StandInLock door = pairedLock("62").model(6).inRange();
        BluetoothBean lock = ownersLock(door, 6, "");

        // The lock's page › its settings tab › Door calibration › Yes › Start.
        ActivityController<HostLockActivity> page = Robolectric.buildActivity(HostLockActivity.class,
                new Intent().putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup();
        Fixtures.tap(settingsTab(page.get()).findViewById(R.id.line_open_door_calibrate));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        Intent help = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SixModeHelpActivity.class.getName(), help.getComponent().getClassName());
        SixModeHelpActivity start = Robolectric.buildActivity(SixModeHelpActivity.class, help).setup().get();
        Fixtures.tap(start.findViewById(R.id.activity_six_mode_help_start));
        Intent run = shadowOf(start).getNextStartedActivity();
        assertEquals(SixModeHelpSendActivity.class.getName(), run.getComponent().getClassName());
        SixModeHelpSendActivity test = Robolectric.buildActivity(SixModeHelpSendActivity.class, run).setup().get();

        TextView title = test.findViewById(R.id.activity_six_mode_help_send_title);
        assertTrue(runUntil(() -> test.getString(R.string.testing_complete).contentEquals(title.getText())));
        settle();
        assertFalse(door.isOpen());
    }

    /** Rain mode switched on once the lock has gone out of range: the change fails and the switch shows the lock's "off" again. */
    @Test
    public void rainModeSwitchGoesBackWhenTheLockCannotBeReached() throws Exception {
        signedIn("rain63@example.com", "Rain-63");
        StandInLock door = pairedLock("63").model(2).firmware("1.03.00").inRange();
        BluetoothBean lock = ownersLock(door, 2, "1.03.00");

        // The lock's page › its settings tab › Rain mode: the lock is asked and says off.
        RainModeActivity rain = fromSettingsTab(lock, R.id.rain_mode_layout, RainModeActivity.class).get();
        settle();
        CompoundButton toggle = rain.findViewById(R.id.rain_mode_switch);
        assertFalse(toggle.isChecked());

        door.outOfRange();
        Fixtures.tap(toggle);
        assertTrue(toggle.isChecked());
        assertTrue(runUntil(Duration.ofMinutes(2), () -> !toggle.isChecked()));
        assertFalse(door.isRainModeOn());
    }

    @Test
    public void onlyACameraLockOffersTheSwitchToBluetooth() throws Exception {
        signedIn("switch75@example.com", "Switch-75");
        BluetoothBean plain = ownersLock(pairedLock("7A").inRange());
        // A PGD798NV (model 80) with its camera's id, as pairing its camera left it.
        BluetoothBean camera = ownersLock(pairedLock("7B").model(80).firmware("2.01.00").inRange(), 80, "2.01.00");
        camera.setAipnDid("PGD798NV-7B");
        camera.setAipnPassword("camera-7B");
        LockerManager.getInstance().saveLocker(camera);

        ActivityController<MoreSettingActivity> plainMore = moreSettings(plain);
        assertTrue(plainMore.get().findViewById(R.id.line_repair).isShown());
        assertFalse(plainMore.get().findViewById(R.id.line_switch_to_ble).isShown());
        plainMore.pause().stop();

        ActivityController<MoreSettingActivity> cameraMore = moreSettings(camera);
        assertTrue(cameraMore.get().findViewById(R.id.line_switch_to_ble).isShown());
        cameraMore.pause().stop();
    }
}
