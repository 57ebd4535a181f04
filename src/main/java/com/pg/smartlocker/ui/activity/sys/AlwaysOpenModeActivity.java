/*
 * Lets the user view and edit a lock's recurring always-open (welcome) schedule over Bluetooth.
 * The schedule is a set of weekdays plus a start and end time, with an optional verification
 * setting and a temporary-off switch. On start it confirms the lock is reachable with
 * QueryLockStatusHelper, optionally reads the verification status, then reads the schedule and
 * copies it into the BluetoothBean; refreshViews then redraws the screen from that bean. Saving
 * runs a lock check, an optional status write, a schedule write and a lock backup in that order,
 * each step started from the previous step's success callback. The fields startTime, endTime and
 * status, together with the selected state of the day views, are the shared state that every send,
 * redraw and summary reads.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.AlwaysOpenModeBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.builder.HubBleBuilder;
import com.pg.smartlocker.data.ble.cmd.AlwaysOpenModeCmd;
import com.pg.smartlocker.data.ble.cmd.AlwaysOpenModeStatusCmd;
import com.pg.smartlocker.data.ble.cmd.WelcomeMode139Cmd;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.BackupLockUtil;
import com.pg.smartlocker.utils.PeriodicUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.pickview.OnTimeSelectChangeListener;
import com.pg.smartlocker.view.pickview.OnTimeSelectListener;
import com.pg.smartlocker.view.pickview.TimePickerBuilder;
import com.pg.smartlocker.view.pickview.TimePickerView;

import java.util.Date;
import java.util.TimeZone;

/**
 * Listens to its own three switches. onCheckedChanged only acts on presses, so the many
 * programmatic setChecked calls in the reply handlers do not start new Bluetooth commands.
 */
