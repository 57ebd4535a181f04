/*
 * Inflates one shared layout into a DialogViews and exposes it as the protected views field, which
 * subclasses use directly to hide the button row or show the progress bar or input field. The
 * text, color and visibility setters each call one of a few base setters, so a change to a base
 * setter reaches every alias. The constructor's click wiring decides when the dialog closes;
 * subclasses only override the three hooks. showDialog and show guard against showing twice and
 * against dead activities.
 */
package com.pg.smartlocker.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.quarinor.smartlock.pro.R;

/**
 * Base of the plain dialogs in this package (layout dialog_common): an optional icon, a title,
 * a message and a cancel and a confirm button. The setters under several names are the ones the
 * screens call. A button click closes the dialog (unless setAutoDismiss(false) for confirm) and
 * then runs the subclass hook, which calls that dialog's listener.
 */
public abstract class CommonDialog extends AppCompatDialog {

    /**
     * Holds every view of the inflated layout; subclasses change text and visibility through it
     * directly.
     */
    protected final DialogViews views;
    private boolean autoDismiss = true;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set; it also removes the platform title bar, which is why setTitle is
        // redirected below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        views = new DialogViews(LayoutInflater.from(context).inflate(R.layout.dialog_common, null));
        setContentView(views.root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The hook runs after dismiss, so a listener sees the dialog already closed and can show
        // it or another dialog again; with autoDismiss false it stays open so the subclass can
        // check input, as the password dialog does.
        views.confirmButton.setOnClickListener(v -> {
            if (autoDismiss) {
                dismiss();
            }
            onConfirmClick();
        });
        // Unlike confirm, cancel and the close icon close the dialog even when autoDismiss is
        // false.
        views.cancelButton.setOnClickListener(v -> {
            dismiss();
            onCancelClick();
        });
        views.closeView.setOnClickListener(v -> {
            dismiss();
            onCloseClick();
        });
    }

    /** Runs after the confirm button was clicked. */
    protected void onConfirmClick() {
    }

    /** Runs after the cancel button was clicked and the dialog closed. */
    protected void onCancelClick() {
    }

    /** Runs after the close icon was clicked and the dialog closed. */
    protected void onCloseClick() {
    }

    /**
     * getText keeps styling spans from the resource, which getString would strip.
     */
    protected final CharSequence text(@StringRes int resId) {
        return getContext().getText(resId);
    }

