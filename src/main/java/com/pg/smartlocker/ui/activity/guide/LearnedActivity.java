/*
 * Final screen of the guide flow, reached from InstallVideoGuideActivity.finishGuide with request
 * code 5. The button's text and click action depend on the request code read from the intent. With
 * code 5 the button becomes a close button that finishes this screen and broadcasts
 * action_finish_activity. Any other code leaves the layout's text, and the click does nothing
 * here.
 */
package com.pg.smartlocker.ui.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.base.BaseActivity;

public class LearnedActivity extends BaseActivity {
    public TextView connectionButton;

    public int requestCode;
    public int model;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learned;
    }

    @Override
    public void findViews(View root) {
        connectionButton = findViewById(R.id.btn_learned_connection_lock);
        setClickListeners(this, connectionButton);
    }

    @Override
    public void initData(Context context) {
        readIntentExtras();
        // updateView reads requestCode, so it must follow readIntentExtras. It also relies on
        // connectionButton having been set in findViews.
        updateView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("request_code")) {
                // A missing extra leaves the field at 0.
                requestCode = intent.getIntExtra("request_code", 0);
            }

            if (intent.hasExtra("extra_key_model")) {
                model = intent.getIntExtra("extra_key_model", -1);
            }
        }
    }

    public static void start(Context context, int requestCode, int model) {
        Intent intent = new Intent(context, LearnedActivity.class);

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("request_code", requestCode);
        intent.putExtra("extra_key_model", model);
        context.startActivity(intent);
    }

    public final void updateView() {
        if (requestCode == 5) {
            connectionButton.setText(R.string.learned_button_close);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_learned_connection_lock:
                if (requestCode == 5) {
                    // Finishes this screen first, then broadcasts action_finish_activity so that
                    // receivers registered for that action can close their screens too.
                    finish();
                    IntentConfig.sendBroadcast("action_finish_activity");
                }
                break;

            default:
                break;
        }
    }

}
