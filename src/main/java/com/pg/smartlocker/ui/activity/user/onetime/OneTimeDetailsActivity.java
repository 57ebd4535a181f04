/*
 * Shows one one-time access code for a lock, lets the user share or copy it, and deletes it from
 * the lock, the server and local storage. initData reads the code bean, an optional password and
 * the editAfter flag from the launching intent (startDetails fills all three), fills the views,
 * and opens the share dialog at once when a password is present. Deletion runs onDeleteClicked,
 * then for some statuses a lock-status check whose ConnectCallBack calls sendDeleteGuestPwdCmd,
 * then deleteOneTimeOnServer, then deleteLocalPassword, which ends by finishing the screen. The
 * "action_finish_activity_for_add" broadcast, caught by UpdateDataReceiver between initData and
 * onDestroy, closes this screen after sharing, copying or going back.
 */
package com.pg.smartlocker.ui.activity.user.onetime;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.GoogleReview;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OneTimePwdBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.DeleteGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.dialog.newdialog.AlertDialogEx;

import java.lang.ref.WeakReference;

public class OneTimeDetailsActivity extends BaseBluetoothActivity {
    public TextView userNameView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView statusView;
    public TextView doorPwdView;
    public TextView totalTimeView;
    public TextView statusTypeView;
    public TextView deleteUserView;
    public TextView shareView;
    public int resultMode = 1;
    public UpdateDataReceiver updateReceiver;
    public OneTimePwdBean oneTimeBean;
    public String password;
    /**
     * Boxed flag read from the "editAfter" extra in initData, defaulting to false; startDetails
     * always sends true.
     */
    public Boolean editAfter;
    /**
     * Stays null until onCreate; the share result and the copy button both hand it to
     * GoogleReview.
     */
    public ReviewManager reviewManager = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void findViews(View view) {
        TextView tv_toolbar_title = view.findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(UIUtil.getString(R.string.details));
        view.findViewById(R.id.toolbar_layout);
        deleteUserView = view.findViewById(R.id.tv_right);
        deleteUserView.setText(UIUtil.getString(R.string.detail_del_user));
        deleteUserView.setVisibility(View.VISIBLE);
        startTimeView = view.findViewById(R.id.tv_start_time);
        endTimeView = view.findViewById(R.id.tv_end_time);
        statusView = view.findViewById(R.id.tv_statu);
        doorPwdView = view.findViewById(R.id.tv_door_pwd);
        totalTimeView = view.findViewById(R.id.tv_total_time);
        statusTypeView = view.findViewById(R.id.tv_statu_type);
        userNameView = view.findViewById(R.id.user_name_text_view);
        TextView tv_note_code = view.findViewById(R.id.tv_note_code);
        tv_note_code.setText(UIUtil.getString(R.string.access_code));
        shareView = view.findViewById(R.id.btn_share);

        // Both views route to onClick below, which tells them apart by view id.
        setClickListeners(this, deleteUserView, shareView);
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        // Registered before the extras are read, so a finish broadcast sent while the share dialog
        // is open still closes this screen.
        registerUpdateReceiver();
        Intent extras = getIntent();
        editAfter = extras.getBooleanExtra("editAfter", false);
        if (extras.hasExtra("oneTimeUserBean")) {
            oneTimeBean = (OneTimePwdBean) extras.getSerializableExtra("oneTimeUserBean");
            // updateOneTimePwdInfo reads the bean without a null check, so it runs only here,
            // behind this guard.
            if (oneTimeBean != null) {
                updateOneTimePwdInfo();
            }
        }
        if (extras.hasExtra("pwd")) {
            password = extras.getStringExtra("pwd");
            showPasswordDialog(password);
        }
        updateButtonVisibility();
    }

