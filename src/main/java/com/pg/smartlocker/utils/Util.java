/*
 * Small app helpers: formatted resource text (also into TextViews), opening links, the store and
 * the share sheet, app version codes, and the shake that reminds the user of an unticked box.
 */
package com.pg.smartlocker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.pg.smartlocker.PGApp;

/**
 * Static helpers; each resource lookup goes through PGApp.getContext, so no Activity is needed for
 * text.
 */
public class Util {

    /**
     * Package of the vault app that finishVaultSave launches.
     */
    private static final String VAULT_PACKAGE = "com.pingenie.pgapplock";

    private static Context context() {
        return PGApp.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    /**
     * Formats with String.format; for example "%1$s saved" with "Door" gives "Door saved".
     */
    public static String getString(int resId, Object... formatArgs) {
        return context().getString(resId, formatArgs);
    }

    public static String getText(int resId) {
        return getString(resId);
    }

    public static String getText(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * Same result as getString(resId, formatArgs).
     */
    public static String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getFormatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * The int overload treats the number as a string resource id, so passing a plain count here
     * instead of text throws Resources.NotFoundException; a null view is ignored.
     */
    public static void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextRes(TextView view, int resId) {
        setText(view, resId);
    }

    public static void setTextById(TextView view, int resId) {
        setText(view, resId);
    }

    public static void setTextFromRes(TextView view, int resId) {
        setText(view, resId);
    }

    public static void applyText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** The resource text, formatted with the arguments, as HTML (so markup in it shows). */
    public static void setFormatText(TextView view, int resId, Object... formatArgs) {
        // Arguments are inserted before the HTML is parsed, so markup or '&' inside an argument is
        // parsed as well; legacy mode separates block elements by blank lines.
        if (view != null) {
            view.setText(HtmlCompat.fromHtml(getString(resId, formatArgs), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    public static void setFormattedText(TextView view, int resId, Object... formatArgs) {
        setFormatText(view, resId, formatArgs);
    }

    public static void setTextFormat(TextView view, int resId, Object... formatArgs) {
        setFormatText(view, resId, formatArgs);
    }

    public static void setTextHtml(TextView view, int resId) {
        // Still runs through String.format with no arguments, so "%%" in the text shows as "%" and
        // a placeholder would throw.
        setFormatText(view, resId);
    }

    /** A counter such as "5/20" under a name field. */
    public static void setNameLengthText(TextView view, int resId, int length) {
        // The length is the only format argument; a resource "%1$d/20" with 5 gives "5/20".
        setFormatText(view, resId, length);
    }

    public static void showTextLength(TextView view, int resId, int length) {
        setNameLengthText(view, resId, length);
    }

    public static void setUnderline(TextView view, int resId) {
        if (view != null) {
            view.setText(getString(resId));
            // ORing in the flag keeps the paint's other flags, such as anti-aliasing.
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int getAppVersionCode() {
        // The long code is narrowed to int, which keeps only its low 32 bits.
        return (int) getAppVersionCode(context().getPackageName());
    }

    /** The installed version code of a package, -1 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static long getAppVersionCode(String packageName) {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(packageName, 0);
            // From API 28 the long code also carries the major version in its upper 32 bits; older
            // systems only have the int field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static void openUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to start into, so NEW_TASK is needed or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the link, so the address itself is toasted.
            android.widget.Toast.makeText(context, url, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void openLink(String url, Context context) {
        openUrl(url, context);
    }

    /** Opens the app's page in the given store app, or in the browser when that store is missing. */
    public static void openAppMarket(Context context, String packageName, String marketPackage) {
        // A market: address, handled by store apps.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) {
            // An empty marketPackage lets any app that handles the market address open it;
            // otherwise only that store may.
            intent.setPackage(marketPackage);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The store's web page as fallback; openUrl in turn toasts the address when no browser
            // exists.
            openUrl("https://play.google.com/store/apps/details?id=" + packageName, context);
        }
    }

    public static void openAppInStore(Context context, String packageName, String marketPackage) {
        openAppMarket(context, packageName, marketPackage);
    }

    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // The flag goes on the chooser, since that is the intent actually started.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** After the locks are saved to the vault app: opens it when installed, and closes this screen. */
    public static void finishVaultSave(Activity activity) {
        // Null when the vault app is not installed or has no launcher activity; then only the
        // screen closes.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(VAULT_PACKAGE);
        if (launch != null) {
            activity.startActivity(launch);
        }
        // RESULT_OK is set whether or not the vault app was opened.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /** Shakes the view sideways to point the user at it. */
    public static void shakeView(Context context, View view) {
        if (view == null) {
            return;
        }
        // 8dp in pixels; at density 2.0 the view moves up to 16px.
        float distance = 8 * view.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(500);
        // CycleInterpolator(3) repeats a sine curve three times, so over 500ms the view swings to
        // +distance and -distance three times, about 167ms per swing.
        shake.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(shake);
    }

    public static void remindCheck(Context context, View checkBox) {
        shakeView(context, checkBox);
    }

    public static void showCheckTip(Context context, View checkBox) {
        shakeView(context, checkBox);
    }
}
