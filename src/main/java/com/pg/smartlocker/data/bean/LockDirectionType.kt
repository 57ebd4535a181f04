/*
 * Enumerates lock hardware variants, including a T9 keypad model, plus a DEFAULT constant.
 */
package com.pg.smartlocker.data.bean

enum class LockDirectionType {
    LITHIUM_BATTERY_7_SERIES,

    PGK798HK,

    PGK728WHK,

    PGK728WRHK,

    /**
     * PGD728-FN21
     */
    PGD728FN21,

    /**
     * T9键盘
     */
    T9_KEY_BOARD,

    /**
     * 默认
     */
    DEFAULT
}
