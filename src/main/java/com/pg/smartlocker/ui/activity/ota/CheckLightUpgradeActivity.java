/*
 * Checks whether a lock's light firmware has a newer release and shows either the current version
 * or an upgrade screen. initData calls checkUpgrade once, which reads the stored light version for
 * the lock's UUID, shows a progress dialog and asks PGNetManager for the latest release. The
 * result ends in one of two views: showVersionText for "already newest" (also used on failure or a
 * missing lock) or showFragment, which hosts an upgrade or download fragment. These two methods
 * toggle the same pair of layouts in opposite directions, so whichever runs last decides what the
 * user sees.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.fragment.FindNewLightFragment;
import com.pg.smartlocker.ui.fragment.ota.UpgradeLightFragment;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.RefreshLayout;
import com.pg.smartlocker.view.dialog.CheckOtaUpdateDialog;

import rx.Subscription;

public class CheckLightUpgradeActivity extends BaseBluetoothActivity {

    public TextView checkNewestText;
    public RefreshLayout refreshLayout;
    public FrameLayout rootView;
    public View newestLayout;
    public View newUpgradeLayout;

    /**
     * Created lazily by showDialog and set back to null by dismissDialog, so each check can build
     * a fresh dialog.
     */
    public CheckOtaUpdateDialog checkUpdateDialog;

    private Subscription upgradeSubscription;

    /**
     * While true, onKeyDown swallows the back key; nothing in this class sets it, so other code
     * that shares the activity must raise and clear it.
     */
    public boolean keyBackBlocked = false;

    private void parseBluetoothBean() {
        getIntent();
    }

    @Override
    public void findViews(View view) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white),1);
        setBackIcon(R.drawable.guanbi);
        registerFinishReceiver("action_finish_activity_ota");
        setToolbarTitleRes(R.string.feature_updates);
        checkNewestText = (TextView) findViewById(R.id.tv_check_newest);
        rootView = (FrameLayout) findViewById(R.id.fl_rootview);
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_loadding);
        newestLayout = findViewById(R.id.newest_layout);
        newUpgradeLayout = findViewById(R.id.new_upgrade_layout);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_update2;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        parseBluetoothBean();
        checkUpgrade();
        refreshLayout.setEnabled(false);
        refreshLayout.setCenterShow(rootView);
    }


    @Override
    public void onDestroy() {
        if (upgradeSubscription != null && !upgradeSubscription.isUnsubscribed()) {
            upgradeSubscription.unsubscribe();
        }
        upgradeSubscription = null;
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBackBlocked) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, CheckLightUpgradeActivity.class);
        // Starting an activity from a non-Activity context such as an application or service
        // context needs FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    public final void showFragment(Fragment fragment) {
        // Returns early if the activity is finishing, so no fragment is attached to a closing
        // activity.
        if (isFinishing())
            return;
        // Shows the upgrade container and hides the newest-version layout, the reverse of
        // showVersionText.
        newUpgradeLayout.setVisibility(View.VISIBLE);
        newestLayout.setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commitAllowingStateLoss();
    }

    public void checkUpgrade() {
        // Without a lock there is no UUID to query, so it shows the newest-version text with an
        // empty version and skips the network call.
        if(bluetoothBean == null){
            showVersionText("");
            return;
        }
        // Read once and captured as final, so every callback compares and displays the version as
        // it was when the request started.
        final String lightVersion = LockerConfig.getLightVersion(bluetoothBean.getUuid());
        showDialog();
        upgradeSubscription = PGNetManager.getInstance().checkLightUpgrade(bluetoothBean.getUuid())
                .subscribe(new BaseSubscriber<GetOtaUpdateBean>() {
                    @Override
                    public void onNext(GetOtaUpdateBean response) {
                        super.onNext(response);
                        // A reply that is not a success counts as "no upgrade" and shows the
                        // stored light version, the same as a network error.
                        if (response.isSucess()) {
                            handleCheckResult(response, lightVersion);
                        } else {
                            LogUtils.logInfo(R.string.setting_ota_lock_current_is_last,"V"+bluetoothBean.getVersion(), "");
                            showVersionText(lightVersion);
                            LogUtils.i(response.getErrorInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissDialog();
                    }

                    // onCompleted and onError both dismiss the dialog, so it closes whichever way
                    // the request ends; dismissDialog's null check makes a second call harmless.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                        LogUtils.logInfo(R.string.setting_ota_lock_current_is_last,"V"+bluetoothBean.getVersion(),"  .联网失败 默认为最新版本");
                        showVersionText(lightVersion);
                    }
                });

    }

    private void handleCheckResult(GetOtaUpdateBean response, String lightVersion) {
        // The stored light version and the server's value go to HexUtils.isNewVersion; only a true
        // result leads to an upgrade screen.
        boolean hasUpgrade = HexUtils.isNewVersion(lightVersion, response.getValue());
        if (hasUpgrade) {
            // The flag is stored under the lock's UUID before a fragment is chosen, so it is set
            // whether or not the file is already on disk.
            LockerConfig.setLightHasNewVersion(bluetoothBean.getUuid(), true);
            if (FileUtils.isFileExist(response.getLightFilePath())) // 如果有固件了
            {
                UpgradeLightFragment upgradeFragment = UpgradeLightFragment.newInstance(response, bluetoothBean);
                LogUtils.logInfo(R.string.setting_ota_lock_has_version,"V"+response.getValue(),"  该固件已经下载好了");
               showFragment(upgradeFragment);

            } else // 如果还未下载 先下载固件
            {
                LogUtils.logInfo(R.string.setting_ota_lock_has_version,"V"+response.getValue(),"  该固件还未下载");
                showFragment(FindNewLightFragment.newInstance(response, bluetoothBean));
            }
        } else {
            LogUtils.logInfo(R.string.setting_ota_lock_current_is_last,"V"+lightVersion,"");
            showVersionText(lightVersion);
        }
    }

    public void dismissDialog() {
        if (checkUpdateDialog != null) {
            checkUpdateDialog.dismiss();
            checkUpdateDialog = null;
        }
    }

    public void showDialog() {
        if (checkUpdateDialog == null) {
            checkUpdateDialog = new CheckOtaUpdateDialog(this);
        }
        // Skips show() while finishing or already showing, so repeated checks never stack a second
        // dialog.
        if (!isFinishing() && !checkUpdateDialog.isShowing()) {
            checkUpdateDialog.show();
        }
    }

    /**
     * An empty or null version becomes "". Any other version is wrapped between the left and right
     * parenthesis strings, but only when a lock is present. For example, "1.2" becomes the version
     * between those two strings before it is put into R.string.ota_new_ble.
     */
    public final void showVersionText(String version) {
        if(TextUtils.isEmpty(version)){
            version = "";
        }else {
            if (bluetoothBean != null) {
                String value = version;
                if(!TextUtils.isEmpty(value)) {
                    version = getResources().getString(R.string.left_parenthesis) +
                            value + getResources().getString(R.string.right_parenthesis);
                }
            }
        }
        checkNewestText.setText(Util.getString(R.string.ota_new_ble, version) );
        checkNewestText.setVisibility(View.VISIBLE);
        // Makes the newest-version layout visible and hides the upgrade container, undoing an
        // earlier showFragment.
        newestLayout.setVisibility(View.VISIBLE);
        newUpgradeLayout.setVisibility(View.GONE);
    }



}
