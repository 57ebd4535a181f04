package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.DialogInfo;
import com.quarinor.smartlock.pro.R;

/**
 * Tells the user that the hub of a lock has a firmware upgrade, with the server's title and
 * message; shown through the dialog gate as an {@link IDialog}. Its button closes it.
 */
public class UpgradeHubDialog extends CommonDialog implements IDialog {

    public UpgradeHubDialog(Context context, BluetoothBean bean, DialogInfo info) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        if (info != null) {
            setTitle(info.getTitle());
            String lockName = bean == null ? null : bean.getLockName();
            setContent(TextUtils.isEmpty(lockName) ? info.getContent() : lockName + "\n" + info.getContent());
        }
    }
}
