package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.quarinor.smartlock.pro.R;

/**
 * Tells the user that the lock has not checked its opening direction yet and that unlocking
 * may turn the bolt the wrong way until it has; names the lock. Its button closes it.
 */
public class DirectionUnlockDialog extends CommonDialog {

    public DirectionUnlockDialog(Context context, BluetoothBean lockBean) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        String lockName = lockBean == null ? null : lockBean.getLockName();
        setTitle(TextUtils.isEmpty(lockName) ? getContext().getText(R.string.note) : lockName);
        setContent(R.string.dialog_direction_unlock_content);
    }
}
