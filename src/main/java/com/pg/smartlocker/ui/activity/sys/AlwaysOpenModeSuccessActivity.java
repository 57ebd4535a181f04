/*
 * Shows a confirmation screen whose single button finishes the activity; start adds
 * FLAG_ACTIVITY_NEW_TASK when it is called from a context that isn't an Activity.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.base.BaseActivity;

public class AlwaysOpenModeSuccessActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AlwaysOpenModeSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void findViews(View parentView) {
        setClickListeners(this, findViewById(R.id.activity_always_open_mode_success_set));
    }

    @Override
    public void initData(Context mContext) {
        setLightStatusBar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the set button closes the screen; other clicks go to the base class handling alone.
        if (R.id.activity_always_open_mode_success_set == v.getId()) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_always_open_mode_success;
    }
}
