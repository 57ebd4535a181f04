/*
 * Layout whose RadioButtons may sit at any depth (inside rows of their own) and still form one
 * group: checking one, by a tap or by check(id), unchecks the others.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Keeps nested RadioButtons in one group by giving each button it finds a shared listener and
 * routing every check through check(id). check walks the whole subtree and leaves only the button
 * with the matching id checked. checkedId holds the current choice, and the group listener fires
 * only when that choice changes.
 */
public class RadioGroupLayout extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupLayout group, @IdRes int checkedId);
    }

    /**
     * NO_ID until a button is checked, or until a button that is already checked is found on
     * attach.
     */
    private int checkedId = View.NO_ID;
    /**
     * Guards against re-entry: setChecked inside check fires childListener, which must not call
     * check again.
     */
    private boolean updating = false;
    private OnCheckedChangeListener listener;
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (isChecked && !updating) {
            // Only a button turning on moves the group; the unchecks that check itself causes fail
            // the isChecked test.
            check(button.getId());
        }
    };

    public RadioGroupLayout(Context context) {
        this(context, null);
    }

    public RadioGroupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            // If several buttons are already checked, the last one walked becomes checkedId; the
            // others stay checked until the next check call.
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    public void check(@IdRes int id) {
        updating = true;
        setChecked(this, id);
        updating = false;
        // Compared before the new id is stored, so checking the current id again does not call the
        // listener. An id that no button has unchecks them all.
        boolean changed = checkedId != id;
        checkedId = id;
        if (changed && listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }

    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
