/*
 * Runs one full refresh against CloudStandIn. An account is created and signed in, and one lock is
 * backed up through PGNetManager. RemoteRepository's remote data is then watched until loading
 * ends. The test passes when LockerManager holds exactly that lock, by name.
 */
package com.pg.smartlocker.data.api;

import static com.pg.standin.cloud.CloudStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.pg.smartlocker.data.api.network.Data;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.standin.cloud.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock list's refresh from the cloud (RemoteRepository.remoteData, run by the lock list on pull
 * to refresh): a lock the account backed up from another phone (PGNetManager.backupAccount, as
 * pairing uploads it) is decrypted from the account query and stored on this phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRepositoryTest {

    @Test
    public void refreshStoresTheLocksTheCloudHoldsForTheAccount() {
        String email = "owner@example.com";
        CloudStandIn cloud = CloudStandIn.start();
        cloud.putAccount(email, SHA256Util.hash("Secret123"));
        PGNetManager net = PGNetManager.getInstance();
        // Sign-in and the account query must both succeed before the backup and refresh run.
        assertTrue(await(net.login(email, SHA256Util.hash("Secret123"), null)).isSucess());
        assertTrue(await(net.queryAccount(email)).isSucess());
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        lock.setLockType("1");
        lock.setHost(true);
        // This only backs the lock up to the cloud and stores nothing on the phone, as the next
        // check confirms.
        assertTrue(await(net.backupAccount(BackupLockBean.getBackupLockBean(lock))).isSucess());
        assertTrue(LockerManager.getInstance().getAllLocks().isEmpty());

        LiveData<Data<Object>> refresh = new RemoteRepository().getRemoteData();
        // Waits while the response type is 1, then expects 0, so any other end value fails.
        assertTrue(CloudStandIn.idleUntil(() -> refresh.getValue().getResponseType() != 1));
        assertEquals(0, refresh.getValue().getResponseType());
        List<String> names = new ArrayList<>();
        // The names are collected so that the equality check also fails on extra or duplicate
        // locks.
        for (BluetoothBean stored : LockerManager.getInstance().getAllLocks()) names.add(stored.getLockName());
        assertEquals(List.of("Front door"), names);
    }
}
