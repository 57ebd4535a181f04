/*
 * Shows one guest access code, either a temporary code with a date range or a recurring weekly
 * code, and lets the user share a fresh token for it, change its profile picture, rename it or
 * delete it. On launch, loadIntentData calls bindUserViews, which calls handleIntentExtras to
 * fill the views from the UserBean extra; a non-empty "token" extra opens the share dialog right
 * away. Sharing runs validateDates, then a confirm dialog, then updateTempKeyAndSave and
 * requestTempPassword, then the copy/share dialog, and finally a review prompt whose callback
 * broadcasts the finish action. Deleting runs from showDeleteConfirm through a server token check,
 * an optional Bluetooth delete command, server-side name removal and local DAO deletion before
 * finishing. userBean and bluetoothBean are shared by every step; beginDate/endDate hold the
 * stored range and beginTime/endTime the seconds that validateDates computes.
 */
package com.pg.smartlocker.ui.activity.user.guest;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.DateTimeUtils;
import com.pg.smartlocker.common.GoogleReview;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.DeleteGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.permissiongen.PermissionFail;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.pg.smartlocker.permissiongen.PermissionSuccess;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.PeriodicUtil;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.view.CircleImageView;
import com.pg.smartlocker.view.PicturesPopupWindows;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.newdialog.AlertDialogEx;
import com.pg.smartlocker.view.pickview.TimePickerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;

/**
 * 一次性码详情
 */
public class TempUserDetailActivity extends BaseBluetoothActivity {

    public TextView startTimeText;
    public TextView endTimeText;
    public TextView nameText;
    public TextView remarkText;
    public TextView passwordText;     // 开锁码
    public TextView statusText;      // 状态

    public TextView totalTimeText;       // 总时长

    public TextView tipText;

    public TextView shareTempButton;
    public TextView deleteButton;

    public TextView rightsTipText;

    public View rightsDivider;
    public View rightsLayout;

    public View oacPermissionView;
    public View doorbellPermissionView;
    public View logPermissionView;
    public View lockSettingPermissionView;
    public View modifyNameLine;

    public LinearLayout periodicLayout;
    public LinearLayout tempLayout;
    public TextView periodicText;

    public CircleImageView profileImage;
    public PicturesPopupWindows picturesPopup;

    public View rootView;
    public UpdateDataReceiver updateReceiver;

    /**
     * Token from the launching intent; when non-empty, back press also broadcasts the finish
     * action.
     */
    public String token;
    public UserBean userBean;
    public Boolean editAfter;
    /**
     * Taken from the "omk" extra; markLastShared records the share only when this equals 1.
     */
    public int lockType;
    public int sourceType = 1;
    public Context context = this;
    /**
     * beginDate/endDate are parsed straight from userBean and may be seconds or milliseconds;
     * beginTime/endTime are always seconds, written by validateDates.
     */
    public long beginDate, endDate, beginTime, endTime;   //有效期的开始时间和结束时间

    public ConfirmAndCancelDialog shareDialog;
    public ConfirmAndCancelDialog deleteDialog;

    public View accessCodeLayout;

    /**
     * Set when the delete confirmation is accepted, converted from userBean.
     */
    public TempUserBean tempUserBean;

    public String timeZone;
    public TimePickerView timePicker;

    public View validTimeLayout;
    /**
     * Set true in onStop and never reset by this class.
     */
    public boolean stopped = false;

    public ConfirmAndCancelDialog delUsedDialog;

    /**
     * Created lazily and reused; after receCmd it holds the parsed reply that deleteGuestPwd
     * reads.
     */
    public DeleteGuestPwdCmd deleteGuestPwdCmd;

    /**
     * Created in onCreate so review info can be requested before any share completes.
     */
    public ReviewManager reviewManager = null;

    /**
     * Drives the scan-and-connect step before the Bluetooth delete command.
     */
    public final ScanAndConnectUtil scanConnectUtil = new ScanAndConnectUtil(this);

