/*
 * Checks that an unpaid answer from the pay check locks a premium feature. The lock's premium flag
 * is set, checkPay is awaited and must clear it. Then the multiple-verification screen for a staff
 * user is opened and its switch tapped. The premium dialog must appear while the verification-type
 * options stay hidden.
 */
package com.pg.smartlocker.ui.access.activity

import android.view.View
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.testing.Fixtures
import com.pg.smartlocker.testing.Fixtures.signedIn
import com.pg.smartlocker.ui.fragment.dialog.PremiumSubscriptionDialog
import com.pg.smartlocker.view.SwitchView
import com.pg.standin.cloud.CloudStandIn
import com.quarinor.smartlock.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Subscriptions: the cloud's pay check answers unpaid, which takes back a premium flag the app
 * held for the lock, so multiple verification (a premium feature) stays locked: turning it on
 * shows the premium notice instead of the options.
 */
@RunWith(RobolectricTestRunner::class)
class MultipleVerificationActivityTest {

    @Test
    fun unpaidAccountKeepsMultipleVerificationLocked() {
        signedIn("owner@example.com", "secret-1")
        val lock = BluetoothBean().apply { uuid = "0A1B2C3D4E5F"; isHost = true }
        // The flag is set to true first, so the false read later can only come from checkPay, not
        // from a default.
        LockerConfig.setPremiumAccount(lock.uuid, true)

        // Awaited so the flag is settled before the screen is built and reads it.
        CloudStandIn.await(PGNetManager.getInstance().checkPay(lock))
        assertFalse(LockerConfig.isPremiumAccount(lock.uuid))

        val user = AccessUser(bluetoothBean = lock, userRole = AccessUserRole.STAFF)
        val intent = MultipleVerificationActivity.createIntent(RuntimeEnvironment.getApplication(), user)
        val screen = Robolectric.buildActivity(MultipleVerificationActivity::class.java, intent).setup().get()
        Fixtures.tap(screen.findViewById<SwitchView>(R.id.multiple_verification_switch))
        // The dialog is added asynchronously, so the loop runs until the fragment manager holds
        // it.
        CloudStandIn.idleUntil { screen.supportFragmentManager.fragments.any { it is PremiumSubscriptionDialog } }

        assertTrue(screen.supportFragmentManager.fragments.any { it is PremiumSubscriptionDialog })
        // GONE shows that the switch tap did not reveal the options.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.verification_type_layout).visibility)
    }
}
