/*
 * Share card of an offline access code for a lock without a screen: as ShareView, with the code
 * read out digit by digit (spaced) since the guest enters it on a plain keypad, and the hint to
 * activate it on the keypad first.
 */
package com.pg.smartlocker.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.quarinor.smartlock.pro.R;

public class OacShareView extends ShareView {

    public OacShareView(Activity activity, BluetoothBean bluetoothBean, String eventType, OACBean oacBean) {
        super(activity, bluetoothBean, eventType, oacBean);
        String code = oacBean != null ? oacBean.getPassword() : null;
        if (!TextUtils.isEmpty(code)) {
            StringBuilder spaced = new StringBuilder();
            for (char c : code.replace(" ", "").toCharArray()) {
                if (spaced.length() > 0) {
                    spaced.append(' ');
                }
                spaced.append(c);
            }
            codeView.setText(spaced);
        }
        noteView.setText(R.string.oac_activation);
        noteView.setVisibility(View.VISIBLE);
    }
}
