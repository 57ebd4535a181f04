package com.pg.smartlocker.ui.activity.user.sensor;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.fragment.EnrollSensorFailFragment;
import com.pg.smartlocker.ui.fragment.HostFragment;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.standin.lock.StandInLockSensors;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.pg.smartlocker.testing.Fixtures;

/**
 * On the owner's lock page of a fingerprint lock, the permission tab's fingerprint page starts
 * the fingerprint guide (AddFingerGuide › EnrollSensor › SensorSuccess); "add another" has the lock
 * enrol again (done before a finger is presented fails), the fingers enrolled on the lock are kept
 * once the user confirms and listed on the page, and a detail screen deletes its finger from the
 * lock and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSuccessActivityTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Main › the lock page › the people tab › its fingerprint tab. */
    private static View fingerprintTab(MainActivity main) throws InterruptedException {
        HostFragment page = lockPage(main);
        View permissionTab = Fixtures.openTab(page, 2);
        settle();
        Fixtures.openTab(permissionTab.findViewById(R.id.permission_tab_layout), permissionTab.findViewById(R.id.permission_view_pager), 1);
        settle();
        return permissionTab;
    }

    @Test
    public void fingerprintEnrolledFromThePermissionTabIsListedThenDeleted() throws Exception {
        signedIn("fingers.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("0F").model(2).inRange();
        ownersLock(lock, 2, "");
        StandInLockSensors sensor = StandInLockSensors.of(lock);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View permissionTab = fingerprintTab(main);
        RecyclerView list = permissionTab.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());

        Fixtures.tap(permissionTab.findViewById(R.id.new_fingerprint_text_view));
        AddFingerGuideActivity guide = next(main, AddFingerGuideActivity.class);
        Fixtures.tap(guide.findViewById(R.id.tv_carry_on));
        settle();
        assertEquals(1, sensor.present(1));
        EnrollSensorActivity enrol = next(guide, EnrollSensorActivity.class);
        Fixtures.tap(enrol.findViewById(R.id.done_text_view));
        settle();
        SensorSuccessActivity success = next(enrol, SensorSuccessActivity.class);

        // Add another: the lock enrols again; done before a finger is presented finds none new.
        Fixtures.tap(success.findViewById(R.id.another_text_view));
        settle();
        EnrollSensorActivity again = next(success, EnrollSensorActivity.class);
        Fixtures.tap(again.findViewById(R.id.done_text_view));
        settle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EnrollSensorFailFragment);
        Fixtures.tap(again.findViewById(R.id.retry_text_view));
        settle();
        assertEquals(2, sensor.present(1));
        Fixtures.tap(again.findViewById(R.id.done_text_view));
        settle();
        SensorSuccessActivity second = next(again, SensorSuccessActivity.class);
        Fixtures.tap(second.findViewById(R.id.ok_text_view));
        settle();
        assertTrue(second.isFinishing());

        assertEquals(2, list.getAdapter().getItemCount());
        Fixtures.tap(Fixtures.row(list, 0));
        SensorDetailActivity detail = next(main, SensorDetailActivity.class);
        Fixtures.tap(detail.findViewById(R.id.delete_text_view));
        settle();
        assertEquals(1, sensor.getSensors(1).size());
        assertTrue(detail.isFinishing());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * On a lock whose fingerprints can be copied, the guide's fingerprint is enrolled under the
     * number it drew for the lock, another takes the code the cloud issues (getFpCode), the lock's
     * fingerprints are stored, and one numbered above 2^31 is deleted at the lock.
     */
    @Test
    public void anotherFingerprintOnACopyLockIsEnrolledUnderTheCloudsCode() throws Exception {
        signedIn("copyfingers.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("1F").model(22).firmware("1.05.00").inRange();
        BluetoothBean bean = ownersLock(lock, 22, "1.05.00");
        LockerConfig.saveFingerPrintVersion(bean.getUuid(), "300");
        StandInLockSensors sensor = StandInLockSensors.of(lock);
        // Enrolled earlier under a number the guide drew (1..4294967295) above an int.
        int aboveAnInt = (int) 3_000_000_000L;
        sensor.getSensors(1).put(aboveAnInt, "Old thumb");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View permissionTab = fingerprintTab(main);
        RecyclerView list = permissionTab.findViewById(R.id.recycler_view);
        Fixtures.tap(permissionTab.findViewById(R.id.new_fingerprint_text_view));
        AddFingerGuideActivity guide = next(main, AddFingerGuideActivity.class);
        Fixtures.tap(guide.findViewById(R.id.tv_carry_on));
        settle();
        int drawn = sensor.present(1);
        assertNotEquals(-1, drawn);
        EnrollSensorActivity enrol = next(guide, EnrollSensorActivity.class);
        assertEquals(Integer.toUnsignedString(drawn), enrol.getIntent().getStringExtra("sensor_no"));
        Fixtures.tap(enrol.findViewById(R.id.done_text_view));
        settle();
        SensorSuccessActivity success = next(enrol, SensorSuccessActivity.class);

        // The cloud issued code 1 for another enrolment first: this one gets 2, not the lock's lowest free id.
        CloudStandIn.await(PGNetManager.getInstance().getFpCode(bean.getUuid()));
        Fixtures.tap(success.findViewById(R.id.another_text_view));
        settle();
        EnrollSensorActivity again = next(success, EnrollSensorActivity.class);
        assertEquals(2, sensor.present(1));
        Fixtures.tap(again.findViewById(R.id.done_text_view));
        settle();
        SensorSuccessActivity second = next(again, SensorSuccessActivity.class);
        Fixtures.tap(second.findViewById(R.id.ok_text_view));
        settle();
        assertTrue(second.isFinishing());
        assertEquals(3, list.getAdapter().getItemCount());

        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Fixtures.row(list, i);
            if ("Old thumb".contentEquals(((TextView) row.findViewById(R.id.title_text_view)).getText())) {
                Fixtures.tap(row);
                break;
            }
        }
        SensorDetailActivity detail = next(main, SensorDetailActivity.class);
        Fixtures.tap(detail.findViewById(R.id.delete_text_view));
        settle();
        assertFalse(sensor.getSensors(1).containsKey(aboveAnInt));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
