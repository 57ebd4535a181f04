/*
 * Web view screen that loads the OAD manuals download address from LockerConfig and returns 0 for
 * its menu resource.
 */
package com.pg.smartlocker.ui.activity.register

import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseWebViewActivity

class DownloadOadManualsActivity : BaseWebViewActivity() {

    companion object {}

    override fun getTitleResId(): Int {
        return 0
    }

    override fun getUrl(): String {
        return LockerConfig.getDownloadOadManualsUrl()
    }
}
