package com.pg.smartlocker.ui.fragment.permis;

import static com.pg.smartlocker.testing.Fixtures.lockPage;
import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static com.pg.smartlocker.testing.Fixtures.settle;
import static com.pg.smartlocker.testing.Fixtures.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.fragment.HostFragment;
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
        signedIn("codes.owner@example.com", "Secret123");
        StandInLock lock = pairedLock("2A").withCode(2, "802461", 3).withCode(3, "913572", 5).inRange();
        BluetoothBean bean = ownersLock(lock);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostFragment page = lockPage(main);
        page.tabLayout.getTabAt(2).select();
        settle();

        assertEquals(2, TempUserDao.getInstance().getTempUsers(bean).size());
        RecyclerView list = page.pagerAdapter.getItem(2).requireView().findViewById(R.id.recy_pwd_permission);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
