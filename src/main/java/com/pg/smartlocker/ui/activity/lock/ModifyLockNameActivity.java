/*
 * Lets the user rename a lock and pick a gallery picture as its background. On confirm, any chosen
 * picture path is stored on bluetoothBean and saved. A camera lock whose door name is set is then
 * renamed through a camera live session and the gateway name; any other lock is renamed on the
 * bean directly. Both routes end in changeLockNameOnServer, which records the server result, saves
 * the bean and broadcasts a refresh. Picture selection runs through a storage permission request
 * (code 1), then a gallery pick (code 257) whose result fills picturePath, while afterTextChanged
 * keeps the name within 15 by StringUtils length.
 */
package com.pg.smartlocker.ui.activity.lock;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.LiveListener;
import com.pg.camera.sdk.listener.SetGatewayNameListener;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.ChangeLockNameResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.DeviceInfo;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.provider.ProviderManager;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;

import java.io.File;

public class ModifyLockNameActivity extends BaseBluetoothActivity implements TextWatcher {

    public AppCompatEditText lockNameEditText;
    /**
     * Set only in onActivityResult, to a content URI string or a file path; while empty, confirm
     * leaves the stored background as it is.
     */
    public String picturePath;
    public Bitmap cachedBitmap = null;
    public TextView confirmButton;
    public ImageView backgroundImage;

