package com.pg.smartlocker.ui.activity.copy

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pg.common.util.BleUtil
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.FamilyUserBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.cache.dao.CopyAccessDao
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.service.AccessCodeService
import com.pg.smartlocker.service.CopyAccessCodeService
import com.pg.smartlocker.utils.Util
import com.pg.standin.cloud.CloudStandIn
import com.pg.standin.lock.StandInLock
import com.pg.standin.lock.StandInLockSensors
import com.quarinor.smartlock.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import com.pg.smartlocker.testing.Fixtures

/**
 * The steps of copying access codes after the selection: the read step (its bound
 * AccessCodeService), the search for the imitative lock (the stand-in lock) and the copy, where a
 * guest code of the original lock, listed in the copy task, is written into the imitative lock over
 * Bluetooth by the bound copy service; the flow ends on the success screen, or on the per-code
 * results when the lock refuses. Chosen on the original lock's code list, a code that clashes with
 * one the imitative lock holds goes, on the conflict screen's Replace, into the holder's slot; a
 * finished copy is listed with its result in the copy tasks.
 */
@RunWith(RobolectricTestRunner::class)
class CopyAccessCodeActivityTest {
    private val lock = StandInLock("C0:FF:EE:00:00:01", "PGD728-0001", "12345678", 10).paired("24681357", "1357")

