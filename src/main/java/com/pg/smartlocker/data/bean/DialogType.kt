/*
 * Lists the dialog kinds the app can show, each tied to a distinct integer type from 1 to 18.
 */
package com.pg.smartlocker.data.bean

/**
 * The type value is the numeric code for each constant and follows declaration order.
 */
enum class DialogType (val type:Int){
    FILL_IN_PRODUCT_WARRANTY(1),
    VIEW_REMARK(2),
    POOR_NETWORK(3),
    SWITCH_BLE_MODE(4),
    GATEWAY_OFFLINE(5),
    SD_CARD_PERMISSION(6),
    NO_PASSWORD(7),
    UPGRADE_LOCK(8),
    UPGRADE_HUB(9),
    CONFIGURE_LOCK(10),
    CHECK_LOCK_DIRECTION(11),
    CHECK_BATTERY(12),
    FINGERPRINT_DEEP_SCAN_FEATURE(13),
    UPGRADE_VISION_LIGHT(14),
    RAIN_MODEL(15),
    NEW_FEATURE(16),
    AD(17),
    FINGERPRINT_ERROR(18),
}
