/*
 * Shows a lock's access as ended, clears that lock's local data and returns to the main screen. It
 * is launched either with a MyTempLockerBean through startWithTempLocker or with a BluetoothBean
 * through start. Whether the temp-locker extra is present decides both the text shown and which
 * cleanup branch runs. cleanUpAndExit runs from the button and from the back key.
 */
package com.pg.smartlocker.ui.activity.user;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyTempLockerBean;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.OMKDao;
import com.pg.smartlocker.data.cache.dao.OMKRecordDao;
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao;
import com.pg.smartlocker.data.cache.dao.SensorDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.cache.dao.UserAccountDao;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;

public class PermissionsExpiredActivity extends BaseBluetoothActivity {

    public TextView longTenantExpiredTitle;
    public TextView longTenantExpiredContent;
    public TextView permissionsButton;

    /**
     * Null when the screen was opened through start(). initData and cleanUpAndExit both branch on
     * that null.
     */
    public MyTempLockerBean myTempLockerBean;

    /**
     * Reads the extra under the same key that startWithTempLocker writes.
     */
    private void readTempLockerBean() {
        Intent intent = getIntent();
        if (intent.hasExtra("extra_myTempLockerBean")) {
            myTempLockerBean = (MyTempLockerBean) intent.getSerializableExtra("extra_myTempLockerBean");
        }
    }

    /**
     * With this entry point, cleanUpAndExit works from the inherited bluetoothBean field instead
     * of myTempLockerBean.
     */
    public static void start(Context context, BluetoothBean bluetoothBean) {
        startActivityWithBluetooth(context, PermissionsExpiredActivity.class, bluetoothBean);
    }

    public static void startWithTempLocker(Context context, MyTempLockerBean locker) {
        Intent intent = new Intent(context, PermissionsExpiredActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("extra_myTempLockerBean", locker);
        context.startActivity(intent);
    }

    /**
     * Temp-locker path: nothing is deleted. If beginDate is a real value (not null, empty or "0")
     * and getWeekData() is zero or less, longTermRemind is set to 1 on the record matched by enc.
     * A beginDate of "0" skips the update. Bluetooth path: family users and non-long-term locks
     * lose only their locker record. Long-term non-family locks have every per-lock table cleared
     * by uuid. With neither bean set, the method only navigates.
     */
    public final void cleanUpAndExit() {
        if (myTempLockerBean != null) {
            String beginDate = myTempLockerBean.getBeginDate();
            if (beginDate != null && !beginDate.isEmpty() && !beginDate.equalsIgnoreCase("0")) {
                if (myTempLockerBean.getWeekData() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put("longTermRemind", 1);
                    MyTempLockerDao.getInstance().updateByEnc(values, myTempLockerBean.getEnc());
                }
            }

        } else if (bluetoothBean != null) {
            if (bluetoothBean.isFamilyUser()) {
                MyTempLockerDao.getInstance().removeLocker(bluetoothBean);
            } else {
                if (bluetoothBean.isLongTerm()) {
                    // Every table below is cleared with the same uuid. MyTempLockerDao is cleared
                    // both by uuid and by uuid plus enc.
                    String lockUuid = bluetoothBean.getUuid();
                    TempUserDao.getInstance().deleteByUuid(lockUuid);
                    SensorDao.getInstance().deleteByUuid(lockUuid);
                    OMKDao.getInstance().deleteByUuid(lockUuid);
                    OMKDao.getInstance().deleteRecordsByUuid(lockUuid);
                    OMKRecordDao.getInstance().deleteByUuid(lockUuid);
                    MyTempLockerDao.getInstance().deleteByUuid(lockUuid);
                    OneTimePwdDao.getInstance().deleteByUuid(lockUuid);
                    UserAccountDao.getInstance().deleteByUuid(lockUuid);
                    MyTempLockerDao.getInstance().removeLocker(bluetoothBean);
                    OACDao.getInstance().deleteByUuid(lockUuid);
                } else {
                    MyTempLockerDao.getInstance().removeLocker(bluetoothBean);
                }
            }
        }
        // Runs whichever branch was taken, so the user always lands on the main screen and this
        // screen closes.
        MainActivity.startMainActivity(this);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permissions_expired;
    }

    @Override
    public void findViews(View view) {
        longTenantExpiredTitle = findViewById(R.id.long_tenant_expired_title);
        longTenantExpiredContent = findViewById(R.id.long_tenant_expired_content);
        permissionsButton = findViewById(R.id.activity_permissions_expired_button);
        setClickListeners(this, permissionsButton);
    }

    @Override
    public void initData(final Context context) {
        super.initData(context);
        setStatusBarStyle(false, 2);
        // Runs before the text is chosen, because the branch below depends on whether the extra
        // was present.
        readTempLockerBean();
        if (myTempLockerBean != null) {
            longTenantExpiredTitle.setText(R.string.permissionsExpired);
            longTenantExpiredContent.setText(R.string.permissionsExpiredTip);
        } else {
            longTenantExpiredTitle.setText(R.string.ineffective_title);
            longTenantExpiredContent.setText(R.string.ineffective_content);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back also runs the cleanup, so it cannot be skipped by not pressing the
        // button.
        cleanUpAndExit();
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first. Only the expiry button leads to cleanup.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.activity_permissions_expired_button) {
            cleanUpAndExit();
        }
    }
}
