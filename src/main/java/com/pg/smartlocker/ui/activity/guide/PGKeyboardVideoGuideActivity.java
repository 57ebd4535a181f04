/*
 * Plays a guide video taken from LockerConfig and then sends the user on to a next screen chosen
 * by the request code in the launching intent. The static launch helpers write the extras, and
 * initData reads them into fields, loads the video and sets up the buttons in that order. The
 * continue button runs navigateNext. That opens PgKeyboardGuideActivity or InputKeyActivity, or,
 * for request code 31, opens AddTempLockActivity for a key whose code the lock must hold first, or
 * registers the temporary key's lock and finishes through completeBinding.
 * Finish actions registered in initData let other screens close this one by broadcast.
 */
package com.pg.smartlocker.ui.activity.guide;

import android.app.Activity;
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
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.BindingTokenResponse;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.VideoBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.bind.AddTempLockActivity;
import com.pg.smartlocker.ui.activity.bind.InputKeyActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.MyTempLockerUtil;
import com.pg.smartlocker.utils.SubAdminDoorbellUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;

import kotlin.Unit;

import rx.Observer;

public class PGKeyboardVideoGuideActivity extends BaseActivity {

    public JzvdStd videoPlayer;
    public int requestCode;
    public TextView videoTitle;
    public TextView videoDesc;
    public TextView experienceButton;
    public TextView previousStepView;
    public LinearLayout bottomLayout;
    public TextView gotButton;
    public TempKey tempKey = null;
    public String keyToken = "";
    public int lockModel;
    public Bundle extraBundle;
    public int tipType;
    public static String TP_KEY = "tp";
    public static String EXTEND_TP_KEY = "extendTp";
    /**
     * With no extras, requestCode and tipType stay 0, so the screen shows the previous-step button
     * and the carry-on label, and continuing opens PgKeyboardGuideActivity with code 0.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PGKeyboardVideoGuideActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithModel(Context context, int requestCode, int lockModel) {
        Intent intent = new Intent(context, PGKeyboardVideoGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model", lockModel);
        context.startActivity(intent);
    }

    /**
     * A tipType of 1 makes updateButtons hide the previous-step button and show the done label,
     * whatever the request code is.
     */
    public static void launchWithTip(Context context, int requestCode, int lockModel, int tipType) {
        Intent intent = new Intent(context, PGKeyboardVideoGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model", lockModel);
        intent.putExtra("extra_key_tip", tipType);
        context.startActivity(intent);
    }

    /**
     * The bundle is only used with request code 3, where navigateNext forwards it to
     * InputKeyActivity.
     */
    public static void launchWithBundle(Context context, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, PGKeyboardVideoGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Always sets request code 31, so the continue button takes the temporary-key branch of
     * navigateNext; tp and extendTp are later saved with the cached locker.
     */
    public static void launchForTempKey(Context context,
                                        TempKey tempKey,
                                        int lockModel,
                                        String keyToken,
                                        String omsToken,
                                        String tp,
                                        String extendTp) {
        Intent intent = new Intent(context, PGKeyboardVideoGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", 31);
        intent.putExtra(AddTempLockActivity.TEMP_KEY_EXTRA, tempKey);
        intent.putExtra(AddTempLockActivity.USER_TYPE_EXTRA, lockModel);
        intent.putExtra("key_token", keyToken);
        intent.putExtra("key_omk", omsToken);
        intent.putExtra(TP_KEY, tp);
        intent.putExtra(EXTEND_TP_KEY, extendTp);
        context.startActivity(intent);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Broadcasts before finishing so that any screen registered for this action closes too,
        // not only this one.
        IntentConfig.sendBroadcast("action_finish_activity_for_add");
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {// the video player consumed the back press
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void findViews(View view) {
        setLightStatusBar();
        hideBackButton();
        setRightIcon(R.drawable.guanbi);
        videoPlayer = findViewById(R.id.video_player);
        videoTitle = findViewById(R.id.tv_video_title);
        videoDesc = findViewById(R.id.tv_video_desc);
        previousStepView = findViewById(R.id.tv_previous_step);
        experienceButton = findViewById(R.id.tv_experience_pg_keyboard);
        gotButton = findViewById(R.id.activity_pg_keyboard_video_guide_got);
        previousStepView.setText(UIUtil.getString(R.string.video_previous));
        bottomLayout = findViewById(R.id.bottom_layout);
        setClickListeners(this, experienceButton, previousStepView, gotButton);
    }

    @Override
    public void initData(Context context) {

        LogUtils.logDebug(R.string.logger_pg_keyboard_guide_activity);

        // add finish action;
        registerFinishReceiver("action_guide_finish_activity");
        registerFinishReceiver("action_finish_Guest_GuideActivity");

        // Extras must be read first, because updateButtons and navigateNext branch on requestCode,
        // tipType and lockModel.
        readIntentExtras();
        setupVideoGuide();
        updateButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // When the extra is absent, tempKey stays null and is passed as is to the code-31 calls.
        if (intent.hasExtra(AddTempLockActivity.TEMP_KEY_EXTRA)) {
            tempKey = (TempKey) intent.getSerializableExtra(AddTempLockActivity.TEMP_KEY_EXTRA);
        }
        if (getIntent().hasExtra("key_token")) {
            keyToken = getIntent().getStringExtra("key_token");
        }

        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
            LogUtils.logDebug(R.string.logger_request_code, requestCode);
        }
        if (intent.hasExtra("extra_key_bundle")) {
            extraBundle = intent.getBundleExtra("extra_key_bundle");
        }

        if (intent.hasExtra("extra_key_model")) {
            lockModel = intent.getIntExtra("extra_key_model", -1);
            LogUtils.logDebug(R.string.logger_guide_lock_model, lockModel);
        }
        if (intent.hasExtra(TP_KEY)) {
            tp = intent.getStringExtra(TP_KEY);
        }
        if (intent.hasExtra(EXTEND_TP_KEY)) {
            extendTp = intent.getStringExtra(EXTEND_TP_KEY);
        }
        if (intent.hasExtra("extra_key_tip")) {
            tipType = intent.getIntExtra("extra_key_tip", 0);
        }
    }

    private void setupVideoGuide() {
        //load video
        loadVideoGuide();

    }

    private void updateButtons() {
        // For code 5 the next block overwrites this label. Example: requestCode 5 with tipType 0
        // ends with the previous step hidden and the label learn_more_done.
        if (requestCode == 5) {
            experienceButton.setText(R.string.learned_button_close);
            previousStepView.setVisibility(View.GONE);
        }
        if (tipType == 1 || requestCode == 5) {
            previousStepView.setVisibility(View.GONE);
            experienceButton.setText(UIUtil.getString(R.string.learn_more_done));
        } else {
            previousStepView.setVisibility(View.VISIBLE);
            experienceButton.setText(UIUtil.getString(R.string.carry_on));
        }

        // Code 8 swaps the whole bottom row for a single got button that only finishes, so
        // navigateNext can't be reached.
        if (requestCode == 8) {
            bottomLayout.setVisibility(View.GONE);
            gotButton.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            gotButton.setVisibility(View.GONE);
        }
    }

    private void loadVideoGuide() {
        VideoBean guide = LockerConfig.getPgKeyBoardGuideVideo();
        // If there is no guide, no URL or a missing view, the player is left without a source and
        // the title and description keep their layout text.
        if (guide != null && !TextUtils.isEmpty(guide.getVideoUrl()) && videoPlayer != null && videoDesc != null) {
            Jzvd.releaseAllVideos();
            String videoList = guide.getVideoUrl();
            videoPlayer.setUp(videoList, "", 0);
            // Glide loads the guide's image URL into the player's view as a cover picture.
            Glide.with(this).load(guide.getImageUrl()).into(videoPlayer.posterImageView);
            videoTitle.setText(UIUtil.getString(R.string.install_pg_keyboard_guide));
            videoDesc.setText(TextViewUtils.formatText(UIUtil.getString(R.string.pg_keyboard_guide_content), 18));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pg_keyboard_video_guide;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The previous-step and got buttons both just finish and return to whichever screen
        // launched this one.
        if (R.id.tv_previous_step == id) {
            finish();
        } else if (R.id.tv_experience_pg_keyboard == id) {
            navigateNext();
        } else if (id == R.id.activity_pg_keyboard_video_guide_got) {
            finish();
        }

    }

    private void navigateNext() {
        // Codes 1, 4 and 5 all start the keyboard guide with code 1. Codes without a case, such as
        // 8, do nothing.
        switch (requestCode) {
            case 0:
                PgKeyboardGuideActivity.launch(this, 0, lockModel);
                break;
            case 1:
            case 4:
            case 5:
                PgKeyboardGuideActivity.launch(this, 1, lockModel);
                break;
            case 3:
                // A bundle is only present when the screen was started through launchWithBundle.
                if (extraBundle != null) {
                    InputKeyActivity.startWithBundleAndRequestCode(this, extraBundle, 3);
                } else {
                    InputKeyActivity.startWithRequestCode(this, 3);
                }
                break;
            case 31:
                // When the doorbell flow applies, it takes over completely. The return stops the
                // caching path below from also running.
                if (SubAdminDoorbellUtil.getInstance().isDoorbellAvailable(this, tempKey)) {
                    SubAdminDoorbellUtil.getInstance().startDoorbellFlow(this, tempKey, keyToken, new SubAdminDoorbellUtil.addCallback() {
                        @Override
                        public void onStart() {
                            showConnectingDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissBleDialog();
                        }

                        @Override
                        public void onSuccess() {
                            completeBinding(keyToken);
                        }
                    });
                    return;
                }
                // A key whose code the lock must hold first is set there by AddTempLockActivity,
                // which reads this screen's extras.
                if (AddTempLockActivity.isCodeNeeded(tempKey)) {
                    startActivity(new Intent(this, AddTempLockActivity.class).putExtras(getIntent()));
                    return;
                }

                // The dialog is shown before the asynchronous cache call and dismissed first in
                // its callback, on success and on failure alike.
                showConnectingDialog();
                MyTempLockerUtil.INSTANCE.cacheTempLockerBean(this, tempKey, keyToken, (isSuccess, bleBean, key) -> {
                    dismissBleDialog();
                    // On failure only the dialog is closed, and the user stays on this screen.
                    if (isSuccess) {
                        MyTempLockerUtil.saveTempLocker(bleBean, tempKey, key, tp, extendTp);
                        completeBinding(keyToken);
                    }
                    // The callback is a Kotlin function type that returns Unit, so Java must
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
                break;
            case 2:
                PgKeyboardGuideActivity.launch(this, 2, lockModel);
                break;
            default:

                break;
        }
    }
    /**
     * Filled by readIntentExtras from TP_KEY and EXTEND_TP_KEY and passed to saveTempLocker in the
     * code-31 branch.
     */
    public String tp;
    public String extendTp;
    /**
     * Starts the token binding request, broadcasts finish and refresh actions to the guide and
     * main screens, opens MainActivity and finishes this screen, in that order.
     */
    public final void completeBinding(String key) {
        bindToken(key);
        LockerConfig.setLastChooseHost(false);
        IntentConfig.sendBroadcast("action_finish_begin_activity");
        IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
        IntentConfig.sendBroadcast("action_refresh_main_activity");
        MainActivity.startMainActivity(this);

        finish();
    }

    public final void bindToken(String key) {
        // All three observer callbacks are empty, so nothing in completeBinding waits on or reads
        // the binding response.
        PGNetManager.getInstance().bindingToken(key).subscribe(new Observer<BindingTokenResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BindingTokenResponse bindingTokenResponse) {
            }
        });
    }

}
