/*
 * Network error bar of the turnstile block: the general network error text on the red band of
 * NetworkErrorView.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quarinor.smartlock.pro.R;

public class TurnstileNetworkErrorView extends NetworkErrorView {

    public TurnstileNetworkErrorView(Context context) {
        this(context, null);
    }

    public TurnstileNetworkErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.network_error);
    }
}
