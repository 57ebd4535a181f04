/*
 * Drives the user picker for multi-user authentication. A signed-in account gets a lock, and two
 * staff users are saved in AccessUserDao and registered on the cloud. The screen is then opened
 * for the first of them. The test waits for the list to bind, checks it offers one row, taps it,
 * waits for the next button to enable and taps it, then reads the result the finishing screen set.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.testing.Fixtures.signedIn
import com.pg.standin.cloud.CloudStandIn
import com.quarinor.smartlock.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.pg.smartlocker.testing.Fixtures

/**
 * Pairing an access user with a second one for multi-user authentication: the picker lists
 * the lock's other users (AccessUserDao, refreshed from the cloud, where they are registered too), never the user itself, and
 * hands back the one picked.
 */
@RunWith(RobolectricTestRunner::class)
class MultiUserAuthenticationSelectionActivityTest {

    @Test
    fun pickerOffersTheOtherUsersAndReturnsThePickedOne() {
        val cloud = signedIn("owner@example.com", "secret-1")
        cloud.putLock("owner@example.com", "{\"id\":\"0A1B2C3D4E5F\"}")
        val lock = BluetoothBean().apply { uuid = "0A1B2C3D4E5F"; isHost = true }
        val ann = AccessUser(bluetoothBean = lock, pwdId = 1, userId = 11, name = "Ann", userRole = AccessUserRole.STAFF)
        val bea = AccessUser(bluetoothBean = lock, pwdId = 2, userId = 12, name = "Bea", userRole = AccessUserRole.STAFF)
        // Each local save must report success, and each cloud registration is awaited, so both
        // users exist in both places before the screen loads.
        for (user in listOf(ann, bea)) {
            assertTrue(AccessUserDao.saveAccessUser(user))
            CloudStandIn.await(PGNetManager.getInstance().newAccessUser(user))
        }

        // Ann is the user being paired, so she must not appear among the choices.
        val intent = BaseUserSelectionActivity.createUserIntent(RuntimeEnvironment.getApplication(),
            MultiUserAuthenticationSelectionActivity::class.java, ann)
        val screen = Robolectric.buildActivity(MultiUserAuthenticationSelectionActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // A non-zero count can come before layout, so the first view holder must also exist before
        // its row can be tapped.
        CloudStandIn.idleUntil { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
        // Two users were saved, and Ann is the subject, which leaves one row: Bea.
        assertEquals(1, list.adapter!!.itemCount)
        Fixtures.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        CloudStandIn.idleUntil { screen.binding.nextTextView.isEnabled }
        Fixtures.tap(screen.binding.nextTextView)

        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // 12 is Bea's userId, so the extra holds the row picked, not the user passed in.
        assertEquals(12L, result.getParcelableExtra<AccessUser>("extra_access_user")!!.userId)
    }
}
