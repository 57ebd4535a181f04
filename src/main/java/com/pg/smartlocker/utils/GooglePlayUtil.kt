/*
 * Opens Google Play on the maker's apps (the guides point users to the companion home app there).
 */
package com.pg.smartlocker.utils

import android.content.Context

object GooglePlayUtil {
    private const val MAKER_APPS_URL = "https://play.google.com/store/search?q=pub:Quarinor&c=apps"

    @JvmStatic
    fun openPlayStore(context: Context) = Util.openUrl(MAKER_APPS_URL, context)

    @JvmStatic
    fun openGooglePlay(context: Context) = openPlayStore(context)

    @JvmStatic
    fun openStore(context: Context) = openPlayStore(context)
}
