/*
 * Shows the light-firmware upgrade screen by putting an UpgradeLightFragment into the
 * fragment_container layout. The fragment gets the OTA data read from the launch Intent and the
 * inherited bluetoothBean. initData must call super first and then load the Intent extra, because
 * the fragment is built from both values. The screen also listens for the
 * "action_finish_activity_ota" broadcast, so any step of the OTA flow can close it.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.fragment.ota.UpgradeLightFragment;
import com.pg.smartlocker.utils.UIUtil;

public class UpgradeLightActivity extends BaseBluetoothActivity {

    // OTA 数据的 key
    private static final String EXTRA_KEY_OTA_DATA = "extra_key_ota_data";
    /**
     * Stays null when the Intent carries no OTA extra, and then the fragment is given null.
     */
    public GetOtaUpdateBean otaUpdateData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_ota;
    }

    @Override
    public void findViews(View parentView) {
        //设置详细页面状态栏的颜色为白色
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);

        findToolbarViews();
        setToolbarTitleRes(R.string.feature_updates);

        //监听广播
        registerFinishReceiver("action_finish_activity_ota");
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        loadOtaDataFromIntent();
        showFragment(UpgradeLightFragment.newInstance(otaUpdateData, bluetoothBean));
    }

    private void showFragment(Fragment fragment) {
        // A commit on a finishing activity is skipped. replace keeps only one fragment in the
        // container.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    /**
     * 从 Intent 加载 OTA 数据
     */
    private void loadOtaDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_KEY_OTA_DATA)) {
            // The extra must be Parcelable, which matches how launch stores it.
            otaUpdateData = intent.getParcelableExtra(EXTRA_KEY_OTA_DATA);
        }
    }


    /**
     * 启动 UpgradeLightActivity
     *
     * @param context Activity 或 Context
     * @param otaData OTA 升级数据
     * @param bluetoothBean 蓝牙相关的信息
     */
    public static void launch(Context context, GetOtaUpdateBean otaData, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, UpgradeLightActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_KEY_OTA_DATA, otaData);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

}
