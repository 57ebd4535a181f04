/*
 * Shows a battery-life notice screen with a close button and two cards. The close button and the
 * detect card both just finish the screen. The feedback card opens FeedbackActivity with argument
 * 2 and logs a battery_life analytics event. The screen also registers for the
 * action_finish_activity broadcast, the same action BatteryLifeSuccessfulActivity sends when it
 * closes.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.quarinor.smartlock.pro.R;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

public class BatteryLifeActivity extends BaseActivity {
    public static void launch(final Context context) {
        Intent intent = new Intent(context, BatteryLifeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData(Context context) {
        // Registered here so that a later screen can close this one by sending
        // action_finish_activity.
        registerFinishReceiver("action_finish_activity");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_life;
    }

    @Override
    public void findViews(View root) {
        AppCompatImageView close = (AppCompatImageView) findViewById(R.id.activity_battery_life_close);
        CardView feedback = (CardView) findViewById(R.id.activity_battery_life_feedback);
        CardView detect = (CardView) findViewById(R.id.activity_battery_life_detect);
        setClickListeners(this, close, feedback, detect);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_battery_life_close:
            // Detect shares the close branch, so it only finishes this screen and starts nothing.
            case R.id.activity_battery_life_detect:
                finish();
                break;
            case R.id.activity_battery_life_feedback:
                FeedbackActivity.Companion.start(this, 2);
                AnalyticsManager.getInstance().logEvent("battery_life", "feedback", "Y");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate runs, not after.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        super.onCreate(savedInstanceState);
    }
}
