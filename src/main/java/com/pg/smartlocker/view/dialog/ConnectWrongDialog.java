package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.quarinor.smartlock.pro.R;

/**
 * Tells the user that the phone connected to another lock than the one chosen, naming the
 * chosen lock; its button closes it.
 */
public class ConnectWrongDialog extends CommonDialog {

    public ConnectWrongDialog(Context context, BluetoothBean bluetoothBean) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.ok);
        setTitle(R.string.note);
        String lockName = bluetoothBean == null ? null : bluetoothBean.getLockName();
        CharSequence content = getContext().getText(R.string.dialog_connect_wrong_content);
        setContent(TextUtils.isEmpty(lockName) ? content : content + "\n" + lockName);
    }
}
