/*
 * Checks that renaming a guest through ModifyGuestNameActivity rewrites the name that TempUserDao
 * already holds for that guest. The test stores the guest and builds a UserBean that carries the
 * same password id "12". It then opens the screen with the lock and the user as extras, types
 * "Bea", ticks the accept box and taps OK. Finally it drains the main looper and reads the name
 * back by the lock's uuid and "12".
 */
package com.pg.smartlocker.ui.activity.user.guest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.standin.cloud.CloudStandIn;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Renaming a guest of a lock that keeps no user names: the new name reaches the stored guest
 * (TempUserDao) under the guest's password id.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyGuestNameActivityTest {

    @Test
    public void renamedGuestIsStoredUnderItsPasswordId() {
        CloudStandIn.start();
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        TempUserBean guest = new TempUserBean();
        guest.setUuid(lock.getUuid());
        guest.setPwdid("12");
        guest.setName("Ann");
        guest.setPassword("135790");
        // The guest is stored before the screen opens, so the rename has a record to update; the
        // final lookup uses the same uuid and pwdid.
        TempUserDao.getInstance().saveTempUser(guest);
        UserBean user = new UserBean();
        user.setPwId("12");
        user.setUserName("Ann");
        // The temp key's JSON repeats the guest's uuid, name, password and pwdid as they were
        // saved above.
        user.setTempKey("{\"id\":\"0A1B2C3D4E5F\",\"un\":\"Ann\",\"pwd\":\"135790\",\"pwdid\":\"12\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyGuestNameActivity.class)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, lock).putExtra("userBean", user);
        ModifyGuestNameActivity screen = Robolectric.buildActivity(ModifyGuestNameActivity.class, intent).setup().get();
        screen.lastNameEdit.setText("Bea");
        Fixtures.tap(screen.acceptCheckBox);
        Fixtures.tap(screen.findViewById(R.id.tv_ok));
        // Idling the main looper runs whatever the OK tap posted, so the stored name is read only
        // after that work has finished.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bea", TempUserDao.getInstance().getUserName(lock.getUuid(), "12", null));
    }
}
