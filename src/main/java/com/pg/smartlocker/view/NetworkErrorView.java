/*
 * Bar shown on a lock page while the lock (or the phone) cannot be reached over the network: a
 * warning text on a red band; the page makes it clickable to retry.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

public class NetworkErrorView extends AppCompatTextView {

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(ContextCompat.getColor(context, R.color.color_white));
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_red_56));
        if (getText() == null || getText().length() == 0) {
            setText(R.string.no_network_tip);
        }
    }
}
