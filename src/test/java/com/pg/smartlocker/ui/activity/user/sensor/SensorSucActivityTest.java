package com.pg.smartlocker.ui.activity.user.sensor;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.runUntil;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.ui.fragment.SensorDetailFailFragment;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.standin.lock.StandInLockSensors;
import com.quarinor.smartlock.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import com.pg.smartlocker.testing.Fixtures;

/**
 * The guide screen starts enrolling a card on the lock, the card held to the lock is found by
 * the enrolment screen (RfidActivity) and handed to SensorSucActivity, which stores it for the
 * lock (SensorDao) under its type with the name the user gave it; the sensor detail screen then
 * deletes it from the lock, and stays on its failure step for a card the lock doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSucActivityTest {

    /**
     * Takes the next intent started by from and fails unless it targets type. It then builds that
     * activity through setup (create, start, resume). Taking the intent consumes it, so each
     * started screen can be followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Rebuilt before each test in pairedLockInRange, so no test sees cards left by another.
     */
    private StandInLock lock;
    private BluetoothBean bean;

    @Before
    public void pairedLockInRange() {
        CloudStandIn.start();
        lock = pairedLock("0C").inRange();
        bean = ownersLock(lock);
    }

    @Test
    public void cardEnrolledAtTheLockIsStoredThenDeleted() throws Exception {
        // present(2) stands for a card held to the lock and returns the id it gets; the test
        // expects 1, the id later read from SensorDao.
        StandInLockSensors reader = StandInLockSensors.of(lock);

        // Type 2 here matches the type used for the SensorDao lookup and for reader.getSensors(2).
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), AddRFIDActivity.class)
                .putExtra("sensor_type", 2).putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);
        AddRFIDActivity guideScreen = Robolectric.buildActivity(AddRFIDActivity.class, guide).setup().get();
        Fixtures.tap(guideScreen.findViewById(R.id.tv_carry_on));
        settle();
        assertEquals(1, reader.present(2));

        RfidActivity enrolScreen = next(guideScreen, RfidActivity.class);
        enrolScreen.<android.widget.EditText>findViewById(R.id.et_name).setText("Blue card");
        Fixtures.tap(enrolScreen.findViewById(R.id.tv_note_ok));
        settle();
        // The built screen is not kept; settle lets it store the card, and the check reads
        // SensorDao directly.
        next(enrolScreen, SensorSucActivity.class);
        settle();

        List<SensorBean> cards = SensorDao.getInstance().getSensors(lock.getDeviceId(), 2);
        assertEquals(1, cards.size());
        assertEquals("1", cards.get(0).getSensorId());
        assertEquals("Blue card", cards.get(0).getSensorName());

        // The detail screen is started from enrolScreen, so next reads the intent from that
        // activity.
        SensorDetailActivity.Companion.start(enrolScreen, bean, cards.get(0));
        SensorDetailActivity detail = next(enrolScreen, SensorDetailActivity.class);
        Fixtures.tap(detail.findViewById(R.id.delete_text_view));
        settle();
        assertTrue(reader.getSensors(2).isEmpty());
        assertTrue(detail.isFinishing());
    }

    /** On an attendance box (PGI302FC), the guide's Next opens the card enrolment and takes its loading down. */
    @Test
    public void attendanceBoxGuideOpensEnrolmentWithoutItsLoading() throws Exception {
        StandInLock box = pairedLock("0E").model(51).inRange();
        BluetoothBean boxBean = ownersLock(box, 51, "");
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), AddRFIDActivity.class)
                .putExtra("sensor_type", 2).putExtra(BluetoothBean.EXTRA_BLUETOOTH, boxBean);
        AddRFIDActivity guideScreen = Robolectric.buildActivity(AddRFIDActivity.class, guide).setup().get();
        Fixtures.tap(guideScreen.findViewById(R.id.tv_carry_on));
        // With no settle, this polls until the guide has started an activity, then checks that the
        // BLE dialog is gone.
        assertTrue(runUntil(() -> shadowOf(guideScreen).peekNextStartedActivity() != null));
        next(guideScreen, RfidActivity.class);
        assertFalse(guideScreen.isBleDialogShowing());
    }

    /** OK on the success screen with the lock out of reach: the loading goes away, the screen stays. */
    @Test
    public void okOutOfReachTakesTheLoadingDown() throws Exception {
        // The card is built by hand, so the success screen opens straight from its intent without
        // an enrolment.
        SensorBean card = new SensorBean();
        card.setSensorType(2);
        card.setSensorId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorSucActivity.class)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean).putExtra("sensor", card);
        SensorSucActivity done = Robolectric.buildActivity(SensorSucActivity.class, intent).setup().get();
        // Startup work finishes while the lock is in range; only then is the lock taken out of
        // range, before OK.
        settle();
        lock.outOfRange();
        Fixtures.tap(done.findViewById(R.id.sensor_ok));
        assertTrue(done.isBleDialogShowing());
        // The dialog shows right after the tap; runUntil waits for it to close, and the screen
        // must not finish.
        assertTrue(runUntil(() -> !done.isBleDialogShowing()));
        assertFalse(done.isFinishing());
    }

    @Test
    public void cardTheLockDoesNotHoldIsNotDeleted() throws Exception {
        // Id "12" was never enrolled on this fresh lock, so the delete fails and the fragment
        // container shows SensorDetailFailFragment.
        SensorBean card = new SensorBean();
        card.setSensorType(2);
        card.setSensorId("12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorDetailActivity.class)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean).putExtra("SensorBean", card);
        SensorDetailActivity detail = Robolectric.buildActivity(SensorDetailActivity.class, intent).setup().get();
        Fixtures.tap(detail.findViewById(R.id.delete_text_view));
        settle();
        assertFalse(detail.isFinishing());
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof SensorDetailFailFragment);
    }
}
