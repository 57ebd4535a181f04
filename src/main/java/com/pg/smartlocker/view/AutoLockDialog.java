/*
 * Bottom dialog for picking one value from a list (e.g. the auto-lock time): a wheel of the items,
 * opened on the current value, with Cancel and Confirm. Turning the wheel reports the highlighted
 * item; Confirm reports the chosen index and text and closes the dialog.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

public class AutoLockDialog extends AppCompatDialog {

    /**
     * onItemHighlighted fires on every wheel change, onItemSelected only from Confirm, and
     * onCancel only from the Cancel text.
     */
    public interface OnClickListener {
        void onItemSelected(int which, String value);

        void onItemHighlighted(int which, String value);

        void onCancel();
    }

    private final NumberPicker picker;
    private final TextView cancelView;
    private final TextView confirmView;
    /**
     * Starting with an empty array lets the index checks in the callbacks work before setItems is
     * called.
     */
    private String[] items = new String[0];
    private OnClickListener listener;

    public AutoLockDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int primary = ContextCompat.getColor(context, R.color.colorPrimary);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = new TextView(context);
        confirmView = new TextView(context);
        // Both texts get weight 1, so each takes half of the row; Confirm is then pushed to the
        // end of its half.
        for (TextView view : new TextView[]{cancelView, confirmView}) {
            view.setTextColor(primary);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setPadding(pad, pad, pad, pad);
            buttons.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        confirmView.setGravity(Gravity.END);
        cancelView.setText(R.string.cancel);
        confirmView.setText(R.string.confirm);
        root.addView(buttons);

        picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so the value changes only by
        // turning the wheel.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, the wheel stops at the first and last item.
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            // The length check skips the callback when there is no item at that index. With no
            // items the range is 0..0 and items.length is 0, so nothing is reported.
            if (listener != null && newVal < items.length) {
                listener.onItemHighlighted(newVal, items[newVal]);
            }
        });
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            // The dialog closes first; the picker still holds its value, so the index read
            // afterwards is the one on screen.
            dismiss();
            int which = picker.getValue();
            if (listener != null && which < items.length) {
                listener.onItemSelected(which, items[which]);
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(String[] items) {
        // Copies the array so later changes by the caller do not alter the wheel. null becomes an
        // empty list.
        this.items = items != null ? items.clone() : new String[0];
        // Clears the old labels before changing the range, so the range never runs past an old
        // array of a different length, for example moving from 5 items to 8.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Math.max keeps an empty list at 0..0, because the maximum may not drop below the minimum
        // of 0.
        picker.setMaxValue(Math.max(0, this.items.length - 1));
        picker.setDisplayedValues(this.items.length > 0 ? this.items : null);
        // Every new list opens on its first item; call setCurrentValue after this to start
        // elsewhere.
        picker.setValue(0);
    }

    /** Turns the wheel to the item with this text, if there is one. */
    public void setCurrentValue(String value) {
        // Uses an exact, case-sensitive match, and the first match wins. A null value or text not
        // in the list leaves the wheel where it is.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                picker.setValue(i);
                return;
            }
        }
    }

    public void setCancelText(@StringRes int textRes) {
        cancelView.setText(textRes);
    }

    public void setConfirmText(@StringRes int textRes) {
        confirmView.setText(textRes);
    }

    /**
     * Holds a single listener, replaced on each call. null is allowed and simply mutes all three
     * callbacks.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
