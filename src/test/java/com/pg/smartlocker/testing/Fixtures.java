package com.pg.smartlocker.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pg.common.util.BleUtil;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The set-ups the job tests share: a signed-in account, a paired lock stored as the owner's, looper runs. */
public final class Fixtures {
    public static final String MASTER_CODE = "24681357", OWNER_PASSCODE = "1357";

    private Fixtures() {
    }

    /** Starts the cloud stand-in with this account and signs the app in to it as LoginActivity does. */
    public static CloudStandIn signedIn(String email, String password) {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.putAccount(email, SHA256Util.hash(password));
        CloudStandIn.await(PGNetManager.getInstance().login(email, SHA256Util.hash(password), null));
        CloudStandIn.await(PGNetManager.getInstance().queryAccount(email));
        return cloud;
    }

    /** A stand-in lock C0:FF:EE:00:00:{suffix} (PGD728-00{suffix}) paired earlier with the owner's codes. */
    public static StandInLock pairedLock(String suffix) {
        return new StandInLock("C0:FF:EE:00:00:" + suffix, "PGD728-00" + suffix, "12345678", 10)
                .paired(MASTER_CODE, OWNER_PASSCODE);
    }

    /** The paired lock stored on this phone as the owner's, with the Bluetooth permission granted. */
    public static BluetoothBean ownersLock(StandInLock lock) {
        BluetoothBean bean = new BluetoothBean(lock.getMac(), lock.getName(), "Front door");
        bean.setUuid(lock.getDeviceId());
        bean.setMasterCode(MASTER_CODE);
        bean.setHost(true);
        bean.setLockType("1");
        bean.setLockPwd(OWNER_PASSCODE);
        LockerManager.getInstance().saveLocker(bean);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BleUtil.INSTANCE.blePermissionArray());
        return bean;
    }

    /** The same for a lock of another model (its lock type), stored as the page read it from the lock. */
    public static BluetoothBean ownersLock(StandInLock lock, int lockType) {
        BluetoothBean bean = ownersLock(lock);
        bean.setLockType(String.valueOf(lockType));
        LockerManager.getInstance().saveLocker(bean);
        return bean;
    }

    /** Runs the main looper for about a second (link, commands and replies of the stand-in lock). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper with its clock moving on (pages that poll and animate on timers) until done. */
    public static boolean runUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
