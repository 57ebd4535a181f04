/*
 * Opens the support contact page inside the shared web view screen, supplying only its address and
 * the contact-us title.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.ui.base.BaseWebViewActivity;

public class ContactUsActivity extends BaseWebViewActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added for contexts that are not an Activity, as Android
        // requires when starting an activity from outside one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public String getUrl() {
        return "http://www.support.example/contact-us/";
    }

    @Override
    public int getTitleResId() {
        return R.string.contact_us;
    }
}
