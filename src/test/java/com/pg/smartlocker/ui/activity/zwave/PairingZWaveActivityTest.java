package com.pg.smartlocker.ui.activity.zwave;

import static com.pg.smartlocker.testing.Fixtures.MASTER_CODE;
import static com.pg.smartlocker.testing.Fixtures.OWNER_PASSCODE;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.standin.cloud.CloudStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.pg.standin.lock.StandInLockSensors;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import com.pg.smartlocker.testing.Fixtures;

/**
 * A Z-Wave lock (a PGD679LZ) joins the Z-Wave network from PairingZWave, which keeps the node
 * id the lock got, and leaves it from RemoveZWave.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingZWaveActivityTest {

    /**
     * Builds the screen through create, start and resume with the lock as its BluetoothBean extra,
     * so both steps act on the same lock.
     */
    private static <T extends Activity> T open(Class<T> type, BluetoothBean lock) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock)).setup().get();
    }

    private static void pressAndAwait(Activity screen, Class<? extends Activity> next) {
        Fixtures.tap(screen.findViewById(R.id.setup_step_primary));
        // The next screen starts only after the lock has answered; idleUntil runs the queued work
        // until then. Peeking leaves the intent in place for the next line to take.
        assertTrue(idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockJoinsAndLeavesTheZWaveNetwork() {
        CloudStandIn.start();
        StandInLock lock = new StandInLock("C0:FF:EE:00:00:3A", "PGD679LZ-003A", "12345678", 10).model(99)
                .paired(MASTER_CODE, OWNER_PASSCODE).inRange();
        BluetoothBean bean = ownersLock(lock, 99, "");
        // The assertions below read this same map after each step, so they rely on it following
        // the lock's later state.
        Map<Integer, String> node = StandInLockSensors.of(lock).getSensors(StandInLockSensors.ZWAVE);

        pressAndAwait(open(PairingZWaveActivity.class, bean), PairZWaveSuccessActivity.class);
        // Joining gives the lock exactly one node.
        assertEquals(1, node.size());
        // The stored id is the string form of that one node key; a key of 5, for example, would be
        // stored as "5".
        assertEquals(String.valueOf(node.keySet().iterator().next()), LockerConfig.getZWaveId(bean.getUuid()));

        pressAndAwait(open(RemoveZWaveActivity.class, bean), RemoveZWaveSuccessActivity.class);
        assertTrue(node.isEmpty());
        // After leaving, the stored id reads as an empty string, not null.
        assertEquals("", LockerConfig.getZWaveId(bean.getUuid()));
    }
}
