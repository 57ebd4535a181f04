package com.pg.smartlocker.ui.activity.user.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.standin.cloud.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J12: the card the lock enrolled, handed on by the enrolment screen as RfidActivity does, is
 * stored for the lock (SensorDao) under its type with the name the user gave it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSucActivityTest {

    @Test
    public void enrolledCardIsStoredForTheLock() {
        CloudStandIn.start();
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        SensorBean card = new SensorBean();
        card.setSensorType(2);
        card.setSensorId("5");
        card.setSensorName("Blue card");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorSucActivity.class)
                .putExtra("sensor", card).putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock).putExtra("checked", true);

        Robolectric.buildActivity(SensorSucActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<SensorBean> cards = SensorDao.getInstance().getSensors(lock.getUuid(), 2);
        assertEquals(1, cards.size());
        assertEquals("5", cards.get(0).getSensorId());
        assertEquals("Blue card", cards.get(0).getSensorName());
    }
}