public class AlwaysOpenModeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The lock this screen works on, taken from the launch intent. When it is absent, most entry
     * points stop with a toast; schedule replies are written back into its AlwaysBean.
     */
    public BluetoothBean bluetoothBean;
    public TextView mondayText, tuesdayText, wednesdayText, thursdayText, fridayText, saturdayText,
            sundayText;
    public TextView startTimeText, endTimeText;
    public TimePickerView timePickerView;
    public SwitchCompat openSwitch;
    /**
     * Schedule bounds as epoch milliseconds. Only the time of day is shown, and checkInput
     * requires the end to be at least ten minutes after the start.
     */
    public long startTime, endTime;
    public FrameLayout verificationLayout;
    public FrameLayout temporaryLayout;
    public FrameLayout limitedLayout;
    public LinearLayout circleLayout;
    public SwitchCompat verificationSwitch;
    public SwitchCompat temporarySwitch;
    public TextView verificationTipText;
    public TextView temporaryTipText;
    public TextView messageText;
    /**
     * Reused by updateSummary, which clears it instead of allocating a new one on each change.
     */
    public StringBuilder summaryBuilder;

    /**
     * Verification setting read from or written to the lock: 2 when the verification switch is on,
     * 1 when it is off. It starts at 2, so refreshViews shows verification on if the lock was
     * never asked.
     */
    public int status = 2;

    private void loadBluetoothBean() {
        // Without the extra, the bean stays null; queryAndLoadStatus, submitSettings and
        // disableWelcomeMode then report that with a toast.
        if (getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
    }

    /**
     * Starts the screen for the given lock, passing the bean as a serializable extra.
     */
    public static void launch(Context context, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, AlwaysOpenModeActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        context.startActivity(intent);
    }

    /**
     * Redraws the whole screen from the bean's AlwaysBean, never from the views, so after any
     * reply or failure the UI returns to what the lock last reported. A week value above zero
     * means the mode is on; zero means off.
     */
    private void refreshViews() {
        if (null == bluetoothBean) {
            return;
        }
        AlwaysOpenModeBean modeBean = bluetoothBean.getAlwaysBean();
        if (null == modeBean) {
            return;
        }
        WeekBean weekBean = modeBean.getWeek();
        if (weekBean.getWeekData() > 0) {//开
            openSwitch.setChecked(true);
            openSwitch.setContentDescription(getString(R.string.desc_welcome_mode_enabled));
            // The verification row is only shown for locks that report welcome mode status
            // support, and its switch reflects the last status read, where 2 means checked.
            if (null != bluetoothBean && bluetoothBean.isWelcomeModeStatus()) {
                verificationLayout.setVisibility(View.VISIBLE);
                verificationTipText.setVisibility(View.VISIBLE);
                verificationSwitch.setChecked(status == 2);
            }
            showTemporaryOptions();
            limitedLayout.setVisibility(View.VISIBLE);
            circleLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);

            // Each day view's selected state is what checkInput, saveSchedule and updateSummary
            // read later, so it must match the lock's week here.
            mondayText.setSelected(weekBean.isMonday());
            if (weekBean.isMonday()) {
                mondayText.setContentDescription(getString(R.string.desc_monday_selected));
            } else {
                mondayText.setContentDescription(getString(R.string.desc_monday_unselected));
            }
            tuesdayText.setSelected(weekBean.isTuesday());
            if (weekBean.isTuesday()) {
                tuesdayText.setContentDescription(getString(R.string.desc_tuesday_selected));
            } else {
                tuesdayText.setContentDescription(getString(R.string.desc_tuesday_unselected));
            }
            wednesdayText.setSelected(weekBean.isWednesday());
            if (weekBean.isWednesday()) {
                wednesdayText.setContentDescription(getString(R.string.desc_wednesday_selected));
            } else {
                wednesdayText.setContentDescription(getString(R.string.desc_wednesday_unselected));
            }
            thursdayText.setSelected(weekBean.isThursday());
            if (weekBean.isThursday()) {
                thursdayText.setContentDescription(getString(R.string.desc_thursday_selected));
            } else {
                thursdayText.setContentDescription(getString(R.string.desc_thursday_unselected));
            }
            fridayText.setSelected(weekBean.isFriday());
            if (weekBean.isFriday()) {
                fridayText.setContentDescription(getString(R.string.desc_friday_selected));
            } else {
                fridayText.setContentDescription(getString(R.string.desc_friday_unselected));
            }
            saturdayText.setSelected(weekBean.isSaturday());
            if (weekBean.isSaturday()) {
                saturdayText.setContentDescription(getString(R.string.desc_saturday_selected));
            } else {
                saturdayText.setContentDescription(getString(R.string.desc_saturday_unselected));
            }
            sundayText.setSelected(weekBean.isSunday());
            if (weekBean.isSunday()) {
                sundayText.setContentDescription(getString(R.string.desc_sunday_selected));
            } else {
                sundayText.setContentDescription(getString(R.string.desc_sunday_unselected));
            }
            // Times are shown in the time zone carried by the mode bean, while the picker and the
            // summary use the time zone derived from the whole bluetoothBean.
            startTime = modeBean.getStartTime();
            String timeStart = TimeUtils.getRecurringLockTime(startTime, modeBean.getTimeZone());
            startTimeText.setText(timeStart);
            startTimeText.setContentDescription(String.format(getString(R.string.desc_start_time), timeStart));
            endTime = modeBean.getEndTime();
            String timeEnd = TimeUtils.getRecurringLockTime(endTime, modeBean.getTimeZone());
            endTimeText.setText(timeEnd);
            endTimeText.setContentDescription(String.format(getString(R.string.desc_end_time), timeEnd));
        } else {//关
            openSwitch.setChecked(false);
            openSwitch.setContentDescription(getString(R.string.desc_welcome_mode_disabled));
            verificationTipText.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.GONE);
            hideTemporaryOptions();
            limitedLayout.setVisibility(View.GONE);
            circleLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            mondayText.setSelected(false);
            mondayText.setContentDescription(getString(R.string.desc_monday_unselected));
            tuesdayText.setSelected(false);
            tuesdayText.setContentDescription(getString(R.string.desc_tuesday_unselected));
            wednesdayText.setSelected(false);
            wednesdayText.setContentDescription(getString(R.string.desc_wednesday_unselected));
            thursdayText.setSelected(false);
            thursdayText.setContentDescription(getString(R.string.desc_thursday_unselected));
            fridayText.setSelected(false);
            fridayText.setContentDescription(getString(R.string.desc_friday_unselected));
            saturdayText.setSelected(false);
            saturdayText.setContentDescription(getString(R.string.desc_saturday_unselected));
            sundayText.setSelected(false);
            sundayText.setContentDescription(getString(R.string.desc_sunday_unselected));
            // When the mode is off, the time fields are reset to defaults near the current time,
            // so switching on starts from fresh values instead of stale ones.
            setDefaultTimes(modeBean.getTimeZone());
        }
        // Called in both branches so the summary text always matches the redrawn days and times.
        updateSummary();
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_always_open_mode;
    }

    /**
     * Binds the views. The day rows receive the clicks, while the day texts hold the selected
     * state that onClick toggles.
     */
    @Override
    public void findViews(View rootView) {
        mondayText = (TextView) findViewById(R.id.activity_always_open_mode_monday_text);
        tuesdayText = (TextView) findViewById(R.id.activity_always_open_mode_tuesday_text);
        wednesdayText = (TextView) findViewById(R.id.activity_always_open_mode_wednesday_text);
        thursdayText = (TextView) findViewById(R.id.activity_always_open_mode_thursday_text);
        fridayText = (TextView) findViewById(R.id.activity_always_open_mode_friday_text);
        saturdayText = (TextView) findViewById(R.id.activity_always_open_mode_saturday_text);
        sundayText = (TextView) findViewById(R.id.activity_always_open_mode_sunday_text);
        startTimeText = (TextView) findViewById(R.id.activity_always_open_mode_start_time);
        endTimeText = (TextView) findViewById(R.id.activity_always_open_mode_end_time);
        View mondayLayout = findViewById(R.id.activity_always_open_mode_monday);
        View tuesdayLayout = findViewById(R.id.activity_always_open_mode_tuesday);
        View wednesdayLayout = findViewById(R.id.activity_always_open_mode_wednesday);
        View thursdayLayout = findViewById(R.id.activity_always_open_mode_thursday);
        View fridayLayout = findViewById(R.id.activity_always_open_mode_friday);
        View saturdayLayout = findViewById(R.id.activity_always_open_mode_saturday);
        View sundayLayout = findViewById(R.id.activity_always_open_mode_sunday);
        View submitBtn = findViewById(R.id.activity_always_open_mode_set);
        openSwitch = (SwitchCompat) findViewById(R.id.activity_always_open_mode_open);
        verificationLayout = (FrameLayout) findViewById(R.id.activity_always_open_mode_verification);
        temporaryLayout = (FrameLayout) findViewById(R.id.activity_always_open_mode_temporary);
        limitedLayout = (FrameLayout) findViewById(R.id.activity_always_open_mode_limited);
        circleLayout = (LinearLayout) findViewById(R.id.activity_always_open_mode_circle);
        messageText = (TextView) findViewById(R.id.activity_always_open_mode_message);
        verificationSwitch = (SwitchCompat) findViewById(R.id.activity_always_open_mode_verification_ver);
        temporarySwitch = (SwitchCompat) findViewById(R.id.activity_always_open_mode_temporary_switch);
        verificationTipText = (TextView) findViewById(R.id.activity_always_open_mode_verification_tip);
        temporaryTipText = (TextView) findViewById(R.id.activity_always_open_mode_temporary_tip);
        setClickListeners(this, mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout,
                fridayLayout, saturdayLayout, sundayLayout, startTimeText, endTimeText, submitBtn);
        // All three switches share onCheckedChanged. The verification switch has no branch there;
        // it is only read when saving, by setStatusCmd.
        openSwitch.setOnCheckedChangeListener(this);
        verificationSwitch.setOnCheckedChangeListener(this);
        temporarySwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Sets up the screen and fills the time fields with defaults before any query, so the fields
     * show values while the Bluetooth round-trip runs.
     */
    @Override
    public void initData(Context context) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        setToolbarTitleRes(R.string.welcome_mode_title);
        loadBluetoothBean();
        setDefaultTimes(TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));

        if (bluetoothBean != null && bluetoothBean.isNotSupportRemoteController()) {
            HubBleBuilder.getInstance().disconnectHub();
        }

        queryAndLoadStatus();
    }

    /**
     * Entry chain of the screen: a lock status check, then either the verification status query
     * followed by the schedule query, or the schedule query alone. The connecting dialog shown
     * here stays up until the last step's callback dismisses it.
     */
    public final void queryAndLoadStatus() {
        if (null == bluetoothBean) {
            UIUtil.showTextToast("bluetoothBean is null");
            return;
        }

        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                // isWelcomeModeStatus decides whether the lock has a verification status to read
                // before the schedule.
                if (bluetoothBean.isWelcomeModeStatus()) {
                    queryStatus();
                } else {
                    queryAlwaysOpenMode();
                }
            }

            @Override
            public void onFailure(CmdException cmdException) {
                dismissBleDialog();
                UIUtil.showToast(R.string.try_again);
            }
        });
    }

    /**
     * Reads the verification status into status, then chains to queryAlwaysOpenMode without
     * dismissing the dialog, because that step shows it again and its reply dismisses it.
     */
    public final void queryStatus() {
        final AlwaysOpenModeStatusCmd cmd = new AlwaysOpenModeStatusCmd();
        BleData data = cmd.getQueryData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 117,
                new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(final byte[] cmdValue, int requestId, CmdArgs cmdArgs) {
                        cmd.receCmd(cmdValue);
                        if (cmd.isSucess()) {
                            status = cmd.getStatus();
                            queryAlwaysOpenMode();
                        } else {
                            dismissBleDialog();
                            UIUtil.showToast(R.string.try_again);
                            // On this path the schedule query is skipped, so refreshViews uses the
                            // schedule last stored in the bean.
                            refreshViews();
                        }
                    }

                    @Override
                    public void onFailure(CmdException e, int errorCode) {
                        dismissBleDialog();
                        UIUtil.showToast(R.string.try_again);
                        refreshViews();
                    }
                });
    }

    /**
     * Writes the verification status chosen on the switch (2 for on, 1 for off), then saves the
     * schedule. The reply must echo the requested value; any other value counts as a failure, and
     * the screen is redrawn from the bean.
     */
    public final void setStatusCmd() {
        final int STATUS = verificationSwitch.isChecked() ? 2 : 1;
        final AlwaysOpenModeStatusCmd cmd = new AlwaysOpenModeStatusCmd();
        BleData data = cmd.getSetData(bluetoothBean, STATUS);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 117,
                new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(final byte[] cmdValue, int requestId, CmdArgs cmdArgs) {
                        // The dialog is dismissed before the result check; saveSchedule shows it
                        // again on the success path.
                        dismissBleDialog();
                        cmd.receCmd(cmdValue);
                        if (cmd.isSucess()) {
                            if (STATUS == cmd.getStatus()) {
                                // status only changes once the lock confirms it, so the analytics
                                // event in saveSchedule logs the confirmed value.
                                status = STATUS;
                                saveSchedule();
                            } else {
                                UIUtil.showToast(R.string.try_again);
                                refreshViews();
                            }
                        } else {
                            UIUtil.showToast(R.string.try_again);
                            refreshViews();
                        }
                    }

                    @Override
                    public void onFailure(CmdException e, int errorCode) {
                        dismissBleDialog();
                        UIUtil.showToast(R.string.try_again);
                        refreshViews();
                    }
                });
    }

    /**
     * Reads the stored schedule. refresh is false, so on success no backup runs, and the
     * temporary-off state is queried next when the lock supports it.
     */
    public final void queryAlwaysOpenMode() {
        showConnectingDialog();
        final AlwaysOpenModeCmd cmd = new AlwaysOpenModeCmd();
        BleData data = cmd.getQueryData(bluetoothBean);
        sendAlwaysOpenCmd(cmd, data, false);
    }

    /**
     * Sends the temporary-off setting after a lock status check, using the switch's new checked
     * value as off. On a successful reply the switch takes the lock's reported state; on a failed
     * reply or send it goes back to !off, its value before the press. These setChecked calls are
     * not presses, so they do not loop back here.
     */
    public final void setTemporaryOff(final boolean off) {
        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                final WelcomeMode139Cmd cmd = new WelcomeMode139Cmd();
                BleData data = cmd.setupData(bluetoothBean, off);
                CmdManager.getInstance().sendCmd(bluetoothBean, data, 328, new CmdManager.CmdListener() {
                    @Override
                    public void onSuccess(final byte[] cmdValue, int requestId, CmdArgs cmdArgs) {
                        cmd.receCmd(cmdValue);
                        dismissBleDialog();
                        if (cmd.isSucess()) {
                            temporarySwitch.setChecked(cmd.isON());
                        } else {
                            UIUtil.showToast(R.string.try_again);
                            temporarySwitch.setChecked(!off);
                        }
                    }

                    @Override
                    public void onFailure(CmdException e, int errorCode) {
                        dismissBleDialog();
                        UIUtil.showToast(R.string.try_again);
                        temporarySwitch.setChecked(!off);
                    }
                });
            }

            @Override
            public void onFailure(CmdException cmdException) {
                dismissBleDialog();
                UIUtil.showToast(R.string.try_again);
                temporarySwitch.setChecked(!off);
            }
        });

    }

    /**
     * Reads the temporary-off state after a schedule query and sets the switch to it. No dialog is
     * shown or dismissed here, and a failure leaves the switch as it was.
     */
    public final void queryWelcomeModeStatus() {
        final WelcomeMode139Cmd cmd = new WelcomeMode139Cmd();
        BleData data = cmd.queryData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 328, new CmdManager.CmdListener() {

            @Override
            public void onSuccess(final byte[] cmdValue, int requestId, CmdArgs cmdArgs) {
                cmd.receCmd(cmdValue);
                if (cmd.isSucess()) {
                    temporarySwitch.setChecked(cmd.isON());
                } else {
                    UIUtil.showToast(R.string.try_again);
                }
            }

            @Override
            public void onFailure(CmdException e, int errorCode) {
                UIUtil.showToast(R.string.try_again);
            }
        });

    }

    /**
     * Both helpers only take effect when the capability check in setTemporaryVisibility passes.
     */
    public final void showTemporaryOptions() {
        setTemporaryVisibility(View.VISIBLE);
    }

    public final void hideTemporaryOptions() {
        setTemporaryVisibility(View.GONE);
    }

    /**
     * Fills start and end with defaults near the current time and shows them in the given zone.
     * The start is one minute ahead, rounded down to a multiple of 100,000 ms: 1,000,123,456 gives
     * 1,000,123,456 − 23,456 = 1,000,100,000. The end comes from
     * getRecurringCurTimeAddMinuteLong(61) and is not rounded this way.
     */
    public final void setDefaultTimes(TimeZone timeZone) {
        long millis = TimeUtils.getCurTimeAddMinuteLong(1);
        startTime = millis - millis % 100000;
        String timeStart = TimeUtils.getRecurringLockTime(startTime, timeZone);
        startTimeText.setText(timeStart);
        startTimeText.setContentDescription(String.format(getString(R.string.desc_start_time), timeStart));
        long timeEnd = TimeUtils.getRecurringCurTimeAddMinuteLong(61);
        endTime = timeEnd;
        String lockTimeEnd = TimeUtils.getRecurringLockTime(timeEnd, timeZone);
        endTimeText.setText(lockTimeEnd);
        endTimeText.setContentDescription(String.format(getString(R.string.desc_end_time), lockTimeEnd));
    }

    /**
     * Builds one picker shared by the start and end fields; onTimeSelect tells them apart by the
     * id of the view given to show. The picker works in the bean's time zone, and its dialog is
     * pinned full-width to the bottom of the window.
     */
    public final void initTimePicker() {
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A missing date, or a view without an id, cannot be mapped to either field, so
                // the pick is ignored.
                if (null == date || v.getId() == 0) {
                    return;
                }
                if (v.getId() == R.id.activity_always_open_mode_start_time) {
                    startTime = date.getTime();
                    String startTimeStr = TimeUtils.getRecurringLockTime(startTime, TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
                    startTimeText.setText(startTimeStr);
                    startTimeText.setContentDescription(String.format(getString(R.string.desc_start_time), startTimeStr));
                    updateSummary();
                } else if (v.getId() == R.id.activity_always_open_mode_end_time) {
                    endTime = date.getTime();
                    TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean);
                    // Picking midnight on the start's own day would put the end before the start,
                    // so one day (86,400,000 ms) is added and the pick means the following
                    // midnight. Example: with a 22:00 start, an end picked as 00:00 that day
                    // becomes 00:00 the next day, a two-hour span that clears the start-before-end
                    // check.
                    if (TimeUtils.getStartTimeMillisOfDay(startTime, timeZone) == endTime) {
                        endTime = endTime + 24 * 60 * 60 * 1000;
                    }
                    String endTimeStr = TimeUtils.getRecurringLockTime(endTime, TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
                    endTimeText.setText(endTimeStr);
                    endTimeText.setContentDescription(String.format(getString(R.string.desc_end_time), endTimeStr));
                    updateSummary();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                LogUtils.i("pvRecurringTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setTimeZone(TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean))
                .isDialog(true)
                .setDefaultStyle().build();
        // getDialog can return null, in which case the default placement is kept.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // Zero side margins together with MATCH_PARENT let the picker span the full width of
            // the bottom-aligned window.
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Day rows toggle the selected state of their text and its accessibility description, then
     * refresh the summary. Nothing is sent until the set button is pressed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_always_open_mode_monday) {
            boolean selected = mondayText.isSelected();
            mondayText.setSelected(!selected);
            if (!selected) {
                mondayText.setContentDescription(getString(R.string.desc_monday_selected));
            } else {
                mondayText.setContentDescription(getString(R.string.desc_monday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_tuesday) {
            boolean selected = tuesdayText.isSelected();
            tuesdayText.setSelected(!selected);
            if (!selected) {
                tuesdayText.setContentDescription(getString(R.string.desc_tuesday_selected));
            } else {
                tuesdayText.setContentDescription(getString(R.string.desc_tuesday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_wednesday) {
            boolean selected = wednesdayText.isSelected();
            wednesdayText.setSelected(!selected);
            if (!selected) {
                wednesdayText.setContentDescription(getString(R.string.desc_wednesday_selected));
            } else {
                wednesdayText.setContentDescription(getString(R.string.desc_wednesday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_thursday) {
            boolean selected = thursdayText.isSelected();
            thursdayText.setSelected(!selected);
            if (!selected) {
                thursdayText.setContentDescription(getString(R.string.desc_thursday_selected));
            } else {
                thursdayText.setContentDescription(getString(R.string.desc_thursday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_friday) {
            boolean selected = fridayText.isSelected();
            fridayText.setSelected(!selected);
            if (!selected) {
                fridayText.setContentDescription(getString(R.string.desc_friday_selected));
            } else {
                fridayText.setContentDescription(getString(R.string.desc_friday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_saturday) {
            boolean selected = saturdayText.isSelected();
            saturdayText.setSelected(!selected);
            if (!selected) {
                saturdayText.setContentDescription(getString(R.string.desc_saturday_selected));
            } else {
                saturdayText.setContentDescription(getString(R.string.desc_saturday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_sunday) {
            boolean selected = sundayText.isSelected();
            sundayText.setSelected(!selected);
            if (!selected) {
                sundayText.setContentDescription(getString(R.string.desc_sunday_selected));
            } else {
                sundayText.setContentDescription(getString(R.string.desc_sunday_unselected));
            }
            updateSummary();
        } else if (id == R.id.activity_always_open_mode_start_time) {
            // The picker is created on first use and then reused. setDate loads the field's
            // current value so the wheel opens at that time, and show is given the tapped field,
            // whose id onTimeSelect checks.
            if (timePickerView == null) {
                initTimePicker();
            }
            timePickerView.setDate(TimeUtils.timestampToCalendar(startTime, TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)));
            timePickerView.show(v);
        } else if (id == R.id.activity_always_open_mode_end_time) {
            if (timePickerView == null) {
                initTimePicker();
            }
            timePickerView.setDate(TimeUtils.timestampToCalendar(endTime, TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)));
            timePickerView.show(v);
        } else if (id == R.id.activity_always_open_mode_set) {
            // With the mode switched off there is nothing to save here, because turning it off
            // already sent the close command from onCheckedChanged.
            if (!openSwitch.isChecked()) {
                finish();
                return;
            }
            if (checkInput()) {
                submitSettings();
            }
        }
    }

    /**
     * Validates input before any Bluetooth traffic. It rejects a start after the end, a start
     * before the start of its day, an end past the end of its day, a span under ten minutes, and
     * an empty week. Ten minutes is 600,000 ms, so 09:00 to 09:05 (300,000 ms) fails. Each
     * rejection shows its own toast and returns false.
     */
    public final boolean checkInput() {
        long sTime = startTime;
        long eTime = endTime;
        TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean);
        long maxStartTime = TimeUtils.getStartTimeMillisOfDay(startTime, timeZone);
        long maxEndTime = TimeUtils.getEndTimeMillisOfDay(endTime, timeZone);
        if (sTime > eTime || maxStartTime > sTime || eTime > maxEndTime) {
            UIUtil.showToast(R.string.invalid_format_error2);
            return false;
        }
        if (eTime - sTime < 10 * 60 * 1000) {
            UIUtil.showToast(R.string.welcome_more_least_time_tips);
            return false;
        }
        if (!(mondayText.isSelected() || tuesdayText.isSelected() || wednesdayText.isSelected()
                || thursdayText.isSelected() || fridayText.isSelected() || saturdayText.isSelected()
                || sundayText.isSelected())) {
            UIUtil.showToast(R.string.add_temp_user_select_one);
            return false;
        }
        return true;
    }

    /**
     * Checks that the lock is reachable, then writes the verification status first when the lock
     * supports it; otherwise it goes straight to the schedule.
     */
    public final void submitSettings() {
        if (null == bluetoothBean) {
            UIUtil.showTextToast("bluetoothBean is null");
            return;
        }

        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                dismissBleDialog();
                if (bluetoothBean.isWelcomeModeStatus()) {
                    setStatusCmd();
                } else {
                    saveSchedule();
                }
            }

            @Override
            public void onFailure(CmdException cmdException) {
                dismissBleDialog();
                UIUtil.showToast(R.string.try_again);
            }
        });
    }

    /**
     * Logs the save with mode Y and the current status, then sends the selected days and times.
     * sendAlwaysOpenCmd is called with refresh true, so a successful reply triggers a backup and
     * then the success page.
     */
    public final void saveSchedule() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("mode", "Y");
        arrayMap.put("Status", status);
        AnalyticsManager.getInstance().logEvent("welcomeSet", arrayMap);
        showConnectingDialog();
        // The week is rebuilt from the day views' selected state rather than from the bean, so
        // unsaved toggles are what get sent.
        WeekBean weekBean = new WeekBean();
        weekBean.setMonday(mondayText.isSelected());
        weekBean.setTuesday(tuesdayText.isSelected());
        weekBean.setWednesday(wednesdayText.isSelected());
        weekBean.setThursday(thursdayText.isSelected());
        weekBean.setFriday(fridayText.isSelected());
        weekBean.setSaturday(saturdayText.isSelected());
        weekBean.setSunday(sundayText.isSelected());
        AlwaysOpenModeCmd cmd = new AlwaysOpenModeCmd();
        BleData data = cmd.getSetData(bluetoothBean, weekBean, startTime, endTime);
        sendAlwaysOpenCmd(cmd, data, true);
    }

    /**
     * Runs when the user turns the main switch off. If the lock cannot be reached, the switch is
     * set back on; that is not a press, so it does not re-enter onCheckedChanged.
     */
    public final void disableWelcomeMode() {
        if (null == bluetoothBean) {
            UIUtil.showTextToast("bluetoothBean is null");
            return;
        }
        showConnectingDialog();
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
            @Override
            public void onSuccess() {
                dismissBleDialog();
                sendCloseCmd();
            }

            @Override
            public void onFailure(CmdException cmdException) {
                openSwitch.setChecked(true);
                dismissBleDialog();
                UIUtil.showToast(R.string.try_again);
            }
        });
    }

    /**
     * Logs mode N and sends the close command through the shared handler with refresh true and
     * isManualBackup false. Success therefore runs a backup followed by a toast instead of the
     * success page.
     */
    public final void sendCloseCmd() {
        AnalyticsManager.getInstance().logEvent("welcomeSet", "mode", "N");
        showConnectingDialog();
        AlwaysOpenModeCmd cmd = new AlwaysOpenModeCmd();
        BleData data = cmd.getCloseData(bluetoothBean);
        sendAlwaysOpenCmdAndHandle(cmd, data, true, false);
    }

    /**
     * Used for schedule queries and saves; both take the success-page path when refresh is set.
     */
    public final void sendAlwaysOpenCmd(final AlwaysOpenModeCmd cmd, BleData data, boolean refresh) {
        sendAlwaysOpenCmdAndHandle(cmd, data, refresh, true);
    }

    /**
     * Handles every schedule reply the same way, whether the command was a query, a save or a
     * close. On success, the week and times in the reply replace those in the bean's AlwaysBean
     * and the screen is redrawn from it. refresh decides whether a backup follows, and
     * isManualBackup decides how that backup ends.
     */
    public final void sendAlwaysOpenCmdAndHandle(final AlwaysOpenModeCmd cmd, BleData data, final boolean refresh, final boolean isManualBackup) {
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 43,
                new CmdManager.CmdListener() {
                    public void onSuccess(final byte[] cmdValue, int requestId,
                                          CmdArgs cmdArgs) {
                        // The dialog is dismissed before parsing; the backup path shows it again
                        // while the backup runs.
                        dismissBleDialog();
                        cmd.receCmd(cmdValue);

                        if (cmd.isSucess()) {
                            AlwaysOpenModeBean modeBean = bluetoothBean.getAlwaysBean();
                            modeBean.setWeek(cmd.getWeekBean());
                            modeBean.setStartTime(cmd.getStartTime());
                            modeBean.setEndTime(cmd.getEndTime());
                            bluetoothBean.setAlwaysBean(modeBean);
                            refreshViews();
                            if (refresh) {
                                showConnectingDialog();

                                // After the backup, a saved schedule opens the success page; closing only shows a toast
                                PGApp.executor.execute(() -> {
                                    // The backup runs on the app executor, off the main thread.
                                    // The success page is posted back to the main handler because
                                    // it touches views and starts an activity.
                                    BackupLockUtil.backupLock(bluetoothBean, (isSuc, errorCode) -> {
                                        if (isManualBackup) {
                                            PGApp.getMainHandler().post(() -> {
                                                finishSuccess();
                                            });
                                        } else {
                                            dismissBleDialog();
                                            UIUtil.showToast(R.string.success);
                                        }
                                        return null;
                                    });
                                });
                            } else if (bluetoothBean.isSupportTemporaryOffWelcomeMode()){
                                // The temporary-off state is only read after a plain query
                                // (refresh false), and only for locks that support it.
                                queryWelcomeModeStatus();
                            }
                        } else {
                            // A failed reply leaves the bean untouched, so refreshViews restores
                            // the last known state.
                            UIUtil.showToast(R.string.try_again);
                            refreshViews();
                        }
                    }

                    public void onFailure(CmdException e, int requestId) {
                        dismissBleDialog();
                        UIUtil.showToast(R.string.try_again);
                        refreshViews();
                    }

                    // Closes the dialog, opens the success screen and finishes this one, so back
                    // navigation does not return to the editor.
                    private void finishSuccess() {
                        dismissBleDialog();
                        AlwaysOpenModeSuccessActivity.start(AlwaysOpenModeActivity.this);
                        finish();
                    }
                });
    }

    /**
     * Builds the preview text "<days> <start> - <end>" from the day views and the current
     * startTime and endTime, formatted in the bean's time zone. It reflects unsaved edits, not the
     * lock's state.
     */
    public final void updateSummary() {
        if (summaryBuilder == null) {
            summaryBuilder = new StringBuilder();
        } else {
            summaryBuilder.setLength(0);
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
        summaryBuilder.append(weekStr);
        summaryBuilder.append(" ");

        TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean);
        String timeStart = TimeUtils.getRecurringLockTime(startTime, timeZone);
        String timeEnd = TimeUtils.getRecurringLockTime(endTime, timeZone);

        summaryBuilder.append(timeStart);
        summaryBuilder.append(" - ");
        summaryBuilder.append(timeEnd);
        messageText.setText(summaryBuilder.toString());
    }

    /**
     * Only presses act here. setChecked calls from refreshViews and the reply handlers also fire
     * this listener, and without the isPressed check they would send new commands.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            int id = buttonView.getId();
            if (R.id.activity_always_open_mode_open == id) {
                // Turning the switch on only reveals the schedule controls, and nothing is sent
                // until the set button. Turning it off sends the close command at once.
                if (isChecked) {
                    if (null != bluetoothBean) {
                        if (bluetoothBean.isWelcomeModeStatus()) {
                            verificationLayout.setVisibility(View.VISIBLE);
                            verificationTipText.setVisibility(View.VISIBLE);
                        }
                        showTemporaryOptions();
                    }

                    limitedLayout.setVisibility(View.VISIBLE);
                    circleLayout.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.VISIBLE);
                } else {
                    disableWelcomeMode();
                }
            } else if (R.id.activity_always_open_mode_temporary_switch == id) {
                setTemporaryOff(isChecked);
            }
        }
    }

    /**
     * Shows or hides the temporary-off row only for locks that support temporary off and do not
     * allow locking in welcome mode; for other locks the row keeps its layout visibility.
     * bluetoothBean must be non-null here.
     */
    public final void setTemporaryVisibility(int visibility) {
        if (bluetoothBean.isSupportTemporaryOffWelcomeMode() && !bluetoothBean.isAllowLockInWelcomeMode()) {
            UIUtil.setVisibility(visibility, temporaryLayout);
            UIUtil.setVisibility(visibility, temporaryTipText);
        }
    }

}
