/*
 * Dialogs a lock page may open by itself: after an API check (upgrades) or when the page loads.
 */
package com.pg.smartlocker.data.bean

enum class APIDialog {
    UPGRADE_LOCK,
    UPGRADE_HUB
}

enum class PageLoadDialog {
    FILL_IN_PRODUCT_WARRANTY,
    SECURITY_BOX_GUIDE,
    NO_PASSWORD,
    VIEW_REMARK,
    SWITCH_CONNECT_MODE,
    WLE_WITHOUT_BLE_PERMISSION,
    VIEW_VIDEO,
    POOR_NETWORK,
    SWITCH_BLE_MODE,
    GATEWAY_OFFLINE,
    SD_CARD_PERMISSION
}

/** Actions of the floating button on the lock list. */
enum class FloatingAction {
    SCAN_UNLOCK,
    FEEDBACK
}
