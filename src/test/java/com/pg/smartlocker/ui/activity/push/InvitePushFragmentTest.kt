package com.pg.smartlocker.ui.activity.push

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.testing.Fixtures
import com.pg.smartlocker.ui.access.activity.AccessTypeActivity
import com.pg.smartlocker.ui.access.activity.AccessUserDetailActivity
import com.pg.smartlocker.ui.access.activity.AdminTypeActivity
import com.pg.smartlocker.ui.access.activity.ChangeAccessTimeActivity
import com.pg.smartlocker.ui.access.activity.NewPasscodeActivity
import com.pg.smartlocker.ui.access.activity.NewUserActivity
import com.pg.smartlocker.ui.access.activity.ShareAccessCodeActivity
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.activity.SplashScreen
import com.pg.smartlocker.ui.activity.bind.SetOpenDoorPwdActivity
import com.pg.smartlocker.ui.activity.bind.InputKeyActivity
import com.pg.smartlocker.ui.activity.lock.ActivateAdminActivity
import com.pg.smartlocker.ui.fragment.HostLockFragment
import com.pg.smartlocker.view.DateTimePickerView
import com.pg.smartlocker.view.EditChangeText
import com.pg.smartlocker.view.ToolbarView
import com.pg.standin.lock.StandInLock
import com.quarinor.smartlock.pro.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The owner makes an admin of its lock from its access tab (New user with the admin's
 * e-mail › admin type with its window › passcode › Share › a message); signed in as the admin's account,
 * the app's notification centre (from the main screen's drawer) lists the invitation on its
 * invitations page, and tapping it takes the key in (InputKey › OK), activates it at the lock
 * (keeping the admin's type and window there) and accepts the invitation, after which the lock is
 * the admin's and opens from its lock screen.
 */
@RunWith(RobolectricTestRunner::class)
class InvitePushFragmentTest {

    /** The screens opened, to be closed as the app's process ends. */
    private val screens = Fixtures.Screens()

    /** The screen of this type the last action started (others it started are passed over). */
    private fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent?
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertNotNull(type.simpleName + " not started; toast: " + ShadowToast.getTextOfLatestToast(), intent)
        } while (intent!!.component?.className != type.name)
        return screens.open(type, intent)
    }

    /** Owner's access tab › New user, role Admin with the e-mail › admin type › passcode › Share › Add message, the message › Save. */
    private fun shareAdmin(bean: BluetoothBean, name: String, email: String, passcode: String, message: String) {
        val main = screens.open(MainActivity::class.java, null)
        Fixtures.tap(Fixtures.accessTab(main).findViewById<View>(R.id.tv_access_add))
        Fixtures.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                .findViewById<View>(R.id.new_user_view))
        val newUser = next(NewUserActivity::class.java)
        Fixtures.settle()
        newUser.findViewById<EditText>(R.id.user_name_edit_text).setText(name)
        Fixtures.tap(newUser.findViewById<View>(R.id.user_role_drop_down_view))
        Fixtures.settle()
        val roles = newUser.supportFragmentManager.findFragmentByTag("WheelViewDialog") as DialogFragment
        roles.requireView().findViewById<android.widget.NumberPicker>(R.id.dialog_common_picker).value = 0
        Fixtures.tap(roles.requireView().findViewById<View>(R.id.dialog_common_confirm))
        Fixtures.settle()
        newUser.findViewById<EditText>(R.id.user_email_edit_text).setText(email)
        Fixtures.tap(newUser.findViewById<View>(R.id.next_text_view))
        Fixtures.settle()
        // A limited admin (the first admin type) to +10 days 18:00.
        val type = next(AdminTypeActivity::class.java)
        val end = java.util.Calendar.getInstance().apply {
            add(java.util.Calendar.DAY_OF_MONTH, 10)
            set(java.util.Calendar.HOUR_OF_DAY, 18)
            set(java.util.Calendar.MINUTE, 0)
        }
        type.findViewById<DateTimePickerView>(R.id.end_date_time_picker_view).setDateText(end.timeInMillis, bean.timeZone)
        Fixtures.tap(type.findViewById<View>(R.id.next_text_view))
        Fixtures.settle()
        Fixtures.tap(Fixtures.row(next(AccessTypeActivity::class.java).findViewById(R.id.recycler_view), 0))
        Fixtures.settle()
        val code = next(NewPasscodeActivity::class.java)
        code.findViewById<EditChangeText>(R.id.time_passcode_edit_text).setText(passcode)
        Fixtures.tap(code.findViewById<View>(R.id.save_text_view))
        Fixtures.settle()
        val share = next(ShareAccessCodeActivity::class.java)
        Fixtures.tap(share.findViewById<View>(R.id.share_text_view))
        Fixtures.settle()
        Fixtures.tap((share.supportFragmentManager.findFragmentByTag("LeaveMessageDialog") as DialogFragment).requireView()
                .findViewById<View>(R.id.dialog_common_confirm))
        Fixtures.settle()
        val remark = (share.supportFragmentManager.findFragmentByTag("RemarkDialog") as DialogFragment).requireView()
        remark.findViewById<EditText>(R.id.dialog_common_input).setText(message)
        Fixtures.tap(remark.findViewById<View>(R.id.dialog_common_confirm))
        assertTrue(Fixtures.runUntil { share.isFinishing })
    }

    /** Signed in as the invited account: notification centre › Invitations › the lock › OK, then its lock screen opens it; gives his main screen. */
    private fun acceptAndOpen(email: String, lock: StandInLock, userId: Int, passcode: String): MainActivity {
        Fixtures.signedIn(email, "secret-2")
        val main = screens.open(MainActivity::class.java, null)
        Fixtures.openDrawer(main)
        Fixtures.tap(main.findViewById<View>(R.id.notification_center_menu_item_view))
        val centre = next(NotificationCenterActivity::class.java)
        Fixtures.openTab(centre.findViewById<TabLayout>(R.id.smart_tab_layout), centre.findViewById<ViewPager>(R.id.view_pager), 1)
        val page = centre.supportFragmentManager.fragments.first { it is InvitePushFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Fixtures.runUntil { list.adapter?.itemCount == 1 })
        val row = Fixtures.row(list, 0)
        assertEquals("Front door", row.findViewById<TextView>(R.id.title_text_view).text.toString())
        Fixtures.tap(row)

        val input = next(InputKeyActivity::class.java)
        Fixtures.tap(input.findViewById<View>(R.id.tv_ok_input_key))
        Fixtures.settle()
        // The lock in range, tapped in the scan list, takes the admin's code; the invitation is accepted.
        val activate = next(ActivateAdminActivity::class.java)
        assertTrue(Fixtures.runUntil { activate.doorLockAdapter.getDeviceCount() > 0 })
        while (shadowOf(activate).nextStartedActivity != null) continue
        val window = lock.getAccessUser(userId).window.clone()
        Fixtures.tap(Fixtures.row(activate.recyclerView, 0))
        assertTrue(Fixtures.runUntil { shadowOf(activate).peekNextStartedActivity() != null })
        assertEquals(passcode, lock.getAccessUser(userId).passcode)
        // The lock keeps the limited admin (type 19) with the window the owner gave it.
        assertEquals(0x13, lock.getAccessUser(userId).type)
        assertArrayEquals(window, lock.getAccessUser(userId).window)
        // The admin's main screen shows the lock's page; its lock tab opens the lock and locks it again.
        val home = next(MainActivity::class.java)
        val lockTab = Fixtures.lockPage(home).pagerAdapter.getItem(0) as HostLockFragment
        Fixtures.settle()
        Fixtures.tapLock(lockTab)
        Fixtures.settle()
        assertTrue(lock.isOpen)
        Fixtures.tapLock(lockTab)
        Fixtures.settle()
        assertFalse(lock.isOpen)
        return home
    }

    /**
     * The owner shares his lock (in range, on the cloud as "Front door") from its access tab to an admin with
     * passcode 482916 and a message; the admin accepts it, keeps its window, opens the lock and changes his own
     * code from his lock's settings tab (the lock and his stored key take it). After the app's restart his lock
     * page shows the owner's message as the host's.
     */
    @Test
    fun invitedAdminAcceptsOpensTheLockChangesHisCodeAndReadsTheHostsMessage() {
        val cloud = Fixtures.signedIn("owner-of-42@example.com", "secret-1")
        val lock = StandInLock("C0:FF:EE:00:00:42", "PGD728-0042", "12345678", 10)
                .model(102).paired(Fixtures.MASTER_CODE, Fixtures.OWNER_PASSCODE).inRange()
        val bean = Fixtures.ownersLock(lock, 102, "")
        cloud.putLock("owner-of-42@example.com", Fixtures.cloudLock(bean.uuid, "Front door"))
        shareAdmin(bean, "Ines", "ines@example.com", "482916", "Keys are under the mat")
        // The owner's add: a limited admin (type 19) whose window ends at 18:00.
        assertEquals(0x13, lock.getAccessUser(1).type)
        assertEquals(18, lock.getAccessUser(1).window[8].toInt())

        val home = acceptAndOpen("ines@example.com", lock, 1, "482916")
        Fixtures.tap(Fixtures.settingsTab(home).findViewById<View>(R.id.line_open_door_pw))
        val change = next(SetOpenDoorPwdActivity::class.java)
        change.findViewById<EditText>(R.id.et_email).setText("735194")
        change.findViewById<EditText>(R.id.et_password_again).setText("735194")
        Fixtures.tap(change.findViewById<View>(R.id.tv_ok))
        assertTrue(Fixtures.runUntil { change.isFinishing })
        assertEquals("735194", lock.getAccessUser(1).passcode)
        assertFalse(lock.enterCode("482916"))
        assertEquals("735194", MyTempLockerDao.getInstance().getByAccount("ines@example.com").single().password)

        // The app starts again (its account sync takes the lock in anew). The message, shown when the key came, is
        // on the lock page's message link as the host's.
        screens.restartApp()
        val main = screens.next(screens.open(SplashScreen::class.java, null)) as MainActivity
        val page = Fixtures.lockPage(main).pagerAdapter.getItem(0) as HostLockFragment
        Fixtures.settle()
        Fixtures.tap(page.requireView().findViewById<View>(R.id.tv_message))
        val message = ShadowDialog.getLatestDialog()
        assertTrue(message.isShowing)
        assertEquals("Message from the host", message.findViewById<TextView>(R.id.dialog_common_title).text.toString())
        assertEquals("Keys are under the mat", message.findViewById<TextView>(R.id.dialog_common_content).text.toString())
        Fixtures.tap(message.findViewById<View>(R.id.dialog_common_confirm))
    }

    /**
     * The owner's admin, her detail refreshed from the lock (where her type carries the owner-side flag too),
     * is still an admin: her access time saved again there keeps her a limited admin at the lock.
     */
    @Test
    fun appointedAdminRefreshedFromTheLockStaysALimitedAdmin() {
        val cloud = Fixtures.signedIn("owner-of-43@example.com", "secret-1")
        val lock = StandInLock("C0:FF:EE:00:00:43", "PGD728-0043", "12345678", 10)
                .model(102).paired(Fixtures.MASTER_CODE, Fixtures.OWNER_PASSCODE).inRange()
        val bean = Fixtures.ownersLock(lock, 102, "")
        cloud.putLock("owner-of-43@example.com", Fixtures.cloudLock(bean.uuid, "Front door"))
        shareAdmin(bean, "Nora", "nora@example.com", "593027", "Back by six")

        val main = screens.open(MainActivity::class.java, null)
        Fixtures.tap(Fixtures.row(Fixtures.accessTab(main).findViewById(R.id.rv_access_users), 0))
        val detail = next(AccessUserDetailActivity::class.java)
        Fixtures.pull(detail.binding.swipeRefreshLayout)
        Fixtures.settle()
        Fixtures.tap(detail.findViewById<View>(R.id.access_time_layout_view))
        // Her access time from now to +5 days.
        val change = next(ChangeAccessTimeActivity::class.java)
        val start = System.currentTimeMillis() / 60_000L * 60_000L
        change.findViewById<DateTimePickerView>(R.id.start_date_time_picker_view).setDateText(start, bean.timeZone)
        change.findViewById<DateTimePickerView>(R.id.end_date_time_picker_view).setDateText(start + 5 * 86_400_000L, bean.timeZone)
        Fixtures.tap(change.findViewById<View>(R.id.next_text_view))
        assertTrue(Fixtures.runUntil { change.isFinishing })
        assertEquals(0x13, lock.getAccessUser(1).type)
        screens.restartApp()
    }

    /** Edit on the invitations page, then the system page: the invitations page leaves its edit mode. */
    @Test
    fun leavingTheInvitationsPageForTheSystemPageEndsItsEditMode() {
        Fixtures.signedIn("centre-edit@example.com", "secret-3")
        val main = screens.open(MainActivity::class.java, null)
        Fixtures.openDrawer(main)
        Fixtures.tap(main.findViewById<View>(R.id.notification_center_menu_item_view))
        val centre = next(NotificationCenterActivity::class.java)
        val tabs = centre.findViewById<TabLayout>(R.id.smart_tab_layout)
        val pager = centre.findViewById<ViewPager>(R.id.view_pager)
        Fixtures.openTab(tabs, pager, 1)
        val page = centre.supportFragmentManager.fragments.first { it is InvitePushFragment }.requireView()
        Fixtures.tap(centre.findViewById<ToolbarView>(R.id.toolbar_view).actionText)
        assertTrue(page.findViewById<View>(R.id.delete_text_view).isShown)

        Fixtures.openTab(tabs, pager, 2)
        Fixtures.openTab(tabs, pager, 1)
        assertFalse(page.findViewById<View>(R.id.delete_text_view).isShown)
    }
}
