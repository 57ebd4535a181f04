/*
 * EditText that reports a paste from its context menu (OnPasteCallback) after the pasted text is
 * in the field, so the screen can check or clean it up.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class PasteEditText extends AppCompatEditText {

    public interface OnPasteCallback {
        void onPaste();
    }

    private OnPasteCallback onPasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteCallback(OnPasteCallback callback) {
        this.onPasteCallback = callback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && onPasteCallback != null) {
            onPasteCallback.onPaste();
        }
        return handled;
    }
}
