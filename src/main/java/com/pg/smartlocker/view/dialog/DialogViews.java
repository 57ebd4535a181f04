package com.pg.smartlocker.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;

/**
 * The views of layout dialog_common, shared by the dialogs of view/dialog and the dialog
 * fragments of ui/fragment/dialog. A text view is shown only while it has text.
 */
public final class DialogViews {

    public final View root;
    public final ImageView closeView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView noteView;
    public final ProgressBar progressBar;
    public final EditText inputView;
    public final NumberPicker pickerView;
    public final LinearLayout itemsLayout;
    public final View buttonRow;
    public final Button cancelButton;
    public final View buttonGap;
    public final Button confirmButton;

    public DialogViews(View root) {
        this.root = root;
        closeView = root.findViewById(R.id.dialog_common_close);
        iconView = root.findViewById(R.id.dialog_common_icon);
        titleView = root.findViewById(R.id.dialog_common_title);
        contentView = root.findViewById(R.id.dialog_common_content);
        noteView = root.findViewById(R.id.dialog_common_note);
        progressBar = root.findViewById(R.id.dialog_common_progress);
        inputView = root.findViewById(R.id.dialog_common_input);
        pickerView = root.findViewById(R.id.dialog_common_picker);
        itemsLayout = root.findViewById(R.id.dialog_common_items);
        buttonRow = root.findViewById(R.id.dialog_common_buttons);
        cancelButton = root.findViewById(R.id.dialog_common_cancel);
        buttonGap = root.findViewById(R.id.dialog_common_gap);
        confirmButton = root.findViewById(R.id.dialog_common_confirm);
    }

    /** Sets the text and shows the view only when the text is not empty. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the cancel button; the confirm button then fills the row alone. */
    public void setCancelVisible(boolean visible) {
        setVisible(cancelButton, visible);
        setVisible(buttonGap, visible);
    }

    /** Adds one clickable row per item to the item list and shows the list. */
    public TextView addItem(CharSequence text, View.OnClickListener listener) {
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(0xFF212121);
        int padding = (int) (12 * root.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        itemsLayout.addView(item);
        itemsLayout.setVisibility(View.VISIBLE);
        return item;
    }
}
