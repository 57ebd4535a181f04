/*
 * Shows the terms of use page in the base web view screen by supplying its URL and toolbar title;
 * start adds FLAG_ACTIVITY_NEW_TASK when launched from a non-Activity context.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.base.BaseWebViewActivity;

public class TermsOfUseActivity extends BaseWebViewActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TermsOfUseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return "https://www.vendor.example/pages/terms-of-use";
    }

    @Override
    public int getTitleResId() {
        return R.string.terms_of_use;
    }
}