    /**
     * Opens the detail screen in edit mode; the lock type travels under "request_code" and also
     * under "omk", the extra from which handleIntentExtras reads lockType.
     */
    public static void launchEditor(Context context, BluetoothBean bluetoothBean, UserBean userBean, String token, int lockType) {
        Intent intent = new Intent(context, com.pg.smartlocker.ui.activity.user.guest.TempUserDetailActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("editAfter", true);
        intent.putExtra("userBean", userBean);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("request_code", lockType);
        intent.putExtra("omk", lockType);
        startActivityWithBean(context, intent, bluetoothBean);
    }

    /**
     * Starts the prepared intent from the given context.
     */
    public static void startActivityWithBean(Context context, Intent intent, BluetoothBean bluetoothBean) {
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.quarinor.smartlock.pro.R.layout.activity_temp_user_detail;
    }

    /**
     * The null check makes repeated calls register only once; the receiver closes this screen when
     * any component, including this one, broadcasts the finish action.
     */
    private void registerUpdateReceiver() {
        if (null == updateReceiver) {
            updateReceiver = new UpdateDataReceiver();
            IntentConfig.registerReceiver(updateReceiver, "action_finish_activity_for_add");
        }
    }

    /**
     * Clearing the field after unregistering lets a later register call create a new receiver.
     */
    private void unregisterUpdateReceiver() {
        if (null != updateReceiver) {
            IntentConfig.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Fills the date, status, role and permission views from userBean and then creates the picture
     * popup; an empty "token" extra makes handleIntentExtras return true, which skips all of this,
     * including popup creation.
     */
    private void bindUserViews() {
        if (handleIntentExtras()) return;
        if (userBean != null) {
            String beginDateStr = userBean.getBeginDate();
            String endDateStr = userBean.getEndDate();
            // Both dates are epoch numbers stored as strings; Long.parseLong throws on null or
            // non-numeric text.
            beginDate = Long.parseLong(beginDateStr);
            endDate = Long.parseLong(endDateStr);

            String remark = userBean.getMessage();
            remarkText.setText(TextUtils.isEmpty(remark) ? "" : remark);
            // Any positive weekData selects the recurring layout; zero or negative selects the
            // temporary one.
            if (userBean.getWeekData() > 0) {
                // 周期码
                periodicLayout.setVisibility(View.VISIBLE);
                periodicText.setVisibility(View.VISIBLE);
                tempLayout.setVisibility(View.GONE);
                totalTimeText.setVisibility(View.GONE);
                periodicText.setText(PeriodicUtil.getInstance().getWeekDisplayText(this,
                        new WeekBean(userBean.getWeekData())));
                // Display uses the lock's time zone, whereas buildShareUrl formats the same times
                // with the user's own time zone string.
                TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean);
                // Recurring times are formatted from the parsed long, while the temporary branch
                // below passes the raw strings to getLockTime.
                String sT = TimeUtils.getRecurringLockTime(beginDate, timeZone);
                startTimeText.setText(TextUtils.isEmpty(sT) ? "" : sT);
                String eT = TimeUtils.getRecurringLockTime(endDate, timeZone);
                endTimeText.setText(TextUtils.isEmpty(eT) ? "" : eT);
            } else {
                // 临时码
                periodicLayout.setVisibility(View.GONE);
                periodicText.setVisibility(View.GONE);
                tempLayout.setVisibility(View.VISIBLE);
                totalTimeText.setVisibility(View.VISIBLE);
                TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean);
                String sT = TimeUtils.getLockTime(beginDateStr, timeZone);
                startTimeText.setText(TextUtils.isEmpty(sT) ? "" : sT);
                String eT = TimeUtils.getLockTime(endDateStr, timeZone);
                endTimeText.setText(TextUtils.isEmpty(eT) ? "" : eT);
                // Checked in order: ended lease, currently valid, not yet started, otherwise
                // expired; only the expired case recolours the text orange. The validity checks
                // use the user's time zone, not the lock's.
                if (userBean.isEndLease()) {
                    statusText.setText(R.string.end_lease);
                } else if (TimeUtils.checkValidDate(beginDateStr, endDateStr, userBean.getTimeZone())) {
                    statusText.setText(R.string.renting);
                } else if (TimeUtils.checkStartDate(beginDateStr, endDateStr, userBean.getTimeZone())) {
                    statusText.setText(R.string.coming_soon);
                } else {
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.orange));
                    statusText.setText(R.string.rented);
                }

                // Total duration appears only for temporary codes; the recurring branch hides
                // totalTimeText.
                showTotalTime(beginDate, endDate);
            }

            // The temporary-administrator label set here is what buildTempUserBean later compares
            // against to decide the long-term flag, so changing this text changes that result.
            if (userBean.isLongTerm()) {
                tipText.setText(R.string.long_term_guest_member);
                rightsTipText.setText(R.string.temporaryAdministrator);
            } else {
                if (userBean.isStudent()) {
                    tipText.setText(R.string.user_role_student);
                    rightsTipText.setText(R.string.user_role_student);
                } else {
                    tipText.setText(R.string.guest_member);
                    rightsTipText.setText(R.string.temporaryUsers);
                }
            }

            // Recurring codes never show the rights section; temporary codes show it only when the
            // lock supports sub-admins, otherwise the layout's own visibility stays.
            if (userBean.getWeekData() > 0) {
                //重复秘钥
                rightsDivider.setVisibility(View.GONE);
                rightsLayout.setVisibility(View.GONE);
            } else {
                if (bluetoothBean != null && bluetoothBean.isSupportSubAdmin()) {
                    rightsDivider.setVisibility(View.VISIBLE);
                    rightsLayout.setVisibility(View.VISIBLE);
                    if (userBean.isHasOacPermission()) {
                        oacPermissionView.setVisibility(View.VISIBLE);
                    } else {
                        oacPermissionView.setVisibility(View.GONE);
                    }
                    if (userBean.isHasDoorbellPermission()) {
                        doorbellPermissionView.setVisibility(View.VISIBLE);
                    } else {
                        doorbellPermissionView.setVisibility(View.GONE);
                    }
                    if (userBean.isHasLogPermission()) {
                        logPermissionView.setVisibility(View.VISIBLE);
                    } else {
                        logPermissionView.setVisibility(View.GONE);
                    }
                    if (userBean.isHasSettingsPermission()) {
                        lockSettingPermissionView.setVisibility(View.VISIBLE);
                    } else {
                        lockSettingPermissionView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The popup reports a chosen image path back through updateProfile.
        initPicturesPopup();
    }

    /**
     * Reads lockType, the lock time zone, editAfter, the user and the token from the intent;
     * bluetoothBean must already be set by the base class. Returns true only when a "token" extra
     * exists but is empty, which tells bindUserViews to stop; every other case returns false.
     */
    public final boolean handleIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("omk")) {
                lockType = getIntent().getIntExtra("omk", 0);
            }
            if (bluetoothBean != null) {
                timeZone = bluetoothBean.getTimeZone();
            }
            editAfter = intent.getBooleanExtra("editAfter", false);
            if (intent.hasExtra("userBean")) {
                //用户的详细信息
                userBean = (UserBean) intent.getSerializableExtra("userBean");
                nameText.setText(!TextUtils.isEmpty(userBean.getUserName()) ? userBean.getUserName() : "");
                passwordText.setText(!TextUtils.isEmpty(userBean.getPassword()) ? userBean.getPassword() : "");
                String imgPath = userBean.getProfile();
                // A stored picture path is loaded only if the file still exists; with no path,
                // recurring codes get the cycle icon and temporary codes keep the layout default.
                if (!TextUtils.isEmpty(imgPath)) {
                    if (FileUtils.isFileExist(imgPath)) {
                        Glide.with(this).load(imgPath).into(profileImage);
                    }
                } else {
                    if (userBean.getWeekData() > 0) {
                        profileImage.setImageResource(R.drawable.ic_cycle);
                    }
                }
            }
            if (intent.hasExtra("token")) {
                token = intent.getStringExtra("token");
                if (TextUtils.isEmpty(token)) {
                    return true;
                }
                // A non-empty token means a token was just generated, so the share dialog opens
                // without another request.
                showShareDialog(token);
            }

        }
        return false;
    }


