/*
 * Opens the support page as a web view screen titled with the help string; it supplies only the
 * page address and title resource to BaseWebViewActivity, plus a launch helper.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.base.BaseWebViewActivity;

/**
 * 功能:帮助页面
 */

public class HelpActivity extends BaseWebViewActivity {

    @Override
    public String getUrl() {
        return "http://www.support.example";
    }

    @Override
    public int getTitleResId() {
        return R.string.help;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-activity context such as the
        // application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