    private val imitative = BluetoothBean().apply {
        mac = lock.mac; uuid = lock.deviceId; masterCode = "24681357"; isHost = true; setLockType("1"); lockPwd = "1357"; lockName = "New door"
    }
    private val original = BluetoothBean().apply { uuid = "111122223333"; lockName = "Old door"; isHost = true; lockPwd = "135246" }
    /** The screens the test opened, left at its end as a phone leaves them. */
    private val screens = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> open(screen: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(screen, intent).setup().also { screens.add(it) }.get()

    /** Guest Ann's code 802613 (slot 5) on the original lock, the imitative lock in range, the copy services bound. */
    private fun guestAnn(now: Long) {
        lock.inRange()
        TempUserDao.getInstance().saveTempUser(TempUserBean().apply {
            uuid = original.uuid; pwdid = "5"; password = "802613"; name = "Ann"
            beginDate = (now - 3_600_000L).toString(); endDate = (now + 86_400_000L).toString()
        })
        hostBinds(AccessCodeService::class.java)
        hostBinds(CopyAccessCodeService::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*BleUtil.blePermissionArray())
    }

    /** Follows the screens screen starts, one of each step (Replace tapped on the conflict screen); gives the screen the flow went on to. */
    private fun follow(first: Activity, vararg steps: Class<out Activity>): String? {
        var screen = first
        for (step in steps) {
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(step.name, started.component?.className)
            screen = open(step, started)
            if (screen is ConflictAccessActivity) {
                Fixtures.tap(screen.findViewById<View>(R.id.replace_text_view).also { assertTrue(it.isShown) })
            }
            CloudStandIn.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        }
        return shadowOf(screen).peekNextStartedActivity()?.component?.className
    }

    /** The read step (AccessActivity's event 4) of task T1, with the extras ReadFingerprintActivity.start gives, once it has read. */
    private fun readStep(from: BluetoothBean, now: Long): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadFingerprintActivity::class.java)
            .putExtra("original_lock", from).putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitative)
            .putExtra("task", Task("T1", "Copy", originalLock = from, imitativeLock = imitative, createTime = now, userEmail = ""))
        val screen: Activity = open(ReadFingerprintActivity::class.java, intent)
        assertTrue(CloudStandIn.idleUntil { screen.findViewById<View>(R.id.next_text_view).isShown })
        return screen
    }

    /** Runs the copy of guest code 802613 (slot 5), listed in task T1, from the read step; gives the screen the flow went on to. */
    private fun copyGuestCode(): String? {
        val now = System.currentTimeMillis()
        guestAnn(now)
        val guestRow = TempUserDao.getInstance().getTempUsers(original.uuid).single().id
        CopyAccessDao.saveCopyAccesses(imitative, "T1", listOf(CopyAccess("1", "T1", AccessCode.TYPE_GUEST, null,
            AccessCode.STATUS_WAITING, "Ann", guestRow, null, 0, now, null)))

        val screen = readStep(original, now)
        Fixtures.tap(screen.findViewById<View>(R.id.next_text_view))
        // the imitative lock is found over Bluetooth, then the copy service writes the codes
        return follow(screen, ScannerImitativeLockActivity::class.java, CopyAccessCodeActivity::class.java)
    }

    /**
     * Runs the copy of the original lock's codes (both locks the owner's), all chosen on its code list
     * (opened with the task ImitativeLockActivity gives) and confirmed, through steps; gives the screen
     * the flow went on to.
     */
    private fun copyChosenCodes(vararg steps: Class<out Activity>): String? {
        guestAnn(System.currentTimeMillis())
        LockerManager.saveLocker(imitative)
        LockerManager.saveLocker(original)
        val intent = Intent(RuntimeEnvironment.getApplication(), AccessActivity::class.java)
            .putExtra("original_lock", original).putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitative)
            .putExtra("task", Task("T2", "Old door to New door", originalLock = original, imitativeLock = imitative, createTime = System.currentTimeMillis()))
        val access: Activity = open(AccessActivity::class.java, intent)
        val confirm = access.findViewById<View>(R.id.confirm_text_view)
        assertTrue(CloudStandIn.idleUntil { confirm.isShown })
        Fixtures.tap(confirm)
        CloudStandIn.idleUntil { shadowOf(access).peekNextStartedActivity() != null }
        return follow(access, *steps)
    }

    /** What the Android host does on bindService: hands the connection the service's own binder. */
    private fun hostBinds(service: Class<out Service>) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, service),
            ComponentName(app, service), Robolectric.setupService(service).onBind(null))
    }

    /** The screens are left (paused, stopped, destroyed); the app's BLE link outlives the test (BleManager is one per JVM): the lock drops it. */
    @After
    fun dropLink() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        lock.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun replacedCodeGoesIntoItsHoldersSlot() {
        // Gus, a family member of the imitative lock, holds 802613 in slot 3.
        lock.codes[3] = "802613"
        FamilyUserDao.getInstance().save(FamilyUserBean().apply {
            uuid = lock.deviceId; pwdid = "3"; password = "802613"; name = "Gus"
        })

        assertEquals(CopySuccessActivity::class.java.name,
            copyChosenCodes(ConflictAccessActivity::class.java, CopyAccessCodeActivity::class.java))
        assertEquals(mapOf(3 to "802613"), lock.codes)
    }

    @Test
    fun guestCodeOfTheTaskEndsUpInTheImitativeLock() {
        assertEquals(CopySuccessActivity::class.java.name,
            copyChosenCodes(ScannerImitativeLockActivity::class.java, CopyAccessCodeActivity::class.java))
        assertEquals("802613", lock.codes[5])

        // the copy tasks (the lock list's task banner opens them): the task copied; its row shows the result, nothing to retry
        val tasks = open(CopyAccessTaskActivity::class.java, null)
        val list = tasks.findViewById<RecyclerView>(R.id.rv_tasks)
        assertTrue(CloudStandIn.idleUntil { list.adapter?.itemCount == 1 })
        val row = Fixtures.row(list, 0)
        assertEquals(tasks.getString(R.string.copy_status_copied), row.findViewById<TextView>(R.id.status_text_view).text.toString())
        Fixtures.tap(row)
        val result = open(CopyResultActivity::class.java, shadowOf(tasks).nextStartedActivity)
        val summary = result.findViewById<TextView>(R.id.tv_copy_result_summary)
        assertTrue(CloudStandIn.idleUntil { summary.text.isNotEmpty() })
        assertEquals(Util.getString(R.string.copy_result_summary, 1, 0), summary.text.toString())
        assertFalse(result.findViewById<View>(R.id.tv_copy_result_retry).isShown)
    }

    /** The read and copy screens, left (paused, stopped, destroyed) as a phone leaves them, keep no service bound. */
    @Test
    fun leftCopyKeepsNoServiceBound() {
        copyGuestCode()
        screens.asReversed().forEach { it.pause().stop().destroy() }
        screens.clear()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<ServiceConnection>(), shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections)
    }

    /** A fingerprint of task T1 read at the read step (from the stand-in lock) is stored waiting for the copy again. */
    @Test
    fun readFingerprintIsStoredWaiting() {
        val now = System.currentTimeMillis()
        guestAnn(now)
        val finger = StandInLockSensors.of(lock).enrolledEarlier(1).toString()
        SensorDao.getInstance().save(SensorBean().apply { uuid = lock.deviceId; sensorType = 1; sensorId = finger; sensorName = "Ann" })
        val sensorRow = SensorDao.getInstance().getSensors(lock.deviceId, 1).single().id.toString()
        CopyAccessDao.saveCopyAccesses(imitative, "T1", listOf(CopyAccess("1", "T1", AccessCode.TYPE_FINGERPRINT, null,
            AccessCode.STATUS_WAITING, "Ann", sensorRow, null, 0, now, null)))

        readStep(imitative, now)
        val row = CopyAccessDao.getCopyAccessList("T1").single()
        assertEquals(finger, row.sensorDataId)
        assertEquals(AccessCode.STATUS_WAITING, row.status)
    }

    @Test
    fun codeTheLockAlreadyHoldsLeadsToTheResults() {
        lock.codes[6] = "802613"

        assertEquals(CopyResultActivity::class.java.name, copyGuestCode())
        assertEquals(mapOf(6 to "802613"), lock.codes)
    }
}
