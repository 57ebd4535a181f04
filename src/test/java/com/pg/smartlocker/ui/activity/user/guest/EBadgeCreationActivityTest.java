package com.pg.smartlocker.ui.activity.user.guest;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.FamilyUserDao;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.testing.Fixtures;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.user.AddNewUserActivity;
import com.pg.smartlocker.ui.activity.user.family.AddFamilyMembersActivity;
import com.pg.smartlocker.ui.activity.user.family.FamilyDetailActivity;
import com.pg.smartlocker.ui.activity.user.family.FamilyHelpActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.permis.AppKeyPermissionFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * From the owner's lock page (Main › HostFragment › its people tab): the owner creates e-badges
 * for Bea and Cal (an empty name is refused): each key is issued by the cloud under a token its
 * detail screen shows with the name and carries its own password id, and the list shows each after
 * its save, both when the page is opened again and when the phone's copy is gone (from the cloud).
 * An e-badge is an app key, written to no lock: the guest's phone keeps it (InputKeyActivity, app
 * key) and opens with the code it carries. Family members Ann and Dan (AddNewUser › FamilyHelp ›
 * AddFamilyMembers; an empty name refused) get their codes on the lock, show in their detail
 * screens, and come back from the cloud to the list. The e-badge help reached from the guest name
 * screen leads on to e-badge creation.
 */
@RunWith(RobolectricTestRunner.class)
public class EBadgeCreationActivityTest {
    private static final String OWNER = "owner@example.com";

    /** The names the permission list shows. */
    private static Set<String> shown(AppKeyPermissionFragment page) {
        RecyclerView rows = page.requireView().findViewById(R.id.recy_pwd_permission);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView name = Fixtures.row(rows, i).findViewById(R.id.title_text_view);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The owner's lock page as the app opens it (Main › HostFragment), on its people tab's list. */
    private static AppKeyPermissionFragment permissionPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostFragment host = lockPage(main);
        AppKeyPermissionFragment[] list = new AppKeyPermissionFragment[1];
        Fixtures.openTab(host, 2);
        assertTrue(runUntil(() -> {
            for (Fragment fragment : host.pagerAdapter.getItem(2).getChildFragmentManager().getFragments()) {
                if (fragment instanceof AppKeyPermissionFragment && fragment.getView() != null) list[0] = (AppKeyPermissionFragment) fragment;
            }
            return list[0] != null;
        }));
        return list[0];
    }

    @Test
    public void twoEBadgesAreIssuedAndListed() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        StandInLock lock = pairedLock("81").firmware("1.09.63").inRange();
        BluetoothBean bean = ownersLock(lock);
        bean.setVersion("1.09.63");
        LockerManager.getInstance().saveLocker(bean);
        cloud.putLock(OWNER, "{\"id\":\"" + lock.getDeviceId() + "\",\"uuid\":\"" + lock.getDeviceId() + "\",\"lockName\":\"Front door\"}");