    private void initPicturesPopup() {
        picturesPopup = new PicturesPopupWindows(this, 1500, 1500, 1, 1, this::updateProfile);
    }

    private void showPicturesPopup() {
        if (picturesPopup != null && rootView != null) {
            picturesPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Finds the stored TempUserBean by the temp key's id and pwdid plus the user id, and stops
     * silently if the path, user, key or row is missing. The image is shown and the update
     * broadcast sent only after the DAO update reports success.
     */
    public final void updateProfile(String imgPath) {
        if (TextUtils.isEmpty(imgPath) || userBean == null) {
            return;
        }
        TempKey tempKey = KeyFactory.parseTempKey(userBean.getTempKey());
        if (tempKey == null || TextUtils.isEmpty(tempKey.getId()) || TextUtils.isEmpty(tempKey.getPwdid())) {
            return;
        }
        TempUserBean tempUserBean = TempUserDao.getInstance()
                .findTempUser(tempKey.getId(), tempKey.getPwdid(), userBean.getId());
        if (tempUserBean == null) {
            return;
        }
        tempUserBean.setProfile(imgPath);
        LogUtils.i("fredTUD", "1.3.2");
        if (TempUserDao.getInstance().save(tempUserBean)) {
            Glide.with(context).load(imgPath).into(profileImage);
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
        }
    }

    /**
     * Shows the token with two actions. Copy puts the trimmed token on the clipboard, records the
     * share, launches the review flow whose callback broadcasts the finish action, and reports
     * event type 2. Share sends text built by buildShareUrl through a chooser started with request
     * code 111, and reports event type 1; onActivityResult then launches the review.
     */
    private void showShareDialog(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        AlertDialogEx alertDialogEx = new AlertDialogEx(this);
        alertDialogEx.setTitleText(getShareDialogTitle())
                .setBackgroundRes(com.quarinor.smartlock.pro.R.drawable.ic_ex_background)
                .setMessageText(token)
                .setLeftButton(UIUtil.getString(com.quarinor.smartlock.pro.R.string.copy), new AlertDialogEx.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogEx dialog, int which) {
                        if (!TextUtils.isEmpty(token)) {
                            ClipboardManager clipboardManager = (ClipboardManager) PGApp.getInstance().getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setText(token.trim());
                        }
                        markLastShared();
                        // The token is written to the log only after DES3 encryption.
                        LogUtils.logDebug(com.quarinor.smartlock.pro.R.string.logger_family_detail_copy_token, DES3Utils.encrypt(token));
                        GoogleReview.INSTANCE.launchReview(reviewManager, TempUserDetailActivity.this, 1, () -> IntentConfig.sendBroadcast("action_finish_activity_for_add"));
                        reportShareEvent(userBean, 2);
                    }
                })
                .setRightButton(UIUtil.getString(com.quarinor.smartlock.pro.R.string.share_btn), new AlertDialogEx.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogEx dialog, int which) {
                        LogUtils.logDebug(com.quarinor.smartlock.pro.R.string.logger_family_detail_share_token, DES3Utils.encrypt(token));
                        markLastShared();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, buildShareUrl(token));
                        // FLAG_ACTIVITY_NEW_TASK is set on the inner intent before it is wrapped
                        // by createChooser.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent it = Intent.createChooser(intent, getString(R.string.share_title));
                        startActivityForResult(it, 111);
                        reportShareEvent(userBean, 1);
                    }
                })
                .showDialog();
    }

    /**
     * For recurring codes the link carries ekey, p (week text), st and et; for temporary codes
     * only ekey, with the page chosen by app key versus key. The return is not always the link: a
     * token of 1 to 15 characters, e.g. 12, is wrapped by buildShareMessage; a longer one, e.g.
     * 20, is returned alone; an empty token gives null.
     */
    public String buildShareUrl(String token) {
        String shareUrl;
        if (userBean.getWeekData() > 0) {
            String prefix = "";
            if (userBean.isAppKey()) {
                prefix = "https://guide.vendor.example/app/html/ebr_v01.html";
            } else {
                prefix = "https://guide.vendor.example/app/html/ekr_v01.html";
            }

            // 开始时间
            String sT = encodeLockTime(TimeUtils.getRecurringLockTime(Long.parseLong(userBean.getBeginDate()), TimeZoneUtil.getInstance().getTimeZoneFromString(userBean.getTimeZone())));
            // 结束时间
            String eT = encodeLockTime(TimeUtils.getRecurringLockTime(Long.parseLong(userBean.getEndDate()), TimeZoneUtil.getInstance().getTimeZoneFromString(userBean.getTimeZone())));
            // The replace runs over the whole URL, so the space encodeLockTime keeps between date
            // and time, and spaces in the week text, become %20.
            shareUrl = (prefix + "?ekey=" + token + "&p=" + PeriodicUtil.getInstance().getWeekShareText(getApplicationContext(), new WeekBean(userBean.getWeekData())).trim() + "&st=" + sT + "&et=" + eT).replace(" ", "%20");
        } else {
            if (userBean.isAppKey()) {
                shareUrl = "https://guide.vendor.example/app/html/eb_v01.html?ekey=" + token;
            } else {
                shareUrl = "https://guide.vendor.example/app/html/ek_v01.html?ekey=" + token;
            }
        }

        if (!TextUtils.isEmpty(token)) {
            return token.length() <= 15 ? buildShareMessage(token, shareUrl) : token;
        } else {
            return null;
        }
    }

    /**
     * Formats the badge or key message with the user name, token and link; without a userBean only
     * the token is returned.
     */
    public final String buildShareMessage(String token, String shareUrl) {
        if (null != userBean) {
            if (userBean.isAppKey()) {
                return Util.formatString(R.string.share_e_badge_message, userBean.getUserName(), token, shareUrl);
            } else {
                return Util.formatString(R.string.share_e_key_message, userBean.getUserName(), token, shareUrl);
            }
        } else {
            return token;
        }
    }

    //封装临时用户的数据
    public final TempUserBean buildTempUserBean() {
        TempUserBean bean = new TempUserBean();
        String remark = remarkText.getText().toString();
        String rights = rightsTipText.getText().toString().trim();
        bean.setBeginDate(beginTime + "");
        bean.setEndDate(endTime + "");
        bean.setName(nameText.getText().toString());
        bean.setPassword(userBean.getPassword());
        bean.setPwdid(userBean.getPwId());
        bean.setRemark(remark);
        bean.setUuid(bluetoothBean.getUuid());
        bean.setMacAddrss(bluetoothBean.getMac());
        bean.setMasterCode(bluetoothBean.getMasterCode());
        bean.setLockName(bluetoothBean.getLockName());
        bean.setBleName(bluetoothBean.getBleName());
        bean.setTimeZone(userBean.getTimeZone());
        // Long-term requires a host lock and the rights label equal to the temporary-administrator
        // string set by bindUserViews.
        if (bluetoothBean != null && bluetoothBean.isHost() && rights.equals(getString(R.string.temporaryAdministrator))) {
            // 长期客人
            bean.setLongTerm(true);
        } else {
            bean.setLongTerm(false);
        }
        // byLongTerm mirrors whether the lock itself is held under long-term access.
        if (bluetoothBean != null && bluetoothBean.isLongTerm()) {
            bean.setByLongTerm(true);
        } else {
            bean.setByLongTerm(false);
        }

        // When the stored key cannot be parsed, OAC and doorbell flags keep the TempUserBean
        // defaults.
        TempKey tempKey = KeyFactory.parseTempKey(userBean.getTempKey());
        if (tempKey != null) {
            bean.setOacPermission(tempKey.isOacPermission());
            // Doorbell permission is granted only when the key carries a non-empty aipn password.
            if (TextUtils.isEmpty(tempKey.getAipnPassword())
                    || TextUtils.isEmpty(tempKey.getAipnPassword())) {
                bean.setHasDoorbellPermission(false);
            } else {
                bean.setHasDoorbellPermission(true);
            }
        }

        bean.setNotBackupName(userBean.isNotBackupName());

        // A WeekBean is set even for weekData 0, the temporary case.
        bean.setWeekBean(new WeekBean(userBean.getWeekData()));

        bean.setAddType(userBean.isAddType());
        bean.setAppKey(userBean.isAppKey());
        bean.seteType(userBean.geteType());
        return bean;
    }

    /**
     * The dialog is built once and reused, but the listener is replaced on every call; confirm
     * starts updateTempKeyAndSave. It shows only while the activity is not finishing and the
     * dialog is not already open.
     */
    private void showShareConfirmDialog() {
        if (shareDialog == null) {
            shareDialog = new ConfirmAndCancelDialog(this);
            shareDialog.setTitle(R.string.notice);
            shareDialog.setMessageText(getShareDialogMessage());
            shareDialog.setConfirmText(R.string.confirm);
            shareDialog.setCancelText(R.string.cancel);
        }
        shareDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                updateTempKeyAndSave();
            }

            @Override
            public void onCancel() {

            }
        });
        if (!isFinishing()) {
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * Built once; message and listener are set again on each call. Confirm converts the current
     * userBean into the tempUserBean field before deleting.
     */
    public final void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmAndCancelDialog(this);
            deleteDialog.setTitle(R.string.confirmation);
            deleteDialog.setConfirmText(R.string.confirmation);
            deleteDialog.setCancelText(R.string.cancel);
        }
        deleteDialog.setMessage(R.string.delete_temp_user_tips);
        deleteDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                tempUserBean = UserBean.toTempUserBean(userBean);
                deleteUser(tempUserBean);
            }

            @Override
            public void onCancel() {

            }
        });
        if (!isFinishing()) {
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }
    }

    /**
     * Shows loading; every branch below must end in hideLoading or finish. App keys skip the
     * server token check.
     */
    public final void deleteUser(TempUserBean tempUserBean) {
        showLoading();
        if (tempUserBean.isAppKey()) {
            removeAppKeyUser(tempUserBean);
        } else {
            checkToken(tempUserBean);
        }
    }

    /**
     * App 钥匙不检查 token，直接移除用户
     *
     * @param tempUserBean 一次性码对象
     */
    public final void removeAppKeyUser(TempUserBean tempUserBean) {
        removeGuestUser(tempUserBean);
    }

    /**
     * Asks the server about the code's old token for this lock. Success goes straight to server
     * and local removal. Code "926" routes to the Bluetooth delete: remote-control and camera
     * locks connect at once, other locks first show a confirmation whose cancel hides loading. Any
     * other code or a network error shows a toast and hides loading.
     */
    public final void checkToken(TempUserBean tempUserBean) {
        PGNetManager.getInstance().checkToken(tempUserBean.getOldtk(), tempUserBean.getUuid())
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onNext(BaseResponseBean response) {
                        super.onNext(response);
                        if (response.isSucess()) {
                            removeGuestUser(tempUserBean);
                        } else if (response.getCod().equals("926")) {
                            if (bluetoothBean.isRemoteControl() || bluetoothBean.isCameraLock()) {
                                deleteAfterConnect(tempUserBean);
                            } else {
                                showDelUsedDialog(new ConfirmAndCancelDialog.OnClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        deleteAfterConnect(tempUserBean);
                                    }

                                    @Override
                                    public void onCancel() {
                                        hideLoading();
                                    }
                                });
                            }
                        } else {
                            UIUtil.showToastMessage(response.getErrorInfo());
                            hideLoading();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtil.showToast(com.quarinor.smartlock.pro.R.string.try_again);
                        hideLoading();
                    }
                });
    }

    /**
     * Loading is hidden during scanning; checkLockStatusAndDelete shows it again once connected.
     */
    public final void deleteAfterConnect(TempUserBean tempUserBean) {
        hideLoading();
        connectThenRun(() -> checkLockStatusAndDelete(tempUserBean));
    }

    /**
     * Only result code 0 runs the next step; any other code shows a retry toast. The callback type
     * needs a return value, hence the null.
     */
    private void connectThenRun(ScanAndConnectUtil.Function function) {
        scanConnectUtil.scanAndConnect(bluetoothBean, false, true, (code, errorInfo) -> {
            if (code == 0) {
                function.invoke();
            } else {
                UIUtil.showToast(com.quarinor.smartlock.pro.R.string.try_again);
            }
            return null;
        });
    }

    /**
     * The lock status query must succeed before the delete command is sent; after the command
     * succeeds, the same server and local removal as the online path follows.
     */
    public final void checkLockStatusAndDelete(TempUserBean tempUserBean) {
        showLoading();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {

            @Override
            public void onFailure(CmdException e) {
                UIUtil.showToast(com.quarinor.smartlock.pro.R.string.try_again);
                hideLoading();
            }

            @Override
            public void onSuccess() {
                deleteGuestPwd(tempUserBean, new Callback() {
                    @Override
                    public void onSuccess() {
                        removeGuestUser(tempUserBean);
                    }

                    @Override
                    public void onFailure(String info) {
                        UIUtil.showToastMessage(info);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Server-side removal comes first; the local row is deleted only when it succeeds.
     */
    public final void removeGuestUser(TempUserBean tempUserBean) {
        removeUserName(new Callback() {
            @Override
            public void onSuccess() {
                deleteLocalUserNow(tempUserBean);
            }

            @Override
            public void onFailure(String info) {
                UIUtil.showToastMessage(info);
                hideLoading();
            }
        });
    }

    /**
     * Removes the name record on the server using the lock uuid, the user's pwId and type "P".
     * Both success and code "926" count as success so local deletion goes ahead; other codes and
     * errors pass their message to onFailure.
     */
    public final void removeUserName(Callback callback) {
        PGNetManager.getInstance().removeUserName(bluetoothBean.getUuid(), userBean.getPwId(), "P")
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        super.onNext(baseResponseBean);
                        if (baseResponseBean.isSucess() || baseResponseBean.getCod().equals("926")) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(baseResponseBean.getErrorInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Builds the delete command from the code's password and pwdid and sends it to the lock;
     * nothing is sent when bluetoothBean is null. A reply that is a success or carries error code
     * 0xFF reaches onSuccess; any other reply or a Bluetooth failure reaches onFailure.
     */
    public final void deleteGuestPwd(TempUserBean tempUserBean, Callback callback) {

        if (bluetoothBean == null) {
            return;
        }
        if (deleteGuestPwdCmd == null) {
            deleteGuestPwdCmd = new DeleteGuestPwdCmd();
        }
        BleData cmdData = deleteGuestPwdCmd.getData(bluetoothBean, tempUserBean.getPassword(),
                tempUserBean.getPwdid());
        CmdManager.getInstance().sendCmd(bluetoothBean, cmdData, 6, new CmdManager.CmdListener() {

            @Override
            public void onSuccess(byte[] result, int stateCode, CmdArgs args) {
                deleteGuestPwdCmd.receCmd(result);
                if (deleteGuestPwdCmd.isSucess() || deleteGuestPwdCmd.getErrorCode() == 0xFF) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(deleteGuestPwdCmd.getErrorInfo());
                }
            }

            @Override
            public void onFailure(CmdException bleException, int typeCode) {
                callback.onFailure(bleException.getErrorMessage());
            }
        });
    }


    /**
     * Broadcasts the update and closes the screen only if the DAO delete succeeds; on failure
     * loading is hidden and the screen stays open without a message.
     */
    public final void deleteLocalUserNow(TempUserBean tempUserBean) {
        if (TempUserDao.getInstance().delete(tempUserBean)) {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
            hideLoading();
            finish();
        } else {
            hideLoading();
        }
    }

    /**
     * Looks up the views from the inflated layout and registers this activity as click listener
     * for delete, share, profile, rename and both time layouts; the toolbar's right text view
     * doubles as the delete button.
     */
    @Override
    public void findViews(View rootView) {
        rootView.findViewById(com.quarinor.smartlock.pro.R.id.toolbar_layout);
        ((TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_toolbar_title)).setText(UIUtil.getString(com.quarinor.smartlock.pro.R.string.details));
        deleteButton = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_right);
        deleteButton.setText(UIUtil.getString(com.quarinor.smartlock.pro.R.string.detail_del_user));
        deleteButton.setVisibility(View.VISIBLE);
        nameText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_name);
        passwordText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_door_pwd);
        startTimeText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_start_time);
        endTimeText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_end_time);
        remarkText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_leave_msg);
        statusText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_statu);
        profileImage = (CircleImageView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.iv_profile);
        // Stored in the field, shadowed here by the parameter; it anchors the picture popup.
        this.rootView = rootView.findViewById(com.quarinor.smartlock.pro.R.id.view_root);
        totalTimeText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.tv_total_time);
        tipText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_tip);
        shareTempButton = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.btn_share_temp);
        rightsTipText = (TextView) rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_add_temp_user_rights_tips);
        rightsDivider = (View) rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_xian);
        rightsLayout = (View) rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_right);
        oacPermissionView = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_oac_permission);
        doorbellPermissionView = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_doorbell_permission);
        logPermissionView = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_log_permission);
        lockSettingPermissionView = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_lock_setting_permission);
        modifyNameLine = rootView.findViewById(com.quarinor.smartlock.pro.R.id.line_modify_name);
        periodicLayout = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_periodic_layout);
        tempLayout = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_temp_layout);
        periodicText = rootView.findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_periodic);
        // These two are found through the activity rather than the passed root view.
        accessCodeLayout = findViewById(com.quarinor.smartlock.pro.R.id.ll_access_code);
        validTimeLayout = findViewById(com.quarinor.smartlock.pro.R.id.activity_temp_user_detail_valid_time_layout);


        setClickListeners(this, deleteButton, shareTempButton, profileImage, modifyNameLine, tempLayout, validTimeLayout);
    }

    /**
     * Order matters: the base class reads bluetoothBean first, then the receiver is registered and
     * the views are bound. Rename is visible only when the code has a non-empty old token, and
     * updateDeleteVisibility runs afterwards so it can hide it again.
     */
    @Override
    public void loadIntentData(Context context) {
        super.loadIntentData(context);
        registerUpdateReceiver();
        bindUserViews();
        if (null == userBean.getOldtk() || userBean.getOldtk().isEmpty()) {
            modifyNameLine.setVisibility(View.GONE);
        } else {
            modifyNameLine.setVisibility(View.VISIBLE);
        }
        updateDeleteVisibility();

        // App keys have no door access code, so its row and text are hidden.
        if (userBean.isAppKey()) { //去掉门锁密码
            accessCodeLayout.setVisibility(View.GONE);
            passwordText.setVisibility(View.GONE);
        }
    }

    /**
     * When the lock is known and this user cannot be deleted from it, the delete button and rename
     * row are hidden and the profile picture stops responding to clicks.
     */
    private void updateDeleteVisibility() {
        if (bluetoothBean != null && !userBean.isSupportDelete(bluetoothBean)) { //非管理员，不能删除
            deleteButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            modifyNameLine.setVisibility(View.GONE);
            profileImage.setOnClickListener(null);
        }
    }

    /**
     * Requests a new share token for the user's updated temp key. Type defaults to the caller's
     * "V" but becomes "A" for a long-term user on a host lock. Dates are sent as longs with the
     * week bean and addType. On success the token becomes the user's old token, is persisted and
     * shown in the share dialog; loading is hidden on every outcome.
     */
    public final void requestTempPassword(UserBean userBean, String type) {
        showLoading();
        // Parsed before the request, from the key updateTempKeyAndSave just stored, and used
        // afterwards to persist the new token.
        TempKey tempKey = KeyFactory.parseTempKey(userBean.getTempKey());

        if (bluetoothBean != null && bluetoothBean.isHost() && userBean.isLongTerm()) {
            type = "A";
        }

        PGNetManager.getInstance().generateTempPassword(userBean.getTempKey(),
                        userBean.getDevId(), type, userBean.getOldtk(),
                        TimeUtils.timestampStringToLong(userBean.getBeginDate()),
                        TimeUtils.timestampStringToLong(userBean.getEndDate()),
                        userBean.getWeekBean(), userBean.isAddType())
                .subscribe(new BaseSubscriber<TempPasswordTokenBean>() {
                    @Override
                    public void onNext(TempPasswordTokenBean passwordToken) {
                        super.onNext(passwordToken);

                        if (passwordToken.isSucess()) {
                            LogUtils.logInfo(com.quarinor.smartlock.pro.R.string.access_code_guest_share, "获取token", "");
                            AnalyticsManager.getInstance().logEvent("S_SharePwd", "Vistor", "S");
                            userBean.setOldtk(passwordToken.getToken());
                            updatePermissionPassword(tempKey, userBean);
                            showShareDialog(passwordToken.getToken());
                        } else {
                            LogUtils.logInfo(com.quarinor.smartlock.pro.R.string.access_code_guest_share, "获取token失败", passwordToken.getErrorInfo());
                            UIUtil.showToastMessage(passwordToken.getErrorInfo());
                        }
                        hideLoading();
                        LogUtils.i(passwordToken.toString());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Updates the stored user for this lock, keyed by the key's pwd, with the new token and dates,
     * then tells other screens to refresh.
     */
    private void updatePermissionPassword(TempKey permissionKey, UserBean userBean) {
        UserManager.getInstance().updateTempUserDates(bluetoothBean, permissionKey.getPwd(), userBean.getOldtk(), userBean.getBeginDate(), userBean.getEndDate());
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
    }


    /**
     * Runs after the share confirmation. Both stored dates pass through normalizeToSeconds and are
     * written back to userBean, so the rebuilt bean, the new temp key JSON and the token request
     * all carry the same values. The new key is stored on userBean before requestTempPassword
     * reads it.
     */
    public final void updateTempKeyAndSave() {
        //默认时间戳秒数
        beginDate = DateTimeUtils.INSTANCE.normalizeToSeconds(beginDate);
        endDate = DateTimeUtils.INSTANCE.normalizeToSeconds(endDate);

        userBean.setBeginDate(String.valueOf(beginDate));
        userBean.setEndDate(String.valueOf(endDate));
        TempUserBean bean = buildTempUserBean();
        bean.setBeginDate(String.valueOf(beginDate));
        bean.setEndDate(String.valueOf(endDate));
        TempKey updateKey = KeyFactory.createTempKey(bluetoothBean, bean, bean.isHasDoorbellPermission());
        String newTempKey = updateKey.getJsonString();
        userBean.setTempKey(newTempKey);

        requestTempPassword(userBean, "V");
    }


    /**
     * Records only for lockType 1 with a known lock: the current time and a shared flag for the
     * lock's uuid.
     */
    public final void markLastShared() {
        if (lockType == 1 && bluetoothBean != null) {
            LockerConfig.saveOmkLastUpdateTime(System.currentTimeMillis());
            LockerConfig.setSharedOmk(bluetoothBean.getUuid(), true);
        }
    }

    /**
     * Returns the timestamp unchanged; validateDates divides its result by 1000.
     */
    public final long normalizeTime(long timestamp) {
        return timestamp;
    }

    /**
     * App keys get the badge title, everything else the key title.
     */
    public final String getShareDialogTitle() {
        if (userBean != null && userBean.isAppKey()) {
            return UIUtil.getString(com.quarinor.smartlock.pro.R.string.dialog_share_e_badge);
        } else {
            return UIUtil.getString(com.quarinor.smartlock.pro.R.string.dialog_share_e_key);
        }
    }

    /**
     * App keys get the badge message, everything else the host share tip.
     */
    public final String getShareDialogMessage() {
        if (userBean != null && userBean.isAppKey()) {
            return UIUtil.getString(com.quarinor.smartlock.pro.R.string.dialog_share_e_badge_msg);
        } else {
            return UIUtil.getString(com.quarinor.smartlock.pro.R.string.host_share_tip_content);
        }
    }

    private long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns false with no toast when the network is unavailable. Stored dates below 10000000000
     * are treated as seconds and scaled to milliseconds, so 1700000000 becomes 1700000000000 while
     * 1700000000000 is left as is. Non-recurring codes whose end is already past are rejected;
     * identical displayed start and end text, or begin after end, are rejected unless the user is
     * a cycle code. On success beginTime/endTime receive seconds, e.g. 1700000000000 / 1000 =
     * 1700000000.
     */
    private boolean validateDates() {
        if (NetworkUtil.isNetworkUnavailable()) return false;

        String startDate = startTimeText.getText().toString();
        String endDate = endTimeText.getText().toString();
        //获取当前时间
        long currentTime = currentTimeMillis();
        //有效期的开始时间和结束时间获取
        long beginTime = this.beginDate;
        long endTime = this.endDate;

        // 秒级时间戳转为毫秒
        if (endTime < 10000000000L) {
            endTime *= 1000L;
        }

        if (beginTime < 10000000000L) {
            beginTime *= 1000L;
        }

        //判断时间不符合
        if (userBean.getWeekData() <= 0) {
            if (endTime < currentTime) {
                UIUtil.showToast(com.quarinor.smartlock.pro.R.string.invalid_format_error4);
                return false;
            }
        }

        if (TextUtils.equals(startDate, endDate) && !userBean.isCycle()) {
            UIUtil.showToast(com.quarinor.smartlock.pro.R.string.invalid_format_error1);
            return false;
        }

        if (beginTime > endTime && !userBean.isCycle()) {
            UIUtil.showToast(com.quarinor.smartlock.pro.R.string.invalid_format_error2);
            return false;
        }

        this.beginTime = normalizeTime(beginTime) / 1000L;
        this.endTime = normalizeTime(endTime) / 1000L;
        LogUtils.i("gvv", this.beginTime + "::::::" + this.endTime);

        return true;
    }

    /**
     * Passes the raw stored values to getTimeDifference; an empty result leaves the existing text,
     * and the label passes through Html.fromHtml.
     */
    public final void showTotalTime(long beginDate, long endDate) {
        String time = TimeUtils.getTimeDifference(beginDate, endDate);
        if (!TextUtils.isEmpty(time)) {
            totalTimeText.setText(Html.fromHtml(UIUtil.getString(com.quarinor.smartlock.pro.R.string.total) + " : " + time));
        }
    }

    /**
     * Only when LanguageManager.isChinese() is true and the text splits on single spaces into exactly two
     * parts is the first part URL-encoded as UTF-8 and rejoined with a space: "A B" becomes
     * encode("A") + " B". Other texts return unchanged.
     */
    public final String encodeLockTime(String lockTime) {
        if (LanguageManager.isChinese()) {
            StringBuilder sb = new StringBuilder();
            String[] times = lockTime.split(" ");
            if (times.length == 2) {
                try {
                    sb.append(URLEncoder.encode(times[0], "UTF-8"));
                    sb.append(" ").append(times[1]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                lockTime = sb.toString();
            }
        }
        return lockTime;
    }

    /**
     * Review info is requested at creation so it is ready when launchReview runs after a copy or
     * share.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(com.quarinor.smartlock.pro.R.color.color_white), 1);
        reviewManager = ReviewManagerFactory.create(this);
        GoogleReview.INSTANCE.requestReviewInfo(reviewManager, 1);
    }

    /**
     * A non-empty token broadcasts the finish action, which closes every screen listening for it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(token)) {
            IntentConfig.sendBroadcast("action_finish_activity_for_add");
        }
    }

    /**
     * Every result is forwarded to the picture popup, which assumes it was created; request code
     * 111 is the share chooser, after which the review flow runs and its callback broadcasts the
     * finish action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picturesPopup.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            GoogleReview.INSTANCE.launchReview(reviewManager, TempUserDetailActivity.this, 1, () -> IntentConfig.sendBroadcast("action_finish_activity_for_add"));
        }
    }

    /**
     * The receiver is unregistered and the popup released before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        unregisterUpdateReceiver();
        if (picturesPopup != null) {
            picturesPopup.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.quarinor.smartlock.pro.R.id.btn_share_temp: {
                // The confirm dialog opens only after validateDates has set beginTime/endTime.
                if (validateDates()) {
                    LogUtils.i("gvv", beginTime + "iinnttoo===" + endTime);
                    showShareConfirmDialog();
                }
                break;
            }
            case com.quarinor.smartlock.pro.R.id.tv_start_time:
            case com.quarinor.smartlock.pro.R.id.tv_end_time:
                // The time texts open the picker only when one has been assigned.
                if (timePicker != null) {
                    timePicker.show(v);
                }
                break;
            case com.quarinor.smartlock.pro.R.id.iv_profile: {
                showPicturesPopup();
                break;
            }
            case com.quarinor.smartlock.pro.R.id.tv_right: {
                showDeleteConfirm();
                break;
            }
            case com.quarinor.smartlock.pro.R.id.line_modify_name: {
                // Opens rename for this user; the row is hidden when no old token exists or
                // deletion is not allowed.
                ModifyGuestNameActivity.startActivity(this, bluetoothBean, userBean);
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Replaces bluetoothBean with the copy reloaded from LockerManager, so later commands use the
     * currently stored lock data.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        bluetoothBean = LockerManager.getInstance().reloadBluetoothBean(bluetoothBean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionGen routes the result to the annotated methods below: request code 2 opens the
        // camera, 1 opens the album.
        PermissionGen.onRequestPermissionsResult(TempUserDetailActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * Opens the camera only once the popup and its anchor view both exist.
     */
    @PermissionSuccess(requestCode = 2)
    public void cameraPermissionSuccess() {
        LogUtils.logDebug(com.quarinor.smartlock.pro.R.string.logger_permission_activity_success);
        if (picturesPopup != null && rootView != null) {
            picturesPopup.openCamera();
        }
    }

    /**
     * A refused camera permission shows the permission guidance dialog.
     */
    @PermissionFail(requestCode = 2)
    public void cameraPermissionFail() {
        LogUtils.logDebug(com.quarinor.smartlock.pro.R.string.logger_permission_activity_fail);
        PermissionUtils.showPermissionDialog(this);
    }

    /**
     * Opens the album only once the popup and its anchor view both exist.
     */
    @PermissionSuccess(requestCode = 1)
    public void storagePermissionSuccess() {
        LogUtils.logDebug(com.quarinor.smartlock.pro.R.string.logger_permission_activity_success);
        if (picturesPopup != null && rootView != null) {
            picturesPopup.openAlbum();
        }
    }

    @PermissionFail(requestCode = 1)
    public void storagePermissionFail() {
        LogUtils.logDebug(com.quarinor.smartlock.pro.R.string.logger_permission_activity_fail);
        PermissionUtils.showPermissionDialog(this);
    }


    /**
     * The listener is attached only when the dialog is first built, so later calls reuse the first
     * listener and the tempUserBean it captured. Tapping outside does not dismiss it, which leaves
     * the choice to the buttons.
     */
    public final void showDelUsedDialog(ConfirmAndCancelDialog.OnClickListener listener) {
        if (delUsedDialog == null) {
            delUsedDialog = new ConfirmAndCancelDialog(this);
            delUsedDialog.setOutsideCancelable(false);
            delUsedDialog.setMessage(com.quarinor.smartlock.pro.R.string.del_used_tempuser_note);
            delUsedDialog.setConfirmText(R.string.do_now);
            delUsedDialog.setCancelText(R.string.cancel);
            delUsedDialog.setOnButtonClickListener(listener);
        }
        if (!isFinishing()) {
            if (!delUsedDialog.isShowing()) {
                delUsedDialog.show();
            }
        }
    }

    /**
     * Result path of the delete chain: onSuccess moves to the next step, onFailure carries a
     * message to show.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(String info);
    }

    /**
     * Finishes the owning activity on the finish action and ignores every other action.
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
                    default:
                        break;
                }
            }
        }
    }
}
