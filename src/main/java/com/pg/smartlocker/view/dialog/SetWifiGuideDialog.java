package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.quarinor.smartlock.pro.R;

/**
 * Guides the user through putting the hub on Wi-Fi for the given lock (2.4 GHz network, hub
 * near the router); its button closes it.
 */
public class SetWifiGuideDialog extends CommonDialog {

    public SetWifiGuideDialog(Context context, BluetoothBean bean) {
        super(context);
        views.setCancelVisible(false);
        views.confirmButton.setText(R.string.got_it);
        String lockName = bean == null ? null : bean.getLockName();
        setTitle(TextUtils.isEmpty(lockName) ? getContext().getText(R.string.dialog_set_wifi_title) : lockName);
        setContent(R.string.dialog_set_wifi_content);
    }
}
