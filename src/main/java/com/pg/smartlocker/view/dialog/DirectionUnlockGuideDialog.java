package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.quarinor.smartlock.pro.R;

/**
 * Guides the user through the lock's direction check (turn the knob until the bolt is out,
 * then lock from the app); names the lock. Its button closes it.
 */
public class DirectionUnlockGuideDialog extends CommonDialog {

    public DirectionUnlockGuideDialog(Context context, BluetoothBean lockBean) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        String lockName = lockBean == null ? null : lockBean.getLockName();
        setTitle(TextUtils.isEmpty(lockName) ? getContext().getText(R.string.note) : lockName);
        setContent(R.string.dialog_direction_guide_content);
    }
}
