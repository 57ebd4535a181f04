/*
 * Shows one Bluetooth pairing video with tips and sends the user onward according to the request
 * code from the intent. Request code 2 reveals a second button: the first opens the keypad video
 * guide with a tip flag, and the second goes to ScanAndConnectActivity as a guest. Request code 3
 * hides the tip layout and forwards the bundle extra to the keypad guide. The model extra picks
 * which video LockerConfig returns. A weakly held broadcast receiver closes the screen on
 * action_finish_activity_for_add and is unregistered in onDestroy.
 */
package com.pg.smartlocker.ui.activity.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.VideoBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.bind.ScanAndConnectActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

import java.lang.ref.WeakReference;

public class LockPairGuideActivity extends BaseActivity {
    public JzvdStd videoPlayer;

    public int requestCode;
    public int model;

    public TextView carryOnButton;
    public TextView carryOn1Button;
    public Bundle extraBundle;
    public UpdateDataReceiver dataReceiver;
    public TextView titleView;
    public LinearLayout tipLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_pair_guide;
    }

    @Override
    public void findViews(View root) {
        LogUtils.logDebug(R.string.logger_lock_pair_guide_activity);

        setLightStatusBar();
        hideBackButton();
        setRightIcon(R.drawable.guanbi);

        videoPlayer = findViewById(R.id.video_player);
        carryOnButton = root.findViewById(R.id.tv_carry_on);
        titleView = root.findViewById(R.id.tv_title);
        tipLayout = root.findViewById(R.id.layout_tip_3);
        carryOn1Button = root.findViewById(R.id.tv_carry_on1);
        setClickListeners(this, carryOnButton , carryOn1Button);
    }

    @Override
    public void initData(Context context) {
        registerReceiver();
        registerFinishReceiver("action_finish_Guest_GuideActivity");
        readIntentExtras();
        // initVideo must follow readIntentExtras, because the chosen video depends on model and
        // the tip layout depends on requestCode.
        initVideo();
        // For request code 2 the second button is shown and the first is relabelled for the
        // keypad; onClick later reads this visibility.
        if (requestCode == 2){
            carryOn1Button.setVisibility(View.VISIBLE);
            carryOnButton.setText(R.string.howToUseKeypad);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_carry_on:
                if (requestCode == 2){
                    // Passes 1 as the tip argument when the second button is visible, which
                    // initData ensures for request code 2, and 0 otherwise.
                    boolean isShowVideo = carryOn1Button.getVisibility() == View.VISIBLE;
                    PGKeyboardVideoGuideActivity.launchWithTip(LockPairGuideActivity.this, 2, model, isShowVideo ? 1: 0);
                }else {
                    goNextStep();
                }
                break;

            case R.id.tv_carry_on1:
                goNextStep();
                break;
            default:
                break;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("request_code")) {
                requestCode = intent.getIntExtra("request_code", 0);
                LogUtils.logDebug(R.string.logger_request_code, requestCode);
            }
            if (intent.hasExtra("extra_key_bundle")) {
                extraBundle = intent.getBundleExtra("extra_key_bundle");
            }

            if (intent.hasExtra("extra_key_model")) {
                model = intent.getIntExtra("extra_key_model", -1);
                LogUtils.logDebug(R.string.logger_guide_lock_model, model);
            }
        }
    }

    private void registerReceiver() {
        // The null check keeps a repeated call from registering a second receiver;
        // unregisterReceiver clears the field again.
        if (dataReceiver == null) {
            dataReceiver = new UpdateDataReceiver(this);
            IntentConfig.registerReceiver(dataReceiver, "action_finish_activity_for_add");
        }
    }

    private void goNextStep() {
        // Request codes other than 2 and 3 make this a no-op, so the pressed button does nothing.
        switch (requestCode) {
            case 3:
                if (extraBundle != null) {
                    PGKeyboardVideoGuideActivity.launchWithBundle(this, requestCode,
                            extraBundle);
                } else {
                    PGKeyboardVideoGuideActivity.launchWithBundle(this, requestCode,
                            null);
                }
                break;
            case 2:
                ScanAndConnectActivity.launchForGuest(LockPairGuideActivity.this,
                        2, model);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        finish();
    }

    /**
     * Puts only the request code, so model stays 0 and loadVideo falls through to
     * getBluetoothGuideVideo7.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, LockPairGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so the registered receiver does
     * not keep a destroyed activity reachable. getActivity returns null once that reference is
     * cleared.
     */
    public static class UpdateDataReceiver extends BroadcastReceiver {

        public final WeakReference activityRef;

        public UpdateDataReceiver(LockPairGuideActivity activity) {
            activityRef = new WeakReference(activity);
        }

        public final LockPairGuideActivity getActivity() {
            if (activityRef.get() != null) {
                return (LockPairGuideActivity) activityRef.get();
            }
            return null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A null or empty action is ignored before the string switch, which would throw on
            // null.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "action_finish_activity_for_add":
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public final void initVideo() {
        loadVideo();
    }

    public final void loadVideo() {
        VideoBean videoBean = null;
        // Model 3 gives getBluetoothGuideVideo8 and model 6 gives getBluetoothGuideVideo6. Model 1
        // and any other value, including the default 0, give getBluetoothGuideVideo7.
        switch (model) {
            case 3:
                videoBean = LockerConfig.getBluetoothGuideVideo8();
                break;
            case 6:
                videoBean = LockerConfig.getBluetoothGuideVideo6();
                break;
            case 1:
                videoBean = LockerConfig.getBluetoothGuideVideo7();
                break;
            default:
                videoBean = LockerConfig.getBluetoothGuideVideo7();
                break;
        }

        // On an early return, the title and tip layout keep whatever the layout defines.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getVideoUrl())
                || videoPlayer == null) {
            return;
        }

        // Releases every player before setting up this one, so no earlier video keeps playing.
        Jzvd.releaseAllVideos();
        String videoUrl = videoBean.getVideoUrl();

        videoPlayer.setUp(videoUrl, "", 0);
        Glide.with(this).load(videoBean.getImageUrl()).into(videoPlayer.posterImageView);

        titleView.setText(UIUtil.getString(R.string.pg_lock_pair_tips_title));
        // Request code 3 hides the tip layout; every other code shows it.
        if (requestCode == 3){
            UIUtil.setVisibility(View.GONE, tipLayout);
        }else{
            UIUtil.setVisibility(View.VISIBLE, tipLayout);
        }
    }

    public final void unregisterReceiver() {
        if (dataReceiver != null) {
            IntentConfig.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity, and
        // the nulled field makes a second call do nothing.
        unregisterReceiver();
        super.onDestroy();
    }
}
