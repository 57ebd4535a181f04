/*
 * Shows the terms-of-service text with three of the document names inside it turned into
 * underlined blue links, and lets the user continue to email registration only once the accept box
 * is ticked. buildTermsText fills the format string with four document names. Each link method
 * then finds its name in the result and attaches spans over that range. Tapping any link ticks the
 * accept box before opening that document's screen. findViews sets the checkbox and text fields,
 * which initData and the link click handlers read later.
 */
package com.pg.smartlocker.ui.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.ui.activity.sys.LimitedHardwareWarrantyActivity;
import com.pg.smartlocker.ui.activity.sys.PrivatePolicyActivity;
import com.pg.smartlocker.ui.activity.sys.TermsOfUseActivity;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.UIUtil;

public class TermsOfServiceActivity extends BaseActivity {

    /**
     * Shared by the accept button check and all three link handlers, which tick it whenever a
     * document link is opened.
     */
    public CheckBox acceptCheckBox;
    public TextView termsText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TermsOfServiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.terms_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_terms_of_service;
    }

    @Override
    public void findViews(View rootView) {
        LogUtils.logDebug(R.string.logger_terms_of_service);
        termsText = rootView.findViewById(R.id.tv_content);
        View accept = rootView.findViewById(R.id.tv_accept);
        acceptCheckBox = (CheckBox) findViewById(R.id.cb_accept_terms);

        setClickListeners(this, accept);
    }

    /**
     * Format arguments go in the order terms of use, privacy policy, limited warranty, terms of
     * sales; the terms-of-sales name is placed in the text but gets no span.
     */
    public final SpannableString buildTermsText() {
        String format = UIUtil.getString(R.string.terms_of_service);
        String termUse = UIUtil.getString(R.string.terms_of_use);
        String privacyPolicy = UIUtil.getString(R.string.privacy_policy);
        String limitedWarranty = UIUtil.getString(R.string.limited_hardware_warranty);
        String termsOfSales = UIUtil.getString(R.string.terms_of_sales);

        String txt = String.format(format, termUse, privacyPolicy, limitedWarranty, termsOfSales);

        SpannableString ss = new SpannableString(txt);
        // Each link method searches the formatted text rather than the format string, so its
        // offsets match the SpannableString built from that text.
        linkTermsOfUse(termUse, txt, ss);
        linkPrivacyPolicy(privacyPolicy, txt, ss);
        linkLimitedWarranty(limitedWarranty, txt, ss);
        return ss;
    }

    public final void setupTermsText() {
        termsText.setText(buildTermsText());
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // links would show but do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void linkLimitedWarranty(String termUse, String terms, SpannableString ss) {
        // Only the first occurrence is linked, and if the name is absent indexOf gives -1 and
        // setSpan throws. For example, a name of length 12 found at index 40 gets its spans over
        // 40 to 52.
        final int startTerms = terms.indexOf(termUse);
        int endTerms = startTerms + termUse.length();

        // EXCLUSIVE_EXCLUSIVE keeps each span from spreading onto text inserted at either edge;
        // all three spans per link use the same range and flags.
        ss.setSpan(new UnderlineSpan(), startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The box is ticked before the warranty screen opens, so after returning the
                    // user can press accept straight away.
                    if (!acceptCheckBox.isChecked()) {
                        acceptCheckBox.setChecked(true);
                    }
                    LimitedHardwareWarrantyActivity.Companion.start(TermsOfServiceActivity.this);
                }
            },
            startTerms,
            endTerms,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ForegroundColorSpan(Color.BLUE), startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void linkPrivacyPolicy(String privacPolicy, String terms, SpannableString ss) {
        // Same range and click logic as linkLimitedWarranty, applied to the privacy policy name
        // and its screen.
        final int startPP = terms.indexOf(privacPolicy);
        int endPP = startPP + privacPolicy.length();
        ss.setSpan(new UnderlineSpan(), startPP, endPP, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!acceptCheckBox.isChecked()) {
                        acceptCheckBox.setChecked(true);
                    }
                    PrivatePolicyActivity.launch(TermsOfServiceActivity.this);
                }
            },
            startPP,
            endPP,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ForegroundColorSpan(Color.BLUE), startPP, endPP, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void linkTermsOfUse(String termUse, String terms, SpannableString ss) {
        final int startUse = terms.indexOf(termUse);
        int endUse = startUse + termUse.length();
        ss.setSpan(new UnderlineSpan(), startUse, endUse, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!acceptCheckBox.isChecked()) {
                        acceptCheckBox.setChecked(true);
                    }
                    TermsOfUseActivity.start(TermsOfServiceActivity.this);
                }
            },
            startUse,
            endUse,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ForegroundColorSpan(Color.BLUE), startUse, endUse, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void initData(Context context) {
        // termsText must already be set by findViews, since setupTermsText dereferences it.
        setupTermsText();
        // VerifyEmailActivity sends action_finish_activity_for_forget after a successful
        // activation, and the receiver registered here lets that signal reach this screen.
        registerFinishReceiver("action_sign_out_finish_activity");
        registerFinishReceiver("action_finish_activity_for_forget");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_accept:
                // Accepting without the box ticked only logs and shows a hint. With it ticked,
                // registration continues at the email step and this screen stays open.
                if (!acceptCheckBox.isChecked()) {
                    LogUtils.logDebug(R.string.logger_terms_of_service_click_accept);
                    UIUtil.showToast(R.string.terms_of_service_tips);
                } else {
                    RegisterEmailActivity.launch(this);
                }
                break;
        }
    }
}
