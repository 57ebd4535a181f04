/*
 * A numeric code keypad built into a container: title, hint, one dot per typed digit, keys 0-9,
 * delete, and cancel (or "forgot password" in app-lock mode). A code as long as the expected
 * password is checked at once and the listener hears the outcome.
 */
package com.pg.smartlocker.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordManagerMixed {

    protected static final int MAX_LENGTH = 8;

    protected final Context context;
    private final TextView titleView;
    private final TextView hintView;
    private final TextView dotsView;
    private final Button leftKey;
    /**
     * The digits typed so far. They are emptied after every check, whether it matched or not.
     */
    private final StringBuilder input = new StringBuilder();
    /**
     * While this is empty, typeDigit never checks anything, so the keypad only collects digits and
     * reports each change.
     */
    private String password = "";
    private boolean appLockMode;
    private boolean cancelEnabled = true;
    /**
     * Counts misses since the last match or reset, and is handed to onPasswordMismatch, so it
     * reads 1 on the first miss.
     */
    private int wrongTimes;
    private IPassCodeListener listener;

    /**
     * Builds the keypad in a three-column grid: 1-9, then the left key, 0 and delete, which gives
     * the phone layout. The view is put into the container only when showNow is true and the
     * container is non-null; it then replaces everything the container held.
     */
    public PasswordManagerMixed(Context context, ViewGroup container, String title, boolean showNow) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = text(root, 20);
        hintView = text(root, 14);
        dotsView = text(root, 28);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        for (int digit = 1; digit <= 9; digit++) {
            addDigit(keys, digit);
        }
        leftKey = key(keys, "");
        leftKey.setOnClickListener(v -> onLeftKey());
        addDigit(keys, 0);
        key(keys, "⌫").setOnClickListener(v -> deleteLast());
        root.addView(keys);
        setTitle(title);
        // Needs leftKey to exist already. With the defaults (appLockMode false, cancelEnabled
        // true) the key starts as an enabled ✕.
        updateLeftKey();
        if (showNow && container != null) {
            container.removeAllViews();
            container.addView(root);
        }
    }

    private TextView text(LinearLayout parent, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }

    private Button key(GridLayout parent, String label) {
        Button button = new Button(context);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        parent.addView(button);
        return button;
    }

    private void addDigit(GridLayout parent, int digit) {
        key(parent, String.valueOf(digit)).setOnClickListener(v -> typeDigit(digit));
    }

    public void setPassword(String password) {
        // A null password becomes empty. A new password drops the typed digits but keeps the miss
        // count.
        this.password = password == null ? "" : password;
        clear();
    }

    public void setAppLockMode(boolean appLockMode) {
        this.appLockMode = appLockMode;
        updateLeftKey();
    }

    public void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
        updateLeftKey();
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setHint(String hint) {
        hintView.setText(hint == null ? "" : hint);
    }

    public void setPassCodeListener(IPassCodeListener listener) {
        this.listener = listener;
    }

    private void updateLeftKey() {
        // App-lock mode overrides cancelEnabled: the key always shows "?" and is enabled.
        if (appLockMode) {
            leftKey.setText("?");
            leftKey.setEnabled(true);
        } else {
            leftKey.setText(cancelEnabled ? "✕" : "");
            leftKey.setEnabled(cancelEnabled);
        }
    }

    private void onLeftKey() {
        if (appLockMode) {
            if (listener != null) {
                listener.onForgetPasswordVerify(context);
            }
        } else if (cancelEnabled && context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /** Adds a digit; a code as long as the password is checked. */
    public void typeDigit(int digit) {
        // Once MAX_LENGTH (8) digits are typed, further digits are ignored without any callback.
        if (input.length() >= MAX_LENGTH) {
            return;
        }
        input.append(digit);
        showDots();
        if (listener != null) {
            listener.onPassCodeChanged(input.toString());
        }
        // Example: with password "1234", the fourth digit makes the input length 4, so it is
        // checked. "1235" is a miss: wrongTimes becomes 1 and the input is emptied, so the next
        // digit starts a new code. A password longer than MAX_LENGTH is never complete by this
        // rule.
        if (!TextUtils.isEmpty(password) && isComplete(input.toString())) {
            check(input.toString());
        }
    }

    /** Whether the typed code is ready to be checked. */
    protected boolean isComplete(String code) {
        // By default a code is ready once it has exactly as many digits as the password.
        return code.length() == password.length();
    }

    /** Whether the entered code is the password; subclasses may accept other forms. */
    protected boolean matches(String code) {
        return TextUtils.equals(code, password);
    }

    private void check(String code) {
        if (matches(code)) {
            // The length comes from the checked code, so onPasswordVerified hears how many digits
            // were entered.
            int length = code.length();
            wrongTimes = 0;
            // Digits are cleared before the listener runs, so a listener that reads or changes the
            // keypad sees it empty.
            clear();
            if (listener != null) {
                listener.onPasswordVerified(context, length);
            }
        } else {
            wrongTimes++;
            // Cleared before reporting, so the listener sees an empty keypad.
            clear();
            if (listener != null) {
                listener.onPasswordMismatch(wrongTimes);
            }
        }
    }

    public void deleteLast() {
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            showDots();
            if (listener != null) {
                listener.onPassCodeChanged(input.toString());
            }
        }
    }

    /** Clears the typed digits and the count of misses. */
    public void reset() {
        // Unlike a successful check, this also clears the misses without any callback.
        wrongTimes = 0;
        clear();
    }

    private void clear() {
        input.setLength(0);
        showDots();
    }

    private void showDots() {
        // The dots are rebuilt from nothing each time, one per typed digit.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            dots.append('●');
        }
        dotsView.setText(dots);
    }
}
