package com.pg.smartlocker.ui.activity.copy

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import com.pg.common.util.BleUtil
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.FamilyUserBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.cache.dao.CopyAccessDao
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.service.AccessCodeService
import com.pg.smartlocker.service.CopyAccessCodeService
import com.pg.standin.cloud.CloudStandIn
import com.pg.standin.lock.StandInLock
import com.quarinor.smartlock.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J13: the steps of copying access codes after the selection: the read step (its bound
 * AccessCodeService), the search for the imitative lock (the stand-in lock) and the copy, where a
 * guest code of the original lock, listed in the copy task, is written into the imitative lock over
 * Bluetooth by the bound copy service; the flow ends on the success screen, or on the per-code
 * results when the lock refuses. A code that replaces one the imitative lock holds (the conflict
 * screen's Replace) goes into the holder's slot.
 */
@RunWith(RobolectricTestRunner::class)
class CopyAccessCodeActivityTest {
    private val lock = StandInLock("C0:FF:EE:00:00:01", "PGD728-0001", "12345678", 10).paired("24681357", "1357")

    /**
     * Runs the copy of guest code 802613 (slot 5), replacing the code of the imitative lock's row
     * targetId (of targetType) when given, and gives the screen the flow went on to.
     */
    private fun copyGuestCode(targetId: String? = null, targetType: Int = 0): String? {
        lock.inRange()
        val imitative = BluetoothBean().apply {
            mac = lock.mac; uuid = lock.deviceId; masterCode = "24681357"; isHost = true; setLockType("1"); lockPwd = "1357"
        }
        val original = BluetoothBean().apply { uuid = "111122223333"; lockName = "Old door" }
        val now = System.currentTimeMillis()
        TempUserDao.getInstance().saveTempUser(TempUserBean().apply {
            uuid = original.uuid; pwdid = "5"; password = "802613"; name = "Ann"
            beginDate = (now - 3_600_000L).toString(); endDate = (now + 86_400_000L).toString()
        })
        val guestRow = TempUserDao.getInstance().getTempUsers(original.uuid).single().id
        CopyAccessDao.saveCopyAccesses(imitative, "T1", listOf(CopyAccess("1", "T1", AccessCode.TYPE_GUEST, null,
            AccessCode.STATUS_WAITING, "Ann", guestRow, targetId, targetType, now, null)))
        hostBinds(AccessCodeService::class.java)
        hostBinds(CopyAccessCodeService::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*BleUtil.blePermissionArray())

        // the read step (AccessActivity's event 4) with the extras ReadFingerprintActivity.start gives
        val intent = Intent(app, ReadFingerprintActivity::class.java)
            .putExtra("original_lock", original).putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitative)
            .putExtra("task", Task("T1", "Copy", originalLock = original, imitativeLock = imitative, createTime = now, userEmail = ""))
        var screen: Activity = Robolectric.buildActivity(ReadFingerprintActivity::class.java, intent).setup().get()
        val next = screen.findViewById<View>(R.id.next_text_view)
        assertTrue(CloudStandIn.idleUntil { next.isShown })
        next.performClick()
        // the imitative lock is found over Bluetooth, then the copy service writes the codes
        for (step in listOf(ScannerImitativeLockActivity::class.java, CopyAccessCodeActivity::class.java)) {
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(step.name, started.component?.className)
            screen = Robolectric.buildActivity(step, started).setup().get()
            CloudStandIn.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        }
        return shadowOf(screen).peekNextStartedActivity()?.component?.className
    }

    /** What the Android host does on bindService: hands the connection the service's own binder. */
    private fun hostBinds(service: Class<out Service>) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, service),
            ComponentName(app, service), Robolectric.setupService(service).onBind(null))
    }

    /** The app's BLE link outlives the test (BleManager is one per JVM): the lock drops it. */
    @After
    fun dropLink() {
        lock.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun guestCodeOfTheTaskEndsUpInTheImitativeLock() {
        assertEquals(CopySuccessActivity::class.java.name, copyGuestCode())
        assertEquals("802613", lock.codes[5])
    }

    @Test
    fun replacedCodeGoesIntoItsHoldersSlot() {
        // Gus, a family member of the imitative lock, holds 802613 in slot 3.
        lock.codes[3] = "802613"
        FamilyUserDao.getInstance().save(FamilyUserBean().apply {
            uuid = lock.deviceId; pwdid = "3"; password = "802613"; name = "Gus"
        })
        val gus = FamilyUserDao.getInstance().getFamilyUser(lock.deviceId, "3").id

        assertEquals(CopySuccessActivity::class.java.name, copyGuestCode(gus, AccessCode.TYPE_FAMILY))
        assertEquals(mapOf(3 to "802613"), lock.codes)
    }

    @Test
    fun codeTheLockAlreadyHoldsLeadsToTheResults() {
        lock.codes[6] = "802613"

        assertEquals(CopyResultActivity::class.java.name, copyGuestCode())
        assertEquals(mapOf(6 to "802613"), lock.codes)
    }
}
