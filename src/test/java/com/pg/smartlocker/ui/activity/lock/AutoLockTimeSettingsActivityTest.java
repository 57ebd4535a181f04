package com.pg.smartlocker.ui.activity.lock;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signInOnASecondPhone;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetLockTypeCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.bind.StartHandleActivity;
import com.pg.smartlocker.ui.activity.sys.AutoLockTypeActivity;
import com.pg.smartlocker.ui.activity.sys.LockSettingActivity;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.utils.TaskUtils;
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

import java.util.Arrays;

/**
 * The owner picks an auto-lock delay, the lock type and the handle direction on the lock's
 * settings; the lock in range takes them, and a second phone signed in to the account reads the
 * lock type and the delay back; the settings row reads the lock setting picked (Auto, Manual); a
 * delay another phone set at the lock reads back once the lock page read the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTimeSettingsActivityTest {

    /**
     * The lock type (PGD829AF 3.03.40): Keypad, then Off reach the lock, which the screen backs up;
     * reopened, it reads Off, and so does a second phone signed in to the account (no lock stored yet),
     * which also reads the delay of 1 minute picked after it (it reached the lock). A PGD679's
     * settings row reads the lock setting picked from it, Auto, then Manual, and the second phone Manual.
     */
    @Test
    public void pickedLockTypeReadsBackAfterReopeningAndOnASecondPhone() throws Exception {
        signedIn("type.owner@example.com", "Secret123");
        StandInLock door = pairedLock("3F").model(3).firmware("3.03.40").inRange();
        BluetoothBean lock = ownersLock(door, 3, "3.03.40");
        ActivityController<AutoLockTypeActivity> first = lockTypeScreen(lock);
        AutoLockTypeActivity screen = first.get();
        Fixtures.tap(screen.keypadLayout);
        assertTrue(CloudStandIn.idleUntil(() -> ticked(screen.keypadIcon)));
        Fixtures.tap(screen.offLayout);
        assertTrue(CloudStandIn.idleUntil(() -> ticked(screen.offIcon)));
        settle();
        first.pause().stop().destroy();
        readsOff(lock);
        ActivityController<AutoLockTimeSettingsActivity> delay = delayScreen(lock);
        ListView times = delay.get().findViewById(R.id.auto_lock_time_list);
        int minute = Arrays.asList(LockerConfig.getAutoLockTimeOptions(lock)).indexOf("60");
        Fixtures.tap(Fixtures.row(times, minute));
        assertTrue(CloudStandIn.idleUntil(delay.get()::isFinishing));
        assertEquals(60, door.getAutoLockSeconds());
        settle();
        delay.pause().stop().destroy();
        BluetoothBean pgd679 = ownersLock(pairedLock("3E").model(68).inRange(), 68, "");
        ActivityController<HostLockActivity> page = settingsTab(pgd679);
        assertEquals("Auto", pickedOnTheSettingsRow(page, R.id.activity_lock_setting_auto_layout, R.id.activity_lock_setting_auto_icon));
        assertEquals("Manual", pickedOnTheSettingsRow(page, R.id.activity_lock_setting_manually_layout, R.id.activity_lock_setting_manually_icon));
        page.pause().stop().destroy();

        signInOnASecondPhone("type.owner@example.com", "Secret123");
        BluetoothBean restored = LockerManager.getInstance().getLockByUuid(lock.getUuid());
        readsOff(restored);
        assertTrue(CloudStandIn.idleUntil(() -> !TaskUtils.hasPendingTasks())); // the restore's background task
        delay = delayScreen(restored);
        times = delay.get().findViewById(R.id.auto_lock_time_list);
        assertEquals("1 minute", times.getItemAtPosition(times.getCheckedItemPosition()));
        delay.pause().stop().destroy();
        page = settingsTab(LockerManager.getInstance().getLockByUuid(pgd679.getUuid()));
        assertEquals("Manual", autoLockRow(page).getText().toString());
        page.pause().stop().destroy();
    }

    /**
     * The owner's other phone sets a delay of 1 minute at the lock (PGD679); on this phone the lock
     * page reads the lock, and the delay screen then has 1 minute picked.
     */
    @Test
    public void delaySetFromAnotherPhoneReadsBackOnceTheLockPageReadsTheLock() throws Exception {
        signedIn("delay.owner@example.com", "Secret123");
        StandInLock door = pairedLock("3B").model(68).inRange();
        BluetoothBean lock = ownersLock(door, 68, "");
        // The other phone's command reaches the lock; its own record of it stays on that phone.
        CmdManager.getInstance().sendCmd(lock, new SetLockTypeCmd().getData(lock, 2, 60), 0, true,
                new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(byte[] data, int from, CmdArgs args) {
                    }

                    @Override
                    public void onFailure(CmdException exception, int from) {
                    }
                });
        assertTrue(CloudStandIn.idleUntil(() -> door.getAutoLockSeconds() == 60));
        settle();

        ActivityController<HostLockActivity> page = settingsTab(lock);
        settle();
        page.pause().stop().destroy();
        ActivityController<AutoLockTimeSettingsActivity> delay = delayScreen(lock);
        ListView times = delay.get().findViewById(R.id.auto_lock_time_list);
        assertEquals("1 minute", times.getItemAtPosition(times.getCheckedItemPosition()));
        delay.pause().stop().destroy();
    }

    /** The lock's page as a lock list starts it (HostLockActivity.start), on its settings tab. */
    private static ActivityController<HostLockActivity> settingsTab(BluetoothBean lock) throws InterruptedException {
        ActivityController<HostLockActivity> screen = Robolectric.buildActivity(HostLockActivity.class,
                new Intent().putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup();
        Fixtures.settingsTab(screen.get());
        return screen;
    }

    /** The settings tab's auto-lock row (its value). */
    private static TextView autoLockRow(ActivityController<HostLockActivity> screen) {
        return screen.get().findViewById(R.id.tv_auto_lock);
    }

    /**
     * The settings tab's auto-lock row tapped: on the lock settings it opens, the row picked is
     * ticked; back on the settings tab, the auto-lock row's text.
     */
    private static String pickedOnTheSettingsRow(ActivityController<HostLockActivity> screen, int row, int icon) throws InterruptedException {
        Fixtures.tap(screen.get().findViewById(R.id.line_auto_lock));
        Intent asked = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), asked.getComponent().getClassName());
        screen.pause().stop();
        ActivityController<LockSettingActivity> settings = Robolectric.buildActivity(LockSettingActivity.class, asked).setup();
        Fixtures.tap(settings.get().findViewById(row));
        assertTrue(CloudStandIn.idleUntil(() -> ticked(settings.get().findViewById(icon))));
        settle();
        settings.pause();
        screen.restart().start().resume();
        settings.stop().destroy();
        settle();
        return autoLockRow(screen).getText().toString();
    }

    private static ActivityController<AutoLockTimeSettingsActivity> delayScreen(BluetoothBean lock) {
        return Robolectric.buildActivity(AutoLockTimeSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AutoLockTimeSettingsActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup();
    }

    /** The lock type screen opened for lock reads Off, not Keypad; then it is left. */
    private static void readsOff(BluetoothBean lock) {
        ActivityController<AutoLockTypeActivity> screen = lockTypeScreen(lock);
        assertTrue(ticked(screen.get().offIcon));
        assertFalse(ticked(screen.get().keypadIcon));
        screen.pause().stop().destroy();
    }

    private static ActivityController<AutoLockTypeActivity> lockTypeScreen(BluetoothBean lock) {
        return Robolectric.buildActivity(AutoLockTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AutoLockTypeActivity.class).putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup();
    }

    /** Handle set-up of a PGD679LWE3: the left handle chosen reaches the lock, and Done ends it. */
    @Test
    public void chosenHandleDirectionReachesTheLock() {
        CloudStandIn.start();
        StandInLock door = pairedLock("4C").model(142).inRange();
        StartHandleActivity screen = Robolectric.buildActivity(StartHandleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartHandleActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, ownersLock(door, 142, ""))
                        .putExtra("extraRequestCode", 1)).setup().get();
        Fixtures.tap(screen.findViewById(R.id.activity_start_handle_direction_left_button));
        Fixtures.tap(screen.findViewById(R.id.activity_start_handle_start));
        View done = screen.findViewById(R.id.activity_start_handle_done);
        assertTrue(CloudStandIn.idleUntil(() -> done.getVisibility() == View.VISIBLE));
        assertEquals(2, door.getHandleDirection());

        Fixtures.tap(done);
        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
    }

    private static boolean ticked(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_select;
    }

    /**
     * The lock settings' delay picker offers Custom to a lock with the newer settings (PGD679, a
     * lock with lock types), where it opens the custom time screen, and not to one without them
     * (PGD829AF before 2.02.76), whose list has it too.
     */
    @Test
    public void delayPickerOffersCustomOnlyToLocksThatTakeIt() {
        CloudStandIn.start();
        String custom = RuntimeEnvironment.getApplication().getString(R.string.custom_auto_lock);
        delayTapped(ownersLock(pairedLock("3D"), 3, "2.00.00"));
        assertFalse(Arrays.asList(((NumberPicker) picker().getChildAt(1)).getDisplayedValues()).contains(custom));

        LockSettingActivity screen = delayTapped(ownersLock(pairedLock("3C").model(68).inRange(), 68, ""));
        NumberPicker wheel = (NumberPicker) picker().getChildAt(1);
        String[] labels = wheel.getDisplayedValues();
        assertEquals(custom, labels[labels.length - 1]);
        wheel.setValue(labels.length - 1);
        Fixtures.tap(((ViewGroup) picker().getChildAt(0)).getChildAt(1));

        assertTrue(CloudStandIn.idleUntil(screen::isFinishing));
        assertEquals(CustomAutoLockTimeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The lock's settings screen (lock types) with its delay row tapped. */
    private static LockSettingActivity delayTapped(BluetoothBean lock) {
        LockSettingActivity screen = Robolectric.buildActivity(LockSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockSettingActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
        Fixtures.tap(screen.findViewById(R.id.activity_lock_setting_delay_layout));
        return screen;
    }

    /** The delay picker's content: its Cancel/Confirm row, then the wheel. */
    private static ViewGroup picker() {
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }
}
