package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A list of choices (alarm levels). Picking one closes the dialog and reports its position and
 * text; setItemHidden hides a choice the current lock does not offer.
 */
public class SelectDialog extends CommonDialog {

    public interface OnSelectListener {
        void onSelect(int position, String text);
    }

    private final TextView[] itemViews;
    private OnSelectListener listener;

    public SelectDialog(Context context, String[] items) {
        super(context);
        views.buttonRow.setVisibility(View.GONE);
        itemViews = new TextView[items.length];
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            final String text = items[i];
            itemViews[i] = views.addItem(text, v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelect(position, text);
                }
            });
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setItemHidden(int position, boolean hidden) {
        if (position >= 0 && position < itemViews.length) {
            DialogViews.setVisible(itemViews[position], !hidden);
        }
    }
}
