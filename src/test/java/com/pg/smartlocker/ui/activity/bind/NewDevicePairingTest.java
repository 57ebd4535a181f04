package com.pg.smartlocker.ui.activity.bind;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.OWNER_PASSCODE;
import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signInOnASecondPhone;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.lock.IntroductionPGKeyboardActivity;
import com.pg.smartlocker.ui.activity.sys.SetPwdActivity;
import com.pg.smartlocker.ui.activity.sys.VerifyPwdActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.HostLockFragment;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Pairing from the drawer: new device › a lock series › the lock in range (ScanAndConnectActivity) ›
 * its initial code. A wrong initial code is refused; the right one pairs the lock, which is stored
 * and shown on the home screen (stopped behind the pairing screens meanwhile). A lost initial code
 * is recovered by the lock's serial. The owner passcode chosen next is backed up with the lock, so
 * a second phone signed in to the account unlocks it; a restored lock keeps its model's settings
 * there.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDevicePairingTest {
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    /** The next screen the app starts, once it has started one. */
    private static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        runUntil(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("no screen started", started[0]);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void enterInitialCode(InputMasterCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(code);
        Fixtures.tap(screen.findViewById(R.id.tv_ok));
    }

    /** Signed in with the lock in range, Main's drawer › new device › the deadbolt series › the lock: its initial-code screen. */
    private InputMasterCodeActivity newDeviceFromTheDrawer() {
        ScanAndConnectActivity scan = deadboltSeriesScan("owner@example.com");
        assertTrue(runUntil(() -> scan.doorLockAdapter.getDeviceCount() > 0));
        Fixtures.tap(Fixtures.row(scan.recyclerView, 0));
        return next(InputMasterCodeActivity.class);
    }

    /** Signed in as the given account, Main's drawer › new device › the deadbolt series: its scan screen. */
    private ScanAndConnectActivity deadboltSeriesScan(String email) {
        signedIn(email, "Secret123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fixtures.openDrawer(main);
        Fixtures.tap(main.findViewById(R.id.new_device_menu_item_view));
        DeviceListActivity series = next(DeviceListActivity.class);
        ListView list = series.findViewById(R.id.device_list_view);
        int deadbolt = 0;
        while (!series.getString(R.string.device_list_deadbolt_edition).equals(list.getItemAtPosition(deadbolt))) deadbolt++;
        Fixtures.tap(Fixtures.row(list, deadbolt));
        return next(ScanAndConnectActivity.class);
    }

    @Test
    public void newDeviceFromTheDrawerPairsTheLockInRange() {
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:31", "PGD728-0031", "12345678", 10).inRange();
        InputMasterCodeActivity code = newDeviceFromTheDrawer();
        // As on a phone, Main is paused and stopped behind the pairing screens.
        mainScreen.pause().stop();
        enterInitialCode(code, "87654321");
        assertTrue(runUntil(() -> code.inputMasterCodeDialog != null && code.inputMasterCodeDialog.isShowing()));
        assertNull(lock.getMasterCode());
        assertTrue(LockerManager.getInstance().getAllLocks().isEmpty());
        // The user reads the refusal, closes it and enters the code on the lock's label.
        Fixtures.tap(code.inputMasterCodeDialog.findViewById(R.id.dialog_common_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        enterInitialCode(code, "12345678");
        next(SetPwdActivity.class);
        BluetoothBean stored = LockerManager.getInstance().getLockByUuid(lock.getDeviceId());
        assertNotNull("the paired lock was not stored", stored);
        assertEquals(lock.getMasterCode(), stored.getMasterCode());
        mainScreen.restart().resume();
        assertEquals(lock.getDeviceId(), lockPage(main).lockBean.getUuid());
    }

    /** No lock in range: the lock series' scan ends after its 10 s and the screen says no lock was found. */
    @Test
    public void withNoLockInRangeTheScanEndsAndSaysSo() {
        new StandInLock("C0:FF:EE:00:00:35", "PGD728-0035", "12345678", 10).outOfRange();
        ScanAndConnectActivity scan = deadboltSeriesScan("nolock.owner@example.com");
        assertEquals(View.GONE, scan.emptyView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, scan.emptyView.getVisibility());
    }

    @Test
    public void theInitialCodeRecoveredByTheSerialIsShownAndPairsTheLock() {
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:34", "PGD728-0034", "12345678", 10).inRange();
        InputMasterCodeActivity code = newDeviceFromTheDrawer();
        assertEquals(View.VISIBLE, code.recoverInitialCodeText.getVisibility());
        Fixtures.tap(code.recoverInitialCodeText);
        Intent asked = shadowOf(code).getNextStartedActivityForResult().intent;
        InputSerialNumberActivity serial = next(InputSerialNumberActivity.class);
        ((EditText) serial.findViewById(R.id.activity_input_serial_number_edit_text)).setText(lock.getName());
        Fixtures.tap(serial.findViewById(R.id.activity_input_serial_number_button));
        assertTrue(runUntil(serial::isFinishing));
        shadowOf(code).receiveResult(asked, shadowOf(serial).getResultCode(), shadowOf(serial).getResultIntent());

        InitialCodeAuthActivity recovery = next(InitialCodeAuthActivity.class);
        Fixtures.tap(recovery.findViewById(R.id.initial_code_auth_retrieve));
        TextView shown = recovery.findViewById(R.id.initial_code_auth_code);
        assertTrue(runUntil(() -> shown.getText().length() > 0));
        assertEquals(recovery.getString(R.string.initial_code_auth_code, "12345678"), shown.getText().toString());
        recovery.finish();

        enterInitialCode(code, shown.getText().toString().replaceAll("\\D", ""));
        next(SetPwdActivity.class);
        assertNotNull(lock.getMasterCode());
    }

    @Test
    public void aSecondPhoneSignedInToTheAccountUnlocksTheLockPairedOnTheFirst() throws Exception {
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:32", "PGD728-0032", "12345678", 10).inRange();
        enterInitialCode(newDeviceFromTheDrawer(), "12345678");
        SetPwdActivity passcode = next(SetPwdActivity.class);
        ((EditText) passcode.findViewById(R.id.et_pwd)).setText("482913");
        Fixtures.tap(passcode.findViewById(R.id.tv_ok));
        Fixtures.tap(next(IntroductionPGKeyboardActivity.class).findViewById(R.id.introduction_pg_keyboard_next));
        VerifyPwdActivity verify = next(VerifyPwdActivity.class);
        verify.passwordEdit.setText("482913");
        Fixtures.tap(verify.findViewById(R.id.tv_ok));
        next(AddDoorNameActivity.class);

        signInOnASecondPhone("owner@example.com", "Secret123");
        HostFragment home = lockPage(next(MainActivity.class));
        Fixtures.tapLock((HostLockFragment) home.pagerAdapter.getItem(0));
        settle();
        assertTrue(lock.isOpen());
    }

    @Test
    public void aSecondPhoneShowsTheSettingsOfTheRestoredLocksOwnModel() throws Exception {
        // Phone A paired a PGI302W (model 67) whose firmware has the peripheral mode and backed it up.
        signedIn("owner@example.com", "Secret123");
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:36", "PGI302W-0036", "12345678", 10)
                .model(67).firmware("4.00.45").paired(MASTER_CODE, OWNER_PASSCODE);
        CloudStandIn.await(PGNetManager.getInstance().backupAccount(BackupLockBean.getBackupLockBean(ownersLock(lock, 67, "4.00.45"))));

        // Phone B, away from the lock, has only the cloud's record of it.
        signInOnASecondPhone("owner@example.com", "Secret123");
        View settings = Fixtures.settingsTab(next(MainActivity.class));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_locker_setting_peripheral).getVisibility());
    }
}
