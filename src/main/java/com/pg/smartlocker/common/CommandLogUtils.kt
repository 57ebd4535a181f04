/*
 * Debug-logs command hex split into segments of the given lengths by HexUtils.separateBySegments.
 * Logging is best-effort: any exception from splitting is logged and swallowed rather than thrown
 * to the caller.
 */
package com.pg.smartlocker.common

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.AESBean
import com.pg.smartlocker.utils.HexUtils

/**
 * 指令日志工具类，负责记录发送和接收的分隔符指令
 */
object CommandLogUtils {

    /**
     * 记录发送的分隔符指令
     * @param aesBean 发送的指令内容
     * @param segmentLengths 各分段长度
     */
    @JvmStatic
    fun logSentSegments(aesBean: AESBean?, segmentLengths: IntArray) {
        try {
            aesBean ?: return

            val separatedContent =
                HexUtils.separateBySegments(aesBean.content, *segmentLengths)
            LogUtils.logDebug("分隔发送指令: $separatedContent")
        } catch (e: Exception) {
            LogUtils.logDebug("分隔发送指令失败: ${e.message}")
        }
    }

    /**
     * 记录接收的分隔符指令
     * @param cmdData 接收的指令内容
     * @param segmentLengths 各分段长度
     */
    @JvmStatic
    fun logReceivedSegments(cmdData: String?, segmentLengths: IntArray) {
        try {
            // Both null and empty text are skipped here, whereas the sent variant skips only a
            // null bean, so empty content there is still split and logged.
            if (cmdData.isNullOrEmpty()) {
                return
            }
            val separatedContent =
                HexUtils.separateBySegments(cmdData, *segmentLengths)
            LogUtils.logDebug("分隔接收的指令: $separatedContent")
        } catch (e: Exception) {
            LogUtils.logDebug("分隔接收的指令失败: ${e.message}")
        }
    }

}
