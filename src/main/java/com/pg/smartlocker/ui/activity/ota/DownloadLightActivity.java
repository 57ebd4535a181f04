/*
 * Downloads a light firmware image for a Bluetooth device and, once the file is saved, offers a
 * button that leads on to the upgrade screen. Callers launch it through start, which packs the
 * update record and the device into the intent. initData reads the record back, then downloads at
 * once if storage access is already granted; otherwise it asks for access and resumes in
 * onRequestPermissionsResult. The download callback drives the progress bar and size text, and a
 * finished download makes the hint and the upgrade button visible.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.Config;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownloadLightActivity extends BaseBluetoothActivity {

    /**
     * Bound in findViews; the download callback writes to these, so they must be set before
     * initData starts a download.
     */
    public ProgressBar progressBar;
    public TextView otaSizeText;
    public TextView duringText;
    public TextView upgradeText;
    public TextView titleText;
    /**
     * Update record taken from the launching intent: long_desc is used as the download URL,
     * short_desc as the total size shown in KB, and getLightFileName as the saved file name.
     */
    public GetOtaUpdateBean otaBean;

    /**
     * The extra key here must match the one loadOtaData reads. A context that is not an Activity
     * has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
     */
    public static void start(Context context, GetOtaUpdateBean otaBean, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, DownloadLightActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_key_ota_data", otaBean);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_ota;
    }

    @Override
    public void findViews(View view) {
        setStatusBarStyle(false, 1);
        initTitleBar();
        // Listens for the update flow's shared finish broadcast so later steps can close this
        // screen along with the others.
        registerFinishReceiver("action_finish_activity_ota");
        setToolbarTitleRes(R.string.feature_updates);

        progressBar = findViewById(R.id.progressBar);
        otaSizeText = findViewById(R.id.tv_ota_size);
        duringText = findViewById(R.id.tv_during);
        upgradeText = findViewById(R.id.tv_upgrade);
        titleText = findViewById(R.id.activity_download_ota_title);

        setClickListeners(this, upgradeText);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        // Must run before the download and the title text, because both read otaBean.
        loadOtaData();
        checkPermissionAndDownload();
        String ota = getString(R.string.ota_find_ble) + ": V" + otaBean.getValue();
        titleText.setText(ota);
    }

    /**
     * Leaves otaBean unchanged when there is no intent or the extra is absent.
     */
    private void loadOtaData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_key_ota_data")) {
                otaBean = intent.getParcelableExtra("extra_key_ota_data");
            }
        }
    }

    private void checkPermissionAndDownload() {
        if (RuntimeCheckUtils.hasStoragePermission()) {
            startDownload();
        } else {
            // Request code 1 is the value onRequestPermissionsResult matches before retrying the
            // download.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void startDownload() {
        // Saves the file under Config.OTA_PATH with the light file name; the error callback shows
        // the failure to the user and leaves the progress where it stopped.
        PGNetManager.get(otaBean.getLong_desc(), new FileCallBack(Config.OTA_PATH, otaBean.getLightFileName()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onResponse(File response, int id) {
                // Made visible only here, after the whole file has been written.
                duringText.setVisibility(View.VISIBLE);
                upgradeText.setVisibility(View.VISIBLE);
                LogUtils.logInfo(R.string.setting_ota_lock_has_version_download, new Object[]{otaBean.getShort_desc() + "KB"});
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is a fraction of the whole. For example, 0.42 sets the bar to 42, and
                // with a total of 3,000,000 the text reads "1260KB/" plus short_desc and "KB".
                // Note that the divisor is 1000, not 1024.
                int downLoadProgress = (int) (progress * 100);
                progressBar.setProgress(downLoadProgress);
                otaSizeText.setText((int) (progress * total / 1000) + "KB/" + otaBean.getShort_desc() + "KB");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_upgrade:
                // Passes the same update record and device on to the light upgrade screen.
                UpgradeLightActivity.launch(DownloadLightActivity.this, otaBean,
                        bluetoothBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array counts as a denial; only the first entry, the read
                // permission, is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    // On denial the user gets a toast and PermissionUtils takes over; the download
                    // is not retried from here.
                    UIUtil.showToast(R.string.permission_read_write_storage);
                    PermissionUtils.onPermissionDenied(DownloadLightActivity.this);
                }
                break;
            default:
                break;
        }
    }
}
