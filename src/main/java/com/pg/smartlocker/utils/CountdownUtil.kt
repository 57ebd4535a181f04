/*
 * Runs independent countdowns, one per tag, that tick once a second down to zero. startCountdown
 * cancels any countdown with the same tag, stores the callback and launches a flow in GlobalScope.
 * Each tick records the remaining seconds and calls whatever callback is stored for the tag at
 * that moment, so updateCallback can swap it mid-run. All tags share the three maps, and
 * cancelCountdown clears a tag's entries from all of them.
 */
package com.pg.smartlocker.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
*@des: 用于管理按 tag 区分的独立倒计时任务
*/
object CountdownUtil {

    private val jobs = mutableMapOf<String, Job>()

    // 存放每个tag的剩余时间计数
    private val remainingSeconds = mutableMapOf<String, Int>()

    private val callbacks = mutableMapOf<String, (Any?) -> Unit>()
    @Synchronized
    fun getRemainingSeconds(tag: String): Int? = remainingSeconds[tag]
    @Synchronized
    fun isRunning(tag: String): Boolean = jobs[tag]?.isActive == true

    /**
     * 从当前值开始每秒递减到0的倒计时流
     *
     * @receiver Int 起始秒数
     * @param tag String
     * @return Flow<Any?>
     */
    private fun Int.createCountdownFlow(tag: String): Flow<Any?> = flow {
        // Emits the start value and each lower value down to 0, waiting a second after each; 3
        // emits 3, 2, 1, 0, and a negative start emits nothing.
        for (i in this@createCountdownFlow downTo 0) {
            emit(i)
            delay(1000)
        }
    }

    /**
     * 开始指定 tag 的倒计时，已有的同 tag 倒计时会先被取消
     *
     * @param seconds Int
     * @param callback Function1<Any?, Unit>
     * @param tag String
     */
    @Synchronized
    fun startCountdown(seconds: Int, callback: (Any?) -> Unit, tag: String) {
        cancelCountdown(tag)
        callbacks[tag] = callback
        jobs[tag] = seconds.createCountdownFlow(tag)
            .onEach { remaining ->
                val self = currentCoroutineContext()[Job]
                val current = synchronized(this@CountdownUtil) {
                    if (jobs[tag] !== self) {
                        null
                    } else {
                        remainingSeconds[tag] = remaining as Int  // 更新每个 tag 的剩余时间
                        callbacks[tag]
                    }
                }
                current?.invoke(remaining)    // 调用 tag 特定的回调
                if (remaining == 0) {
                    // Once the callback has seen 0, every record for the tag is removed, so
                    // getRemainingSeconds then returns null and isRunning returns false.
                    synchronized(this@CountdownUtil) {
                        if (jobs[tag] === self) cancelCountdown(tag)
                    }
                }
            }
            .launchIn(GlobalScope)
    }

    /**
     * 取消指定 tag 的倒计时并清除其记录
     *
     * @param tag String
     */
    @Synchronized
    fun cancelCountdown(tag: String) {
        jobs[tag]?.cancel()  // 取消指定 tag 的计时器
        jobs.remove(tag)
        remainingSeconds.remove(tag)
        callbacks.remove(tag)
    }

    /**
     * 仅当该 tag 的倒计时存在时更新回调
     *
     * @param tag String
     * @param newCallback Function1<Any?, Unit>
     */
    @Synchronized
    fun updateCallback(tag: String, newCallback: (Any?) -> Unit) {
        if (jobs.containsKey(tag)) {
            callbacks[tag] = newCallback
        }
    }
}
