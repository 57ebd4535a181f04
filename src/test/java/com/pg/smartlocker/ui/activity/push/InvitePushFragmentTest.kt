package com.pg.smartlocker.ui.activity.push

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.testing.Fixtures
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.standin.cloud.CloudStandIn
import com.quarinor.smartlock.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An owner shares an e-key user of its lock with another account's e-mail (acu/save, then the
 * share screen's acu/name/update); signed in as that account, the app's notification centre
 * (from the main screen's drawer) lists the invitation on its invitations page.
 */
@RunWith(RobolectricTestRunner::class)
class InvitePushFragmentTest {

    @Test
    fun sharedEKeyIsListedAsAnInvitationOfTheInvitedAccount() {
        val cloud = Fixtures.signedIn("owner@example.com", "secret-1")
        cloud.putLock("owner@example.com", Fixtures.cloudLock("0A1B2C3D4E5F", "Front door"))
        val lock = BluetoothBean("C0:FF:EE:00:00:42", "PGD728-0042", "Front door").apply { uuid = "0A1B2C3D4E5F" }
        val user = AccessUser(bluetoothBean = lock, userId = 5, name = "Gus", userRole = AccessUserRole.STAFF,
                email = "guest@example.com")
        assertTrue(CloudStandIn.await(PGNetManager.getInstance().newAccessUser(user)).isSucess)
        assertTrue(CloudStandIn.await(PGNetManager.getInstance().updateAccessUser(user, 0)).isSucess)

        Fixtures.signedIn("guest@example.com", "secret-2")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.notification_center_menu_item_view).performClick()
        var next = shadowOf(main).nextStartedActivity
        while (next.component?.className != NotificationCenterActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        val centre = Robolectric.buildActivity(NotificationCenterActivity::class.java, next).setup().get()
        centre.findViewById<TabLayout>(R.id.smart_tab_layout).getTabAt(1)!!.select()

        val page = centre.supportFragmentManager.fragments.first { it is InvitePushFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Fixtures.runUntil { list.adapter?.itemCount == 1 })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals("Front door", list.getChildAt(0).findViewById<TextView>(R.id.title_text_view).text.toString())
    }
}
