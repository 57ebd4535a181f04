/*
 * Collects the details of a new guest access code, either a one-off time window (temporary) or a
 * weekly time-of-day schedule (recurring), checks them, and registers the code with the lock and
 * the server. The confirm button leads to confirmAddGuest for the local checks, then
 * checkPasswordAndSend for the server duplicate check, then buildTempUserBean and dispatchByMode.
 * dispatchByMode either writes the code to the lock (queryExistingPassword, then sendGuestCmd or
 * sendPeriodicPwdCmd) or goes straight to token generation. Token generation
 * (generateTempPassword or genOmkTempKey) ends in onTokenResult, which saves the guest, uploads
 * the name and opens a result screen. The picked times, the selected weekday views, the rights
 * chosen on the rights screen and acceptFlag sit in fields that every later step reads, so they
 * must be settled before confirmation.
 */
package com.pg.smartlocker.ui.activity.user.guest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.utils.Util;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.common.pwdid.PasswordIdFactoryProducer;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.GetSystemTimeBean;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.CheckInHistory;
import com.pg.smartlocker.data.bean.LockPwdBean;
import com.pg.smartlocker.data.bean.OMKTempKey;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.EBadgeRandom133Cmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetPeriodicPwdCmd;
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.OMKRecordDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.password.PwdManager;
import com.pg.smartlocker.ui.activity.user.AddTempOrFamilySuccessActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.fragment.dialog.SetupEBadgeRandomDialog;
import com.pg.smartlocker.utils.CheckInUtils;
import com.pg.smartlocker.utils.Complexity;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.PeriodicUtil;
import com.pg.smartlocker.utils.QueryPwdUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.ViewClick;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.FreeMaxDialog;
import com.pg.smartlocker.view.dialog.GuideDialog;
import com.pg.smartlocker.view.pickview.OnTimeSelectChangeListener;
import com.pg.smartlocker.view.pickview.OnTimeSelectListener;
import com.pg.smartlocker.view.pickview.TimePickerBuilder;
import com.pg.smartlocker.view.pickview.TimePickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;

public class AddTempUserActivity extends BaseBluetoothActivity implements ViewClick.OnClickListener {

    public TextView startTimeView;
    public TextView endTimeView;
    public TextView doSomethingButton;
    public TextView totalTimeView;
    public EditText pwdEditText;
    public RelativeLayout rightsLayout;
    public TextView rightsTipsView;
    public TextView temporaryTitleView;
    public TextView recurringTitleView;
    public LinearLayout newPwdLayout;
    public TextView newAgainView;
    public AppCompatImageView oneTimeResetImage;
    public Drawable arrowDrawable;
    public ConfirmAndCancelDialog uploadNameDialog;
    public ConfirmAndCancelDialog resendBackupDialog;
    public ConfirmAndCancelDialog overtimeDialog; // 长租客超过超时弹窗
    public ScrollView scrollView;
    public TimePickerView temporaryTimePicker;
    public TimePickerView recurringTimePicker;
    public GuideDialog guideDialog;
    /**
     * Start and end of the temporary window in epoch milliseconds. initData seeds them and the
     * temporary picker overwrites them. checkTimeValid copies them into beginDateMillis and
     * endDateMillis, and only those copies reach the saved guest.
     */
    public long startMillis;
    public long endMillis;

    public LinearLayout recurringBodyLayout;
    public LinearLayout temporaryBodyLayout;
    public FrameLayout mondayLayout;
    public FrameLayout tuesdayLayout;
    public FrameLayout wednesdayLayout;
    public FrameLayout thursdayLayout;
    public FrameLayout fridayLayout;
    public FrameLayout saturdayLayout;
    public FrameLayout sundayLayout;
    public TextView mondayText;
    public TextView tuesdayText;
    public TextView wednesdayText;
    public TextView thursdayText;
    public TextView fridayText;
    public TextView saturdayText;
    public TextView sundayText;
    public TextView recurringStartView;
    public TextView recurringEndView;
    public TextView recurringSummaryView;
    /**
     * Reused buffer for the recurring summary line. updateRecurringText creates it on first use
     * and clears it with setLength(0) on later calls, so the summary is always rebuilt from
     * scratch.
     */
    public StringBuilder timeSummaryBuilder;

    /**
     * uuid and timeZone are copied from bluetoothBean in readIntentExtras and later stamped onto
     * every TempUserBean built here.
     */
    public String uuid;
    public String userName;
    public String remark;
    /**
     * Read from the "request_code" extra. Value 2 turns on app-key mode (isAppKeyMode). Value 1
     * hides the rights row, sends tokens through genOmkTempKey and adds an extra finish broadcast.
     * Any other value uses generateTempPassword.
     */
    public int requestCode;
    public String timeZone;
    public String startTimeText;
    public String endTimeText;
    public int userType = 1;
    public String profile = "";
    /**
     * Starts as the device clock. getSystemTimeAndSend replaces it and systemTimeText with the
     * server's time before the lock is queried.
     */
    public long systemTimeMillis = System.currentTimeMillis();
    public String systemTimeText = "";
    /**
     * When false, the guest's name is kept off the server. The bean is marked not-backed-up, an
     * upload-name confirmation is shown before dispatch, and check-in and upload records carry an
     * empty name.
     */
    public boolean acceptFlag;
    public boolean isTempAdministrator = false; // 是否添加临时管理员(长租客)，默认为false
    /**
     * Both permission flags come only from the rights screen result in onActivityResult. They stay
     * false until the user visits that screen and returns with RESULT_OK.
     */
    public boolean oacPermission = false;
    public boolean cameraPermission = false;
    /**
     * Set only by continueAddGuest. Once true, finishAddGuestActivity always opens the success
     * screen instead of the guest detail screen.
     */
    public boolean isNewGuestFlow = false;
    /**
     * Threshold used by generateTempPassword to tell second-based timestamps from
     * millisecond-based ones before the dates are sent to the server.
     */
    public long timestampLimit = 10000000000L;
    public int timeMode = 1;  // 1 = temporary, 2 = recurring

    public long beginDateMillis; // 临时密码的起始时间戳
    public long endDateMillis;  // 临时密码的过期时间戳
    public long recurringStartMillis; // 周期密码的起始时间戳
    public long recurringEndMillis;   // 周期密码的过期时间戳

    /**
     * Single source of the device clock for checkTimeValid, so the past-end check and any other
     * caller read the time the same way.
     */
    public final long currentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns its argument unchanged. Picker results pass through it before being stored in
     * startMillis or endMillis.
     */
    public final long toMillisValue(long value) {
        return value;
    }

    /**
     * Also an identity conversion. checkRecurringValid runs the recurring start and end through it
     * before comparing them.
     */
    public final long toRecurringMillis(long value) {
        return value;
    }

    /**
     * The id depends on the lock and on isNewEBadgeSupported. buildTempUserBean calls it once per
     * attempt, so each attempt gets a new id. queryExistingPassword may later replace that id with
     * the id of an expired entry that has the same password.
     */
    public final String generatePwdId() {
        return PasswordIdFactoryProducer.INSTANCE.getPasswordIdString(bluetoothBean, isNewEBadgeSupported());
    }

    public final boolean isAppKeyMode() {
        return requestCode == 2;
    }

    /**
     * Shows "Total : <difference>" through Html.fromHtml, so markup in the string resource is
     * rendered. When the difference text is empty, the previous total is left on screen unchanged.
     */
    public final void updateTotalTime(long startTime, long endTime) {
        String timeDifference = TimeUtils.getTimeDifference(startTime, endTime);
        if (!TextUtils.isEmpty(timeDifference)) {
            String totalTime = UIUtil.getString(R.string.total) + " : " + timeDifference;
            Spanned result = Html.fromHtml(totalTime);
            totalTimeView.setText(result);
        }
    }