    private void updateOneTimePwdInfo() {
        if (!TextUtils.isEmpty(oneTimeBean.getName())) {
            userNameView.setText(oneTimeBean.getName());
        }
        // Begin and end dates are formatted in the time zone taken from the lock's bluetoothBean
        // (inherited from the base activity), not the phone's zone.
        String startDate = TimeUtils.getTime(oneTimeBean.getBeginDate(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
        startTimeView.setText(TextUtils.isEmpty(startDate) ? "" : startDate);
        String endDate = TimeUtils.getTime(oneTimeBean.getEndDate(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
        endTimeView.setText(TextUtils.isEmpty(endDate) ? "" : endDate);
        statusView.setText(oneTimeBean.getPwdStatusText());
        statusTypeView.setText(oneTimeBean.getPwdStatusText());
        String pwd = !TextUtils.isEmpty(oneTimeBean.getPassword()) ? oneTimeBean.getPassword() : "";
        doorPwdView.setText(pwd);

        // Statuses 0 to 2 color the status text with the master color and keep delete visible; 3
        // and 4 turn it orange and hide delete; any other value leaves color and visibility as
        // they were.
        switch (oneTimeBean.getOneTimeStatus()) {
            case 0:
            case 1:
            case 2:
                statusView.setTextColor(ContextCompat.getColor(this, R.color.color_base_master));
                deleteUserView.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                statusView.setTextColor(ContextCompat.getColor(this, R.color.orange));
                deleteUserView.setVisibility(View.GONE);
                break;
        }
        // The dates are parsed as long numbers before the difference is taken; an empty date
        // gives no total. The result is shown through Html.fromHtml, so markup in the label or
        // time is rendered.
        String time = !TextUtils.isEmpty(oneTimeBean.getBeginDate()) && !TextUtils.isEmpty(oneTimeBean.getEndDate())
                ? TimeUtils.getTimeDifference(Long.parseLong(oneTimeBean.getBeginDate()), Long.parseLong(oneTimeBean.getEndDate())) : "";
        if (!TextUtils.isEmpty(time)) {
            totalTimeView.setText(Html.fromHtml(UIUtil.getString(R.string.total) + " : " + time));
        }
    }

    private void updateButtonVisibility() {
        // Delete and share are hidden when a long-term code is viewed on a host lock, or for a
        // read-only account; this method only hides and never shows them again.
        boolean isLongTermUser = oneTimeBean != null && oneTimeBean.isByLongTerm();
        boolean isHostWifiBind = bluetoothBean != null && bluetoothBean.isHost();
        if ((isLongTermUser && isHostWifiBind) || AccountUserRole.INSTANCE.isReadOnlyRole()) {
            deleteUserView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        // The review flow is requested with code 1 on creation so it can be ready when the share
        // chooser returns in onActivityResult.
        reviewManager = ReviewManagerFactory.create(this);
        GoogleReview.INSTANCE.requestReview(reviewManager, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the share chooser started from showPasswordDialog; once it returns,
        // the review is launched and its completion broadcasts the finish action that closes this
        // and any other listening screen.
        if (requestCode == 1) {
            GoogleReview.INSTANCE.launchReview(reviewManager, this, 1, () -> IntentConfig.sendBroadcast("action_finish_activity_for_add"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A non-empty password means the screen was opened right after a code was made, so going
        // back also closes the other screens listening for the finish action.
        if (!TextUtils.isEmpty(password)) {
            IntentConfig.sendBroadcast("action_finish_activity_for_add");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                onDeleteClicked();
                break;
            case R.id.btn_share:
                if (oneTimeBean != null && !TextUtils.isEmpty(oneTimeBean.getPassword())) {
                    showPasswordDialog(oneTimeBean.getPassword());
                    break;
                }
        }
    }

    public final void onDeleteClicked() {
        // Statuses 0 and 1 first connect to the lock so the code is removed there over Bluetooth;
        // every other status skips the lock and deletes only on the server.
        switch (oneTimeBean.getOneTimeStatus()) {
            case 0:
            case 1:
                queryLockStatus();
                break;
            default:
                deleteOneTimeOnServer();
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so the helper keeping this callback does not keep
     * a destroyed activity alive; if the activity is gone, onConnected does nothing.
     */
    public static class ConnectCallBack implements QueryLockStatusHelper.ConnectCallBack {
        public final WeakReference<OneTimeDetailsActivity> activityRef;

        public ConnectCallBack(OneTimeDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onConnected() {
            OneTimeDetailsActivity activity = getActivity();
            if (activity != null) {
                activity.sendDeleteGuestPwdCmd();
            }
        }

        /**
         * Returns the referenced activity, or null once it has been collected.
         */
        public final OneTimeDetailsActivity getActivity() {
            if (activityRef.get() != null)
                return activityRef.get();
            else
                return null;
        }
    }

    private void queryLockStatus() {
        QueryLockStatusHelper.getInstance().checkLockStatus(bluetoothBean, new ConnectCallBack(this));
    }

    private void registerUpdateReceiver() {
        // The null check keeps a second call from registering twice; unregisterUpdateReceiver
        // resets the field so registration can happen again.
        if (updateReceiver == null) {
            updateReceiver = new UpdateDataReceiver();
            IntentConfig.registerReceiver(updateReceiver, "action_finish_activity_for_add");
        }
    }

    private void unregisterUpdateReceiver() {
        if (updateReceiver != null) {
            IntentConfig.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    public final void deleteLocalPassword() {
        if (oneTimeBean != null) {
            // Rows are removed both by password and by pwdid under the lock uuid, so a stored row
            // matching either value is deleted.
            OneTimePwdDao.getInstance().deleteByPassword(oneTimeBean.getUuid(), oneTimeBean.getPassword());
            OneTimePwdDao.getInstance().deleteByPwdId(oneTimeBean.getUuid(), oneTimeBean.getPwdid());
            // Other screens are told to refresh their password lists before this one closes.
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
            finish();
        }
    }

    private void showPasswordDialog(final String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        AlertDialogEx dialogEx = new AlertDialogEx(this)
                .setTitle(UIUtil.getString(R.string.share_one_time_password))
                .setBackground(R.drawable.ic_ex_background)
                .setMessage(password)
                .setNegativeButton(UIUtil.getString(R.string.copy), new AlertDialogEx.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogEx dialog, int which) {
                        if (!TextUtils.isEmpty(password)) {
                            // The clipboard comes from the application context, and the copied
                            // text is trimmed of outer whitespace.
                            ClipboardManager clipboardManager = (ClipboardManager) PGApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(password.trim());
                        }
                        // After copying, the review flow is launched and its completion sends the
                        // finish broadcast, as after sharing.
                        GoogleReview.INSTANCE.launchReview(reviewManager, OneTimeDetailsActivity.this, 1, () -> IntentConfig.sendBroadcast("action_finish_activity_for_add"));
                    }
                })
                .setPositiveButton(UIUtil.getString(R.string.share_btn), new AlertDialogEx.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogEx dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // buildShareContent reads oneTimeBean, so sharing needs the bean to have
                        // been passed in the intent.
                        String contentType = buildShareContent(password);
                        intent.putExtra(Intent.EXTRA_TEXT, contentType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent chooserIntent = Intent.createChooser(intent, OneTimeDetailsActivity.this.getString(R.string.share_title));
                        // Started for result with request code 1 so onActivityResult runs the
                        // review flow when the chooser returns.
                        startActivityForResult(chooserIntent, 1);
                    }
                });
        dialogEx.show();
    }

    /**
     * Fills the share text template with the password and the begin and end times in the lock's
     * time zone; returns null for an empty password.
     */
    public String buildShareContent(String password) {
        if (!TextUtils.isEmpty(password)) {
            return Util.formatString(R.string.one_time_share_content, password, TimeUtils.getTime(oneTimeBean.getBeginDate(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)), TimeUtils.getTime(oneTimeBean.getEndDate(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)));
        }
        return null;
    }

    /**
     * Created lazily on the first delete and reused afterwards, with its error display turned off.
     */
    public DeleteGuestPwdCmd deleteGuestPwdCmd;

    public final void sendDeleteGuestPwdCmd() {
        if (bluetoothBean == null) {
            return;
        }
        if (deleteGuestPwdCmd == null) {
            deleteGuestPwdCmd = new DeleteGuestPwdCmd();
            deleteGuestPwdCmd.setShowErrorInfo(false);
        }
        if (oneTimeBean == null) {
            return;
        }
        // Builds the delete packet from the code's password and pwdid for this lock; the 6 passed
        // on the next line goes to CmdManager unchanged.
        BleData data = deleteGuestPwdCmd.getData(bluetoothBean, oneTimeBean.getPassword(), oneTimeBean.getPwdid());
        // Both outcomes go on to the server delete, so the server and local copies are removed
        // whether or not the lock accepted the command.
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 6, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] response, int commandResult, CmdArgs args) {
                receiveDeleteCmd(deleteGuestPwdCmd, response);
            }

            @Override
            public void onFailure(CmdException exception, int status) {
                deleteOneTimeOnServer();
            }
        });
    }

    /**
     * The lock's reply is handed to the command to process, but its result is not checked before
     * the server delete.
     */
    public final void receiveDeleteCmd(DeleteGuestPwdCmd cmd, byte[] response) {
        cmd.receCmd(response);
        deleteOneTimeOnServer();
    }

    public final void deleteOneTimeOnServer() {
        // The request is keyed only by the lock uuid from bluetoothBean, not by the code's pwdid.
        PGNetManager.getInstance().deleteOneTime(bluetoothBean.getUuid()).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(BaseResponseBean baseResponseBean) {
                super.onNext(baseResponseBean);
                // A not-found reply is treated like success, so a code already gone from the
                // server is still removed locally and the screen closes.
                if (baseResponseBean.isSucess() || baseResponseBean.isNotFond()) {
                    deleteLocalPassword();
                } else {
                    // Any other reply shows the server's error text and leaves the local row and
                    // this screen in place.
                    UIUtil.showToast(baseResponseBean.getErrorInfo());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * An inner, non-static class so finish acts on the enclosing activity.
     */
    public class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "action_finish_activity_for_add":
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Always puts the code's password in the intent, so the opened screen shows the share dialog
     * immediately; oneTimePwdBean must not be null.
     */
    public static void startDetails(Context context, BluetoothBean bluetoothBean, OneTimePwdBean oneTimePwdBean) {
        Intent intent = new Intent(context, OneTimeDetailsActivity.class);
        intent.putExtra("pwd", oneTimePwdBean.getPassword());
        intent.putExtra("editAfter", true);
        intent.putExtra("oneTimeUserBean", oneTimePwdBean);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    public static void launchIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
