package com.pg.smartlocker.view.dialog;

import android.content.Context;
import android.view.View;

import com.quarinor.smartlock.pro.R;

/** Progress dialog shown while the app asks whether a firmware update exists. */
public class CheckOtaUpdateDialog extends CommonDialog {

    public CheckOtaUpdateDialog(Context context) {
        super(context);
        views.buttonRow.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.VISIBLE);
        setContent(R.string.dialog_check_ota_update);
        setCanceledOnTouchOutside(false);
    }
}
