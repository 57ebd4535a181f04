/*
 * What happens when a permission is refused: a message, or a dialog leading to the app's settings
 * page where it can be granted.
 */
package com.pg.smartlocker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.pg.common.util.LogUtils;
import com.quarinor.smartlock.pro.R;

public class PermissionUtils {

    public static void goToPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void guidePermissionSetting(Context context) {
        showPermissionDialog(context);
    }

    /** Explains that a permission is missing; on an open screen it offers the settings page. */
    public static void showPermissionDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            onPermissionDenied(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.utils_permission_denied)
                .setPositiveButton(R.string.utils_open_settings, (dialog, which) -> goToPermissionSettings(context))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void onPermissionDenied(Context context) {
        UIUtil.showToast(R.string.utils_permission_denied);
    }

    public static void handlePermissionDenied(Context context) {
        onPermissionDenied(context);
    }

    /** Logs the refused permissions of a request (the screen itself reacts to the answer). */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || permissions == null) {
            return;
        }
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logDebug("permission refused (" + requestCode + "): " + permissions[i]);
            }
        }
    }
}
