/*
 * Lets the user practise a passcode on a keypad view, inflated into a container and driven by
 * GuideMixedViewContainer, before moving on. The request code and lock model come from the
 * launching intent. After a verified passcode the screen either starts the guest scan-and-connect
 * flow or broadcasts finish actions that close the guide screens. The second reported attempt
 * reveals a link back to the video guide, and the toolbar skip text leaves the guide.
 */
package com.pg.smartlocker.ui.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.password.GuideMixedViewContainer;
import com.pg.smartlocker.password.IPassCodeListener;
import com.pg.smartlocker.ui.activity.bind.ScanAndConnectActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.UIUtil;

public class PgKeyboardGuideActivity extends BaseBluetoothActivity {

    public int requestCode;
    /**
     * Counts attempts reported by the keypad listener. It is set back to 0 after a verified
     * passcode.
     */
    public int tapCount;
    public int lockModel;
    public FrameLayout fragmentContainer;
    public View guideView;
    public TextView hintView;
    public TextView howToUseView;

    /**
     * For code 2 the skip opens the guest scan flow. For any other code it broadcasts both finish
     * actions. In both cases it then broadcasts the guide finish action and finishes.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        if (requestCode != 2) {
            IntentConfig.sendBroadcast("action_guide_finish_activity");
            IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
            finish();
        } else {
            ScanAndConnectActivity.launchForGuest(this, 2, lockModel);
        }
        IntentConfig.sendBroadcast("action_guide_finish_activity");
        finish();
    }

    @Override
    public void findViews(View view) {
        fragmentContainer = findViewById(R.id.fragment_container);
        LayoutInflater inflater = getLayoutInflater(); // 调用Activity的getLayoutInflater()
        // Inflated with no parent and then added to the container. It has to exist before
        // showPassCodeGuide wraps it.
        guideView = inflater.inflate(R.layout.item_guide_pg_mixed, null);
        howToUseView = findViewById(R.id.tv_how_to_use_pg_keyboard);
        fragmentContainer.addView(guideView);
        hintView = findViewById(R.id.tv_hint);
        setClickListeners(this, howToUseView);

    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        // Extras are read before the listener is installed, because its verify callback branches
        // on requestCode and lockModel.
        readIntentExtras();
        showPassCodeGuide();
    }

    private void showPassCodeGuide() {
        showHintText();
        final GuideMixedViewContainer guideViewContainer = new GuideMixedViewContainer(this, guideView);
        guideViewContainer.setPassCodeListener(new IPassCodeListener() {
            @Override
            public void onPassCodeChanged(String digitalKey) {

            }

            @Override
            public void onPasswordMismatch(int tryTime) {
                showHowToUseAfterTries();
            }

            @Override
            public void onPasswordVerified(Context context, int replaceType) {
                tapCount = 0;
                // Clears the keypad state before leaving, together with the attempt counter.
                guideViewContainer.reset();
                // Codes 0 and 2 continue into the guest scan flow with code 2. Other codes, such
                // as 1 sent for video codes 1, 4 and 5, close the guide screens instead.
                if (requestCode == 0 || requestCode == 2) {
                    ScanAndConnectActivity.launchForGuest(PgKeyboardGuideActivity.this, 2, lockModel);
                } else {
                    IntentConfig.sendBroadcast("action_guide_finish_activity");
                    IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
                    finish();
                }
            }

            @Override
            public void onPasswordRetry(int status) {

            }

            @Override
            public void onForgetPasswordVerify(Context context) {

            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }
        if(intent.hasExtra("extra_key_model")){
            lockModel = intent.getIntExtra("extra_key_model", -1);
        }
    }

    private void showHowToUseAfterTries() {
        tapCount++;
        // Uses == 2 so the link appears exactly on the second attempt. It stays visible after that
        // because nothing hides it again.
        if (tapCount == 2) {
            howToUseView.setVisibility(View.VISIBLE);
        }
    }

    private void showHintText() {
        // The guide time from TimeUtils is put into the learned_try_now format string.
        String hint = String.format(UIUtil.getString(R.string.learned_try_now), TimeUtils.getPgKeyGuideTime());
        setHintText(hint);

    }

    public void setHintText(CharSequence text) {
        // The null check covers calls made before findViews has assigned hintView.
        if (hintView != null) {
            hintView.setText(text);
        }
    }

    public static void launch(Context context, int requestCode, int lockModel) {
        Intent intent = new Intent(context, PgKeyboardGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model",lockModel);
        context.startActivity(intent);
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.tv_how_to_use_pg_keyboard == id) {
            // Starts the video guide with no extras, so it runs with request code 0, and
            // continuing there opens this screen again with code 0.
            PGKeyboardVideoGuideActivity.launch(this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setRightText(R.string.install_guide_skip);
        setRightTextColor(UIUtil.getColor(R.color.color_white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pg_guide;
    }
}
