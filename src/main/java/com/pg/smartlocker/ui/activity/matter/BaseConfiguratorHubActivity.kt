/*
 * Base of the screens that set up a PGH260 (Matter) hub for the lock they were started with:
 * configureHub gives the lock the hub's id when it has none yet and opens the hub connection
 * (ConnectHubActivity), which pairs the hub with the lock over the lock's Bluetooth link.
 */
package com.pg.smartlocker.ui.activity.matter

import com.pg.smartlocker.ui.activity.hub.ConnectHubActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity

abstract class BaseConfiguratorHubActivity : BaseBindLockActivity() {

    fun configureHub(hubId: String) {
        val bean = bluetoothBean ?: return
        if (bean.hubId.isNullOrEmpty()) {
            bean.hubId = hubId
        }
        ConnectHubActivity.start(this, bean, hubId, null, null, 0)
    }
}
