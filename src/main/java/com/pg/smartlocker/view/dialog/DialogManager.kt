package com.pg.smartlocker.view.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Builds the listeners of dialogs that send the user to another app. */
object DialogManager {

    /**
     * Confirm listener that opens the app [packageName] when it is installed, else its store
     * page, tagged with [source] and [medium] as the install referrer; [onDismiss] runs after.
     */
    @JvmStatic
    fun createDlgConfirmForMini(
        activity: Activity,
        packageName: String,
        source: String,
        medium: String,
        onDismiss: () -> Unit
    ): ConfirmAndCancelDialog.OnClickListener = ConfirmAndCancelDialog.OnClickListener {
        val launch = activity.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            activity.startActivity(launch)
        } else {
            val referrer = Uri.encode("utm_source=$source&utm_medium=$medium")
            val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName&referrer=$referrer"))
            try {
                activity.startActivity(market)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName&referrer=$referrer")))
            }
        }
        onDismiss()
    }
}