    /**
     * 20 * 1000 = 20000 ms, the wait before timeoutRunnable disconnects and closes the screen
     * during a camera rename.
     */
    public int timeoutMillis = 20*1000;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start an
     * activity inside an existing task; the bean travels as an extra under
     * BluetoothBean.EXTRA_BLUETOOTH.
     */
    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, ModifyLockNameActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_modify_lock_data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    @Override
    public void findViews(View view) {
        confirmButton = (TextView) view.findViewById(R.id.btn_ok);
        backgroundImage = (ImageView) view.findViewById(R.id.iv_pic_bg);
        lockNameEditText = (AppCompatEditText) view.findViewById(R.id.edt_lock_name);
        View selectPictureButton = view.findViewById(R.id.frame_select_pic);
        // Both clicks are handled in onClick, and registering this activity as the TextWatcher
        // makes afterTextChanged enforce the length cap while typing.
        setClickListeners(this, confirmButton, selectPictureButton);
        lockNameEditText.addTextChangedListener(this);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        initTitleBar();
        setToolbarTitleRes(R.string.change_lock_info);
        // bluetoothBean is used here without a null check, so it must already be set when initData
        // runs.
        String lockName = bluetoothBean.getLockName();
        if (!TextUtils.isEmpty(lockName)) {
            //限制长度
            lockName = StringUtils.limitLength(lockName, 15);
            lockNameEditText.setText(lockName);
            // The cursor goes to the end of the prefilled name so typing continues after it.
            lockNameEditText.setSelection(lockName.length());
        }
        String imgUrl = bluetoothBean.getHouseBg();
        // A stored background (remote URL, content URI or file path) is loaded by Glide; with
        // none, the default drawable is shown.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(this.backgroundImage);
        } else {
            this.backgroundImage.setImageResource(R.drawable.ic_lock_bg1);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.frame_select_pic:
                // The chosen image arrives later in onActivityResult under request code 257.
                requestStoragePermission();
                break;
            case R.id.btn_ok:
                analyticsStartBleSwitch();
                // The picture is persisted before any rename starts, so it is kept even if the
                // rename then fails.
                if (!TextUtils.isEmpty(picturePath)) {
                    bluetoothBean.setHouseBg(picturePath);
                    saveBluetoothBean(bluetoothBean);
                }
                String lockName = "";
                if (lockNameEditText.getText() != null) {
                    lockName = lockNameEditText.getText().toString();
                }
                LogUtils.logInfo("修改前的锁名称：" + bluetoothBean.getLockName() + "\t修改后的锁名称：" + lockName);

                // A non-empty name is always sent on, even if unchanged. An empty name with a new
                // picture only shows success and closes, and an empty name with no picture just
                // closes.
                if (!TextUtils.isEmpty(lockName)) {
                    // The double negative means the camera route runs only for a camera lock whose
                    // door name has been set.
                    if (bluetoothBean.isCameraLock() && !bluetoothBean.isNotSetDoorName()) {
                        changeCameraLockName(lockName);
                    } else {
                        changeLockNameLocally(lockName);
                    }
                } else if (!TextUtils.isEmpty(picturePath)) {
                    UIUtil.showToastText(UIUtil.getString(R.string.set_success));
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Runs as timeoutRunnable when a camera rename takes longer than timeoutMillis: calls
     * BleManager.cancelScan, drops any pending gateway rename, stops the live session, hides the
     * loading view and closes the screen.
     */
    private void disconnectAndFinish() {
        BleManager.getInstance().cancelScan();
        if (pendingGatewayRename != null) {
            PGApp.getMainHandler().removeCallbacks(pendingGatewayRename);
        }
        CameraManager.getInstance().stopLive();
        hideLoading();
        finish();
    }

    /** A failed camera rename cancels the rename timeout, so the screen stays open for a retry. */
    private void onCameraFailed() {
        PGApp.getMainHandler().removeCallbacks(timeoutRunnable);
    }

    public final void changeGatewayName(final String lockName) {
        CameraManager.getInstance().setGatewayName(lockName, new SetGatewayNameListener() {

            @Override
            public void onSuccess() {
                LogUtils.logInfo("修改网关名字成功:" + lockName);
                bluetoothBean.setLockName(lockName);
                bluetoothBean.setAipnName(lockName);
                hideLoading();
                PGApp.getMainHandler().removeCallbacks(timeoutRunnable);
                CameraManager.getInstance().stopLive();
                changeLockNameOnServer(true);
            }

            @Override
            public void onFailure(CameraException exception) {
                LogUtils.logInfo("修改网关名字失败:" + exception);
                // Error code 14 suppresses the retry toast; every other code shows it, and all
                // failures hide loading, call onCameraFailed and stop the live session.
                if (exception.getErrorCode() != 14) {
                    UIUtil.showToast(R.string.try_again);
                }
                hideLoading();
                onCameraFailed();
                CameraManager.getInstance().stopLive();
            }
        });
    }

    /**
     * The name is changed on the bean in memory only; it is persisted in the server callbacks, and
     * the success event is logged before the server has answered.
     */
    public final void changeLockNameLocally(String lockName) {
        bluetoothBean.setLockName(lockName);
        changeLockNameOnServer(true);
        AnalyticsManager.getInstance().logEvent("changeLockName", "Success");
    }

    /**
     * isFinish true makes any server reply show success and close the screen; a null bean returns
     * without a request. The request sends the uuid and current lock name.
     */
    public void changeLockNameOnServer(final boolean isFinish) {
        if (bluetoothBean == null) {
            return;
        }
        analyticsSuccessBleSwitch();
        PGNetManager.getInstance().changeLockName(bluetoothBean.getUuid(), bluetoothBean.getLockName())
                .subscribe(new BaseSubscriber<ChangeLockNameResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network error the lock is marked not backed up and saved, so the
                        // local name is kept and the screen stays open.
                        bluetoothBean.setIsBackups(false);
                        saveBluetoothBean(bluetoothBean);
                    }

                    @Override
                    public void onNext(ChangeLockNameResponse response) {
                        super.onNext(response);
                        // isBackups mirrors the server's success flag, and unicodeName is copied
                        // only when deviceInfo is present. The provider is updated only on
                        // success, yet the screen still closes and the refresh broadcast is sent
                        // even when the flag is false.
                        bluetoothBean.setIsBackups(response.isSucess());
                        DeviceInfo deviceInfo = response.getDeviceInfo();
                        if (deviceInfo != null) {
                            bluetoothBean.setUnicodeName(deviceInfo.getUnicodeName());
                        }
                        saveBluetoothBean(bluetoothBean);
                        if (response.isSucess()) {
                            ProviderManager.getInstance().updateLockName(bluetoothBean.getUuid(), bluetoothBean.getLockName());
                        }
                        if (isFinish) {
                            UIUtil.showToastText(UIUtil.getString(R.string.set_success));
                            finish();
                        }
                        IntentConfig.sendBroadcast("com.pg.smartlocker.refresh");
                    }
                });
    }

