package com.pg.smartlocker.ui.fragment.permis;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.ui.fragment.PermissionFragment;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;
import com.quarinor.smartlock.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: the owner's permission tab reads the lock's guest codes and lists them at once. */
@RunWith(RobolectricTestRunner.class)
public class AppKeyPermissionFragmentTest {

    @Test
    public void codesReadFromTheLockAreListed() throws Exception {
        CloudStandIn.start();
        StandInLock lock = pairedLock("2A").withCode(2, "802461", 3).withCode(3, "913572", 5).inRange();
        BluetoothBean bean = ownersLock(lock);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment tab = PermissionFragment.newInstance(bean);
        tab.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle();

        assertEquals(2, TempUserDao.getInstance().getTempUsers(bean).size());
        RecyclerView list = tab.requireView().findViewById(R.id.recy_pwd_permission);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