        AppKeyPermissionFragment page = permissionPage();
        Activity lockPage = page.requireActivity();
        List<String> tokens = new ArrayList<>();
        for (String name : new String[]{"", "Bea", "Cal"}) {
            ShadowToast.reset();
            // The permission page's add button (the owner may add guests).
            Fixtures.tap(page.requireView().findViewById(R.id.btn_add_new_guest));
            assertTrue(Fixtures.runUntil(() -> shadowOf(lockPage).peekNextStartedActivity() != null));
            EBadgeCreationActivity create = Robolectric.buildActivity(EBadgeCreationActivity.class,
                    shadowOf(lockPage).getNextStartedActivity()).setup().get();
            create.<EditText>findViewById(R.id.name_edit_text).setText(name);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Fixtures.tap(create.findViewById(R.id.confirm_button));
            settle();
            Intent detail = shadowOf(create).getNextStartedActivity();
            if (name.isEmpty()) {
                assertEquals(UIUtil.getString(R.string.information_incomplete), ShadowToast.getTextOfLatestToast());
                assertNull(detail);
                continue;
            }
            TempUserDetailActivity shown = Robolectric.buildActivity(TempUserDetailActivity.class, detail).setup().get();
            settle();
            assertEquals(name, shown.nameText.getText().toString());
            // An e-badge holds none of the rights a sub-admin may hold: no right's row shows.
            for (int right : new int[]{R.id.activity_temp_user_detail_oac_permission, R.id.activity_temp_user_detail_doorbell_permission,
                    R.id.activity_temp_user_detail_log_permission, R.id.activity_temp_user_detail_lock_setting_permission}) {
                assertFalse(shown.findViewById(right).isShown());
            }
            tokens.add(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content)).getText().toString());
            // Back on the lock's permission page, which lists the new e-badge.
            AppKeyPermissionFragment list = page;
            assertTrue(runUntil(() -> shown(list).contains(name)));
        }

        // Each key carries its own password id, and the lock page lists both, also opened again
        // and once more with the phone's copy gone (from the cloud).
        Set<String> pwdIds = new HashSet<>();
        for (String token : tokens) {
            JsonObject share = cloud.shares.get(token);
            assertEquals(lock.getDeviceId(), share.get("dv").getAsString());
            assertEquals("V", share.get("tpt").getAsString());
            pwdIds.add(new JSONObject(KeyManager.getInstance().decodeString(share.get("tp").getAsString())).getString("pwdid"));
        }
        assertEquals(2, pwdIds.size());
        AppKeyPermissionFragment again = permissionPage();
        assertTrue(Fixtures.runUntil(() -> shown(again).size() == 2));
        assertEquals(Set.of("Bea", "Cal"), shown(again));
        TempUserDao.getInstance().deleteByUuid(bean.getUuid());
        AppKeyPermissionFragment fromCloud = permissionPage();
        assertTrue(Fixtures.runUntil(() -> shown(fromCloud).size() == 2));
        assertEquals(Set.of("Bea", "Cal"), shown(fromCloud));
    }

    /**
     * The guest name screen in its e-badge mode (code 2) › its help (the title bar's icon): the
     * help shows the e-badge tips, and its OK opens the e-badge creation screen.
     */
    @Test
    public void eBadgeHelpOkOpensEBadgeCreation() throws Exception {
        BluetoothBean bean = ownersLock(pairedLock("83"));
        AddTempUserNameActivity name = Robolectric.buildActivity(AddTempUserNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTempUserNameActivity.class)
                        .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean).putExtra("request_code", 2)).setup().get();
        Fixtures.tap(name.findViewById(R.id.iv_right));
        IntroductionTempUserActivity help = Robolectric.buildActivity(IntroductionTempUserActivity.class,
                shadowOf(name).getNextStartedActivity()).setup().get();
        assertEquals(help.getString(R.string.add_e_badge_tips), ((TextView) help.findViewById(R.id.tv_tips1)).getText().toString());

        Fixtures.tap(help.findViewById(R.id.tv_ok));

        assertEquals(EBadgeCreationActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoFamilyMembersReachTheLockAndAreListed() throws Exception {
        CloudStandIn cloud = Fixtures.signedIn(OWNER, "Secret123");
        // A lock without a screen (PGD7Y): its permission page lists family members, its add button opens AddNewUser.
        StandInLock lock = pairedLock("82").model(55).inRange();
        BluetoothBean bean = ownersLock(lock, 55, "");
        cloud.putLock(OWNER, "{\"id\":\"" + lock.getDeviceId() + "\",\"uuid\":\"" + lock.getDeviceId() + "\",\"lockName\":\"Front door\"}");

        AppKeyPermissionFragment page = permissionPage();
        Activity lockPage = page.requireActivity();
        Map<String, String> codes = new HashMap<>();
        for (String name : new String[]{"", "Ann", "Dan"}) {
            ShadowToast.reset();
            Fixtures.tap(page.requireView().findViewById(R.id.btn_add_new_guest));
            assertTrue(Fixtures.runUntil(() -> shadowOf(lockPage).peekNextStartedActivity() != null));
            AddNewUserActivity newUser = Robolectric.buildActivity(AddNewUserActivity.class,
                    shadowOf(lockPage).getNextStartedActivity()).setup().get();
            Fixtures.tap(newUser.findViewById(R.id.line_family));
            assertTrue(Fixtures.runUntil(() -> shadowOf(newUser).peekNextStartedActivity() != null));
            Intent next = shadowOf(newUser).getNextStartedActivity();
            if (FamilyHelpActivity.class.getName().equals(next.getComponent().getClassName())) {
                FamilyHelpActivity help = Robolectric.buildActivity(FamilyHelpActivity.class, next).setup().get();
                Fixtures.tap(help.findViewById(R.id.btn_ok));
                next = shadowOf(help).getNextStartedActivity();
            }
            AddFamilyMembersActivity family = Robolectric.buildActivity(AddFamilyMembersActivity.class, next).setup().get();
            family.userNameEdit.setText(name);
            Fixtures.tap(family.findViewById(R.id.tv_confirm_add_family));
            settle();
            Intent detail = shadowOf(family).getNextStartedActivity();
            if (name.isEmpty()) {
                assertEquals(UIUtil.getString(R.string.name_none), ShadowToast.getTextOfLatestToast());
                assertNull(detail);
                continue;
            }
            FamilyDetailActivity shown = Robolectric.buildActivity(FamilyDetailActivity.class, detail).setup().get();
            settle();
            codes.put(shown.nameText.getText().toString(), shown.doorPwdText.getText().toString());
        }
        // Each member's code is on the lock.
        assertEquals(Set.of("Ann", "Dan"), codes.keySet());
        assertEquals(new HashSet<>(codes.values()), new HashSet<>(lock.getCodes().values()));

        // The cloud keeps both: with the phone's copy gone, the permission page lists them again.
        FamilyUserDao.getInstance().deleteByUuid(bean.getUuid());
        AppKeyPermissionFragment again = permissionPage();
        Fixtures.runUntil(() -> shown(again).containsAll(codes.keySet()));
        assertEquals(codes.keySet(), shown(again));
    }
}
