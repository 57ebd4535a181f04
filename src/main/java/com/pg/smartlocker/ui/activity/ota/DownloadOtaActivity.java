/*
 * Downloads a lock firmware image and then lets the user continue to the lock upgrade screen.
 * initData reads the update record from the launching intent under "extra_key_ota_data". It
 * downloads immediately if storage access is already granted, or requests access and resumes when
 * the user answers. Progress callbacks update the bar and the received-of-total size, and a
 * finished download reveals the reminder text and the upgrade button, which passes the record and
 * the bound device to OtaLockActivity.
 */
package com.pg.smartlocker.ui.activity.ota;

import android.Manifest;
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
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownloadOtaActivity extends BaseBindLockActivity {

    /**
     * Bound in findViews, which runs before initData, because the download callback and the title
     * setup both write to these views.
     */
    public ProgressBar progressBar;
    public TextView otaSizeText;
    public TextView duringText;
    public TextView upgradeText;
    public TextView titleText;
    /**
     * Read from the intent: long_desc serves as the download URL, short_desc as the size in KB,
     * and getFileName as the saved name.
     */
    public GetOtaUpdateBean otaBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_download_ota;
    }

    @Override
    public void findViews(View view) {
        setStatusBarStyle(false, 1);
        initTitleBar();
        // Joins the update flow's shared finish broadcast so that later steps can close this
        // screen.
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
        // otaBean must be loaded before either the download or the title reads it.
        loadOtaData();
        checkPermissionAndDownload();
        String ota = getString(R.string.ota_find_ble) + ": V" + otaBean.getValue();
        titleText.setText(ota);
        // Only fills in the reminder text here; the text is made visible when the download
        // completes.
        Util.setText(duringText, R.string.upgrade_ota_remind_content);
    }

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
            // Uses request code 1, the value onRequestPermissionsResult checks before retrying.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void startDownload() {
        String longDesc = otaBean.getLong_desc();
        // With no URL, nothing is requested: the progress bar stays where it started and the
        // upgrade button is not made visible here.
        if (longDesc != null) {
            // Writes to Config.OTA_PATH under the lock firmware file name; errors are shown to the
            // user by onError.
            PGNetManager.get(longDesc, new FileCallBack(Config.OTA_PATH, otaBean.getFileName()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UIUtil.showToast(R.string.try_again);
                }

                @Override
                public void onResponse(File response, int id) {
                    duringText.setVisibility(View.VISIBLE);
                    upgradeText.setVisibility(View.VISIBLE);
                    LogUtils.logInfo(R.string.setting_ota_lock_has_version_download, new Object[]{otaBean.getShort_desc() + "KB"});
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    // Scales the fraction to 0–100 for the bar. For example, at 0.75 of a 400,000
                    // total the text starts "300KB/", because the code divides by 1000.
                    int downLoadProgress = (int) (progress * 100);
                    progressBar.setProgress(downLoadProgress);
                    otaSizeText.setText((int) (progress * total / 1000) + "KB/" + otaBean.getShort_desc() + "KB");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_upgrade:
                // Forwards the record and the inherited bluetoothBean to the lock upgrade screen.
                OtaLockActivity.start(DownloadOtaActivity.this, otaBean,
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
                // Retries the download only when the first result, the read permission, is
                // granted; an empty array falls through to the denial branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    UIUtil.showToast(R.string.permission_read_write_storage);
                    PermissionUtils.onPermissionDenied(DownloadOtaActivity.this);
                }
                break;
            default:
                break;
        }
    }
}
