/*
 * Shows one rental history entry for a lock and lets the user delete it or share its access code.
 * The entry is a user, a one-time password, or an OMK record, chosen by which intent extra is
 * present. initData first reads the BluetoothBean extra, then subscribes to the view model's
 * LiveData, then binds each present extra into the view fields that findViews assigned. A delete
 * goes from the delete button through deleteRentalHistory to the view model, and its result comes
 * back to handleDeleteResult. Sharing builds a message from the cached OACBean merged with the
 * OMKRecord and opens a chooser with request code 1; stopped and shareReturned track how that
 * chooser returns.
 */
package com.pg.smartlocker.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drake.spannable.SpanUtilsKt;
import com.drake.spannable.span.ColorSpan;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.OMKRecord;
import com.pg.smartlocker.data.bean.OneTimePwdBean;
import com.pg.smartlocker.data.bean.RemoveRentalHistory;
import com.pg.smartlocker.data.bean.RentalHistoryType;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UiState;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.event.RefreshGeneraUserHistoryEvent;
import com.pg.smartlocker.data.event.RefreshOneTimePwdHistoryEvent;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.viewmodels.RentalHistoryDetailViewModel;
import com.pg.smartlocker.utils.PeriodicUtil;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.ImageHandler;
import com.pg.smartlocker.view.ShareView;
import com.pg.smartlocker.view.ViewClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.text.MatchResult;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class RentalHistoryDetailActivity extends BaseActivity implements ViewClick.OnClickListener {

    public TextView userNameText;
    public TextView startTimeText;
    public TextView endTimeText;
    public View viewLine;
    public View timeLine;
    public TextView totalTimeText;
    public TextView periodicText;
    public View firstLine;
    public TextView pwdText;
    public LinearLayout periodicLayout;
    public LinearLayout tempLayout;
    public TextView doorAccessText;
    public View timeLayout;
    public TextView deleteText;

    public View oacLayout;
    public TextView shareButton;
    public TextView guideText;

    public View oldLayout;
    public View newLayout;
    public TextView guideStep1Text;
    public TextView guideStep2Text;
    public TextView guideStep3Text;
    public TextView guideStep4Text;
    public TextView guideStep5Text;
    public TextView guideStep6Text;
    public TextView guideStep7Text;
    public TextView guideStep8Text;
    public TextView guideDot1Text;
    public TextView guideDot2Text;
    public int stepIndex = 1;
    /**
     * Lock this entry belongs to. It is set only by parseIntent and stays null when the extra is
     * missing; time zones, the share link and the guide layout all read it.
     */
    public BluetoothBean bluetoothBean;
    /**
     * Set true in onStop and never reset in this class, so once the activity has been stopped
     * every later request-code-1 result counts as a share return.
     */
    public boolean stopped = false;
    /**
     * Set in onActivityResult when the share chooser returns after the activity was stopped.
     */
    public boolean shareReturned = false;
    /**
     * Container for the ShareView overlay that showOacShareView adds. It is looked up on the
     * activity rather than on the inflated view.
     */
    public FrameLayout rootLayout2;

    public final ScanAndConnectUtil scanConnectUtil = new ScanAndConnectUtil(this);

    /**
     * Leaves bluetoothBean unchanged when there is no intent or no lock extra, so the field may
     * remain null.
     */
    private void parseIntent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }
        }
    }

    /**
     * The caller builds the intent with the detail extras (userBean, oneTimeUserBean, omkRecord,
     * firstCode); this method adds only the lock. A null intent starts nothing.
     */
    public static void startWithBluetooth(Context context, BluetoothBean bluetoothBean, Intent intent) {
        if (intent != null) {
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Only the share and delete views are routed here,
        // registered in findViews.
        super.onClick(v);
        if (v.getId() == R.id.btn_share) {
            shareOacText();
        } else if (v.getId() == R.id.delete_text_view) {
            onDeleteClick();
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        showOacShareView();
    }

    /**
     * Checks only that the key is present; the stored value may still be null, which is why
     * initData also tests the cast value.
     */
    public final boolean hasUserBeanExtra() {
        return getIntent().hasExtra("userBean");
    }

    public final boolean hasOneTimeUserBeanExtra() {
        return getIntent().hasExtra("oneTimeUserBean");
    }

    /**
     * Deleting needs the lock's uuid, so without a lock extra the click does nothing.
     */
    public final void onDeleteClick() {
        BluetoothBean bluetoothBean = this.bluetoothBean;
        if (bluetoothBean == null) {
            return;
        }
        deleteRentalHistory(bluetoothBean);
    }

    /**
     * Copies the record's dates, user name and formatted password onto the OACBean cached for this
     * lock, then renders it in a ShareView over rootLayout2. If either the cached bean or the
     * record is missing, nothing is shown.
     */
    public final void showOacShareView() {
        OACBean shareBean = OACDao.getInstance().query(bluetoothBean);
        OMKRecord omkRecord = getIntent().getParcelableExtra("omkRecord");
        if (shareBean != null && omkRecord != null) {
            shareBean.setStartDate(omkRecord.getStartDate());
            shareBean.setEndDate(omkRecord.getEndDate());
            shareBean.setName(omkRecord.getUserName());
            shareBean.setPassword(StringUtils.formatPassword(omkRecord.getUserOMKPw()));
            ShareView mShareView = new ShareView(this, bluetoothBean, "set_oac_time", shareBean);
            // The note part of the share view appears only when the lock's isNeetShowMessage flag
            // is set.
            if (bluetoothBean.isNeetShowMessage()) {
                mShareView.showNote(true);
            }
            // Each call adds a new ShareView to rootLayout2.
            rootLayout2.addView(mShareView.getView());
            mShareView.isShowColseIcon(true);
            mShareView.getView().setVisibility(View.VISIBLE);
            setLightStatusBar();
        }
    }

    /**
     * A user entry takes precedence over a one-time entry, and an empty string is returned when
     * neither exists. For example, with both beans present, the user's getPwId is returned.
     */
    public final String getPwdIdOf(UserBean tempUserBean, OneTimePwdBean oneTimePwdBean) {
        if (tempUserBean != null) {
            return tempUserBean.getPwId();
        } else if (oneTimePwdBean != null) {
            return oneTimePwdBean.getPwdid();
        } else {
            return "";
        }
    }

    /**
     * Returns an empty string when the cached OACBean or the OMKRecord is missing. Otherwise it
     * merges the record into the bean, the same way showOacShareView does, and formats the user
     * name and a link into share_oac_message.
     */
    public final String buildShareText() {
        OMKRecord omkRecord = getIntent().getParcelableExtra("omkRecord");
        OACBean shareBean = OACDao.getInstance().query(bluetoothBean);

        if (shareBean == null || omkRecord == null) {
            return "";
        }

        shareBean.setStartDate(omkRecord.getStartDate());
        shareBean.setEndDate(omkRecord.getEndDate());
        shareBean.setName(omkRecord.getUserName());
        shareBean.setPassword(StringUtils.formatPassword(omkRecord.getUserOMKPw()));

        long startDate = shareBean.getStartDate();
        long endDate = shareBean.getEndDate();

        // The template path depends on the dates. With start 1000 and end 2000 it is
        // share_oac_p_v3; with start 0, or either date zero or negative, it is share_oac_o_v2.
        String shareType = startDate > 0 && endDate > 0
                ? getResources().getString(R.string.share_oac_p_v3)
                : getResources().getString(R.string.share_oac_o_v2);

        String shareUrl = "";

        try {
            // Strips dashes and spaces from the formatted password, so "12 34-56" becomes "123456"
            // in the link.
            String oac = shareBean.getPassword().replace("-", "").replace(" ", "");
            // A null or empty message or name becomes "", so encode always receives a non-null
            // string. The sm parameter carries "1" or "0" from isNeetShowMessage.
            String message = TextUtils.isEmpty(shareBean.getMessage()) ? "" : shareBean.getMessage();
            String name = TextUtils.isEmpty(shareBean.getName()) ? "" : shareBean.getName();
            String showMessage = bluetoothBean.isNeetShowMessage() ? "1" : "0";

            // Every value is URL-encoded as UTF-8, so separators in user data cannot split the
            // query. For example, the name "A&B" is sent as "A%26B" and a space becomes "+".
            shareUrl = "https://guide.company.example/app/html/" + shareType
                    + "?oac=" + URLEncoder.encode(oac, "UTF-8")
                    + "&msg=" + URLEncoder.encode(message, "UTF-8")
                    + "&na=" + URLEncoder.encode(name, "UTF-8")
                    + "&sm=" + URLEncoder.encode(showMessage, "UTF-8");

            // This extra parameter is added only for locks whose isT9Keyboard is true, after the
            // encoded parameters.
            if (bluetoothBean != null && bluetoothBean.isT9Keyboard()) {
                shareUrl += "&nineGrid=1";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Util.getFormattedString(R.string.share_oac_message, omkRecord.getUserName(), shareUrl);
    }

    /**
     * Loading shows the connecting dialog. Success and Failure both call dismissSwipeRefresh. Any
     * other state is ignored.
     */
    public final void handleUiState(UiState uiState) {
        if (uiState instanceof UiState.Loading) {
            showConnectingDialog();
            return;
        }
        if (uiState instanceof UiState.Success) {
            dismissSwipeRefresh();
            return;
        }
        if (uiState instanceof UiState.Failure) {
            dismissSwipeRefresh();
        }
    }

    /**
     * Runs when the view model's delete result changes; the Unit value itself is not used. A
     * one-time entry takes precedence: it is removed from OneTimePwdDao by uuid and password, a
     * RefreshOneTimePwdHistoryEvent is handed to EventBus, and the screen finishes.
     */
    public final void handleDeleteResult(Unit unit) {
        if (hasOneTimeUserBeanExtra()) {
            OneTimePwdBean oneTimePwdBean = (OneTimePwdBean) getIntent().getSerializableExtra("oneTimeUserBean");
            OneTimePwdDao.getInstance().deleteByPassword(oneTimePwdBean.getUuid(), oneTimePwdBean.getPassword());
            EventBus.getDefault().post(new RefreshOneTimePwdHistoryEvent());
            finish();
            return;
        }

        // A missing user extra ends here and the screen stays open.
        UserBean tempUserBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (tempUserBean == null) {
            return;
        }

        TempUserBean entity = UserBean.toTempUserBean(tempUserBean);
        // The screen closes and the refresh event is sent only when the TempUserDao delete returns
        // true. On false, the user stays on the detail screen.
        if (TempUserDao.getInstance().delete(entity)) {
            EventBus.getDefault().post(new RefreshGeneraUserHistoryEvent());
            finish();
        }
    }

    /**
     * The match is ignored. Every highlighted occurrence gets a new ColorSpan in colorPrimary.
     */
    public final Object createHighlightSpan(MatchResult matchResult) {
        return new ColorSpan((Context) this, R.color.colorPrimary);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rental_history_detail;
    }

    @Override
    public void onStop() {
        // Called when the activity leaves the foreground, for example while the share chooser
        // covers it.
        super.onStop();
        stopped = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one shareOacText uses. If the chooser comes back after onStop,
        // only shareReturned is set. Any other case, including every other request code, logs the
        // OMKShare analytics event with Success "N".
        if (stopped && requestCode == 1) {
            shareReturned = true;
        } else {
            AnalyticsManager.getInstance().logEvent("OMKShare", "Success", "N");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a white status bar style before any view binding happens.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    @Override
    public void initData(Context context) {
        // parseIntent must run before the bind methods, because they read bluetoothBean for time
        // zones and guide choices. The observers are attached before any delete can be started.
        parseIntent();
        observeUiState();
        observeDeleteResult();

        UserBean userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        OneTimePwdBean oneTimeUserBean = (OneTimePwdBean) getIntent().getSerializableExtra("oneTimeUserBean");
        OMKRecord omkRecord = getIntent().getParcelableExtra("omkRecord");

        // Each extra is bound independently, in the order user, one-time, OMK record. If several
        // are present, later bindings overwrite the shared name, password and time views.
        if (hasUserBeanExtra() && userBean != null) {
            bindUserBean(userBean);
        }
        if (hasOneTimeUserBeanExtra() && oneTimeUserBean != null) {
            bindOneTimePwd(oneTimeUserBean);
        }
        if (getIntent().hasExtra("omkRecord") && omkRecord != null) {
            bindOmkRecord(omkRecord);
        }

        // App-key users never show the password and door-access rows. This runs after binding, so
        // it overrides the text bindUserBean set.
        if (userBean != null && userBean.isAppKey()) {
            pwdText.setVisibility(View.GONE);
            doorAccessText.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the view model cannot be obtained or the activity is finishing. Otherwise
     * it sends one RemoveRentalHistory to the view model, built from the lock uuid, the pwd id
     * from getPwdIdOf and the type derived from the two extras. The outcome comes back through
     * observeDeleteResult.
     */
    public final void deleteRentalHistory(BluetoothBean bluetoothBean) {
        Lazy<RentalHistoryDetailViewModel> viewModelLazy = this.viewModelLazy;
        if (viewModelLazy != null && viewModelLazy.getValue() != null) {
            if (isFinishing()) {
                return;
            }

            UserBean userBean = (UserBean) getIntent().getSerializableExtra("userBean");
            OneTimePwdBean oneTimePwdBean = (OneTimePwdBean) getIntent().getSerializableExtra("oneTimeUserBean");

            String uuid = bluetoothBean.getUuid();
            List<RemoveRentalHistory> list = new ArrayList();
            RentalHistoryType historyType = RentalHistoryType.Companion.fromRentalHistory(userBean, oneTimePwdBean);
            String pwdId = getPwdIdOf(userBean, oneTimePwdBean);

            list.add(new RemoveRentalHistory(pwdId, historyType));
            viewModelLazy.getValue().removeRentalHistory(uuid, list);
        }
    }

    /**
     * A kotlin Lazy obtained from KoinJavaComponent.inject. Although it is declared after several
     * methods, it is initialized with the other fields when the activity is constructed, before
     * initData uses it.
     */
    public Lazy<RentalHistoryDetailViewModel> viewModelLazy = KoinJavaComponent.inject(RentalHistoryDetailViewModel.class);

    public final void observeUiState() {
        // The activity is the lifecycle owner, so state callbacks arrive only while it is active
        // and stop when it is destroyed.
        viewModelLazy.getValue().getUiState().observe(this, state -> handleUiState(state));
    }

    public final void observeDeleteResult() {
        // Every emitted delete result is routed to handleDeleteResult.
        viewModelLazy.getValue().getDeleteResult().observe(this, unit -> handleDeleteResult(unit));
    }

    /**
     * Assigns every view field that the bind methods later write to.
     */
    @Override
    public void findViews(View view) {
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(UIUtil.getString(R.string.details));
        rootLayout2 = findViewById(R.id.root_view);
        startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
        endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
        userNameText = (TextView) view.findViewById(R.id.tv_rental_detail_user_name);
        totalTimeText = (TextView) view.findViewById(R.id.tv_total_time);
        pwdText = (TextView) view.findViewById(R.id.tv_pwd);
        viewLine = view.findViewById(R.id.view_line);
        timeLine = view.findViewById(R.id.line_time);
        firstLine = view.findViewById(R.id.line1);
        periodicLayout = (LinearLayout) view.findViewById(R.id.activity_rental_history_periodic_layout);
        tempLayout = (LinearLayout) view.findViewById(R.id.activity_rental_history_temp_layout);
        periodicText = (TextView) view.findViewById(R.id.activity_rental_history_periodic);
        doorAccessText = (TextView) view.findViewById(R.id.door_access_layout);
        timeLayout = view.findViewById(R.id.activity_rental_history_time_layout);

        oacLayout = view.findViewById(R.id.oac_layout);
        oldLayout = view.findViewById(R.id.old_layout);
        newLayout = view.findViewById(R.id.new_layout);
        shareButton = (TextView) view.findViewById(R.id.btn_share);
        guideText = (TextView) view.findViewById(R.id.tv_guide);
        guideStep1Text = (TextView) view.findViewById(R.id.tv_guide_1);
        guideStep2Text = (TextView) view.findViewById(R.id.tv_guide_2);
        guideStep3Text = (TextView) view.findViewById(R.id.tv_guide_3);
        guideStep4Text = (TextView) view.findViewById(R.id.tv_guide_4);
        guideStep5Text = (TextView) view.findViewById(R.id.tv_guide_5);
        guideStep6Text = (TextView) view.findViewById(R.id.tv_guide_6);
        guideStep7Text = (TextView) view.findViewById(R.id.tv_guide_7);
        guideStep8Text = (TextView) view.findViewById(R.id.tv_guide_8);
        guideDot1Text = (TextView) view.findViewById(R.id.tv_guide_dot_1);
        guideDot2Text = (TextView) view.findViewById(R.id.tv_guide_dot_2);
        deleteText = (TextView) view.findViewById(R.id.delete_text_view);

        // Only the share button and delete text are routed to onClick.
        ViewClick.setOnClickListeners(this, shareButton, deleteText);
    }

    public final void bindUserBean(UserBean userBean) {
        UserBean user = userBean;
        // Restricted account roles never see the delete option; for other roles it is made
        // visible.
        if (!AccountUserRole.INSTANCE.isRestrictedUser()) {
            deleteText.setVisibility(View.VISIBLE);
        }
        String userName = user.getUserName();
        String beginDate = user.getBeginDate();
        String endDate = user.getEndDate();
        String userMessage = user.getMessage();

        userNameText.setText(TextUtils.isEmpty(userName) ? "" : userName);

        // A positive week mask means a recurring entry. The mask becomes a WeekBean for the day
        // text, and begin and end are shown as recurring lock times in the lock's time zone.
        if (user.getWeekData() > 0) {
            tempLayout.setVisibility(View.GONE);
            periodicLayout.setVisibility(View.VISIBLE);
            WeekBean weekBeans = new WeekBean(user.getWeekData());
            periodicText.setText(PeriodicUtil.getInstance().getPeriodicText(this, weekBeans));

            // Dates are stored as numeric strings. An empty date shows "" instead of being parsed.
            startTimeText.setText(!TextUtils.isEmpty(beginDate) ? TimeUtils.getRecurringLockTime(Long.parseLong(beginDate), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)) : "");
            endTimeText.setText(!TextUtils.isEmpty(endDate) ? TimeUtils.getRecurringLockTime(Long.parseLong(endDate), TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)) : "");
        } else {
            periodicLayout.setVisibility(View.GONE);
            // Family users have no time window, so every time-related row and divider is hidden.
            if (user.isFamily()) {
                UIUtil.setVisibility(View.GONE, viewLine);
                UIUtil.setVisibility(View.GONE, tempLayout);
                UIUtil.setVisibility(View.GONE, periodicLayout);
                UIUtil.setVisibility(View.GONE, startTimeText);
                UIUtil.setVisibility(View.GONE, endTimeText);
                UIUtil.setVisibility(View.GONE, totalTimeText);
                UIUtil.setVisibility(View.GONE, timeLayout);
            } else {
                tempLayout.setVisibility(View.VISIBLE);

                // Temporary users show absolute begin and end times in the lock's time zone.
                startTimeText.setText(!TextUtils.isEmpty(beginDate) ? TimeUtils.getTime(beginDate, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)) : "");
                endTimeText.setText(!TextUtils.isEmpty(endDate) ? TimeUtils.getTime(endDate, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)) : "");

                String timeDifference = !TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)
                        ? TimeUtils.getTimeDifference(Long.parseLong(beginDate), Long.parseLong(endDate)) : "";
                // The total row is written only when getTimeDifference returns non-empty text. It
                // is parsed as HTML after the localized total label.
                if (!TextUtils.isEmpty(timeDifference)) {
                    totalTimeText.setText(Html.fromHtml(UIUtil.getString(R.string.total) + " : " + timeDifference));
                }
            }
        }

        // The password row is filled for every user kind.
        String pwd = StringUtils.formatPassword(user.getPassword());
        pwdText.setText(pwd);
    }

    /**
     * Shows a one-time password the same way a temporary user is shown: name, absolute begin and
     * end times, total duration and formatted password.
     */
    public final void bindOneTimePwd(OneTimePwdBean oneTimeUser) {
        if (!AccountUserRole.INSTANCE.isRestrictedUser()) {
            deleteText.setVisibility(View.VISIBLE);
        }
        String name = oneTimeUser.getName();
        userNameText.setText(TextUtils.isEmpty(name) ? "" : name);
        String beginTime = oneTimeUser.getBeginDate();
        String endTime = oneTimeUser.getEndDate();
        startTimeText.setText(!TextUtils.isEmpty(beginTime) ? TimeUtils.getTime(beginTime, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)) : "");
        endTimeText.setText(!TextUtils.isEmpty(endTime) ? TimeUtils.getTime(endTime, TimeZoneUtil.getInstance().getTimeZone(bluetoothBean)) : "");

        // The duration uses the raw numeric strings, while the displayed times are converted to
        // the lock's time zone.
        String timeDifference = !TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)
                ? TimeUtils.getTimeDifference(Long.parseLong(beginTime), Long.parseLong(endTime)) : "";
        if (!TextUtils.isEmpty(timeDifference)) {
            totalTimeText.setText(Html.fromHtml(UIUtil.getString(R.string.total) + " : " + timeDifference));
        }

        String pwd = StringUtils.formatPassword(oneTimeUser.getPassword());
        pwdText.setText(pwd);
    }

    /**
     * Without a firstCode extra nothing from the record is shown, not even the name. userOMKPw
     * stays null when the record has no password, and the guide text is then formatted with null.
     */
    public final void bindOmkRecord(OMKRecord omkRecord) {
        if (!getIntent().hasExtra("firstCode")) {
            return;
        }
        String firstCode = getIntent().getStringExtra("firstCode");
        String userOMKPw = null;
        String userOMKCode = null;
        String validTime = omkRecord.getUserValidTime();

        UIUtil.setVisibility(View.GONE, viewLine);
        UIUtil.setVisibility(View.GONE, viewLine);

        String userName = omkRecord.getUserName();
        userNameText.setText(TextUtils.isEmpty(userName) ? "" : userName);

        String temp = omkRecord.getUserOMKPw();
        if (!TextUtils.isEmpty(temp)) {
            userOMKPw = StringUtils.formatPassword(temp);
            if (!TextUtils.isEmpty(userOMKPw)) {
                // New-style OACs show only the formatted password. Older ones append " - " plus
                // index and code. For example, formatted password P, index "2" and code "07" give
                // "P - 207".
                if (omkRecord.isNewOAC()) {
                    pwdText.setText(userOMKPw);
                } else {
                    String userOMKIndex = omkRecord.getUserOMKIndex();
                    userOMKCode = omkRecord.getUserOMKCode();
                    StringBuilder retailer = new StringBuilder()
                            .append(userOMKPw)
                            .append(" - ");
                    if (!TextUtils.isEmpty(userOMKIndex)) {
                        retailer.append(userOMKIndex);
                    }
                    if (!TextUtils.isEmpty(userOMKCode)) {
                        retailer.append(userOMKCode);
                    }
                    pwdText.setText(retailer.toString());
                }
            }
        }

        // userOMKCode is assigned only in the older-OAC branch. So for a new OAC this comparison
        // is always false and the else branch runs. A record whose code equals firstCode hides the
        // time rows.
        if (!TextUtils.isEmpty(userOMKCode) && userOMKCode.equals(firstCode)) {
            UIUtil.setVisibility(View.GONE, firstLine, timeLine);
        } else {
            long beginTime = omkRecord.getStartDate();
            long endTime = omkRecord.getEndDate();
            if (omkRecord.isNewOAC()) {
                // A new OAC shows its formatted window only when both dates are positive;
                // otherwise the time rows are hidden.
                if (beginTime > 0 && endTime > 0) {
                    startTimeText.setText(omkRecord.getFormatTime(bluetoothBean));
                } else {
                    UIUtil.setVisibility(View.GONE, firstLine, timeLine);
                }
            } else {
                // An older OAC shows its validity text only when it is non-empty.
                if (!TextUtils.isEmpty(validTime)) {
                    UIUtil.setVisibility(View.VISIBLE, firstLine, timeLine);
                    startTimeText.setText(validTime);
                }
            }
        }

        long beginTime = omkRecord.getStartDate();
        long endTime = omkRecord.getEndDate();
        // Sharing is offered only while the record's window is valid in the lock's time zone.
        // Setting the right icon is also what makes onRightClick reachable.
        if (TimeUtils.isValidTime(beginTime, endTime, bluetoothBean.getTimeZone())) {
            setRightIcon(R.drawable.bangzhu);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        oacLayout.setVisibility(View.VISIBLE);

        // Three guide variants exist. Tick-confirm locks get one guide line with the password
        // highlighted. Virtual-keyboard locks get the formatted no-screen text. All others get the
        // activation steps in either the new or the old layout.
        if (bluetoothBean != null && bluetoothBean.isTickConfirmButton()) {
            guideDot1Text.setVisibility(View.GONE);
            guideStep1Text.setVisibility(View.GONE);
            guideStep2Text.setVisibility(View.GONE);
            guideStep3Text.setVisibility(View.GONE);
            guideStep4Text.setVisibility(View.GONE);
            guideDot2Text.setVisibility(View.GONE);
            guideStep5Text.setVisibility(View.GONE);
            guideText.setVisibility(View.VISIBLE);

            // Highlight the code inside the guide text
            CharSequence shareText = SpanUtilsKt.replaceSpan(getString(R.string.oac_guide_t9, userOMKPw), userOMKPw,
                    matchResult -> createHighlightSpan(matchResult));
            guideText.setText(shareText);
        } else if (bluetoothBean != null && bluetoothBean.isVirtualKeyboardOac()) {
            guideDot1Text.setVisibility(View.GONE);
            guideStep1Text.setVisibility(View.GONE);
            guideStep2Text.setVisibility(View.GONE);
            guideStep3Text.setVisibility(View.GONE);
            guideStep4Text.setVisibility(View.GONE);
            guideDot2Text.setVisibility(View.GONE);
            guideStep5Text.setVisibility(View.GONE);
            guideText.setVisibility(View.VISIBLE);
            String shareText = getResources().getString(R.string.no_screen_oac_share_content);
            guideText.setText(String.format(shareText, userOMKPw));
        } else {
            // Locks with the new activation flow show three tip rows in newLayout. All others show
            // the numbered steps in oldLayout.
            if (bluetoothBean.isSupportNewOACActivation()) {
                oldLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                setActivationTips1();
                setActivationTips2(userOMKPw);
                setActivationTips3();
            } else {
                oldLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
                guideDot1Text.setVisibility(View.VISIBLE);
                showActivationButton();
                setStep1Text();
                setStep2Text(userOMKPw);
                setStep3Text(userOMKPw);
                setShareNoteText();

                // Reuses the dates read above. The stay-share step and its dot appear only when
                // both dates are positive, for example start 0 hides them.
                if (beginTime <= 0 || endTime <= 0) {
                    guideDot2Text.setVisibility(View.GONE);
                } else {
                    setStayShareText(userOMKPw);
                    guideDot2Text.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The wording depends on oneTimeActivation. The placeholder is filled with an img markup
     * snippet, and the result is parsed by Html.fromHtml with no image getter and an ImageHandler
     * built from ic_dialog_logo as the tag handler.
     */
    public final void setStep1Text() {
        String text = null;
        if (bluetoothBean != null && bluetoothBean.oneTimeActivation()) {
            text = getString(R.string.oac_step_1_1);
        } else {
            text = getString(R.string.oac_step_1);
        }
        String shareText = String.format(text, "&nbsp;\"<img src=2131231344 />\"");
        guideStep1Text.setText(Html.fromHtml(shareText, (Html.ImageGetter) null, new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * The password is inserted through %1$s inside a colored font tag. The one-time activation
     * variant omits the trailing img markup.
     */
    public final void setStep2Text(String userOMKPw) {
        String text = null;
        if (bluetoothBean != null && bluetoothBean.oneTimeActivation()) {
            text = getString(R.string.oac_step_2_1) + "&nbsp;\"<font color=#f35855>%1$s</font> \"";
        } else {
            text = getString(R.string.oac_step_2) + "&nbsp;\"<font color=#f35855>%1$s</font> <img src=2131231344 />\"";
        }
        String shareText = String.format(text, userOMKPw);
        guideStep2Text.setText(Html.fromHtml(shareText, (Html.ImageGetter) null, new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * The one-time activation variant returns early with only the img markup, so the password does
     * not appear in step 3.
     */
    public final void setStep3Text(String userOMKPw) {
        if (bluetoothBean != null && bluetoothBean.oneTimeActivation()) {
            String shareText = getString(R.string.oac_step_3_1) + "&nbsp;\"<img src=2131231344>\"";
            guideStep3Text.setText(Html.fromHtml(shareText, null, new ImageHandler(this, R.drawable.ic_dialog_logo)));
            return;
        }
        String text = getString(R.string.oac_step_3) + "&nbsp;\"<font color=#f35855>%1$s</font> <img src=2131231344>\"";
        String shareText = String.format(text, userOMKPw);
        guideStep3Text.setText(Html.fromHtml(shareText, (Html.ImageGetter) null, new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    public final void setShareNoteText() {
        // A fixed note string set without HTML parsing.
        guideStep4Text.setText(R.string.oac_share_note);
    }

    /**
     * The password fills %1$s in colored font. The text is parsed with the same ImageHandler as
     * the other steps.
     */
    public final void setStayShareText(String userOMKPw) {
        String text = getString(R.string.omk_share_during_your_stay) + "&nbsp;\"<font color=#f35855>%1$s</font> <img src=2131231344 />\"";
        String shareText = String.format(text, userOMKPw);
        guideStep5Text.setText(Html.fromHtml(shareText, (Html.ImageGetter) null, new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * The first new-flow tip uses the same img placeholder as step 1.
     */
    public final void setActivationTips1() {
        String text = getString(R.string.new_oac_activation_tips1);
        String guideText = String.format(text, "&nbsp;\"<img src=2131231344 />\"");
        guideStep6Text.setText(Html.fromHtml(guideText, null, new ImageHandler(this, R.drawable.ic_dialog_logo)));

    }

    /**
     * The password is shown in colored font. This tip is parsed without a tag handler because it
     * contains no img markup.
     */
    public final void setActivationTips2(String userOMKPw) {
        String text = getString(R.string.new_oac_activation_tips2) + "&nbsp;\"<font color=#f35855>%1$s</font>\"";
        String guideText = String.format(text, userOMKPw);
        guideStep7Text.setText(Html.fromHtml(guideText));
    }

    /**
     * The third new-flow tip fills its placeholder with the same img markup as tip 1.
     */
    public final void setActivationTips3() {
        String text = getString(R.string.new_oac_activation_tips3);
        String guideText = String.format(text, "&nbsp;\"<img src=2131231344 />\"");
        guideStep8Text.setText(Html.fromHtml(guideText, null, new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * Used only by the old activation layout, reusing the guide text view for the activation
     * label.
     */
    public final void showActivationButton() {
        guideText.setText(R.string.oac_activation);
        guideText.setVisibility(View.VISIBLE);
    }

    /**
     * The message comes from buildShareText and may be empty when the cached bean or the record is
     * missing, but the chooser still opens. Request code 1 ties the chooser's result to
     * onActivityResult.
     */
    public final void shareOacText() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String shareText = buildShareText();

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share_title)), 1);
    }
}
