package com.pg.smartlocker.ui.activity.user.sensor;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.standin.lock.StandInLockSensors;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J12: a finger enrolled from the fingerprint guide (AddFingerGuide › EnrollSensor ›
 * SensorSuccess) is kept for the lock once the user confirms it, and the sensor detail screen
 * deletes it from the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSuccessActivityTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void enrolledFingerprintIsKeptThenDeleted() throws Exception {
        CloudStandIn.start();
        StandInLock lock = pairedLock("0F").inRange();
        BluetoothBean bean = ownersLock(lock);
        StandInLockSensors sensor = StandInLockSensors.of(lock);

        Intent guide = new Intent(RuntimeEnvironment.getApplication(), AddFingerGuideActivity.class)
                .putExtra("sensor_type", 1).putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);
        AddFingerGuideActivity guideScreen = Robolectric.buildActivity(AddFingerGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.tv_carry_on).performClick();
        settle();
        assertEquals(1, sensor.present(1));

        EnrollSensorActivity enrol = next(guideScreen, EnrollSensorActivity.class);
        enrol.findViewById(R.id.done_text_view).performClick();
        settle();
        SensorSuccessActivity success = next(enrol, SensorSuccessActivity.class);
        success.findViewById(R.id.ok_text_view).performClick();
        settle();
        assertTrue(success.isFinishing());

        List<SensorBean> fingers = SensorDao.getInstance().getSensors(lock.getDeviceId(), 1);
        assertEquals(1, fingers.size());
        assertEquals("1", fingers.get(0).getSensorId());

        SensorDetailActivity.Companion.start(success, bean, fingers.get(0));
        SensorDetailActivity detail = next(success, SensorDetailActivity.class);
        detail.findViewById(R.id.delete_text_view).performClick();
        settle();
        assertTrue(sensor.getSensors(1).isEmpty());
        assertTrue(detail.isFinishing());
    }
}
