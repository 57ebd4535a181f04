/*
 * Opens the privacy policy page in the shared web view screen. BaseWebViewActivity is given the
 * page address by getUrl and the toolbar title by getTitleResId. launch adds a flag when the
 * context is not an Activity.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.base.BaseWebViewActivity;

public class PrivatePolicyActivity extends BaseWebViewActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivatePolicyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return "https://www.vendor.example/pages/privacy-policy";
    }

    @Override
    public int getTitleResId() {
        return R.string.privacy_policy;
    }
}