    private void saveBluetoothBean(BluetoothBean bean) {
        LockerManager.getInstance().updateBluetoothBean(bean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result, the read permission, is checked; on denial the user is
                // pointed to the settings screen.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage(257);
                } else {
                    UIUtil.showToast(R.string.permission_read_write_storage_pic);
                    PermissionUtils.guidePermissionSetting(ModifyLockNameActivity.this);
                }
                break;
        }
    }

    private void requestStoragePermission() {
        // When RuntimeCheckUtils reports no storage permission is needed, the gallery opens at
        // once.
        if (RuntimeCheckUtils.isStoragePermissionExempt()) {
            pickImage(257);
        } else {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Opens a picker for any image type; a missing gallery app gives a toast, and any other
     * Throwable is caught with nothing shown.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            UIUtil.showToast(R.string.please_install_gallery);
        } catch (Throwable tr) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 257 with data is handled; anything else is
        // ignored.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            String selectedImagePath = null;
            // For URIs other than the Google Photos provider, the DATA column is queried for a
            // file path, and the cursor is closed in finally even when the query throws.
            if (selectedImageUri != null && !selectedImageUri.toString().startsWith("content://com.google.android.apps.photos.contentprovider")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedImagePath = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (selectedImageUri != null && selectedImageUri.toString().startsWith("content://com.google.android.apps.photos.contentprovider")) {
                //Google 相册的图片直接使用 content URI
                picturePath = selectedImageUri.toString();
                Glide.with(this).load(picturePath).into(backgroundImage);
            } else if (!TextUtils.isEmpty(selectedImagePath)) {
                try {
                    File file = new File(selectedImagePath);
                    if (!file.exists()) {
                        // A path the cursor returned but that is absent on disk is treated as a
                        // cloud picture.
                        UIUtil.showToast(R.string.toast_unsuport_cloud_pic);
                    } else {
                        picturePath = file.getPath();
                        Glide.with(this).load(picturePath).into(backgroundImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedImageUri != null && selectedImageUri.toString().startsWith("file://")) {
                picturePath = selectedImageUri.getPath();
                Glide.with(this).load(picturePath).into(backgroundImage);
            } else {
                Toast.makeText(this, R.string.toast_unsuport_cloud_pic, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PGApp.getMainHandler().removeCallbacks(timeoutRunnable);
        if (pendingGatewayRename != null) {
            PGApp.getMainHandler().removeCallbacks(pendingGatewayRename);
        }
        // The isRecycled check keeps recycle from running twice on one bitmap.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText fires afterTextChanged again, but the cut text is within 15, so the second call
        // does nothing and the loop ends.
        if (StringUtils.getCharLength(s) > 15) {
            //限制长度
            String limitedName = StringUtils.limitLength(s.toString(), 15);
            lockNameEditText.setText(limitedName);
            lockNameEditText.setSelection(limitedName.length());
        }
    }

    public final void changeCameraLockName(String lockName) {
        // Loading shows and the 20 s timeout is armed before the live session starts; after it
        // starts, changeGatewayName runs 3000 ms later on the main handler.
        showLoading();
        PGApp.getMainHandler().postDelayed(timeoutRunnable, timeoutMillis);
        CameraManager.getInstance().startLive(false, new LiveListener() {
            @Override
            public void onLiveSuccess(int mainToken, int cameraToken, int mainInstructToken, int actionMode) {
                pendingGatewayRename = () -> changeGatewayName(lockName);
                PGApp.getMainHandler().postDelayed(pendingGatewayRename, 3000);
            }

            // Failure handling matches changeGatewayName's onFailure, including the silent error
            // code 14.
            @Override
            public void onFailure(CameraException exception) {
                LogUtils.logInfo("修改网关名字失败:" + exception);
                if (exception.getErrorCode() != 14) {
                    UIUtil.showToast(R.string.try_again);
                }
                hideLoading();
                onCameraFailed();
                CameraManager.getInstance().stopLive();
            }
        });
    }

    /**
     * Kept as one field so removeCallbacks in changeGatewayName cancels the same object that
     * changeCameraLockName posted.
     */
    public final Runnable timeoutRunnable = ModifyLockNameActivity.this::disconnectAndFinish;

    /** The delayed gateway rename posted after the live session starts, kept so it can be removed. */
    private Runnable pendingGatewayRename;

    /**
     * 远程控制的锁记录自动切换蓝牙模式开始
     */
    private void analyticsStartBleSwitch() {
        // Logged only for remote-control locks, on every confirm press, before any rename route is
        // chosen.
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "start", "Y");
        }
    }

    /**
     * 远程控制的锁记录自动切换蓝牙模式成功
     */
    private void analyticsSuccessBleSwitch() {
        // Called at the start of each server rename request, before its reply, so it also counts
        // requests that later fail.
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent("auto_switch_ble_mode", "Success", "Y");
        }
    }
}
