/*
 * Shows how much of the doorbell camera's external storage card is used and lets the user format
 * it. initData reads the BluetoothBean from the launch intent, hides the format button for
 * long-term beans, and then asks CameraManager for the card sizes. The asynchronous
 * SDCardStorageListener either fills the text and progress bar or, when no card is reported, opens
 * a notice that closes the screen. Tapping format opens a confirmation dialog whose confirm action
 * calls formatExtStorage; on success that also deletes the stored event stream records for the
 * bean's uuid. Both dialogs are built on first use and kept in fields for reuse.
 */
package com.pg.smartlocker.ui.activity.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.FormatExtStorageListener;
import com.pg.camera.sdk.listener.SDCardStorageListener;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.cache.dao.EventStreamDao;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.ConfirmAndCancel1Dialog;
import com.pg.smartlocker.view.dialog.ConfirmAndCancel2Dialog;

import java.text.DecimalFormat;

public class DoorbellStorageSetting extends BaseActivity {
    public TextView storageText;
    public TextView formatButton;
    public ProgressBar progressBar;
    /**
     * Stays null when the intent carries no bean. Its uuid selects which local event stream
     * records are deleted after a successful format.
     */
    public BluetoothBean bluetoothBean;//蓝牙信息
    /**
     * Format confirmation dialog, created on the first tap of the format button and reused
     * afterwards.
     */
    public ConfirmAndCancel1Dialog confirmCancel1Dialog;
    /**
     * No-card notice dialog, created the first time the storage query reports no card.
     */
    public ConfirmAndCancel2Dialog confirmCancel2Dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doorbell_storage_setting;
    }

    @Override
    public void initData(Context mContext) {
        readIntentExtras();
        setLightStatusBar();
        setToolbarTitleRes(R.string.storage_setting_title);

        // formatButton must already be bound by findViews before this runs. Long-term beans are
        // not offered formatting at all.
        if (null != bluetoothBean && bluetoothBean.isLongTerm()) {
            formatButton.setVisibility(View.GONE);
        }

        // The result arrives later through the listener, so the text and progress bar keep their
        // layout defaults until then.
        refreshStorageInfo();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }
        }
    }

    @Override
    public void findViews(View parentView) {
        storageText = (TextView) findViewById(R.id.activity_doorbell_storage_setting_storage);
        progressBar = (ProgressBar) findViewById(R.id.activity_doorbell_storage_setting_progress);
        formatButton = (TextView) findViewById(R.id.activity_doorbell_storage_setting_format);

        setClickListeners(this, formatButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.activity_doorbell_storage_setting_format) {
            showFormatConfirmDialog();
        }
    }

    private void showFormatConfirmDialog() {
        // Built only once, so later taps reuse the same instance and the same confirm listener.
        if (null == confirmCancel1Dialog) {
            confirmCancel1Dialog = new ConfirmAndCancel1Dialog(this);
            confirmCancel1Dialog.setConfirmText(R.string.confirm);
            confirmCancel1Dialog.setCancelText(R.string.cancel);
            confirmCancel1Dialog.setContent(R.string.format_ext_storage_dialog_content);
            confirmCancel1Dialog.setTitle(R.string.format_ext_storage_dialog_title);
            confirmCancel1Dialog.setConfirmColor(getResources().getColor(R.color.color_red_56));
            confirmCancel1Dialog.setOnClickListener(new ConfirmAndCancel1Dialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    formatExtStorage();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // Prevents a second show when the button is tapped again while the dialog is open.
        if (!confirmCancel1Dialog.isShowing()) {
            confirmCancel1Dialog.show();
        }
    }

    /**
     * 格式化外部存储卡
     */
    public final void formatExtStorage(){
        CameraManager.getInstance().formatExtStorage(new FormatExtStorageListener() {
            @Override
            public void onSuccess() {
                // The local video records are removed only after the card reports success, so a
                // failed format leaves the stored list untouched.
                UIUtil.showToast(R.string.success);
                LogUtils.i("doorbell", "格式化完成");

                /**
                 * 同时要删除本地数据库中视频信息
                 */
                if (null != bluetoothBean) {
                    EventStreamDao.getInstance().deleteByUuid(bluetoothBean.getUuid());
                }
            }

            @Override
            public void onFailure(CameraException e){
                LogUtils.i("doorbell","格式化失败:" + e);
                // A failure with code 14 is only logged; every other failure code also shows a
                // retry toast.
                if(e.getCode() != 14){
                    UIUtil.showToast(R.string.try_again);
                }
            }
        });
    }

    /**
     * 刷新存储信息
     */
    public final void refreshStorageInfo(){
        CameraManager.getInstance().getSDCardStorage(new SDCardStorageListener() {
            @Override
            public void onSuccess(int totalSize, int freeSize){
                // A total of zero or less is treated as no card. The early return also keeps a
                // zero total out of the percentage division below.
                if(totalSize <= 0){//没有存储设备
                    promptNoStorage();
                    return;
                }

                String storage = getResources().getString(R.string.storage_setting_storage);
                // Both sizes are divided by 1024 and shown with two decimals. For example,
                // totalSize 2048 and freeSize 512 give total 2.00 and used 1.50.
                float total = totalSize / 1024f;
                float used = (totalSize - freeSize) / 1024f;
                DecimalFormat df = new DecimalFormat("0.00");
                String temp = String.format(storage, df.format(used), df.format(total));
                storageText.setText(temp);
                // Used share as a whole percentage, truncated: 1.5 / 2.0 * 100 gives 75.
                progressBar.setProgress((int) (used * 1.f / total * 100));
            }

            @Override
            public void onFailure(CameraException e){

            }
        });
    }

    /**
     * 提示内存卡问题
     */
    public final void promptNoStorage(){
        // Created once and reused if the query reports no card again.
        if (null == confirmCancel2Dialog) {
            confirmCancel2Dialog = new ConfirmAndCancel2Dialog(this);
            confirmCancel2Dialog.setConfirmText(R.string.got_it);
            confirmCancel2Dialog.setCancelText(R.string.cancel);
            confirmCancel2Dialog.setContent(R.string.storage_setting_no_storage);
            confirmCancel2Dialog.setTitle(R.string.notice);
            confirmCancel2Dialog.setConfirmColor(getResources().getColor(R.color.color_yellow_39));
            confirmCancel2Dialog.setOnClickListener(new ConfirmAndCancel2Dialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Both buttons close the screen, since without a card there is nothing to show
                    // or format.
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }

        if (!confirmCancel2Dialog.isShowing()) {
            confirmCancel2Dialog.show();
        }
    }

    public static void launch(Context context, BluetoothBean bean) {
        Intent intent = new Intent(context, DoorbellStorageSetting.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean);
        context.startActivity(intent);
    }
}