    /** Not shown over a finishing or destroyed activity, where the window would leak. */
    @Override
    public void show() {
        // Unwraps ContextWrapper layers until an Activity appears, e.g. a ContextThemeWrapper
        // around an Activity; an application context never reaches one and skips the check below.
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            // Returning quietly means the caller is not told the dialog stayed hidden; isShowing
            // stays false.
            return;
        }
        super.show();
    }

    /**
     * A second call while the dialog is up does nothing, so repeated triggers do not show it
     * again.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    // ---- title

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so titles land in the layout's title view rather than the window title, which
        // FEATURE_NO_TITLE removed.
        DialogViews.setText(views.titleView, title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Resource ids resolve through text(), so every title setter ends in
        // setTitle(CharSequence).
        setTitle(text(titleId));
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleText(@StringRes int titleId) {
        setTitle(titleId);
    }

    public void setTitleColor(int color) {
        views.titleView.setTextColor(color);
    }

    public void setTitleVisible(boolean visible) {
        DialogViews.setVisible(views.titleView, visible);
    }

    // ---- message

    public void setContent(CharSequence content) {
        // Every content and message alias below ends here, or in setContent(int), which resolves
        // the resource and calls this.
        DialogViews.setText(views.contentView, content);
    }

    public void setContent(@StringRes int contentId) {
        setContent(text(contentId));
    }

    /** The message of contentId followed by the value on its own line (a passcode, a name). */
    public void setContent(String value, @StringRes int contentId) {
        // Concatenation turns the resource text into a plain String, dropping any styling, and a
        // null value appears as the word null; resource text "Your code is" and value "1234" give
        // the two lines "Your code is" and "1234".
        setContent(text(contentId) + "\n" + value);
    }

    public void setContentText(CharSequence content) {
        setContent(content);
    }

    public void setContentText(@StringRes int contentId) {
        setContent(contentId);
    }

    public void setContentText(String value, @StringRes int contentId) {
        setContent(value, contentId);
    }

    public void setContentRes(@StringRes int contentId) {
        setContent(contentId);
    }

    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setMessage(@StringRes int messageId) {
        setContent(messageId);
    }

    public void setMessageText(CharSequence message) {
        setContent(message);
    }

    public void setMessageText(@StringRes int messageId) {
        setContent(messageId);
    }

    public void setMessageRes(@StringRes int messageId) {
        setContent(messageId);
    }

    public void setContentColor(int color) {
        views.contentView.setTextColor(color);
    }

    public void setContentTextColor(int color) {
        setContentColor(color);
    }

    public void setMessageColor(int color) {
        setContentColor(color);
    }

    public void setContentTextSize(float sp) {
        // TextView.setTextSize(float) reads the number as sp, so 16 means 16sp and scales with the
        // user's font size.
        views.contentView.setTextSize(sp);
    }

    public void setMessageSize(float sp) {
        setContentTextSize(sp);
    }

    public void setContentVisible(boolean visible) {
        DialogViews.setVisible(views.contentView, visible);
    }

    public void setMessageVisible(boolean visible) {
        setContentVisible(visible);
    }

    // ---- icon

    public void setIcon(@DrawableRes int iconId) {
        // Shows the icon view whatever the id, unlike the Drawable overload, which hides it for
        // null.
        views.iconView.setImageResource(iconId);
        DialogViews.setVisible(views.iconView, true);
    }

    public void setIcon(Drawable icon) {
        views.iconView.setImageDrawable(icon);
        DialogViews.setVisible(views.iconView, icon != null);
    }

    public void setIconRes(@DrawableRes int iconId) {
        setIcon(iconId);
    }

    // ---- confirm button

    public void setConfirmText(CharSequence text) {
        // Only changes the text; the confirm button's visibility stays as the layout or a subclass
        // set it.
        views.confirmButton.setText(text);
    }

    public void setConfirmText(@StringRes int textId) {
        setConfirmText(text(textId));
    }

    public void setConfirmString(@StringRes int textId) {
        setConfirmText(textId);
    }

    public void setPositiveText(@StringRes int textId) {
        setConfirmText(textId);
    }

    public void setPositiveButton(@StringRes int textId) {
        setConfirmText(textId);
    }

    public void setButtonText(@StringRes int textId) {
        setConfirmText(textId);
    }

    public void setConfirmColor(int color) {
        views.confirmButton.setTextColor(color);
    }

    public void setConfirmTextColor(int color) {
        setConfirmColor(color);
    }

    public void setConfirmTypeface(Typeface typeface) {
        views.confirmButton.setTypeface(typeface);
    }

    /** With false, confirm leaves the dialog open (for a check that may fail). */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    // ---- cancel button

    public void setCancelText(CharSequence text) {
        // Setting a cancel text also reveals the button, so a dialog that hid it, as the bottom
        // sheet does, shows it again.
        views.cancelButton.setText(text);
        views.setCancelVisible(true);
    }

    public void setCancelText(@StringRes int textId) {
        setCancelText(text(textId));
    }

    public void setCancelString(@StringRes int textId) {
        setCancelText(textId);
    }

    public void setNegativeButton(@StringRes int textId) {
        setCancelText(textId);
    }

    public void setCancelTextColor(int color) {
        views.cancelButton.setTextColor(color);
    }

    public void setCancelTypeface(Typeface typeface) {
        views.cancelButton.setTypeface(typeface);
    }

    public void setCancelVisible(boolean visible) {
        views.setCancelVisible(visible);
    }

    public void setCancelButtonVisible(boolean visible) {
        setCancelVisible(visible);
    }

    public void setShowCancel(boolean visible) {
        setCancelVisible(visible);
    }

    public void setCloseVisible(boolean visible) {
        DialogViews.setVisible(views.closeView, visible);
    }

    // ---- closing by back key or outside touch

    public void setCancelOutside(boolean cancel) {
        // All outside-touch aliases make the same platform call, so the last call wins; passing
        // true also makes the dialog cancelable again, undoing an earlier setDismissible(false).
        setCanceledOnTouchOutside(cancel);
    }

    public void setCanceledOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelOnOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTouchOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTouchOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelableOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** With false, neither the back key nor an outside touch closes the dialog. */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    /**
     * Alias of setDismissible, as are the two setters after it.
     */
    public void setCanCancel(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelEnabled(boolean cancelable) {
        setCancelable(cancelable);
    }
}
