package com.pg.smartlocker.ui.activity.user.sensor

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.service.UnableRecognizeFingerprintService
import com.pg.smartlocker.ui.activity.ota.OtaLockActivity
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
 * When the user comes back to the "fingerprint not recognised" screen, it asks the cloud
 * through its bound service whether the lock has newer firmware and offers the upgrade, which
 * leads to the lock upgrade screen.
 */
@RunWith(RobolectricTestRunner::class)
class UnableRecognizeFingerprintActivityTest {

    @Test
    fun newerFirmwareAtTheCloudIsOfferedOnReturn() {
        val cloud = CloudStandIn.start()
        cloud.putFirmware("PGD728", "1.09.60", "http://localhost/fw/PGD728_1.09.60.bin")
        // a PGD728 on firmware 1.02.00, as pairing read it from the lock
        val lock = BluetoothBean().apply { uuid = "C0FFEE000012"; setLockType("1"); mainBoardVersion = "1.02.00" }
        val app = RuntimeEnvironment.getApplication()
        // what the Android host does on bindService: hands the connection the service's own binder
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, UnableRecognizeFingerprintService::class.java),
            ComponentName(app, UnableRecognizeFingerprintService::class.java),
            Robolectric.setupService(UnableRecognizeFingerprintService::class.java).onBind(null))

        // opened, left for another app, returned to
        val screen = Robolectric.buildActivity(UnableRecognizeFingerprintActivity::class.java,
            UnableRecognizeFingerprintActivity.createIntent(app, lock)).setup()
            .pause().stop().restart().start().resume().get()
        var offer: DialogFragment? = null
        assertTrue(CloudStandIn.idleUntil {
            offer = screen.supportFragmentManager.findFragmentByTag("UpgradeLockDialog") as DialogFragment?
            offer?.view != null
        })
        Fixtures.tap(offer!!.requireView().findViewById<View>(R.id.dialog_common_confirm))

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(OtaLockActivity::class.java.name, next.component?.className)
        assertEquals("1.09.60", next.getParcelableExtra<GetOtaUpdateBean>("extra_key_ota_data")?.value)
    }
}
