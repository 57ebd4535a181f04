/*
 * Resource lookups through the application context, view visibility helpers and toasts that may be
 * called from any thread (they are shown on the main thread).
 */
package com.pg.smartlocker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pg.smartlocker.PGApp;

/**
 * Static helpers only; the one piece of shared state is lastToast, which the toast methods reach
 * through show.
 */
public class UIUtil {

    /**
     * Cancelled before the next toast is shown, so rapid calls replace the message rather than
     * queue; it is touched only inside the runnable given to runOnMain.
     */
    private static Toast lastToast;

    public static Context getContext() {
        return PGApp.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Formats the resource text with String.format; for example a resource "%1$d of %2$d" with 3
     * and 5 gives "3 of 5", and a placeholder without an argument throws.
     */
    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    /**
     * Returns the resolved ARGB color value, not the resource id.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int getColorResources(int resId) {
        return getColor(resId);
    }

    /**
     * May return null, as ContextCompat.getDrawable allows.
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /** Sets the same visibility on every given view; null views are skipped. */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setViewVisibility(int visibility, View... views) {
        setVisibility(visibility, views);
    }

    /**
     * Posts to PGApp's shared handler; keep the same Runnable instance to cancel it later with
     * removeCallbacks.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        PGApp.getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Matches by Runnable identity, so a new lambda with the same body does not cancel an earlier
     * post.
     */
    public static void removeCallbacks(Runnable runnable) {
        PGApp.getMainHandler().removeCallbacks(runnable);
    }

    /** The e-key entry of the empty lock list follows whether invitations are offered. */
    public static boolean isEkeyEntryEnabled() {
        return !AppUtils.isInvitationEntryHidden();
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Only the text lookup uses the given context; the toast itself is still built on the
     * application context in show.
     */
    public static void showToast(Context context, int resId) {
        showToast(context.getString(resId));
    }

    /**
     * Short toast without an icon; iconRes 0 tells show to use the text-only form.
     */
    public static void showToast(CharSequence message) {
        show(message, Toast.LENGTH_SHORT, 0);
    }

    /** A toast with an icon above the text. */
    public static void showToast(int resId, int iconRes) {
        show(getString(resId), Toast.LENGTH_SHORT, iconRes);
    }

    public static void showTextToast(CharSequence message) {
        showToast(message);
    }

    public static void showTextToast(CharSequence message, int iconRes) {
        show(message, Toast.LENGTH_SHORT, iconRes);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void toast(int resId) {
        showToast(resId);
    }

    public static void showShortToast(int resId) {
        showToast(resId);
    }

    public static void showLongToast(int resId) {
        show(getString(resId), Toast.LENGTH_LONG, 0);
    }

    public static void showFormatToast(int resId, Object... formatArgs) {
        showToast(getString(resId, formatArgs));
    }

    public static void showToastWithArg(int resId, Object arg) {
        showFormatToast(resId, arg);
    }

    public static void showMessage(CharSequence message) {
        showToast(message);
    }

    public static void showMessage(int resId) {
        showToast(resId);
    }

    public static void showToastMessage(CharSequence message) {
        showToast(message);
    }

    public static void showToastText(CharSequence message) {
        showToast(message);
    }

    public static void showMessageText(CharSequence message) {
        showToast(message);
    }

    public static void showErrorToast(CharSequence message) {
        showToast(message);
    }

    public static void showError(CharSequence message) {
        showToast(message);
    }

    /**
     * Unlike showMessage, this toast uses LENGTH_LONG.
     */
    public static void showTip(CharSequence message) {
        show(message, Toast.LENGTH_LONG, 0);
    }

    /** A dialog with one button over the screen in front; without one the content is toasted. */
    public static void showHintDialog(int titleRes, int contentRes) {
        // The activity at the top of PGApp's stack; null when there is none.
        Activity activity = PGApp.getActivityStack().getTopActivity();
        if (activity == null) {
            // Without an activity only the content is toasted; the title is not shown.
            showToast(contentRes);
            return;
        }
        // The dialog is built and shown through runOnMain; the OK button has no listener, so
        // tapping it just closes the dialog.
        runOnMain(() -> new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(contentRes)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    private static void show(CharSequence message, int duration, int iconRes) {
        // Null or empty text shows nothing and leaves the previous toast up.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(() -> {
            if (lastToast != null) {
                lastToast.cancel();
            }
            Context context = getContext();
            Toast toast;
            // A non-zero icon resource selects a custom view: the icon above centred white text on
            // a rounded dark box in the screen centre.
            if (iconRes != 0) {
                toast = new Toast(context);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                GradientDrawable background = new GradientDrawable();
                // Black at alpha 0xCC, about 80% opaque.
                background.setColor(0xCC000000);
                // Corner radius of 8dp in pixels; at density 2.0 that is 16px.
                background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
                layout.setBackground(background);
                // 16dp padding on each side, truncated to whole pixels; at density 1.5 that is
                // 24px, at 2.625 it is 42px.
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                layout.setPadding(padding, padding, padding, padding);
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                layout.addView(icon);
                TextView text = new TextView(context);
                text.setText(message);
                text.setTextColor(0xFFFFFFFF);
                text.setGravity(Gravity.CENTER);
                layout.addView(text);
                toast.setView(layout);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // Without an icon the standard toast layout is used, at its default position.
                toast = Toast.makeText(context, message, duration);
            }
            // Remembered only now, so the next call cancels this toast.
            lastToast = toast;
            toast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main looper the runnable runs at once, before this call returns; from any other
        // thread it is posted to PGApp's main handler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            PGApp.getMainHandler().post(runnable);
        }
    }
}
