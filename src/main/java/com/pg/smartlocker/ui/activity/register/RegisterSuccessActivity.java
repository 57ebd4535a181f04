/*
 * Shown after account activation succeeds, this screen offers two choices and hides the toolbar's
 * back arrow so the user must pick one. Choosing yes restarts at the splash screen and closes this
 * screen. Choosing no opens the lock installation guide while this screen stays on the back stack.
 */
package com.pg.smartlocker.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.activity.SplashScreen;
import com.pg.smartlocker.ui.base.BaseActivity;

public class RegisterSuccessActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisterSuccessActivity.class);
        if(!(context instanceof Activity)){//context为Activity类型不需要添加此属性，否则则需要添加
            // Starting an activity from a non-Activity context without this flag makes
            // startActivity throw, so callers holding only an application context still work.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.registered_success_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void findViews(View rootView) {
        TextView yes = findViewById(R.id.tv_register_yes);
        TextView no = findViewById(R.id.tv_register_no);

        View bar = findViewById(R.id.activity_register_success_bar);
        View back = bar.findViewById(R.id.iv_back);
        back.setVisibility(View.GONE);

        setClickListeners(this, yes, no);
    }


    @Override
    public void initData(Context context) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register_yes:
                SplashScreen.launch(this);
                // Finishing here removes this screen, so pressing back from the splash screen does
                // not return to it.
                finish();
                break;
            case R.id.tv_register_no:
                InstallLockGuideActivity.Companion.start(this);
                break;
        }
    }
}