    /**
     * The rights row, which leads to the temporary administrator and permission choices, appears
     * only for a host lock that supports sub-admins and only when requestCode is not 1. Every
     * other case hides it.
     */
    public final void updateRightsVisibility() {
        if (bluetoothBean != null && bluetoothBean.isHost() && bluetoothBean.isSupportSubAdmin() && requestCode != 1) {
            rightsLayout.setVisibility(View.VISIBLE);
            initRightIcon();
        } else {
            rightsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the title, body and summary between the two modes. The final block runs after
     * either branch and hides the rights row and the new-password row for app-key mode or a
     * restricted account role. That can undo what updateRightsVisibility showed, which is why
     * initData calls this method second.
     */
    public final void updateVisibilityByMode() {
        if (timeMode == 1) {
            temporaryTitleView.setVisibility(View.VISIBLE);
            recurringTitleView.setVisibility(View.GONE);
            temporaryBodyLayout.setVisibility(View.VISIBLE);
            recurringBodyLayout.setVisibility(View.GONE);
            recurringSummaryView.setVisibility(View.GONE);
        } else {
            temporaryTitleView.setVisibility(View.GONE);
            recurringTitleView.setVisibility(View.VISIBLE);
            temporaryBodyLayout.setVisibility(View.GONE);
            recurringBodyLayout.setVisibility(View.VISIBLE);
            recurringSummaryView.setVisibility(View.VISIBLE);
            initRightIcon();
        }
        if (requestCode == 2 || AccountUserRole.INSTANCE.isRestrictedRole()) {
            rightsLayout.setVisibility(View.GONE);
            newPwdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each extra is read only if present. A missing extra leaves the field at its declared value:
     * requestCode 0, timeMode 1 and acceptFlag false, so the getters' own defaults are never used.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // uuid and timeZone come from the lock bean, not from the intent, and stay null when no
        // bean is available.
        if (bluetoothBean != null) {
            uuid = bluetoothBean.getUuid();
            timeZone = bluetoothBean.getTimeZone();
        }
        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }

        if (intent.hasExtra("extraUserName")) {
            userName = intent.getStringExtra("extraUserName");
        }
        if (intent.hasExtra("extraMessage")) {
            remark = intent.getStringExtra("extraMessage");
        }
        if (intent.hasExtra("extraAccept")) {
            acceptFlag = intent.getBooleanExtra("extraAccept", true);
        }
        if (intent.hasExtra("extraType")) {
            timeMode = intent.getIntExtra("extraType", 1);
        }
    }

    /**
     * Binds the weekday toggles, the recurring start and end labels, the summary view and both
     * mode bodies. It must run before any handler reads the weekday views' selected state.
     */
    public final void bindTimeViews(View root) {
        recurringBodyLayout = root.findViewById(R.id.activity_add_temp_user_recurring_body);
        temporaryBodyLayout = root.findViewById(R.id.activity_add_temp_user_temporary_body);
        mondayLayout = root.findViewById(R.id.activity_add_temp_user_monday);
        tuesdayLayout = root.findViewById(R.id.activity_add_temp_user_tuesday);
        wednesdayLayout = root.findViewById(R.id.activity_add_temp_user_wednesday);
        thursdayLayout = root.findViewById(R.id.activity_add_temp_user_thursday);
        fridayLayout = root.findViewById(R.id.activity_add_temp_user_friday);
        saturdayLayout = root.findViewById(R.id.activity_add_temp_user_saturday);
        sundayLayout = root.findViewById(R.id.activity_add_temp_user_sunday);
        mondayText = root.findViewById(R.id.activity_add_temp_user_monday_text);
        tuesdayText = root.findViewById(R.id.activity_add_temp_user_tuesday_text);
        wednesdayText = root.findViewById(R.id.activity_add_temp_user_wednesday_text);
        thursdayText = root.findViewById(R.id.activity_add_temp_user_thursday_text);
        fridayText = root.findViewById(R.id.activity_add_temp_user_friday_text);
        saturdayText = root.findViewById(R.id.activity_add_temp_user_saturday_text);
        sundayText = root.findViewById(R.id.activity_add_temp_user_sunday_text);
        recurringStartView = root.findViewById(R.id.activity_add_temp_user_start_time);
        recurringEndView = root.findViewById(R.id.activity_add_temp_user_end_time);
        recurringSummaryView = root.findViewById(R.id.activity_add_temp_user_new_message);
    }

    /**
     * Builds a picker showing only two of its six columns, against five for the temporary picker.
     * It is set to the lock's time zone and shown as a bottom dialog. onClick also rebuilds it
     * lazily if it is null.
     */
    private void initRecurringTimePicker() {
        recurringTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View view) {
                // The picker reports the view it was opened from (see show(v) in onClick), so the
                // id decides whether the start or the end value is being set.
                if (date != null && view.getId() != 0) {
                    if (R.id.activity_add_temp_user_start_time == view.getId()) {
                        recurringStartMillis = date.getTime();
                        recurringStartView.setText(TimeUtils.getRecurringLockTime(recurringStartMillis, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)));
                    } else if (R.id.activity_add_temp_user_end_time == view.getId()) {
                        TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZone(bluetoothBean);
                        long startDayTime = TimeUtils.getStartTimeMillisOfDay(recurringStartMillis, timeZone);
                        // The time picked, on the start's day (the picker opens on the default end's date,
                        // the next day when the screen is opened after 23:00).
                        recurringEndMillis = startDayTime + date.getTime() - TimeUtils.getStartTimeMillisOfDay(date.getTime(), timeZone);
                        // Applies only to the end value. For example, if the start day begins at T
                        // and the user picks 00:00, the end equals T and becomes T plus 86,400,000
                        // ms, so a window ending at midnight is kept as a positive span.
                        if (startDayTime == recurringEndMillis) {
                            // 如果开始时间为0点时，结束时间为0点，则认为结束时间为当天24：00
                            recurringEndMillis = recurringEndMillis + 24 * 60 * 60 * 1000L;
                        }
                        recurringEndView.setText(TimeUtils.getRecurringLockTime(recurringEndMillis, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)));
                    }
                    // Refreshes the summary after either value changes, so it always shows the
                    // current weekdays and times.
                    updateRecurringText();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    LogUtils.i("pvRecurringTime", "onTimeSelectChanged");
                }
            })
            .setType(new boolean[]{false, false, false, true, true, false})
            .setTimeZone(TimeZoneUtil.getInstance().getTimeZone(bluetoothBean))
            .isDialog(true)
            .setDefaultStyle().build();

        // Stretches the dialog container to full width with no side margins, anchors it to the
        // bottom, and adds a slide animation. Everything is skipped when the picker was not built
        // as a dialog.
        Dialog mDialog = recurringTimePicker.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            recurringTimePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();

            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
    }

    /**
     * Rules for a recurring slot: the start must not be after the end, the two must be at least
     * 60,000 ms (one minute) apart, and both must fall within the calendar day of the start in the
     * lock's time zone. For example, 09:00 to 09:00 fails the one-minute rule. After that, at
     * least one weekday must be selected and the password must pass checkPasswordValid. Unlike
     * temporary mode, the times are checked before the password.
     */
    private boolean checkRecurringValid() {
        long beginTime = toRecurringMillis(recurringStartMillis);
        long endTime = toRecurringMillis(recurringEndMillis);
        TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZone(bluetoothBean);
        long openTime = TimeUtils.getStartTimeMillisOfDay(recurringStartMillis, timeZone);
        long closeTime = TimeUtils.getEndTimeMillisOfDay(recurringStartMillis, timeZone);
        if (beginTime > endTime || endTime - beginTime < 60000L || openTime > beginTime || endTime > closeTime) {
            UIUtil.showToastRes(R.string.invalid_format_error2);
            return false;
        }

        // The weekday views' selected flags are the only record of the chosen days. onClick
        // toggles them, and this method, updateRecurringText and addOrEditRecurringGuest all read
        // them directly.
        if (!mondayText.isSelected() && !tuesdayText.isSelected() && !wednesdayText.isSelected() && !thursdayText.isSelected()
            && !fridayText.isSelected() && !saturdayText.isSelected() && !sundayText.isSelected()) {
            UIUtil.showToastRes(R.string.add_temp_user_select_one);
            return false;
        }
        return checkPasswordValid();
    }

    /**
     * Produces "<weekday text> <start> - <end>", with both times formatted as times of day in the
     * lock's time zone, and writes it to the summary view.
     */
    private void updateRecurringText() {
        if (timeSummaryBuilder == null) {
            timeSummaryBuilder = new StringBuilder();
        } else {
            timeSummaryBuilder.setLength(0);
        }
        WeekBean weekBean = new WeekBean();
        weekBean.setMonday(mondayText.isSelected());
        weekBean.setTuesday(tuesdayText.isSelected());
        weekBean.setWednesday(wednesdayText.isSelected());
        weekBean.setThursday(thursdayText.isSelected());
        weekBean.setFriday(fridayText.isSelected());
        weekBean.setSaturday(saturdayText.isSelected());
        weekBean.setSunday(sundayText.isSelected());

        String weekStr = PeriodicUtil.getInstance().getWeekText(this, weekBean);
        timeSummaryBuilder.append(weekStr).append(" ");

        TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZone(bluetoothBean);
        String beginTime = TimeUtils.getRecurringLockTime(recurringStartMillis, timeZone);
        String endTime = TimeUtils.getRecurringLockTime(recurringEndMillis, timeZone);
        timeSummaryBuilder.append(beginTime).append(" - ").append(endTime);
        recurringSummaryView.setText(timeSummaryBuilder.toString());
    }

    /**
     * Same setup as the recurring picker, but with five columns so a full date and time can be
     * chosen. initData calls it, and onClick only shows it when it is not null.
     */
    public final void initTemporaryTimePicker() {
        temporaryTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View view) {
                if (date != null && view.getId() != 0) {
                    int id = view.getId();
                    // Stores both the formatted text and the millisecond value. checkTimeValid
                    // compares the text and the millis separately, so the displayed label and the
                    // stored value must stay in step.
                    if (id == R.id.tv_start_time) {
                        LogUtils.i("fred", "返回的时间:" + date.getTime());
                        startTimeText = TimeUtils.getTime(date.getTime(),
                            TimeZoneUtil.getInstance().getTimeZone(bluetoothBean));
                        startMillis = toMillisValue(date.getTime());
                        startTimeView.setText((!TextUtils.isEmpty(startTimeText)) ? startTimeText : "");
                    } else if (id == R.id.tv_end_time) {
                        endTimeText = TimeUtils.getTime(date.getTime(), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean));
                        endMillis = toMillisValue(date.getTime());
                        endTimeView.setText((!TextUtils.isEmpty(endTimeText)) ? endTimeText : "");
                    }
                    // Always passes both stored ends, so changing either one refreshes the total.
                    updateTotalTime(startMillis, endMillis);
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    LogUtils.i("pvTime", "onTimeSelectChanged");
                }
            })
            .setType(new boolean[]{true, true, true, true, true, false})
            .setTimeZone(TimeZoneUtil.getInstance().getTimeZone(bluetoothBean))
            .isDialog(true)
            .setDefaultStyle().build();
        Dialog mDialog = temporaryTimePicker.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            temporaryTimePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();

            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
    }

    /**
     * Runs its checks in order and stops at the first failure, which shows a toast: end in the
     * past, start and end text identical, start after end, overlap with an existing temporary
     * administrator, and outside a long-term holder's period. Its side effect of copying
     * startMillis and endMillis into beginDateMillis and endDateMillis happens before any check,
     * and buildTempUserBean depends on it.
     */
    public final boolean checkTimeValid() {
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        long currentTime = currentMillis();
        beginDateMillis = startMillis;
        endDateMillis = endMillis;
        if (endDateMillis < currentTime) {
            UIUtil.showToastRes(R.string.invalid_format_error4);
            return false;
        }

        // Compares the formatted labels, not the millis, so two times that format to the same text
        // are rejected even if their millisecond values differ.
        if (TextUtils.equals(startTime, endTime)) {
            UIUtil.showToastRes(R.string.invalid_format_error1);
            return false;
        }

        if (beginDateMillis > endDateMillis) {
            UIUtil.showToastRes(R.string.invalid_format_error2);
            return false;
        }

        // When a host adds a temporary administrator and another temporary user already covers
        // these dates, the overtime dialog offers to delete that user. Returning false stops this
        // attempt. The flow resumes only from that dialog's confirm button.
        if (bluetoothBean != null && bluetoothBean.isHost() && isTempAdministrator) {
            TempUserBean tempUserBean = UserManager.getInstance().findTempUserByDate(beginDateMillis, endDateMillis, bluetoothBean);
            if (tempUserBean != null) {
                showOvertimeDialog(tempUserBean);
                return false;
            }
        }

        // On a lock held through a long-term grant, the guest window must lie inside the holder's
        // own begin and end dates, converted to lock time with toLockDate.
        if (bluetoothBean != null && bluetoothBean.isLongTerm()) {
            long longTermEndTime = TimeUtils.toLockDate(Long.parseLong(bluetoothBean.getEndDate()), bluetoothBean.getTimeZone());
            long longTermBeginTime = TimeUtils.toLockDate(Long.parseLong(bluetoothBean.getBeginDate()), bluetoothBean.getTimeZone());
            if (longTermBeginTime > beginDateMillis || longTermEndTime < endDateMillis) {
                UIUtil.showToastRes(R.string.incorrect_time_period);
                return false;
            }
        }
        return true;
    }

    /**
     * An empty field passes, because checkPasswordAndSend then generates a password. Otherwise the
     * length must be between the required length and 8. The required length comes from PwdManager,
     * or is 4 for a host lock with the short-password flag. For example, with a required length of
     * 6, both "12345" and "123456789" are rejected. Complexity and number rules apply only to host
     * short-password locks. Then come the partial-conflict check for 100-password locks and the
     * exact-conflict check against the lock.
     */
    private boolean checkPasswordValid() {
        String pwdStr = pwdEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(pwdStr)) {
            int requirepswLen = PwdManager.getRequiredPwdLength(bluetoothBean);
            if (bluetoothBean != null && bluetoothBean.isHost() && bluetoothBean.isShotPassword()) {
                requirepswLen = 4;
            }

            if (pwdStr.length() < requirepswLen || pwdStr.length() > 8) {
                UIUtil.showToast(String.format(getString(R.string.incorrect_pwd),
                    String.valueOf(requirepswLen)));
                return false;
            }

            if (bluetoothBean != null && bluetoothBean.isHost() && bluetoothBean.isShotPassword()) {
                if (!Complexity.INSTANCE.isSimplePasscode(pwdStr)) {
                    UIUtil.showToastRes(R.string.pwd_not_legal_complexity);
                    return false;
                }

                if (!UserManager.getInstance().isValidPassword(pwdStr, bluetoothBean)) {
                    UIUtil.showToastRes(R.string.pwd_not_legal_number);
                    return false;
                }
            }

            if (bluetoothBean != null && bluetoothBean.isSupport100Passwords()) {
                boolean isInclude = UserManager.getInstance()
                    .isPasswordConflicted(bluetoothBean, pwdStr, true);
                if (isInclude) {
                    UIUtil.showToastRes(R.string.password_part_exists);
                    return false;
                }
            }

            boolean isPwdExist = UserManager.getInstance()
                .isPasswordConflictedByLock(bluetoothBean, pwdStr, true);
            if (isPwdExist) {
                UIUtil.showToastRes(R.string.password_exists);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the connecting dialog first, and every early return dismisses it. An empty field gets
     * a generated unique password and skips the local conflict checks. A typed password is checked
     * again for conflicts here because showOvertimeDialog calls this method directly, without
     * checkPasswordValid. The server then checks for repeats. Success continues down the recurring
     * or temporary path; a full quota opens the free-max dialog.
     */
    public void checkPasswordAndSend() {
        showConnectingDialog();
        final String realPassword;
        String pwdStr = pwdEditText.getText().toString();
        if (TextUtils.isEmpty(pwdStr)) {
            realPassword = UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);
        } else {
            realPassword = pwdStr;
            if (bluetoothBean.isSupport100Passwords()) {
                boolean isInclude = UserManager.getInstance()
                    .isPasswordConflicted(bluetoothBean, realPassword, true);
                if (isInclude) {
                    dismissBleDialog();
                    UIUtil.showToastRes(R.string.password_part_exists);
                    return;
                }
            }

            boolean isPwdExist = UserManager.getInstance()
                .isPasswordConflictedByLock(bluetoothBean, realPassword, true);
            if (isPwdExist) {
                dismissBleDialog();
                UIUtil.showToastRes(R.string.password_exists);
                return;
            }
        }
        // The no-screen flag sent with the repeat check is true in app-key mode or when the lock
        // reports no screen.
        boolean noScreenCheck = needNoScreenCheck();
        PGNetManager.getInstance().checkPwIsRepeat(bluetoothBean.getUuid(), realPassword, noScreenCheck)
            .subscribe(new BaseSubscriber<BaseResponseBean>() {
                @Override
                public void onNext(BaseResponseBean baseResponseBean) {
                    super.onNext(baseResponseBean);
                    // timeMode, not the bean, decides the path here. Mode 2 uses the recurring
                    // builder; anything else is treated as temporary.
                    if (baseResponseBean.isSucess()) {
                        if (timeMode == 2) {
                            addOrEditRecurringGuest(realPassword);
                        } else {
                            addTemporaryGuest(realPassword);
                        }
                    } else {
                        dismissBleDialog();
                        if (baseResponseBean.isFull()) {
                            showFreeMaxEBadgeDialog(baseResponseBean.getMsg());
                        } else {
                            UIUtil.showToast(baseResponseBean.getErrorInfo());
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissBleDialog();
                }
            });
    }

    /**
     * In temporary mode the && short-circuits, so a bad password stops the check before the time
     * checks run and only the first failing toast is shown.
     */
    public final void confirmAddGuest() {
        final boolean modeValid;
        if (timeMode == 2) {
            modeValid = checkRecurringValid();
        } else {
            modeValid = checkPasswordValid() && checkTimeValid();
        }
        if (modeValid) {
            checkPasswordAndSend();
        }
    }

    /**
     * True in app-key mode or for no-screen locks. Expects bluetoothBean to be set.
     */
    public final boolean needNoScreenCheck() {
        return isAppKeyMode() || bluetoothBean.isNoScreen();
    }

    /**
     * All four conditions must hold: app-key mode, a lock bean, a host lock and new e-badge
     * support. It drives the pwd id factory, the bean's eType, the e-badge setup check and the
     * check-in step in onTokenResult.
     */
    public final boolean isNewEBadgeSupported() {
        return isAppKeyMode()
            && bluetoothBean != null
            && bluetoothBean.isHost()
            && bluetoothBean.isSupportNewEBadge();
    }

    /**
     * Returns null when there is no lock bean. Dates come from beginDateMillis and endDateMillis
     * as decimal strings, which only checkTimeValid sets, so the recurring path overwrites them
     * afterwards. Only a host lock with the temporary administrator flag marks the guest long-term
     * and copies the OAC and doorbell permissions.
     */
    public final TempUserBean buildTempUserBean(String realPassword) {
        TempUserBean tempUserBean = new TempUserBean();
        if (bluetoothBean == null) {
            return null;
        }
        tempUserBean.setByLongTerm(bluetoothBean.isLongTerm());
        String newPwdid = generatePwdId();
        LogUtils.i("gvv", "Add:" + newPwdid);
        tempUserBean.setBeginDate(beginDateMillis + "");
        tempUserBean.setEndDate(endDateMillis + "");
        tempUserBean.setName(userName);
        tempUserBean.setPassword(realPassword);
        tempUserBean.setPwdid(newPwdid);
        tempUserBean.setRemark(remark);
        tempUserBean.setUuid(uuid);
        tempUserBean.setMacAddrss(bluetoothBean.getMac());
        tempUserBean.setMasterCode(bluetoothBean.getMasterCode());
        tempUserBean.setBleName(bluetoothBean.getBleName());
        tempUserBean.setLockName(bluetoothBean.getLockName());
        tempUserBean.setTimeZone(timeZone);
        tempUserBean.setProfile(profile);
        // Mirrors acceptFlag, so a guest whose name was not accepted is saved as not-backed-up
        // from the start.
        tempUserBean.setNotBackupName(!acceptFlag);
        if (bluetoothBean.isHost() && isTempAdministrator) {
            // 属于临时管理员
            tempUserBean.setLongTerm(true);
            tempUserBean.setOacPermission(oacPermission);
            tempUserBean.setHasDoorbellPermission(cameraPermission);
        }
        tempUserBean.setAppKey(isAppKeyMode());
        // eType 1 is set only under isNewEBadgeSupported. uploadUserName and the e-badge analytics
        // read the bean's e-badge state later.
        if (isNewEBadgeSupported()) {
            tempUserBean.seteType(1);
        }
        return tempUserBean;
    }

    /**
     * With acceptFlag set, the bean goes straight to dispatchByMode. Otherwise the upload-name
     * dialog must be confirmed first, and its confirm button calls dispatchByMode with the same
     * bean.
     */
    public final void addTemporaryGuest(String realPassword) {
        TempUserBean tempUserBean = buildTempUserBean(realPassword);
        if (acceptFlag) {
            dispatchByMode(tempUserBean, false);
            return;
        }
        dismissBleDialog();
        showUploadNameDialog(tempUserBean, false);
    }

    /**
     * Builds the common bean, then replaces its dates with the recurring start and end, attaches
     * the selected weekdays and marks it recurring. The connecting dialog is dismissed before the
     * upload-name dialog because that dialog's confirm button shows it again. A null bean, meaning
     * no lock, just dismisses the dialog.
     */
    public final void addOrEditRecurringGuest(String realPassword) {
        final boolean isAppKeyMode = isAppKeyMode();
        final TempUserBean tempUserBean = buildTempUserBean(realPassword);
        if (tempUserBean != null) {
            tempUserBean.setBeginDate(recurringStartMillis + "");
            tempUserBean.setEndDate(recurringEndMillis + "");
            WeekBean weekBean = new WeekBean();
            weekBean.setMonday(mondayText.isSelected());
            weekBean.setTuesday(tuesdayText.isSelected());
            weekBean.setWednesday(wednesdayText.isSelected());
            weekBean.setThursday(thursdayText.isSelected());
            weekBean.setFriday(fridayText.isSelected());
            weekBean.setSaturday(saturdayText.isSelected());
            weekBean.setSunday(sundayText.isSelected());
            tempUserBean.setWeekBean(weekBean);
            tempUserBean.setAppKey(isAppKeyMode);
            if (isNewEBadgeSupported()) {
                tempUserBean.seteType(1);
            }
            tempUserBean.setRecurring(true);
            LogUtils.i("fred", "addOrEditRecurringGuest:" + recurringStartMillis + "    :" + recurringEndMillis);
            if (acceptFlag) {
                dispatchByMode(tempUserBean, true);
            } else {
                dismissBleDialog();
                showUploadNameDialog(tempUserBean, true);
            }
        } else {
            dismissBleDialog();
        }
    }

    /**
     * Creates the server key from the lock, the bean and the doorbell permission. requestCode 1
     * sends it through genOmkTempKey; every other code uses generateTempPassword. Both end in
     * onTokenResult.
     */
    public void submitTempPassword(TempUserBean tempUserBean) {
        final TempKey tempKey = KeyFactory.createTempKey(bluetoothBean, tempUserBean, cameraPermission);
        if (requestCode != 1) {
            generateTempPassword(tempKey, tempUserBean);
        } else {
            genOmkTempKey(tempKey, tempUserBean);
        }
    }

    /**
     * Goes straight to token generation when a temporary administrator is added in temporary mode,
     * or when the bean is an app key. Otherwise the code must reach the lock: a remote-controlled
     * lock fetches server time and writes through queryExistingPassword, and any other lock shows
     * the guide dialog. For example, recurring mode with the administrator flag set and no app key
     * gives (true || …) && true, so the lock path is taken.
     */
    public final void dispatchByMode(TempUserBean b, boolean recurring) {
        if ((timeMode != 1 || !isTempAdministrator) && !b.isAppKey()) {
            if (bluetoothBean != null && bluetoothBean.isRemoteControl()) {
                getSystemTimeAndSend(b, bluetoothBean.getTimeZone(), recurring);
            } else {
                dismissBleDialog();
                showGuideDialog(b, recurring);
            }
            return;
        }
        submitTempPassword(b);
    }

    /**
     * Stores the server's formatted time and millis, then queries the lock. An unsuccessful
     * response shows its error and then calls onError, so the connecting dialog is also dismissed
     * and the generic failure toast follows.
     */
    public void getSystemTimeAndSend(final TempUserBean b, String timeZone, boolean recurring) {
        PGNetManager.getInstance()
            .getSystemTime(timeZone)
            .subscribe(new BaseSubscriber<GetSystemTimeBean>() {
                @Override
                public void onNext(GetSystemTimeBean getSystemTimeBean) {
                    super.onNext(getSystemTimeBean);
                    if (getSystemTimeBean.isSucess()) {
                        systemTimeText = getSystemTimeBean.getStFormat(timeZone);
                        systemTimeMillis = getSystemTimeBean.getSt();
                        queryExistingPassword(b, recurring);
                    } else {
                        UIUtil.showToast(getResources().getString(R.string.set_failure) + "\n" + getSystemTimeBean.getErrorInfo());
                        onError(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissBleDialog();
                    UIUtil.showToast(getResources().getString(R.string.set_failure));
                }
            });
    }

    /**
     * Reads the lock's codes (query type 3 for camera locks, 2 otherwise), keeps those for this
     * lock's uuid and compares each code with the new password, ignoring case. If a match is still
     * active, the attempt stops. If a match has expired, its pwdid is reused. The last parameter
     * picks the periodic or the guest command.
     */
    public final void queryExistingPassword(final TempUserBean b, final boolean recurring) {
        int queryType = bluetoothBean.isCameraLock() ? 3 : 2;
        QueryPwdUtil.INSTANCE.queryPasswords(bluetoothBean, queryType, false, new QueryPwdUtil.QueryPasswordCallback() {
            @Override
            public void onSuccess(List list) {
                ArrayList lockPasswords = QueryPwdUtil.INSTANCE.filterByUuid(list, bluetoothBean.getUuid());
                // Entry end dates are compared in seconds, so the current time is divided by 1000.
                // For example, at 1,700,000,000 s an entry ending at 1,699,999,000 counts as
                // expired.
                long nowSeconds = System.currentTimeMillis() / 1000L;
                for (LockPwdBean lockPwd : (ArrayList<LockPwdBean>) lockPasswords) {
                    if (lockPwd.getPwd().equalsIgnoreCase(b.getPassword())) {
                        if (nowSeconds > lockPwd.getEndDate()) {
                            // an expired entry with the same password: reuse its pwdid
                            LogUtils.i("fred", "密码相同 pwdid使用相同密码的");
                            b.setPwdid(lockPwd.getPwdId());
                            // Continuing instead of breaking means that with several expired
                            // matches the pwdid of the last one wins, and any active match later
                            // in the list still stops the attempt.
                            continue;
                        }
                        UIUtil.showToastRes(R.string.password_exists);
                        dismissBleDialog();
                        return;
                    }
                }
                if (recurring) {
                    sendPeriodicPwdCmd(b.getWeekBean(), b);
                    return;
                }
                sendGuestCmd(b);
            }

            @Override
            public void onFailure(CmdException e, int tag) {
                UIUtil.showToastRes(R.string.set_failure);
                dismissBleDialog();
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Turns the bean into a lock key and formats its begin and end as periodic times in the key's
     * time zone. A guest created by a long-term holder gets the sub-admin variant of the command;
     * otherwise the plain one is used. A successful reply goes to onPeriodicPwdResult with the
     * channel tag. On failure, connection state 2 shows the exception's message and anything else
     * shows the generic failure.
     */
    public final void sendPeriodicPwdCmd(WeekBean week, final TempUserBean b) {
        if (bluetoothBean == null) {
            return;
        }

        final TempKey key = KeyFactory.createBleKey(bluetoothBean, b);
        final SetPeriodicPwdCmd cmd = new SetPeriodicPwdCmd();
        long startTime = key.getFotmatBt();
        long endTime = key.getFotmatEt();

        String start = TimeUtils.getFormatPeriodicTime(startTime, key.getTz());
        String end = TimeUtils.getFormatPeriodicEndTime(endTime, key.getTz());
        LogUtils.i("fred", "设到锁里的时间:" + start + "   - " + end);
        BleData bleData = null;
        // 如果是长租客，特殊处理

        if (key.isByLongTerm()) {
            // 当前用户是长租客
            bleData = cmd.getSubAdminData(bluetoothBean, key.getPwd(), key.getPwdid(), week, start, end, key.getUn());
            LogUtils.i("fred", "长租客设置临时用户");
        } else {
            bleData = cmd.getData(bluetoothBean, key.getPwd(), key.getPwdid(), week, start, end, key.getUn());
            LogUtils.i("fred", "锁主人设置临时用户");
        }
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 3, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] received, int tag, CmdArgs args) {
                onPeriodicPwdResult(cmd, received, b, tag);
            }

            @Override
            public void onFailure(CmdException e, int connectionState) {
                dismissBleDialog();
                if (connectionState == 2) {
                    UIUtil.showToast(e.getErrorMessage());
                    return;
                }
                UIUtil.showToast(getResources().getString(R.string.set_failure));
            }
        });
    }

    //发送guest指令
    public final void sendGuestCmd(final TempUserBean b) {
        // Writes a one-off guest code to the lock. For a key that reports isUS, the window is
        // widened by one hour on each side before formatting, so 10:00–12:00 is sent as
        // 09:00–13:00. Three command variants follow: an owner adding a long-term user, a
        // long-term holder adding a guest, and an owner adding a plain guest.
        if (bluetoothBean == null) {
            return;
        }
        final TempKey key = KeyFactory.createBleKey(bluetoothBean, b);
        final SetGuestPwdCmd cmd = new SetGuestPwdCmd();
        long startTime = key.getFotmatBt();
        long endTime = key.getFotmatEt();
        LogUtils.i("fred", "bt:" + startTime + "  et:" + endTime);
        if (key.isUS()) {
            startTime = startTime - 3600 * 1000L;
            endTime = endTime + 3600 * 1000L;
        }
        String start = TimeUtils.getNum10StringByLong(startTime, key.getTz());
        String end = TimeUtils.getNum10StringByLong(endTime, key.getTz());
        LogUtils.i("fred", "设置的时间为:" + start + " -- " + end);

        BleData bleData = null;
        // 如果是长租客，特殊处理

        if (!key.isByLongTerm() && key.isLongTerm()) {
            // 排除当前是长租客，但操作的用户是临时用户的
            bleData = cmd.getDataForLongTerm(bluetoothBean, key.getPwd(), key.getPwdid(), start, end, key.getUn());
            LogUtils.i("fred", "锁主人设置长租客 start:" + start + "  end:" + end);
        } else if (key.isByLongTerm()) {
            // 当前用户是长租客
            bleData = cmd.getLongTermData(bluetoothBean, key.getPwd(), key.getPwdid(), start, end, key.getUn());
            LogUtils.i("fred", "长租客设置临时用户");
        } else {
            bleData = cmd.getData(bluetoothBean, key.getPwd(), key.getPwdid(), start, end, key.getUn());
            LogUtils.i("fred", "锁主人设置临时用户");
        }

        // Taken just before sending so that reportCmdDuration measures the round trip from this
        // point.
        final long startMillisCmd = System.currentTimeMillis();

        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 3, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] received, int tag, CmdArgs args) {
                onGuestPwdResult(cmd, received, b);
                // Command and duration analytics are reported only for replies that arrive with
                // tag 2. onGuestPwdResult runs for every tag.
                if (tag == 2) {
                    ReportAnalytics.getInstance().reportSetPwdCmd(cmd);
                    ReportAnalytics.getInstance().reportCmdDuration(bluetoothBean, startMillisCmd);
                }
            }

            @Override
            public void onFailure(CmdException e, int connectionState) {
                dismissBleDialog();
                // With connection state 2, the duration is always reported, while the error code
                // and message are reported only when an exception is present. Other states show
                // the generic failure.
                if (connectionState == 2) {
                    ReportAnalytics.getInstance().reportCmdDuration(bluetoothBean, startMillisCmd);
                    if (e == null) {
                        return;
                    }
                    ReportAnalytics.getInstance().reportCmdError(bluetoothBean, String.valueOf(e.getErrorCode()));
                    UIUtil.showToast(e.getErrorMessage());
                    return;
                }
                UIUtil.showToastRes(R.string.set_failure);
            }
        });
    }

    /**
     * Parses the lock's reply. On success, addType false marks the code as written to the lock,
     * token generation starts, and an event is logged with the channel taken from the tag: 1 is
     * "ble", 2 is "hub", 3 is "aipn", and any other tag gives an empty string.
     */
    public final void onPeriodicPwdResult(SetPeriodicPwdCmd cmd, byte[] received, TempUserBean b, int tag) {
        cmd.receCmd(received);
        if (cmd.isSucess()) {
            b.setAddType(false);
            submitTempPassword(b);

            // 埋点
            Map params = new ArrayMap<>();
            params.put("recurring", "1");
            params.put("type", (tag == 1) ? "ble"
                : (tag == 2 ? "hub"
                : (tag == 3 ? "aipn" : "")));
            AnalyticsManager.getInstance().logEvent("S_AddPwd", params);
        } else {
            UIUtil.showToast(getResources().getString(R.string.set_failure));
            dismissBleDialog();
        }
    }

    /**
     * Parses the guest command reply. Success marks the bean as lock-written and requests a token;
     * failure shows a toast and dismisses the connecting dialog.
     */
    public final void onGuestPwdResult(SetGuestPwdCmd cmd, byte[] received, TempUserBean b) {
        cmd.receCmd(received);
        if (cmd.isSucess()) {
            b.setAddType(false);
            submitTempPassword(b);
        } else {
            UIUtil.showToastRes(R.string.set_failure);
            dismissBleDialog();
        }
    }

    /**
     * Deletes the lock's OAC data on the server. Only the base subscriber handles the result, so
     * success or failure does not affect the add-guest flow.
     */
    public final void deleteOacData(String lockUuid) {
        PGNetManager.getInstance()
            .deleteOacData(lockUuid)
            .subscribe(new BaseSubscriber<BaseResponseBean>() {
                @Override
                public void onNext(BaseResponseBean baseResponseBean) {
                    super.onNext(baseResponseBean);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
    }

    /**
     * Writes a local check-in record of type "V" for the new code, stamped with the current time
     * in the lock's time zone. The guest's name is recorded only when acceptFlag is set.
     */
    public final void saveCheckInHistory(TempUserBean b) {
        // 存到数据库签入记录中
        final CheckInHistory checkInHistory = new CheckInHistory();
        checkInHistory.setUuid(b.getUuid());
        checkInHistory.setTm(String.valueOf(TimeUtils.getTimestamp(bluetoothBean.getTimeZone())));
        checkInHistory.setTpt("V");
        checkInHistory.setPid(b.getIntPwdid());
        checkInHistory.setUserEmail(LockerConfig.getUserEmail());
        checkInHistory.setNa(acceptFlag ? b.getName() : "");

        CheckInHistoryDao.getInstance().saveHistory(checkInHistory, bluetoothBean.getUuid());
    }

    /**
     * Saves the guest locally together with its account record. After a successful save, a host
     * granting OAC permission to a long-term user turns OAC on for the lock, clears the local OAC
     * and OMK data and deletes the server copy. Then come the check-in record, a toast, analytics,
     * the permission broadcast and the upload-or-finish step. A failed save ends with a failure
     * toast.
     */
    public final void saveTempUser(TempPasswordTokenBean tempPwdTokenBean, TempUserBean tempUserBean) {
        TempUserDao manager = TempUserDao.getInstance();
        // Sets the not-backed-up flag again here, so a bean that reached this point by any path
        // still keeps the name off the server when it was not accepted.
        if (!acceptFlag) {
            tempUserBean.setNotBackupName(true);
        }
        UserAccount userAccount = buildUserAccount(tempUserBean);

        if (manager.saveTempUser(tempUserBean, userAccount)) {
            if (bluetoothBean != null && bluetoothBean.isHost() && oacPermission && tempUserBean.isLongTerm()) {
                // 是锁主人，且添加的用户有oac权限
                LockerConfig.setOacOpen(bluetoothBean.getUuid(), true);
                OACDao.getInstance().clearLockData(bluetoothBean);
                OMKRecordDao.getInstance().clearLockRecords(bluetoothBean);
                deleteOacData(bluetoothBean.getUuid());
            }

            // 存到数据库签入记录中
            saveCheckInHistory(tempUserBean);
            UIUtil.showToastRes(R.string.guest_added);
            trackAddPwdEvent(tempUserBean);
            sendPermissionUpdate();
            LogUtils.logDebug(R.string.logger_save_temp_user_success, new Object[]{tempPwdTokenBean.getToken(), tempUserBean.getPwdid()});
            checkUploadAndFinish(tempPwdTokenBean, tempUserBean);
        } else {
            UIUtil.showToastRes(R.string.set_failure);
            dismissBleDialog();
        }
    }

    /**
     * Always tells listeners that permission codes changed. requestCode 1 also broadcasts the OMK
     * finish action.
     */
    public final void sendPermissionUpdate() {
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
        if (requestCode == 1) {
            IntentConfig.sendBroadcast("action_finish_activity_for_omk");
        }

    }

    /**
     * Only a host lock uploads its backup. On success, confirmAddGuest runs again, so the e-badge
     * setup chain ends in the normal confirm flow. Success or failure is then stored on the lock
     * bean and saved through LockerManager. A network error records the lock as not backed up and
     * dismisses the connect dialog.
     */
    public void backupLockInfo() {
        if (bluetoothBean != null && bluetoothBean.isHost()) {
            PGNetManager.getInstance().updateDevice(BackupLockBean.getBackupLockBean(bluetoothBean))
                .subscribe(new BaseSubscriber<AccountBackupResponse>() {
                    @Override
                    public void onNext(AccountBackupResponse accountBackupResponse) {
                        super.onNext(accountBackupResponse);
                        if (accountBackupResponse.isSucess()) {
                            confirmAddGuest();
                        } else {
                            UIUtil.showToast(accountBackupResponse.getErrorInfo());
                        }
                        bluetoothBean.setIsBackups(accountBackupResponse.isSucess());
                        LockerManager.getInstance().updateLocker(bluetoothBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bluetoothBean.setIsBackups(false);
                        dismissConnectDialog();
                        LockerManager.getInstance().updateLocker(bluetoothBean);
                    }
                });

        }
    }

    /**
     * Sends the e-badge random command with argument 1. If the lock accepts it, backupLockInfo
     * runs, which then resumes confirmAddGuest. On failure, only the exception's message is shown.
     */
    public final void sendRandomEBadgeCmd() {
        final EBadgeRandom133Cmd cmd = new EBadgeRandom133Cmd();
        BleData data = cmd.getData(bluetoothBean, 1);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 326, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] received, int tag, CmdArgs args) {
                cmd.receCmd(received);
                LogUtils.i(String.valueOf(cmd.isSucess()));
                if (cmd.isSucess()) {
                    backupLockInfo();
                }
            }

            @Override
            public void onFailure(CmdException e, int connectionState) {
                UIUtil.showToast(e.getErrorMessage());
            }
        });
    }

    public final void trackEBadgeEvent(TempUserBean b) {
        // Any exception is printed and dropped, so finishAddGuestActivity, which calls this
        // method, still reaches finish().
        try {
            if (b.isAppKey()) {
                // e-badge type
                ArrayMap params = new ArrayMap<>();
                String mode = getConnectMode(bluetoothBean);
                params.put("connectMode", mode);
                params.put("Type", b.geteType());
                AnalyticsManager.getInstance().logEvent("s_add_e_badge", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs exactly one category, checked in this order: long-term, recurring, app key, otherwise
     * visitor. A recurring e-badge is therefore counted as recurring. The length value is "V" plus
     * the number of characters, so a 6-digit code gives "V6".
     */
    public final void trackAddPwdEvent(TempUserBean b) {
        Map params = new HashMap<>();
        if (b.isLongTerm()) {
            // 长租客数量
            params.put("SubAdmin", "V");
        } else if (b.isRecurring()) {
            // 周期性数量
            params.put("recurring", "V");
        } else if (b.isAppKey()) {
            // e-badge 数量
            params.put("Ebatch", "V");
        } else {
            // 临时用户数量
            params.put("Vistor", "V");
        }

        // 密码长度
        String pwdLen = "V" + b.getPassword().length();
        params.put("Length", pwdLen);
        AnalyticsManager.getInstance().logEvent("S_AddPwd", params);
    }

    /**
     * A hub connection takes priority over camera mode. A null bean, or one that is neither,
     * reports "ble".
     */
    public final String getConnectMode(BluetoothBean b) {
        String mode = "ble";
        if (b != null) {
            mode = b.isRemoteControl() ? "hub" : (b.isCameraMode() ? "aipn" : "ble");
        }
        return mode;
    }

    /**
     * Builds the local account record saved with the guest: pid from the bean, type "P", an empty
     * last name, and a first name only when the name may be backed up.
     */
    public final UserAccount buildUserAccount(TempUserBean b) {
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(b.getPwdid());
        userAccount.setDuType("P");
        if (b.isNotBackupName()) {
            userAccount.setFirstName("");
        } else {
            userAccount.setFirstName(b.getName());
        }
        userAccount.setLastName("");

        if (bluetoothBean != null) {
            userAccount.setUuid(bluetoothBean.getUuid());
        }
        return userAccount;
    }

    /**
     * A weekday value above zero marks a recurring code, whose times are shown as times of day in
     * the lock's zone. Other codes use full timestamps. Any exception while building the timeline
     * leaves it empty. The logged name is masked, and the accept flag is written as "是" or "否".
     */
    public final void logAddAccess(TempUserBean b) {
        String acceptName = acceptFlag ? "是" : "否";
        String timeline = "";
        try {
            if (b.getWeekBean().getWeekData() > 0) {
                String week = PeriodicUtil.getInstance().getWeekText(getApplicationContext(), b.getWeekBean());
                String startTime = TimeUtils.getRecurringLockTime(Long.parseLong(b.getBeginDate()), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean));
                String endTime = TimeUtils.getRecurringLockTime(Long.parseLong(b.getEndDate()), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean));
                timeline = week + " 的 " + startTime + " - " + endTime;
            } else {
                String startTime = TimeUtils.getFormatTime(Long.parseLong(b.getBeginDate()));
                String endTime = TimeUtils.getFormatTime(Long.parseLong(b.getEndDate()));
                timeline = startTime + " - " + endTime;
            }
        } catch (Exception e) {
        }
        LogUtils.logInfo(R.string.access_code_add, b.getWeekBean().getWeekData() > 0 ? "周期访客" : (b.isLongTerm() ? "长租客" :
            (b.isByLongTerm() ? "长租客的临时访客" : "临时访客")), StringUtils.maskName(b.getName()), timeline, acceptName);
    }

    /**
     * Sends one account record and, unless the bean is a new e-badge, a full password upload
     * request with its dates, weekdays and token. The recurring argument is true only when
     * checkUploadAndFinish saw a host lock and a long-term user. It is sent as the long-term flag
     * and controls whether the backup-failed state is stored. The name is sent only when
     * acceptFlag is set.
     */
    public void uploadUserName(final TempPasswordTokenBean tempPwdTokenBean, final TempUserBean tempUser, final boolean recurring, final boolean omkOpen) {
        if (bluetoothBean == null) {
            return;
        }
        List<UserAccount> userAccountList = new ArrayList<>();
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(tempUser.getPwdid());
        userAccount.setDuType("P");
        if (tempUser.isAppKey()) {
            userAccount.setEkeyType(tempUser.isNewEBadge());
        }
        String name = "";
        if (acceptFlag) {
            name = tempUser.getName();
        }
        userAccount.setFirstName(name);
        userAccount.setLastName("");
        userAccount.setLongTerm(recurring);
        userAccount.setHasOacPermission(omkOpen);
        userAccount.setHasDoorbellPermission(cameraPermission);

        userAccount.setToken(tempPwdTokenBean.getToken());
        userAccount.setStdate(tempUser.getBeginDate());
        userAccount.setEndate(tempUser.getEndDate());
        userAccountList.add(userAccount);
        UploadPwdDataRequest request = null;
        WeekBean weekBean = null;
        if (tempUser.isRecurring()) {
            weekBean = tempUser.getWeekBean();
        }
        if (!tempUser.isNewEBadge()) {
            request = new UploadPwdDataRequest(tempUser.getUuid(),
                Long.parseLong(tempUser.getBeginDate()), Long.parseLong(tempUser.getEndDate()),
                name, tempUser.getPassword(), tempUser.getPwdid(), null, "ekey",
                null, null, recurring, omkOpen, weekBean, tempPwdTokenBean.getToken());
        }

        PGNetManager.getInstance()
            .backupUserName(bluetoothBean.getUuid(), userAccountList, request)
            .subscribe(new BaseSubscriber<BaseResponseBean>() {
                @Override
                public void onNext(BaseResponseBean baseResponseBean) {
                    super.onNext(baseResponseBean);
                    TempUserDao manager = TempUserDao.getInstance();
                    // A successful upload clears the backup-failed mark on long-term users before
                    // leaving the screen.
                    if (baseResponseBean.isSucess()) {
                        if (recurring) {
                            manager.updateBackupFailed(tempUser, false);
                        }

                        LogUtils.logDebug(R.string.logger_upload_user_name_success);
                        finishAddGuestActivity(tempPwdTokenBean, tempUser);
                    } else {
                        // An unsuccessful response with the long-term flag stores the failure and
                        // finishes. If the lock also syncs to LAP, showResendBackupDialog is
                        // called, but it returns at once because isFinishing() is already true.
                        // Without the long-term flag, the LAP case offers a retry and any other
                        // lock finishes.
                        if (recurring) {
                            manager.updateBackupFailed(tempUser, true);
                            finishAddGuestActivity(tempPwdTokenBean, tempUser);
                        }
                        if (bluetoothBean.isSyncToLAP()) {
                            showResendBackupDialog(tempPwdTokenBean, tempUser, recurring, omkOpen);
                        } else if (!recurring) {
                            finishAddGuestActivity(tempPwdTokenBean, tempUser);
                        }

                        LogUtils.logDebug(R.string.logger_upload_user_name_fail, new Object[]{baseResponseBean.getErrorInfo()});
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    LogUtils.logDebug(R.string.logger_upload_user_name_fail, new Object[]{e.getMessage()});
                    // A network error stores the failure for long-term users, then offers a retry
                    // on LAP-synced locks or finishes otherwise.
                    if (recurring) {
                        TempUserDao manager = TempUserDao.getInstance();
                        manager.updateBackupFailed(tempUser, true);
                    }
                    if (bluetoothBean.isSyncToLAP()) {
                        showResendBackupDialog(tempPwdTokenBean, tempUser, recurring, omkOpen);
                    } else {
                        finishAddGuestActivity(tempPwdTokenBean, tempUser);
                    }
                }
            });
    }

    /**
     * A long-term user on a host lock is always uploaded, with the long-term flag set. Other
     * guests are uploaded only when a network connection is present. Offline, the screen finishes
     * at once and the name is not sent.
     */
    public final void checkUploadAndFinish(final TempPasswordTokenBean tempPwdTokenBean, final TempUserBean tempUserBean) {
        if (bluetoothBean != null && bluetoothBean.isHost() && tempUserBean.isLongTerm()) {
            uploadUserName(tempPwdTokenBean, tempUserBean, true, oacPermission);
        } else if (NetworkUtil.isNetworkConnected(this)) {
            uploadUserName(tempPwdTokenBean, tempUserBean, false, oacPermission);
        } else {
            finishAddGuestActivity(tempPwdTokenBean, tempUserBean);
        }
    }

    /**
     * The dialog is built once, but its listener is set again on every call so that it uses this
     * attempt's token and guest. Confirm retries the upload, which may show this dialog again;
     * cancel finishes without the backup.
     */
    public final void showResendBackupDialog(final TempPasswordTokenBean tempPwdTokenBean, final TempUserBean user, final boolean recurring, final boolean omkOpen) {

        if (isFinishing()) {
            return;
        }
        if (resendBackupDialog == null) {
            resendBackupDialog = new ConfirmAndCancelDialog(this);
            resendBackupDialog.setTitle(R.string.note);
            resendBackupDialog.setMessage(R.string.resend_backup_failed);
            resendBackupDialog.setCancelText(R.string.cancel);
            resendBackupDialog.setConfirmText(R.string.ok);
        }

        resendBackupDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                uploadUserName(tempPwdTokenBean, user, recurring, omkOpen);
            }

            @Override
            public void onCancel() {
                finishAddGuestActivity(tempPwdTokenBean, user);
            }
        });
        if (!resendBackupDialog.isShowing()) {
            resendBackupDialog.show();
        }
    }

    /**
     * Converts the saved guest into a UserBean, logs the addition and chooses the next screen.
     * Then it logs the e-badge event, dismisses the connecting dialog and closes this screen.
     */
    public final void finishAddGuestActivity(final TempPasswordTokenBean tempPwdTokenBean, final TempUserBean tempUserBean) {
        String token = tempPwdTokenBean.getToken();
        final UserBean userBean = UserManager.getInstance().toTempUserUserBean(bluetoothBean, tempUserBean);

        logAddAccess(tempUserBean);

        // && binds tighter than ||, so this reads (remote control and not long-term) or
        // isNewGuestFlow. For example, a long-term user added after continueAddGuest still goes to
        // the success screen with a check-in.
        if (bluetoothBean.isRemoteControl() && !tempUserBean.isLongTerm() || isNewGuestFlow) {
            CheckInUtils.addCheckIn(token, acceptFlag ? tempUserBean.getName() : "",
                tempUserBean.getUuid(), tempUserBean.getPwdid(), bluetoothBean.getTimeZone());
            AddTempOrFamilySuccessActivity.start(this, token, userBean, 2, bluetoothBean);
        } else {
            TempUserDetailActivity.launchEditor(this, bluetoothBean, userBean, token, requestCode);
        }
        trackEBadgeEvent(tempUserBean);
        dismissBleDialog();
        finish();
    }

    /**
     * Built once, while the screen is still open. Confirm shows the connecting dialog again and
     * dispatches the same bean with the same recurring flag. Cancel does nothing, leaving the user
     * on the form with the connecting dialog dismissed.
     */
    public final void showUploadNameDialog(final TempUserBean tempUser, final boolean recurring) {
        if (uploadNameDialog == null && !isFinishing()) {
            uploadNameDialog = new ConfirmAndCancelDialog(this);
            uploadNameDialog.setTitle(R.string.note);
            uploadNameDialog.setMessage(R.string.upload_name_tips);
            uploadNameDialog.setCancelText(R.string.cancel);
            uploadNameDialog.setConfirmText(R.string.ok);
        }

        uploadNameDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                showConnectingDialog();
                dispatchByMode(tempUser, recurring);
            }

            @Override
            public void onCancel() {
            }
        });
        if (!isFinishing() && !uploadNameDialog.isShowing()) {
            uploadNameDialog.show();
        }
    }

    //显示免费版e-badge数量达到显示的dialog
    public final void showFreeMaxEBadgeDialog(String message) {
        // Inserts the server's message into the content text, logs a "lap" event from the "ebadge"
        // source, and shows the dialog through the fragment manager.
        String content = Util.getText(R.string.free_max_ebadge_dialog_cotent, new Object[]{message});
        AnalyticsManager.getInstance().logEvent("lap", "lap_source", "ebadge");
        FreeMaxDialog.Companion.newInstance(content).showDialog(getSupportFragmentManager());
    }

    /**
     * Built once. Camera locks get their own title and note, with a separate text for
     * simple-attendance mode. The listener is set on every call. The e-key choice marks the bean
     * addType true and goes straight to token generation without writing to the lock. The password
     * choice connects to the lock first and resumes in continueAddGuest.
     */
    public final void showGuideDialog(final TempUserBean tempUser, final boolean recurring) {
        if (guideDialog == null && !isFinishing()) {
            guideDialog = new GuideDialog(this);
            guideDialog.setPasswordButtonText(R.string.dialog_pw_ekey_pw);
            guideDialog.setEKeyButtonText(R.string.dialog_pw_ekey_ekey);
            if (bluetoothBean != null && bluetoothBean.isCameraLock()) {
                if (bluetoothBean.isSimpleAttendance()) {
                    guideDialog.setTitle(R.string.dialog_pw_ekey_title_camera_ingress);
                    guideDialog.setNote(TextViewUtils.formatNoteText(R.string.dialog_pw_ekey_note_camera_ingress, 20));
                } else {
                    guideDialog.setTitle(R.string.dialog_pw_ekey_title_camera);
                    guideDialog.setNote(TextViewUtils.formatNoteText(R.string.dialog_pw_ekey_note_camera, 20));
                }
            } else {
                guideDialog.setTitle(R.string.dialog_pw_ekey_title);
                guideDialog.setNote(TextViewUtils.formatNoteText(R.string.dialog_pw_ekey_note, 20));
            }
            guideDialog.setIcon(getResources().getDrawable(R.drawable.ic_dialog_pw_ekey_icon, getTheme()));
        }
        guideDialog.setOnButtonClickListener(new GuideDialog.OnButtonClickListener() {
            @Override
            public void onCloseClick(View view) {
                //取消
                guideDialog.dismiss();
            }

            @Override
            public void onEKeyClick(View view) {
                showConnectingDialog();
                tempUser.setAddType(true);
                submitTempPassword(tempUser);
            }

            @Override
            public void onPasswordClick(View view) {
                showConnectingDialog();
                QueryLockStatusHelper.getInstance().connect(bluetoothBean, new ConnectCallBack(AddTempUserActivity.this, tempUser, recurring));
            }
        });
        if (!guideDialog.isShowing()) {
            guideDialog.show();
        }
    }

    /**
     * Static and holding only a weak reference, so a pending connection does not keep a closed
     * screen alive. If the activity is gone when the connection succeeds, the callback does
     * nothing.
     */
    public static class ConnectCallBack implements QueryLockStatusHelper.ConnectCallBack {
        public final WeakReference activityRef;
        public TempUserBean tempUser;
        /**
         * Carries the recurring flag from showGuideDialog. continueAddGuest passes it on as
         * queryExistingPassword's switch between the periodic and the guest command.
         */
        public boolean finalAcceptFlag;

        public ConnectCallBack(AddTempUserActivity activity, TempUserBean tempUser, boolean finalAcceptFlag) {
            activityRef = new WeakReference<>(activity);
            this.tempUser = tempUser;
            this.finalAcceptFlag = finalAcceptFlag;
        }

        public final AddTempUserActivity getActivity() {
            if (activityRef.get() != null) {
                return (AddTempUserActivity) activityRef.get();
            } else {
                return null;
            }
        }

        @Override
        public void onConnected() {
            AddTempUserActivity activity = getActivity();
            if (activity != null) {
                activity.continueAddGuest(tempUser, finalAcceptFlag);
            }
        }
    }

    /**
     * 连接锁成功后继续添加访客流程
     */
    public final void continueAddGuest(TempUserBean tempUser, boolean finalAcceptFlag) {
        // Shows the connecting dialog only if it is not already up. It then sets isNewGuestFlow so
        // the success screen follows, marks the bean as lock-written and queries the lock's
        // existing codes.
        if (!isBleDialogShowing()) {
            showConnectingDialog();
        }
        isNewGuestFlow = true;
        tempUser.setAddType(false);
        queryExistingPassword(tempUser, finalAcceptFlag);
    }

    /**
     * Sets the key's v to "102" before it is serialised. Then it sends the key, type "V" and the
     * OMK key built from the lock. The reply goes to onTokenResult; a network error dismisses the
     * dialog and shows the generic failure.
     */
    public final void genOmkTempKey(TempKey tempKey, final TempUserBean b) {
        OMKTempKey omkTempKey = KeyFactory.createOmkTempKey(bluetoothBean);
        tempKey.setV(String.valueOf(102));
        PGNetManager.getInstance().genomktk(tempKey.getJsonString(), tempKey.getId(), "V", "", omkTempKey.getJsonString())
            .subscribe(new BaseSubscriber<TempPasswordTokenBean>() {
                @Override
                public void onNext(TempPasswordTokenBean tempPasswordTokenBean) {
                    super.onNext(tempPasswordTokenBean);
                    onTokenResult(tempPasswordTokenBean, b);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissBleDialog();
                    UIUtil.showToast(getResources().getString(R.string.set_failure));
                }
            });
    }

    /**
     * The key type is "A" only for a long-term guest on a host lock; every other case uses "V".
     * The dates, weekdays and addType go along with the key. The reply goes to onTokenResult.
     */
    public final void generateTempPassword(final TempKey tempKey, final TempUserBean b) {
        String v;
        if (bluetoothBean != null) {
            if (bluetoothBean.isHost()) {
                v = (b.isLongTerm()) ? "A" : "V";
            } else {
                v = "V";
            }
        } else {
            v = "V";
        }

        long beginValue = Long.parseLong(b.getBeginDate());
        long endValue = Long.parseLong(b.getEndDate());
        long limit = timestampLimit;
        // values below the limit are in seconds and are converted to milliseconds
        long sd = beginValue < limit ? beginValue * 1000L : beginValue;
        // For example, a begin of "1700000000" is below 10,000,000,000 and becomes
        // 1,700,000,000,000 ms, while "1700000000000" is already above the limit and is sent
        // unchanged.
        long ed = endValue < limit ? endValue * 1000L : endValue;
        PGNetManager.getInstance()
            .generateTempPassword(tempKey.getJsonString(), tempKey.getId(), v, "", sd, ed, b.getWeekBean(), b.isAddType())
            .subscribe(new BaseSubscriber<TempPasswordTokenBean>() {
                @Override
                public void onNext(TempPasswordTokenBean tempPasswordTokenBean) {
                    super.onNext(tempPasswordTokenBean);
                    onTokenResult(tempPasswordTokenBean, b);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissBleDialog();
                    UIUtil.showToast(getResources().getString(R.string.set_failure));
                }
            });
    }

    /**
     * On success, hub locks and new e-badges first get a check-in record with the token. Then the
     * token is stored on the bean as oldtk and saveTempUser continues. On failure, the server's
     * error is shown and the dialog dismissed. The response is logged in both cases.
     */
    public final void onTokenResult(TempPasswordTokenBean tempPwdTokenBean, TempUserBean tempUserBean) {
        if (tempPwdTokenBean.isSucess()) {
            if (bluetoothBean.isRemoteControl() || isNewEBadgeSupported()) {
                String token = tempPwdTokenBean.getToken();
                String name = acceptFlag ? tempUserBean.getName() : "";
                String uuid = tempUserBean.getUuid();
                String pwdId = tempUserBean.getPwdid();
                String zone = bluetoothBean.getTimeZone();
                CheckInUtils.addCheckIn(token, name, uuid, pwdId, zone);
            }
            tempUserBean.setOldtk(tempPwdTokenBean.getToken());
            saveTempUser(tempPwdTokenBean, tempUserBean);
        } else {
            UIUtil.showToast(tempPwdTokenBean.getErrorInfo());
            dismissBleDialog();
        }
        LogUtils.i(tempPwdTokenBean.toString());
    }

    /**
     * Confirm deletes the overlapping temporary user locally. Only if that delete succeeds does it
     * restart at checkPasswordAndSend, which skips checkTimeValid, so the overlap is not checked
     * again. Cancel just closes the dialog.
     */
    public final void showOvertimeDialog(final TempUserBean tempUser) {
        if (isFinishing()) {
            return;
        }
        if (overtimeDialog == null) {
            overtimeDialog = new ConfirmAndCancelDialog(this);
            overtimeDialog.setTitle(R.string.note);
            overtimeDialog.setMessage(R.string.long_tenant_overtimer_dialog_content);
            overtimeDialog.setConfirmText(R.string.ok);
            overtimeDialog.setCancelText(R.string.cancel);
        }
        overtimeDialog.setOnButtonClickListener(new ConfirmAndCancelDialog.OnClickListener() {

            @Override
            public void onConfirm() {
                if (TempUserDao.getInstance().deleteTempUser(tempUser)) {
                    checkPasswordAndSend();
                }
            }

            @Override
            public void onCancel() {
                overtimeDialog.dismiss();
            }
        });
        if (!isFinishing() && !overtimeDialog.isShowing()) {
            overtimeDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the upload-name and resend dialogs only when they are showing at
        // destroy time.
        if (uploadNameDialog != null && uploadNameDialog.isShowing()) {
            uploadNameDialog.dismiss();
            uploadNameDialog = null;
        }
        if (resendBackupDialog != null && resendBackupDialog.isShowing()) {
            resendBackupDialog.dismiss();
            resendBackupDialog = null;
        }
    }

    /**
     * True when the new e-badge conditions hold and no e-badge random value is stored yet for this
     * lock's uuid. In that case onClick runs the setup chain instead of confirming directly.
     */
    public final boolean needEBadgeSetup() {
        return isNewEBadgeSupported() && TextUtils.isEmpty(LockerConfig.getEBadgeHighRandomNumber(bluetoothBean.getUuid()));
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        IntroductionTempUserActivity.start(this, bluetoothBean, 1);
    }

    /**
     * For the confirm button, a pending e-badge setup comes first. A hub lock sends the random
     * command at once; other locks show the setup dialog, which calls onEBadgeSetupDone. The time
     * labels open their picker preset to the stored value. The weekday toggles flip the selected
     * state and refresh the summary. "New again" fills in a generated code and locks the field;
     * the reset button clears and unlocks it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.btn_dosomething == id) {
            if (needEBadgeSetup()) {
                if (bluetoothBean.isRemoteControl()) {
                    sendRandomEBadgeCmd();
                } else {
                    SetupEBadgeRandomDialog.INSTANCE.newInstance()
                        .showWithCallback(getSupportFragmentManager(), this::onEBadgeSetupDone);
                }
            } else {
                confirmAddGuest();
            }
        } else if (R.id.tv_start_time == id && temporaryTimePicker != null) {
            temporaryTimePicker.setDate(TimeUtils.timestampToCalendar(startMillis, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)));
            temporaryTimePicker.show(v);
        } else if (R.id.tv_end_time == id && temporaryTimePicker != null) {
            temporaryTimePicker.setDate(TimeUtils.timestampToCalendar(endMillis, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)));
            temporaryTimePicker.show(v);
        } else if (R.id.activity_add_temp_user_rights == id) {
            int userType = (isTempAdministrator) ? 1 : 0;
            // Passes 1 for a current temporary administrator and 0 otherwise, with the current
            // permissions. The choice made there comes back through onActivityResult.
            AddTempUserRightsActivity.launchForResult(this, userType, oacPermission, cameraPermission, bluetoothBean);
        } else if (R.id.activity_add_temp_user_monday == id) {
            mondayText.setSelected(!mondayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_tuesday == id) {
            tuesdayText.setSelected(!tuesdayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_wednesday == id) {
            wednesdayText.setSelected(!wednesdayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_thursday == id) {
            thursdayText.setSelected(!thursdayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_friday == id) {
            fridayText.setSelected(!fridayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_saturday == id) {
            saturdayText.setSelected(!saturdayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_sunday == id) {
            sundayText.setSelected(!sundayText.isSelected());
            updateRecurringText();
        } else if (R.id.activity_add_temp_user_start_time == id) {
            if (recurringTimePicker == null) {
                initRecurringTimePicker();
            }
            recurringTimePicker.setDate(TimeUtils.timestampToCalendar(recurringStartMillis, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)));
            recurringTimePicker.show(v);
        } else if (R.id.activity_add_temp_user_end_time == id) {
            if (recurringTimePicker == null) {
                initRecurringTimePicker();
            }
            recurringTimePicker.setDate(TimeUtils.timestampToCalendar(recurringEndMillis, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)));
            recurringTimePicker.show(v);
        } else if (R.id.activity_add_temp_user_new_again == id) {
            pwdEditText.setFocusable(false);
            pwdEditText.setFocusableInTouchMode(false);
            oneTimeResetImage.setVisibility(View.VISIBLE);
            String newPassword = UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);
            pwdEditText.setText(newPassword);
            AppUtils.hideKeyboard(getWindow().getDecorView());
        } else if (R.id.activity_add_one_time_re == id) {
            oneTimeResetImage.setVisibility(View.GONE);
            pwdEditText.setText("");
            pwdEditText.setFocusable(true);
            pwdEditText.setFocusableInTouchMode(true);
            pwdEditText.requestFocus();
            AppUtils.showKeyboard(pwdEditText);
        } else if (R.id.activity_add_temp_user_new_low_security == id) {
            Complexity.INSTANCE.showLearnMoreDialog(this);
        }
    }

    /**
     * Returns Unit because the setup dialog's callback is a Kotlin function. It continues the same
     * random-command chain that hub locks start directly.
     */
    public final Unit onEBadgeSetupDone() {
        sendRandomEBadgeCmd();
        return Unit.INSTANCE;
    }

    /**
     * Binds the form views, applies the password input filters, binds the recurring views and
     * registers this activity as the click listener. The confirm button is registered separately
     * through ViewClick.
     */
    @Override
    public void findViews(View rootView) {
        arrowDrawable = getDrawable(R.drawable.ic_youjiantou);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        startTimeView = rootView.findViewById(R.id.tv_start_time);
        endTimeView = rootView.findViewById(R.id.tv_end_time);
        doSomethingButton = rootView.findViewById(R.id.btn_dosomething);
        totalTimeView = rootView.findViewById(R.id.tv_total_time);
        pwdEditText = (EditText) findViewById(R.id.et_pwd);
        rightsLayout = (RelativeLayout) rootView.findViewById(R.id.activity_add_temp_user_rights);
        rightsTipsView = (TextView) rootView.findViewById(R.id.activity_add_temp_user_rights_tips);
        rightsTipsView.setText(R.string.temporaryUsers);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        temporaryTitleView = findViewById(R.id.activity_add_temp_user_temporary_title);
        recurringTitleView = findViewById(R.id.activity_add_temp_user_recurring_title);

        newAgainView = findViewById(R.id.activity_add_temp_user_new_again);
        oneTimeResetImage = findViewById(R.id.activity_add_one_time_re);
        newPwdLayout = findViewById(R.id.activity_add_temp_user_new_pwd_layout);

        pwdEditText.setFilters(TextViewUtils.getPasswordFilters(pwdEditText));
        bindTimeViews(rootView);
        setClickListeners(this, startTimeView, endTimeView, rightsLayout,
            mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout, sundayLayout,
            recurringStartView, recurringEndView, recurringStartView, recurringEndView,
            newAgainView, oneTimeResetImage);

        ViewClick.setOnClickListener(this, doSomethingButton);
    }

    /**
     * Extras are read before the pickers are built and the defaults are set. The default start is
     * one minute from now rounded down to a multiple of 100,000 ms, so 1,700,000,123,456 becomes
     * 1,700,000,100,000. The default end is one day from now, rounded the same way. The recurring
     * start reuses the temporary start. Rights visibility is set before mode visibility because
     * the mode step may hide the rights row.
     */
    @Override
    public void initData(Context context) {
        super.initData(context);
        registerFinishReceiver("action_finish_activity_for_add");
        setToolbarTitleRes(R.string.add_guest);
        readIntentExtras();
        initTemporaryTimePicker();
        initRecurringTimePicker();

        long startDate = TimeUtils.getCurTimeAddMinuteLong(1);
        startMillis = startDate - startDate % (100 * 1000L);
        TimeZone zone = TimeZoneUtil.getInstance().getTimeZone(bluetoothBean);
        String startTimeStr = TimeUtils.getZoneTime(startMillis, zone);
        LogUtils.logDebug("dataStart:" + startMillis + "\nstartTimeStr:" + startTimeStr);
        long endDate = TimeUtils.getCurTimeAddDayLong(1);
        endMillis = endDate - (endDate % (100 * 1000L));
        String endTimeStr = TimeUtils.getTime(endMillis, zone);
        LogUtils.logDebug("dataEnd:" + endMillis + "\nendTimeStr:" + endTimeStr);

        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
            startTimeView.setText(startTimeStr);
            endTimeView.setText(endTimeStr);
            this.updateTotalTime(startMillis, endMillis);
        }

        recurringStartMillis = startMillis;
        String recurringStartTime = TimeUtils.getRecurringLockTime(recurringStartMillis, zone);
        recurringStartView.setText(recurringStartTime);

        recurringEndMillis = TimeUtils.getRecurringCurTimeAddMinuteLong(61);
        String recurringEndTime = TimeUtils.getRecurringLockTime(recurringEndMillis, zone);
        recurringEndView.setText(recurringEndTime);
        updateRightsVisibility();
        updateVisibilityByMode();

        // Pre-fills a generated unique code, so confirming without typing sends it through
        // checkPasswordValid's non-empty branch.
        final String autoGeneratedPwd = UserManager.getInstance().generateUniquePassword(bluetoothBean.getLockPwd(), bluetoothBean);
        pwdEditText.setText(autoGeneratedPwd);
        TextView lowSecText = findViewById(R.id.activity_add_temp_user_new_low_security);
        int requirePassLen = PwdManager.getRequiredPwdLength(bluetoothBean);
        // Uses the same short-password rule as checkPasswordValid, so the hint and the
        // low-security warning show the length that validation enforces.
        if (bluetoothBean != null && bluetoothBean.isHost() && bluetoothBean.isShotPassword()) {
            requirePassLen = 4;
        }
        Complexity.INSTANCE.bindLowSecurityWarning(pwdEditText, lowSecText, requirePassLen);
        String lenMsg = String.format(getString(R.string.family_password_hint), String.valueOf(requirePassLen));
        pwdEditText.setHint(lenMsg);
        Util.setTextHtml(lowSecText, R.string.low_password_security);
        lowSecText.setOnClickListener(this);
        updateRecurringText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK and a "temp_user_type" extra updates the rights. Type 1
        // makes the guest a temporary administrator. The profile and both permissions are replaced
        // together, and the tip text follows the chosen type.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("temp_user_type")) {
                isTempAdministrator = data.getIntExtra("temp_user_type", 0) == 1 ? true : false;
                profile = data.getStringExtra("temp_user_profile");
                oacPermission = data.getBooleanExtra("temp_user_oac_permission", false);
                cameraPermission = data.getBooleanExtra("temp_user_camera_permission", false);

                if (isTempAdministrator) {
                    rightsTipsView.setText(R.string.temporaryAdministrator);
                } else {
                    rightsTipsView.setText(R.string.temporaryUsers);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_temp_user_new;
    }

    /**
     * Logs that the screen opened and sets a white status bar style after the base setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(R.string.logger_add_temp_user_activity);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    /**
     * Does not put "extraType", so timeMode stays 1 (temporary). FLAG_ACTIVITY_NEW_TASK is added
     * when the context is not an Activity, as Android requires for starting an activity from such
     * a context.
     */
    public static void startActivityForTemp(Context context, BluetoothBean b, String name, String message, boolean finalAcceptFlag, int requestCode) {
        Intent intent = new Intent(context, AddTempUserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, b);
        intent.putExtra("extraUserName", name);
        intent.putExtra("extraMessage", message);
        intent.putExtra("extraAccept", finalAcceptFlag);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    /**
     * Same as the temporary launcher, but the type is passed as "extraType" and becomes timeMode,
     * where 2 selects the recurring form.
     */
    public static void startActivityForRecurring(Context context, BluetoothBean b, String name, String message, boolean finalAcceptFlag, int type, int requestCode) {
        Intent intent = new Intent(context, AddTempUserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, b);
        intent.putExtra("extraUserName", name);
        intent.putExtra("extraMessage", message);
        intent.putExtra("extraAccept", finalAcceptFlag);
        intent.putExtra("extraType", type);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }
}
