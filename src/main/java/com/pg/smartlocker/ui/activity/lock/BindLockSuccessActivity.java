/*
 * Shows the screen that ends a lock-binding flow. start() launches it with the bound lock's
 * BluetoothBean. loadData marks the lock as bound and listens for a finish broadcast.
 * onResume fills two tip texts and a card image chosen by the lock's kind. Leaving by back or by
 * the understand button always goes through finishBinding, which closes the screen and resets
 * BindManager.
 */
package com.pg.smartlocker.ui.activity.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.BindManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockActivationCardType;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;

public class BindLockSuccessActivity extends BaseBluetoothActivity {

    public TextView tipsTextView1;
    public TextView tipsTextView2;
    public TextView understandButton;
    public ImageView lockCardImageView;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, since Android requires it to
     * start an activity from such a context; the lock travels under BluetoothBean.EXTRA_BLUETOOTH.
     */
    public static void start(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, BindLockSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    /**
     * Shared exit path for both back and the understand button, so the bind state held by
     * BindManager is reset however the user leaves this screen.
     */
    public final void finishBinding() {
        finish();
        BindManager.reset();
    }

    @Override
    public void findViews(@NonNull View root) {
        tipsTextView1 = (TextView) findViewById(R.id.tv_bind_lock_success_tips1);
        tipsTextView2 = (TextView) findViewById(R.id.tv_bind_lock_success_tips2);

        understandButton = (TextView) findViewById(R.id.activity_show_master_code_understand);
        lockCardImageView = findViewById(R.id.initial_image_view);

        setClickListeners(this, understandButton);
    }

    @Override
    public void loadData(@NonNull Context context) {
        super.loadData(context);
        // Lets another screen close this one by broadcasting this action.
        registerFinishReceiver("action_finish_activity_for_set_door_code");
        PGApp.getInstance().onLockBound();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishBinding();
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);

        // Any other clicked view is ignored here after the base handler has run.
        if (view.getId() != R.id.activity_show_master_code_understand) {
            return;
        }
        finishBinding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Camera locks are checked before the PGV528 model, so a bean matching both gets the
        // camera text; the camera case reuses the default second tip, and a null bean falls
        // through to the default pair.
        if (bluetoothBean != null && bluetoothBean.isCameraLock()) {
            tipsTextView1.setText(TextViewUtils.getText(R.string.bind_camera_lock_success_tips1));
            tipsTextView2.setText(TextViewUtils.getText(R.string.bind_lock_success_tips2));
        } else if (bluetoothBean != null && bluetoothBean.isPGV528()) {
            tipsTextView1.setText(TextViewUtils.getText(R.string.bind_lock_success_tips1_528));
            tipsTextView2.setText(TextViewUtils.getText(R.string.bind_lock_success_tips2_528));
        } else {
            tipsTextView1.setText(TextViewUtils.getText(R.string.bind_lock_success_tips1));
            tipsTextView2.setText(TextViewUtils.getText(R.string.bind_lock_success_tips2));
        }

        // bluetoothBean may be null at this point; the card type is looked up from it either way
        // and its drawable is shown.
        LockActivationCardType activationCardType = LockActivationCardType.getLockActivationCardType(bluetoothBean);
        lockCardImageView.setImageResource(activationCardType.getResId());
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar style as a side effect before returning the layout, so the style is
        // applied whenever the base class asks for the layout id.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        return R.layout.activity_bind_lock_success;
    }
}
