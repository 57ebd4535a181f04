package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.Constants;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.bean.MenuType;
import com.pg.smartlocker.ui.activity.test.TestActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    public TextView contentView2, titleView, copyrightView, versionView;
    public AppCompatImageView iconView;

    /**
     * A non-activity context gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity
     * outside an existing task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void findViews(View v) {
        contentView2 = findViewById(R.id.activity_about_content);
        titleView = findViewById(R.id.activity_about_title);
        iconView = findViewById(R.id.activity_about_icon);
        versionView = findViewById(R.id.activity_about_version);
        View contactView = findViewById(R.id.activity_about_us_contact);
        View policyView = findViewById(R.id.activity_about_us_policy);
        View termsView = findViewById(R.id.activity_about_us_terms);
        View warrantyView = findViewById(R.id.activity_about_us_warranty);
        View opinionView = findViewById(R.id.activity_about_us_opinion);
        copyrightView = findViewById(R.id.tv_about_copyright);
        ImageView backButton = findViewById(R.id.iv_back);
        View rateView = findViewById(R.id.activity_about_us_rate);
        // The icon gets a listener only when AppUtils.isDebug() is true. In other builds the
        // activity_about_icon branch of onClick is never reached.
        if (AppUtils.isDebug()) {
            iconView.setOnClickListener(this);
        }
        // The icon is left out here because it is registered conditionally above.
        setClickListeners(this, contactView, policyView, warrantyView, termsView, backButton, opinionView, rateView);
    }

    @Override
    public void initData(Context context) {
        // The status bar uses the default activity background color.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.activity_default_background_color), 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.about_us);
        showAppInfo();
        showCopyright();
    }

    /**
     * show copyright with the current year
     */
    public final void showCopyright() {
        // The current year from TimeUtils.getYear is formatted into the about_us_bottom string.
        Util.setFormattedText(copyrightView,
                R.string.about_us_bottom,
                String.valueOf(TimeUtils.getYear()));
    }

    /**
     * show version and content of About us .
     */
    public final void showAppInfo() {
        // The app name is fetched once and used for both the title and the content text.
        String appName = AppUtils.getAppName();
        titleView.setText(appName);
        contentView2.setText(UIUtil.getString(R.string.about_us_content, appName));
        versionView.setText(UIUtil.getString(R.string.version, AppUtils.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.activity_about_us_contact == id) {
            ContactUsActivity.start(this);
        } else if (R.id.activity_about_us_policy == id) {
            PrivatePolicyActivity.launch(this);
        } else if (R.id.activity_about_us_terms == id) {
            TermsOfUseActivity.start(this);
        } else if (R.id.activity_about_us_opinion == id) {
            // Shares the same Constants.SMART_LOCK_APP_LINK that the rate row opens.
            Util.share(this, getString(R.string.share_title), Constants.SMART_LOCK_APP_LINK);
        } else if (R.id.activity_about_us_warranty == id) {
            LimitedHardwareWarrantyActivity.Companion.start(this);
        } else if (R.id.iv_back == id) {
            finish();
        } else if (R.id.activity_about_icon == id) {
            TestActivity.start(this);
        } else if (R.id.activity_about_us_rate == id) {
            // The analytics event is logged before the link is opened, so the tap is recorded
            // whatever the link does.
            AnalyticsManager.getInstance().logEvent("menu", "Click", MenuType.RATE_APP.getType());
            // 跳转 {@Constants#SMART_LOCK_APP_LINK}
            Util.openLink(Constants.SMART_LOCK_APP_LINK, this);
        }
    }
}
