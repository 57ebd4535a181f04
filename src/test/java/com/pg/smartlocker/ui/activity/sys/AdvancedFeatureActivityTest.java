package com.pg.smartlocker.ui.activity.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageInfo;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.provider.ProviderManager;
import com.quarinor.smartlock.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import com.pg.smartlocker.testing.Fixtures;

/**
 * Copy credentials to the vault app: with a vault app that supports it installed, the app
 * settings' vault row hands each stored lock's uuid, master code, name and password to the vault's
 * provider and closes the screen; an older vault app gets a notice and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedFeatureActivityTest {

    private static void installVault(long versionCode) {
        PackageInfo vault = new PackageInfo();
        vault.packageName = "com.pingenie.pgapplock";
        vault.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vault);
    }

    /**
     * The screen reads its unread-message count on the app's database thread; a read still running
     * when the test ends closes through the next test's DBManager, under that test's own query.
     */
    @After
    public void awaitTheUnreadCountRead() throws Exception {
        PGApp.dbExecutor.submit(() -> { }).get();
    }

    @Test
    public void vaultRowCopiesStoredLockToVault() {
        installVault(111);
        LockerConfig.saveUserEmail("owner@example.com");
        BluetoothBean lock = new BluetoothBean();
        lock.setUuid("0A1B2C3D4E5F");
        lock.setLockName("Front door");
        lock.setMac("AA:BB:CC:DD:EE:FF");
        lock.setLockPwd("246810");
        lock.setHost(true);
        assertTrue(LockerManager.getInstance().saveLocker(lock));
        LockerConfig.saveDeviceInitMasterCode("AA:BB:CC:DD:EE:FF", "13572468");

        AdvancedFeatureActivity screen = Robolectric.buildActivity(AdvancedFeatureActivity.class).setup().get();
        Fixtures.tap(screen.findViewById(R.id.activity_app_setting_to_vault));

        List<ShadowContentResolver.UpdateStatement> sent =
                shadowOf(screen.getContentResolver()).getUpdateStatements();
        assertEquals(1, sent.size());
        assertEquals(ProviderManager.LOCKS_URI, sent.get(0).getUri());
        assertArrayEquals(new String[]{"0A1B2C3D4E5F"}, sent.get(0).getSelectionArgs());
        ContentValues values = sent.get(0).getContentValues();
        assertEquals("13572468", values.getAsString(ProviderManager.COLUMN_MASTER_CODE));
        assertEquals("Front door", values.getAsString(ProviderManager.COLUMN_NAME));
        assertEquals("246810", values.getAsString(ProviderManager.COLUMN_PASSWORD));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void olderVaultAppGetsNoticeAndNothingIsSent() {
        installVault(110);
        AdvancedFeatureActivity screen = Robolectric.buildActivity(AdvancedFeatureActivity.class).setup().get();
        Fixtures.tap(screen.findViewById(R.id.activity_app_setting_to_vault));

        assertTrue(shadowOf(screen.getContentResolver()).getStatements().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
