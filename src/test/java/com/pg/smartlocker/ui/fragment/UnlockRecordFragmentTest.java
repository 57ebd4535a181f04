package com.pg.smartlocker.ui.fragment;

import static com.pg.smartlocker.testing.Fixtures.ownersLock;
import static com.pg.smartlocker.testing.Fixtures.pairedLock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.cache.dao.LockerRecordDao;
import com.pg.standin.cloud.CloudStandIn;
import com.pg.standin.lock.StandInLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J14: a lock's unlock history tab lists the stored records of the lock within its date range
 * (the last seven days by default) and those it reads from the lock in range, newest first, and
 * leaves out older ones.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockRecordFragmentTest {

    private static LockerRecordBean record(String uuid, long time, String pwdId) {
        LockerRecordBean record = new LockerRecordBean();
        record.setUuid(uuid);
        record.setOpenDate(String.valueOf(time));
        record.setPwdId(pwdId);
        record.setOpenType("1");
        return record;
    }

    @Test
    public void tabListsTheRecordsOfTheDateRange() {
        CloudStandIn.start();
        StandInLock door = pairedLock("0A").inRange();
        assertTrue(door.enterCode("1357"));
        BluetoothBean lock = ownersLock(door);
        long now = System.currentTimeMillis();
        LockerRecordDao.getInstance().saveRecords(List.of(record(lock.getUuid(), now - 3_600_000L, "3"),
                record(lock.getUuid(), now - 60_000L, "4"),
                record(lock.getUuid(), now - 30L * 24 * 3_600_000L, "5")));

        UnlockRecordFragment tab = new UnlockRecordFragment();
        tab.setBluetoothBean(lock);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        CloudStandIn.idleUntil(() -> tab.adapter != null
                && tab.adapter.getData().stream().filter(r -> !r.isLabel()).count() >= 3);

        List<LockerRecordBean> shown = new ArrayList<>(tab.adapter.getData());
        shown.removeIf(LockerRecordBean::isLabel);
        assertEquals(3, shown.size());
        assertEquals("the owner's code typed at the lock", "0", shown.get(0).getPwdId());
        assertEquals(String.valueOf(StandInLock.OPEN_KEYPAD), shown.get(0).getOpenType());
        assertEquals("4", shown.get(1).getPwdId());
        assertEquals("3", shown.get(2).getPwdId());
        assertEquals(View.GONE, tab.emptyView.getVisibility());
    }
}
