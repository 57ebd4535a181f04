package com.pg.smartlocker.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.clj.fastble.BleManager;
import com.pg.common.util.BleUtil;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.provider.HostLockData;
import com.pg.smartlocker.ui.activity.bind.AddTempLockActivity;
import com.pg.smartlocker.ui.activity.bind.InputKeyActivity;
import com.pg.smartlocker.ui.activity.sys.BeginActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.ui.activity.sys.SelectWorkSpaceActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.smartlocker.ui.fragment.HostLockFragment;
import com.pg.smartlocker.ui.fragment.HostSettingsFragment;
import com.pg.smartlocker.ui.fragment.ProHostLockListFragment;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The set-ups the tests share: a signed-in account, a paired lock stored as the owner's, the
 * human check answered, looper runs.
 */
public final class Fixtures {
    public static final String MASTER_CODE = "24681357", OWNER_PASSCODE = "1357";

    private Fixtures() {
    }

    /** Starts the cloud stand-in with this account and signs the app in to it as LoginActivity does. */
    public static CloudStandIn signedIn(String email, String password) {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.putAccount(email, SHA256Util.hash(password));
        CloudStandIn.await(PGNetManager.getInstance().login(email, SHA256Util.hash(password), null));
        CloudStandIn.await(PGNetManager.getInstance().queryAccount(email));
        return cloud;
    }

    /** Signs the app in to this account of the running cloud stand-in (password "Secret123"), as LoginActivity does. */
    public static void signIn(String email) {
        Assert.assertTrue(CloudStandIn.await(PGNetManager.getInstance().login(email, SHA256Util.hash("Secret123"), null)).isSucess());
        Assert.assertTrue(CloudStandIn.await(PGNetManager.getInstance().queryAccount(email)).isSucess());
    }

    /** A stand-in lock C0:FF:EE:00:00:{suffix} (PGD728-00{suffix}) paired earlier with the owner's codes. */
    public static StandInLock pairedLock(String suffix) {
        return new StandInLock("C0:FF:EE:00:00:" + suffix, "PGD728-00" + suffix, "12345678", 10)
                .paired(MASTER_CODE, OWNER_PASSCODE);
    }

    /** The paired lock stored on this phone as the owner's, with the Bluetooth permission granted. */
    public static BluetoothBean ownersLock(StandInLock lock) {
        return ownersLock(lock, 1, "");
    }

    /** As ownersLock, stored as the model (lock type) and firmware the lock page read from it. */
    public static BluetoothBean ownersLock(StandInLock lock, int lockType, String firmware) {
        BluetoothBean bean = new BluetoothBean(lock.getMac(), lock.getName(), "Front door");
        bean.setUuid(lock.getDeviceId());
        bean.setMasterCode(MASTER_CODE);
        bean.setHost(true);
        bean.setLockType(String.valueOf(lockType));
        bean.setVersion(firmware);
        bean.setLockPwd(OWNER_PASSCODE);
        LockerManager.getInstance().saveLocker(bean);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        return bean;
    }

    /** An owner's paired lock in range on firmware 1.09.45 under this name, stored as his and backed up (with its MAC). */
    public static BluetoothBean backedUpLock(CloudStandIn cloud, String owner, StandInLock lock, String name) {
        BluetoothBean bean = ownersLock(lock.firmware("1.09.45").inRange());
        bean.setVersion("1.09.45");
        bean.setLockName(name);
        LockerManager.getInstance().saveLocker(bean);
        cloud.putLock(owner, "{\"id\":\"" + lock.getDeviceId() + "\",\"uuid\":\"" + lock.getDeviceId() + "\",\"mac\":\""
                + lock.getMac() + "\",\"lockName\":\"" + name + "\",\"version\":\"1.09.45\"}");
        return bean;
    }

