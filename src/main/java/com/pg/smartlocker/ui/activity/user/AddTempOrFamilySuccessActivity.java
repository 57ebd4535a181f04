/*
 * Shows the result after an eKey, eBadge or access code is created and lets the user share it as
 * plain text. readIntentExtras fills token, userBean and shareType, and initData shows the token
 * and password and prepares an in-app review. Both share buttons open a chooser with request code
 * 111. When that chooser returns, onActivityResult launches the review, and finishAfterReview then
 * broadcasts the finish action and closes. Every exit path sends that same broadcast so the
 * add-user screens that registered for it receive it.
 */
package com.pg.smartlocker.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.common.GoogleReview;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.PeriodicUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;

public class AddTempOrFamilySuccessActivity extends BaseBluetoothActivity {

    public String token;
    public UserBean userBean;
    public TextView keyText;
    public TextView codeText;
    public TextView keyButton;
    public TextView codeButton;
    public View shareCodeLayout;
    /**
     * Defaults to 2. A value of 1 makes buildEKeyShareLink skip the recurring-schedule link.
     */
    public int shareType = 2;
    /**
     * Created and prepared in initData, then reused by onActivityResult to launch the review.
     */
    public ReviewManager reviewManager = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_tf_success;
    }


    /**
     * Unlike AddNewUserActivity, this assumes getIntent() is non-null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }
        if (intent.hasExtra("userBean")) {
            userBean = (UserBean) intent.getSerializableExtra("userBean");
        }
        if (intent.hasExtra("extra_type")) {
            shareType = intent.getIntExtra("extra_type", 2);
        }
    }

    @Override
    public void findViews(View view) {
        keyText = findViewById(R.id.activity_add_tf_success_key);
        codeText = findViewById(R.id.activity_add_tf_success_code);
        keyButton = findViewById(R.id.activity_add_tf_success_key_button);
        codeButton = findViewById(R.id.activity_add_tf_success_code_button);
        shareCodeLayout = findViewById(R.id.ll_share_code);
        setClickListeners(this, keyButton, codeButton);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        ReviewManager manager = ReviewManagerFactory.create(this);
        reviewManager = manager;
        // Prepared here, ahead of any share, so the review can be launched as soon as the chooser
        // returns.
        GoogleReview.INSTANCE.prepareReview(manager,1);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        readIntentExtras();
        keyText.setText(token);
        if (userBean != null) {
            codeText.setText(userBean.getPassword());
            // Hides the code-sharing row for app-key users and for locks without a screen, which
            // leaves only the key share.
            if (userBean.isAppKey() || bluetoothBean.isNoScreen()) {
                shareCodeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is used by both share buttons. resultCode is not checked, so cancelling the chooser
        // also starts the review.
        if (requestCode == 111){
            GoogleReview.INSTANCE.launchReview(reviewManager,AddTempOrFamilySuccessActivity.this,1,this::finishAfterReview);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Broadcasts before finishing so the screens registered for this action receive it
            // too.
            IntentConfig.sendBroadcast("action_finish_activity_for_add");
            finish();
        } else if (id == R.id.activity_add_tf_success_key_button) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String eKeyMessage = buildEKeyShareLink(token, shareType);
            intent.putExtra(Intent.EXTRA_TEXT, eKeyMessage);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_title)), 111);
            // Only the key share reports an event. The code share does not.
            reportShareEvent(userBean, 1);
        } else if (id == R.id.activity_add_tf_success_code_button) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // With no userBean the chooser opens without EXTRA_TEXT.
            if(userBean != null) intent.putExtra(Intent.EXTRA_TEXT, buildTempShareText(userBean.getPassword()));
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_title)), 111);
        }
    }

    public final void finishAfterReview(){
        IntentConfig.sendBroadcast("action_finish_activity_for_add");
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentConfig.sendBroadcast("action_finish_activity_for_add");
    }

    /**
     * Returns null for an empty password or a missing user, and returns a password longer than 15
     * characters unchanged. Otherwise a temp user with weekData above 0 gets the periodic text,
     * another temp user gets the dated text, and any other user gets name and password only.
     * Example: a temp user with weekData 0 and password "123456" gets guest_share_text_temp with
     * name, password and the formatted start and end times.
     */
    public String buildTempShareText(String password) {
        if (TextUtils.isEmpty(password) || userBean == null) {
            return null;
        }
        if (password.length() > 15) {
            return password;
        }
        if (userBean.isTempUser()) {
            if (userBean.getWeekData() > 0) { // 周期用户
                // Periodic users store their begin and end dates as numeric strings.
                // Long.parseLong throws NumberFormatException if they are not numeric.
                String startTime = TimeUtils.getRecurringLockTime(Long.parseLong(userBean.getBeginDate()), TimeZoneUtil.getInstance().getTimeZone(userBean.getTimeZone()));
                String endTime = TimeUtils.getRecurringLockTime(Long.parseLong(userBean.getEndDate()), TimeZoneUtil.getInstance().getTimeZone(userBean.getTimeZone()));
                String cycle = PeriodicUtil.getInstance().getPeriodText(
                        getApplicationContext(),
                        new WeekBean(userBean.getWeekData())
                );
                // Logs both the formatted and the raw values with the time zone.
                LogUtils.logInfo(R.string.access_code_guest_share_time, "周期", startTime + "(" + userBean.getBeginDate() + ")", endTime + "(" + userBean.getEndDate() + ")", userBean.getTimeZone());
                return Util.formatString(
                        R.string.periodic_share_text_temp,
                        userBean.getUserName(),
                        password,
                        startTime,
                        endTime,
                        cycle);

            } else { // 临时用户
                // Here the raw date strings go straight to TimeUtils.getTime without numeric
                // parsing.
                String startTime = TimeUtils.getTime(userBean.getBeginDate(), TimeZoneUtil.getInstance().getTimeZone(userBean.getTimeZone()));
                String endTime = TimeUtils.getTime(userBean.getEndDate(), TimeZoneUtil.getInstance().getTimeZone(userBean.getTimeZone()));
                LogUtils.logInfo(R.string.access_code_guest_share_time, "临时", startTime + "(" + userBean.getBeginDate() + ")", endTime + "(" + userBean.getEndDate() + ")", userBean.getTimeZone());
                return Util.formatString(
                        R.string.guest_share_text_temp,
                        userBean.getUserName(),
                        password,
                        startTime,
                        endTime);
            }
        } else {
            return Util.formatString(R.string.guest_share_text, userBean.getUserName(), password);
        }
    }

    /**
     * The base link depends on isAppKey and appends the key as the "ekey" parameter. The empty and
     * over-15 checks return null or the raw key. shareType 1, or a user with weekData 0, gets the
     * base link. Otherwise the recurring link adds p, st and et.
     */
    public String buildEKeyShareLink(String ekey, int shareType) {
        String link = userBean != null && userBean.isAppKey() ? "https://guide.vendor.example/app/html/eb_v01.html" : "https://guide.vendor.example/app/html/ek_v01.html";
        String baseShareLink = link + "?ekey=" + ekey;
        if (TextUtils.isEmpty(ekey)) {
            return null;
        }

        if (ekey.length() > 15) {
            return ekey;
        }

        if (shareType == 1) {
            return buildEKeyMessage(ekey, baseShareLink);
        }

        if (userBean != null && userBean.getWeekData() > 0) { // 周期分享
            String cycleLink = userBean.isAppKey() ? "https://guide.vendor.example/app/html/ebr_v01.html" :
                    "https://guide.vendor.example/app/html/ekr_v01.html";
            String startTime = TimeUtils.getRecurringLockTime(Long.parseLong(userBean.getBeginDate()), TimeZoneUtil.getInstance().getTimeZone(userBean.getTimeZone()));
            String endTime = TimeUtils.getRecurringLockTime(Long.parseLong(userBean.getEndDate()), TimeZoneUtil.getInstance().getTimeZone(userBean.getTimeZone()));
            String cycle = PeriodicUtil.getInstance().getPeriodParam(
                    getApplicationContext(),
                    new WeekBean(userBean.getWeekData())
            ).trim();
            String periodicLink = cycleLink + "?ekey=" + ekey + "&p=" + cycle +
                    "&st=" + startTime + "&et=" + endTime;
            // Only spaces are encoded. Example: key "ABC" with cycle "Mon Tue" yields
            // ...?ekey=ABC&p=Mon%20Tue&st=...&et=..., and any other special characters stay as
            // they are.
            String encodePeriodicLink = periodicLink.replace(" ", "%20");
            return buildEKeyMessage(ekey, encodePeriodicLink);
        }
        return buildEKeyMessage(ekey, baseShareLink);
    }

    /**
     * Repeats the empty and over-15 checks so it also behaves this way when called on its own. The
     * message combines user name, key and link.
     */
    public String buildEKeyMessage(String ekey, String shareLink) {
        if (userBean == null || TextUtils.isEmpty(ekey) ) {
            return null;
        }
        if (ekey.length() > 15) {
            return ekey;
        }

        return Util.formatString(R.string.share_e_key_message, userBean.getUserName(), ekey, shareLink);
    }

    /**
     * type is stored as "extra_type" and read back into shareType. Unlike
     * AddNewUserActivity.startWithRequestCode, no NEW_TASK flag is added for a non-Activity
     * context.
     */
    public static void start(Context context, String token, UserBean userBean, int type, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, AddTempOrFamilySuccessActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("userBean", userBean);
        intent.putExtra("extra_type", type);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }
}
