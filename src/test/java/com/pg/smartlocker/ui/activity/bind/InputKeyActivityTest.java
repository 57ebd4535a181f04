package com.pg.smartlocker.ui.activity.bind;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.fragment.GuestLockFragment;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.user.GuestLockActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserNameActivity;
import com.pg.smartlocker.ui.activity.user.guest.EKeyCreationActivity;
import com.pg.smartlocker.utils.MyTempLockerUtil;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An owner shares a key for each of two locks (a guest code set at the lock, AddTempUser; an
 * e-key, EKeyCreation); a guest (Begin › received an invitation) enters the token of one and pastes
 * the other (the key in its long form, as the cloud holds it). Each is set at its lock by the scan
 * that follows (AddTempLock): the code the owner set stays the lock's one code, the e-key's code is
 * written. An e-key past its end is refused. Both locks show in the guest's list, and the e-key
 * opens its lock. He ends the front door's rental, and the owner's people tab still names him, his
 * lease ended. A token no owner issued is refused with the server's message. A stored recurring
 * key's lock page shows its days. A recurring passcode with a message reaches the lock with its
 * days; shared again from the guest's page, its e-key is accepted with its days and message.
 */
@RunWith(RobolectricTestRunner.class)
public class InputKeyActivityTest {
    private static final String OWNER = "owner@example.com", GUEST = "guest@example.com";

    /** The screen the last one started, opened as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A paired lock in range on firmware 1.09.45, stored as the owner's and in the cloud. */
    private static BluetoothBean ownersLockOf(CloudStandIn cloud, StandInLock lock, String name) {
        BluetoothBean bean = ownersLock(lock.firmware("1.09.45").inRange());
        bean.setVersion("1.09.45");
        bean.setLockName(name);
        LockerManager.getInstance().saveLocker(bean);
        cloud.putLock(OWNER, "{\"id\":\"" + lock.getDeviceId() + "\",\"uuid\":\"" + lock.getDeviceId()
                + "\",\"lockName\":\"" + name + "\"}");
        return bean;
    }