    /** Signs in on the login screen (password "Secret123") and picks the work space "Acme Homes"; gives the chooser, finished. */
    public static SelectWorkSpaceActivity signInToAcmeHomes(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        tap(login.findViewById(R.id.tv_login));
        Assert.assertTrue(runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(login).getNextStartedActivity();
        Assert.assertEquals(SelectWorkSpaceActivity.class.getName(), chooser.getComponent().getClassName());
        SelectWorkSpaceActivity spaces = Robolectric.buildActivity(SelectWorkSpaceActivity.class, chooser).setup().get();
        ListView list = spaces.findViewById(R.id.work_space_list);
        Assert.assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        int acme = 0;
        while (!"Acme Homes".equals(list.getAdapter().getItem(acme))) acme++;
        tap(row(list, acme));
        Assert.assertTrue(runUntil(spaces::isFinishing));
        return spaces;
    }

    /**
     * Answers the screen's human check (the widget in its turnstile block) as the user would: the
     * sum it asks, or a wrong number.
     */
    public static void answerHumanCheck(Activity screen, boolean right) {
        ViewGroup widget = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.turnstile_container)).getChildAt(0);
        String[] terms = ((TextView) widget.getChildAt(0)).getText().toString().replaceAll("[^0-9+]", "").split("\\+");
        int sum = Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
        ((TextView) widget.getChildAt(1)).setText(String.valueOf(right ? sum : sum + 1));
        tap(widget.getChildAt(2));
    }

    /** Opens the screen the last one started, as the test opens its screens. */
    public interface Next {
        Activity after(Activity from) throws Exception;
    }

    /** The screens a test opened, as Android opens them, to be closed as the app's process ends. */
    public static final class Screens {
        private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

        public <T extends Activity> T open(Class<T> type, Intent intent) {
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            opened.add(screen);
            return screen.get();
        }

        /** The screen the last one started, opened as Android would. */
        public Activity next(Activity from) throws Exception {
            Assert.assertTrue(runUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
            Intent intent = shadowOf(from).getNextStartedActivity();
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        }

        /** The app's process ends: each screen opened is stopped and destroyed. */
        public void closeAll() {
            for (ActivityController<? extends Activity> screen : opened) screen.pause().stop().destroy();
        }

        /** The app's process ends (its screens and Bluetooth links closed), so the next screen opened starts it again. */
        public void restartApp() {
            closeAll();
            BleManager.getInstance().destroy();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }

    /**
     * The owner shares a guest code from the guest-name screen: the name, temporary, the code set at the lock
     * (the dialog after it cancelled); returns the token the success screen shows.
     */
    public static String shareGuestCode(Activity name, String guest, Next next) throws Exception {
        name.<EditText>findViewById(R.id.activity_add_temp_user_name_guest_name).setText(guest);
        tap(name.findViewById(R.id.activity_add_temp_user_name_accept));
        tap(name.findViewById(R.id.activity_add_temp_user_name_confirm));
        Activity type = next.after(name);
        tap(type.findViewById(R.id.activity_add_temp_user_type_temporary));
        tap(type.findViewById(R.id.activity_add_temp_user_type_confirm));
        Activity add = next.after(type);
        if (!(add instanceof AddTempUserActivity)) {
            tap(add.findViewById(R.id.tv_ok));
            add = next.after(add);
        }
        tap(add.findViewById(R.id.btn_dosomething));
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel));
        settle();
        return ((TextView) next.after(add).findViewById(R.id.activity_add_tf_success_key)).getText().toString();
    }

    /** Begin › "received an invitation" › the pairing guide › the keypad guide › InputKey, as a guest reaches it. */
    public static InputKeyActivity inputKeyScreen(Activity begin, Next next) throws Exception {
        tap(begin.findViewById(R.id.tv_begin_received_an_invitation));
        Activity pairGuide = next.after(begin);
        tap(pairGuide.findViewById(R.id.tv_carry_on));
        Activity keypadGuide = next.after(pairGuide);
        tap(keypadGuide.findViewById(R.id.tv_experience_pg_keyboard));
        return (InputKeyActivity) next.after(keypadGuide);
    }

    /**
     * guest (password "Secret123"), with a lock of his own, takes the key of token on his phone: Begin ›
     * InputKey, the token entered, the scan that sets its code at the lock, until it moves on.
     */
    public static void acceptAsGuest(CloudStandIn cloud, String guest, String token, Screens screens) throws Exception {
        cloud.putAccount(guest, SHA256Util.hash("Secret123"));
        cloud.putLock(guest, cloudLock("0A1B2C3D4E5F", "Garage"));
        signIn(guest);
        AddTempLockActivity scan = acceptKey(token, screens);
        Assert.assertTrue(runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null));
    }

    /** Begin › received an invitation › InputKey, the token entered, and the scan that sets its code at the lock. */
    public static AddTempLockActivity acceptKey(String token, Screens screens) throws Exception {
        InputKeyActivity input = inputKeyScreen(screens.open(BeginActivity.class, null), screens::next);
        input.etInputId.setText(token);
        return keyAtTheLock(input, screens::next);
    }

    /** OK on the key entered and carry on in the keypad guide: the scan that sets the key's code at its lock. */
    public static AddTempLockActivity keyAtTheLock(InputKeyActivity input, Next next) throws Exception {
        tap(input.findViewById(R.id.tv_ok_input_key));
        settle();
        Activity guide = next.after(input);
        tap(guide.findViewById(R.id.tv_experience_pg_keyboard));
        return (AddTempLockActivity) next.after(guide);
    }

    /** A lock of the account as its backup leaves it in the cloud (PGD728, in house 7, room 8). */
    public static String cloudLock(String id, String name) {
        return "{\"id\":\"" + id + "\",\"uuid\":\"" + id + "\",\"lockName\":\"" + name + "\",\"lockType\":\"1\",\"houseId\":7,\"roomId\":8}";
    }

    /** The names of the locks the home screen's lock list was last handed to show. */
    public static Set<String> shownLocks(ProHostLockListFragment locks) {
        Set<String> names = new HashSet<>();
        try {
            Field items = ProHostLockListFragment.class.getDeclaredField("lockItems");
            items.setAccessible(true);
            Iterable<?> rows = (Iterable<?>) items.get(locks);
            for (Object row : rows == null ? List.<Object>of() : rows) {
                BluetoothBean lock = ((HostLockData) row).getBluetoothBean();
                if (lock != null) names.add(lock.getLockName());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return names;
    }

    /**
     * The row the home screen's lock grid shows for this lock, once the grid has settled: each load of the
     * lock list (three as Main starts, one more after a lock's tap, handed over when Main is back) puts a new
     * grid in its place a moment later, through background threads; the row is taken when the same one is
     * still shown after the main looper has run a second more.
     */
    public static View gridRow(ProHostLockListFragment locks, String name) throws InterruptedException {
        View[] row = new View[1];
        for (int look = 0; look < 10; look++) {
            View held = row[0];
            settle();
            shadowOf(Looper.getMainLooper()).idle();
            Assert.assertTrue(name + " is not shown in the lock grid", runUntil(() -> (row[0] = shownGridRow(locks, name)) != null));
            if (row[0] == held) return held;
        }
        throw new AssertionError("the lock grid keeps being drawn anew");
    }

    private static View shownGridRow(ProHostLockListFragment locks, String name) {
        RecyclerView grid = locks.requireView().findViewById(R.id.fragment_locks_grid_recycler);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView shown = grid.getChildAt(i).findViewById(R.id.fragment_locks_grid_item_name);
            if (shown != null && shown.isShown() && name.contentEquals(shown.getText())) return grid.getChildAt(i);
        }
        return null;
    }

    /** The lock page (HostFragment) a screen shows, such as MainActivity for the account's one lock, once its tabs are set up. */
    public static HostFragment lockPage(FragmentActivity screen) {
        HostFragment[] page = new HostFragment[1];
        Assert.assertTrue(runUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HostFragment) page[0] = (HostFragment) fragment;
            }
            return page[0] != null && page[0].pagerAdapter != null;
        }));
        return page[0];
    }

    /** The access tab of the lock page the main screen shows, once its refresh from the cloud is done. */
    public static View accessTab(FragmentActivity main) throws InterruptedException {
        View tab = openTab(lockPage(main), 2);
        settle();
        Assert.assertTrue(runUntil(() -> !tab.<SwipeRefreshLayout>findViewById(R.id.srl_access).isRefreshing()));
        return tab;
    }

    /** Runs the main looper for about a second (link, commands and replies of the stand-in lock). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper with its clock moving on (pages that poll and animate on timers) until done. */
    public static boolean runUntil(BooleanSupplier done) {
        return runUntil(Duration.ofSeconds(60), done);
    }

    /** Runs the main looper with its clock moving on until done, for at most this long on that clock. */
    public static boolean runUntil(Duration bound, BooleanSupplier done) {
        for (long i = 0; i < bound.toMillis() / 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** A second phone: no lock stored yet, the account signed in on the login screen, which is left. */
    public static void signInOnASecondPhone(String email, String password) {
        MyLockerDao.getInstance().deleteAll();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("account", 1)).setup();
        ((EditText) login.get().findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.get().findViewById(R.id.et_login_password)).setText(password);
        tap(login.get().findViewById(R.id.tv_login));
        Assert.assertTrue(runUntil(() -> shadowOf(login.get()).peekNextStartedActivity() != null));
        login.pause().stop().destroy();
    }

    /** The settings tab of the lock page a screen shows (Main's for the account's one lock, a lock's own page). */
    public static View settingsTab(FragmentActivity screen) throws InterruptedException {
        HostFragment page = lockPage(screen);
        int tab = 0;
        while (!(page.pagerAdapter.getItem(tab) instanceof HostSettingsFragment)) tab++;
        View shown = openTab(page, tab);
        settle();
        return shown;
    }

    /** Opens a tab of the lock page as a finger does, and gives its page. */
    public static View openTab(HostFragment page, int index) {
        openTab(page.tabLayout, page.viewPager, index);
        return page.pagerAdapter.getItem(index).requireView();
    }

    /** Opens a tab as a finger does: a tap on the tab, then the pager's slide played out frame by frame. */
    public static void openTab(TabLayout tabs, ViewPager pager, int index) {
        // The page is seen a moment before the finger taps: a pager just set up may first go to its first tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        tap(tabs.getTabAt(index).view);
        for (int frame = 0; frame < 100 && pager.getScrollX() != index * (pager.getWidth() + pager.getPageMargin()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        Assert.assertEquals(index, pager.getCurrentItem());
    }

    /**
     * A pull on a list or page as a finger does it: a drag down from its top through the layout's own
     * touch handling, then the frames of its spinner's move into place, at whose end the layout calls its
     * refresh listener. Robolectric's view animations run their frames but do not tell the view that
     * they ended, as drawing does on a phone; that call is made here. A layout that holds nothing can't
     * be dragged.
     */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        float x = layout.getWidth() / 2f, y = 1, reach = 4f * layout.getProgressViewEndOffset()
                + ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * step, MotionEvent.ACTION_MOVE, x, y + reach * step / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y + reach, 0));
        Assert.assertTrue("the drag started no refresh", layout.isRefreshing());
        View spinner = layout.getChildAt(0);
        for (int i = 1; shadowOf(spinner).getAnimations().isEmpty(); i++) spinner = layout.getChildAt(i);
        List<Animation> started = shadowOf(spinner).getAnimations();
        Animation moving = started.get(started.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(moving.getDuration() + 100));
        Assert.assertTrue(moving.hasEnded());
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(spinner);
    }

    /**
     * Opens a screen's side menu as a finger does: a tap on its page's menu button, then the drawer's slide
     * played out frame by frame (nothing draws under Robolectric, so the frames that move it are run here).
     */
    public static void openDrawer(FragmentActivity screen) {
        View menu = shownView(screen.getWindow().getDecorView(), R.id.main_iv_menu);
        tap(menu);
        ViewParent parent = menu.getParent();
        while (!(parent instanceof DrawerLayout)) parent = parent.getParent();
        DrawerLayout drawer = (DrawerLayout) parent;
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.START) && !drawer.isDrawerOpen(GravityCompat.END); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        Assert.assertTrue("the side menu did not open", drawer.isDrawerOpen(GravityCompat.START) || drawer.isDrawerOpen(GravityCompat.END));
    }

    /** The shown view with this id under root. */
    private static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A tap on the lock page's lock control as the user finds it: the round button, else the door-sensor
     * tile, else the lock picture; once the page has turned it back on after its last command (3 s after
     * a reply), as long as a user waits for it.
     */
    public static void tapLock(HostLockFragment tab) {
        Assert.assertTrue("the lock control stays off", runUntil(Duration.ofSeconds(4), () -> lockControl(tab).isEnabled()));
        tap(lockControl(tab));
    }

    private static View lockControl(HostLockFragment tab) {
        View button = tab.requireView().findViewById(R.id.adminlock_tv_open_door);
        if (!button.isShown()) button = tab.requireView().findViewById(R.id.fragment_host_door_sensor_status_layout);
        if (!button.isShown()) button = tab.requireView().findViewById(R.id.fragment_host_lock_animation);
        return button;
    }

    /**
     * The row of a list at this position as the screen lays it out, the list (and a page that scrolls
     * around it) scrolled to it as a finger would.
     */
    public static View row(ViewGroup list, int position) {
        View[] row = new View[1];
        Assert.assertTrue("row " + position + " is not shown", runUntil(() -> {
            if (list instanceof RecyclerView) {
                RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
                row[0] = holder == null ? null : holder.itemView;
                if (holder == null) ((RecyclerView) list).scrollToPosition(position);
            } else {
                AbsListView rows = (AbsListView) list;
                row[0] = rows.getChildAt(position - rows.getFirstVisiblePosition());
                if (row[0] == null) rows.setSelection(position);
            }
            if (row[0] == null || !row[0].isShown()) return false;
            row[0].requestRectangleOnScreen(new Rect(0, 0, row[0].getWidth(), row[0].getHeight()), true);
            return true;
        }));
        shadowOf(Looper.getMainLooper()).idle();
        return row[0];
    }

    /**
     * A tap as a finger makes it, once the screen is drawn: the view must be shown and enabled, lie at least
     * partly on the screen once a page that scrolls is scrolled to it (inside its parents and the window),
     * and show a word or a picture (its own or a child's); then it is clicked, or for a row of a list, the
     * list's row is picked.
     */
    public static boolean tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Assert.assertTrue(view + " is not shown", view.isShown());
        // A page that scrolls is scrolled to the control first, as a finger does.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Assert.assertTrue(view + " is disabled", view.isEnabled());
        Assert.assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        Assert.assertTrue(view + " is not on the screen", view.getGlobalVisibleRect(new Rect()));
        Assert.assertTrue(view + " shows no word or picture", showsWordOrPicture(view));
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int row = list.getPositionForView(view);
            Assert.assertTrue(list + " is disabled", list.isEnabled());
            Assert.assertTrue("row " + row + " is disabled", !(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(row));
            return list.performItemClick(view, row, list.getItemIdAtPosition(row));
        }
        view.setPressed(true);
        boolean clicked = view.performClick();
        view.setPressed(false);
        return clicked;
    }

    private static boolean showsWordOrPicture(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0) return true;
            for (Drawable picture : text.getCompoundDrawablesRelative()) if (isPicture(picture)) return true;
            for (Drawable picture : text.getCompoundDrawables()) if (isPicture(picture)) return true;
        }
        if (view instanceof ImageView && isPicture(((ImageView) view).getDrawable())) return true;
        // A picture as its background (the lock pages' round button shows its state so); a plain colour or ripple is no picture.
        if (view.getBackground() instanceof BitmapDrawable) return true;
        if (view instanceof Switch && isPicture(((Switch) view).getThumbDrawable())) return true;
        if (view instanceof SwitchCompat && isPicture(((SwitchCompat) view).getThumbDrawable())) return true;
        if (view instanceof CompoundButton && isPicture(((CompoundButton) view).getButtonDrawable())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsWordOrPicture(group.getChildAt(i))) return true;
        }
        return false;
    }

    /** A drawable that shows as a picture: not a plain colour, nor a shape with no fill or a see-through one. */
    private static boolean isPicture(Drawable picture) {
        if (picture instanceof DrawableWrapper) return isPicture(((DrawableWrapper) picture).getDrawable());
        if (picture instanceof DrawableContainer) return isPicture(picture.getCurrent());
        if (picture instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) picture;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) if (isPicture(layers.getDrawable(i))) return true;
            return false;
        }
        if (picture instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) picture;
            if (shape.getColors() != null) return true;
            ColorStateList fill = shape.getColor();
            return fill != null && Color.alpha(fill.getColorForState(shape.getState(), fill.getDefaultColor())) > 0;
        }
        return picture != null && !(picture instanceof ColorDrawable);
    }
}
