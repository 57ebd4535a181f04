/*
 * Collecting flows while a screen is started, results of repository calls, retries and the
 * no-progress timeout of long-running uploads.
 */
package com.pg.smartlocker.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.installation.InstallationCheckResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong

/** Collects the flow while the owner is at least started. */
fun <T> LifecycleOwner.collectWithLifecycle(flow: Flow<T>, action: suspend (T) -> Unit): Job =
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }

fun <T> LifecycleOwner.launchAndCollect(flow: Flow<T>, action: suspend (T) -> Unit): Job = collectWithLifecycle(flow, action)

fun <T> LifecycleOwner.observeFlow(flow: Flow<T>, action: suspend (T) -> Unit): Job = collectWithLifecycle(flow, action)

fun <T> observeFlowInLifecycle(owner: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit): Job =
    owner.collectWithLifecycle(flow, action)

/** Loading shows, and any other state (success or failure) ends the loading. */
fun <T> LifecycleOwner.observeWithCallbacks(
    flow: Flow<UiState<T>>,
    onLoading: () -> Unit,
    onFinished: () -> Unit,
): Job = collectWithLifecycle(flow) { state ->
    if (state is UiState.Loading) onLoading() else onFinished()
}

fun <T> Result<T>.dataOrNull(): T? = (this as? Result.Success<T>)?.data

inline fun <T, R> mapResult(result: Result<T>, transform: (T) -> R): Result<R> = when (result) {
    is Result.Success -> Result.Success(transform(result.data))
    is Result.Failure -> Result.Failure(result.code, result.message)
}

/** A failed call as a failed installation check, with its code and message. */
fun Result<*>.toInstallationCheckResult(): InstallationCheckResult = when (this) {
    is Result.Failure -> InstallationCheckResult.Failure(code, message ?: "")
    else -> throw IllegalStateException("not a failure: $this")
}

/** Runs block, trying again after a failure until it has been tried times times. */
suspend fun <T> retry(times: Int, delayMillis: Long = 300L, block: suspend () -> T): T {
    var last: Throwable? = null
    repeat(maxOf(1, times)) { attempt ->
        try {
            return block()
        } catch (e: Exception) {
            last = e
            if (attempt < times - 1) delay(delayMillis)
        }
    }
    throw last ?: IllegalStateException("retry failed")
}

/**
 * Calls onTimeout once when lastUpdateTime has not moved for timeoutMillis; the work being
 * watched sets lastUpdateTime on each sign of progress.
 */
fun CoroutineScope.launchTimeoutJob(lastUpdateTime: AtomicLong, timeoutMillis: Long, onTimeout: () -> Unit): Job =
    launch {
        while (isActive) {
            val idle = System.currentTimeMillis() - lastUpdateTime.get()
            if (idle >= timeoutMillis) {
                onTimeout()
                return@launch
            }
            delay(minOf(1000L, timeoutMillis - idle))
        }
    }

fun startTimeoutJob(scope: CoroutineScope, lastUpdateTime: AtomicLong, timeoutMillis: Long, onTimeout: () -> Unit): Job =
    scope.launchTimeoutJob(lastUpdateTime, timeoutMillis, onTimeout)
