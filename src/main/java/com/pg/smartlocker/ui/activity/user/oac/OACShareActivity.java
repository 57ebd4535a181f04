/*
 * Displays one access code's name, message, validity window and keypad guide, lets the user share
 * it as a text link, and then records it on the server and on the device. launch() passes the code
 * and the lock bean as extras, and initData() reads the code back and picks one of four
 * guide layouts from the lock's capabilities. Both the share button (once the chooser returns) and
 * the done button lead to uploadOacShare(). That method saves a record chosen by code type, then
 * calls updateOacRecord(), whose callbacks or else-branch end in closeAfterShare(). Short one-time
 * codes are capped by a daily counter kept in LockerConfig, which is checked before either action.
 */
package com.pg.smartlocker.ui.activity.user.oac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.drake.spannable.SpanUtilsKt;
import com.drake.spannable.span.ColorSpan;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.response.UpdateOacResponse;
import com.pg.smartlocker.data.api.network.response.UploadOacNameResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.OMKRecord;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.OMKRecordDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.ImageHandler;
import com.pg.smartlocker.view.OacShareView;
import com.pg.smartlocker.view.ShareView;
import com.pg.smartlocker.view.ViewClick;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.FreeMaxDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.text.MatchResult;

/**
 * OMK信息页面
 */
public class OACShareActivity extends BaseBluetoothActivity implements ViewClick.OnClickListener {
    public FrameLayout rootView;
    public TextView nameText;
    public TextView timeText;
    public TextView timeTitleText;
    public TextView leaveWordText;
    public TextView leaveWordTitleText;
    public TextView shareButton;
    public TextView carryOutButton;
    public TextView guideText;
    public TextView guideStep1Text;
    public TextView guideStep2Text;
    public TextView guideStep3Text;
    public TextView guideStep4Text;
    public TextView guideStep5Text;
    public TextView guideDot1Text;
    public TextView guideDot2Text;

    public TextView guideStep6Text;

    public TextView guideStep7Text;

    public TextView guideStep8Text;

    public View oldLayout;

    public View newLayout;

    public TextView guideNotDeleteText;
    public ImageView helpIcon;

    /**
     * The code being shown. It is set only by parseBluetoothBean from the launch extra, and every
     * text builder, the share link and the upload read it.
     */
    public OACBean oac;

    /**
     * Created on demand by showShareView, which picks one of the two views. onBackPressed hides
     * only shareView.
     */
    public ShareView shareView;
    public OacShareView oacShareView;

    /**
     * Created lazily and reused, so each showConfirmDialog call rebinds the listener on the same
     * instance with the current action type.
     */
    public ConfirmAndCancelDialog confirmDialog;

    /**
     * The extra key "extra_oac" must match the key read in parseBluetoothBean.
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts because Android requires it when
     * starting an activity outside an activity task.
     */
    public static void launch(Context context, OACBean oac, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, OACShareActivity.class);
        intent.putExtra("extra_oac", oac);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reads only the code, not the lock bean. If the extra is missing, oac stays null and
     * initData skips all content filling.
     */
    private void parseBluetoothBean() {
        if (getIntent() != null && getIntent().hasExtra("extra_oac")) {
            oac = getIntent().getParcelableExtra("extra_oac");
        }
    }


    /**
     * No-screen locks get an OacShareView. Other locks get a ShareView with a close icon, with the
     * note shown when isNeetShowMessage is true, and with applyShareViewStyle applied after it is
     * attached to rootView. Each call builds and adds a new view.
     */
    private void showShareView() {
        if (bluetoothBean != null && bluetoothBean.isNoScreen()) {
            oacShareView = new OacShareView(this, bluetoothBean, "set_oac_time", oac);
            rootView.addView(oacShareView.getView());
            oacShareView.getView().setVisibility(View.VISIBLE);
        } else {
            shareView = new ShareView(this, bluetoothBean, "set_oac_time", oac);
            if (bluetoothBean.isNeetShowMessage()) {
                shareView.showNote(true);
            }
            rootView.addView(shareView.getView());

            shareView.isShowColseIcon(true);
            shareView.getView().setVisibility(View.VISIBLE);
            applyShareViewStyle();
        }
    }