    private static Intent with(Class<?> screen, BluetoothBean bean) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);
    }

    /** Begin › "received an invitation" › the pairing guide › the keypad guide › InputKey, as a guest reaches it. */
    private static InputKeyActivity inputKeyScreen() throws Exception {
        return Fixtures.inputKeyScreen(Robolectric.buildActivity(BeginActivity.class).setup().get(), InputKeyActivityTest::next);
    }

    /**
     * OK on the key entered, carry on in the keypad guide, and the scan that finds the key's lock
     * sets its code there (AddTempLock) and opens the main screen.
     */
    private static void addAtTheLock(InputKeyActivity input) throws Exception {
        AddTempLockActivity scan = Fixtures.keyAtTheLock(input, InputKeyActivityTest::next);
        assertTrue(Fixtures.runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestAddsTwoSharedKeysAndUnlocksOne() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        StandInLock front = pairedLock("71"), back = pairedLock("72");
        BluetoothBean frontBean = ownersLockOf(cloud, front, "Front door");
        BluetoothBean backBean = ownersLockOf(cloud, back, "Back door");

        // A guest code on the front door: name, temporary, the code set at the lock, the token shown.
        Activity name = Robolectric.buildActivity(AddTempUserNameActivity.class, with(AddTempUserNameActivity.class, frontBean)).setup().get();
        String token = Fixtures.shareGuestCode(name, "Gus", InputKeyActivityTest::next);
        assertEquals(1, front.getCodes().size());

        // An e-key for the back door; the cloud keeps the key, in its long form, under the token.
        Activity ekey = Robolectric.buildActivity(EKeyCreationActivity.class, with(EKeyCreationActivity.class, backBean)).setup().get();
        ekey.<EditText>findViewById(R.id.name_edit_text).setText("Gus");
        Fixtures.tap(ekey.findViewById(R.id.create_button));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        settle();
        next(ekey);
        settle();
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String backToken = clipboard.getText().toString();
        String longKey = cloud.shares.get(backToken).get("tp").getAsString();
        assertTrue(longKey.length() >= 15);

        cloud.putAccount(GUEST, SHA256Util.hash("Secret123"));
        Fixtures.signIn(GUEST);
        InputKeyActivity typed = inputKeyScreen();
        typed.etInputId.setText(token);
        addAtTheLock(typed);
        JsonObject share = cloud.shares.get(token);
        assertEquals(GUEST, share.get("guest").getAsString());
        assertEquals(share.get("ekSecret").getAsString(), LockerConfig.getEkSecret(token));
        assertEquals(1, front.getCodes().size());

        // The e-key pasted: refused once its time has ended, else its code is set at the back door.
        JSONObject ended = new JSONObject(KeyManager.getInstance().decodeString(longKey));
        ended.put("et", System.currentTimeMillis() - 60_000L);
        clipboard.setPrimaryClip(ClipData.newPlainText("key", KeyManager.getInstance().encodeText(ended.toString())));
        InputKeyActivity expired = inputKeyScreen();
        expired.etInputId.onTextContextMenuItem(android.R.id.paste);
        Fixtures.tap(expired.findViewById(R.id.tv_ok_input_key));
        settle();
        assertEquals(UIUtil.getString(R.string.incorrect_key), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(expired).getNextStartedActivity());
        clipboard.setPrimaryClip(ClipData.newPlainText("key", longKey));
        InputKeyActivity pasted = inputKeyScreen();
        pasted.etInputId.onTextContextMenuItem(android.R.id.paste);
        addAtTheLock(pasted);
        assertEquals(Set.of(ended.getString("pwd")), new HashSet<>(back.getCodes().values()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(R.id.lock_recycler_view);
        Set<String> shown = new HashSet<>();
        int backRow = -1, frontRow = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolled to each row as the guest would.
            TextView row = Fixtures.row(list, i).findViewById(R.id.fragment_locks_list_item_name);
            if (row != null) shown.add(row.getText().toString());
            if (row != null && "Back door".contentEquals(row.getText())) backRow = i;
            if (row != null && "Front door".contentEquals(row.getText())) frontRow = i;
        }
        assertEquals(Set.of("Front door", "Back door"), shown);

        Fixtures.tap(Fixtures.row(list, backRow));
        GuestLockActivity lockScreen = (GuestLockActivity) next(main);
        settle();
        ShadowToast.reset();
        // An auto-switch lock: its page shows the one open/lock toggle.
        View toggle = lockScreen.findViewById(R.id.adminlock_tv_open_door);
        assertTrue(toggle.isShown());
        Fixtures.tap(toggle);
        assertTrue(Fixtures.runUntil(back::isOpen));
        assertEquals(UIUtil.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());

        // Gus ends his rental of the front door (Exit › End rental › Confirm); the owner's people tab,
        // which the cloud's check-outs update, still names him, his lease ended.
        Fixtures.tap(Fixtures.row(list, frontRow));
        GuestLockActivity frontScreen = (GuestLockActivity) next(main);
        settle();
        Fixtures.tap(frontScreen.guestLockFragment.exitView);
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        assertTrue(Fixtures.runUntil(frontScreen::isFinishing));
        Fixtures.signIn(OWNER);
        // Main opened on the front door's page (as its notification opens it), on its people tab; once
        // more after that page's check-out list has come in.
        for (int open = 0; open < 2; open++) {
            HostFragment page = Fixtures.lockPage(Robolectric.buildActivity(MainActivity.class, new Intent()
                    .putExtra("request_code", 4).putExtra("uuid", frontBean.getUuid())).setup().get());
            RecyclerView people = Fixtures.openTab(page, 2).findViewById(R.id.recy_pwd_permission);
            settle();
            assertEquals(1, people.getAdapter().getItemCount());
            View row = Fixtures.row(people, 0);
            assertEquals("Gus", ((TextView) row.findViewById(R.id.title_text_view)).getText().toString());
            if (open == 1) {
                // Checked out: his row and his detail read that his lease ended.
                assertEquals(UIUtil.getString(R.string.end_lease), ((TextView) row.findViewById(R.id.status_text_view)).getText().toString());
                Fixtures.tap(row);
                Activity detail = next(page.requireActivity());
                assertEquals(UIUtil.getString(R.string.end_lease), ((TextView) detail.findViewById(R.id.tv_statu)).getText().toString());
            }
        }
    }

    /** A key of the lock C0FFEE0000{suffix} bound to the guest, stored as accepting it stores it. */
    private static void acceptedKey(CloudStandIn cloud, String suffix, String name, int weekData) {
        long now = System.currentTimeMillis();
        TempKey key = KeyFactory.parseTempKey("{\"id\":\"C0FFEE0000" + suffix + "\",\"lockType\":1,\"version\":\"1.09.45\","
                + "\"na\":\"PGD728-00" + suffix + "\",\"sna\":\"" + name + "\",\"pwd\":\"135790\",\"pwdid\":\"12\",\"bt\":"
                + (now - 86_400_000L) + ",\"et\":" + (now + 30 * 86_400_000L) + ",\"weekData\":" + weekData
                + ",\"enc\":\"enc" + suffix + "\",\"rem\":\"GUEST\",\"extendTempKey\":{}}");
        JsonObject share = new JsonObject();
        share.addProperty("guest", GUEST);
        cloud.shares.put("RC12EF" + suffix, share);
        assertTrue(MyTempLockerUtil.INSTANCE.saveTempLockerBean(
                MyTempLockerUtil.INSTANCE.buildBluetoothBean("C0:FF:EE:00:00:" + suffix, key), key, "RC12EF" + suffix));
    }

    /**
     * A recurring key (Mon, Wed, Fri) and a plain one, stored as accepting them stores them: the
     * guest's main screen lists both, and the recurring key's lock page, the key read back from
     * the store, shows its Recurring row with the days.
     */
    @Test
    public void recurringKeysDaysShowOnItsLockPage() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(GUEST, "Secret123");
        acceptedKey(cloud, "73", "Side door", 21);
        acceptedKey(cloud, "74", "Garage", 0);
        LockerConfig.setLastChooseHost(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(R.id.lock_recycler_view);
        View side = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = Fixtures.row(list, i).findViewById(R.id.fragment_locks_list_item_name);
            if (name != null && "Side door".contentEquals(name.getText())) side = Fixtures.row(list, i);
        }
        Fixtures.tap(side);
        GuestLockActivity lockScreen = (GuestLockActivity) next(main);
        settle();
        assertTrue(lockScreen.findViewById(R.id.fragment_guest_lock_periodic_layout).isShown());
        assertEquals("Mon, Wed, Fri", ((TextView) lockScreen.findViewById(R.id.fragment_guest_lock_periodic)).getText().toString());
    }

    /** Opens a time field's picker, turns its hour and minute wheels to the time and confirms. */
    private static void pickTime(View field, int hour, int minute) {
        Fixtures.tap(field);
        List<View> shown = new ArrayList<>();
        Deque<View> views = new ArrayDeque<>(List.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view.isShown()) shown.add(view);
            for (int i = 0; view instanceof ViewGroup && !(view instanceof NumberPicker) && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        List<NumberPicker> wheels = new ArrayList<>();
        for (View view : shown) if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        for (View view : shown) {
            if (view instanceof TextView && UIUtil.getString(R.string.confirm).contentEquals(((TextView) view).getText())) Fixtures.tap(view);
        }
    }

    /** The guest's name screen (name filled in) › accept › confirm › recurring › confirm: the add-guest screen. */
    private Activity recurringAddScreen(Activity name) throws Exception {
        Fixtures.tap(name.findViewById(R.id.activity_add_temp_user_name_accept));
        Fixtures.tap(name.findViewById(R.id.activity_add_temp_user_name_confirm));
        Activity type = next(name);
        Fixtures.tap(type.findViewById(R.id.activity_add_temp_user_type_recurring));
        Fixtures.tap(type.findViewById(R.id.activity_add_temp_user_type_confirm));
        Activity add = next(type);
        if (!(add instanceof AddTempUserActivity)) {
            Fixtures.tap(add.findViewById(R.id.tv_ok));
            add = next(add);
        }
        return add;
    }

    /**
     * The owner shares a recurring passcode with a message (Mon, Wed, Fri, 00:00 - 23:59): it is set at
     * the lock with its days and hours. From the guest's page he shares it as an e-key; the guest enters
     * its token and is let in: his lock page shows the days, and its message link the host's message.
     */
    @Test
    public void recurringKeyWithAMessageSharedFromTheGuestPageIsAccepted() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        StandInLock side = pairedLock("75");
        BluetoothBean sideBean = ownersLockOf(cloud, side, "Side door");

        Activity name = Robolectric.buildActivity(AddTempUserNameActivity.class, with(AddTempUserNameActivity.class, sideBean)).setup().get();
        name.<EditText>findViewById(R.id.activity_add_temp_user_name_guest_name).setText("Rae");
        name.<EditText>findViewById(R.id.activity_add_temp_user_name_message).setText("Key in the blue box");
        Activity add = recurringAddScreen(name);
        for (int day : new int[]{R.id.activity_add_temp_user_monday, R.id.activity_add_temp_user_wednesday, R.id.activity_add_temp_user_friday}) {
            Fixtures.tap(add.findViewById(day));
        }
        pickTime(add.findViewById(R.id.activity_add_temp_user_start_time), 0, 0);
        pickTime(add.findViewById(R.id.activity_add_temp_user_end_time), 23, 59);
        Fixtures.tap(add.findViewById(R.id.btn_dosomething));
        settle();
        // Passcode: set at the lock as a weekly code, its days (bit 0 Monday) and hours.
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel));
        settle();
        assertTrue(next(add).<TextView>findViewById(R.id.activity_add_tf_success_key).getText().length() > 0);
        assertEquals(1, side.getCodes().size());
        byte[] window = side.getCodeWindow(side.getCodes().keySet().iterator().next());
        assertEquals(List.of(21, 0, 0, 23, 59), List.of((int) window[5], (int) window[6], (int) window[7], (int) window[8], (int) window[9]));

        // His page (the lock page's people tab), Share, Confirm: the e-key's token shown.
        ActivityController<MainActivity> ownerApp = Robolectric.buildActivity(MainActivity.class).setup();
        HostFragment page = Fixtures.lockPage(ownerApp.get());
        RecyclerView people = Fixtures.openTab(page, 2).findViewById(R.id.recy_pwd_permission);
        settle();
        Fixtures.tap(Fixtures.row(people, 0));
        Activity detail = next(page.requireActivity());
        settle();
        Fixtures.tap(detail.findViewById(R.id.btn_share_temp));
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm));
        settle();
        String token = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content)).getText().toString();
        ownerApp.pause().stop().destroy();

        cloud.putAccount(GUEST, SHA256Util.hash("Secret123"));
        Fixtures.signInOnASecondPhone(GUEST, "Secret123");
        InputKeyActivity typed = inputKeyScreen();
        typed.etInputId.setText(token);
        addAtTheLock(typed);

        // His one key: the main screen shows its lock's page.
        ActivityController<MainActivity> guestApp = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = guestApp.get();
        Fragment[] shown = new Fragment[1];
        assertTrue(Fixtures.runUntil(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) instanceof GuestLockFragment));
        settle();
        View lockScreen = shown[0].requireView();
        assertTrue(lockScreen.findViewById(R.id.fragment_guest_lock_periodic_layout).isShown());
        assertEquals("Mon, Wed, Fri", ((TextView) lockScreen.findViewById(R.id.fragment_guest_lock_periodic)).getText().toString());
        Fixtures.tap(lockScreen.findViewById(R.id.tv_message));
        assertEquals(UIUtil.getString(R.string.remark_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_title)).getText().toString());
        assertEquals("Key in the blue box", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content)).getText().toString());
        guestApp.pause().stop().destroy();
    }

    @Test
    public void tokenNoOwnerIssuedIsRefused() {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.putAccount(GUEST, SHA256Util.hash("Secret123"));
        Fixtures.signIn(GUEST);
        InputKeyActivity screen = Robolectric.buildActivity(InputKeyActivity.class).setup().get();
        screen.etInputId.setText("AB12CD34");
        Fixtures.tap(screen.findViewById(R.id.tv_ok_input_key));
        assertTrue(CloudStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(UIUtil.getString(R.string.code_error_902), ShadowToast.getTextOfLatestToast());
        assertEquals("", LockerConfig.getEkSecret("AB12CD34"));
    }

    /**
     * A recurring passcode the lock refuses (its code list full) says "Setting failed"
     * and closes its "Connecting…", so the owner can go on.
     */
    @Test
    public void recurringPasscodeAFullLockRefusesLetsTheScreenGo() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn("full.owner@example.com", "Secret123");
        StandInLock full = new StandInLock("C0:FF:EE:00:00:76", "PGD728-0076", "12345678", 1)
                .paired(Fixtures.MASTER_CODE, Fixtures.OWNER_PASSCODE).withCode(200, "555555", 30);
        BluetoothBean bean = ownersLock(full.firmware("1.09.45").inRange());
        bean.setVersion("1.09.45");
        bean.setLockName("Shed");
        LockerManager.getInstance().saveLocker(bean);
        cloud.putLock("full.owner@example.com", "{\"id\":\"" + full.getDeviceId() + "\",\"uuid\":\""
                + full.getDeviceId() + "\",\"lockName\":\"Shed\"}");

        Activity name = Robolectric.buildActivity(AddTempUserNameActivity.class, with(AddTempUserNameActivity.class, bean)).setup().get();
        name.<EditText>findViewById(R.id.activity_add_temp_user_name_guest_name).setText("Ida");
        Activity add = recurringAddScreen(name);
        Fixtures.tap(add.findViewById(R.id.activity_add_temp_user_monday));
        pickTime(add.findViewById(R.id.activity_add_temp_user_start_time), 8, 0);
        pickTime(add.findViewById(R.id.activity_add_temp_user_end_time), 18, 0);
        Fixtures.tap(add.findViewById(R.id.btn_dosomething));
        settle();
        ShadowToast.reset();
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel));
        String failed = add.getString(R.string.set_failure);
        assertTrue(Fixtures.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("555555"), new ArrayList<>(full.getCodes().values()));
    }
}
