/*
 * Holds the power-saving welcome mode settings and turns them into a fixed-layout hex string for
 * the lock. toHexString writes a segment count of 8, then the time segments padded to eight slots,
 * then the sync flag and the toggle state. The PG flag is added only when the given BluetoothBean
 * allows it.
 */
package com.pg.smartlocker.data.ble.cmd.bean

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean

/**
 * 锁端和app记录配置的省电欢迎模式的数据
 * @param timeSegmentList 每隔时间段，需要省电欢迎模式
 * @param syncFlag 标记是否已经与锁端同步过
 * @param toggleState 保存省电欢迎模式的开启关闭状态
 * @param pgFlag 欢迎模式的PG键设置，1允许在欢迎模式使用PG键上锁, 0不允许在欢迎模式下用PG键上锁
 */
data class EnergySavingWelcomeModeConfigurator @JvmOverloads constructor(
    val timeSegmentList: List<TimeSegment> = listOf<TimeSegment>(),
    val syncFlag: Int,
    val toggleState: Int,
    val pgFlag: Int = 1
) {
    /**
     * Both factories give no segments and 0 for sync and toggle, and pgFlag stays 1 unless one is
     * passed.
     */
    companion object {
        /**
         * 构造一个空的对象
         */
        fun empty(): EnergySavingWelcomeModeConfigurator {
            return EnergySavingWelcomeModeConfigurator(syncFlag = 0, toggleState = 0)
        }

        fun empty(pgFlag: Int): EnergySavingWelcomeModeConfigurator {
            return EnergySavingWelcomeModeConfigurator(
                syncFlag = 0,
                toggleState = 0,
                pgFlag = pgFlag
            )
        }
    }

    /**
     * Each missing slot up to eight gets the filler "00FFFFFFFF": three segments are followed by
     * five fillers, and lists of eight or more come back as they are.
     */
    private fun timeSegmentListToHexString(): String {
        val segmentNumber = timeSegmentList.size
        val timeSegmentListStr = buildString {
            timeSegmentList.forEach {
                append(it.toHexString())
            }
        }
        return if (segmentNumber < 8) {
            buildString {
                append(timeSegmentListStr)
                //补足8段
                for (i in 0 until 8 - segmentNumber) {
                    append("00FFFFFFFF")
                }
            }
        } else {
            timeSegmentListStr
        }
    }

    /**
     * 判断是否允许在欢迎模式下使用PG键上锁
     */
    fun isAllowLockPgButtonInWelcomeMode(): Boolean {
        // Only exactly 1 allows it; any other value disallows it.
        return pgFlag == 1
    }

    /**
     * 将配置的数据结构转换为hex字符串
     */
    fun toHexString(bluetoothBean: BluetoothBean): String {
        //16转字符串
        fun Int.hexStr(): String {
            // Gives at least two upper-case digits: 1 gives "01" and 10 gives "0A".
            return String.format("%02X", this)
        }
        //最大时段数为8
        val segmentNumberStr = 8.hexStr()
        val timeSegmentListStr = timeSegmentListToHexString()
        val syncFlagStr = syncFlag.hexStr()
        val toggleStateStr = toggleState.hexStr()
        val pgFlagStr = pgFlag.hexStr()
        LogUtils.logDebug(
            "总段数: ${segmentNumberStr} \t" +
                    " 自定义模式时间段: ${timeSegmentListStr} \t " +
                    "是否同步: ${syncFlagStr} \t" +
                    "是否开启: ${toggleStateStr} \t" +
                    "是否允许按PG键上锁: ${pgFlagStr} \t"
        )
        return buildString {
            //总段数
            append(segmentNumberStr)
            //自定义时间段(共8段)
            append(timeSegmentListStr)
            //是否需要同步
            append(syncFlagStr)
            //功能的启用关闭
            append(toggleStateStr)

            // The bean's check decides whether the field is present, so pgFlag is written even
            // when it is 0.
            if (bluetoothBean.isAllowLockPgButtonInWelcomeMode()) {
                // PG键
                append(pgFlagStr)
            }
        }
    }
}