    /**
     * Shared exit for every outcome that leaves the screen. It re-enables the done button, hides
     * the loading indicator, sends two action strings through IntentConfig, then finishes.
     */
    private void closeAfterShare() {
        carryOutButton.setEnabled(true);
        hideLoading();
        IntentConfig.sendBroadcast("com.pg.smartlocker.omk");
        IntentConfig.sendBroadcast("action_finish_activity_for_add");
        finish();
    }

    public boolean stopped = false;

    /**
     * Picks the base link from the lock type and validity. With a virtual keyboard,
     * third-generation locks use the APGD share route and others the scan URL plus a string
     * resource. A timed code (both dates > 0) uses the timed page. Otherwise third-generation
     * locks use the APGD route and the rest use the one-time page.
     */
    private String buildShareMessage() {
        long startDate = oac.getStartDate();
        long endDate = oac.getEndDate();
        String url;
        if (bluetoothBean != null && bluetoothBean.isVirtualKeyboard()) {
            if (bluetoothBean != null && bluetoothBean.isThirdGenerationLock()) {
                url = PgConfig.getApgdUrl() + "#/shareOac";
            } else {
                url = PgConfig.getScanUrl() + getResources().getString(R.string.share_oac_p_v2);
            }
        } else if (startDate > 0 && endDate > 0) {
            url = "https://guide.acme.example/app/html/" + getResources().getString(R.string.share_oac_p_v3);
        } else {
            if (bluetoothBean != null && bluetoothBean.isThirdGenerationLock()) {
                // 第三代的锁
                url = PgConfig.getApgdUrl() + "#/shareOac";
            } else {
                url = "https://guide.acme.example/app/html/" + getResources().getString(R.string.share_oac_o_v2);
            }
        }

        // Each query value is URL-encoded on its own; a null or empty message or name becomes ""
        // before encoding.
        try {
            // 对分享URL进行编码
            String oac = this.oac.getPassword();
            String msg = TextUtils.isEmpty(this.oac.getMessage()) ? "" : this.oac.getMessage();
            String name = TextUtils.isEmpty(this.oac.getName()) ? "" : this.oac.getName();
            // sm carries "1" when the lock shows a message and "0" otherwise, matching the note
            // toggle in showShareView.
            String sm = bluetoothBean.isNeetShowMessage() ? "1" : "0";
            url += "?oac=" + URLEncoder.encode(oac, "UTF-8") + "&msg=" + URLEncoder.encode(msg, "UTF-8") + "&na=" + URLEncoder.encode(name, "UTF-8") + "&sm=" + URLEncoder.encode(sm, "UTF-8");
            // Only virtual-keyboard locks add the lock's BLE name as bn, and only T9 locks add
            // nineGrid=1.
            if (bluetoothBean != null && bluetoothBean.isVirtualKeyboard()) {
                String bn = bluetoothBean.getBleName();
                url += "&bn=" + URLEncoder.encode(bn, "UTF-8");
            }
            url += "&appType=acme";

            if (bluetoothBean != null && bluetoothBean.isT9Keyboard()) {
                url += "&nineGrid=1";
            }
            // URLEncoder uses form encoding, which writes spaces as '+'. This rewrite turns them
            // into %20; for example, the name "Ann Lee" becomes "Ann%20Lee". A literal plus in the
            // input was already encoded as %2B, so it is left untouched.
            url = url.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The message template takes the raw name, not the encoded one, and the finished link.
        return Util.formatString(R.string.share_oac_message, this.oac.getName(), url);
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * androidx requires.
     */
    public final ActivityResultLauncher<Intent> resultActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onShareResult);

    /**
     * The result code is not examined, so any return from the chooser logs success and starts the
     * upload.
     */
    private void onShareResult(ActivityResult result) {
        LogUtils.logDebug("分享OMK成功");
        AnalyticsManager.getInstance().logEvent("OMKShare", "Success", "Y");
        uploadOacShare();
    }

    /**
     * Returns without showing loading when either the code or the lock bean is missing. Otherwise
     * the request sends uuid, dates, name, password and the type "oac". Loading is hidden in
     * onNext, or through closeAfterShare on error.
     */
    private void uploadOacShare() {
        if (oac == null || bluetoothBean == null) {
            return;
        }
        final UploadPwdDataRequest request = new UploadPwdDataRequest(oac.getUuid(), oac.getStartDate(), oac.getEndDate(), oac.getName(), oac.getPassword(), null, null, "oac", null, null, null, null, null, null);
        showLoading();
        PGNetManager.getInstance()
                .uploadOacName(request)
                .subscribe(new BaseSubscriber<UploadOacNameResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure still leaves the screen; nothing is saved locally in
                        // that case.
                        closeAfterShare();
                    }

                    @Override
                    public void onNext(UploadOacNameResponse uploadOacNameResponse) {
                        super.onNext(uploadOacNameResponse);
                        hideLoading();
                        // On success, a local record is built with the server's pwdid. Validity
                        // text and dates are copied only for timed codes (both dates > 0).
                        if (uploadOacNameResponse.isSucess()) {
                            long startDate = oac.getStartDate();
                            long endDate = oac.getEndDate();

                            OMKRecord record = new OMKRecord();
                            record.setUserName(oac.getName());
                            record.setUuid(oac.getUuid());
                            record.setUserOMKPw(oac.getPassword());
                            record.setOacType(1);
                            record.setPwdId(uploadOacNameResponse.getPwdid());
                            if (startDate > 0 && endDate > 0) {
                                record.setUserValidTime(TimeUtils.getTimeDifference(startDate, endDate));
                                record.setStartDate(oac.getStartDate());
                                record.setEndDate(oac.getEndDate());
                            }
                            if (bluetoothBean.isLongTerm()) {
                                record.setByLongTerm(true);
                            }

                            // 存数据库
                            if (oac.isOneTimeOAC()) {
                                // Short one-time codes keep a rolling index. When reverse() is
                                // true, a new array B is generated and the index resets to 0;
                                // otherwise the index advances by one, for example from 4 to 5.
                                // The daily counter is bumped before the code is saved.
                                if (bluetoothBean.isSupportShortOneTimeOAC()) {
                                    if (oac.reverse()) {
                                        String data = OACManager.getInstance().createOneTimeArrayB(oac);
                                        oac.setOneTimeArrayB(data);
                                        oac.setLastShortOneTimeIndex(0);
                                    } else {
                                        int lastIndex = oac.getLastShortOneTimeIndex();
                                        oac.setLastShortOneTimeIndex(lastIndex + 1);
                                    }
                                    updateDailyCount();
                                    OACDao.getInstance().saveShortOneTimeOac(oac, record);
                                } else {
                                    OACDao.getInstance().saveOneTimeOac(oac, record);
                                }
                            } else {
                                OMKRecordDao.getInstance().insert(record);
                            }

                            OACBean oacBean = OACDao.getInstance().getOac(bluetoothBean);
                            if (oacBean != null) {
                                oacBean.setStartDate(startDate);
                                oacBean.setEndDate(endDate);
                            }

                            // Logs analytics, then hands off to updateOacRecord, which alone
                            // decides when the screen closes on this path.
                            trackAddPwd(oac);
                            updateOacRecord(oac);
                        } else {
                            // A limit-reached code shows the dialog with the server message; any
                            // other failure shows a toast. In both cases the screen stays open
                            // with loading hidden.
                            if (com.pg.smartlocker.data.api.network.BaseResponseBean.isLimitReached(uploadOacNameResponse.getCod())) {
                                showLimitDialog(uploadOacNameResponse.getMsg());
                            } else {
                                UIUtil.showToast(uploadOacNameResponse.getErrorInfo());
                            }
                        }
                    }
                });
    }

    /**
     * Uses oac_step_1_1 for one-time activation locks and oac_step_1 otherwise. Html.fromHtml is
     * given no ImageGetter and an ImageHandler as the tag handler.
     */
    private void setStep1Text() {
        String step1;
        if (bluetoothBean != null && (bluetoothBean.oneTimeActivation())) {
            step1 = String.format(getString(R.string.oac_step_1_1), "&nbsp;\"<img src=2131231344 />\"");
        } else {
            step1 = String.format(getString(R.string.oac_step_1), "&nbsp;\"<img src=2131231344 />\"");
        }
        guideStep1Text.setText(Html.fromHtml(step1, null,
                new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * The password replaces %1$s inside a red font tag. The one-time activation variant ends after
     * the password; the other variant adds the img tag after it.
     */
    private void setStep2Text(String password) {
        String step2;
        if (bluetoothBean != null && bluetoothBean.oneTimeActivation()) {
            step2 = getString(R.string.oac_step_2_1) + "&nbsp;\"<font color=#f35855>%1$s</font> \"";
        } else {
            step2 = getString(R.string.oac_step_2) + "&nbsp;\"<font color=#f35855>%1$s</font> <img src=2131231344 />\"";
        }

        step2 = String.format(step2, password);
        guideStep2Text.setText(Html.fromHtml(step2, null,
                new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * The one-time activation variant has no %1$s placeholder, so String.format is skipped there
     * and the password is not shown.
     */
    private void setStep3Text(String password) {
        String step3;
        if (bluetoothBean != null && (bluetoothBean.oneTimeActivation())) {

            step3 = getString(R.string.oac_step_3_1) + "&nbsp;\"<img src=2131231344>\"";

            guideStep3Text.setText(Html.fromHtml(step3, null,
                    new ImageHandler(this, R.drawable.ic_dialog_logo)));

        } else {
            step3 = getString(R.string.oac_step_3) + "&nbsp;\"<font color=#f35855>%1$s</font> <img src=2131231344>\"";
            step3 = String.format(step3, password);
            guideStep3Text.setText(Html.fromHtml(step3, null,
                    new ImageHandler(this, R.drawable.ic_dialog_logo)));
        }

    }

    private void setNoteText() {
        guideStep4Text.setText(R.string.oac_share_note);
    }

    /**
     * Called only for timed codes, from the classic layout branch of initData, which also
     * reveals the second guide dot.
     */
    private void setStayShareText(String password) {
        String shareText = getString(R.string.omk_share_during_your_stay) + "&nbsp;\"<font color=#f35855>%1$s</font> <img src=2131231344 />\"";
        shareText = String.format(shareText, password);
        guideStep5Text.setText(Html.fromHtml(shareText, null,
                new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    private void setActivationTips1() {
        String activationTips1 = getString(R.string.new_oac_activation_tips1);
        activationTips1 = String.format(activationTips1, "&nbsp;\"<img src=2131231344 />\"");
        guideStep6Text.setText(Html.fromHtml(activationTips1, null,
                new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    /**
     * Uses the one-argument fromHtml without a tag handler, since this text holds only the font
     * tag.
     */
    private void setActivationTips2(String password) {
        String activationTips2 = getString(R.string.new_oac_activation_tips2) + "&nbsp;\"<font color=#f35855>%1$s</font>\"";
        activationTips2 = String.format(activationTips2, password);
        guideStep7Text.setText(Html.fromHtml(activationTips2));
    }

    private void setActivationTips3() {
        String activationTips3 = getString(R.string.new_oac_activation_tips3);
        activationTips3 = String.format(activationTips3, "&nbsp;\"<img src=2131231344 />\"");
        guideStep8Text.setText(Html.fromHtml(activationTips3, null,
                new ImageHandler(this, R.drawable.ic_dialog_logo)));
    }

    private void showActivationText() {
        guideText.setText(R.string.oac_activation);
        guideText.setVisibility(View.VISIBLE);
    }

    /**
     * Both dates are formatted with the hour format in the lock's time zone taken from
     * bluetoothBean. A zero on either side marks a one-time code, and then both the time value and
     * its title are hidden.
     */
    private void setTimeRange(long startDate, long endDate) {
        if (startDate > 0 && endDate > 0) {
            String start = TimeUtils.millis2String(startDate, TimeUtils.getHourFormat(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
            String end = TimeUtils.millis2String(endDate, TimeUtils.getHourFormat(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
            timeText.setText(start + " - " + end);
            timeTitleText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
            timeTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Plain-text ACTION_SEND wrapped in a chooser and started through the result launcher, so
     * returning from the chooser triggers onShareResult and the upload.
     */
    private void shareOacText() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时访问权限
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = Intent.createChooser(shareIntent, getString(R.string.share_title));
        resultActivityResultLauncher.launch(intent);
    }

    private void showLimitDialog(String message) {
        String m = Util.formatString(R.string.offline_access_limit, message);
        FreeMaxDialog f = FreeMaxDialog.Companion.newInstance(m);
        f.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        showShareView();
    }

    /**
     * Applies only to short one-time codes on locks that support them. It returns true once
     * today's stored count for the code's uuid reaches 3; for example, a stored count of 3 makes
     * the next tap show the confirm dialog instead of acting at once. A count stored on an earlier
     * day does not count.
     */
    public final boolean isShortOneTimeLimitReached() {
        if (bluetoothBean.isSupportShortOneTimeOAC() && oac.isOneTimeOAC()) {
            return TextUtils.equals(TimeUtils.getTodayDateString(), LockerConfig.getLastDaySetShortOacTime(oac.getUuid()))
                    && LockerConfig.getOneDaySetShortOacTimes(oac.getUuid()) >= 3;
        }
        return false;
    }

    /**
     * Some views are looked up in the passed view and others in the activity; both must exist in
     * activity_guest_info_detail. The help icon is shown by default and uses this activity as its
     * plain click listener, while share and done go through ViewClick.bind.
     */
    @Override
    public void findViews(View view) {
        setStatusBarStyle(false, 1);
        rootView = findViewById(R.id.root_view);
        shareButton = view.findViewById(R.id.btn_share);
        carryOutButton = view.findViewById(R.id.btn_carry_out);
        nameText = view.findViewById(R.id.tv_name);
        timeText = view.findViewById(R.id.tv_time);
        leaveWordText = view.findViewById(R.id.tv_leave_word);
        guideText = findViewById(R.id.tv_guide);
        guideStep1Text = findViewById(R.id.tv_guide_1);
        guideStep2Text = findViewById(R.id.tv_guide_2);
        guideStep3Text = findViewById(R.id.tv_guide_3);
        guideStep4Text = findViewById(R.id.tv_guide_4);
        guideStep5Text = findViewById(R.id.tv_guide_5);
        guideStep6Text = this.findViewById(R.id.tv_guide_6);
        guideStep7Text = this.findViewById(R.id.tv_guide_7);
        guideStep8Text = this.findViewById(R.id.tv_guide_8);
        guideDot1Text = findViewById(R.id.tv_guide_dot_1);
        guideDot2Text = findViewById(R.id.tv_guide_dot_2);
        timeTitleText = findViewById(R.id.tv_time_title);
        leaveWordTitleText = findViewById(R.id.tv_leave_word_title);
        oldLayout = findViewById(R.id.old_layout);
        newLayout = findViewById(R.id.new_layout);
        guideNotDeleteText = findViewById(R.id.tv_guide_not_delete);

        helpIcon = view.findViewById(R.id.iv_right);
        helpIcon.setImageResource(R.drawable.bangzhu);
        helpIcon.setContentDescription(getString(R.string.desc_help));
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setOnClickListener(this);

        ViewClick.bind(this, shareButton, carryOutButton);
        initTitleBar();
        setToolbarTitleRes(R.string.guest_info);
    }

    /**
     * Creates a new ColorSpan in colorPrimary on every call, so each marked match in the T9 guide
     * gets its own span instance.
     */
    public final Object createGuideSpan(MatchResult result) {
        return new ColorSpan(OACShareActivity.this, R.color.colorPrimary);
    }

    /**
     * The hour difference is computed from both dates formatted in the lock's time zone. When both
     * dates are zero, the code is logged as OAC_ONCE with value "X"; otherwise it is logged as
     * OAC_TIME with the hour count.
     */
    public final void trackAddPwd(OACBean oac) {
        if (oac == null) {
            return;
        }
        int effectiveDate = TimeUtils.getHourDifference(
                TimeUtils.millis2String(oac.getStartDate(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)),
                TimeUtils.millis2String(oac.getEndDate(), TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)));

        if (oac.getStartDate() == 0 && oac.getEndDate() == 0) {
            AnalyticsManager.getInstance().logEvent("S_AddPwd", "OAC_ONCE", "X");
        } else {
            AnalyticsManager.getInstance().logEvent("S_AddPwd", "OAC_TIME", String.valueOf(effectiveDate));
        }
    }

    /**
     * parseBluetoothBean must run first because every branch reads oac. The layouts are chosen in
     * this order: T9 keypad (hide the step list, show one guide with the password colored),
     * virtual-keyboard code (no-screen text), new activation flow (newLayout with three tips), and
     * otherwise the classic step list. The help-icon and not-delete texts are set even when oac is
     * missing.
     */
    @Override
    public void initData(Context context) {
        super.initData(context);

        parseBluetoothBean();
        if (oac != null && bluetoothBean != null) {
            if (!TextUtils.isEmpty(oac.getName())) {
                nameText.setText(oac.getName());
            }
            if (!TextUtils.isEmpty(oac.getMessage())) {
                leaveWordText.setText(oac.getMessage());
            } else {
                leaveWordText.setVisibility(View.GONE);
                leaveWordTitleText.setVisibility(View.GONE);
            }
            // This local holds the display-formatted password and shadows the field, so the code
            // bean is reached through this.oac below.
            String oac = StringUtils.formatPassword(this.oac.getPassword());
            setTimeRange(this.oac.getStartDate(), this.oac.getEndDate());
            if (bluetoothBean.isT9Keyboard()) {
                guideDot1Text.setVisibility(View.GONE);
                guideStep1Text.setVisibility(View.GONE);
                guideStep2Text.setVisibility(View.GONE);
                guideStep3Text.setVisibility(View.GONE);
                guideStep4Text.setVisibility(View.GONE);
                guideDot2Text.setVisibility(View.GONE);
                guideStep5Text.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
                CharSequence text = SpanUtilsKt.replaceSpan(getString(R.string.oac_guide_t9, oac), oac, (result) -> createGuideSpan(result));
                guideText.setText(text);

            } else if (bluetoothBean.isVirtualKeyboardOac()) {
                guideDot1Text.setVisibility(View.GONE);
                guideStep1Text.setVisibility(View.GONE);
                guideStep2Text.setVisibility(View.GONE);
                guideStep3Text.setVisibility(View.GONE);
                guideStep4Text.setVisibility(View.GONE);
                guideDot2Text.setVisibility(View.GONE);
                guideStep5Text.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
                guideText.setText(String.format(getResources().getString(R.string.no_screen_oac_share_content), oac));
            } else if (bluetoothBean.isSupportNewOACActivation()) {
                // The new activation layout hides the help icon; the classic layout keeps it
                // unless the no-screen check below hides it.
                oldLayout.setVisibility(View.GONE);
                helpIcon.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                setActivationTips1();

                setActivationTips2(oac);
                setActivationTips3();
            }  else {
                oldLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
                guideDot1Text.setVisibility(View.VISIBLE);

                showActivationText();
                setStep1Text();
                setStep2Text(oac);
                setStep3Text(oac);
                setNoteText();

                long startDate = this.oac.getStartDate();
                long endDate = this.oac.getEndDate();

                // The extra stay-share line and its dot appear only for timed codes.
                if (startDate > 0 && endDate > 0) {
                    setStayShareText(oac);
                    guideDot2Text.setVisibility(View.VISIBLE);
                } else {
                    guideDot2Text.setVisibility(View.GONE);
                }
            }
        }
        if (bluetoothBean != null && bluetoothBean.isNoScreen()) {
            helpIcon.setVisibility(View.GONE);
        }
        // Virtual-keyboard locks get the one-time wording for the do-not-alter-or-delete note.
        if (bluetoothBean != null && bluetoothBean.isVirtualKeyboard()) {
            guideNotDeleteText.setText(R.string.oac_not_alter_delete_one_time);
        } else {
            guideNotDeleteText.setText(R.string.oac_not_alter_delete);
        }
    }

    /**
     * The ShareView covers the whole screen: the status bar turns transparent with light icons
     * over it, until onBackPressed hides the view and restores the dark-icon style.
     */
    private void applyShareViewStyle() {
        setStatusBarStyle(true, 2);
    }

    /**
     * The first back press hides a visible ShareView and restores the status bar style; only the
     * next press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (shareView != null && shareView.getView().getVisibility() != View.GONE) {
            shareView.getView().setVisibility(View.GONE);
            setStatusBarStyle(false, 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both buttons check the short one-time limit first. After confirmation, type 0 shares and
     * type 1 uploads directly. The help icon's id matches neither case and is handled only by
     * super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_share:
                if (isShortOneTimeLimitReached()) {
                    showConfirmDialog(0);
                } else {
                    shareOacText();
                }
                break;
            case R.id.btn_carry_out:
                if (isShortOneTimeLimitReached()) {
                    showConfirmDialog(1);
                } else {
                    uploadOacShare();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guest_info_detail;
    }

    /**
     * On a new day, the date is saved and the counter is set to 0; each later save on the same day
     * adds one. For example, four saves in one day store 0, 1, 2 and 3, and the fourth makes
     * isShortOneTimeLimitReached true if it reads the same key.
     */
    public final void updateDailyCount() {
        String todayDate = TimeUtils.getTodayDateString();
        String lastDayString = LockerConfig.getLastDaySetShortOacTime(bluetoothBean.getUuid());

        if (TextUtils.equals(todayDate, lastDayString)) {
            int oneDayShortCounts = LockerConfig.getOneDaySetShortOacTimes(bluetoothBean.getUuid()) + 1;
            LockerConfig.saveOneDaySetShortOacTimes(bluetoothBean.getUuid(), oneDayShortCounts);
        } else {
            LockerConfig.saveLastDaySetShortOacTime(bluetoothBean.getUuid(), todayDate);
            LockerConfig.saveOneDaySetShortOacTimes(bluetoothBean.getUuid(), 0);
        }
    }

    /**
     * Returns early when finishing, and skips show() if the dialog is already visible. Cancel does
     * nothing and confirm runs the action chosen by type.
     */
    public final void showConfirmDialog(int type) {
        if (isFinishing()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmAndCancelDialog(this);
        }
        confirmDialog.setTitle(R.string.note);
        confirmDialog.setConfirmText(R.string.ok);
        confirmDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {

            @Override
            public void onConfirm() {
                if (type == 0) {
                    shareOacText();
                } else {
                    uploadOacShare();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.setMessage(R.string.one_time_short_oac_dialog_note);

        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Only one-time codes (both dates zero) are synced to the server here; timed codes close the
     * screen at once. On success, the server's updated time is stored as the last change time. On
     * a failed response or an error, the device's current time is stored instead.
     */
    public final void updateOacRecord(final OACBean oac) {
        if (oac == null) {
            return;
        }
        final long startDate = oac.getStartDate();
        final long endDate = oac.getEndDate();
        if (startDate == 0 && endDate == 0) {
            PGNetManager.getInstance()
                    .updateOac(oac)
                    .subscribe(new BaseSubscriber<UpdateOacResponse>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // onCompleted closes the screen after onNext has stored the change
                            // time, so a successful sync ends here.
                            closeAfterShare();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The error path closes first and then records the device time, so the
                            // saved time does not depend on the close.
                            closeAfterShare();
                            LockerConfig.saveLastChangeOacTime(oac.getUuid(), System.currentTimeMillis());
                        }

                        @Override
                        public void onNext(UpdateOacResponse updateOacResponse) {
                            super.onNext(updateOacResponse);
                            if (updateOacResponse.isSucess()) {
                                LogUtils.logDebug("getUpdateTime:" + updateOacResponse.getUpdatedTime());
                                LockerConfig.saveLastChangeOacTime(oac.getUuid(), updateOacResponse.getUpdatedTime());
                            } else {
                                UIUtil.showToast(updateOacResponse.getErrorInfo());
                                LockerConfig.saveLastChangeOacTime(oac.getUuid(), System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();

                        }
                    });
        } else {
            closeAfterShare();
        }
    }
}
